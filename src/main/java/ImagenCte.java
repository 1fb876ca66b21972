import java.util.Vector;

//-----------CLASE ImagenCte---------------------------------------------------------
// Se trata de una clase derivada de IPAlgorithm que nos permite
// obtener una imagen homogenea como un cuadrado en blanco y negro o
// color.  Un pin de salida contendra la misma.
class ImagenCte extends IPAlgorithm {
    // Constructor para crear Algoritmo por Copia
    public ImagenCte( IPAlgorithm origen , int n_x , int n_y ) {
	super( origen , n_x , n_y ); // No hace falta definir el resto
    }

    // Constructor para crear el algoritmo con las carcteristicas a partir
    // del vector con los pines.
    public ImagenCte( Pin grid[][],int n_x,int n_y,Titere ti) {
	super( ti,n_x,n_y,8,6,2,0,4,5,0,1 );   // ALGORITMO DE IMAGEN
	setName("ImagenCte");
	CreaPinSalida ();
	DefineTipoImagen( COLOR );
	ValorInicialParametros();
	RegisterPins( grid , n_x , n_y );
    }

    // Copia la imagen cargada que contiene el algoritmo (posiblemente truncandola o
    // rellenando con ceros la imagen).
    public IPAlgorithm Copy(int n_x,int n_y) {
	return new ImagenCte (this,n_x,n_y);
    }

    // Función para obtener la imagen a partir de los parametros seleccionados.
    public boolean SimulateSetUp() {
	int i,j;  // Contadores de los bucles for.
	boolean colorb = false; // Si se pide imagen color o no.
	char nivel_gnb;  // Nivel de gris imagen BN
	char nivel_gxc;  // Nivel de gris x comp.
	char nivel_gyc;  // Nivel de gris y comp.
	char nivel_gzc;  // Nivel de gris z comp.

	// Parameters: 0 width, 1 height, 2 gray level for B/N, 3..5 colour components.
	w = int_param[0];
	h = int_param[1];
	// Preparar valores...
	if(choice_activo[0] == 0) colorb = true;  // Se pide color
	else colorb = false;
	// A negative size falls back to 100, and a level outside 0..255 falls back to 0, so each level
	// fits in one byte.
	if (int_param[0] < 0) int_param[0] = 100;  // Valores por defecto.
	if (int_param[1] < 0) int_param[1] = 100;
	w = int_param[0];
	h = int_param[1];
	if (int_param[2] < 0 || int_param[2] > 255) int_param[2] = 0;
	if (int_param[3] < 0 || int_param[3] > 255) int_param[3] = 0;
	if (int_param[4] < 0 || int_param[4] > 255) int_param[4] = 0;
	if (int_param[5] < 0 || int_param[5] > 255) int_param[5] = 0;
	nivel_gnb = (char)(int_param[2]);
	nivel_gxc = (char)(int_param[3]);
	nivel_gyc = (char)(int_param[4]);
	nivel_gzc = (char)(int_param[5]);

	// Ahora simplemente atendiendo a que piden construimos la imagen
	if (colorb) {
	    tipoImagen = COLOR;
	    imagenColor = new char[3*w*h];
	    for (i=0;i<h;++i) {
		for (j=0;j<w;++j) {
		    // Three chars per pixel, row-major. Example with w=100: row 2, column 5 starts at
		    // 3*(2*100+5)=615.
		    imagenColor[3*i*w + 3*j] = nivel_gxc;
		    imagenColor[3*i*w + 3*j + 1] = nivel_gyc;
		    imagenColor[3*i*w + 3*j + 2] = nivel_gzc;
		}
	    }
	}
	else {
	    tipoImagen = BLANCO_NEGRO;
	    imagenBN = new char[w*h];
	    for (i=0;i<h;++i) {
		for (j=0;j<w;++j) {
		    // The B/N image takes only parameter 2; the colour image takes only parameters 3..5.
		    imagenBN[i*w + j] = nivel_gnb;
		}
	    }
	}
	return true; // Siempre tiene sentido...
    }

    // Función que lee los valores correspondientes al algorimto...
    public void ValorInicialParametros() {
	int_param = new int[6]; // Hay 6 parametros que son el ancho,alto del cuadrado
	// y el nivel de gris en BN, o los 3 componentes en color.
	int_id = new String[6];
	int_param[0] = 100; // Valores por defecto de estos parametros
	int_param[1] = 100;
	int_param[2] = 0;
	int_param[3] = 0;
	int_param[4] = 0;
	int_param[5] = 0;
	int_id[0] = "Ancho";  // Para presentar etiquetas de los parametros
	int_id[1] = "Alto";
	int_id[2] = "Nivel de gris";
	int_id[3] = "Componente 1";
	int_id[4] = "Componente 2";
	int_id[5] = "Componente 3";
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
	// Expects exactly seven Doubles: the menu choice, then the six integer parameters. Any other
	// size leaves all values unchanged.
	if (parametros.size() == 7) {
	    // Si eran correctos se cargan....
	    // El primero es el menu de eleccion del parametro color
	    choice_activo[0] = ((Double)parametros.elementAt(0)).intValue();
	    // Despues se obtienen los 6 parametros enteros.
	    for (i = 0;i<6;++i) {
		int_param[i] = ((Double)parametros.elementAt(i+1)).intValue();
	    }
	}
    }
    // Guardar los parametros de un algoritmo como una cadena...
    public String saveAlgorithmValues() {
	StringBuffer cadena = new StringBuffer ();
	// The order matches readAlgorithmValues: choice first, then int_param[0..5].
	cadena.append((new StringBuffer(" param "))
		      .append(choice_activo[0]).append(" ")
		      .append(int_param[0]).append(" ")
		      .append(int_param[1]).append(" ")
		      .append(int_param[2]).append(" ")
		      .append(int_param[3]).append(" ")
		      .append(int_param[4]).append(" ")
		      .append(int_param[5]).append("\n").toString());

	return cadena.toString();
    }
}
