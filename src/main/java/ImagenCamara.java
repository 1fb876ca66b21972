import java.applet.Applet;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.image.PixelGrabber;
import java.util.Vector;

//-----------CLASE ImagenCamara-------------------------------------------------------
// Se trata de una clase derivada de IPAlgorithm que permite
// simular la posibilidad de "tomar la señal" de la camara y
// tratarla como una entrada mas.
// El applet donde se muestra esta imagen (la camara) sera siempre el mismo,
// se conoce una referencia al mismo en "servidorImagenes" y se puede
// acceder a su buffer de imagenes.
// Se tiene ademas una referencia (clienteImagenes) al titere (applet
// que presentara los cuadros de seleccion de las imagenes.
// Las imagenes se numeran con nombres "Imagen1,Imagen2,..."

class ImagenCamara extends IPAlgorithm {
    Applet servidorImagenes;      // Aqui se cargan las imagenes de todos
    Titere clienteImagenes;       // Siempre sera el mismo.

    // Constructor
    public ImagenCamara (IPAlgorithm origen,int n_x,int n_y ) {
	super (origen,n_x,n_y);
    }

    // Constructor para cear el algoritmo.
    public ImagenCamara (Pin grid[][],int n_x,int n_y,Titere ti) {
	super (ti,n_x,n_y,8,6,2,0,4,5,0,1);
        setName( "ImagenCamara" );
        CreaPinSalida ();
        DefineTipoImagen( COLOR );  // De momento imagen siempre en color.
	clienteImagenes = ti;
	ValorInicialParametros();
	RegisterPins( grid , n_x , n_y );
    }

    // Chequea si existe algun pixel en el array de enteros que define la imagen
    // cuyos 3 componentes de color sean distintos entre si (en este caso sera
    // en color, sino en BN).
    // El array es el identificativo de los pixels consecutivos en:
    // Rojo-Verde-Azul.
    protected boolean CheckColor( int fuente[], int wy, int hy ) {
	int i,j;
	int color_r,color_v,color_a;

	for (i=0;i<hy;++i) {
	    for (j=0;j<wy;++j) {
		color_r = (fuente[i*wy+j] & 0x00ff0000) >> 16;
		color_v = (fuente[i*wy+j] & 0x0000ff00) >> 8;
		color_a =  (fuente[i*wy+j] & 0x000000ff);
		if (!(color_r == color_v && color_r == color_a &&
		      color_v == color_a))
		    return true; // Esto quiere decir que es imagen en color
	    }
	}
	return false;  // Imagen en B\N.
    }

    // Convierte el array que define la imagen cargada universalmente en un array
    // de blanco y negro con un byte por pixel.
    protected char[] ConvertBNArray ( int fuente[], int wy, int hy ) {
    	int i,j;
	char destino[];

	destino = new char[wy*hy];
	//La imagen se almacena en esta forma por filas completas de wxh pixels
	for (i=0;i<hy;++i) {
	    for (j=0;j<wy;++j) {
		// Only the red channel is kept. This holds because CheckColor has shown all three channels
		// are equal.
		destino[i*wy+j] = (char)((fuente[i*wy+j] & 0x00ff0000) >> 16);
	    }
	}
	return destino;
    }

    // Convierte el array que define la imagen cargada universalmente en un array
    // de color con 3 bytes por pixel.
    protected char[] ConvertColorArray( int fuente[], int wy, int hy ) {
	int i,j;
	char destino[];
	int color_r,color_v,color_a;

	destino = new char[3*wy*hy];
	//La imagen se almacena en esta forma por filas completas de wxh pixels
	for (i=0;i<hy;++i) {
	    for (j=0;j<wy;++j) {
		color_r = (fuente[i*wy+j] & 0x00ff0000) >> 16;
		color_v = (fuente[i*wy+j] & 0x0000ff00) >> 8;
		color_a = (fuente[i*wy+j] & 0x000000ff);
		// Interleaved RGB, three chars per pixel at 3*(i*wy+j). Example: 0xFF102030 gives 0x10,
		// 0x20, 0x30.
		destino[3*(i*wy+j)]     = (char)color_r;
		destino[3*(i*wy+j) + 1] = (char)color_v;
		destino[3*(i*wy+j) + 2] = (char)color_a;
	    }
	}
	return destino;
    }

    // Copia la imagen en color o B\N que contiene el algoritmo (posiblemente truncandolo o
    // rellenando con ceros la imagen).
    public IPAlgorithm Copy(int n_x,int n_y) {
	return new ImagenCamara (this,n_x,n_y);
    }

    // Obtiene la imagen recuperada de la camara y la almacena en el formato adecuado.
    public boolean SimulateSetUp() {
	PixelGrabber pixels;
	int fuente[] = null;
	Image imagen;

	// The selected menu index is the index into the camera buffer.
	if (((Camara)servidorImagenes).bufferImagenes.size() == 0) return false;
	imagen = recuperaImagen(choice_activo[0]);
	// Accedemos al array numerico
	w = imagen.getWidth( clienteImagenes );
	h = imagen.getHeight( clienteImagenes );
	if (w == -1 || h == -1) return false;
	fuente = new int[w*h];
	// A scan size of w fills fuente row by row, matching the i*w+j indexing used by the
	// converters.
	pixels = new PixelGrabber( imagen, 0, 0, w, h, fuente, 0, w);
	try {
	    pixels.grabPixels();
	}
	catch (InterruptedException e) {
	    // An interrupted grab leaves the image data unchanged and reports failure.
	    return false;
	}
	// Cargados los pixels en "fuente" veamos comprobamos si la imagen
	// es en color o en blanco y negro
	if (CheckColor ( fuente, w, h )) {
	    tipoImagen = COLOR;
	    imagenColor = new char[3*w*h];
	    imagenColor = ConvertColorArray ( fuente, w, h );
	}
	else {
	    tipoImagen = BLANCO_NEGRO;
	    imagenBN = new char[w*h];
	    imagenBN = ConvertBNArray ( fuente, w, h );
	}
	return true;
    }

    // Función que lee los valores que simulan los parametros del algoritmo...
    // Cada pareja parametro-valor son valores que ponemos nosotros para
    // poder simular el funcionamiento del algoritmo completo
    public void ValorInicialParametros() {
	choice_param = 1;
	// The camera applet must be registered as "servidor" in the same applet context and be a
	// Camara.
	servidorImagenes = clienteImagenes.getAppletContext().getApplet("servidor");
	choice_elem = ((Camara)servidorImagenes).nImagenesEnBuffer;
	choice_elem_cada_menu = new int[choice_param]; // Hay un solo menu desplegable
	if (choice_elem > 0) {
	    choice_elem_cada_menu[0] = choice_elem;
	    choice_id = new String[choice_elem];
	    // Labels Imagen1..ImagenN correspond to buffer indexes 0..N-1.
	    for (int i=1;i<=choice_elem;++i) choice_id[i-1] = (new StringBuffer("Imagen").append(i)).toString();
	}
	else {
	    // With an empty buffer a single placeholder entry keeps the menu from being empty.
	    choice_elem_cada_menu[0] = 1;
	    choice_id = new String[1];
	    choice_id[0] = "No hay imagenes";
	}
	choice_activo = new int[choice_param];
	choice_activo[0] = 0; //Valor por defecto del menu de eleccion de imagen.
    }

    // Se leen los parametros correspondientes al algoritmo
    public void readAlgorithmValues( Vector parametros ) {
	// Exactly one value (a Double) is expected. Any other size keeps the previous choice.
	if (parametros.size() == 1) {
	    // Si eran correctos se cargan....
	    choice_activo[0] = ((Double)parametros.elementAt(0)).intValue();
	}
    }

    // Se recupera la imagen de la camara, para ello usamos un metodo sencillo
    // hasta que en realdad la imagen este cargada y aparezca por completo:
    // Le pedimos nuevamente sus dimensiones hasta que no sean -1, momento en
    // que la imagen esta perfectamente cargada.
    public Image recuperaImagen( int nIm ) {
	boolean error = true;
	int cont = 0;
	int w = -1;
	int h = -1;
	Image im = null;

	// Waits until the image has loaded or failed, at most five times, and then both
	// dimensions are known, i.e. not -1. nIm must be a valid index in bufferImagenes.
	while ((cont < 5)&&(error)) {
	    im = (Image)((Camara)servidorImagenes).
		bufferImagenes.elementAt(nIm);
	    MediaTracker mt = new MediaTracker(clienteImagenes);
	    mt.addImage(im, 0);
	    try { mt.waitForID(0); } catch (InterruptedException e) { }
	    w = im.getWidth( clienteImagenes );
	    h = im.getHeight( clienteImagenes );
	    if (w != -1 && h != -1) error = false;
	    cont++;
	}
	return im;
    }
    // Guardar los parametros de un algoritmo como una cadena...
    public String saveAlgorithmValues() {
	StringBuffer cadena = new StringBuffer ();
	// Written as " param <index>\n", the single value that readAlgorithmValues reads back.
	cadena.append((new StringBuffer(" param "))
		      .append(choice_activo[0]).append("\n").toString());

	return cadena.toString();
    }

}
