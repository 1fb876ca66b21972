import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.image.PixelGrabber;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

/** Lee de una imagen
 */

class ImagenPractica2 extends IPAlgorithm{

  /**
   * Clone constructor. It does not run ValorInicialParametros or RegisterPins, so choices come
   * only from the IPAlgorithm copy constructor.
   */
  public ImagenPractica2(IPAlgorithm algoClonado, int x, int y){
	  super(algoClonado,x,y);
  }

  public ImagenPractica2(Pin pines[][], int x, int y, Titere applet){
	  super( applet, x, y, 8, 6, 2, 0, 4, 5, 0, 1);
	/* Redefinimos el nombre */
	setName("ImagenPractica2");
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
	return new ImagenPractica2(this, x, y);
  }

  /** Funcion que se activa al ser simulado, se lee la imagen seleccionada desde el disco y se modifica el pin
   */
  public boolean SimulateSetUp(){
 	Image image = null;

 	try{
		if(applet.aplicacion)
		{
			// Choice 2 loads "ruido_5.jpg" from practicas/imagenes/practica2 under titereLocation.
			// This file always uses .jpg.
			image = Toolkit.getDefaultToolkit().getImage(new URL("file:///" + applet.titereLocation + "/practicas/imagenes/practica2/"  + choice_id[choice_activo[0]] + ".jpg"));
		}
		else
		{
  		    // As an applet, the same relative path is resolved against the document base.
  		    image = applet.getImage(applet.getDocumentBase(), "./practicas/imagenes/practica2/" + choice_id[choice_activo[0]] + ".jpg");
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
	   // Waits for image 0 to load so the size below is known. getWidth and getHeight give -1
	   // until then, and an interrupt is ignored.
	   media_tracker.waitForID(0);
    } catch (InterruptedException e) {}

    //obtenemos la anchura y altura de la imagen cargada
	if (media_tracker.isErrorID(0)) { String botones[] = {"OK"}; new SimpleDialog(applet.frame, "ERROR", "Error al acceder a la imagen", botones, 1, 0, 0, 1); return false; }
	w = image.getWidth(applet);
	h = image.getHeight(applet);
	// One int per pixel, row by row: a 40x30 image gives 1200 entries, and (5, 1) is at 1*40 + 5 =
	// 45.
	int pix[] = new int[w * h];

	/* Lee los pixeles de la imagen */
	PixelGrabber pg = new PixelGrabber(image, 0, 0, w, h, pix, 0, w);
	try {
      pg.grabPixels();
	} catch (InterruptedException e) {
	  // Returns without touching tipoImagen, imagenColor or imagenBN.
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
    choice_elem=4;

    /* Reserva de espacio para los parametros choice */
	choice_elem_cada_menu = new int[choice_param];
	// Must equal the four ids below.
	choice_elem_cada_menu[0]=choice_elem;

	choice_id =  new String[choice_elem];
	choice_id[0]="inicial";
	choice_id[1]="bordes";
	choice_id[2]="ruido_5";
	choice_id[3]="ruido_6";


    choice_activo = new int[choice_param];
    choice_activo[0]=0;

  }

  public void readAlgorithmValues(Vector values){
	// Only a single value is taken; other sizes keep the current choice. It is truncated to an int
	// and must be 0..3.
	if(values.size()==1)
		choice_activo[0] =((Double) values.elementAt(0)).intValue();
  }

  public String saveAlgorithmValues(){

	StringBuffer algorithmState = new StringBuffer();

	algorithmState.append(
		new StringBuffer(" param ").append(
		choice_activo[0]).append("\n").toString());

	// Format is " param N\n", for example " param 1\n" for "bordes".
	return algorithmState.toString();
  }
}
