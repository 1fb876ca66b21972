import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.image.PixelGrabber;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

/**
 * Image source for practica9: loads one of 7 JPEG files, "sol1" to "sol7", chosen by
 * choice_activo[0].
 */
class ImagenPractica9 extends IPAlgorithm{

public ImagenPractica9(IPAlgorithm algoritmo, int d_x, int d_y){
	super(algoritmo, d_x, d_y);
}

public ImagenPractica9( Pin in[][], int x, int y, Titere titere)
//Es el constructor de la clase. Ademas de darle los datos iniciales, 
//llama al metodo encargado de definir los parametros propios del algoritmo
{
	super( titere ,x, y, 8, 6, 2, 0, 4,5,0,1); 

	setName ("ImagenPractica9");
	CreaPinSalida();
	DefineTipoImagen(0);
	applet=titere;
	
	ValorInicialParametros();
	RegisterPins(in, x, y);
}

public IPAlgorithm Copy(int d_x, int d_y)
// Devuelve una copia del algoritmo
{
	return new ImagenPractica9( this, d_x, d_y );
}


public boolean SimulateSetUp()
// Se crea la imagen a partir de la imagen almacenada como JPEG
{
	Image imagen=null;
	try {
		// aplicacion chooses between a file URL under titereLocation and a path relative to the
		// applet's document base.
		if (applet.aplicacion)
   			imagen = Toolkit.getDefaultToolkit().getImage( new URL("file:///" + applet.titereLocation + "/practicas/imagenes/practica9/" + choice_id[choice_activo[0]] + ".jpg"));
		else
		   imagen = applet.getImage(applet.getDocumentBase(), "./practicas/imagenes/practica9/" + choice_id[choice_activo[0]] + ".jpg");
	} catch (MalformedURLException m ) {
		String opciones[]={"OK"};
		new SimpleDialog( applet.frame, "ERROR", "Error al acceder a la imagen", opciones, 1, 0, 0, 1);
	}

	MediaTracker mediaTracker=new MediaTracker(applet);
	mediaTracker.addImage(imagen, 0);
	try {
		// Without this wait the image may still be loading, and its size would read as -1.
		mediaTracker.waitForID(0);
	} catch (InterruptedException e) {}

	if (mediaTracker.isErrorID(0)) { String botones[] = {"OK"}; new SimpleDialog(applet.frame, "ERROR", "Error al acceder a la imagen", botones, 1, 0, 0, 1); return false; }
	w=imagen.getWidth(applet); h=imagen.getHeight(applet);
	int pix[] = new int[w * h];
	PixelGrabber pg = new PixelGrabber(imagen, 0, 0, w, h, pix, 0, w);
	
	try {
		// An interrupted grab returns false before tipoImagen or either image array changes.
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
	// choice_id and the menu size both come from this count, so it must match the seven names
	// below.
	choice_elem=7; //Numero de elementos de cada parametro libre anterior
	
	choice_elem_cada_menu=new int[choice_param]; 	//Numero de elementos de cada menu de seleccion
	choice_elem_cada_menu[0]=choice_elem;


	choice_id=new String[choice_elem]; //Nombre de cada elemento. Cada uno sera el nombre del fichero
	choice_id[0]="sol1";
	choice_id[1]="sol2";
	choice_id[2]="sol3";
	choice_id[3]="sol4";
	choice_id[4]="sol5";
	choice_id[5]="sol6";
	choice_id[6]="sol7";

	
	choice_activo=new int[choice_param]; //Activamos el primer elemento de cada sublista
	choice_activo[0]=0; //El elemento seleccionado sera el primero

	
}

public void readAlgorithmValues(Vector parametros)
{  	
	if  (parametros.size()==1)
    {
		Double segundo = (Double)parametros.elementAt(0);
		// Index i opens the file sol(i+1), so 0 gives "sol1.jpg" and 6 gives "sol7.jpg".
		choice_activo[0]= (segundo.intValue());
	}
	
}
public String saveAlgorithmValues()
{
	StringBuffer salida=new StringBuffer();
	salida.append(" param " + choice_activo[0] + "\n");	
	return salida.toString();
}
}
