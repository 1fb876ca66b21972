import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Vector;

// guarda la imagen de entrada en un fichero en formato GIF de tipo color indexado
 
class SalvaGIF extends IPAlgorithm {

  String saveFileDirectory=null;
  String saveFileName=null;
  boolean color=false;

  public SalvaGIF(IPAlgorithm obj, int _x, int _y) {
    super(obj,_x,_y);
    }
 
 public SalvaGIF(Pin[][] _Pin, int xi, int yi,Titere applet) {
    super(applet,xi,yi,8,6,2,0,4,5,1,0);
    setName("SalvaGIF");
    CreaPinsEntrada(1);
    DefineTipoImagen(1);
    ValorInicialParametros();
    RegisterPins(_Pin, xi, yi);
    }

 public IPAlgorithm Copy(int _x, int _y)
    {
    return new SalvaGIF(this, _x,_y);
    }

  public boolean SimulateSetUp() {
// pide la imagen de entrada y la guarda en el fichero
    char[] ImagenBNEscalada=null;
    char[] ImagenColorEscalada=null;
// pedimos la imagen de entrada
    w=IPin[0].tempWire.ConnComps1.w;
    h=IPin[0].tempWire.ConnComps1.h;
    if (IPin[0].tempWire.ConnComps1.tipoImagen==0) {
// imagen de tipo imagencolor
      tipoImagen=0;
      // The colour image is copied as a single channel three times as wide. The buffer therefore
      // holds 3*w*h chars, three per pixel; for w=4, h=2 that is 24 entries.
      ImagenColorEscalada=CopyBNArray(IPin[0].tempWire.ConnComps1.imagenColor,3*w,h);
      color=true;
      }
    else { 
      tipoImagen=1;
      ImagenBNEscalada = CopyBNArray(IPin[0].tempWire.ConnComps1.imagenBN,w,h);
      color=false;
      }
    if (color) {
// la imagen es color
       if (!salvaAGIF(ImagenColorEscalada, w, h, color)) return false;
      imagenColor = ImagenColorEscalada;
      } else {
      if (!salvaAGIF(ImagenBNEscalada, w, h, color)) return false;
      imagenBN = ImagenBNEscalada;
      }

    return true;
    }

  public void ValorInicialParametros() {
    dialogoDeFicheros=true;
    modoDialogoDeFicheros=1;
    cadenaDialogo="Salva imagen como GIF";
    }

  public void readAlgorithmValues(Vector v) {
    // Values are read by position, in the order saveAlgorithmValues writes them: file name first,
    // then directory.
    if (v.size() > 0) nombreFichero = (String) (v.elementAt(0)); 
    if (v.size() > 1) directorioFichero = (String) (v.elementAt(1));
	// para evitar incoherencias
	if (nombreFichero!= null) {
      if (directorioFichero == null) directorioFichero="";
      File testDirectorioFichero=new File(directorioFichero);
      // A missing directory, or a path that is not a directory, becomes the empty string. The file
      // name is then resolved against the working directory.
      if (!(testDirectorioFichero.exists() && testDirectorioFichero.isDirectory())) {
        directorioFichero="";
        }
      }
    }

  public boolean salvaAGIF(char[] ImagenBNEscalada, int wEscalada, int hEscalada, boolean tipo) {
// guarda la imagen ImagenBNEscalada en el fichero nombreFichero, en formato GIF
// si el parametro tipo=false considera que la imagen es de nivel de gris
// si no ha podido guardar la imagen retorna false
    if (applet.aplicacion) {
      if (directorioFichero==null) return false;
      if (nombreFichero==null) return false;
      // A trailing ".*.*" is cut off before the extension is checked, so "foto.*.*" becomes "foto"
      // and then "foto.gif".
      if (nombreFichero.endsWith(".*.*")) {
        nombreFichero=nombreFichero.substring(0,nombreFichero.length()-4);
        }
      System.out.println();
      // The check is case-sensitive, so "a.GIF" becomes "a.GIF.gif".
      if (!nombreFichero.endsWith(".gif")) nombreFichero=nombreFichero+".gif";
      OutputStream os=null;
      try {
        EncodeGIF encodeGIF=new EncodeGIF(wEscalada, hEscalada);
        // The conversion runs before the file is opened, so a failed conversion creates no file.
        boolean ok=encodeGIF.ToIndexedColor(ImagenBNEscalada,tipo);
        if (!ok) return false;
// se abre una salida a fichero
        os=new BufferedOutputStream(new FileOutputStream(directorioFichero.concat(nombreFichero)));
// codifica la imagen y la guarda en el stream
        encodeGIF.Write(os);
        } catch (Exception e) {
        String cadena=e.toString();
		String[] opcionesDialogo={"OK"};
        new SimpleDialog (applet.frame,
          "Salva imagen como GIF",
          cadena,
          opcionesDialogo, 1,0,0,1);
        try { if (os!=null) os.close(); } catch (Exception e2) { }
        return false;
        }
// por si se produce algún error al cerrar el fichero de salida
      try {
        if (os!=null) os.close();
        } catch(Exception e) {
        return false;
        }
      }
    return true;
    }
 
  public String saveAlgorithmValues() {
// algoritmo automático de salvar parámetros del algoritmo
// para que otro lo pueda cargar
    StringBuffer buffer=new StringBuffer();
	// Output looks like " param 'name' 'dir'". The directory is written only after a name, and as
	// a relative path.
	buffer.append(" param ");
	if (nombreFichero!= null) {
      buffer.append("'"+nombreFichero+"'");
      // valores ligados a nombreFichero
      if (directorioFichero!=null) {
        String directorio=pathRelativo(directorioFichero);
        buffer.append(" '"+directorio+"'");
		}
      }
    buffer.append("\n");
	return buffer.toString();
    }

}
