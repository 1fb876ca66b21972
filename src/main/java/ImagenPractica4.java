import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.image.PixelGrabber;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

/**
 * Image source for practica4: loads one of 24 JPEG files, chosen by the single menu index
 * choice_activo[0].
 */
class ImagenPractica4 extends IPAlgorithm{

public ImagenPractica4(IPAlgorithm algoritmo, int d_x, int d_y){
	super(algoritmo, d_x, d_y);
}

public ImagenPractica4( Pin in[][], int x, int y, Titere titere)
//Es el constructor de la clase. Ademas de darle los datos iniciales, 
//llama al metodo encargado de definir los parametros propios del algoritmo
{
	super( titere ,x, y, 8, 6, 2, 0, 4,5,0,1); 

	setName ("ImagenPractica4");
	CreaPinSalida();
	DefineTipoImagen(0);
	applet=titere;
	
	ValorInicialParametros();
	RegisterPins(in, x, y);
}

public IPAlgorithm Copy(int d_x, int d_y)
// Devuelve una copia del algoritmo
{
	return new ImagenPractica4( this, d_x, d_y );
}


public boolean SimulateSetUp()
// Se crea la imagen a partir de la imagen almacenada como JPEG
{
	Image imagen=null;
	try {
		if (applet.aplicacion)
   			imagen = Toolkit.getDefaultToolkit().getImage( new URL("file:///" + applet.titereLocation + "/practicas/imagenes/practica4/" + choice_id[choice_activo[0]] + ".jpg"));
		else
		   imagen = applet.getImage(applet.getDocumentBase(), "./practicas/imagenes/practica4/" + choice_id[choice_activo[0]] + ".jpg");
	} catch (MalformedURLException m ) {
		String opciones[]={"OK"};
		new SimpleDialog( applet.frame, "ERROR", "Error al acceder a la imagen", opciones, 1, 0, 0, 1);
	}

	// getImage only starts loading the file, so this wait stops getWidth and getHeight from
	// returning -1 before the size is known.
	MediaTracker mediaTracker=new MediaTracker(applet);
	mediaTracker.addImage(imagen, 0);
	try {
		mediaTracker.waitForID(0);
	} catch (InterruptedException e) {}

	if (mediaTracker.isErrorID(0)) { String botones[] = {"OK"}; new SimpleDialog(applet.frame, "ERROR", "Error al acceder a la imagen", botones, 1, 0, 0, 1); return false; }
	w=imagen.getWidth(applet); h=imagen.getHeight(applet);
	int pix[] = new int[w * h];
	// The buffer is filled row by row with scan width w, so pixel (x, y) lands at pix[y * w + x].
	PixelGrabber pg = new PixelGrabber(imagen, 0, 0, w, h, pix, 0, w);
	
	try {
		pg.grabPixels();
	} catch (InterruptedException e) {return false;}
    
	// Only the array matching tipoImagen is rebuilt, and the other one keeps its previous
	// contents.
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
	choice_elem=24; //Numero de elementos de cada parametro libre anterior
	
	choice_elem_cada_menu=new int[choice_param]; 	//Numero de elementos de cada menu de seleccion
	choice_elem_cada_menu[0]=choice_elem;


	// This must hold exactly choice_elem names. The saved value is the index, so reordering the
	// names changes which file an old configuration opens.
	choice_id=new String[choice_elem]; //Nombre de cada elemento. Cada uno sera el nombre del fichero
	choice_id[0]="tornillo1_320_1";
	choice_id[1]="tornillo1_480_1";
	choice_id[2]="tornillo1_480_2";
	choice_id[3]="tornillo1_480_3";
	choice_id[4]="tornillo1_480_4";
	choice_id[5]="tornillo1_640_1";
	choice_id[6]="arandela2_320_1";
	choice_id[7]="arandela2_480_1";
	choice_id[8]="arandela2_480_2";
	choice_id[9]="arandela2_480_3";
	choice_id[10]="arandela2_480_4";
	choice_id[11]="arandela2_640_1";
	choice_id[12]="tornillolargo3_320_1";
	choice_id[13]="tornillolargo3_480_1";
	choice_id[14]="tornillolargo3_480_2";
	choice_id[15]="tornillolargo3_480_3";
	choice_id[16]="tornillolargo3_480_4";
	choice_id[17]="tornillolargo3_640_1";
	choice_id[18]="tuerca4_320_1";
	choice_id[19]="tuerca4_480_1";
	choice_id[20]="tuerca4_480_2";
	choice_id[21]="tuerca4_480_3";
	choice_id[22]="tuerca4_480_4";
	choice_id[23]="tuerca4_640_1";

	
	choice_activo=new int[choice_param]; //Activamos el primer elemento de cada sublista
	choice_activo[0]=0; //El elemento seleccionado sera el primero

	
}

public void readAlgorithmValues(Vector parametros)
{  	
	if  (parametros.size()==1)
    {
		Double segundo = (Double)parametros.elementAt(0);
		// intValue truncates, so 5.9 selects entry 5. The result must stay in 0..23 because
		// SimulateSetUp indexes choice_id with it.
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
