import java.io.File;
import java.io.FileOutputStream;
import java.util.Vector;

// guarda la imagen de entrada en un fichero en formato JPEG
 
class SalvaJPEG extends IPAlgorithm {

  String saveFileDirectory=null;
  String saveFileName=null;
  boolean color=false;

  public SalvaJPEG(IPAlgorithm obj, int _x, int _y) {
    super(obj,_x,_y);
    }
 
 public SalvaJPEG(Pin[][] _Pin, int xi, int yi,Titere applet) {
    super(applet,xi,yi,8,6,2,0,4,5,1,0);
    setName("SalvaJPEG");
    CreaPinsEntrada(1);
    DefineTipoImagen(0);
    ValorInicialParametros();
    RegisterPins(_Pin, xi, yi);
    }

 public IPAlgorithm Copy(int _x, int _y)
    {
    return new SalvaJPEG(this, _x,_y);
    }

  public boolean SimulateSetUp() {
// fichero parametros:
// calidad de compresion
// nombre fichero jpg de salida
// pide la imagen de entrada y la guarda en el fichero
    char[] ImagenBNEscalada=null;
    char[] ImagenColorEscalada=null;
// pedimos la imagen de entrada
    w=IPin[0].tempWire.ConnComps1.w;
    h=IPin[0].tempWire.ConnComps1.h;
    if (IPin[0].tempWire.ConnComps1.tipoImagen==0) {
// imagen de tipo imagencolor
      tipoImagen=0;
      // The colour image is copied as a single channel 3*w wide, giving 3*w*h chars with three
      // consecutive values per pixel.
      ImagenColorEscalada=CopyBNArray(IPin[0].tempWire.ConnComps1.imagenColor,3*w,h);
      color=true;
      }
    else { 
      tipoImagen=1;
      ImagenBNEscalada = CopyBNArray(IPin[0].tempWire.ConnComps1.imagenBN,w,h);
      color=false;
      }
    if (color) {
// la imagen es Color
      if (!salvaAJPEG(ImagenColorEscalada, w, h, color)) return false;
      imagenColor = ImagenColorEscalada;
      } else {
// la imagen es de nivel de gris
      if (!salvaAJPEG(ImagenBNEscalada, w, h, color)) return false;
      imagenBN = ImagenBNEscalada;
      }
    return true;
    }

  public void ValorInicialParametros() {
    dialogoDeFicherosPlus=true;
    modoDialogoDeFicheros=1;
    cadenaDialogo="Salva imagen como JPEG";
	int_param=new int[1];
	// calidad del jpg: a menor calidad, archivo más reducido
	int_param[0]=100;
	int_id=new String[1];
	int_id[0]="calidad";
	}

  public void readAlgorithmValues(Vector v) {
    // The quality arrives as a Double and is truncated toward zero, so 85.9 becomes 85. A value of
    // any other type throws ClassCastException.
    if (v.size() > 0) int_param[0] = (int) (((Double)(v.elementAt(0))).doubleValue()); 
    // Positions match saveAlgorithmValues: quality, file name, directory.
    if (v.size() > 1) nombreFichero = (String) (v.elementAt(1));
    if (v.size() > 2) directorioFichero = (String) (v.elementAt(2));
	// para evitar incoherencias
	if (nombreFichero!= null) {
      if (directorioFichero == null) directorioFichero="";
      File testDirectorioFichero=new File(directorioFichero);
      // A missing directory, or a path that is not a directory, becomes the empty string, so the
      // name is resolved against the working directory.
      if (!(testDirectorioFichero.exists() && testDirectorioFichero.isDirectory())) {
        directorioFichero="";
        }
      }
    }

  public boolean salvaAJPEG(char[] ImagenBNEscalada, int wEscalada, int hEscalada, boolean tipo) {
// guarda la imagen ImagenBNEscalada en el fichero nombreFichero, en formato JPEG
// si el parametro tipo=false considera que la imagen es de nivel de gris
// si no ha podido guardar la imagen retorna false
// 100%: calidad máxima (tamaño archivo más grande)
    int defectoTipoCompresion=100;
    int tipoCompresion=int_param[0];
    // Outside application mode nothing is written and the method still returns true.
    if (applet.aplicacion) {
      if (directorioFichero==null) return false;
      if (nombreFichero==null) return false;
      // "foto.*.*" becomes "foto", and then "foto.jpg" below.
      if (nombreFichero.endsWith(".*.*")) {
        nombreFichero=nombreFichero.substring(0,nombreFichero.length()-4);
        }
      // Both ".jpg" and ".jpeg" are kept as they are. The check is case-sensitive, so "a.JPG"
      // becomes "a.JPG.jpg".
      if (!(nombreFichero.endsWith(".jpg") || nombreFichero.endsWith(".jpeg"))) nombreFichero=nombreFichero+".jpg";
      FileOutputStream out=null;
      try {
// se abre una salida a fichero
        out=new FileOutputStream(directorioFichero.concat(nombreFichero));
        EncodeJPEG encodeJPEG = new EncodeJPEG(ImagenBNEscalada, tipoCompresion, out, tipo, wEscalada, hEscalada);
// codifica la imagen y la guarda en el stream
        encodeJPEG.Compress(out);
        } catch (Exception e) {
        try { if (out!=null) out.close(); } catch (Exception e2) { }
        String cadena=e.toString();
		String[] opcionesDialogo={"OK"};
        new SimpleDialog (applet.frame,
          "Salva imagen como JPEG",
          cadena,
          opcionesDialogo, 1,0,0,1);
        return false;
        }
// por si se produce algún error al cerrar el fichero de salida
      try {
        // A failure on close returns false without showing a dialog.
        if (out!=null) out.close();
        } catch(Exception e) {
        return false;
        }
      }
    return true;
    }
 
  public String saveAlgorithmValues() {
// algoritmo automático de salvar parámetros del algoritmo
// para que otro lo pueda cargar
	// valores enteros
    StringBuffer buffer=new StringBuffer();
	// The quality is always written, even without a file name, so readAlgorithmValues finds it at
	// position 0.
	buffer.append(" param "+int_param[0]);
    if (nombreFichero!= null) {
      // valores ligados a nombreFichero
      buffer.append(" '"+nombreFichero+"'");
      if (directorioFichero!=null) {
        String directorio=pathRelativo(directorioFichero);
        buffer.append(" '"+directorio+"'");
		}
      }
    buffer.append("\n");
	return buffer.toString();
    }

}
