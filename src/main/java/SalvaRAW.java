import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Vector;

// guarda la imagen de entrada en un fichero .raw (byte a byte, sin cabeceras)
 
class SalvaRAW extends IPAlgorithm {
 
  String saveFileDirectory=null;
  String saveFileName=null;
  boolean color=false;
  /**
   * These values equal the positions of the two entries in choice_id, so choice_activo[0] selects
   * the layout directly.
   */
  int TIPO_COLOR_PLANAR=0;
  int TIPO_COLOR_ENTRELAZADO=1;

 public SalvaRAW(IPAlgorithm obj, int _x, int _y) {
    super(obj,_x,_y);
    }
 
 public SalvaRAW(Pin[][] _Pin, int xi, int yi,Titere applet) {
    super(applet,xi,yi,8,6,2,0,4,5,1,0);
    setName("SalvaRAW");
    CreaPinsEntrada(1);
    DefineTipoImagen(0);
    ValorInicialParametros();
    RegisterPins(_Pin, xi, yi);
    }

 public IPAlgorithm Copy(int _x, int _y)
    {
    return new SalvaRAW(this, _x,_y);
    }

  public boolean SimulateSetUp() {
// pide la imagen de entrada y la guarda en el fichero
    w=IPin[0].tempWire.ConnComps1.w;
    h=IPin[0].tempWire.ConnComps1.h;
    // The layout choice is read for every image but only affects colour images.
    int tipoColor=choice_activo[0];
// pedimos la imagen de entrada
    if (IPin[0].tempWire.ConnComps1.tipoImagen==0) {
// imagen de tipo imagencolor
      tipoImagen=0;
      imagenColor=CopyColorArray(IPin[0].tempWire.ConnComps1.imagenColor,w,h);
      color=true;
      }
    else { 
      tipoImagen=1;
      imagenBN = CopyBNArray(IPin[0].tempWire.ConnComps1.imagenBN,w,h);
      color=false;
      }
    if (color) {
// la imagen es color
       if (!salvaRAW(imagenColor, w, h, color, tipoColor)) return false;
      } else {
      if (!salvaRAW(imagenBN, w, h, color, tipoColor)) return false;
      }

    return true;
    }

  public void ValorInicialParametros() {
    dialogoDeFicherosPlus=true;
    modoDialogoDeFicheros=1;
    cadenaDialogo="Salva imagen como RAW";
	
	choice_param=1; // numero de parametros de tipo choice
	choice_elem=2; // numero de elementos en total (la suma de lo que hay en cada menu)
	choice_elem_cada_menu=new int[choice_param]; // numero de elementos en cada uno de los parametros de tipo menu
	choice_elem_cada_menu[0]=2;
	choice_id=new String[choice_elem];
	choice_id[0]="Modo Planar (color)";
	choice_id[1]="Modo Entrelazado (color)";
	choice_activo=new int[choice_param];
	// The default index 1 is the interleaved layout.
	choice_activo[0]=1; // elemento por defecto de los menu de parametro

    }

  public void readAlgorithmValues(Vector v) {
	// The choice arrives as a Double and is truncated toward zero. A value of any other type
	// throws ClassCastException.
	if (v.size() > 0) choice_activo[0] = (int) (((Double)(v.elementAt(0))).doubleValue()); 
    if (v.size() > 1) nombreFichero = (String) (v.elementAt(1));
    if (v.size() > 2) directorioFichero = (String) (v.elementAt(2));
	// para evitar incoherencias
	if (nombreFichero!= null) {
      if (directorioFichero == null) directorioFichero="";
      File testDirectorioFichero=new File(directorioFichero);
      if (!(testDirectorioFichero.exists() && testDirectorioFichero.isDirectory())) {
        directorioFichero="";
        }
      }
    }

  public boolean salvaRAW(char[] ImagenBNEscalada, int wEscalada, int hEscalada, boolean tipo, int tipoColor) {
// guarda la imagen ImagenBNEscalada en el fichero nombreFichero, en formato RAW
// si el parametro tipo=false considera que la imagen es de nivel de gris
    int i;
// si no ha podido guardar la imagen retorna false
    if (directorioFichero!=null && nombreFichero!=null) {
      if (nombreFichero.endsWith(".*.*")) {
        // "foto.*.*" becomes "foto", and then "foto.raw" below.
        nombreFichero=nombreFichero.substring(0,nombreFichero.length()-4);
        }
      if (!nombreFichero.endsWith(".raw")) nombreFichero=nombreFichero+".raw";
      FileOutputStream os=null;
	  PrintStream ps;
      try {
		// se abre una salida a fichero
        os=new FileOutputStream(directorioFichero.concat(nombreFichero));
        // PrintStream.write does not throw IOException. Write errors only set its checkError flag.
        ps=new PrintStream(os);
        if (!tipo) {
// imagenes de un solo canal
          byte arrayBytes[] = new byte[wEscalada*hEscalada];
          // The cast keeps the low 8 bits, so values 0 to 255 are unchanged and a char of 300 is
          // written as 44.
          for (i=0; i<wEscalada*hEscalada; i++) arrayBytes[i] = (byte) ImagenBNEscalada[i];
		  ps.write(arrayBytes);
          } else {
			// A colour image gives three bytes per pixel, 3*w*h in total. A tipoColor matching
			// neither constant leaves the buffer all zeros.
			byte arrayBytes[] = new byte[wEscalada*hEscalada*3];
          // multicanal
		  if (tipoColor==TIPO_COLOR_ENTRELAZADO) {
            // Interleaved output keeps the input order: pixel 0 channels 0, 1, 2, then pixel 1,
            // and so on.
            for (i=0; i<wEscalada*hEscalada*3; i++) arrayBytes[i] = (byte) ImagenBNEscalada[i];
			}
		  if (tipoColor==TIPO_COLOR_PLANAR) {
			// color planar, es decir, primero todo el primer canal, luego el segundo y luego el tercero
			for (i=0; i<wEscalada*hEscalada; i++) arrayBytes[i] = (byte) ImagenBNEscalada[3*i];
			for (i=0; i<wEscalada*hEscalada; i++) arrayBytes[i+wEscalada*hEscalada] = (byte) ImagenBNEscalada[3*i+1];
			for (i=0; i<wEscalada*hEscalada; i++) arrayBytes[i+2*wEscalada*hEscalada] = (byte)ImagenBNEscalada[3*i+2];
			}
        ps.write(arrayBytes);
          }
        if (ps.checkError()) throw new IOException("Error al escribir "+nombreFichero);
        } catch (Exception e) {
        try { if (os!=null) os.close(); } catch (Exception e2) { }
        String cadena=e.toString();
		String[] opcionesDialogo={"OK"};
        new SimpleDialog (applet.frame,
          "Salva imagen como RAW",
          cadena,
          opcionesDialogo, 1,0,0,1);
        return false;
        }
// por si se produce algún error al cerrar el fichero de salida
      try {
        // A failure on close returns false without showing a dialog.
        if (os!=null) os.close();
        } catch(Exception e) {
        return false;
        }
      return true;
      } 
    else return false;
    }
 
  public String saveAlgorithmValues() {
// algoritmo automático de salvar parámetros del algoritmo
// para que otro lo pueda cargar
	// valores enteros
    StringBuffer buffer=new StringBuffer();
	// Positions match readAlgorithmValues: choice index, file name, then the relative directory.
	buffer.append(" param "+choice_activo[0]);
	if (nombreFichero!= null) {
      buffer.append(" '"+nombreFichero+"'");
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
