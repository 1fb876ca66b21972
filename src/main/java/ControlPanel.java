import java.awt.Button;
import java.awt.Color;
import java.awt.Event;
import java.awt.GridLayout;
import java.awt.Panel;
import java.util.Vector;

/**
 * Barra de botones del entorno (TitereFrame). Cada boton llama al UserWants* de Titere que le
 * corresponde. Los botones se nombran por su etiqueta; un nombre que no esta en la barra se
 * ignora. Nacen deshabilitados hasta que Titere llama a EnableAllButtons().
 */
class ControlPanel extends Panel {
  Titere applet;
  Vector Botones = new Vector();
  static final Color ColorNormal = Color.lightGray;
  static final Color ColorPulsado = Color.gray;

  public ControlPanel(Titere applet) {
    this.applet = applet;
    String nombres[] = {"Puntero", "Conexion", "Ayuda", "Nuevo", "Abrir", "Guardar", "Correo",
      "Run", "Consola", "Reconocimiento", "Cortar", "Copiar", "Pegar"};
    setLayout(new GridLayout(2, 0));
    for (int i = 0; i < nombres.length; i++) {
      // El correo solo existe como applet: va al servidor
      if (applet.aplicacion && nombres[i].equals("Correo"))
        continue;
      Button b = new Button(nombres[i]);
      b.setBackground(ColorNormal);
      b.disable();
      Botones.addElement(b);
      add(b);
    }
    SelectButton("Puntero");
  }

  Button Boton(String nombre) {
    for (int i = 0; i < Botones.size(); i++)
      if (((Button)Botones.elementAt(i)).getLabel().equals(nombre))
        return (Button)Botones.elementAt(i);
    return null;
  }

  public void SelectButton(String nombre) {
    Button b = Boton(nombre);
    if (b != null) b.setBackground(ColorPulsado);
  }

  public void UnselectButton(String nombre) {
    Button b = Boton(nombre);
    if (b != null) b.setBackground(ColorNormal);
  }

  public void EnableButton(String nombre) {
    Button b = Boton(nombre);
    if (b != null) b.enable();
  }

  public void DisableButton(String nombre) {
    Button b = Boton(nombre);
    if (b != null) b.disable();
  }

  /**
   * Cortar, Copiar y Pegar siguen a la seleccion del esquema (SchematicPanel), y no se tocan aqui.
   */
  public void EnableAllButtons() {
    for (int i = 0; i < Botones.size(); i++) {
      Button b = (Button)Botones.elementAt(i);
      String l = b.getLabel();
      if (!l.equals("Cortar") && !l.equals("Copiar") && !l.equals("Pegar"))
        b.enable();
    }
  }

  public boolean action(Event evt, Object arg) {
    if (!(evt.target instanceof Button))
      return false;
    String label = (String)arg;
    if (label.equals("Puntero")) applet.UserWantsPointer();
    else if (label.equals("Conexion")) applet.UserWantsWireDrawing();
    else if (label.equals("Ayuda")) applet.UserWantsHelp();
    else if (label.equals("Nuevo")) applet.UserWantsNewSchematic();
    else if (label.equals("Abrir")) applet.UserWantsOpenSchematic();
    else if (label.equals("Guardar")) applet.UserWantsSaveSchematic();
    else if (label.equals("Correo")) applet.UserWantsSendMail();
    else if (label.equals("Run")) applet.UserWantsRunSchematic();
    else if (label.equals("Consola")) applet.UserWantsViewConsole();
    else if (label.equals("Reconocimiento")) applet.UserWantsViewRecognitionPanel();
    else if (label.equals("Cortar")) applet.UserWantsCutSchematic();
    else if (label.equals("Copiar")) applet.UserWantsCopySchematic();
    else if (label.equals("Pegar")) applet.UserWantsPasteSchematic();
    return true;
  }
}
