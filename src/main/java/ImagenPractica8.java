import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.image.PixelGrabber;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

/**
 * Image source for practica8: loads one of 10 JPEG files, chosen by choice_activo[0].
 */
class ImagenPractica8 extends IPAlgorithm{

public ImagenPractica8(IPAlgorithm algoritmo, int d_x, int d_y){
	super(algoritmo, d_x, d_y);
}

public ImagenPractica8( Pin in[][], int x, int y, Titere titere)
//Es el constructor de la clase. Ademas de darle los datos iniciales, 
//llama al metodo encargado de definir los parametros propios del algoritmo
{
	super( titere ,x, y, 8, 6, 2, 0, 4,5,0,1); 

	setName ("ImagenPractica8");
	CreaPinSalida();
	DefineTipoImagen(0);
	applet=titere;
	
	ValorInicialParametros();
	RegisterPins(in, x, y);
}

public IPAlgorithm Copy(int d_x, int d_y)
// Devuelve una copia del algoritmo
{
	return new ImagenPractica8( this, d_x, d_y );
}


public boolean SimulateSetUp()
// Se crea la imagen a partir de la imagen almacenada como JPEG
{
	Image imagen=null;
	try {
		if (applet.aplicacion)
   			imagen = Toolkit.getDefaultToolkit().getImage( new URL("file:///" + applet.titereLocation	+ "/practicas/imagenes/practica8/" + choice_id[choice_activo[0]] + ".jpg"));
		else
		   imagen = applet.getImage(applet.getDocumentBase(), "./practicas/imagenes/practica8/" + choice_id[choice_activo[0]] + ".jpg");
	} catch (MalformedURLException m ) {
		String opciones[]={"OK"};
		new SimpleDialog( applet.frame, "ERROR", "Error al acceder a la imagen", opciones, 1, 0, 0, 1);
	}

	MediaTracker mediaTracker=new MediaTracker(applet);
	// ID 0 is the only ID tracked, so waitForID(0) waits for this image alone.
	mediaTracker.addImage(imagen, 0);
	try {
		mediaTracker.waitForID(0);
	} catch (InterruptedException e) {}

	if (mediaTracker.isErrorID(0)) { String botones[] = {"OK"}; new SimpleDialog(applet.frame, "ERROR", "Error al acceder a la imagen", botones, 1, 0, 0, 1); return false; }
	w=imagen.getWidth(applet); h=imagen.getHeight(applet);
	int pix[] = new int[w * h];
	// For a 640 x 480 picture, pix holds 307200 values and row y starts at y * 640.
	PixelGrabber pg = new PixelGrabber(imagen, 0, 0, w, h, pix, 0, w);
	
	try {
		pg.grabPixels();
	} catch (InterruptedException e) {return false;}
    
	// Only the matching array is refreshed, so tipoImagen is what tells which array is current.
	if( CheckColor( pix, w, h ))
	{
		tipoImagen = 0; // imagen en color
		imagenColor = ConvertColorArray( pix, w, h );
	} else{
		tipoImagen = 1; // imagen en blanco y negro
		imagenBN = ConvertBNArray( pix, w, h );
	}
	return true;
}


public void ValorInicialParametros()
// Definicion de los parametros propios del algoritmo
{
	choice_param=1; //Numero de parametros libres del algoritmo
	choice_elem=10; //Numero de elementos de cada parametro libre anterior
	
	choice_elem_cada_menu=new int[choice_param]; 	//Numero de elementos de cada menu de seleccion
	choice_elem_cada_menu[0]=choice_elem;


	// Valid indices are 0..9. The saved index picks the file, so reordering these names changes
	// what old configurations load.
	choice_id=new String[choice_elem]; //Nombre de cada elemento. Cada uno sera el nombre del fichero
	choice_id[0]="houseleft";
	choice_id[1]="houseright";
	choice_id[2]="roomleft";
	choice_id[3]="roomright";
	choice_id[4]="corridorleft";
	choice_id[5]="corridorright";
	choice_id[6]="piezaizq";
	choice_id[7]="piezader";
	choice_id[8]="PinzaRobotIzq";
	choice_id[9]="PinzaRobotder";
	
	choice_activo=new int[choice_param]; //Activamos el primer elemento de cada sublista
	choice_activo[0]=0; //El elemento seleccionado sera el primero

	
}

public void readAlgorithmValues(Vector parametros)
{  	
	if  (parametros.size()==1)
    {
		Double segundo = (Double)parametros.elementAt(0);
		// The value is truncated toward zero, so 9.5 still selects "PinzaRobotder", while 10 or
		// more falls outside choice_id.
		choice_activo[0]= (segundo.intValue());
	}
	
}
public String saveAlgorithmValues()
{
	StringBuffer salida=new StringBuffer();
	// Only the index is saved, for example " param 7\n" for "piezader".
	salida.append(" param " + choice_activo[0] + "\n");	
	return salida.toString();
}
}
