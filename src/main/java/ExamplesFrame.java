/*
 * Reads the example list through a handshake with Titere's file-reading thread, using the shared
 * fields TextFileRequested, RequestedTextFileRead, RequestedTextFileError and RequestedText. run()
 * waits until no other request is pending, posts its own path, polls every 250 ms for a result,
 * then releases the request. Choosing an item, by OK or a list event, closes the window and passes
 * the prefixed path to Titere.
 */
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.List;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.StringBufferInputStream;

/**
 * Ventana con la lista de ejemplos (ejemplos/description.txt, un nombre de fichero por linea) y
 * los botones OK y Cancel. La lista se lee a traves del hilo de Titere (TextFileRequested), desde
 * un hilo propio para no parar los eventos. Al elegir un ejemplo se pasa a
 * Titere.UserWantsOpenExample(String).
 */
class ExamplesFrame extends Frame implements Runnable {
  Titere applet;
  List l;
  Button OkButton;
  String WaitMessage = "Por favor espere. Se estan cargando los ejemplos disponibles";
  static final String DIRECTORIO_EJEMPLOS = "ejemplos/";

  public ExamplesFrame(Titere app) {
    super("Titere: abrir ejemplo");
    applet = app;
    OkButton = new Button("OK");
    OkButton.disable();
    java.awt.Panel ButtonPanel = new java.awt.Panel();
    ButtonPanel.setLayout(new FlowLayout());
    ButtonPanel.add(OkButton);
    ButtonPanel.add(new Button("Cancel"));
    l = new List(10, false);
    l.addItem(WaitMessage);
    setLayout(new BorderLayout());
    add("Center", l);
    add("South", ButtonPanel);
    resize(400, 275);
    show();
    new Thread(this).start();
  }

  // Lee la lista de ejemplos
  public void run() {
    // Another caller may hold the shared request fields, so this waits until that request is
    // released.
    while (applet.TextFileRequested != null) {
      try {
        Thread.sleep(250);
      } catch (Exception e) { }
    }
    // Both flags are cleared before the path is set, so a flag left by an earlier request is not
    // taken as this answer.
    applet.RequestedTextFileRead = false;
    applet.RequestedTextFileError = false;
    applet.TextFileRequested = DIRECTORIO_EJEMPLOS + "description.txt";
    while (applet.RequestedTextFileRead == false && applet.RequestedTextFileError == false) {
      try {
        Thread.sleep(250);
      } catch (Exception e) { }
    }
    String s = applet.RequestedText;
    boolean error = applet.RequestedTextFileError;
    // Releasing the request lets the next requester, waiting in a loop like the first one above,
    // go ahead.
    applet.TextFileRequested = null;
    if (s == null || error) {
      String[] ops = {"OK"};
      new SimpleDialog(applet.frame, "Cargando ejemplos...", "No se puede leer la lista de ejemplos", ops, 1, 0, 0, 1);
      return;
    }
    DataInputStream dis = new DataInputStream(new StringBufferInputStream(s));
    String linea;
    // On a read error the method returns above, so the wait message stays in the list.
    l.delItems(0, l.countItems() - 1);
    try {
      while ((linea = dis.readLine()) != null)
        if (linea.trim().length() > 0)
          l.addItem(linea.trim());
    } catch (IOException e) { }
    // Blank lines are skipped, so a file with only blank lines leaves OK disabled.
    if (l.countItems() > 0) {
      l.select(0);
      OkButton.enable();
    }
  }

  void Cierra() {
    dispose();
    applet.MyExamplesFrame = null;
  }

  void Elige(String nombre) {
    Cierra();
    applet.UserWantsOpenExample(DIRECTORIO_EJEMPLOS + nombre);
  }

  public boolean action(Event evt, Object arg) {
    // Any button other than Cancel is OK, and it acts only when an item is selected.
    if (evt.target instanceof Button) {
      if (arg.equals("Cancel"))
        Cierra();
      else if (l.getSelectedIndex() != -1)
        Elige(l.getSelectedItem());
      return true;
    } else if (evt.target instanceof List) {
      // Keeps the wait message, still listed before loading ends or after an error, from being
      // opened as an example.
      if (!WaitMessage.equals(arg))
        Elige((String)arg);
      return true;
    }
    return false;
  }

  public boolean handleEvent(Event evt) {
    if (evt.id == Event.WINDOW_DESTROY) {
      Cierra();
      return true;
    }
    return super.handleEvent(evt);
  }
}
