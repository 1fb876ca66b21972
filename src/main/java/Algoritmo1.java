import java.util.Vector;

/**
 * Template algorithm that copies its input to its output and keeps the input's color or grayscale
 * type.
 */
class Algoritmo1 extends IPAlgorithm {

	//Constructora por copia.
    public Algoritmo1(IPAlgorithm alg, int x, int y) {
        super(alg,x,y);
    }
    
    //Constructora desde un salvao.
	public Algoritmo1(Pin PINS[][], int x, int y, Titere _titere) {
		super(_titere,x,y,8,6,2,0,4,5,1,1);
		setName("Algoritmo1");
		
		//Cambio de numero de entradas.
		CreaPinsEntrada(1);
		
		//Cambio de salidas.
		CreaPinSalida();
		
		DefineTipoImagen(0);
		ValorInicialParametros();
		
		//PReparacion de las entradas y las salidas. (NO TOCAR).
		RegisterPins(PINS, x, y);
	}
	
	//Definicion de los metodos que debe tener el algoritmo.
	public IPAlgorithm Copy(int x, int y) {
	    return new Algoritmo1(this,x,y);
	}
	
	/**
	 * Programacion alternativa
	 * @param imagenIN Imagen de entrada.
	 * @param w Anyo de la imagen
	 * @param h Alto de la imagen
	 * @param canales Numero de canales del algoritmo.
	 */
	protected char[] RealizarAlgoritmo1(char imagenIN[], int w, int h, int canales) {
		
		//-------PREPARAR EL VECTOR DE SALIDA.------
		char imagenOUT[]=new char [w*h*canales];
			
		// canales is 3 for interleaved color and 1 for grayscale; channel g of pixel (i,j) is at
		// index canales*(j*w+i)+g.
		int i, j, g;
		
		for (j=0;j<h;j++){//Recorrido por filas.
			for (i=0;i<w;i++){//Recorrido por columnas.
					
				//----Algoritmo.---
	
				//Algoritmo_Trivial.
				// La imagen de salida es una copia de la entrada, canal a canal.
				for(g=0; g<canales; g++){					
					imagenOUT[canales*(j*w+i)+g] = imagenIN[canales*(j*w+i)+g];
			}
		}
	}
		return (imagenOUT); // devuelve imagen con forma de array de caracteres.
	}

	
	public boolean SimulateSetUp() {
		
		//Carga de imagenes de origen y preparacion de imagenes de salida.
		w=IPin[0].tempWire.ConnComps1.w;
		h=IPin[0].tempWire.ConnComps1.h;
	
		//Otener imagenes desde componentes compuestos.
		if (IPin[0].tempWire.ConnComps1.tipoImagen==0){
			//-----ALGORITMO-----
			tipoImagen=0;
			// tipoImagen is set to match the input, so the result is stored in imagenColor for
			// color input and in imagenBN for grayscale input.
			imagenColor=RealizarAlgoritmo1(IPin[0].tempWire.ConnComps1.imagenColor,w,h,3);		
		}
		else{
			//-----ALGORITMO-----
			tipoImagen=1;
			imagenBN=RealizarAlgoritmo1(IPin[0].tempWire.ConnComps1.imagenBN,w,h,1);		
		}
		
		return true;
	}
	
	//Inicializacion de parametros.
	public void ValorInicialParametros() {
		//****Element 1, eleccion.****
		choice_param=1;					// Numero de parametros.
		
		// Number of optCbox elements that use this table
		choice_elem=2; 
		// The menu length follows choice_elem, so an option added to choice_id also needs
		// choice_elem raised.
		choice_elem_cada_menu = new int [choice_param];
		choice_elem_cada_menu[0]=choice_elem;
		
		// Table with optCbox strings
		choice_id = new String [choice_elem];
		choice_id[0] = "Opcion1";
		choice_id[1] = "Opcion2";
				
		// Standard default value is 0.
		choice_activo = new int[choice_param];
		choice_activo[0] = 0;
		
		//****Element 2, variables numericas.****
		int_param = new int [4];
		// Defaults for the four numeric parameters, in the order they are saved and read.
		int_param[0] = 0;
		int_param[1] = 0;
		int_param[2] = 100;
		int_param[3] = 100;
		
		int_id = new String [4];
		int_id[0] = "Parametro1";
		int_id[1] = "Parametro2";
		int_id[2] = "Parametro3";
		int_id[3] = "Parametro4";
	}
	
	////////////////////
	// FUNCION para leer los parametros del algoritmo. Recibe un vector con
	// los valores de los diferentes parametros ordenados según se han definido 
	// anteriormente en orden de aparición.
	public void readAlgorithmValues(Vector algorithmValues) {		
		if (algorithmValues.size()==5) { // opcion del menu y cuatro parámetros
			//Leemos la opcion del menú de eleccion multiple.
			choice_activo[0] =((Double)algorithmValues.elementAt(0)).intValue();
			//Leemos los valores de las variables numericas.
			int_param[0] =((Double)algorithmValues.elementAt(1)).intValue();
			// Each element must be a Double; intValue truncates toward zero. A vector of any other
			// size leaves every parameter as it was.
			int_param[1] =((Double)algorithmValues.elementAt(2)).intValue();
			int_param[2] =((Double)algorithmValues.elementAt(3)).intValue();
			int_param[3] =((Double)algorithmValues.elementAt(4)).intValue();
		}
	}
	
	//Función a implementar para salvar los parametros utilizados.
	public String saveAlgorithmValues() {
		// Guarda una línea " param val1 val2 ...":
		// el menú de eleccion múltiple seguido de los valores numericos en orden de aparición.
		StringBuffer params= new StringBuffer();
		// The field order here must match the indices readAlgorithmValues reads.
		params.append(" param "+ choice_activo[0]+ " "+ int_param[0] + " " + int_param[1] + " " + int_param[2] + " " + int_param[3] + "\n");
		return params.toString();
	}
	
}
