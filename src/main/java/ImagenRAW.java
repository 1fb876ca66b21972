/*
 * Loads a headerless file of raw bytes into the 8-bit buffers that the viewer shows. Each byte is
 * masked to 0..255 and stored as a char. SimulateSetUp takes width and height from int_param,
 * picks grayscale or color from choice_activo[0], allocates the matching buffer and sets
 * tipoImagen, and only then calls cargaRAW, which fills that buffer and so depends on that order.
 * readAlgorithmValues and saveAlgorithmValues use the same field order: width, height, both
 * choices, file name, directory.
 */
import java.io.DataInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Vector;

// Esta clase se encarga de cargar una imagen en formato RAW y
// convertirla al formato navegable por Titere.

class ImagenRAW extends IPAlgorithm {
  String loadFileDirectory=null, loadFileName=null;
  boolean color=false;

  public ImagenRAW(Pin grid[][], int x, int y, Titere t) {
    super(t, x, y, 8, 6, 2, 0, 4, 5, 0, 1);
    setName("ImagenRAW");
	CreaPinSalida();
	DefineTipoImagen(0);
    ValorInicialParametros();
	RegisterPins(grid, x, y);
  }

  public ImagenRAW(IPAlgorithm alg, int x, int y) {
    super(alg, x, y);
  }

  public IPAlgorithm Copy(int x, int y) {
    return new ImagenRAW(this, x, y);
  }

  /**
   * Opens the viewer on whichever buffer tipoImagen says was filled: 0 is color with three chars
   * per pixel, anything else is grayscale with one.
   */
  public void CreateImageTitereWindow() {
	if (tipoImagen == 0)
		imagenT = new ImagenTitere(ClassName, imagenColor, w, h, tipoImagen, this);
	else
		imagenT = new ImagenTitere(ClassName, imagenBN, w, h, tipoImagen, this);
  }
  
  /**
   * The buffers are reallocated on every call, so a change of size or mode takes effect here.
   */
  public boolean SimulateSetUp() {
	w = int_param[0];
	h = int_param[1];
	if (choice_activo[0] == 0) {
		tipoImagen = 1;
		imagenBN = new char [w*h];
	} else {
		tipoImagen = 0;
		imagenColor = new char [3*w*h];
	}	

	try {
      if(!cargaRAW())
		return false;
		else
		return true;
    }
    catch(Exception e) {
      return false;
    }

  }

  /**
   * Two menus of two entries share the four labels; choice_activo[0] picks entry 0 or 1 (0 is
   * grayscale) and choice_activo[1] picks entry 2 or 3 (0 is planar). Defaults are 768 by 576,
   * grayscale, interleaved.
   */
  public void ValorInicialParametros() {
    dialogoDeFicherosPlus = true;
	modoDialogoDeFicheros = 0;
	cadenaDialogo = "Carga imagen como RAW";
	int i;

    int_param = new int[2];
    int_param[0] = 768;
    int_param[1] = 576;
    int_id = new String[2];
    int_id[0] = "Ancho";
    int_id[1] = "Alto";

    choice_param = 2;
    choice_elem = 4;
    choice_elem_cada_menu = new int[choice_param];
	for (i=0; i<choice_param; i++)
		choice_elem_cada_menu[i] = 2;
    choice_id = new String[choice_elem];
	choice_id[0] = "Blanco y negro";
    choice_id[1] = "Color";
    choice_id[2] = "Modo Planar";
    choice_id[3] = "Modo Entrelazado";
    choice_activo = new int[choice_param];
    choice_activo[0] = 0;
    choice_activo[1] = 1;
  }

  public boolean cargaRAW() {
	InputStream is = null;
	byte byte_imagen;
	int i = 0;

	if(directorioFichero == null || nombreFichero == null)
      return false;
    
	if(nombreFichero.endsWith(".*.*"))
      nombreFichero = nombreFichero.substring(0, nombreFichero.length() - 4);

	DataInputStream dis=null;
	try {
		URL u = new URL("file:" + directorioFichero + nombreFichero);
		is = u.openStream();
		dis = new DataInputStream(is);
		if (tipoImagen == 0)	{
			if (choice_activo[1] == 0) {
				// modo Planar
				for (i=0; i<w*h*3; i++) {
					// readByte throws at end of file, so a file shorter than w*h (or 3*w*h)
					// samples ends in the catch below, with a dialog and false.
					byte_imagen = (byte) dis.readByte();
					// In planar order the red, green and blue planes of w*h bytes each follow one
					// another, and each byte goes to its channel slot of the interleaved buffer.
					// With w*h = 4, byte 5 lands at (5 % 4)*3 + 1 = 4, the green of pixel 1.
					if (i < w*h)
						imagenColor[i*3] = (char) (byte_imagen & 0x00ff);
					else if(i>=w*h && i < 2*w*h)
						imagenColor[(i % (w*h))*3 + 1] = (char) (byte_imagen & 0x00ff);
					else
						imagenColor[(i % (w*h))*3 + 2] = (char) (byte_imagen & 0x00ff);
				}
			} else {
				// modo Entrelazado
				for (i=0; i<w*h*3; i++) {
					byte_imagen = (byte) dis.readByte();
					imagenColor[i] = (char) (byte_imagen & 0x00ff);
				}	
			}
		}	
		else {
			// Usa 1 solo plano, sean lo que sean choice_activo[0] y choice_activo[1]
			for (i=0; i<w*h; i++) {
			   byte_imagen = (byte) dis.readByte();
			   imagenBN[i] = (char) (byte_imagen & 0x00ff);
			}
		}
	}
	catch (Exception e) {
		try { if (is != null) is.close(); } catch (Exception e2) {}
          String S = e.toString();
          String S2[] = {"OK"};

          new SimpleDialog(applet.frame,
			   "Carga imagen RAW",
			   S,
			   S2,
			   1, 0, 0, 1);
          return false;
    }
    
	try{
        if(dis != null)
          dis.close();
		return true;
	}
	catch (Exception e) {
          String S = e.toString();
          String S2[] = {"OK"};

          new SimpleDialog(applet.frame,
			   "Carga imagen RAW",
			   S,
			   S2,
			   1, 0, 0, 1);
          return false;
    }
  }

  public void readAlgorithmValues(Vector Vec) {
    // The first four elements are read as Double and truncated, and only when more than three
    // elements are present.
    if(Vec.size() > 3) {
	  int_param[0] = ((Double)Vec.elementAt(0)).intValue();
      int_param[1] = ((Double)Vec.elementAt(1)).intValue();
	  choice_activo[0] = ((Double)Vec.elementAt(2)).intValue();
	  choice_activo[1] = ((Double)Vec.elementAt(3)).intValue();
	}

    if(Vec.size() > 4)
      nombreFichero = (String)Vec.elementAt(4);
    if(Vec.size() > 5)
      directorioFichero = (String)Vec.elementAt(5);

    if(nombreFichero != null) {
      if(directorioFichero == null)
	    directorioFichero = "";

      // A directory that does not exist is replaced by the empty string; if the joined path names
      // no file, both fields are cleared and cargaRAW then returns false.
      File D = new File(directorioFichero);
      if(!D.exists() || !D.isDirectory())
	    directorioFichero = "";

      File F = new File(directorioFichero + nombreFichero);
      if(!F.exists()) {
	    nombreFichero = null;
	    directorioFichero = null;
	  }
    }
  }

  public String saveAlgorithmValues() {
    String datosAlgoritmo = " param ";
	// Gives for example " param 768 576 0 1 'a.raw' 'dir'", with the directory passed through
	// pathRelativo.
	datosAlgoritmo += int_param[0]+" "+int_param[1]+" "+choice_activo[0]+" "+choice_activo[1];
    if(nombreFichero != null) {
      datosAlgoritmo += " '" + nombreFichero + "'";
      if(directorioFichero != null) {
	    String relativo = pathRelativo(directorioFichero);
	    datosAlgoritmo += " '" + relativo + "'";
      }
    }

    datosAlgoritmo += "\n";
    return datosAlgoritmo;
  }
}
