import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.image.PixelGrabber;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

/**
 * Image source for practica7: loads one of 13 JPEG files, chosen by choice_activo[0].
 */
class ImagenPractica7 extends IPAlgorithm{

public ImagenPractica7(IPAlgorithm algoritmo, int d_x, int d_y){
	super(algoritmo, d_x, d_y);
}

public ImagenPractica7( Pin in[][], int x, int y, Titere titere)
//Es el constructor de la clase. Ademas de darle los datos iniciales, 
//llama al metodo encargado de definir los parametros propios del algoritmo
{
	super( titere ,x, y, 8, 6, 2, 0, 4,5,0,1); 

	setName ("ImagenPractica7");
	CreaPinSalida();
	DefineTipoImagen(0);
	applet=titere;
	
	ValorInicialParametros();
	RegisterPins(in, x, y);
}

public IPAlgorithm Copy(int d_x, int d_y)
// Devuelve una copia del algoritmo
{
	// This goes through the copy constructor, which only calls the parent and does not call
	// ValorInicialParametros.
	return new ImagenPractica7( this, d_x, d_y );
}


public boolean SimulateSetUp()
// Se crea la imagen a partir de la imagen almacenada como JPEG
{
	Image imagen=null;
	try {
		// The file name is choice_id[choice_activo[0]] plus ".jpg", so index 3 opens
		// "Amari_750_480.jpg" inside practica7.
		if (applet.aplicacion)
   			imagen = Toolkit.getDefaultToolkit().getImage( new URL("file:///" + applet.titereLocation + "/practicas/imagenes/practica7/" + choice_id[choice_activo[0]] + ".jpg"));
		else
		   imagen = applet.getImage(applet.getDocumentBase(), "./practicas/imagenes/practica7/" + choice_id[choice_activo[0]] + ".jpg");
	} catch (MalformedURLException m ) {
		String opciones[]={"OK"};
		new SimpleDialog( applet.frame, "ERROR", "Error al acceder a la imagen", opciones, 1, 0, 0, 1);
	}

	MediaTracker mediaTracker=new MediaTracker(applet);
	mediaTracker.addImage(imagen, 0);
	try {
		mediaTracker.waitForID(0);
	} catch (InterruptedException e) {}

	// These sizes are valid only after waitForID, because before loading ends these calls can
	// return -1.
	if (mediaTracker.isErrorID(0)) { String botones[] = {"OK"}; new SimpleDialog(applet.frame, "ERROR", "Error al acceder a la imagen", botones, 1, 0, 0, 1); return false; }
	w=imagen.getWidth(applet); h=imagen.getHeight(applet);
	int pix[] = new int[w * h];
	PixelGrabber pg = new PixelGrabber(imagen, 0, 0, w, h, pix, 0, w);
	
	try {
		pg.grabPixels();
	} catch (InterruptedException e) {return false;}
    
	// tipoImagen is decided per picture, so the same menu can give colour or grey output depending
	// on the file chosen.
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
	choice_elem=13; //Numero de elementos de cada parametro libre anterior
	
	choice_elem_cada_menu=new int[choice_param]; 	//Numero de elementos de cada menu de seleccion
	choice_elem_cada_menu[0]=choice_elem;


	// 12 is the last valid index, and adding a name means raising choice_elem too. Saved
	// configurations store the index, so appending keeps old ones pointing at the same file.
	choice_id=new String[choice_elem]; //Nombre de cada elemento. Cada uno sera el nombre del fichero
	choice_id[0]="pieza_1";
	choice_id[1]="pieza_2";
	choice_id[2]="pieza_3";
	choice_id[3]="Amari_750_480";
	choice_id[4]="Amari_800_480";
	choice_id[5]="Amari_850_480";
	choice_id[6]="Amari_900_480";
	choice_id[7]="Amari_950_480";
	choice_id[8]="Verde_800_480";
	choice_id[9]="Verde_850_480";
	choice_id[10]="Verde_900_480";
	choice_id[11]="Verde_950_480";
	choice_id[12]="Verde_1000_480";

	
	choice_activo=new int[choice_param]; //Activamos el primer elemento de cada sublista
	choice_activo[0]=0; //El elemento seleccionado sera el primero

	
}

public void readAlgorithmValues(Vector parametros)
{  	
	if  (parametros.size()==1)
    {
		Double segundo = (Double)parametros.elementAt(0);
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
