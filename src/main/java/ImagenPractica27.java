import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.image.PixelGrabber;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

/** Lee de una imagen
 */

class ImagenPractica27 extends IPAlgorithm{

  /**
   * Clone constructor. ValorInicialParametros and RegisterPins are not run, so the copy's choices
   * come from the IPAlgorithm copy constructor.
   */
  public ImagenPractica27(IPAlgorithm algoClonado, int x, int y){
	  super(algoClonado,x,y);
  }

  public ImagenPractica27(Pin pines[][], int x, int y, Titere applet){
	  super( applet, x, y, 8, 6, 2, 0, 4, 5, 0, 1);
	/* Redefinimos el nombre */
	setName("ImagenPractica27");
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
	return new ImagenPractica27(this, x, y);
  }

  /** Funcion que se activa al ser simulado, se lee la imagen seleccionada desde el disco y se modifica el pin
   */
  public boolean SimulateSetUp(){
 	Image image = null;

 	try{
		if(applet.aplicacion)
		{
			// Choice 0 loads "cultivo1.jpg" from practicas/imagenes/practica27 under
			// titereLocation. This file always uses .jpg.
			image = Toolkit.getDefaultToolkit().getImage(new URL("file:///" + applet.titereLocation + "/practicas/imagenes/practica27/"  + choice_id[choice_activo[0]] + ".jpg"));
		}
		else
		{
  		    // As an applet, the same relative path is resolved against the document base.
  		    image = applet.getImage(applet.getDocumentBase(), "./practicas/imagenes/practica27/" + choice_id[choice_activo[0]] + ".jpg");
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
	   // Blocks until image 0 has loaded so the size below is not -1. An interrupt is ignored and
	   // execution continues.
	   media_tracker.waitForID(0);
    } catch (InterruptedException e) {}

    //obtenemos la anchura y altura de la imagen cargada
	if (media_tracker.isErrorID(0)) { String botones[] = {"OK"}; new SimpleDialog(applet.frame, "ERROR", "Error al acceder a la imagen", botones, 1, 0, 0, 1); return false; }
	w = image.getWidth(applet);
	h = image.getHeight(applet);
	// Row-major buffer: pixel (x, y) is at y*w + x, so a 200x100 image holds 20000 ints and (0, 1)
	// is index 200.
	int pix[] = new int[w * h];

	/* Lee los pixeles de la imagen */
	PixelGrabber pg = new PixelGrabber(image, 0, 0, w, h, pix, 0, w);
	try {
      pg.grabPixels();
	} catch (InterruptedException e) {
	  // The previous tipoImagen and image arrays are left as they were.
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
	// Must equal the 12 ids below.
	choice_elem_cada_menu[0]=choice_elem;

	choice_id =  new String[choice_elem];
	// Names count from 1 while indices start at 0: index i is "cultivo" + (i + 1).
	choice_id[0]="cultivo1";
	choice_id[1]="cultivo2";
	choice_id[2]="cultivo3";
	choice_id[3]="cultivo4";
	choice_id[4]="cultivo5";
	choice_id[5]="cultivo6";
	choice_id[6]="cultivo7";
	choice_id[7]="cultivo8";
	choice_id[8]="cultivo9";
	choice_id[9]="cultivo10";
	choice_id[10]="cultivo11";
	choice_id[11]="cultivo12";


    choice_activo = new int[choice_param];
    choice_activo[0]=0;

  }

  public void readAlgorithmValues(Vector values){
	// Only read when exactly one value arrives. It is truncated to an int and must be 0..11.
	if(values.size()==1)
		choice_activo[0] =((Double) values.elementAt(0)).intValue();
  }

  public String saveAlgorithmValues(){

	StringBuffer algorithmState = new StringBuffer();

	algorithmState.append(
		new StringBuffer(" param ").append(
		choice_activo[0]).append("\n").toString());

	// Writes " param N\n", for example " param 11\n" for cultivo12.
	return algorithmState.toString();
  }
}
