import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Panel;
import java.awt.Rectangle;

/**
 * Dialogo no modal con un mensaje (DialogPanel, icono 1: stop, 2: aviso) y numBotones botones.
 * Al pulsar un boton (cerrar la ventana cuenta como el boton por defecto) se cierra y, si tiene
 * identificador (2 nuevo, 3 abrir, 8 ejemplo, 9 practica), pasa la respuesta a TitereFrame.
 */
class SimpleDialog extends Dialog {
  TitereFrame frame;
  String Botones[];
  int BotonDefecto;
  int Identificador;

  public SimpleDialog(TitereFrame owner, String title, String message, String buttons[],
                      int numBotones, int botonDefecto, int id, int icono) {
    super(owner, title, false);
    frame = owner;
    Botones = buttons;
    BotonDefecto = botonDefecto;
    Identificador = id;
    setLayout(new BorderLayout());
    add("Center", new DialogPanel(owner, message, icono));
    Panel ButtonPanel = new Panel();
    ButtonPanel.setLayout(new FlowLayout());
    for (int i = 0; i < numBotones; i++)
      ButtonPanel.add(new Button(buttons[i]));
    add("South", ButtonPanel);
    pack();
    // DialogPanel draws the caption to the right of the icon, which its preferred width leaves out
    resize(size().width + 100, size().height);
    if (owner != null) {
      Rectangle r = owner.bounds();
      move(r.x + (r.width - size().width) / 2, r.y + (r.height - size().height) / 2);
    }
    show();
    ButtonPanel.getComponent(botonDefecto).requestFocus();
  }

  public boolean action(Event evt, Object arg) {
    if (evt.target instanceof Button) {
      for (int i = 0; i < Botones.length; i++)
        if (Botones[i].equals(arg)) {
          Responde(i);
          return true;
        }
    }
    return false;
  }

  public boolean handleEvent(Event evt) {
    if (evt.id == Event.WINDOW_DESTROY) {
      Responde(BotonDefecto);
      return true;
    }
    return super.handleEvent(evt);
  }

  void Responde(int boton) {
    dispose();
    if (frame != null && Identificador != 0)
      frame.RespuestaDialogo(Identificador, boton);
  }
}
