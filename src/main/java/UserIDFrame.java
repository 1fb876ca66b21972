/*
 * Shows the login window that UserID opens and handles its buttons. ENVIAR makes UserID build the
 * query from the two text fields and send it to the server. On success it sets usuarioValidado and
 * opens the dialog chosen by UserID.tipoOperacion. ENVIAR, CANCELAR and closing the window each
 * end in destroyFrame, which clears the ventanaIDVisible flag that the constructor sets.
 */
import java.awt.Button;
import java.awt.Event;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;

class UserIDFrame extends Frame { 
	UserID writeControl;
	TextField login;
	TextField passwd;
	String cadena = null;
    // constructor. Sets the title of the frame
    public UserIDFrame(UserID thewriteControl) {
		super("Proyecto Titere. Comprueba usuario");
		writeControl = thewriteControl;

		// Text field panel
		Panel tf = new Panel();
		// GridLayout fills row by row, so the rows are login with its label, passwd with its
		// label, then the two buttons.
		tf.setLayout(new GridLayout(3,2));
		add("Center", tf);

		// Creates TextFields
		login = new TextField(10);
		passwd = new TextField(10);
		passwd.setEchoCharacter('*');

		// Labels for text fields
		Label name_lab = new Label("NOMBRE");
		Label FFT_lab = new Label("PASSWD");

		// Adds textfields and labels to layout
		tf.add(login);
		tf.add(name_lab);
		tf.add(passwd);
		tf.add(FFT_lab);

		// Creates control buttons
		Button enviar = new Button("ENVIAR");
		Button cancelar = new Button("CANCELAR");

		// Add buttons
		tf.add(enviar);
		tf.add(cancelar);
		// Resizes layout to fit the size of the texfields

		resize(290, 120);
		show();
		resize(290, 120);

		// Marca la ventana de identificacion como visible
		writeControl.applet.ventanaIDVisible = true;
    }

	/*
	 * action
	 */
	public boolean action(Event evt, Object arg) 
	{
		// Buttons are told apart by their label text, so renaming a button here also means
		// changing this comparison.
		if(arg.equals("ENVIAR")) {
			writeControl.applet.escribeConsola("Comprobando usuario");
			cadena = new String(writeControl.LeeParametros());
			// mandaParametrosAlServidor returns true only for a non-null reply not starting with
			// ERROR while applet.directorio is still null, so a second login in the same applet
			// takes the failure path even if the server accepts it.
			if (writeControl.mandaParametrosAlServidor(cadena, UserID.cgiLocation)) {
				writeControl.applet.usuarioValidado = true;
				// A tipoOperacion matching no case only sets usuarioValidado before the window
				// closes.
				switch(writeControl.tipoOperacion) {
					case UserID.MANDAR_CORREO:
					writeControl.applet.escribeConsola("Funcion mandaCorreo de TitereFrame");
							writeControl.applet.frame.DoMailSendDialog();
					break;
					case UserID.GUARDAR_ENTORNO:
					writeControl.applet.escribeConsola("Funcion DoFileSaveDialog de TitereFrame");
							writeControl.applet.frame.DoFileSaveDialog();
					break;
					case UserID.LEER_ENTORNO:
					writeControl.applet.escribeConsola("Funcion DoFileOpenDialog de TitereFrame");
							writeControl.applet.frame.DoFileOpenDialog();
					break;
					case UserID.ESCRIBIR_DATOS:
						writeControl.applet.escribeConsola("Usuario validado");
						String mensaje = new String("Usuario validado. Ejecute de nuevo el algoritmo");
						String[] opciones = new String[] { "OK" };
						new SimpleDialog(writeControl.applet.frame, "ESCRITURA EN EL SERVIDOR", 
											mensaje, opciones, 1,
											0,0, 2);
						writeControl.applet.MySchematicPanel.repaint();
					break;
				}
				writeControl.destroyFrame();
				return(true);
			}
			// A failed check still closes the window and reports the event as handled.
			writeControl.destroyFrame();
			return(true);
				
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
		// Closing the window goes through destroyFrame, so ventanaIDVisible is reset as with
		// CANCELAR.
		if(evt.id == Event.WINDOW_DESTROY) {
        	writeControl.destroyFrame();
        	return true;
		}
		else
        	return super.handleEvent(evt);
    }
}
