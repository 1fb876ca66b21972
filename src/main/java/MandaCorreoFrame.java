import java.awt.Button;
import java.awt.Container;
import java.awt.Event;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.TextField;

// ES LA VENTANA EN SI , QUE PUEDE APARECER AL USUARIO
// TIENE SUS CONTROLES (CAMPOS DE TEXTO Y BOTONES)
// CUALQUIER ACCION SOBRE LA VENTANA LA INFORMA A LA CLASE MandaCorreo
class MandaCorreoFrame extends Frame {

   MandaCorreo writeControl;
   // declaramos los areas de texto
   TextField login, passwd, nombreFichero;
   TextArea cgiOutput;
   String cadena = null;

   // ----------------------------------------------------------------
   public MandaCorreoFrame(MandaCorreo wc) {
   // Constructor, creamos aqui la ventana
   // ---------------------------
      super("Proyecto Titere. Escribe en el servidor");
      writeControl = wc;
      // Definimos dos paneles, en uno de ellos artera el resto
      Container panel = new Panel();
      Container buttonPanel = new Panel();

      panel.setLayout(new GridLayout(3,2));
      buttonPanel.setLayout(new GridLayout(1,2));



      add("Center", panel);
      add("South", buttonPanel);


      // Creamos los tres campos de texto
      login = new TextField(10);
      passwd = new TextField(10);
      passwd.setEchoCharacter('*');
      nombreFichero = new TextField(10);

      // Sus tres etiquetas
      Label lLogin = new Label("NOMBRE");
      Label lPasswd = new Label("PASSWD");
      Label lFichero = new Label("FICHERO");


      panel.add(login);      // El orden de estas lineas es importante
      panel.add(lLogin);     // a la hora de crear la ventana.
      panel.add(passwd);
      panel.add(lPasswd);
      panel.add(nombreFichero);
      panel.add(lFichero);



      // Creamos el boton
      Button b1 = new Button("ENVIAR");


      cgiOutput = new TextArea(2,50);
      buttonPanel.add(b1);
      buttonPanel.add(cgiOutput);

      // Fijamos el tamaño y mostramos la ventana
      resize(450, 195);
      show();
      resize(450, 195);
   }

   public boolean action(Event evt, Object o) {
   // Esta función se activa cuando alguien toca sobre los botones de la
   // pantalla del entorno
   // ---------------------------
      int code = 0;

      // ¿ Alguan opción no lógica ?
      if (o.equals("ENVIAR")) {
         // Le pasa directamente los datos a la clase control para que mande
         // los datos al servidor (llama a una función de ella, leeParametros)
         cadena = new String(writeControl.LeeParametros());
         if (writeControl.mandaParametrosAlServidor(cadena, writeControl.cgiLocation)) {

            // SOLO SI EL ACCESO ES CORRECTO
            // VAMOS A MANDAR EL FICHERO
            // Limpiamos la cadena
            cadena = "";
            // y esta cadena la vamos a rellenar con lo que se va a mandar
            String c = new String(writeControl.ConvierteEntornoACadena());

            // Si hay algún error, no se manda nada
            if (c == "ERROR") return false;

            if (writeControl.mandaDatosAlServidor(c, writeControl.cgiLocation3) == true) {
               return true;
            }
            else {
               return false;
            }
         }
         else
            return false;
      }
      else
         super.action(evt, o);

      return false;
   }


   public boolean handleEvent(Event evt) {
   // Captura el evento de cerrar la ventana
   // ---------------------------
      if (evt.id == Event.WINDOW_DESTROY) {
         writeControl.destroyFrame();
         return true;
      }
      return super.handleEvent(evt);
   }




}
