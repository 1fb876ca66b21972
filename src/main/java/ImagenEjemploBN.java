import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.image.PixelGrabber;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

// ----------------------------------------------------------------------------

class ImagenEjemploBN extends IPAlgorithm
{
	public ImagenEjemploBN(IPAlgorithm copyFrom, int x, int y)
	{
	  super(copyFrom, x,y);
	}


	public ImagenEjemploBN(Pin grid[][], int x, int y, Titere caller)
	{
		super(caller, x,y, 8,6,2,0,4, 5,0,1);
		setName("ImagenEjemploBN");
		CreaPinSalida();
		DefineTipoImagen(0);

		applet = caller;
		ValorInicialParametros();
		RegisterPins(grid, x, y);
	}
	/**
	 * Stops at the first pixel whose three bytes differ; a grey image is read to the end, and an
	 * empty one (w or h at 0) counts as grey. Example: 0xff101010 is grey, 0xff101011 is colour.
	 */
	protected boolean CheckColor(int IM[], int w, int h)
	{
	  //Si alguna componente de alguno de los píxeles no es igual al resto,
	  //es que la imagen es a color
	  int r,g,b;

	  for(int i=0; i<h; i++)
	  	for(int j =0; j<w; j++)
	  	{
				r=(IM[i*w+j] & 0xff0000) >> 16;
				g=(IM[i*w+j] & 0xff00) >> 8;
				b=IM[i*w+j] & 0xff;

				if( (r!=g) || (r!=b) || (g!=b) )
					return true;
		  }
	  return false;
	}
  //----------------------------------------------------------------------------
	protected char[] ConvertBNArray(int IM[], int w, int h)
	{
		//Obtener el array de enteros con los valores de los píxeles. Como entrada,
		//tenemos un array de enteros en formato 0xffRRGGBB. Convertir a array de
		//caracteres
		char IMG_BN[] = new char[w*h];

		//Pasar la imagen a array de caracteres
		for(int i=0; i<h; i++)
	  	 for(int j=0; j<w; j++)
	  	 	IMG_BN[i*w+j]=(char)((IM[i*w+j] & 0xff0000) >> 16);

		// Only the red byte is kept; it stands for the grey level because SimulateSetUp calls this
		// only when every pixel has equal R, G and B. Example: 0xff202020 gives 32.
		return IMG_BN;


	}
  //----------------------------------------------------------------------------
  protected char[] ConvertColorArray(int IM[], int w, int h)
	{

		//Obtener el array de enteros con los valores de los píxeles. Como entrada,
		//tenemos un array de enteros en formato 0xffRRGGBB. Convertir a array de
		//caracteres
		char IMG_COLOR[] = new char[3*w*h];

		// Three entries per pixel in R, G, B order, alpha dropped: with w = 4, row 1, column 2 is
		// pixel 6 and fills entries 18 to 20.
		int r,g,b;

		//Pasar la imagen a array de caracteres
		for(int i=0; i<h; i++)
			for(int j =0; j<w; j++)
			{
			//El array de enteros contiene una imagen a color en formato RGB
			//Se convierte a un array de 3 bytes, donde cada uno de ellos es
			//respectivamente la componente R,G y B de cada pixel de la
			//imagen en color.
				r=(IM[i*w+j] & 0xff0000) >> 16;
				g=(IM[i*w+j] & 0xff00) >> 8;
				b=IM[i*w+j] & 0xff;

				IMG_COLOR[3*(i*w+j)]=(char)r;
				IMG_COLOR[3*(i*w+j)+1]=(char)g;
				IMG_COLOR[3*(i*w+j)+2]=(char)b;
			 }

	  return IMG_COLOR;

	}

  //----------------------------------------------------------------------------
	//Método que sirve para duplicar esta pieza
	public IPAlgorithm Copy(int x, int y)
	{
	  return new ImagenEjemploBN(this, x,y);
	}
  //----------------------------------------------------------------------------
	public boolean SimulateSetUp()
	{
		Image LeimosImagen=null;
		//La imagen se carga desde el directorio de fotos
		try
		{
			//Si se ejecuta como aplicación
			if(applet.aplicacion)
				LeimosImagen=Toolkit.getDefaultToolkit().getImage(new URL("file:///" + applet.titereLocation +
						  	 		 "/fotos/" + choice_id[choice_activo[0]]+ ".jpg"));
			//Si ejecutamos la applet desde el navegador
			else
				LeimosImagen=applet.getImage(applet.getDocumentBase(),
								   		  "./fotos/" + choice_id[choice_activo[0]]+ ".jpg");
		}
		catch (MalformedURLException e)
		{
			String botones[] = { "OK" };

			new SimpleDialog(applet.frame, "ERROR",
											"Error al acceder a la imagen", botones,
											1, 0, 0, 1);
		}
		//Esperar a que se cargue la imagen con un MediaTracker
		MediaTracker tracker = new MediaTracker(applet);
		// The image loads asynchronously; without this wait the width and height read below can
		// still be -1.
		tracker.addImage(LeimosImagen, 0);
		try {tracker.waitForID(0);} catch (InterruptedException e){;}

		if (tracker.isErrorID(0)) { String botones[] = {"OK"}; new SimpleDialog(applet.frame, "ERROR", "Error al acceder a la imagen", botones, 1, 0, 0, 1); return false; }
		w = LeimosImagen.getWidth(applet);
		h = LeimosImagen.getHeight(applet);
		int imagen_palabras[] = new int[w*h];

		//Leer la imagen como array de enteros
		PixelGrabber pg = new PixelGrabber(LeimosImagen,0,0,w,h,
									                     imagen_palabras,0,w);

		try { pg.grabPixels(); }
		catch (InterruptedException e){ return false;}

		//Comprobamos si la imagen es B/N o a color y realizamos las conversiones
		//a  array de caracteres oportunas.
		if(CheckColor(imagen_palabras, w,h))
		{
			// The type follows the pixels, not the class name: a file here with any non-grey pixel
			// comes out as colour in imagenColor.
			tipoImagen=0;
			imagenColor=ConvertColorArray(imagen_palabras, w,h);
		}
		else
		{
			tipoImagen=1;
			imagenBN=ConvertBNArray(imagen_palabras, w,h);
		}
		return true;

	}
	//--------------------------------------------------------------------------
	public void ValorInicialParametros()
	{
		//Este elemento tiene un parámetro: un menú para seleccionar el nombre
		//de la imagen (tipo Choice). El tipo de imagen (color o bn) se
		//determina al cargarla.

		choice_param = 1;

		// Must equal the number of names assigned below; both the menu length and the size of
		// choice_id come from it.
		choice_elem = 16;

		choice_elem_cada_menu = new int[choice_param];
		choice_elem_cada_menu[0]=choice_elem;

		choice_id=new String[choice_elem];
		choice_id[0] = "Lena";
		choice_id[1] = "Figura";
		choice_id[2] = "ArandelaBN";
		choice_id[3] = "Delco";
		choice_id[4] = "PinzaRobot";
		choice_id[5] = "Barco";
		choice_id[6] = "Luna";
		choice_id[7] = "Tornillo";
		choice_id[8] = "Arandela1";
		choice_id[9] = "Arandela2";
		choice_id[10] = "Arandela3";
		choice_id[11] = "Arandela4";
		choice_id[12] = "Arandela5";
		choice_id[13] = "Arandela6";
		choice_id[14] = "CuadradosPixel";
		choice_id[15] = "CuadradosSubPixel";

		//Por defecto
		choice_activo = new int[choice_param];
		choice_activo[0]=0;
	}
	//--------------------------------------------------------------------------
	public void readAlgorithmValues(Vector values)
	{
	    // Exactly one value is read, as a Double cut to int (5.0 gives 5); other counts leave the
	    // choice as it is. The index must stay within 0 to 15 for choice_id.
	    if(values.size()==1)
	      choice_activo[0]=((Double)values.elementAt(0)).intValue();
	}
	//--------------------------------------------------------------------------
	public String saveAlgorithmValues()
	{
	  	StringBuffer sbuf = new StringBuffer();
  		sbuf.append(" param " + choice_activo[0] +"\n");
      	return sbuf.toString();
	}

	//--------------------------------------------------------------------------

// ----------------------------------------------------------------------------
}
