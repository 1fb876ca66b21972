import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Dialog;
import java.awt.FileDialog;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import org.junit.BeforeClass;
import org.junit.Test;

/** Titere como applet en la pagina de stubs/, con el servidor de prueba: arranque, usuario, guardar, abrir, correo. */
public class ServidorTest {
  /**
   * Temporary directory the server writes into; lee resolves names against it, for example
   * users/grupo1/mio.sim.
   */
  static File almacen;

  @BeforeClass
  public static void arrancaServidor() throws Exception {
    System.setProperty("titere.servidor", "127.0.0.1");
    System.setProperty("titere.correo", "127.0.0.1");
    almacen = Files.createTempDirectory("servidor").toFile();
    // The server object is not kept, because tests reach it only through the pages and through the
    // store directory.
    new ServidorTitere(80, new File("."), almacen);
  }

  // Abre la pagina con esos parametros y pulsa "Visualiza PROCESAMIENTO"
  static Titere pagina(String... parametros) {
    // Each call opens a separate page and waits, for up to 30 seconds, until its status bar
    // reports the program is ready.
    Titere t = new PaginaTitere(parametros).titere;
    CamaraTest.pulsa(t, Titere.visualizaCadena);
    Programa.espera(() -> t.MyStatusPanel != null && t.MyStatusPanel.ActMessage.startsWith("Titere inicializado"));
    return t;
  }

  // Pulsa el boton de la barra y, si sale la ventana de usuario, teclea nombre y clave y ENVIAR
  static void boton(Titere t, String nombre, String clave) {
    // With a null clave only the button is pressed. Abrir uses this after the user is already
    // validated.
    CamaraTest.pulsa(t.MyControlPanel, nombre);
    if (clave == null) return;
    // The user window must be open at this point, and the login is always "alumno".
    assertTrue(t.ventanaIDVisible);
    UserIDFrame f = t.compruebaID.frame;
    f.login.setText("alumno");
    f.passwd.setText(clave);
    // Enter in the password field is posted before ENVIAR. Afterwards the window must be closed,
    // whether the password was accepted or not.
    VentanasTest.pulsa(f.passwd, clave); // Enter en la clave
    CamaraTest.pulsa(f, "ENVIAR");
    assertFalse(f.isShowing());
  }

  static String lee(String fichero) throws Exception {
    // ISO-8859-1 maps each byte to one char, so the comparison with the text from Save() is byte
    // for byte.
    return new String(Files.readAllBytes(new File(almacen, fichero).toPath()), "ISO-8859-1");
  }

  @Test
  public void arranqueConEsquemaYSinOperacionesLocales() {
    // With fileop=false, no file dialog may open. Setting dialogoArchivo with a block as
    // algoritmoDialogo asks for one, and once the flag is cleared no FileDialog may be showing.
    Titere t = pagina("schematic=practicas/practica1.sim", "fileop=false");
    assertEquals("Proyecto TITERE [practicas/practica1.sim]", t.frame.getTitle());
    assertEquals("ImagenPractica1", ((IPAlgorithm) t.MySchematic.Components.elementAt(0)).ClassName);
    // El dialogo de fichero local de un bloque no se abre
    Programa.enEventos(() -> t.addComponent("ImgJpegGif"));
    t.algoritmoDialogo = (IPAlgorithm) t.MySchematic.Components.lastElement();
    t.dialogoArchivo = true;
    Programa.espera(() -> !t.dialogoArchivo);
    for (Window w : Window.getWindows())
      assertFalse(w instanceof FileDialog && w.isShowing());

    // A missing schematic leaves an empty, untitled schematic and a dialog titled "Leyendo el
    // entorno inicial" showing.
    Titere mal = pagina("schematic=noexiste.sim");
    assertEquals("Proyecto TITERE [sin titulo]", mal.frame.getTitle());
    assertEquals(0, mal.MySchematic.Components.size());
    boolean aviso = false;
    for (Window w : Window.getWindows())
      aviso |= w instanceof Dialog && w.isShowing() && ((Dialog) w).getTitle().equals("Leyendo el entorno inicial");
    assertTrue(aviso);
  }

  @Test
  public void usuarioRechazadoYValidadoUnaVez() {
    Titere t = pagina();
    // A wrong password leaves no user and no directory. The right one then validates the user,
    // sets directorio to grupo1 and goes straight on to the save window.
    boton(t, "Guardar", "mala");
    assertFalse(t.usuarioValidado);
    assertNull(t.directorio);
    boton(t, "Guardar", "titere");
    assertTrue(t.usuarioValidado);
    assertEquals("grupo1", t.directorio);
    assertTrue(t.ventanaEscrituraVisible); // la ventana de guardar esta abierta, sin pedir otra vez el usuario
  }

  @Test
  public void guardaEnElServidorYAbreDeLaLista() throws Exception {
    Titere t = pagina("schematic=practicas/practica2.sim");
    // The text is taken before saving, so both the server copy and the reloaded schematic can be
    // compared with it.
    String esquema = t.MySchematic.Save();
    boton(t, "Guardar", "titere");
    WriteToServerFrame g = (WriteToServerFrame) ventana(WriteToServerFrame.class);
    g.nombreFichero.setText("mio.sim");
    VentanasTest.pulsa(g.nombreFichero, "mio.sim"); // Enter en el nombre
    CamaraTest.pulsa(g, "ENVIAR");
    assertEquals(esquema, lee("users/grupo1/mio.sim"));
    // The listing holds one name per line, so here it holds only the new file.
    assertEquals("mio.sim\n", lee("users/grupo1/listado.txt"));
    assertEquals("Proyecto TITERE [mio.sim]", t.frame.getTitle());
    assertEquals("mio.sim", t.MySchematic.FileName);

    // The schematic is emptied first. Abrir then lists the saved name at position 0, and OK
    // reloads it to the same text. After this load the title reads "Titere", not "TITERE".
    Programa.enEventos(() -> t.UserWantsNewSchematic());
    boton(t, "Abrir", null);
    LeerFicheroFrame a = (LeerFicheroFrame) ventana(LeerFicheroFrame.class);
    assertEquals("mio.sim", a.l.getItem(0));
    CamaraTest.pulsa(a, "OK");
    assertEquals(esquema, t.MySchematic.Save());
    assertEquals("Proyecto Titere [mio.sim]", t.frame.getTitle());
  }

  @Test
  public void correoMandaElEsquema() throws Exception {
    Titere t = pagina("schematic=practicas/practica3.sim");
    // Correo asks for the user first, and then the mail window asks for its own login, password
    // and file name.
    boton(t, "Correo", "titere");
    MandaCorreoFrame c = (MandaCorreoFrame) ventana(MandaCorreoFrame.class);
    c.login.setText("alumno");
    c.passwd.setText("titere");
    c.nombreFichero.setText("entrega.sim");
    VentanasTest.pulsa(c.nombreFichero, "entrega.sim"); // Enter en el nombre
    CamaraTest.pulsa(c, "ENVIAR");
    // The server's reply appears in cgiOutput, and the schematic text is stored in the user's
    // correo folder.
    assertEquals("Correo recibido: entrega.sim", c.cgiOutput.getText());
    assertEquals(t.MySchematic.Save(), lee("users/grupo1/correo/entrega.sim"));
  }

  // La ventana de esa clase que esta a la vista
  static Window ventana(Class clase) {
    // Returns the last matching window that is showing, in Window.getWindows order, or null when
    // none is.
    Window ultima = null;
    for (Window w : Window.getWindows())
      if (clase.isInstance(w) && w.isShowing()) ultima = w;
    return ultima;
  }
}
