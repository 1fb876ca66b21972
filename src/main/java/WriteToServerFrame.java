import java.awt.Button;
import java.awt.Choice;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;

class WriteToServerFrame extends Frame { 
	WriteToServer writeControl;
	int modo = -1;
	TextField nombreFichero = null;
	Choice practicas = null;
	String cadena = null;
    // constructor. 
    public WriteToServerFrame(WriteToServer theWriteControl) {
		super("Proyecto Titere. Escribe en el servidor");
		writeControl = theWriteControl;
		modo = writeControl.modoOperacion;
		// Parms panel
		Panel tf = new Panel();
		// Buttons panel
		Panel bp = new Panel();

		tf.setLayout(new FlowLayout());
		bp.setLayout(new GridLayout(1,2));
		add("Center", tf);
		add("South", bp);

		if (modo == 0) {
			// Creates TextFields
			nombreFichero = new TextField(10);

			// Labels for text fields
			Label name_lab = new Label("FICHERO");

			// Adds textfields and labels to layout
			tf.add(nombreFichero);
			tf.add(name_lab);
		}
		else {
			// Menu de opciones de practicas
			practicas = new Choice();
			practicas.addItem("PRACTICA1");
			practicas.addItem("PRACTICA2");
			practicas.addItem("PRACTICA3");
			practicas.addItem("PRACTICA4");
			practicas.addItem("PRACTICA5");
			practicas.addItem("PRACTICA6");
			practicas.addItem("PRACTICA7");
			// Labels for menu
			Label name_lab = new Label("PRACTICA");

			// Adds menu and label to layout
			tf.add(practicas);
			tf.add(name_lab);
		}

		// Creates control buttons
		Button enviar = new Button("ENVIAR");
		Button cancelar = new Button("CANCELAR");

		// Add buttons
		bp.add(enviar);
		bp.add(cancelar);
		// Resizes layout to fit the size of the texfields

		resize(190, 140);
		show();
		resize(190, 140);
	}

  /*******************
   * action *
   ******************/
	public boolean action(Event evt, Object arg) 
	{
		if(arg.equals("ENVIAR")) {
			String datos = new String(writeControl.ConvierteEntornoACadena());
			// Crea una conexion para mandar los datos
			if (writeControl.mandaDatosAlServidor(datos, writeControl.cgiLocation2) == true) {
				writeControl.applet.escribeConsola("La escritura se realizo correctamente");
				writeControl.applet.frame.setTitle("Proyecto TITERE [" + (modo == 0 ? writeControl.nombreFicheroVal : practicas.getSelectedItem()) + "]");
				writeControl.destroyFrame();
				return(true);
			}
			writeControl.applet.escribeConsola("La escritura se realizo de forma incorrecta");
			writeControl.destroyFrame();
			return(false);
				
		}
		else if(arg.equals("CANCELAR")) {
			writeControl.destroyFrame();
			return(true);
		}
		else {
			super.action(evt, arg);
			return(false);
		}
	}
    public boolean handleEvent(Event evt) {
		if(evt.id == Event.WINDOW_DESTROY) {
        	writeControl.destroyFrame();
        	return true;
		}
		else
        	return super.handleEvent(evt);
    }
 }
