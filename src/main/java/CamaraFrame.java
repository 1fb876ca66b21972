/*
 * Builds the capture window: a header with pan, tilt and zoom fields, four option lists and two
 * buttons, plus an image canvas and a message area, all filled from the applet's stored values.
 * The applet reads and writes these components directly. Pressing capture turns the current inputs
 * into a CGI query and hands it to the applet, which fetches and draws the result. Closing the
 * window goes through the applet's destroyFrame, which saves the inputs back into the applet
 * before disposing the frame.
 */
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Event;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.TextField;
import java.net.URLEncoder;

class CamaraFrame extends Frame{
	Camara applet;

	// items de las listas
	static final String[] tipoImagenValue = { "BLANCOYNEGRO", "RGB16", "RGB24" };
	/**
	 * Each value array lists its Choice's items in the order they are added below, so
	 * getSelectedIndex() can index the array directly; adding an item to only one side would
	 * misalign them.
	 */
	static final String[] tamImagenValue = { "320x240", "480x360", "640x480" };
	static final String[] piezaValue={ "PIEZA 1", "PIEZA 2", "PIEZA 3", "PIEZA 4" };
	static final String[] iluminacionValue={ "ILUMINACION ON", "ILUMINACION OFF" };

	/**
	 * The applet parses these fields' text as integers when the frame is closed, and the capture
	 * request sends them URL-encoded as Pan, Tilt and Zoom.
	 */
	TextField giro;
	TextField elevacion;
	TextField zoom;
	Choice tipoImagen;
	Choice tamImagen;
	Choice pieza;
	Choice iluminacion;
	ImageCanvas areaGrafica;
	Panel entradaDatos,listasDatos,areaMensajes,botones;
	TextArea cgiOutput; // Texto de retroalimentación devuelto por el CGI

	final static Color TITULO = Color.blue;
	final static Color FONDO_TITULO = Color.white;
	final static Color FONDO = Color.lightGray;
	final static Color LETRAS = Color.green;

	public CamaraFrame(Camara applet)
	{
		super("Proyecto Titere. Captura de imagenes");
		this.applet = applet;
		Panel cabecera = new Panel();

		// Creamos el Label de proyecto titere.
		Label tit = new Label("P R O Y E C T O     T I T E R E", Label.CENTER);

		tit.setFont(new Font("TimesRoman",Font.PLAIN,24));

		tit.setBackground(FONDO);
		tit.setForeground(TITULO);

		setFont(new Font("TimesRoman",Font.PLAIN,12));

		// crear los paneles
		entradaDatos= new Panel();
		listasDatos= new Panel();
		// Starts with no image; the applet's DibujaImagen later sets the canvas image field and
		// repaints it.
		areaGrafica= new ImageCanvas(null,this,480,360,this.applet);
		areaMensajes= new Panel();
		botones= new Panel();

		// fijar colores fondo panels
		entradaDatos.setBackground(FONDO);
		listasDatos.setBackground(FONDO);
		areaGrafica.setBackground(FONDO);
		areaMensajes.setBackground(FONDO);
		botones.setBackground(FONDO);

		// Creamos los botones
		Button captura=new Button("CAPTURA IMAGEN");
		Button tomarBuffer = new Button("GUARDA IMAGEN EN BUFFER");

		botones.add(captura);
		botones.add(tomarBuffer);

		// Establecemos el layout del frame
		setLayout(new BorderLayout());
		// Four rows: title, numeric fields, option lists and buttons.
		cabecera.setLayout(new GridLayout(4, 1, 2, 2));
		cabecera.add(tit);
		cabecera.add(entradaDatos);
		cabecera.add(listasDatos);
		cabecera.add(botones);

		// Adicionar los paneles al frame
		add("North", cabecera);
		add("Center", areaGrafica);
		add("South",areaMensajes);

		// entradas
		giro= new TextField(5);
		elevacion= new TextField(5);
		zoom= new TextField(5);

		// labels
		Label TAGiro=new Label("GIRO (-879,880)");
		Label TAElevacion=new Label("ELEVACION (-281,283)");
		Label TAZoom=new Label("ZOOM (0,1023)");

		giro.setBackground(Color.white);
		elevacion.setBackground(Color.white);
		zoom.setBackground(Color.white);
		giro.setForeground(Color.black);
		elevacion.setForeground(Color.black);
		zoom.setForeground(Color.black);

		TAGiro.setForeground(Color.white);
		TAElevacion.setForeground(Color.white);
		TAZoom.setForeground(Color.white);

		// Fijamos los valores iniciales de los campos de texto

		giro.setText(Integer.toString(this.applet.giroVal));
		elevacion.setText(Integer.toString(this.applet.elevacionVal));
		zoom.setText(Integer.toString(this.applet.zoomVal));

		// Menus variables
		tipoImagen= new Choice();
		tamImagen = new Choice();
		iluminacion = new Choice();
		pieza = new Choice();

		tipoImagen.addItem(this.tipoImagenValue[0]);
		tipoImagen.addItem(this.tipoImagenValue[1]);
		tipoImagen.addItem(this.tipoImagenValue[2]);


		tamImagen.addItem(tamImagenValue[0]);
		tamImagen.addItem(tamImagenValue[1]);
		tamImagen.addItem(tamImagenValue[2]);

		pieza.addItem(this.piezaValue[0]);
		pieza.addItem(this.piezaValue[1]);
		pieza.addItem(this.piezaValue[2]);
		pieza.addItem(this.piezaValue[3]);

		iluminacion.addItem(this.iluminacionValue[0]);
		iluminacion.addItem(this.iluminacionValue[1]);

		// Colores listas

		tipoImagen.setBackground(Color.white);
		tamImagen.setBackground(Color.white);
		iluminacion.setBackground(Color.white);
		pieza.setBackground(Color.white);
		tipoImagen.setForeground(Color.black);
		tamImagen.setForeground(Color.black);
		iluminacion.setForeground(Color.black);
		pieza.setForeground(Color.black);

		// valores iniciales de las listas

		tipoImagen.select(this.applet.tipoImagenVal);
		// select(String) picks the item equal to the applet's saved value, so a frame reopened
		// after destroyFrame shows the values saved when the last one closed.
		tamImagen.select(this.applet.tamImagenVal);
		pieza.select(this.applet.piezaVal);
		iluminacion.select(this.applet.iluminacionVal);

		// With a nonzero row count, GridLayout ignores the column count, so the four lists and the
		// six field-and-label components each sit in a single row.
		listasDatos.setLayout(new GridLayout(1,6));
		entradaDatos.setLayout(new GridLayout(1,4));
		entradaDatos.add(giro);
		entradaDatos.add(TAGiro);
		entradaDatos.add(elevacion);
		entradaDatos.add(TAElevacion);
		entradaDatos.add(zoom);
		entradaDatos.add(TAZoom);
		listasDatos.add(tipoImagen);
		listasDatos.add(tamImagen);
		listasDatos.add(iluminacion);
		listasDatos.add(pieza);

		// TextArea (de salida) de CAPTADOR DE IMAGENES
		cgiOutput = new TextArea(2,50);
		areaMensajes.add(cgiOutput);
		cgiOutput.setBackground(Color.white);
		cgiOutput.setForeground(Color.black);

		resize(900,700);
		show();
		resize(900,700);
	}

	//Manejador de eventos de los menus.

	public boolean action(Event evt, Object what){
		// Buttons are matched by their label text, so a renamed button needs the same string
		// changed here.
		if(what.equals("CAPTURA IMAGEN")){
			// Aqui se envían los parametros al servidor y se recibe la nueva imagen
			this.applet.ImprimeMensaje("Conectandose al servidor ...");

			String peticion=null;

			// For example, giro 10, elevacion -5, zoom 0 with the first items of the other lists
			// gives
			// Pan=10&Tilt=-5&Zoom=0&formato=BLANCOYNEGRO&tamano=320x240&pieza=PIEZA+1&ilumin=ILUMINACION+ON&order=Toma_Imagen,
			// since encode turns spaces into '+'.
			peticion="Pan="+URLEncoder.encode(giro.getText())+"&Tilt="+URLEncoder.encode(elevacion.getText())+"&Zoom="+URLEncoder.encode(zoom.getText())+"&formato="+URLEncoder.encode(this.tipoImagenValue[tipoImagen.getSelectedIndex()])+"&tamano="+URLEncoder.encode(this.tamImagenValue[tamImagen.getSelectedIndex()])+"&pieza="+URLEncoder.encode(this.piezaValue[pieza.getSelectedIndex()])+"&ilumin="+URLEncoder.encode(this.iluminacionValue[iluminacion.getSelectedIndex()])+"&order=Toma_Imagen";

			// Runs on the event thread and returns only after the socket response has been read to
			// its end and the image load has finished.
			this.applet.mandaParametrosAlServidor(peticion);

			return true;
		}
		else if(what.equals("GUARDA IMAGEN EN BUFFER")){
			// Adds a copy of the applet's current image, built from its image source.
			this.applet.anadeImagenABuffer();

			return true;
		}
		else if ((evt.target instanceof Choice) || (evt.target instanceof TextField)){
			areaGrafica.repaint(); // para los choices y los textFields
			return true;
		}
		else	super.handleEvent(evt); // Pasar el evento a la clase padre

		// Also reached after the event was passed to the parent's handleEvent.
		return false;
	}

	public boolean handleEvent(Event evt)
	{
		// destroyFrame stores the fields in the applet, disposes this frame, clears the applet's
		// reference and re-enables its display button.
		if (evt.id == Event.WINDOW_DESTROY) {
			applet.destroyFrame();
			return true;
		}

		return super.handleEvent(evt);
	}
}
