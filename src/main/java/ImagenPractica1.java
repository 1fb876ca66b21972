/*
 * Loads one of 42 named practice images and turns its pixels into the character buffers that the
 * rest of the simulation reads. ValorInicialParametros builds the single menu, choice_id holding
 * the names and choice_activo[0] holding the selected index. SimulateSetUp uses that index to
 * build the file path, waits for the image to load, reads its pixels and fills either imagenColor
 * or imagenBN. readAlgorithmValues and saveAlgorithmValues carry the selected index in and out as
 * one number.
 */
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.image.PixelGrabber;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

// ----------------------------------------------------------------------------

class ImagenPractica1 extends IPAlgorithm
{
	/**
	 * Used by Copy to create a duplicate of this block at a new grid position; all setup is left
	 * to the superclass constructor.
	 */
	public ImagenPractica1(IPAlgorithm copyFrom, int x, int y)
	{
	  super(copyFrom, x,y);
	}


	public ImagenPractica1(Pin grid[][], int x, int y, Titere caller)
	{
		super(caller, x,y, 8,6,2,0,4, 5,0,1);
		setName("ImagenPractica1");
		CreaPinSalida();
		DefineTipoImagen(0);

		// SimulateSetUp reads aplicacion, titereLocation, frame and getDocumentBase from this
		// reference, so it must be set before any simulation runs.
		applet=caller;
		ValorInicialParametros();
		RegisterPins(grid, x, y);
	}

	//----------------------------------------------------------------------------
	//Método que sirve para duplicar esta pieza
	public IPAlgorithm Copy(int x, int y)
	{
	  return new ImagenPractica1(this, x,y);
	}
  //----------------------------------------------------------------------------
	public boolean SimulateSetUp()
	{
		Image LeimosImagen=null;
		//La imagen se carga desde el directorio de la práctica; las 12 primeras
		//están en formato jpg y el resto en gif
		try
		{
			//Si se ejecuta como aplicación
			if(applet.aplicacion)
			{
			  // Indexes 0 to 11 load a .jpg and higher ones a .gif; for example, index 11 gives
			  // ruido_10.jpg and index 12 gives ruido_11.gif.
			  if(choice_activo[0]<12)
					LeimosImagen=Toolkit.getDefaultToolkit().getImage(new URL("file:///" + applet.titereLocation +
						  	 		 "/practicas/imagenes/practica1/" + choice_id[choice_activo[0]]+ ".jpg"));
				else
				  LeimosImagen=Toolkit.getDefaultToolkit().getImage(new URL("file:///" + applet.titereLocation +
						  	 		 "/practicas/imagenes/practica1/" + choice_id[choice_activo[0]]+ ".gif"));
      		}
			//Si ejecutamos la applet desde el navegador
			else
			{
			  if(choice_activo[0]<12)
				LeimosImagen=applet.getImage(applet.getDocumentBase(),
								   		  "./practicas/imagenes/practica1/" + choice_id[choice_activo[0]]+ ".jpg");
				else
				  LeimosImagen=applet.getImage(applet.getDocumentBase(),
								   		  "./practicas/imagenes/practica1/" + choice_id[choice_activo[0]]+ ".gif");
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
		// Blocks until the image has finished loading or has failed; an interruption is ignored
		// and the error check below still runs.
		try {tracker.waitForID(0);} catch (InterruptedException e){;}

		// On a load error a dialog is shown and false is returned before w, h or any pixel buffer
		// is changed.
		if (tracker.isErrorID(0)) { String botones[] = {"OK"}; new SimpleDialog(applet.frame, "ERROR", "Error al acceder a la imagen", botones, 1, 0, 0, 1); return false; }
		// The size is read only after the tracker has finished, so the width and height are
		// already known here.
		w = LeimosImagen.getWidth(applet);
		h = LeimosImagen.getHeight(applet);
		int imagen_palabras[] = new int[w*h];

		//Leer la imagen como array de enteros
		PixelGrabber pg = new PixelGrabber(LeimosImagen,0,0,w,h,
									                     imagen_palabras,0,w);

		// With offset 0 and scansize w, pixel (x,y) is stored at y*w+x in the default 0xAARRGGBB
		// form; if the wait is interrupted, false is returned.
		try { pg.grabPixels(); }
		catch (InterruptedException e){ return false;}

		//Comprobamos si la imagen es B/N o a color y realizamos las conversiones
		//a  array de caracteres oportunas.
		if(CheckColor(imagen_palabras, w,h))
		{
			// tipoImagen 0 marks a colour result and 1 a grey one. Each call replaces only one of
			// imagenColor or imagenBN.
			tipoImagen=0;
			imagenColor=ConvertColorArray(imagen_palabras,w, h);
		}
		else
		{
			tipoImagen=1;
			imagenBN=ConvertBNArray(imagen_palabras,w, h);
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

		// This count sets the size of choice_id and the number of menu entries, so it must equal
		// the number of names assigned below (0 to 41).
		choice_elem = 42;

		choice_elem_cada_menu = new int[choice_param];
		choice_elem_cada_menu[0]=choice_elem;

		choice_id=new String[choice_elem];

		choice_id[0] = "inicial";
        choice_id[1] = "bordes";
		choice_id[2] = "ruido_1";
        choice_id[3] = "ruido_2";
		choice_id[4] = "ruido_3";
        choice_id[5] = "ruido_4";
    	choice_id[6] = "ruido_5";
        choice_id[7] = "ruido_6";
		choice_id[8] = "ruido_7";
        choice_id[9] = "ruido_8";
		choice_id[10] = "ruido_9";
        choice_id[11] = "ruido_10";
        choice_id[12] = "ruido_11";
        choice_id[13] = "ruido_12";
        choice_id[14] = "Cuad_i";
        choice_id[15] = "Cuad_b";
        choice_id[16] = "Cuad_1";
        choice_id[17] = "Cuad_2";
        choice_id[18] = "Cuad_3";
        choice_id[19] = "Cuad_4";
        choice_id[20] = "Cuad_5";
        choice_id[21] = "Cuad_6";
        choice_id[22] = "Cuad_7";
        choice_id[23] = "Cuad_8";
        choice_id[24] = "Cuad_9";
        choice_id[25] = "Cuad_10";
        choice_id[26] = "C5_mat";
        choice_id[27] = "C5_mca";
        choice_id[28] = "C5_mg";
        choice_id[29] = "C5_pm";
        choice_id[30] = "C6_mat";
        choice_id[31] = "C6_mca";
        choice_id[32] = "C6_mg";
        choice_id[33] = "C6_pm";
        choice_id[34] = "R5_mat";
        choice_id[35] = "R5_mca";
        choice_id[36] = "R5_mg";
        choice_id[37] = "R5_pm";
        choice_id[38] = "R6_mat";
        choice_id[39] = "R6_mca";
        choice_id[40] = "R6_mg";
        choice_id[41] = "R6_pm";

		//Por defecto
		choice_activo = new int[choice_param];
		// The default selection is index 0, "inicial".
		choice_activo[0]=0;
	}
	//--------------------------------------------------------------------------
	public void readAlgorithmValues(Vector values)
	{
	    // A value is taken only when the vector holds exactly one element. It is read as a Double
	    // and truncated, so 3.0 selects index 3, "ruido_2".
	    if(values.size()==1)
	      choice_activo[0]=((Double)values.elementAt(0)).intValue();
	}
	//--------------------------------------------------------------------------
	public String saveAlgorithmValues()
	{
	  	StringBuffer sbuf = new StringBuffer();
  		// Index 5, for example, is written as " param 5" followed by a newline.
  		sbuf.append(" param " + choice_activo[0] +"\n");
      	return sbuf.toString();
	}

	//--------------------------------------------------------------------------

// ----------------------------------------------------------------------------
}
