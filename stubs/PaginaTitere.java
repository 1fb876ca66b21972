// STAND-IN for the web browser showing the applet page (public_html/java/titere.html on the
// project's server): the browser's part only. It starts the stand-in server (ServidorTitere) on
// loopback, points the code at it (titere.servidor, titere.correo), and puts Titere (page
// parameters schematic, fileop) and the camera applet Camara, named "servidor", on one page in a
// window, with the AppletStub/AppletContext they use (document base, getParameter, getImage,
// getApplet, showStatus), then calls init and start.
// Use: java PaginaTitere [schematic=<.sim under the page folder>] [fileop=false]
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

public class PaginaTitere implements AppletStub, AppletContext {
	static final String PAGINA = "http://127.0.0.1/public_html/java/titere.html";
	Hashtable parametros = new Hashtable();
	Hashtable applets = new Hashtable();
	Label estado = new Label();
	Titere titere = new Titere();
	Camara camara = new Camara();

	public PaginaTitere(String[] args) {
		for (int i = 0; i < args.length; i++)
			parametros.put(args[i].substring(0, args[i].indexOf('=')), args[i].substring(args[i].indexOf('=') + 1));
		applets.put("titere", titere);
		applets.put("servidor", camara);
		Frame ventana = new Frame("Titere - " + PAGINA);
		Panel pagina = new Panel();
		pagina.add(titere);
		pagina.add(camara);
		ventana.add("Center", pagina);
		ventana.add("South", estado);
		ventana.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) { System.exit(0); }
		});
		titere.setStub(this);
		camara.setStub(this);
		titere.init();
		camara.init();
		ventana.pack();
		ventana.show();
		titere.start();
		camara.start();
	}

	public static void main(String[] args) throws Exception {
		System.setProperty("titere.servidor", "127.0.0.1");
		System.setProperty("titere.correo", "127.0.0.1");
		new ServidorTitere(80, new File("."), new File("target/servidor"));
		new PaginaTitere(args);
	}

	// AppletStub
	public boolean isActive() { return true; }
	public URL getDocumentBase() {
		try { return new URL(PAGINA); } catch (Exception e) { return null; }
	}
	public URL getCodeBase() { return getDocumentBase(); }
	public String getParameter(String nombre) { return (String) parametros.get(nombre); }
	public AppletContext getAppletContext() { return this; }
	public void appletResize(int ancho, int alto) { }

	// AppletContext
	public AudioClip getAudioClip(URL url) { return Applet.newAudioClip(url); }
	public Image getImage(URL url) { return Toolkit.getDefaultToolkit().getImage(url); }
	public Applet getApplet(String nombre) { return (Applet) applets.get(nombre); }
	public Enumeration getApplets() { return applets.elements(); }
	public void showDocument(URL url) { }
	public void showDocument(URL url, String destino) { }
	public void showStatus(String texto) { estado.setText(texto); }
	public void setStream(String clave, InputStream stream) { }
	public InputStream getStream(String clave) { return null; }
	public Iterator getStreamKeys() { return null; }
}
