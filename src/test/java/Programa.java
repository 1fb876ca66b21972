import java.awt.Event;
import java.awt.EventQueue;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Window;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

/**
 * Arranca Titere como lo hace el usuario: lo que hace Titere.main y despues el boton
 * "Visualiza PROCESAMIENTO". Para las pruebas (bajo Xvfb).
 */
public class Programa {

  /** Devuelve el applet cuando la barra de status dice que esta preparado. */
  static Titere arranca() {
    Frame window = new Frame("TITERE");
    final Titere applet = new Titere();
    applet.aplicacion = true;
    window.setLayout(new GridLayout(1, 1));
    window.add(applet);
    window.resize(Titere.anchoMarco, 100);
    window.show();
    window.resize(Titere.anchoMarco, 100);
    applet.init();
    applet.start();
    enEventos(() -> applet.displayb.postEvent(
        new Event(applet.displayb, Event.ACTION_EVENT, Titere.visualizaCadena)));
    espera(() -> applet.MySchematic != null && applet.frame != null && applet.frame.isShowing()
        && applet.MyStatusPanel.ActMessage.startsWith("Titere inicializado"));
    enEventos(() -> { });
    return applet;
  }

  /** Espera (hasta 30 s) a que se cumpla la condicion; si no, falla la prueba. */
  static void espera(BooleanSupplier condicion) {
    long fin = System.currentTimeMillis() + 30000;
    while (!condicion.getAsBoolean()) {
      if (System.currentTimeMillis() > fin)
        throw new AssertionError("tiempo de espera agotado");
      try {
        Thread.sleep(20);
      } catch (InterruptedException e) { }
    }
  }

  /**
   * Elige el fichero en el FileDialog que este abierto y lo cierra como su boton. Antes espera a que
   * su show() este ya en su bucle modal: ocultado antes, show() no volveria nunca.
   */
  static FileDialog eligeFichero(String dir, String fichero) {
    FileDialog[] fd = new FileDialog[1];
    espera(() -> {
      for (Window x : Window.getWindows()) if (x instanceof FileDialog && x.isShowing()) fd[0] = (FileDialog) x;
      return fd[0] != null;
    });
    fd[0].setDirectory(dir);
    fd[0].setFile(fichero);
    espera(() -> Thread.getAllStackTraces().values().stream().anyMatch(pila -> Arrays.stream(pila).anyMatch(
        e -> e.getClassName().equals("java.awt.WaitDispatchSupport") && e.getMethodName().equals("enter"))));
    fd[0].setVisible(false);
    return fd[0];
  }

  /** Ejecuta en el hilo de eventos de AWT, como un boton o un menu, y espera a que termine. */
  static void enEventos(Runnable r) {
    if (EventQueue.isDispatchThread()) {
      r.run();
      return;
    }
    try {
      EventQueue.invokeAndWait(r);
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }
}
