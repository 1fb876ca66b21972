import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.image.PixelGrabber;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

/** Lee de una imagen
 */

class ImagenPractica16 extends IPAlgorithm{

  /**
   * Clone constructor. It does not run ValorInicialParametros or RegisterPins, so the copy's
   * choices come only from the IPAlgorithm copy constructor.
   */
  public ImagenPractica16(IPAlgorithm algoClonado, int x, int y){
	  super(algoClonado,x,y);
  }

  public ImagenPractica16(Pin pines[][], int x, int y, Titere applet){
	  super( applet, x, y, 8, 6, 2, 0, 4, 5, 0, 1);
	/* Redefinimos el nombre */
	setName("ImagenPractica16");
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
	return new ImagenPractica16(this, x, y);
  }

  /** Funcion que se activa al ser simulado, se lee la imagen seleccionada desde el disco y se modifica el pin
   */
  public boolean SimulateSetUp(){
 	Image image = null;

 	try{
		if(applet.aplicacion)
		{
			// In application mode, choice 1 loads "billete1.gif" from
			// practicas/imagenes/practica16 under titereLocation. This file always uses .gif.
			image = Toolkit.getDefaultToolkit().getImage(new URL("file:///" + applet.titereLocation + "/practicas/imagenes/practica16/"  + choice_id[choice_activo[0]] + ".gif"));
		}
		else
		{
  		    // As an applet, the same relative path is resolved against the document base instead
  		    // of the local disk.
  		    image = applet.getImage(applet.getDocumentBase(), "./practicas/imagenes/practica16/" + choice_id[choice_activo[0]] + ".gif");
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
	   // Blocks until image 0 finishes loading, because getWidth and getHeight return -1 while the
	   // size is unknown. An interrupt is ignored and reading goes on.
	   media_tracker.waitForID(0);
    } catch (InterruptedException e) {}

    //obtenemos la anchura y altura de la imagen cargada
	if (media_tracker.isErrorID(0)) { String botones[] = {"OK"}; new SimpleDialog(applet.frame, "ERROR", "Error al acceder a la imagen", botones, 1, 0, 0, 1); return false; }
	w = image.getWidth(applet);
	h = image.getHeight(applet);
	// Row-major buffer with scan width w: pixel (x, y) sits at y*w + x. A 100x50 image gives 5000
	// ints, and (3, 2) is index 203.
	int pix[] = new int[w * h];

	/* Lee los pixeles de la imagen */
	PixelGrabber pg = new PixelGrabber(image, 0, 0, w, h, pix, 0, w);
	try {
      pg.grabPixels();
	} catch (InterruptedException e) {
	  // On interrupt, tipoImagen and both image arrays keep their previous values.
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
    choice_elem=7;

    /* Reserva de espacio para los parametros choice */
	choice_elem_cada_menu = new int[choice_param];
	// Must equal the number of ids below, which is 7.
	choice_elem_cada_menu[0]=choice_elem;

	choice_id =  new String[choice_elem];
	choice_id[0]="patron";
	choice_id[1]="billete1";
	choice_id[2]="billete2";
	choice_id[3]="billete3";
	choice_id[4]="billete4";
	choice_id[5]="billete5";
	choice_id[6]="billete6";


    choice_activo = new int[choice_param];
    choice_activo[0]=0;

  }

  public void readAlgorithmValues(Vector values){
	// Any other count leaves the choice unchanged. The Double is truncated, and it must be 0..6 to
	// index choice_id on the next simulation.
	if(values.size()==1)
		choice_activo[0] =((Double) values.elementAt(0)).intValue();
  }

  public String saveAlgorithmValues(){

	StringBuffer algorithmState = new StringBuffer();

	algorithmState.append(
		new StringBuffer(" param ").append(
		choice_activo[0]).append("\n").toString());

	// Writes " param N\n", for example " param 4\n" when billete4 is active.
	return algorithmState.toString();
  }
}
