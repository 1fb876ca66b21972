/*
 * Lists the file names of a user directory in an AWT window and loads the one the user picks. The
 * constructor shows a placeholder message and then blocks in LeeDirectorio. That method waits for
 * the applet's single TextFileRequested slot to free up, posts a request, and polls every 250 ms
 * until the applet sets RequestedTextFileRead or RequestedTextFileError. Each line of the returned
 * text becomes a file name, and MuestraFicheros swaps the placeholder for those names. OK or a
 * double-click passes the chosen path to applet.frame.LoadFile, and every path that closes the
 * window resets ventanaEscrituraVisible.
 */
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.List;
import java.awt.Panel;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.StringBufferInputStream;
import java.util.Vector;

/**
Ventana que muestra la lista de ficheros disponibles en un
directorio de usuario y carga el fichero seleccionado.
Tiene un boton OK y otro CANCEL.
*/
class LeerFicheroFrame extends Frame
{
  Titere applet;
  List l;
  Vector FicherosVector;
  String WaitMessage = "Por favor espere.Se están cargando los ficheros disponibles";
  static final String DIRECCION_BASE = "../users/";
  String directorio = null;
  public LeerFicheroFrame(Titere app, String dir)
  {
    // Build the frame
    super("Titere: abrir fichero");
    applet = app;
    applet.ventanaEscrituraVisible = true;
    directorio = dir;
    // OK and CANCEL Buttons
    Button OkButton = new Button("OK");
    Button CancelButton = new Button("Cancel");
    OkButton.disable();
    FicherosVector = new Vector();
    // Make a panel for the buttons
    Panel ButtonPanel = new Panel();
    ButtonPanel.setLayout(new FlowLayout());
    ButtonPanel.add(OkButton);
    ButtonPanel.add(CancelButton);
    // Make a panel for the file list
    Panel LabelPanel = new Panel();
    LabelPanel.setLayout(new GridLayout(0, 1));
    l = new List(10, false);
    l.addItem(WaitMessage);
    LabelPanel.add(l);
    this.setLayout(new BorderLayout());
    this.add("North", LabelPanel);
    this.add("South", ButtonPanel);
    resize(400, 275);
    show();
    resize(400, 275);
    // Hay que leer el contenido del directorio:
    LeeDirectorio();
    MuestraFicheros();
    l.select(0);
    OkButton.enable();
    ButtonPanel.layout();
  }
  public void LeeDirectorio()
  {
    String linea = null;
    // The applet serves one text request at a time, so this waits for any earlier request to be
    // released. It runs on the constructor's thread, so the window stays blocked until the wait
    // ends.
    while(applet.TextFileRequested != null)
    {
      try
      {
        Thread.currentThread().sleep(250);
      }
      catch(Exception e) { }
    }
    // Both flags are cleared before posting, so a result left over from an earlier read cannot end
    // the polling loop below at once.
    applet.RequestedTextFileRead = false;
    applet.RequestedTextFileError = false;
    // In application mode the list comes from description.txt under titereLocation, and directorio
    // is not used to find it.
    if (applet.aplicacion == true)
    {
      applet.TextFileRequested = "file:///" + applet.titereLocation + "/description.txt";
    }
    else
      applet.TextFileRequested = DIRECCION_BASE + directorio + "/listado.txt";
    this.show();
    boolean seguirleyendo = true;
    do
    {
      try
      {
        Thread.currentThread().sleep(250);
      }
      catch(Exception e) { }
    }
    while(applet.RequestedTextFileRead == false && applet.RequestedTextFileError == false);
    if (applet.RequestedText == null || applet.RequestedTextFileError == true)
    {
      // The slot is also freed on failure; otherwise later requests would wait forever in the loop
      // above.
      applet.TextFileRequested = null;
      String[] ops = {"OK"};
      new SimpleDialog(null,
        "Cargando ejemplos...", "No se puede leer el contenido del directorio", ops, 1, 0, 0, 1);
    }
    else
    {
      String s = applet.RequestedText;
      applet.TextFileRequested = null;
      java.io.StringBufferInputStream sbis = new java.io.StringBufferInputStream(s);
      DataInputStream dis = new DataInputStream(sbis);
      // Cada línea es el nombre de un fichero
      do
      {
        try
        {
          // readLine returns null at the end of the text, which stops the loop. An empty line is
          // still added as a name.
          linea = dis.readLine();
        }
        catch (IOException ee)
        {
          seguirleyendo = false;
        }
        if (linea!=null)
        {
          FicherosVector.addElement(linea);
        }
      }
      while (linea != null && seguirleyendo == true);
    }
  }
  public void MuestraFicheros()
  {
    String s;
    // When nothing was read, the wait message stays as the only item, and the OK and list handlers
    // skip it.
    if (FicherosVector.size()==0)
      return;
    // delItems takes an inclusive range, so 0 to count-1 clears the placeholder.
    l.delItems(0, l.countItems() - 1);
    for (int i=0; i<FicherosVector.size(); i++)
    {
      s = (String)FicherosVector.elementAt(i);
      l.addItem(s);
    }
  }
  public boolean action(Event evt, Object arg)
  {
    // Check which button was pressed
    if (evt.target instanceof Button)
    {
      String label = (String)arg;
      if (label.equals("Cancel"))
      {
        hide();
        applet.ventanaEscrituraVisible = false;
        return true;
      }
      else if (label.equals("OK"))
      {
        if (l.getSelectedIndex() == -1)
          return true;
        String FicheroBuscado = l.getSelectedItem();
        // This keeps the placeholder text from being loaded as a file name.
        if (WaitMessage.equals(FicheroBuscado))
          return true;
        this.hide();
        applet.frame.LoadFile(DIRECCION_BASE + directorio +
          "/" + FicheroBuscado);
        applet.ventanaEscrituraVisible = false;
        return true;
      }
    }
    else if (evt.target instanceof List)
    {
      // AWT raises a List action on a double-click, so this loads the clicked item without OK.
      if (WaitMessage.equals((String)arg) == true)
        return true;
      String FicheroBuscado = (String)arg;
      this.hide();
      applet.frame.LoadFile(DIRECCION_BASE + directorio +
        "/" + FicheroBuscado);
      applet.ventanaEscrituraVisible = false;
      return true;
    }
    return false;
  }
  public boolean handleEvent(Event evt)
  {
    // Check for window destroy - if so just hide
    // the window
    if (evt.id == Event.WINDOW_DESTROY)
    {
      hide();
      applet.ventanaEscrituraVisible = false;
      return true;
    }
    return super.handleEvent(evt);
  }
}
