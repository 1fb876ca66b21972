import java.applet.Applet;
import java.awt.Button;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Image;
import java.awt.MediaTracker;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Applet with two buttons that open and close a CamaraFrame. A background thread makes the first
 * server request once the window has been asked for, and further requests come from the frame.
 */
public class Camara extends Applet implements Runnable {

Thread killme = null;

CamaraFrame frame;

Button displayb, disposeb;

boolean primeraVez = true;
/**
 * Set only after the first request completes without an exception; run keeps polling until then.
 */
boolean primeraVezHecho = false; //Determina si se ha realizado la primera conexion al servidor

String cadenaRecibida = null; // Devuelto por el servidor aunque realmente es un nombre de archivo.

private static final String cgiLocation = "/cgi-bin/camara2.cgi?";
private static final String serverAddress = System.getProperty("titere.servidor", "203.0.113.10");
private static final String IMAGEN_ERROR = "/public_html/java/fotos/camara.jpg";
private static final String IMAGEN_DIR = "public_html/images/titere";

Image imagenTitere = null;
MediaTracker tracker;

// Datos de configuracion de CAPTADOR DE IMAGENES

int giroVal = 0;
int elevacionVal = 0;
int zoomVal = 0;
String tipoImagenVal = "BLANCOYNEGRO";
String tamImagenVal = "640x480";
String piezaVal = "PIEZA 1";
String iluminacionVal = "ILUMINACION OFF";

// Buffer de imagenes

Vector bufferImagenes;

int nImagenesEnBuffer = 0;

public void ActualizaParametros()
{
	frame.giro.setText(Integer.toString(giroVal));
	frame.elevacion.setText(Integer.toString(elevacionVal));
	frame.zoom.setText(Integer.toString(zoomVal));

	frame.tipoImagen.select(tipoImagenVal);
	frame.tamImagen.select(tamImagenVal);
	frame.pieza.select(piezaVal);
	frame.iluminacion.select(iluminacionVal);
}

// CargaImagen: Muestra la imagen capturada en el area de dibujo del frame
// Devuelve true si ha cargado la imagen correctamente y false en cualquier otro caso
public boolean CargaImagen()
{
	String ruta = new String(CompruebaCadena(cadenaRecibida)); // Es la ruta de acceso a la imagen conteniendo los demas parametros

	// The frame must exist before CompruebaCadena's results are shown, since ImprimeMensaje and
	// DibujaImagen use it.
	if(frame==null) doFrame();

	tracker = new MediaTracker(this);

	try{
		imagenTitere = getImage(new URL("http://"+serverAddress+"/"+ruta));
		tracker.addImage(imagenTitere,0);
	}
	catch(MalformedURLException e){
		ImprimeMensaje("Ha habido un error con la direccion");
		return false;
	}

	try{
		// Blocks until image 0 has finished loading or failed. If it failed, false is returned
		// with no message.
		tracker.waitForID(0);
	}
	catch(InterruptedException e){
		ImprimeMensaje("Algo falla al cargar la imagen");
		return false;
	}

	if(!tracker.isErrorID(0)){
		DibujaImagen(imagenTitere);
		ImprimeMensaje("Imagen recibida correctamente");
		return true;
	}

	return false;
}

//Muestra la imagen de error de que la camara se encuentra apagada. Devuelve true si ha cargado la imagen correctamente y false en cualquier otro caso
public boolean CargaImagenError()
{
	// Created first because ImprimeMensaje writes into the frame.
	if(frame==null) doFrame();

	ImprimeMensaje("LA CAMARA SE ENCUENTRA APAGADA");

	tracker = new MediaTracker(this);

	try{
		imagenTitere = getImage(new URL("http://"+serverAddress+IMAGEN_ERROR));
		tracker.addImage(imagenTitere,0);
	}
	catch(MalformedURLException e){
		ImprimeMensaje("Error con la direccion");
		return false;
	}

	try{
		tracker.waitForID(0);
	}
	catch(InterruptedException e){
		ImprimeMensaje("Algo falla al cargar la imagen de error");
		return false;
	}

	if(!tracker.isErrorID(0)){
		DibujaImagen(imagenTitere);
		return true;
	}

	return false;

}

//Se encarga de analizar la cadena recibida por el CGI y devuelve unicamente el nombre del archivo asi como actualizara todos los valores de Imagen y Mando a distancia
public String CompruebaCadena(String cadena)
{
	// The reply is split on "+". Expected order: file path, giro, elevacion, zoom, tipo, tamano,
	// pieza, iluminacion.
	StringTokenizer tokenizer = new StringTokenizer(cadena,"+");
	int numChars = tokenizer.countTokens();

	// A single token means there is no "+", so the reply is returned unchanged and no field is
	// touched.
	if(numChars == 1) return cadena;// Es un mensaje de error, lo devolvemos como path a una imagen que no existe para que busque la imagen de error

	String primerToken = new String(tokenizer.nextToken());
	// PROCESAR DATOS y asignarlos a las variables de pieza, iluminacion, tamano de imagen, tipo de imagen y camara.

	giroVal = Integer.valueOf(tokenizer.nextToken()).intValue();
	elevacionVal = Integer.valueOf(tokenizer.nextToken()).intValue();
	zoomVal = Integer.valueOf(tokenizer.nextToken()).intValue(); // Guardamos los valores de Mando a distancia y los aplicamos

	tipoImagenVal = tokenizer.nextToken().toString();
	tamImagenVal = tokenizer.nextToken().toString();
	piezaVal = tokenizer.nextToken();
	iluminacionVal = tokenizer.nextToken().trim(); // Guardamos los valores de tipo de imagen, tamano de imagen, pieza e iluminacion y los aplicamos

	return primerToken;
}

public void DibujaImagen(Image image){

	frame.areaGrafica.image = image;

	frame.areaGrafica.definePanel();

	frame.areaGrafica.trueSizeKnown = false;
	frame.areaGrafica.repaint();
}

public void ImprimeMensaje(String mensaje){

	if(frame==null) doFrame();
	frame.cgiOutput.setText(mensaje);
}

public void LeeParametros(){

	// The three fields must hold integers, or Integer.valueOf throws NumberFormatException.
	giroVal = Integer.valueOf(frame.giro.getText()).intValue();
	elevacionVal = Integer.valueOf(frame.elevacion.getText()).intValue();
	zoomVal = Integer.valueOf(frame.zoom.getText()).intValue();

	// Choice indexes map straight into the frame's arrays, which were added as items in the same
	// order.
	tipoImagenVal = frame.tipoImagenValue[frame.tipoImagen.getSelectedIndex()];
	tamImagenVal = frame.tamImagenValue[frame.tamImagen.getSelectedIndex()];
	piezaVal = frame.piezaValue[frame.pieza.getSelectedIndex()];
	iluminacionVal = frame.iluminacionValue[frame.iluminacion.getSelectedIndex()];
}

public boolean action(Event event, Object arg){

	if (event.target instanceof Button) {
		String s = (String) arg;
		// Matched by label text, so these strings must stay equal to the labels set in init.
		if (s.equals("Visualiza CAPTADOR DE IMAGENES")) {
			displayb.enable(false);
			// The first click only clears primeraVez. The frame is then created by the run thread,
			// because the image-loading methods call doFrame when frame is null. Later clicks
			// create it directly.
			if(primeraVez) primeraVez  = false;
			else doFrame();
		}
		else if (s.equals("Oculta CAPTADOR DE IMAGENES")) {
			destroyFrame();
			}
		return true;
		}
	return false;
}

public void anadeImagen(Image image){
	bufferImagenes.addElement(image);
	ImprimeMensaje("Imagen añadida al buffer correctamente");
}

public void anadeImagenABuffer(){
	// Needs imagenTitere to be loaded first, since it is null until the first image arrives. The
	// copy is built from the same image source.
	anadeImagen(createImage(imagenTitere.getSource())); // Imagen de grado 0
	nImagenesEnBuffer++;
}

public void destroyFrame() {

	if (frame != null) {
		// Values are saved before dispose so the next CamaraFrame, which reads them in its
		// constructor, starts from them.
		LeeParametros(); // Guarda los parametros
		frame.dispose();
		frame = null;
		displayb.enable(true);
		disposeb.enable(false);
	}
}


void doFrame() {
	displayb.enable(false);
	disposeb.enable(true);
	frame = new CamaraFrame(this);
	// A reopened frame shows the last image received.
	if(imagenTitere != null) DibujaImagen(imagenTitere); // Solo se edsta creando el frame despues de ver el applet (imagen por primera vez)
}

public void init() {

	setLayout(new FlowLayout());
	add(displayb = new Button("Visualiza CAPTADOR DE IMAGENES"));
	add(disposeb = new Button("Oculta CAPTADOR DE IMAGENES"));

	displayb.enable(true);
	disposeb.enable(false);

	bufferImagenes = new Vector();
}


//Establece la conexión con el servidor y le manda los parametros
//Espera el nombre del fichero que manda el CGI usando un stream de
//input llamado in y recibe el nombre con la cadena cadenaRecibida

public void mandaParametrosAlServidor(String parametros){


	Socket sock = null;
	try {
		sock = new Socket(serverAddress, 80);
		DataOutputStream out = new DataOutputStream(sock.getOutputStream());
		DataInputStream in = new DataInputStream(sock.getInputStream());

		// The request line has no HTTP version, so the reply is read as a bare body until the
		// server closes the connection.
		out.writeBytes("GET "+cgiLocation + parametros+"\n");

		String datoLeido = "";
		cadenaRecibida = "";

		while((datoLeido=in.readLine())!=null){
			// Every line gets "\n" appended. Only the status bar text is trimmed.
			cadenaRecibida=cadenaRecibida+datoLeido+"\n";
		}

		showStatus(cadenaRecibida.trim());

		out.close();
		in.close();
	}catch (Exception e) {
		ImprimeMensaje("Error con la conexion: "+e);
		e.printStackTrace();
	}finally {
		try{
			if(sock != null) sock.close();
		}catch (Exception e) {
		}
	}

	// Only replies that begin with the image directory are loaded as images. Anything else shows
	// the error image.
	if(cadenaRecibida != null && cadenaRecibida.startsWith("public_html/images/titere"))
		CargaImagen();
	else{
		ImprimeMensaje("Error con la recepcion de la imagen");
		CargaImagenError();
	}
}

public void run(){
	// Polls every 250 ms until the first request is done or stop clears killme.
	while((killme!=null)&&(!primeraVezHecho)){
		try{
			Thread.currentThread().sleep(250);
		} 	catch(Exception e){

		}

		if(!primeraVez && !primeraVezHecho){ // con esto logramos que la primera recepcion se realice justo despues de cargar la ventana
			try{
				Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
				mandaParametrosAlServidor("order="+ URLEncoder.encode("PROYECTO TITERE"));
				frame.areaGrafica.repaint();

				// Pushes the values parsed from the reply into the frame widgets.
				ActualizaParametros();

				primeraVezHecho = true;
			}catch(Exception e){
				// primeraVezHecho stays false, so the request is retried on the next pass.
				ImprimeMensaje("Error en la primera conexion");
			}
		}
	}
}

public void start(){
	if(killme == null){
		killme = new Thread(this);
		killme.start();
	}
}

public void stop(){
	// The run loop ends when it sees null. start creates a new thread only in that case.
	killme = null;
}

}
