public class Reconocimiento {
	/**
	 * These counters start at 1, while the table indexes from 0.
	 */
	int numeroExperimento = 1;
	int numeroPieza = 1;
	static final int NUMERO_TOTAL_EXPERIMENTOS = 15;
	static final int NUMERO_TOTAL_PIEZAS = 10;

	//La siguiente matriz de objetos <Informacion> las filas indican el numero de
	//experimento (0..14) y las columnas cada una de las piezas (0..9)
	Informacion[][] tablaBase;
	int experimentoActual = 0;
	int piezaActual = 0;

	float estadGlobales[][][];

	//Constructor
	public Reconocimiento() {
		inicializaTablaBase();
	}

	//Actualiza una entrada de la matriz de datos
	public void actualizaTabla(int numExper, int numPiez, Informacion informacion) {
		tablaBase[numExper][numPiez].setAllValues(informacion);
	}

	//Inicializa la matriz definitivad de datos
	public void inicializaTablaBase() {
		// Every cell is filled so actualizaTabla can call setAllValues directly. Indices must be
		// 0..14 and 0..9.
		tablaBase = new Informacion[NUMERO_TOTAL_EXPERIMENTOS][NUMERO_TOTAL_PIEZAS];
		for(int i = 0; i < NUMERO_TOTAL_EXPERIMENTOS; i++)
			for(int j = 0; j < NUMERO_TOTAL_PIEZAS; j++)
				tablaBase[i][j] = new Informacion();
		// There is one block of 3 rows per piece, and each row is sized to Informacion.parametros.
		estadGlobales = new float[NUMERO_TOTAL_PIEZAS][3][Informacion.parametros.length];
	}
}
