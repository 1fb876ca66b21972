import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.image.PixelGrabber;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

/** Lee de una imagen
 */

class ImagenPractica3 extends IPAlgorithm{

  /**
   * Clone constructor. It skips ValorInicialParametros and RegisterPins, so choices come only from
   * the IPAlgorithm copy constructor.
   */
  public ImagenPractica3(IPAlgorithm algoClonado, int x, int y){
	  super(algoClonado,x,y);
  }

  public ImagenPractica3(Pin pines[][], int x, int y, Titere applet){
	  super( applet, x, y, 8, 6, 2, 0, 4, 5, 0, 1);
	/* Redefinimos el nombre */
	setName("ImagenPractica3");
	/*Creamos el pin de salida*/
    CreaPinSalida();
    /* Definimos posible tipo de imagen */
    /*0 - color;1 - BN; 2 - Ambos*/
    DefineTipoImagen(0);
	this.applet = applet;
    /* Asigna los valores iniciales a los campos */
	ValorInicialParametros();

	RegisterPins(pines, x, y);

  }

  public IPAlgorithm Copy(int x, int y ){
	return new ImagenPractica3(this, x, y);
  }

  /** Funcion que se activa al ser simulado, se lee la imagen seleccionada desde el disco y se modifica el pin
   */
  public boolean SimulateSetUp(){
 	Image image = null;

 	try{
		if(applet.aplicacion)
		{
			// The id plus ".jpg" is the file name, so choice 7 loads "Pieza_950_480.jpg" from
			// practicas/imagenes/practica3 under titereLocation.
			image = Toolkit.getDefaultToolkit().getImage(new URL("file:///" + applet.titereLocation + "/practicas/imagenes/practica3/"  + choice_id[choice_activo[0]] + ".jpg"));
		}
		else
		{
  		    // As an applet, the same relative path is resolved against the document base.
  		    image = applet.getImage(applet.getDocumentBase(), "./practicas/imagenes/practica3/" + choice_id[choice_activo[0]] + ".jpg");
		}
	} catch (MalformedURLException e) {
		// Caso en el que el nombre de la imagen no es correcto
		String[] botones = {"OK"};
		new SimpleDialog(applet.frame, "ERROR", "Error al acceder a la imagen", botones,
				       1, 0, 0,1);
	}

	/* Inicializamos el MediaTracker para cargar la imagen en memoria */
	MediaTracker media_tracker = new MediaTracker(applet);
	media_tracker.addImage(image, 0);
    try {
	   // Waits for image 0 to load so width and height are known and not -1. An interrupt is
	   // ignored.
	   media_tracker.waitForID(0);
    } catch (InterruptedException e) {}

    //obtenemos la anchura y altura de la imagen cargada
	if (media_tracker.isErrorID(0)) { String botones[] = {"OK"}; new SimpleDialog(applet.frame, "ERROR", "Error al acceder a la imagen", botones, 1, 0, 0, 1); return false; }
	w = image.getWidth(applet);
	h = image.getHeight(applet);
	// Row-major with scan width w: pixel (x, y) is at y*w + x, so (4, 2) in a 50-wide image is
	// index 104.
	int pix[] = new int[w * h];

	/* Lee los pixeles de la imagen */
	PixelGrabber pg = new PixelGrabber(image, 0, 0, w, h, pix, 0, w);
	try {
      pg.grabPixels();
	} catch (InterruptedException e) {
	  // Returns with tipoImagen and both image arrays unchanged.
	  return false;
	}

  	 /* Chequeamos si es una imagen en color o en BN */
  	 /* 0 - Color ; 1 - BN */
  	if(CheckColor(pix, w, h)){
      tipoImagen=0;
      imagenColor = ConvertColorArray(pix, w, h);
	}else{
      tipoImagen=1;
      imagenBN = ConvertBNArray(pix, w, h);
	}
	return true;
  }

  public void ValorInicialParametros(){
    choice_param=1;
    choice_elem=12;

    /* Reserva de espacio para los parametros choice */
	choice_elem_cada_menu = new int[choice_param];
	// Must equal the 12 ids below. Indices 0..6 are apple images and 7..11 are "Pieza" images.
	choice_elem_cada_menu[0]=choice_elem;

	choice_id =  new String[choice_elem];
	choice_id[0]="manzana";
	choice_id[1]="manzana1";
	choice_id[2]="manzana2";
	choice_id[3]="manzana3";
	choice_id[4]="manzana4";
	choice_id[5]="manzana5";
	choice_id[6]="manzana6";
	choice_id[7]="Pieza_950_480";
	choice_id[8]="Pieza_900_480";
	choice_id[9]="Pieza_850_480";
	choice_id[10]="Pieza_800_480";
	choice_id[11]="Pieza_750_480";

    choice_activo = new int[choice_param];
    choice_activo[0]=0;

  }

  public void readAlgorithmValues(Vector values){
	// Any size other than one keeps the current choice. The value is truncated and must be 0..11.
	if(values.size()==1)
		choice_activo[0] =((Double) values.elementAt(0)).intValue();
  }

  public String saveAlgorithmValues(){

	StringBuffer algorithmState = new StringBuffer();

	algorithmState.append(
		new StringBuffer(" param ").append(
		choice_activo[0]).append("\n").toString());

	// Produces " param N\n", for example " param 7\n" for Pieza_950_480.
	return algorithmState.toString();
  }
}
