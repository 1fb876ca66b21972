import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.image.PixelGrabber;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

/** Lee de una imagen
 */

class ImagenPractica23 extends IPAlgorithm{

  /**
   * Clone constructor. It skips ValorInicialParametros and RegisterPins, so the copy's choice
   * array comes from the IPAlgorithm copy constructor.
   */
  public ImagenPractica23(IPAlgorithm algoClonado, int x, int y){
	  super(algoClonado,x,y);
  }

  public ImagenPractica23(Pin pines[][], int x, int y, Titere applet){
	  super( applet, x, y, 8, 6, 2, 0, 4, 5, 0, 1);
	/* Redefinimos el nombre */
	setName("ImagenPractica23");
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
	return new ImagenPractica23(this, x, y);
  }

  /** Funcion que se activa al ser simulado, se lee la imagen seleccionada desde el disco y se modifica el pin
   */
  public boolean SimulateSetUp(){
 	Image image = null;

 	try{
		if(applet.aplicacion)
		{
			// The file name is the id plus ".jpg", so choice 9 loads "Flores10.jpg" from
			// practicas/imagenes/practica23 under titereLocation.
			image = Toolkit.getDefaultToolkit().getImage(new URL("file:///" + applet.titereLocation + "/practicas/imagenes/practica23/"  + choice_id[choice_activo[0]] + ".jpg"));
		}
		else
		{
  		    // As an applet, the same relative path is resolved against the document base.
  		    image = applet.getImage(applet.getDocumentBase(), "./practicas/imagenes/practica23/" + choice_id[choice_activo[0]] + ".jpg");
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
	   // Waits until image 0 has loaded, so the dimensions below are known instead of -1. An
	   // interrupt is swallowed.
	   media_tracker.waitForID(0);
    } catch (InterruptedException e) {}

    //obtenemos la anchura y altura de la imagen cargada
	if (media_tracker.isErrorID(0)) { String botones[] = {"OK"}; new SimpleDialog(applet.frame, "ERROR", "Error al acceder a la imagen", botones, 1, 0, 0, 1); return false; }
	w = image.getWidth(applet);
	h = image.getHeight(applet);
	// Row-major with scan width w: pixel (x, y) is at y*w + x, so (2, 3) in a 10-wide image is
	// index 32.
	int pix[] = new int[w * h];

	/* Lee los pixeles de la imagen */
	PixelGrabber pg = new PixelGrabber(image, 0, 0, w, h, pix, 0, w);
	try {
      pg.grabPixels();
	} catch (InterruptedException e) {
	  // Leaves the previous image data and tipoImagen unchanged.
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
    choice_elem=18;

    /* Reserva de espacio para los parametros choice */
	choice_elem_cada_menu = new int[choice_param];
	// Must equal the 18 ids below.
	choice_elem_cada_menu[0]=choice_elem;

	choice_id =  new String[choice_elem];
	// Ids are numbered from 1 while indices start at 0: index i names "Flores" + (i + 1).
	choice_id[0]="Flores1";
	choice_id[1]="Flores2";
	choice_id[2]="Flores3";
	choice_id[3]="Flores4";
	choice_id[4]="Flores5";
	choice_id[5]="Flores6";
	choice_id[6]="Flores7";
	choice_id[7]="Flores8";
	choice_id[8]="Flores9";
	choice_id[9]="Flores10";
	choice_id[10]="Flores11";
	choice_id[11]="Flores12";
	choice_id[12]="Flores13";
	choice_id[13]="Flores14";
	choice_id[14]="Flores15";
	choice_id[15]="Flores16";
	choice_id[16]="Flores17";
	choice_id[17]="Flores18";


    choice_activo = new int[choice_param];
    choice_activo[0]=0;

  }

  public void readAlgorithmValues(Vector values){
	// Ignored unless exactly one value is given. It is truncated to an int and must be 0..17 to
	// index choice_id.
	if(values.size()==1)
		choice_activo[0] =((Double) values.elementAt(0)).intValue();
  }

  public String saveAlgorithmValues(){

	StringBuffer algorithmState = new StringBuffer();

	algorithmState.append(
		new StringBuffer(" param ").append(
		choice_activo[0]).append("\n").toString());

	// Produces " param N\n", for example " param 17\n" for Flores18.
	return algorithmState.toString();
  }
}
