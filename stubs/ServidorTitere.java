// STAND-IN for the project's web server (203.0.113.10, and servidor.example for the mail), port 80,
// on loopback only. It does the work of its CGI programs, which the code calls HTTP/0.9 style (one
// "GET path?query" line, bare body back, close): CheckID.cgi (users of stubs/usuarios.txt),
// WriteEnvironToServer.cgi, WriteMailToServer.cgi, and the camera device camara2.cgi. Other requests
// ("GET path HTTP/1.x" and headers) get static files: /public_html/java/ is the page folder (the
// project folder), the rest of /public_html/ (users/<dir>/, images/titere/) is kept in "almacen".
import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.util.Hashtable;
import java.util.StringTokenizer;
import javax.imageio.ImageIO;

public class ServidorTitere implements Runnable {
	ServerSocket servidor;
	File raiz;      // carpeta de la pagina (documentos, fotos, ejemplos...) y de stubs/usuarios.txt
	File almacen;   // users/<dir>/ e images/titere/
	int nCapturas = 0;
	// Estado de la camara: giro, elevacion, zoom, formato, tamano, pieza, iluminacion
	String[] camara = { "0", "0", "0", "BLANCOYNEGRO", "640x480", "PIEZA 1", "ILUMINACION OFF" };
	static final String[] nombresCamara = { "Pan", "Tilt", "Zoom", "formato", "tamano", "pieza", "ilumin" };

	public ServidorTitere(int puerto, File raiz, File almacen) throws IOException {
		this.raiz = raiz;
		this.almacen = almacen;
		servidor = new ServerSocket(puerto, 50, InetAddress.getLoopbackAddress());
		Thread t = new Thread(this);
		t.setDaemon(true);
		t.start();
	}

	public void run() {
		while (!servidor.isClosed()) {
			try {
				final Socket s = servidor.accept();
				new Thread(new Runnable() { public void run() { atiende(s); } }).start();
			} catch (IOException e) {
			}
		}
	}

	void atiende(Socket s) {
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "ISO-8859-1"));
			OutputStream out = s.getOutputStream();
			StringTokenizer linea = new StringTokenizer(in.readLine(), " ");
			linea.nextToken();
			String ruta = linea.nextToken();
			if (!linea.hasMoreTokens())
				out.write(cgi(ruta).getBytes("ISO-8859-1"));
			else {
				while (in.readLine().length() > 0); // cabeceras
				fichero(ruta, out);
			}
			out.flush();
			s.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	String cgi(String ruta) throws IOException {
		int q = ruta.indexOf('?');
		String programa = q < 0 ? ruta : ruta.substring(0, q);
		Hashtable p = new Hashtable();
		StringTokenizer st = new StringTokenizer(q < 0 ? "" : ruta.substring(q + 1), "&");
		while (st.hasMoreTokens()) {
			String par = st.nextToken();
			int i = par.indexOf('=');
			if (i > 0) p.put(par.substring(0, i), URLDecoder.decode(par.substring(i + 1)));
		}
		if (programa.equals("/cgi-bin/CheckID.cgi")) {
			String dir = directorio((String) p.get("nombre"), (String) p.get("passwd"));
			return dir != null ? dir + "\n" : "ERROR: usuario o clave incorrectos\n";
		}
		if (programa.equals("/cgi-bin/WriteEnvironToServer.cgi") || programa.equals("/cgi-bin/WriteMailToServer.cgi")) {
			String dir = (String) p.get("directorio");
			String nombre = (String) (p.get("n_fichero") != null ? p.get("n_fichero") : p.get("n_practica"));
			if (dir == null || directorio(dir, null) == null || nombre == null || nombre.length() == 0
					|| nombre.indexOf('/') >= 0 || nombre.startsWith(".") || p.get("datos") == null)
				return "ERROR: parametros no validos\n";
			boolean correo = programa.indexOf("Mail") >= 0;
			File carpeta = new File(almacen, "users/" + dir + (correo ? "/correo" : ""));
			carpeta.mkdirs();
			escribe(new File(carpeta, nombre), ((String) p.get("datos")).getBytes("ISO-8859-1"));
			if (correo)
				return "Correo recibido: " + nombre + "\n";
			File listado = new File(carpeta, "listado.txt");
			String lista = listado.exists() ? new String(lee(listado), "ISO-8859-1") : "";
			if (!("\n" + lista).contains("\n" + nombre + "\n"))
				escribe(listado, (lista + nombre + "\n").getBytes("ISO-8859-1"));
			return "Fichero " + nombre + " guardado\n";
		}
		if (programa.equals("/cgi-bin/camara2.cgi"))
			return capturaImagen(p);
		return "ERROR: no existe " + programa + "\n";
	}

	// Directorio del usuario (nombre y clave; o, con clave null, el directorio mismo) segun stubs/usuarios.txt
	String directorio(String nombre, String clave) throws IOException {
		BufferedReader r = new BufferedReader(new FileReader(new File(raiz, "stubs/usuarios.txt")));
		String linea;
		try {
			while ((linea = r.readLine()) != null) {
				StringTokenizer st = new StringTokenizer(linea);
				if (st.countTokens() != 3 || linea.startsWith("#")) continue;
				String n = st.nextToken(), c = st.nextToken(), d = st.nextToken();
				if (clave == null ? d.equals(nombre) : n.equals(nombre) && c.equals(clave)) return d;
			}
		} finally {
			r.close();
		}
		return null;
	}

	// La camara: toma los valores pedidos, hace una imagen lisa del tamano y formato pedidos y
	// contesta su ruta seguida de los valores ("+" separa).
	synchronized String capturaImagen(Hashtable p) throws IOException {
		String[] nuevo = (String[]) camara.clone();
		for (int i = 0; i < nombresCamara.length; i++)
			if (p.get(nombresCamara[i]) != null) nuevo[i] = ((String) p.get(nombresCamara[i])).trim();
		int ancho, alto;
		try {
			for (int i = 0; i < 3; i++) Integer.parseInt(nuevo[i]);
			int x = nuevo[4].indexOf('x');
			ancho = Integer.parseInt(nuevo[4].substring(0, x));
			alto = Integer.parseInt(nuevo[4].substring(x + 1));
		} catch (Exception e) {
			return "ERROR: valores no validos\n";
		}
		camara = nuevo;
		int nivel = camara[6].endsWith("ON") ? 200 : 120;
		String ruta = "public_html/images/titere/captura" + (++nCapturas) + ".jpg";
		File f = new File(almacen, ruta.substring(12));
		f.getParentFile().mkdirs();
		escribe(f, imagen(ancho, alto, camara[3].equals("BLANCOYNEGRO") ? new Color(nivel, nivel, nivel)
				: new Color(nivel, nivel / 2, nivel / 4)));
		StringBuffer sb = new StringBuffer(ruta);
		for (int i = 0; i < camara.length; i++) sb.append("+").append(camara[i]);
		return sb.append("\n").toString();
	}

	static byte[] imagen(int ancho, int alto, Color color) throws IOException {
		BufferedImage im = new BufferedImage(ancho, alto, BufferedImage.TYPE_INT_RGB);
		Graphics g = im.getGraphics();
		g.setColor(color);
		g.fillRect(0, 0, ancho, alto);
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		ImageIO.write(im, "jpg", b);
		return b.toByteArray();
	}

	void fichero(String ruta, OutputStream out) throws IOException {
		int q = ruta.indexOf('?');
		if (q >= 0) ruta = ruta.substring(0, q);
		ruta = URLDecoder.decode(ruta, "UTF-8");
		File f = null;
		if (ruta.indexOf("..") < 0 && ruta.startsWith("/public_html/java/"))
			f = new File(raiz, ruta.substring(18));
		else if (ruta.indexOf("..") < 0 && ruta.startsWith("/public_html/"))
			f = new File(almacen, ruta.substring(13));
		byte[] datos = null;
		if (f != null && f.isFile())
			datos = lee(f);
		else if (ruta.equals("/public_html/java/fotos/camara.jpg")) // imagen de camara apagada
			datos = imagen(320, 240, Color.darkGray);
		if (datos == null) {
			out.write("HTTP/1.0 404 Not Found\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes("ISO-8859-1"));
			return;
		}
		String tipo = ruta.endsWith(".jpg") ? "image/jpeg" : ruta.endsWith(".gif") ? "image/gif" : "text/plain";
		out.write(("HTTP/1.0 200 OK\r\nContent-Type: " + tipo + "\r\nContent-Length: " + datos.length
				+ "\r\nConnection: close\r\n\r\n").getBytes("ISO-8859-1"));
		out.write(datos);
	}

	static byte[] lee(File f) throws IOException {
		FileInputStream in = new FileInputStream(f);
		byte[] b = new byte[(int) f.length()];
		int n = 0;
		while (n < b.length) n += in.read(b, n, b.length - n);
		in.close();
		return b;
	}

	static void escribe(File f, byte[] b) throws IOException {
		FileOutputStream out = new FileOutputStream(f);
		out.write(b);
		out.close();
	}
}
