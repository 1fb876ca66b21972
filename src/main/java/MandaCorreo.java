import java.awt.Button;
import java.awt.Event;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.net.URLEncoder;

// CLASE QUE EN VEZ DE PONER EN LA PANTALLA DEL ENTORNO LO QUE RECIBE DEL SERVIDOR
// LO PUEDE MOSTRAR EN UNA VENTANA, DE MANERA QUE TENEMOS ASI UN ENTORNO QUE
// RECIBE Y ENVIA AL SERVIDOR WEB
// DIVIDIMOS LA TAREA EN DOS CLASES:
//  a) Clase MandaCorreo: Es como el controlador de la ventana
//  b) Clase MandaCorreoFrame: Es la ventana en si
class MandaCorreo {

   Titere applet = null;
   MandaCorreoFrame frame = null;
   boolean accesoOK = false;
   String cadenaRecibida = null;
   String directorio = null;

   private static final String serverAddress = System.getProperty("titere.correo", "servidor.example");
   public static final String cgiLocation = "/cgi-bin/CheckID.cgi?";
   public static final String cgiLocation3 = "/cgi-bin/WriteMailToServer.cgi?";


   String loginVal = null;
   String passwdVal = null;
   String nombreFicheroVal = null;


   // ----------------------------------------------------------------------
   public MandaCorreo(Titere applet) {
   // Es el constructor, recibe como parametro el applet principal
   // ---------------------------
      this.applet = applet;
      loginVal = new String();
      passwdVal = new String();
      nombreFicheroVal = new String();
      doFrame();
      this.applet.MyControlPanel.DisableButton("Save");
   }


   // ----------------------------------------------------------------------
   public String ConvierteEntornoACadena () {

   // FUNCION QUE CONSTRUYE LA CADENA QUE SE ENVIA AL SERVIDOR:
   // DIRECTORIO, NOMBRE DE FICHERO, TAMANO Y DATOS
   // ---------------------------
      String salida = applet.MySchematic.Save();

      StringBuffer sb = new StringBuffer();

      sb.append("directorio=");          
      sb.append(URLEncoder.encode(directorio));
      sb.append("&n_fichero=");
      sb.append(URLEncoder.encode(nombreFicheroVal));
      sb.append("&tamano=");
      sb.append(URLEncoder.encode(salida.valueOf(salida.length())));
      sb.append("&datos=");
      sb.append(URLEncoder.encode(salida));

      salida = sb.toString();

      return salida;
   }

   // ----------------------------------------------------------------------
   public void ImprimeMensaje (String mensaje) {
   // ---------------------------
      frame.cgiOutput.setText(mensaje);
   }

   // ----------------------------------------------------------------------
   public String LeeParametros() {
   // Lee directamente lo que hay en la ventana (nombre, password y fichero)
   // y devuelve la cadena con el nombre y el password
   // ---------------------------
      loginVal = frame.login.getText();
      passwdVal = frame.passwd.getText();
      nombreFicheroVal = frame.nombreFichero.getText();

      StringBuffer sb = new StringBuffer();

      sb.append("nombre=");          
      sb.append(URLEncoder.encode(loginVal));
      sb.append("&passwd=");
      sb.append(URLEncoder.encode(passwdVal));

      return sb.toString();
   }


   // ----------------------------------------------------------------------
   public boolean action(Event evt, Object o){
   // Esta función se activa cuando alguien toca sobre los botones de la
   // pantalla del entorno
   // ---------------------------

      // ¿ Alguan opción no lógica ?
      if (!(evt.target instanceof Button))
         return false;

      String label = (String)o;

      if (label.equals("Visualiza ENTRADA")) {
         // tenemos que hacer visible el panel
         doFrame();
      }
      else if (label.equals("Oculta ENTRADA")) {
         // tenemos que ocultar el panel
         destroyFrame();        
      }
      return true;
   }

   // ----------------------------------------------------------------------
   public void destroyFrame(){
   // Siempre que se destruye la pantalla debe cambiarles el puntero.
   // ---------------------------
      if (frame != null) {
         frame.dispose();
         frame = null;
         // Actualizamos el nombre de fichero y lo visualizamos en el entorno
         applet.MySchematic.FileName = nombreFicheroVal;
         applet.frame.setTitle("Proyecto Titere [" + nombreFicheroVal + "]");
         applet.MySchematicPanel.repaint();
         applet.MyControlPanel.EnableButton("Save");
         applet.UserWantsPointer();
      }
   }

   // ----------------------------------------------------------------------
   void doFrame() {
   // Creamos la ventana en si
   // ---------------------------
      frame = new MandaCorreoFrame(this);
   }

   // ----------------------------------------------------------------------
   public boolean mandaDatosAlServidor(String parametros,String donde) {
   // Esta función se comunica con el servidor, quien le pasa una serie de datos
   // lo reciben los CGIs, y en funcion de lo que há recibido, devolverán de
   // una forma u otro
   // ---------------------------

      Socket client = null;
      try {
         client = new Socket(serverAddress, 80);
         DataOutputStream outStream = new DataOutputStream(client.getOutputStream());
         DataInputStream inStream = new DataInputStream(client.getInputStream());

         outStream.writeBytes("GET " + donde + parametros + "\n");
         String s = null;
         cadenaRecibida = "";
         while((s = inStream.readLine()) != null)
            cadenaRecibida += s + "\n";
         ImprimeMensaje(cadenaRecibida.trim());
         outStream.close();
         inStream.close();
      } catch (Exception e) {
         e.printStackTrace();
         return false;
      } finally {
         if (client != null)
            try { client.close(); } catch (IOException ioe) { }
      }
      if (cadenaRecibida.startsWith("ERROR")) {
         ImprimeMensaje("ERROR " + cadenaRecibida);
         return false;
      }
      else {
         return true;
      }
   }


   // ----------------------------------------------------------------------
   public boolean mandaParametrosAlServidor(String parametros,String donde) {
   // Esta función se comunica con el servidor, quien le pasa el nombre y password
   // lo reciben los CGIs, que devuelven el directorio del usuario
   // o un mensaje que empieza por ERROR
   // ---------------------------
      Socket client = null;
      try {
         client = new Socket(serverAddress, 80);
         DataOutputStream outStream = new DataOutputStream(client.getOutputStream());
         DataInputStream inStream = new DataInputStream(client.getInputStream());

         outStream.writeBytes("GET " + donde + parametros + "\n");
         String s = null;
         cadenaRecibida = "";
         while((s = inStream.readLine()) != null)
            cadenaRecibida += s + "\n";
         ImprimeMensaje(cadenaRecibida.trim());
         outStream.close();
         inStream.close();
      } catch (Exception e) {
         System.out.println("Error=" + e);
         e.printStackTrace();
         return false;
      } finally {
         if (client != null)
            try { client.close(); } catch (IOException ioe) { }
      }
      if (cadenaRecibida.startsWith("ERROR")) {
         ImprimeMensaje("ERROR " + cadenaRecibida);
         return false;
      }
      else {
         directorio = new String(cadenaRecibida.trim());
         accesoOK = true;
         return true;
      }

   }


}
