import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.image.PixelGrabber;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

/**
 * Image source for practica5: loads one of 5 JPEG files, chosen by choice_activo[0].
 */
class ImagenPractica5 extends IPAlgorithm{

public ImagenPractica5(IPAlgorithm algoritmo, int d_x, int d_y){
	super(algoritmo, d_x, d_y);
}

public ImagenPractica5( Pin in[][], int x, int y, Titere titere)
//Es el constructor de la clase. Ademas de darle los datos iniciales, 
//llama al metodo encargado de definir los parametros propios del algoritmo
{
	super( titere ,x, y, 8, 6, 2, 0, 4,5,0,1); 

	setName ("ImagenPractica5");
	CreaPinSalida();
	DefineTipoImagen(0);
	applet=titere;
	
	// This builds the choice arrays that SimulateSetUp and saveAlgorithmValues read, so they must
	// exist before either is used.
	ValorInicialParametros();
	RegisterPins(in, x, y);
}

public IPAlgorithm Copy(int d_x, int d_y)
// Devuelve una copia del algoritmo
{
	return new ImagenPractica5( this, d_x, d_y );
}


public boolean SimulateSetUp()
// Se crea la imagen a partir de la imagen almacenada como JPEG
{
	Image imagen=null;
	try {
		// When aplicacion is set, the file is read under titereLocation; otherwise it is fetched
		// relative to the document base. Index 2 gives "estrella1.jpg".
		if (applet.aplicacion)
   			imagen = Toolkit.getDefaultToolkit().getImage( new URL("file:///" + applet.titereLocation + "/practicas/imagenes/practica5/" + choice_id[choice_activo[0]] + ".jpg"));
		else
		   imagen = applet.getImage(applet.getDocumentBase(), "./practicas/imagenes/practica5/" + choice_id[choice_activo[0]] + ".jpg");
	} catch (MalformedURLException m ) {
		String opciones[]={"OK"};
		new SimpleDialog( applet.frame, "ERROR", "Error al acceder a la imagen", opciones, 1, 0, 0, 1);
	}

	MediaTracker mediaTracker=new MediaTracker(applet);
	mediaTracker.addImage(imagen, 0);
	try {
		mediaTracker.waitForID(0);
	} catch (InterruptedException e) {}

	if (mediaTracker.isErrorID(0)) { String botones[] = {"OK"}; new SimpleDialog(applet.frame, "ERROR", "Error al acceder a la imagen", botones, 1, 0, 0, 1); return false; }
	w=imagen.getWidth(applet); h=imagen.getHeight(applet);
	int pix[] = new int[w * h];
	PixelGrabber pg = new PixelGrabber(imagen, 0, 0, w, h, pix, 0, w);
	
	try {
		// If the grab is interrupted, the caller gets false and imagenColor and imagenBN are left
		// as they were.
		pg.grabPixels();
	} catch (InterruptedException e) {return false;}
    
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
	choice_elem=5; //Numero de elementos de cada parametro libre anterior
	
	choice_elem_cada_menu=new int[choice_param]; 	//Numero de elementos de cada menu de seleccion
	choice_elem_cada_menu[0]=choice_elem;


	choice_id=new String[choice_elem]; //Nombre de cada elemento. Cada uno sera el nombre del fichero
	choice_id[0]="redondo1";
	choice_id[1]="redondo2";
	choice_id[2]="estrella1";
	choice_id[3]="estrella2";
	choice_id[4]="estrella3";

	
	choice_activo=new int[choice_param]; //Activamos el primer elemento de cada sublista
	choice_activo[0]=0; //El elemento seleccionado sera el primero

	
}

public void readAlgorithmValues(Vector parametros)
{  	
	// Only a vector with exactly one element is read, and that element must be a Double. Any other
	// size leaves the selection unchanged.
	if  (parametros.size()==1)
    {
		Double segundo = (Double)parametros.elementAt(0);
		choice_activo[0]= (segundo.intValue());
	}
	
}
public String saveAlgorithmValues()
{
	StringBuffer salida=new StringBuffer();
	// The index is written as " param <index>" plus a newline, for example " param 4\n" for
	// "estrella3".
	salida.append(" param " + choice_activo[0] + "\n");	
	return salida.toString();
}
}
