import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.image.PixelGrabber;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

// ----------------------------------------------------------------------------

class ImagenEjemploColor extends IPAlgorithm
{
	public ImagenEjemploColor(IPAlgorithm copyFrom, int x, int y)
	{
	  super(copyFrom, x,y);
	}


	public ImagenEjemploColor(Pin grid[][], int x, int y, Titere caller)
	{
		super(caller, x,y, 8,6,2,0,4, 5,0,1);
		setName("ImagenEjemploColor");
		CreaPinSalida();
		DefineTipoImagen(0);

		applet=caller;
		ValorInicialParametros();
		RegisterPins(grid, x, y);
	}
	/**
	 * True as soon as one pixel has unequal R, G and B bytes; only an all-grey image is read to
	 * the end, and with w or h at 0 the answer is false. Example: 0xff00ff00 is colour.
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

		// Keeps the red byte as the grey level, which holds because this is called only after
		// CheckColor found all three bytes equal. Example: 0xff7f7f7f gives 127.
		return IMG_BN;


	}
  //----------------------------------------------------------------------------
  protected char[] ConvertColorArray(int IM[], int w, int h)
	{

		//Obtener el array de enteros con los valores de los píxeles. Como entrada,
		//tenemos un array de enteros en formato 0xffRRGGBB. Convertir a array de
		//caracteres
		char IMG_COLOR[] = new char[3*w*h];

		// Interleaved RGB, three entries per pixel, alpha dropped: pixel k goes to 3k, 3k+1, 3k+2.
		// Example: 0xff123456 gives 0x12, 0x34, 0x56.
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
	//----------------------------------------------------------------------------
	//Método que sirve para duplicar esta pieza
	public IPAlgorithm Copy(int x, int y)
	{
	  return new ImagenEjemploColor(this, x,y);
	}
  //----------------------------------------------------------------------------
	public boolean SimulateSetUp()
	{
		// Only index 30, FigurasColor, is read as .gif and every other index as .jpg; moving that
		// entry or adding another gif needs the test below changed to match.
		Image LeimosImagen=null;
		//La imagen se carga desde el directorio de fotos
		try
		{
			//La imagen 30 está en formato gif; el resto, en jpg
			if(choice_activo[0]==30)
			{
			  //Si se ejecuta como aplicación
			  if(applet.aplicacion)
					LeimosImagen=Toolkit.getDefaultToolkit().getImage(new URL("file:///" + applet.titereLocation +
						  	 		 "/fotos/" + choice_id[choice_activo[0]]+ ".gif"));
				//Si ejecutamos la applet desde el navegador
				else
					LeimosImagen=applet.getImage(applet.getDocumentBase(),
								   		  "./fotos/" + choice_id[choice_activo[0]]+ ".gif");
			}
			else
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
		tracker.addImage(LeimosImagen, 0);
		// getImage does not wait for the file; after this wait getWidth and getHeight give the
		// loaded size rather than -1.
		try {tracker.waitForID(0);} catch (InterruptedException e){;}

		if (tracker.isErrorID(0)) { String botones[] = {"OK"}; new SimpleDialog(applet.frame, "ERROR", "Error al acceder a la imagen", botones, 1, 0, 0, 1); return false; }
		w = LeimosImagen.getWidth(applet);
		h = LeimosImagen.getHeight(applet);

		int imagen_palabras[] = new int[w*h];

		//Leer la imagen como array de enteros
		PixelGrabber pg = new PixelGrabber(LeimosImagen,0,0,w,h,
									                     imagen_palabras,0,w);

		// On interrupt the method returns false before tipoImagen or either image array is set.
		try { pg.grabPixels(); }
		catch (InterruptedException e){ return false;}

		//Comprobamos si la imagen es B/N o a color y realizamos las conversiones
		//a  array de caracteres oportunas.
		if(CheckColor(imagen_palabras, w,h))
		{
			// Despite the class name a file whose pixels are all grey still ends up as tipoImagen
			// 1 in imagenBN.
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

		// 31 names, indices 0 to 30; must match the entries below and the gif test in
		// SimulateSetUp, which relies on index 30 being last.
		choice_elem = 31;

		choice_elem_cada_menu = new int[choice_param];
		choice_elem_cada_menu[0]=choice_elem;

		choice_id=new String[choice_elem];
		choice_id[0]="Toucan";
        choice_id[1]="Lacasitos";
		choice_id[2]="LenaColor";
		choice_id[3]="FlorRoja";
		choice_id[4]="FlorRosa";
		choice_id[5]="FlorPurpura";
		choice_id[6]="Desierto";
		choice_id[7]="Dunas";
		choice_id[8]="PiezasColor";
		choice_id[9]="PiezasColor2";
		choice_id[10]="PiezasRojoAmarillo";
		choice_id[11]="Nebulosa";
		choice_id[12]="ArandelaColor";
		choice_id[13]="Casa";
		choice_id[14]="DelcoColor";
		choice_id[15]="Placa";
		choice_id[16]="Habitacion";
		choice_id[17]="Azul";
		choice_id[18]="Tejado";
		choice_id[19]="Pared";
		choice_id[20]="Felicidad";
		choice_id[21]="MalaCalidad";
		choice_id[22]="Nenufares";
		choice_id[23]="Otono";
		choice_id[24]="Siganme";
		choice_id[25]="Tulipanes";
		choice_id[26]="Gota";
		choice_id[27]="Mandril";
		choice_id[28]="Verduras";
		choice_id[29]="LetrasColor";
		choice_id[30]="FigurasColor";
		
		//Por defecto
		choice_activo = new int[choice_param];
		choice_activo[0]=0;
	}
	//--------------------------------------------------------------------------
	public void readAlgorithmValues(Vector values)
	{
	    // Only a single value is accepted, as a Double truncated to int; other counts keep the
	    // current choice. The index must lie in 0 to 30, since choice_id is indexed with it.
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
