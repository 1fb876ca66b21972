import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

class WriteToServer {
	Titere applet = null;
	WriteToServerFrame frame;
	boolean accesoOK = false;
	String cadenaRecibida = null;
	String directorio = null;
	private static final String serverAddress = System.getProperty("titere.servidor", "203.0.113.10");
	// cgiLocation2 es la url absoluta donde se encuentra el cgi que se ejecutara
    // en el servidor para escribir el entorno
    public static final String cgiLocation2 = "/cgi-bin/WriteEnvironToServer.cgi?";
	String nombreFicheroVal = null;
	String practicasVal = null;
	int modoOperacion = -1;

    /*
     * Constructor
     */
    public WriteToServer(Titere theApplet, int operacion) {
        applet = theApplet;
		applet.ventanaEscrituraVisible = true;
		TitereFrame frameApplet = applet.frame;
		// 4: escritura en un fichero con nombre; otro valor: escritura de una practica
		if (operacion == 4) {
			modoOperacion = 0;
			nombreFicheroVal = new String();
		}
		else {
			modoOperacion = 1;
			practicasVal = new String();
		}
        doFrame();
    }
    /*
     * ConvierteEntornoACadena
     */
	public String ConvierteEntornoACadena() {
		String entorno = new String();
		String cadena = new String();

		// Escribe entorno en una cadena
		if (modoOperacion == 0) nombreFicheroVal = frame.nombreFichero.getText();
		applet.MySchematic.FileDir = applet.directorio;
		applet.MySchematic.FileName = nombreFicheroVal;
		entorno = applet.MySchematic.Save();
		if (modoOperacion == 0) {
			cadena = "directorio=" + java.net.URLEncoder.encode(applet.directorio) + "&" +
					"n_fichero=" + java.net.URLEncoder.encode(nombreFicheroVal) + "&" +
					"tamano=" + java.net.URLEncoder.encode(new Integer(entorno.length()).toString()) + "&" +
					"datos=" + java.net.URLEncoder.encode(entorno);
		}
		else {
			practicasVal = frame.practicas.getSelectedItem();
			cadena = "directorio=" + java.net.URLEncoder.encode(applet.directorio) + "&" +
					"n_practica=" + java.net.URLEncoder.encode(practicasVal) + "&" +
					"tamano=" + java.net.URLEncoder.encode(new Integer(entorno.length()).toString()) + "&" +
					"datos=" + java.net.URLEncoder.encode(entorno);
		}
		return(cadena);
	}
	/*
	 * destroyFrame
	 */
    public void destroyFrame() {
        if (frame != null) {
			frame.dispose();
            frame = null;
            applet.ventanaEscrituraVisible = false;
			applet.UserWantsPointer();
        }
    }
	/*
	 * doFrame
	 */
    void doFrame() {
        frame = new WriteToServerFrame(this);
    }
     /*
	  * mandaDatosAlServidor
	  */
	public boolean mandaDatosAlServidor(String cadenaParms, String URL) {
		String s;
		Socket cliente = null;
		try {
			/************************ Conexion con el servidor ********************************/
            cliente = new Socket(serverAddress, 80);

            DataOutputStream dos = new DataOutputStream(cliente.getOutputStream());
            DataInputStream dis = new DataInputStream(cliente.getInputStream());

            // Escribimos los parametros en la corriente de salida del socket. El servidor
            // cgi nos enviara lo que ha leido.
            try {
			 dos.writeBytes("GET " + URL + cadenaParms + "\n");
			}catch(IOException e) {
				System.out.println("Error al enviar. Bytes escritos=" + dos.size());
				return false;
			}

            /******************* Lectura de la respuesta del servidor *************************/
            // Leemos lo que el servidor nos envia
			s = "";
			cadenaRecibida = "";
			while((s = dis.readLine()) != null) {
				cadenaRecibida = cadenaRecibida + s + "\n";
			}
			s = cadenaRecibida.trim();
            // Cerramos sockets, buffers, etc.
            dos.close();
            dis.close();

          } catch (Exception e) {
			System.out.println(e);
			e.printStackTrace();
			return false;
          } finally {
			if (cliente != null) {
				try { cliente.close(); } catch (IOException e) {}
			}
          }
		  // Sin respuesta (fallo de conexion) se trata como error
		  if (cadenaRecibida == null || cadenaRecibida.startsWith("ERROR"))
			return false;
		  else
			return true;
	}
}
