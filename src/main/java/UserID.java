import java.awt.Button;
import java.awt.Event;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.Socket;

class UserID {
	Titere applet = null;
	UserIDFrame frame;
	String cadenaRecibida = null;
  	// Texto de la direccion del servidor al que vamos a conectarnos
  	private static final String serverAddress = System.getProperty("titere.servidor", "203.0.113.10");
	// cgiLocation es la url absoluta donde se encuentra el cgi que comprueba
	// el usuario en el servidor
    public static final String cgiLocation = "/cgi-bin/CheckID.cgi?";
	String loginVal = null;
	String passwdVal = null;
	/*
	 * Tipos de operaciones:
	 *		MANDAR_CORREO
	 *		GUARDAR_ENTORNO
	 *		LEER_ENTORNO
	 *		ESCRIBIR_DATOS
	 */
	static final int MANDAR_CORREO = 0;
	static final int GUARDAR_ENTORNO = 1;
	static final int LEER_ENTORNO = 2;
	static final int ESCRIBIR_DATOS = 3;
	int tipoOperacion = -1;

    /*
     * Constructor
     */
    public UserID(Titere theApplet, int operacion) {
        applet = theApplet;
		loginVal = new String();
		passwdVal = new String();
		tipoOperacion = operacion;
        doFrame();
    }
    /*
     * LeeParametros
     */
	public String LeeParametros() {
		String cadena;

		loginVal = frame.login.getText();
		passwdVal = frame.passwd.getText();
		cadena = "nombre=" + java.net.URLEncoder.encode(loginVal) + "&" +
				"passwd=" + java.net.URLEncoder.encode(passwdVal);
		return(cadena);
	}
    /*
     * Sobreescribe funcion action para distribuir el trabajo a las diferentes funciones
     * que lo van a realizar en esta clase y sus frames
     */
	public boolean action(Event ev, Object arg) {
        String opcion;

        if (ev.target instanceof Button) {
            opcion = (String)arg;
            if (opcion.equals("Visualiza ENTRADA")) {
				doFrame();
            }
            else if (opcion.equals("Oculta ENTRADA")) {
				destroyFrame();
            }
        }
        else {
        	return(false);
        }
        return true;
    }
    public void destroyFrame() {
        if (frame != null) {
            applet.ventanaIDVisible = false;
			frame.dispose();
            frame = null;
        }
    }
    void doFrame() {
        frame = new UserIDFrame(this);
    }
	public boolean mandaParametrosAlServidor(String cadenaParms, String URL) {
		String s;
		Socket cliente = null;
		try {
			/************************ Conexion con el servidor ********************************/
            cliente = new Socket(serverAddress, 80);
            DataOutputStream dos = new DataOutputStream(cliente.getOutputStream());
            DataInputStream dis = new DataInputStream(cliente.getInputStream());

            // Escribimos los parametros en la corriente de salida del socket.
            // El servidor nos enviara lo que ha leido.
            dos.writeBytes("GET " + URL + cadenaParms + "\n");
            /******************* Lectura de la respuesta del servidor *************************/
            // En la corriente de entrada esta lo que el servidor nos envia: lo leemos
			s = "";
			cadenaRecibida = "";
			while((s = dis.readLine()) != null) {
				cadenaRecibida = cadenaRecibida + s + "\n";
			}

            // Cerramos sockets, buffers, etc.
            dos.close();
            dis.close();

          } catch (Exception e) {
            System.out.println(e);
			e.printStackTrace();
			cadenaRecibida = null;
          } finally {
            try { if (cliente != null) cliente.close(); } catch (Exception e) {}
          }
		  // Sin respuesta (fallo de conexion) se trata como usuario invalido
		  if (cadenaRecibida == null || cadenaRecibida.startsWith("ERROR")) {
				applet.escribeConsola("Usuario invalido");
				return false;
		  }
		  if (applet.directorio == null) {
				applet.escribeConsola("Usuario validado");
				applet.directorio = new String(cadenaRecibida.trim());
				applet.escribeConsola("Directorio" + applet.directorio);
				return true;
		  }
		  return false;
	}
}
