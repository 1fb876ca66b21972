import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Panel;
import java.awt.TextArea;
import java.io.DataInputStream;
import java.io.InputStream;

/**
 * Dialogo no modal con la ayuda de un tema: un boton, un menu, un algoritmo (su nombre de clase) o
 * "Schematic". Los textos estan en ayuda/ayuda.txt, una linea "tema=texto" por tema.
 */
class HelpDialog extends Dialog {
  static final String FICHERO_AYUDA = "ayuda/ayuda.txt";
  Titere applet;

  public HelpDialog(TitereFrame owner, String tema) {
    super(owner, "Ayuda: " + tema, false);
    applet = owner.applet;
    setLayout(new BorderLayout());
    TextArea texto = new TextArea(LeeAyuda(tema), 4, 50, TextArea.SCROLLBARS_VERTICAL_ONLY);
    texto.setEditable(false);
    add("Center", texto);
    Panel ButtonPanel = new Panel();
    ButtonPanel.setLayout(new FlowLayout());
    ButtonPanel.add(new Button("OK"));
    add("South", ButtonPanel);
    pack();
    show();
  }

  // Busca la linea del tema en el fichero de ayuda, que se lee como los demas ficheros de Titere
  String LeeAyuda(String tema) {
    try {
      InputStream in = applet.abreFichero(FICHERO_AYUDA);
      DataInputStream dis = new DataInputStream(in);
      String linea;
      try {
        while ((linea = dis.readLine()) != null)
          if (linea.startsWith(tema + "="))
            return linea.substring(tema.length() + 1);
      } finally {
        in.close();
      }
    } catch (Exception e) {
      return "No se puede leer la ayuda: " + e.toString();
    }
    return "Sin ayuda disponible para " + tema;
  }

  public boolean action(Event evt, Object arg) {
    if (evt.target instanceof Button) {
      dispose();
      return true;
    }
    return false;
  }

  public boolean handleEvent(Event evt) {
    if (evt.id == Event.WINDOW_DESTROY) {
      dispose();
      return true;
    }
    return super.handleEvent(evt);
  }
}
