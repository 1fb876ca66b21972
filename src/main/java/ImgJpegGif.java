/*
 * Loads a JPEG or GIF through the AWT Toolkit into the same 8-bit buffers the RAW loader fills,
 * taking width and height from the decoded image. cargaJpegGif waits on a MediaTracker until
 * decoding ends and grabs the pixels as ints with PixelGrabber. CheckColor then chooses the
 * three-channel color buffer (tipoImagen 0) or the one-channel gray buffer (tipoImagen 1). Each
 * failing step shows an error dialog and returns false. Only the file name and directory are saved
 * and restored.
 */
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.image.PixelGrabber;
import java.io.File;
import java.io.IOException;
import java.util.Vector;

// Esta clase se encarga de cargar una imagen en formato Jpeg o Gif y
// convertirla al formato navegable por Titere.

class ImgJpegGif extends IPAlgorithm {
  boolean color=false;

  public ImgJpegGif(Pin grid[][], int x, int y, Titere t) {
    super(t, x, y, 8, 6, 2, 0, 4, 5, 0, 1);
    setName("ImgJpegGif");
	CreaPinSalida();
	DefineTipoImagen(0);
    ValorInicialParametros();
	RegisterPins(grid, x, y);
  }

  public ImgJpegGif(IPAlgorithm alg, int x, int y) {
    super(alg, x, y);
  }

  public IPAlgorithm Copy(int x, int y) {
    return new ImgJpegGif(this, x, y);
  }

  public boolean SimulateSetUp() {
    try {
      if(!cargaJpegGif())
		return false;
	  else
		return true;
    }
    catch(Exception e) {
      return false;
    }

  }

  public void ValorInicialParametros() {
    // There are no numeric or menu parameters; only the file dialog is set up.
    dialogoDeFicheros = true;
	modoDialogoDeFicheros = 0;
	cadenaDialogo = "Carga imagen como JPEG o GIF";
  }

  public boolean cargaJpegGif() throws IOException, FileFormatException{
	if(directorioFichero == null || nombreFichero == null)
      return false;
    
	if(nombreFichero.endsWith(".*.*"))
      nombreFichero = nombreFichero.substring(0, nombreFichero.length() - 4);

	Toolkit toolkit = Toolkit.getDefaultToolkit();
	Image imagen = null;
	try {
		imagen = toolkit.getImage(directorioFichero + nombreFichero);
	}
	catch (Exception e) {
		String [] boton = {"OK"};
		new SimpleDialog(applet.frame, "ERROR", "Error al acceder a la imagen", boton, 1, 0, 0, 1);
		return false;
	}

	MediaTracker mt = new MediaTracker(applet);
	// getImage loads lazily, so a missing or unreadable file normally shows up through isErrorID
	// rather than as an exception. Waiting also makes the width and height read below available.
	mt.addImage(imagen, 0);
	try {
		mt.waitForID(0);
	}
	catch (InterruptedException e) {
		String [] boton = {"OK"};
		new SimpleDialog(applet.frame, "ERROR", "Error al acceder a la imagen", boton, 1, 0, 0, 1);
		return false;
	}
	if (mt.isErrorID(0)) {
		String [] boton = {"OK"};
		new SimpleDialog(applet.frame, "ERROR", "Error al acceder a la imagen", boton, 1, 0, 0, 1);
		return false;
	}
	w = imagen.getWidth(applet);
	h = imagen.getHeight(applet);

	int [] buffer = new int [w*h];
	// Grabs the whole image into buffer as one packed int per pixel, rows w ints apart.
	PixelGrabber pg = new PixelGrabber(imagen, 0, 0, w, h, buffer, 0, w);
	try {
		pg.grabPixels();
	} catch (InterruptedException e) {
		String [] boton = {"OK"};
		new SimpleDialog(applet.frame, "ERROR", "Error en la lectura de la imagen", boton, 1, 0, 0, 1);
		return false;
	}

	if (CheckColor(buffer, w, h)) {
		tipoImagen = 0;
		imagenColor = new char [3*w*h];
		imagenColor = ConvertColorArray(buffer, w, h);
	} else {
		tipoImagen = 1;
		imagenBN = new char [w*h];
		imagenBN = ConvertBNArray(buffer, w, h);
	}
	return true;
  }

  public void readAlgorithmValues(Vector Vec) {
    // The name sits at index 0 and the directory at index 1, the order saveAlgorithmValues writes.
    // A file that does not exist clears both, and cargaJpegGif then returns false.
    if(Vec.size() > 0)
      nombreFichero = (String)Vec.elementAt(0);
    if(Vec.size() > 1)
      directorioFichero = (String)Vec.elementAt(1);

    if(nombreFichero != null) {
      if(directorioFichero == null)
	    directorioFichero = "";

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

    if(nombreFichero != null) {
      datosAlgoritmo += "'" + nombreFichero + "'";
      if(directorioFichero != null) {
	    String relativo = pathRelativo(directorioFichero);
	    datosAlgoritmo += " '" + relativo + "'";
      }
    }

    datosAlgoritmo += "\n";
    return datosAlgoritmo;
  }
}
