import java.awt.BorderLayout;
import java.awt.Event;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Vector;

/**
 * Ventana principal del entorno: barra de botones (ControlPanel) arriba, esquema (SchematicPanel)
 * en el centro y barra de status (StatusPanel) abajo, con los menus. Crea los tres paneles y los
 * deja en el applet. Hace ademas la carga y el salvado de esquemas y los dialogos de ficheros.
 */
class TitereFrame extends Frame {
  Titere applet;
  MenuItem CutMenuItem, CopyMenuItem, PasteMenuItem;
  // Dialogos de confirmacion abiertos (null si no hay ninguno)
  SimpleDialog NewDialog = null, OpenDialog = null, OpenExampleDialog = null, OpenPracticaDialog = null;
  String ExampleFileName = null;
  Vector Menus = new Vector();
  Vector NombresAlgoritmos = new Vector();

  static final int Practicas[] = {1, 2, 3, 4, 5, 6, 7, 8, 9, 16, 23, 24, 27};

  // Un menu por cada cabecera de Titere.addComponent(String); el primer elemento es el titulo
  static final String Algoritmos[][] = {
    {"Entrada e imagenes", "ImagenCamara", "ImgJpegGif", "ImagenRAW", "ImagenCte", "ImagenCteCircular",
     "ImagenEjemploBN", "ImagenEjemploColor", "ImagenEjemplo", "ImagenPractica1", "ImagenPractica2",
     "ImagenPractica3", "ImagenPractica4", "ImagenPractica5", "ImagenPractica6", "ImagenPractica7",
     "ImagenPractica8", "ImagenPractica9", "ImagenPractica16", "ImagenPractica23", "ImagenPractica24",
     "ImagenPractica27"},
    {"Salida e imagenes", "SalvaRAW", "SalvaJPEG", "SalvaGIF"},
    {"Color", "Histograma", "ColorScattergram", "Seleccion", "AreaInteres", "FocoInteres", "Zoom",
     "GirarImagen", "Expansion2x2", "Reduccion2x2", "Muestreo2x2", "CopiarArea", "LeeDeBuff", "GuardaEnBuff"},
    {"Preprocesado", "RaizCuadrada", "Cuadrado", "Ecualizacion", "Stretching", "Sharpening"},
    {"Ruido", "Aleatorio", "RGaussiano"},
    {"Filtrado: operadores lineales", "Media", "MedGeometrica", "MedArmonica", "MedContraArm",
     "AlfaMediaRec", "MediaRecModif"},
    {"Filtrado: operadores no lineales", "PuntoMedio", "Mediana", "MedianaPonderada"},
    {"Filtrado: kernels predefinidos", "Gaussiana"},
    {"Morfologia", "Dilatacion", "Erosion", "Opening", "Closing", "HitOrMiss", "Adelgazamiento",
     "Podamiento", "DistanciaBorde"},
    {"Umbralizacion", "Umbralizacion", "UmbralizacionBinivel", "UmbrHisteresis", "UmbralizacionLocal",
     "ConcavidadPonderada", "Concavidad", "Otsu", "Momento", "Entropia", "DivisionUnion", "OtsuMulti", "Kmedias"},
    {"Deteccion de bordes", "Sobel", "Prewitt", "Horizontal", "Vertical", "Diagonal", "Argumento",
     "Roberts", "Laplaciana", "NMS", "LapGaussiana", "Susan"},
    {"Procesados binarios de imagenes globales", "AritmeticoCte", "Inversa", "DesplazaImagen",
     "Convolucion", "Suma", "Diferencia", "Multiplica", "Maximo", "Minimo", "OR", "AND", "Composicion",
     "ComparaBordes", "ErrorCuadratico"},
    {"Transformaciones globales", "BrilloContraste", "Nitidez", "Estadisticos", "Blobs", "Etiquetado",
     "DetecTransicion", "EsquinasHarris", "DetecEsquina", "EsquinasHarrisSub", "CalculoCDG", "FourierDir",
     "FourierInv", "Multiplica3Bytes", "CompararFirma", "EstadisticosFourier", "Marr", "ZeroCrossing",
     "MapaDisparidad", "MatrizFundamental", "CargaFicheroCalib", "GuardaFicheroCalib", "Correlacion",
     "BinarizarManchasSol", "NumeroWolf"},
    {"Operaciones entre canales de color", "ConvertirBN", "UneCanales", "SeparaCanales", "RGBaHSI",
     "HSIaRGB", "RGBaHSV", "HSVaRGB", "RGBaHLS", "HLSaRGB", "RGBaCY", "CYaRGB", "RGBaLAB", "LABaRGB",
     "RGBaLCrHue", "LCrHueaRGB", "AdaptarCanalHue", "Overlay", "ColorMetalo", "ColorDisparidad",
     "AlargaFactor", "EcualizaFactor", "Homogeniza", "BlancoFrontal", "BlancoContraluz"},
    {"Color vectorial", "AleatorioColor", "RGaussianoColor", "FiltroVectorial", "MorfologiaVectorial",
     "ProyeccionRecta", "SobelColor", "TensorColor", "AritmeticoCteColor", "InversaColor", "SumaColor",
     "DiferenciaColor", "MultiplicaColor", "MaximoColor", "MinimoColor", "ANDColor", "ORColor",
     "ErrorCuadraticoColor"},
    {"Proyecto", "Algoritmo1", "Algoritmo2", "Algoritmo3", "Algoritmo4", "Algoritmo5", "Algoritmo6",
     "Algoritmo7", "Algoritmo8", "Algoritmo9", "Algoritmo10"}
  };

  public TitereFrame(Titere applet) {
    super("Proyecto Titere");
    this.applet = applet;
    applet.MySchematicPanel = new SchematicPanel(applet);
    applet.MyStatusPanel = new StatusPanel(applet);
    applet.MyControlPanel = new ControlPanel(applet);
    setLayout(new BorderLayout());
    add("North", applet.MyControlPanel);
    add("Center", applet.MySchematicPanel);
    add("South", applet.MyStatusPanel);

    MenuBar barra = new MenuBar();
    Menu m = NuevoMenu(barra, "Archivo");
    m.add("Nuevo");
    m.add("Abrir");
    m.add("Guardar");
    m.addSeparator();
    m.add("Abrir ejemplo");
    Menu p = new Menu("Practicas");
    for (int i = 0; i < Practicas.length; i++)
      p.add("Practica " + Practicas[i]);
    m.add(p);
    if (!applet.aplicacion) {
      m.addSeparator();
      m.add("Mandar correo");
    }
    m = NuevoMenu(barra, "Edicion");
    m.add(CutMenuItem = new MenuItem("Cortar"));
    m.add(CopyMenuItem = new MenuItem("Copiar"));
    m.add(PasteMenuItem = new MenuItem("Pegar"));
    m.add("Seleccionar todo");
    // Cortar, Copiar y Pegar siguen a la seleccion (SchematicPanel)
    CutMenuItem.disable();
    CopyMenuItem.disable();
    PasteMenuItem.disable();
    m = NuevoMenu(barra, "Ejecutar");
    m.add("Ejecutar esquema");
    m = NuevoMenu(barra, "Ver");
    m.add("Consola");
    m.add("Reconocimiento");
    m.add("Estado del buffer");
    m.add("Liberar memoria");
    m = NuevoMenu(barra, "Algoritmos");
    m.add("Conexion");
    NombresAlgoritmos.addElement("Conexion");
    for (int i = 0; i < Algoritmos.length; i++) {
      Menu s = new Menu(Algoritmos[i][0]);
      for (int j = 1; j < Algoritmos[i].length; j++) {
        // La camara esta en el servidor: solo como applet
        if (applet.aplicacion && Algoritmos[i][j].equals("ImagenCamara"))
          continue;
        s.add(Algoritmos[i][j]);
        NombresAlgoritmos.addElement(Algoritmos[i][j]);
      }
      m.add(s);
    }
    m = NuevoMenu(barra, "Ayuda");
    m.add("Ayuda");
    barra.setHelpMenu(m);
    setMenuBar(barra);

    if (applet.MySchematic != null)
      PonTitulo();
    resize(720, 520);
    show();
  }

  // El titulo lleva el nombre del esquema actual
  void PonTitulo() {
    setTitle("Proyecto Titere [" + (applet.MySchematic.FileName == null ? "sin titulo" : applet.MySchematic.FileName) + "]");
  }

  // Los menus nacen deshabilitados hasta que el entorno esta preparado (EnableAllMenus)
  Menu NuevoMenu(MenuBar barra, String titulo) {
    Menu m = new Menu(titulo);
    m.disable();
    Menus.addElement(m);
    barra.add(m);
    return m;
  }

  /**
   * Habilita los menus y muestra la consola, solo cuando el hilo de Titere ha terminado de preparar
   * el entorno (consola, buffer, esquema); antes no hace nada.
   */
  void EnableAllMenus() {
    if (!applet.primeraVezHecho)
      return;
    for (int i = 0; i < Menus.size(); i++)
      ((Menu)Menus.elementAt(i)).enable();
    if (!applet.consolaVisible)
      applet.UserWantsViewConsole();
    applet.StatusMessage("Titere inicializado. Seleccione un algoritmo.");
  }

  public boolean action(Event evt, Object arg) {
    if (!(evt.target instanceof MenuItem))
      return false;
    String label = (String)arg;
    if (NombresAlgoritmos.contains(label) || label.equals("Seleccionar todo")) {
      // En modo ayuda el menu de un algoritmo, o Seleccionar todo, muestra su ayuda
      if (applet.HelpWanted) {
        new HelpDialog(this, label);
        applet.UserWantsPointer();
      } else if (label.equals("Seleccionar todo"))
        applet.MySchematicPanel.SelectAll();
      else
        applet.addComponent(label);
    }
    else if (label.equals("Nuevo")) applet.UserWantsNewSchematic();
    else if (label.equals("Abrir")) applet.UserWantsOpenSchematic();
    else if (label.equals("Guardar")) applet.UserWantsSaveSchematic();
    else if (label.equals("Abrir ejemplo")) applet.UserWantsOpenExample();
    else if (label.startsWith("Practica ")) applet.UserWantsOpenPractica(Integer.parseInt(label.substring(9)));
    else if (label.equals("Mandar correo")) applet.UserWantsSendMail();
    else if (label.equals("Cortar")) applet.UserWantsCutSchematic();
    else if (label.equals("Copiar")) applet.UserWantsCopySchematic();
    else if (label.equals("Pegar")) applet.UserWantsPasteSchematic();
    else if (label.equals("Ejecutar esquema")) applet.UserWantsRunSchematic();
    else if (label.equals("Consola")) applet.UserWantsViewConsole();
    else if (label.equals("Reconocimiento")) applet.UserWantsViewRecognitionPanel();
    else if (label.equals("Estado del buffer")) applet.UserWantsReadImageBuffer();
    else if (label.equals("Liberar memoria")) applet.UserWantsFreeMemory();
    else if (label.equals("Ayuda")) applet.UserWantsHelp();
    return true;
  }

  public boolean handleEvent(Event evt) {
    if (evt.id == Event.WINDOW_DESTROY) {
      applet.destroyFrame();
      return true;
    }
    return super.handleEvent(evt);
  }

  /**
   * Respuesta de un SimpleDialog de confirmacion (boton 0 es OK). El campo del dialogo vuelve a
   * null con cualquier respuesta.
   */
  void RespuestaDialogo(int id, int boton) {
    Schematic viejo = applet.MySchematic;
    if (id == 2) {
      NewDialog = null;
      if (boton == 0) {
        viejo.Modified = false;
        applet.UserWantsNewSchematic();
      }
    } else if (id == 3) {
      OpenDialog = null;
      if (boton == 0) {
        viejo.Modified = false;
        applet.UserWantsOpenSchematic();
        // Si no se ha cargado otro esquema se conservan los cambios
        if (applet.MySchematic == viejo)
          viejo.Modified = true;
      }
    } else if (id == 8) {
      OpenExampleDialog = null;
      if (boton == 0)
        LoadExample(ExampleFileName);
      ExampleFileName = null;
    } else if (id == 9) {
      OpenPracticaDialog = null;
      if (boton == 0)
        LoadPractica(applet.PracticaFileName);
    }
    applet.UserWantsPointer();
  }

  void LoadExample(String nombre) {
    CargaEsquema(nombre, null, "Cargar ejemplo");
  }

  void LoadPractica(String nombre) {
    CargaEsquema(nombre, null, "Cargar practica");
  }

  // Lo llama LeerFicheroFrame (applet) con el fichero del usuario en el servidor
  void LoadFile(String nombre) {
    CargaEsquema(nombre, applet.directorio, "Carga entorno");
  }

  /**
   * Carga el esquema de nombre relativo al directorio de Titere (aplicacion) o a la pagina
   * (applet). Un FileDir null hace que Guardar pida un nombre.
   */
  void CargaEsquema(String nombre, String dir, String titulo) {
    InputStream in;
    try {
      in = applet.abreFichero(nombre);
    } catch (Exception e) {
      Error(titulo, e);
      return;
    }
    applet.MySchematic = LeeEsquema(applet.PinGrid, in, titulo, dir, nombre.substring(nombre.lastIndexOf('/') + 1));
    PonTitulo();
    applet.MySchematicPanel.repaint();
  }

  /**
   * Quita el esquema actual (ventanas de sus bloques y pines de la malla) y lee el nuevo, con el
   * directorio y nombre dados. Si el fichero no es valido queda un esquema vacio y sin nombre.
   */
  Schematic LeeEsquema(Pin grid[][], InputStream in, String titulo, String dir, String nombre) {
    CierraVentanas();
    applet.MySchematicPanel.SelectSchematic.RemoveAllComponents();
    applet.MySchematic.DestroyComponents(grid);
    try {
      Schematic s = new Schematic(grid, in, applet);
      s.FileDir = dir;
      s.FileName = nombre;
      return s;
    } catch (Exception e) {
      Error(titulo, e);
      return new Schematic(applet);
    }
  }

  // Cierra las ventanas de parametros y resultados de los bloques del esquema actual
  void CierraVentanas() {
    for (int i = 0; i < applet.MySchematic.Components.size(); i++) {
      IPAlgorithm bloque = (IPAlgorithm)applet.MySchematic.Components.elementAt(i);
      bloque.visualizaResultados = false;
      bloque.ParameterWindow = false;
      if (bloque.imagenT != null) { bloque.imagenT.visible = false; bloque.imagenT.dispose(); }
      if (bloque.histoT != null) { bloque.histoT.visible = false; bloque.histoT.dispose(); }
      if (bloque.textoT != null) { bloque.textoT.visible = false; bloque.textoT.dispose(); }
      if (bloque.ventana != null) { bloque.visualizaParametros = false; bloque.ventana.cerrar(); }
    }
  }

  void Error(String titulo, Exception e) {
    String ops[] = {"OK"};
    new SimpleDialog(this, titulo, e.toString(), ops, 1, 0, 0, 1);
  }

  // Aplicacion: pide el fichero y devuelve el esquema leido, o null si el usuario cancela
  Schematic DoFileOpenDialog(Pin grid[][], String titulo) {
    FileDialog fd = new FileDialog(this, titulo, FileDialog.LOAD);
    fd.show();
    if (fd.getFile() == null)
      return null;
    InputStream in;
    try {
      in = new FileInputStream(fd.getDirectory() + fd.getFile());
    } catch (Exception e) {
      Error(titulo, e);
      return null;
    }
    return LeeEsquema(grid, in, titulo, fd.getDirectory(), fd.getFile());
  }

  // Aplicacion: guarda el esquema, pidiendo antes el nombre si preguntaNombre
  void DoFileSaveDialog(Schematic s, boolean preguntaNombre, String titulo) {
    if (preguntaNombre) {
      FileDialog fd = new FileDialog(this, titulo, FileDialog.SAVE);
      fd.show();
      if (fd.getFile() == null)
        return;
      String nombre = fd.getFile();
      if (nombre.endsWith(".*.*"))
        nombre = nombre.substring(0, nombre.length() - 4);
      if (nombre.indexOf('.') < 0)
        nombre = nombre + ".sim";
      s.FileDir = fd.getDirectory();
      s.FileName = nombre;
    }
    try {
      s.Save(new FileOutputStream(s.FileDir + s.FileName));
      s.Modified = false;
    } catch (Exception e) {
      Error(titulo, e);
    }
  }

  // Applet: los ficheros del usuario en el servidor (usuario ya validado)
  void DoFileOpenDialog() {
    if (!applet.ventanaEscrituraVisible)
      new LeerFicheroFrame(applet, applet.directorio);
  }

  void DoFileSaveDialog() {
    if (!applet.ventanaEscrituraVisible)
      new WriteToServer(applet, 4);
  }

  void DoMailSendDialog() {
    if (!applet.ventanaEscrituraVisible)
      new MandaCorreo(applet);
  }

  /**
   * Dialogo de fichero de un bloque (ImgJpegGif, ImagenRAW, Salva*). Se llama desde el hilo de
   * Titere cuando un bloque lo pide con dialogoArchivo. El fichero elegido se usa en la siguiente
   * ejecucion. Sin operaciones locales de ficheros (parametro fileop) no se abre.
   */
  void DoViewFileDialog(IPAlgorithm alg) {
    applet.dialogoArchivo = false;
    applet.algoritmoDialogo = null;
    alg.visualizaParametros = false;
    applet.ventanaParametrosVisible();
    if (!applet.EnableFileOperations) {
      applet.StatusMessage("Operaciones con ficheros locales no permitidas");
      return;
    }
    FileDialog fd = new FileDialog(this, alg.cadenaDialogo, alg.modoDialogoDeFicheros);
    if (alg.directorioFichero != null && alg.directorioFichero.length() > 0)
      fd.setDirectory(alg.directorioFichero);
    fd.show();
    if (fd.getFile() == null)
      return;
    alg.directorioFichero = fd.getDirectory();
    alg.nombreFichero = fd.getFile();
    alg.conservaImagen(false);
    applet.MySchematic.Modified = true;
    applet.MySchematicPanel.repaint();
  }
}
