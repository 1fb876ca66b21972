import java.util.Vector;

//-----------CLASE ImagenCteCircular-------------------------------------------------
// Se trata de una clase derivada de IPAlgorithm que nos permite
// obtener una imagen en blanco y negro o color con un circulo de
// color distinto sobre fondo negro.
// Un pin de salida contendra la imagen generada.
class ImagenCteCircular extends IPAlgorithm {
    // Constructor para crear Algoritmo por Copia
    public ImagenCteCircular( IPAlgorithm origen , int n_x , int n_y ) {
	super( origen , n_x , n_y ); // No hace falta definir el resto
    }

    // Constructor para crear el algoritmo con las carcteristicas a partir
    // del vector con los pines.
    public ImagenCteCircular( Pin grid[][],int n_x,int n_y,Titere ti) {
	super( ti,n_x,n_y,8,6,2,0,4,5,0,1 );   // ALGORITMO DE IMAGEN
	setName("ImagenCteCircular");
	CreaPinSalida ();
	DefineTipoImagen( COLOR );
	ValorInicialParametros();
	RegisterPins( grid , n_x , n_y );
    }

    // Copia la imagen cargada que contiene el algoritmo (posiblemente truncandola o
    // rellenando con ceros la imagen).
    public IPAlgorithm Copy(int n_x,int n_y) {
	return new ImagenCteCircular (this,n_x,n_y);
    }

    // Función para obtener la imagen a partir de los parametros seleccionados.
    public boolean SimulateSetUp() {
	int i,j;  // Contadores de los bucles for.
	boolean colorb = false; // Si se pide imagen color o no.
	char nivel_gnb;  // Nivel de gris imagen BN
	char nivel_gxc;  // Nivel de gris x comp.
	char nivel_gyc;  // Nivel de gris y comp.
	char nivel_gzc;  // Nivel de gris z comp.
	int  xc = 0,yc = 0;
	int radio = 0;

	// Preparar valores...
	if(choice_activo[0] == 0) colorb = true;  // Se pide color
	else colorb = false;
	// Negative sizes fall back to 768x576 and out-of-range levels to 255. Negative centre or
	// radius fall back to 300, 300 and 200, which differ from the initial values set in
	// ValorInicialParametros.
	if (int_param[0] < 0) int_param[0] = 768;  // Valores por defecto.
	if (int_param[1] < 0) int_param[1] = 576;
	if (int_param[2] < 0 || int_param[2] > 255) int_param[2] = 255;
	if (int_param[3] < 0 || int_param[3] > 255) int_param[3] = 255;
	if (int_param[4] < 0 || int_param[4] > 255) int_param[4] = 255;
	if (int_param[5] < 0 || int_param[5] > 255) int_param[5] = 255;
	if (int_param[6] < 0) int_param[6] = 300;
	if (int_param[7] < 0) int_param[7] = 300;
	if (int_param[8] < 0) int_param[8] = 200;
	// Width and height are read after the corrections, so the defaults take effect in this run.
	w = int_param[0];
	h = int_param[1];
	nivel_gnb = (char)(int_param[2]);
	nivel_gxc = (char)(int_param[3]);
	nivel_gyc = (char)(int_param[4]);
	nivel_gzc = (char)(int_param[5]);
	xc = int_param[6];
	yc = int_param[7];
	radio = int_param[8];

	// Ahora simplemente atendiendo a que piden construimos la imagen
	if (colorb) {
	    tipoImagen = COLOR;
	    imagenColor = new char[3*w*h];
	    for (i=0;i<h;++i) {
		for (j=0;j<w;++j) {
		    // The background is always black; only pixels inside the circle take the chosen level.
		    imagenColor[3*i*w + 3*j] = (char)0;
		    imagenColor[3*i*w + 3*j + 1] = (char)0;
		    imagenColor[3*i*w + 3*j + 2] = (char)0;
		}
	    }
	    // Ahora dentro del cuadrado se rellena los pixels correspondientes al circulo
	    for (i=0;i<h;++i) {
		for (j=0;j<w;++j) {
		    // Se calcula el centro del circulo y despues si estamos en la posicion
		    // esperada se enciende el pixel.
		    if ((j - xc)*(j - xc) + (i - yc)*(i - yc) < radio*radio) {
			imagenColor[3*i*w + 3*j] = nivel_gxc;
			imagenColor[3*i*w + 3*j + 1] = nivel_gyc;
			imagenColor[3*i*w + 3*j + 2] = nivel_gzc;
		    }
		}
	    }
	}
	else {
	    tipoImagen = BLANCO_NEGRO;
	    imagenBN = new char[w*h];
	    for (i=0;i<h;++i) {
		for (j=0;j<w;++j) {
		    imagenBN[i*w + j] = (char)0;
		}
	    }
	    // Ahora dentro del cuadrado se rellena los pixels correspondientes al circulo
	    for (i=0;i<h;++i) {
		for (j=0;j<w;++j) {
		    // Se calcula el centro del circulo y despues si estamos en la posicion
		    // esperada se enciende el pixel.
		    if ((j - xc)*(j - xc) + (i - yc)*(i - yc) < radio*radio) {
			imagenBN[i*w + j] = nivel_gnb;
		    }
		}
	    }

	}
	return true; // Siempre tiene sentido...
    }

    // Función que lee los valores correspondientes al algorimto...
    public void ValorInicialParametros() {
	// Parameters: 0 width, 1 height, 2 B/N level, 3..5 colour components, 6 and 7 centre x and y,
	// 8 radius.
	int_param = new int[9]; // Hay 9 parametros que son el ancho,alto del cuadrado,
	// el nivel de gris en BN, los 3 componentes en color, y el centro y radio del circulo.
	int_id = new String[9];
	int_param[0] = 768; // Valores por defecto de estos parametros
	int_param[1] = 576;
	int_param[2] = 255;
	int_param[3] = 255;
	int_param[4] = 255;
	int_param[5] = 255;
	int_param[6] = 351;
	int_param[7] = 278;
	int_param[8] = 230;
	int_id[0] = "Ancho";  // Para presentar etiquetas de los parametros
	int_id[1] = "Alto";
	int_id[2] = "Nivel de gris";
	int_id[3] = "Componente 1";
	int_id[4] = "Componente 2";
	int_id[5] = "Componente 3";
	int_id[6] = "X Centro circulo";
	int_id[7] = "Y Centro circulo";
	int_id[8] = "Radio";
	choice_param = 1;  // Solo se pide para elegir el color
	choice_elem = 2;   // Los elementos entre los que elegir son 2
	choice_elem_cada_menu = new int[choice_param]; // Hay un solo menu desplegable
	choice_elem_cada_menu[0] = choice_elem;
	choice_id = new String[choice_elem];
	choice_id[0] = "Color";
	choice_id[1] = "B/N";
	choice_activo = new int[choice_param];
	choice_activo[0] = 0; //Valor por defecto del menu de eleccion de color
    }

    // Se leen los parametros correspondientes al algoritmo. Se supone que estan
    // correctamente almacenados en el Vector...
    public void readAlgorithmValues( Vector parametros ) {
	int i;
	// Expects exactly ten Doubles: the menu choice, then nine integer parameters. Any other size
	// leaves all values unchanged.
	if (parametros.size() == 10) {
	    // Si eran correctos se cargan....
	    // El primero es el menu de eleccion del parametro color
	    choice_activo[0] = ((Double)parametros.elementAt(0)).intValue();
	    // Despues se obtienen los 9 parametros enteros.
	    for (i = 0;i<9;++i) {
		int_param[i] = ((Double)parametros.elementAt(i+1)).intValue();
	    }
	}
    }
    // Guardar los parametros de un algoritmo como una cadena...
    public String saveAlgorithmValues() {
	StringBuffer cadena = new StringBuffer ();
	// The order matches readAlgorithmValues: choice first, then int_param[0..8].
	cadena.append((new StringBuffer(" param "))
		      .append(choice_activo[0]).append(" ")
		      .append(int_param[0]).append(" ")
		      .append(int_param[1]).append(" ")
		      .append(int_param[2]).append(" ")
		      .append(int_param[3]).append(" ")
		      .append(int_param[4]).append(" ")
		      .append(int_param[5]).append(" ")
		      .append(int_param[6]).append(" ")
		      .append(int_param[7]).append(" ")
		      .append(int_param[8]).append("\n").toString());

	return cadena.toString();
    }
}
