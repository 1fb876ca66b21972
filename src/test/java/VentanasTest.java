import static org.junit.Assert.*;

import java.awt.*;
import java.io.File;
import java.nio.file.Files;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Los trabajos de la ventana principal, uno por prueba, como los hace el usuario. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class VentanasTest {
  static Titere t;
  /**
   * Absolute path of target ending in a separator, so file names can be appended directly; every
   * file the tests write goes here.
   */
  static final String TMP = new File("target").getAbsolutePath() + File.separator;

  @BeforeClass
  public static void arranca() {
    t = Programa.arranca();
  }

  @Before
  public void limpia() {
    // Dialogs left open by an earlier test, such as help or error windows, would otherwise be
    // found by ventana in the next test.
    for (Window w : Window.getWindows())
      if (w instanceof Dialog && w.isShowing()) w.dispose();
    // Modified is cleared before UserWantsNewSchematic so that Nuevo does not ask for
    // confirmation, which d_ shows it does when there are changes.
    Programa.enEventos(() -> { t.MySchematic.Modified = false; t.UserWantsNewSchematic(); });
  }

  // ---- lo que hace el usuario ----
  static void pulsa(Component c, String etiqueta) {
    // Posts an ACTION_EVENT whose argument is the label, and returns only after the event has been
    // handled.
    Programa.enEventos(() -> c.postEvent(new Event(c, Event.ACTION_EVENT, etiqueta)));
  }
  /**
   * Queued without waiting, for actions that block in a modal dialog; the test thread then answers
   * that dialog.
   */
  static void porDetras(Runnable r) { EventQueue.invokeLater(r); }
  /**
   * Searches nested containers depth first; the first button with exactly that label wins, and the
   * result is null if there is none.
   */
  static Button boton(Container c, String etiqueta) {
    for (Component x : c.getComponents()) {
      if (x instanceof Button && ((Button) x).getLabel().equals(etiqueta)) return (Button) x;
      if (x instanceof Container) { Button b = boton((Container) x, etiqueta); if (b != null) return b; }
    }
    return null;
  }
  static void boton(String etiqueta) { pulsa(boton(t.MyControlPanel, etiqueta), etiqueta); }
  static void responde(Window w, String etiqueta) { pulsa(boton(w, etiqueta), etiqueta); }
  /**
   * Searches submenus recursively and returns the first item with that label, in menu order.
   */
  static MenuItem item(Menu m, String etiqueta) {
    for (int i = 0; i < m.getItemCount(); i++) {
      MenuItem x = m.getItem(i);
      if (x instanceof Menu) { MenuItem y = item((Menu) x, etiqueta); if (y != null) return y; }
      else if (x.getLabel().equals(etiqueta)) return x;
    }
    return null;
  }
  /**
   * Searches every menu of the main frame's bar in order.
   */
  static MenuItem item(String etiqueta) {
    MenuBar b = t.frame.getMenuBar();
    for (int i = 0; i < b.getMenuCount(); i++) { MenuItem x = item(b.getMenu(i), etiqueta); if (x != null) return x; }
    return null;
  }
  static void menu(String etiqueta) {
    MenuItem m = item(etiqueta);
    Programa.enEventos(() -> m.postEvent(new Event(m, Event.ACTION_EVENT, etiqueta)));
  }
  /**
   * Grid cells are multiplied by 8 to get pixels, so cell (4,4) is posted at (32,32). The event
   * carries no key and no modifiers.
   */
  static void raton(int id, int cx, int cy) {
    SchematicPanel p = t.MySchematicPanel;
    Programa.enEventos(() -> p.postEvent(new Event(p, 0, id, cx * 8, cy * 8, 0, 0)));
  }
  /**
   * A press and a release on the same cell, with no drag in between.
   */
  static void clic(int cx, int cy) { raton(Event.MOUSE_DOWN, cx, cy); raton(Event.MOUSE_UP, cx, cy); }
  /** Pone el bloque desde el menu y lo arrastra a (cx,cy). */
  static IPAlgorithm pon(String nombre, int cx, int cy) {
    // The new block is grabbed at (1,2) cells inside its HitBox and dragged by the same offset, so
    // its Pos ends at (cx,cy). For example, Sobel placed at 24 has Pos.x 24, which b_ checks.
    menu(nombre);
    IPAlgorithm a = ultimo();
    int hx = a.HitBox.x + 1, hy = a.HitBox.y + 2;
    raton(Event.MOUSE_DOWN, a.Pos.x + hx, a.Pos.y + hy);
    raton(Event.MOUSE_DRAG, cx + hx, cy + hy);
    raton(Event.MOUSE_UP, cx + hx, cy + hy);
    return a;
  }
  /** Conexion de la salida de a a la entrada de b, arrastrando el raton. */
  static void une(IPAlgorithm a, IPAlgorithm b) {
    // Presses on a's right edge at the height of its first output pin, then drags to and releases
    // on b's left edge at its first input pin. Everything is in cells, relative to Pos.
    raton(Event.MOUSE_DOWN, a.Pos.x + a.Dim.width, a.Pos.y + a.OPin[0].PinPos.y);
    raton(Event.MOUSE_DRAG, b.Pos.x, b.Pos.y + b.IPin[0].PinPos.y);
    raton(Event.MOUSE_UP, b.Pos.x, b.Pos.y + b.IPin[0].PinPos.y);
  }
  /** Zona de parametros del bloque. */
  static void parametros(IPAlgorithm a) { clic(a.Pos.x + a.HitBox.x + 1, a.Pos.y + a.HitBox.y); }
  static IPAlgorithm ultimo() { return (IPAlgorithm) t.MySchematic.Components.lastElement(); }
  /**
   * Polls for up to 30 seconds for a showing Dialog or Frame with exactly that title. Any other
   * kind of window has a null title here and never matches.
   */
  static Window ventana(String titulo) {
    Window[] w = new Window[1];
    Programa.espera(() -> {
      for (Window x : Window.getWindows())
        if (x.isShowing() && titulo.equals(x instanceof Dialog ? ((Dialog) x).getTitle()
            : x instanceof Frame ? ((Frame) x).getTitle() : null)) { w[0] = x; return true; }
      return false;
    });
    return w[0];
  }
  /**
   * Treats the window's first child as a TextArea, which is how the help windows in h_ are read.
   */
  static String texto(Window w) { return ((TextArea) ((Container) w).getComponent(0)).getText(); }
  static String consola() { return ((TextArea) t.MyConsole.getComponent(0)).getText(); }
  /**
   * Help entries are "tema=text" lines in ayuda/ayuda.txt. This returns the text after the "=" of
   * the first line that starts with the topic, or null if there is none.
   */
  static String ayuda(String tema) throws Exception {
    for (String l : Files.readAllLines(new File("ayuda/ayuda.txt").toPath()))
      if (l.startsWith(tema + "=")) return l.substring(tema.length() + 1);
    return null;
  }
  static java.util.List<String> algoritmos() {
    java.util.List<String> r = new ArrayList<>();
    // Menu 4 of the bar holds the blocks. Its items and the items of its direct submenus are
    // collected, one level deep only.
    Menu m = t.frame.getMenuBar().getMenu(4);
    for (int i = 0; i < m.getItemCount(); i++) {
      MenuItem x = m.getItem(i);
      if (x instanceof Menu) for (int j = 0; j < ((Menu) x).getItemCount(); j++) r.add(((Menu) x).getItem(j).getLabel());
      else r.add(x.getLabel());
    }
    return r;
  }

  // ---- las pruebas ----

  @Test
  public void a_arranqueOcultaVisualiza() {
    assertTrue(t.frame.isShowing());
    assertTrue(t.frame.getMenuBar().getMenu(0).isEnabled());
    assertTrue(t.MyConsole.isShowing());
    assertTrue(boton(t.MyControlPanel, "Run").isEnabled());
    // Ocultar disposes of the frame and leaves t.frame null; Visualiza builds it again with its
    // menus and Run enabled.
    pulsa(t.disposeb, Titere.ocultaCadena);
    assertNull(t.frame);
    pulsa(t.displayb, Titere.visualizaCadena);
    assertTrue(t.frame.isShowing());
    assertTrue(t.frame.getMenuBar().getMenu(0).isEnabled());
    assertTrue(boton(t.MyControlPanel, "Run").isEnabled());
    assertEquals("Titere inicializado. Seleccione un algoritmo.", t.MyStatusPanel.ActMessage);
  }

  @Test
  public void b_bloquesConexionesEdicion() throws Exception {
    Set<String> nombres = new HashSet<>();
    // Every string literal compared with equals(name) in Titere.java is collected. Apart from
    // ImagenCamara, the set must be exactly the set of labels in the blocks menu.
    Matcher m = Pattern.compile("\"(\\w+)\"\\.equals\\(name\\)")
        .matcher(new String(Files.readAllBytes(new File("src/main/java/Titere.java").toPath()), "UTF-8"));
    while (m.find()) nombres.add(m.group(1));
    nombres.remove("ImagenCamara"); // solo como applet
    assertEquals(nombres, new HashSet<>(algoritmos()));
    // Each entry except Conexion adds one block whose ComponentName is the label, and each must
    // have a help line. Conexion starts wire drawing instead.
    for (String n : algoritmos())
      if (!n.equals("Conexion")) {
        menu(n);
        assertEquals(n, ultimo().ComponentName);
        assertNotNull("ayuda de " + n, ayuda(n));
      }
    // Called directly, to start the next part from an empty schematic after all the blocks just
    // added.
    limpia();
    IPAlgorithm a = pon("ImagenEjemploBN", 4, 4), b = pon("Sobel", 24, 4);
    assertEquals(24, b.Pos.x);
    menu("Conexion");
    assertTrue(t.MySchematicPanel.WireDrawing);
    une(a, b);
    Conexion c = (Conexion) ultimo();
    assertSame(a, c.ConnComps1);
    assertSame(b, c.ConnComps2);
    // Edicion y botones siguen a la seleccion
    IPAlgorithm d = pon("Media", 4, 20);
    assertTrue(t.frame.CutMenuItem.isEnabled());
    clic(100, 100);
    assertFalse(t.frame.CutMenuItem.isEnabled());
    assertFalse(boton(t.MyControlPanel, "Copiar").isEnabled());
    menu("Seleccionar todo");
    assertTrue(t.frame.CopyMenuItem.isEnabled());
    clic(100, 100);
    clic(d.Pos.x + d.HitBox.x + 1, d.Pos.y + d.HitBox.y + 2);
    boton("Copiar");
    assertTrue(t.frame.PasteMenuItem.isEnabled());
    menu("Pegar");
    assertEquals(5, t.MySchematic.size());
    boton("Cortar");
    assertEquals(4, t.MySchematic.size());
    assertFalse(t.frame.CutMenuItem.isEnabled());
  }

  @Test
  public void c_conexionPegadaCortarEjecutarGuardar() throws Exception {
    IPAlgorithm a = pon("ImagenEjemploBN", 4, 4), b = pon("Sobel", 24, 4);
    une(a, b);
    menu("Seleccionar todo");
    boton("Copiar");
    boton("Cortar");
    menu("Pegar");
    // la conexion pegada queda unida a los bloques pegados: se corta, se pega, se ejecuta y se guarda
    Conexion c = (Conexion) ultimo();
    assertSame(t.MySchematic.Components.elementAt(0), c.ConnComps1);
    assertSame(t.MySchematic.Components.elementAt(1), c.ConnComps2);
    boton("Cortar");
    assertEquals(0, t.MySchematic.size());
    menu("Pegar");
    boton("Run");
    // Element 1 is the block at the end of the pasted wire, so it processes only if the wire
    // carries the image.
    assertTrue(((IPAlgorithm) t.MySchematic.Components.elementAt(1)).ImageProcessed);
    assertTrue(t.MySchematic.Save().contains("describe component Conexion"));
    // Guardar sin nombre y cancelar no cambia el titulo
    String titulo = t.frame.getTitle();
    // Guardar blocks in its file dialog, so it is queued, and choosing no file cancels the save.
    // The button goes back to ColorNormal when the action ends, and the title does not change.
    porDetras(() -> boton("Guardar"));
    Programa.eligeFichero(TMP, null);
    Programa.espera(() -> boton(t.MyControlPanel, "Guardar").getBackground().equals(ControlPanel.ColorNormal));
    assertEquals(titulo, t.frame.getTitle());
    // arrastradas, las conexiones pegadas siguen a sus bloques: guardado y abierto, se ejecuta
    IPAlgorithm p = (IPAlgorithm) t.MySchematic.Components.elementAt(0);
    // Drags the first block 10 cells down from pon's grab point, then saves and reloads. The run
    // shows that the wire stayed attached to the moved block.
    int px = p.Pos.x + p.HitBox.x + 1, py = p.Pos.y + p.HitBox.y + 2;
    raton(Event.MOUSE_DOWN, px, py);
    raton(Event.MOUSE_DRAG, px, py + 10);
    raton(Event.MOUSE_UP, px, py + 10);
    t.MySchematic.Save(new java.io.FileOutputStream(TMP + "arrastrado.sim"));
    Programa.enEventos(() -> t.frame.LoadExample("target/arrastrado.sim"));
    boton("Run");
    assertTrue(((IPAlgorithm) t.MySchematic.Components.elementAt(1)).ImageProcessed);
  }

  @Test
  public void d_nuevoAbrirGuardar() throws Exception {
    File f = new File(TMP + "prueba.sim");
    // The old file is deleted so exists() proves this save wrote it. The typed name has no
    // extension, and the title shows prueba.sim.
    f.delete();
    pon("ImagenEjemploBN", 4, 4);
    porDetras(() -> boton("Guardar"));
    Programa.eligeFichero(TMP, "prueba");
    Programa.espera(() -> t.frame.getTitle().equals("Proyecto Titere [prueba.sim]"));
    assertTrue(f.exists());
    assertFalse(t.MySchematic.Modified);
    // con cambios, Nuevo pregunta y solo actua con OK (cerrar es Cancel)
    IPAlgorithm b = pon("Sobel", 30, 10);
    // With unsaved changes, Cancel and closing the window both keep the two blocks, while OK
    // empties the schematic.
    boton("Nuevo");
    responde(ventana("Nuevo entorno"), "Cancel");
    assertNull(t.frame.NewDialog);
    boton("Nuevo");
    Window w = ventana("Nuevo entorno");
    // WINDOW_DESTROY is the event posted when the window is closed from its title bar.
    Programa.enEventos(() -> w.postEvent(new Event(w, Event.WINDOW_DESTROY, null)));
    assertEquals(2, t.MySchematic.size());
    boton("Nuevo");
    responde(ventana("Nuevo entorno"), "OK");
    assertEquals(0, t.MySchematic.size());
    // Abrir, con cambios: pregunta, y el bloque viejo deja la malla
    b = pon("Sobel", 30, 10);
    // The grid cell under Sobel's first input holds one entry. After another file is opened it
    // must be empty, which shows the old block left the grid.
    Pin celda = t.PinGrid[b.Pos.x][b.Pos.y + b.IPin[0].PinPos.y];
    assertEquals(1, celda.GetSize());
    boton("Abrir");
    Window d = ventana("Carga entorno");
    // OK is queued because it opens the file dialog, and that dialog blocks until eligeFichero
    // picks the file.
    porDetras(() -> responde(d, "OK"));
    Programa.eligeFichero(TMP, "prueba.sim");
    Programa.espera(() -> "prueba.sim".equals(t.MySchematic.FileName));
    assertEquals("ImagenEjemploBN", ultimo().ComponentName);
    assertEquals(1, t.MySchematic.size());
    assertEquals(0, celda.GetSize());
    assertNull(t.frame.OpenDialog);
    // un fichero que no es un esquema deja un esquema vacio, sin nombre: Guardar lo pedira
    Files.write(new File(TMP + "malo.sim").toPath(), "<html>no es un esquema</html>\n".getBytes());
    porDetras(() -> boton("Abrir"));
    Programa.eligeFichero(TMP, "malo.sim");
    ventana("Carga entorno");
    Programa.enEventos(() -> { }); // Abrir termina despues de mostrar el error
    assertNull(t.MySchematic.FileName);
    assertNull(t.MySchematic.FileDir);
    assertEquals("Proyecto Titere [sin titulo]", t.frame.getTitle());
    // A good example is loaded and then the bad file in one event, which checks that the failed
    // load also clears the name set by the first.
    Programa.enEventos(() -> { t.frame.LoadExample("ejemplos/bordes.sim"); t.frame.LoadExample("target/malo.sim"); });
    assertNull(t.MySchematic.FileName);
    assertEquals("Proyecto Titere [sin titulo]", t.frame.getTitle());
  }

  @Test
  public void e_ejecutar() {
    IPAlgorithm a = pon("ImagenEjemploBN", 4, 4), b = pon("Sobel", 24, 4);
    une(a, b);
    boton("Run");
    assertTrue(b.ImageProcessed);
    limpia();
    // Sobel on its own has no input, so running gives the error window, and the console says why.
    pon("Sobel", 4, 4);
    menu("Ejecutar esquema");
    ventana("Error en ejecucion (Revise la Consola)");
    assertTrue(consola().contains("No se dan las condiciones para ejecutar el Esquema"));
  }

  @Test
  public void f_dialogosDeFicheroDeBloques() {
    IPAlgorithm a = pon("ImgJpegGif", 4, 4);
    // The parameters zone of ImgJpegGif opens a LOAD dialog. The chosen name ends up in the block
    // and marks the schematic as modified.
    parametros(a);
    assertEquals(FileDialog.LOAD, Programa.eligeFichero(new File("fotos").getAbsolutePath() + File.separator, "Arandela1.jpg").getMode());
    Programa.espera(() -> "Arandela1.jpg".equals(a.nombreFichero));
    assertTrue(t.MySchematic.Modified);
    IPAlgorithm s = pon("SalvaRAW", 24, 4);
    une(a, s);
    parametros(s);
    // SalvaRAW shows its own window first, and Aceptar then opens a SAVE dialog. The old output is
    // deleted so that a non-empty file after Run can only come from this run.
    Window p = ventana(s.ventana.getTitle());
    responde(p, "Aceptar");
    File f = new File(TMP + "salida.raw");
    f.delete();
    assertEquals(FileDialog.SAVE, Programa.eligeFichero(TMP, "salida.raw").getMode());
    Programa.espera(() -> "salida.raw".equals(s.nombreFichero));
    boton("Run");
    assertTrue(a.ImageProcessed);
    assertTrue(f.length() > 0);
    // sin operaciones locales de ficheros (fileop) no se abre el dialogo
    t.EnableFileOperations = false;
    try {
      parametros(a);
      Programa.espera(() -> !t.dialogoArchivo && !a.visualizaParametros);
      for (Window x : Window.getWindows()) assertFalse(x instanceof FileDialog && x.isShowing());
    } finally {
      t.EnableFileOperations = true;
    }
  }

  @Test
  public void g_consolaReconocimientoBufferMemoria() throws Exception {
    // The console is showing from the start, as a_ checks, so the menu item hides it and the
    // button shows it again.
    menu("Consola");
    assertFalse(t.MyConsole.isShowing());
    boton("Consola");
    assertTrue(t.MyConsole.isShowing());
    int antes = consola().length();
    // The buffer status is written to the console, so its text grows.
    menu("Estado del buffer");
    assertTrue(consola().length() > antes);
    menu("Liberar memoria");
    assertEquals("LLama recolector de memoria", t.MyStatusPanel.ActMessage);
    boton("Reconocimiento");
    assertTrue(t.MyReconocimientoPanel.isShowing());
    File txt = new File(TMP + "tabla.txt"), arff = new File(TMP + "tabla.arff");
    txt.delete();
    arff.delete();
    // Graba datos and WEKA each block in a save dialog, so each is queued and answered with
    // eligeFichero.
    porDetras(() -> responde(t.MyReconocimientoPanel, "Graba datos"));
    Programa.eligeFichero(TMP, "tabla.txt");
    // the table is written piece by piece: wait for the text, not for the first bytes
    Programa.espera(() -> lee(txt).contains("\t"));
    porDetras(() -> responde(t.MyReconocimientoPanel, "WEKA"));
    Programa.eligeFichero(TMP, "tabla.arff");
    Programa.espera(() -> lee(arff).toLowerCase().contains("@relation"));
    menu("Reconocimiento");
    assertFalse(t.MyReconocimientoPanel.isShowing());
  }

  /**
   * Returns an empty string while the file cannot be read yet, so espera keeps polling instead of
   * failing.
   */
  static String lee(File f) {
    try {
      return new String(Files.readAllBytes(f.toPath()));
    } catch (java.io.IOException e) {
      return "";
    }
  }

  @Test
  public void h_ayuda() throws Exception {
    IPAlgorithm a = pon("ImagenEjemploBN", 4, 4);
    clic(100, 100);
    // The block was deselected first. Ayuda turns on help mode, in which the next button or menu
    // shows its help instead of acting, so the schematic still has one block.
    boton("Ayuda");
    assertTrue(t.HelpWanted);
    boton("Nuevo");
    assertEquals(ayuda("Nuevo"), texto(ventana("Ayuda: Nuevo")));
    assertEquals(1, t.MySchematic.size());
    boton("Ayuda");
    menu("Sobel");
    assertEquals(ayuda("Sobel"), texto(ventana("Ayuda: Sobel")));
    assertEquals(1, t.MySchematic.size());
    boton("Ayuda");
    menu("Seleccionar todo");
    assertFalse(a.Selected);
    assertEquals(ayuda("Seleccionar todo"), texto(ventana("Ayuda: Seleccionar todo")));
    // la ayuda de un bloque (aqui sobre su boton de parametros) lo deja como estaba
    boton("Ayuda");
    parametros(a);
    assertEquals(ayuda("ImagenEjemploBN"), texto(ventana("Ayuda: ImagenEjemploBN")));
    assertFalse(a.Selected || a.visualizaParametros);
    // A click on empty space in help mode shows the Schematic help.
    clic(100, 100);
    assertEquals(ayuda("Schematic"), texto(ventana("Ayuda: Schematic")));
    // Puntero returns to normal mode, where a press on the output pin starts a wire.
    boton("Puntero");
    raton(Event.MOUSE_DOWN, a.Pos.x + a.Dim.width, a.Pos.y + a.OPin[0].PinPos.y);
    assertTrue(t.MySchematicPanel.WireDrawing);
    raton(Event.MOUSE_UP, a.Pos.x + a.Dim.width, a.Pos.y + a.OPin[0].PinPos.y);
    // A topic that is not in ayuda.txt gets a fixed message.
    Programa.enEventos(() -> new HelpDialog(t.frame, "Nada"));
    assertEquals("Sin ayuda disponible para Nada", texto(ventana("Ayuda: Nada")));
  }

  @Test
  public void i_ejemplos() throws Exception {
    // Each line of ejemplos/description.txt is an example name. The list fills in the background,
    // so each pass waits for every entry and for OK to be enabled, then loads the example and
    // checks that every block ran.
    java.util.List<String> lista = Files.readAllLines(new File("ejemplos/description.txt").toPath());
    for (String e : lista) {
      menu("Abrir ejemplo");
      ExamplesFrame ef = t.MyExamplesFrame;
      Programa.espera(() -> ef.l.getItemCount() == lista.size() && ef.OkButton.isEnabled());
      Programa.enEventos(() -> ef.l.select(lista.indexOf(e)));
      responde(ef, "OK");
      assertNull(t.MyExamplesFrame);
      assertEquals(e, t.MySchematic.FileName);
      assertEquals("Proyecto Titere [" + e + "]", t.frame.getTitle());
      boton("Run");
      for (Object o : t.MySchematic.Components)
        if (!(o instanceof Conexion)) assertTrue(e, ((IPAlgorithm) o).ImageProcessed);
    }
    // con cambios pide confirmacion (id 8)
    pon("Sobel", 4, 20);
    menu("Abrir ejemplo");
    ExamplesFrame ef = t.MyExamplesFrame;
    Programa.espera(() -> ef.OkButton.isEnabled());
    responde(ef, "OK");
    // OK alone keeps the last example loaded. Only after the confirmation is answered OK does the
    // first example of the list load.
    assertEquals(lista.get(lista.size() - 1), t.MySchematic.FileName);
    responde(ventana("Cargar ejemplo"), "OK");
    assertEquals(lista.get(0), t.MySchematic.FileName);
    assertNull(t.frame.OpenExampleDialog);
    menu("Abrir ejemplo");
    responde(t.MyExamplesFrame, "Cancel");
    assertNull(t.MyExamplesFrame);
  }

  @Test
  public void j_practicas() {
    // Cada practica del menu carga y se ejecuta en DatosTest; con cambios pide confirmacion (id 9),
    // aunque haya abierta la de un ejemplo
    pon("Sobel", 4, 20);
    // An example is opened after Sobel was added, and the Practica 3 menu item still asks for
    // confirmation; OK then loads practica3.sim.
    Programa.enEventos(() -> t.UserWantsOpenExample("ejemplos/" + "bordes.sim"));
    menu("Practica 3");
    responde(ventana("Cargar practica"), "OK");
    assertEquals("practica3.sim", t.MySchematic.FileName);
    assertNull(t.frame.OpenPracticaDialog);
  }
}
