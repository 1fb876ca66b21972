import java.util.Vector;

class ProyeccionRecta extends IPAlgorithm {
	//----------------- Comunes a cualquier algoritmo ----------------------
	int NIVELES_GRIS = 256;
	/**
	 * These values match the option positions of the three channel menus.
	 */
	int CANAL_0_255 = 0;
	int CANAL_0_255_CIRCULAR = 1;
	int CANAL_127_128 = 2;
	//-----------------Parametros de este algoritmo----------------------
    int EXTREMOS_MAYOR_PESO = 0;
    int EXTREMOS_MAX_DIST = 1;
    int HISTOGRAMA_ACOTADO = 0;
    int HISTOGRAMA_EXTENDIDO = 1;
    int UMBRALIZACION_OTSU = 0;
    int UMBRALIZACION_CONCAVIDAD = 1;
    int UMBRALIZACION_MINIMO = 2;
    int ESCALA_4 = 0;
    int ESCALA_8 = 1;
    int ESCALA_16 = 2;
    int ESCALA_32 = 3;
	int SALIDA_DIRECTA = 0;
	int SALIDA_INVERSA = 1;

    /**
     * A margin of 4 lets the extended histogram hold positions from -4 to +4 times the distance
     * between the extremes.
     */
    int MARGEN_HISTOGRAMA_EXTENDIDO = 4;  
    
	public ProyeccionRecta(IPAlgorithm alg,int x, int y){
		super(alg,x,y);
	}
	public ProyeccionRecta(Pin grid[][],int x, int y,Titere applet){
		super(applet,x,y,8,6,2,0,4,5,2,1);
		this.setName("ProyeccionRecta");
		
		// The first input is the image to split and the second is the reference mask used when
		// modo is not 0.
		CreaPinsEntrada(2);
		CreaPinSalida();
		DefineTipoImagen(1); //Define el tipo de imagen que puede generar
		
		ValorInicialParametros();
		RegisterPins(grid,x,y);
	}
	public IPAlgorithm Copy(int x, int y){
		return new ProyeccionRecta(this,x,y);
	}

	/*********************************************************************/
	// ObtieneExtremosHistograma3D
	// Basado en el metodo de extremos de histograma. Aqui se obtienen
	// dos colores "ideales" que pueden ser usados como referencia del
	// color del primer plano y del fondo. En este metodo la dsitancia
	// entre extremos se halla directamente segun la diferencia RGB
	/*********************************************************************/
	protected int[] ObtieneExtremosHistograma3DMaxDist(int paso, int nbins,int canal1,int canal2,int canal3,char[] imBN, int modo, char[] ref) {
		//---Definicion de variables comunes a cualquier algoritmo
		int i;
		//---Definicion de variables individuales para este algoritmo
		int canal[] = new int[6];
		int pixelColor[] = new int[3];
		int DistaColor[][] = new int[6][3];

		//------------------------
		//----Inicia Algoritmo
		//------------------------
		canal[0] = canal1;
		// Entries 3 to 5 repeat the channel types so the maxima rows 3 to 5 are checked with the
		// same type as the minima rows 0 to 2 in the pair search.
		canal[1] = canal2;
		canal[2] = canal3;
		canal[3] = canal1;
		canal[4] = canal2;
		canal[5] = canal3;	
		//Lee colores

		int j, k, x, y, offs, offsf;

		for (i = 0; i < 3; i++) {
			for (j = 0; j < 3; j++) {
				DistaColor[i][j] = 256; // minimos (minX,minY,minZ)
				DistaColor[i + 3][j] = 0; // maximos (maxX,maxY,MaxZ)
			}
		}
		// Este ciclo comprueba si se satisfacen las restricciones en los
		// maximos
		for (i = 0; i < 3; i++) {
			// Se decide si el canal es uno de los 255 o la fase que se mueve
			// entre -128 y 127
			if ((canal[i] == CANAL_0_255) || (canal[i] == CANAL_127_128)) {
				//Se recorre la imagen
				for (y = 0; y < h; y++) {
					offs = w * y * 3;
					for (x = 0; x < w; x++) {
						offsf = x * 3;
						// The reference is tested on its first byte only. With modo 0 it is
						// ignored and every pixel counts.
						if ((modo!=0) && (ref[offs + offsf] < 128)) {
							// No cumple condicion, no considerar
						} else {
							for (k = 0; k < 3; k++) {
								pixelColor[k] = imBN[offs + offsf + k];
								// toma la fase de 0 a 255 como de -128 a 127
								if (canal[k] == CANAL_127_128) {
									// Values 128..255 are shifted, becoming -128..-1, as in
									// hallarDiferencia.
									if (pixelColor[k] > 127)
										pixelColor[k] = pixelColor[k] - 256;
								}
							}
							// valor menor que el minimo en coordenada i?
							if (pixelColor[i] < DistaColor[i][i]) {
								for (j = 0; j < 3; j++) {
									DistaColor[i][j] = pixelColor[j];
								}
							}
							// valor mayor que el maximo en coordenada i?
							if (pixelColor[i] > DistaColor[i + 3][i]) {
								for (j = 0; j < 3; j++) {
									DistaColor[i + 3][j] = pixelColor[j];
								}
							}
						}
					}
				}
			}
		}
		//Se evaluan todas las combinaciones y se halla las que dan mayor
		// distancia
		j = 0;
		k = 0;
		int Maxi = 0;
		// All 15 pairs of the six candidate colors are compared. Because of >=, a later pair wins
		// a tie.
		for (i = 0; i < 6; i++) {
			for (x = i + 1; x < 6; x++) {
				if (((canal[i] == CANAL_0_255) || (canal[i] == CANAL_127_128))&& ((canal[x] == CANAL_0_255) || (canal[x] == CANAL_127_128))) {
					int dif = 0;
					dif = hallarDiferencia(DistaColor[i][0], DistaColor[x][0],canal[0])
							+ hallarDiferencia(DistaColor[i][1],DistaColor[x][1], canal[1])
							+ hallarDiferencia(DistaColor[i][2],DistaColor[x][2], canal[2]);
					if (dif >= Maxi) {
						Maxi = dif;
						j = i;
						k = x;
					}
				}
			}
		}
		// Los valores de la fase tambien dependen del canal.
		for (i = 0; i < 3; i++) {
			// Negative phase values are shifted back to 0..255 so the returned extremes use the
			// same storage range as the image.
			if (canal[i] == CANAL_127_128) { 
				if (DistaColor[j][i] < 0) {
					DistaColor[j][i] = DistaColor[j][i] + 256;
				}
				if (DistaColor[k][i] < 0) {
					DistaColor[k][i] = DistaColor[k][i] + 256;
				}
			}

		}
        //---Se crea la colecci?n de extremos
		int maximo[] = new int[6];
		maximo[0] = DistaColor[j][0];
		maximo[1] = DistaColor[j][1];
		maximo[2] = DistaColor[j][2];
		maximo[3] = DistaColor[k][0];
		maximo[4] = DistaColor[k][1];
		maximo[5] = DistaColor[k][2];
		applet.escribeConsola("================\nMaximos segun maxima distancia ");
		applet.escribeConsola("Primer  Maximo= " + maximo[0] + "  " + maximo[1]
				+ "  " + maximo[2]);
		applet.escribeConsola("Segundo Maximo= " + maximo[3] + "  " + maximo[4]
				+ "  " + maximo[5]);
		applet.escribeConsola("================\n");

		return maximo;
	}
	

	/**************************************************************************/
	/*ObtieneExtremosHistograma3D Basado en el metodo de extremos de histograma.
	 * Aqui se obtienen dos colores "ideales" que pueden ser usados como
	 * referencia del color del primer plano y del fondo. Este metodo se aplica
	 * mediante el uso de voxeles y parte de determinar el maximo, y luego el
	 * maximo de acuerdo con el criterio de mayor peso, entendiendo peso como el
	 * producto entre cercania al maximo y numero de ocurrencias
	 */
	/**************************************************************************/
	protected int[] ObtieneExtremosHistograma3DMayorPeso(int paso, int nbins,int canal1,int canal2,int canal3,char[] imBN, int modo, char[] ref) {
		//---Definicion de variables individuales para este algoritmo
		int maximo[] = new int[6];
		int histograma[][][];
		//------------------------
		//----Inicia Algoritmo
		//------------------------
		histograma = new int[nbins][nbins][nbins];

		int i, j, k, x, y, offs, offsf; // Loops

		//Se llenan las casillas con 0s
		for (i = 0; i < nbins; i++) {
			for (j = 0; j < nbins; j++) {
				for (k = 0; k < nbins; k++) {
					histograma[i][j][k] = 0;
				}
			}
		}
		//Este ciclo se usa para llenar el histograma
		for (y = 0; y < h; y++) {
			offs = w * y * 3;
			for (x = 0; x < w; x++) {
				offsf = x * 3;
				if ((modo==0) 
						|| (ref[offs + offsf] >= 128)) {
					// Integer division picks the bin. For example, value 200 with paso 8 goes to
					// bin 25. The largest value 255 always falls in bin nbins-1 because nbins =
					// 256/paso.
					histograma[imBN[offs + offsf] / paso][imBN[offs + offsf + 1]
							/ paso][imBN[offs + offsf + 2] / paso]++;
				}

			}
		}
		//Se halla el colorMaximo
		int Max = 0;
		i = 0;
		j = 0;
		k = 0;
		for (x = 0; x < nbins; x++) {
			for (y = 0; y < nbins; y++) {
				for (offs = 0; offs < nbins; offs++) {
					// Strict > keeps the first peak found in scan order. An empty histogram leaves
					// bin (0,0,0).
					if (histograma[x][y][offs] > Max) {
						Max = histograma[x][y][offs];
						i = x;
						j = y;
						k = offs;
					}
				}
			}
		}
        //Se halla un segundo colorMaximo segun el criterio de peso ("Masa")
		int canal[] = new int[16];
		canal[0] = i;
		canal[1] = j;
		canal[2] = k;
		canal[3] = 0;
		double Max2 = 0;
		double dif = 0;
		double PesoT = 0;
		for (x = 0; x < nbins; x++) {
			for (y = 0; y < nbins; y++) {
				for (offs = 0; offs < nbins; offs++) {
					// Weight is the distance between the bin centres and the peak times the bin
					// count, so the peak itself weighs 0. The second extreme has to be both far
					// from the peak and well populated.
					dif = hallarDiferencia(canal[0] * paso + paso / 2, x * paso + paso / 2, canal1)
							+ hallarDiferencia(canal[1] * paso + paso / 2, y * paso + paso / 2, canal2)
							+ hallarDiferencia(canal[2] * paso + paso / 2, offs * paso + paso / 2, canal3);
					PesoT = dif * histograma[x][y][offs];
					if (PesoT > Max2) {
						Max2 = PesoT;
						canal[3] = x;
						canal[4] = y;
						canal[5] = offs;

					}
				}
			}
		}
		//---Se crea la colecci?n de extremos
		maximo[0] = canal[0] * paso + paso / 2;
		maximo[1] = canal[1] * paso + paso / 2;
		maximo[2] = canal[2] * paso + paso / 2;
		maximo[3] = canal[3] * paso + paso / 2;
		maximo[4] = canal[4] * paso + paso / 2;
		maximo[5] = canal[5] * paso + paso / 2;
		applet.escribeConsola("================\nMaximos segun mayor peso ");
		applet.escribeConsola("Primer  Maximo= " + maximo[0] + "  " + maximo[1]
				+ "  " + maximo[2]);
		applet.escribeConsola("Segundo Maximo= " + maximo[3] + "  " + maximo[4]
				+ "  " + maximo[5]);
		applet.escribeConsola("================\n");

		return maximo;
	}	
	
	
	/**************************************************************************/
	/*ObtieneHistogramaProyectado: Se halla la posicion de los pixeles sobre
	 * una recta que une los extremos del histograma en el espacio de colores
	 * XYZ y se calcula la distancia relativa con las referencias en esta recta
	 * 0.0 es el extremo del color del primer plano y 1.0 es el extremo del
	 * color del fondo.
	 *  En el tipo acotado el histograma se filtra con un promedio de 5 valores.
	 * Las ultimas 3 posiciones del arreglo retornado son: numero de pixeles
	 * contados, inicio del histograma y final del histograma.
	 */
	/**************************************************************************/
	protected int[] ObtieneHistogramaProyectado(char[] imBN, int modo, char[] ref, int[] maximo, int tipoRecta) {
		//---Definicion de variables comunes a cualquier algoritmo
		int nGris = NIVELES_GRIS;
		// This is 4 * 256 = 1024. The histogram has 2048 bins plus 3 trailing summary entries.
		int NIVELES_GRIS_MARGEN_HIST = MARGEN_HISTOGRAMA_EXTENDIDO*nGris;
		//---Definicion de variables individuales para este algoritmo
		int histograma[] = new int[NIVELES_GRIS_MARGEN_HIST*2+3];
		int temp[] = new int[NIVELES_GRIS_MARGEN_HIST*2];
		int offs, offsf;
		//------------------------
		//----Inicia Algoritmo
		//------------------------
		
		for (int i=0;i<NIVELES_GRIS_MARGEN_HIST*2;i++){
			histograma[i] = 0;
			temp[i] = 0;	
		}
		int ocurrencias = 0;
		double distancia;
		double beta = 1.0;
		double x0 = maximo[0], y0 = maximo[1], z0 = maximo[2];
		double xf = maximo[3], yf = maximo[4], zf = maximo[5];
		// Recta: X=x0+beta*(Xf-X0);
		// =y0+beta*(Yf-Y0); =z0+beta*(Zf-Z0);
		double A = xf - x0;
		double B = yf - y0;
		double C = zf - z0;
		double D = -B * B * x0 + A * B * y0 - C * C * x0 + A * C * z0;
		double modRecta2 = A * A + B * B + C * C;
		double t, Y, Z;
		/*
		 * Se proyectan los puntos sobre la recta:
		 *  t es la posicion del punto en la recta 
		 *  X=x0+t*A;
		 * Y=y0+t*B; Z=z0+t*C; rx=(x0^2*A+A*B*y0+A*C*z0 -
		 * A*A*imBN[offs+offsf] -A*B*imBN[offs+offsf+1] -
		 * A*C*imBN[offs+offsf+2])/modRecta2;
		 * ry=(x0*A*B+y0*B^2+B*C*z0 -A*B*imBN[offs+offsf]
		 * -B*B*imBN[offs+offsf+1] -B*C*imBN[offs+offsf+2])/modRecta2; ->
		 * Evitar B=0 si se puede rz=(x0*A*C+B*C*y0+z0*C^2
		 * -A*C*imBN[offs+offsf] -B*C*imBN[offs+offsf+1]
		 * -C*C*imBN[offs+offsf+2])/modRecta2; -> Evitar C=0 si se puede
		 * Luego x0, y0,z0 no importa, son iguales para todos. 
		 * parte en Beta (distancia a la primera referencia) se simplifica asi:
		 */
		for (int y = 0; y < h; y++) {
			offs = w * y * 3;
			for (int x = 0; x < w; x++) {
				offsf = x * 3;
				if ((modo==0) || (ref[offs + offsf] >= 128)) {
					// t is the X coordinate of the pixel's orthogonal projection onto the line
					// through the two extremes, not the line parameter. Expanding D gives t = x0 +
					// A*((X-x0)*A + (Y-y0)*B + (Z-z0)*C)/modRecta2, so the parameter is (t -
					// x0)/A.
					t = -(A
							* (-A * imBN[offs + offsf] - B
									* imBN[offs + offsf + 1] - C
									* imBN[offs + offsf + 2]) + D)
							/ modRecta2;
					// evitar divisiones por 0, cuando A=0 para Y, cuando B=0 ->X
					if (A != 0) {
						Y = y0 + (t - x0) * B / A;
						Z = z0 + (t - x0) * C / A;
					} else {
						beta = ((imBN[offs + offsf] - x0) * A + (imBN[offs + offsf + 1] - y0) * B + (imBN[offs + offsf + 2] - z0) * C) / modRecta2;
						Y = y0 + beta * B;
						Z = z0 + beta * C;
					}
					// Se decide como se calcula la distancia entre los extremos
					if (A * A > B * B) { 
						distancia = (t - x0) / (xf - x0); // segun la coordenada
																// X
					} else if (B != 0) {
						distancia = (Y - y0) / (yf - y0); // segun la coordenada
																// Y
					} else {
						distancia = (Z - z0) / (zf - z0); // segun la coordenada
																// Z
					}
					//---Se llena el histograma
					// Tipo ACOTADO
					if (tipoRecta == HISTOGRAMA_ACOTADO
							&& (distancia >= 0) && (distancia <= 1)) {
						// The bounded histogram maps distancia 0..1 onto bins 1024..1280. For
						// example, distancia 0.5 gives 128 + 4*256 = 1152. Only pixels inside [0,
						// 1] are counted in ocurrencias.
						temp[(int) (distancia * nGris)+MARGEN_HISTOGRAMA_EXTENDIDO*nGris]++;
						// Se ha llenado una casilla
						ocurrencias++;
					}
					// Tipo absoluto, este histograma se centra en '0'
					if (tipoRecta == HISTOGRAMA_EXTENDIDO) {
						// The extended histogram covers distancia from -4 to just under +4. Values
						// outside that range are clamped into the first or last bin and are still
						// counted. For example, distancia -1.5 gives -384 + 1024 = bin 640.
						double temp2 = distancia * nGris + MARGEN_HISTOGRAMA_EXTENDIDO*nGris;
						if (temp2 < 0)
							temp2 = 0;
						if (temp2 >= MARGEN_HISTOGRAMA_EXTENDIDO*nGris*2)
							temp2 =MARGEN_HISTOGRAMA_EXTENDIDO*2*nGris-1.0;
						histograma[(int) (temp2)]++;
						// Se ha llenado una casilla
						ocurrencias++;
					}
				}
			}
		}
		// Se aplica filtro de vecinos
		if (tipoRecta == HISTOGRAMA_ACOTADO) {
			// This is a 5-bin moving average with integer division, so bins 0, 1 and the last two
			// stay 0. A bin holding a lone count of 1, 2, 3 or 4 averages to 0.
			for (int i = 2; i < MARGEN_HISTOGRAMA_EXTENDIDO*nGris*2 - 2; i++) {
				histograma[i] = (temp[i - 2] + temp[i - 1] + temp[i] + temp[i + 1] + temp[i + 2]) / 5;
			}
		}
		int inicio = -1, fin = -1;
		// Se hallan el inicio y el final del histograma
		for (int i = 0; i < MARGEN_HISTOGRAMA_EXTENDIDO*nGris*2; i++) {
			if (histograma[i] != 0) {
				if (inicio == -1)
					inicio = i;
				fin = i;
			}
		}
		//---Se llena las ultimas 3 posiciones
		histograma[NIVELES_GRIS_MARGEN_HIST*2] = ocurrencias;
		histograma[NIVELES_GRIS_MARGEN_HIST*2 + 1] = inicio;
		histograma[NIVELES_GRIS_MARGEN_HIST*2 + 2] = fin;
		applet.escribeConsola("================\nHistograma Proyectado:  ");
		applet.escribeConsola("  Inicio " + inicio + "  Final  " + fin
				+ "  Suma   " + ocurrencias);
		applet.escribeConsola("================");

		return histograma;
	}
	
	
	/**************************************************************************/
	/* ObtienePlanoUmbraliza: Se obtiene la ecuacion del plano que del
	 * histograma proyectado. Para esto se obtiene primero la distancia
	 * relativa en la recta desde el extremo cero (punto maximo 1) hasta el
	 * extremo unidad (punto maximo dos), luego se obtiene un punto promedio en
	 * el histograma P=x0+Alfa*(xf-x0), opcionalmente se usan para esto
	 * metodos de autoumbralizacion, con esto se obtiene la ecuacion de un plano
	 * perpendicular a la recta que atraviesa por el punto P. de la forma =
	 * Aplano, Bplano, Cplano, Dplano;
	 *  
	 */
	/**************************************************************************/
	protected double[] ObtienePlanoUmbraliza(int[] histograma, int[] maximo, int modoAlfa, int param1, int param2) {
		//---Definicion de variables comunes a cualquier algoritmo
		int kMinimo = 0, kMaximo = 0, IndZonaCent = 0;

		//---Definicion de variables individuales para este algoritmo
		int acumulados[] = new int[MARGEN_HISTOGRAMA_EXTENDIDO*NIVELES_GRIS*2];
		long acumulados2[] = new long[MARGEN_HISTOGRAMA_EXTENDIDO*NIVELES_GRIS*2];
		double plano[] = new double[4];
		//------------------------
		//----Inicia Algoritmo
		//------------------------
		// Se inicializan los aunmulados
		for (int i = 0; i < MARGEN_HISTOGRAMA_EXTENDIDO*NIVELES_GRIS*2; i++) {
			acumulados[i] = 0;
			acumulados2[i] = 0;
		}
		int ocurrencias = histograma[MARGEN_HISTOGRAMA_EXTENDIDO*NIVELES_GRIS*2];
		int inicio = histograma[MARGEN_HISTOGRAMA_EXTENDIDO*NIVELES_GRIS*2 + 1];
		int fin = histograma[MARGEN_HISTOGRAMA_EXTENDIDO*NIVELES_GRIS*2 + 2];
		double alfa = 1.0;
		//---Se recalculan los vectores y se obtiene el origen? del plano
		double xm = maximo[0], ym = maximo[1], zm = maximo[2];
		double xM = maximo[3], yM = maximo[4], zM = maximo[5];
		double A = xM - xm;
		double B = yM - ym;
		double C = zM - zm;
		// ********************************************************
	//---Seleccion de umbral o selector de modo de alfa
		// Se decide como se obtiene alfa
		if (modoAlfa == UMBRALIZACION_MINIMO) {
			// This start value is above any possible bin count, so the first bin examined always
			// replaces it.
			int tempMin = ocurrencias + 1;
			int tempKaux = 0;
			// The 5 bins next to each end of the occupied range are never chosen. If fin - inicio
			// is below 10 the loop does not run and tempKaux stays 0.
			for (int i = inicio + 5; i <= fin - 5; i++) {
				if (histograma[i] < tempMin) {
					tempKaux = i;
					tempMin = histograma[i];
				}
			}
			// Subtracting the 1024-bin margin turns the bin index back into a position on the
			// line, and dividing by 256 gives alfa. For example, bin 1152 gives 128, which is alfa
			// 0.5.
			kMinimo = tempKaux - MARGEN_HISTOGRAMA_EXTENDIDO*NIVELES_GRIS;
			alfa = kMinimo / (double) NIVELES_GRIS;
		}
		// ********************************************************
		//
		// Otsu
		if (modoAlfa == UMBRALIZACION_OTSU) {
			double sum1 = 0.0;
			if (inicio < fin) {
				acumulados[inicio] = histograma[inicio];
				acumulados2[inicio] = 0;
				for (int i = inicio + 1; i <= fin; i++) {
					acumulados[i] = acumulados[i - 1] + histograma[i];
					// The second accumulation weights each bin by its offset from inicio, so its
					// moments are relative to the start of the occupied range.
					acumulados2[i] = acumulados2[i - 1] + (long) histograma[i] * (i - inicio);
				}
			}
			// Obten el valor kOtsu maximo
			double max = 0;
			int tempKaux = inicio;
			double max2;
			double sigmaB;
			// The 2 bins at each end of the occupied range are skipped as thresholds. tempKaux
			// stays at inicio if no bin gives a larger sigmaB.
			for (int i = inicio + 2; i <= fin - 2; i++) {
				sum1 = (double) acumulados2[fin] * acumulados[i] - (double) acumulados2[i] * acumulados[fin];
				max2 = sum1 * sum1;
				sigmaB = max2 / acumulados[i]/ (acumulados[fin] - acumulados[i]);
				if (sigmaB > max) {
					max = sigmaB;
					tempKaux = i;
				}
			}
			kMaximo = tempKaux - MARGEN_HISTOGRAMA_EXTENDIDO*NIVELES_GRIS;
			alfa = kMaximo / (double) NIVELES_GRIS;
		}
		// ********************************************************
		// Se aplica metodo de concavidad para obtener un punto de corte.
		if (modoAlfa == UMBRALIZACION_CONCAVIDAD) {
			int elim = (100 - param1), total = 0;
			// param1 es el porcentaje a considerar
			// param2 es un parametros para el corte aproximado
			if (inicio < fin) {
				for (int i = inicio; i <= fin; i++) {
					total += histograma[i];
				}
				// Se calculan los acumulados del histograma
				acumulados[inicio] = histograma[inicio];
				for (int i = inicio + 1; i <= fin; i++) {
					acumulados[i] = acumulados[i - 1] + histograma[i];
				}
			}
			// Se hallan los extremos para el corte
			// El "param1" indica el porcentaje de los datos a quedar dentro del
			// rango
			// El "param2" controla que tan cerca al centro se aplica el corte
			int elimI = total * elim / 100;
			int elimF = total * param1 / 100;
			int temp1, temp2;
			int i;
			// The first scan stops at the bin where the cumulative count reaches param1 percent of
			// total, and the second at the bin where it reaches (100 - param1) percent. With the
			// default param1 10, that is the 10% and 90% points.
			for (i = Math.max(inicio, 0); acumulados[i] < elimF; i++) {
			}
			temp1 = i;
			for (; acumulados[i] < elimI; i++) {
			}
			temp2 = i - 1;
			// Keeping param2 at 2 or more avoids division by zero and keeps the window inside the
			// span between the two cut points.
			if (param2 < 2)
				param2 = 2;
			// The search window is centred between the two cut points, with half-width (temp2 -
			// temp1)/param2. For example, temp1 1100, temp2 1200 and param2 5 give bins 1130 to
			// 1170.
			int temp3 = (temp2 + temp1) / 2 - (temp2 - temp1) / param2;
			int temp4 = (temp2 + temp1) / 2 + (temp2 - temp1) / param2;
			int aux = 0;
			int tempMin = total;
			// El "param2" controla que tan cerca al centro se aplica el corte
			// entre mas grande sea el parametro, mas cerca se buzca el centro
			// para hallar el punto de corte. tempMin controla el gris del
			// histograma a escoger
			for (i = temp3; i <= temp4; i++) {
				// Se busca el valor mas bajo como valor de separacion
				if (histograma[i] < tempMin) {
					tempMin = histograma[i];
					aux = i;
				}
			}
			IndZonaCent = aux - MARGEN_HISTOGRAMA_EXTENDIDO*NIVELES_GRIS;
			alfa = IndZonaCent / (double) NIVELES_GRIS;
		}
		//------------------------------------------------------------------
		//---Se calcula el plano a partir de alfa y el punto interno del plano
		double D = -A * (xm + A * alfa) - B * (ym + B * alfa) - C
				* (zm + C * alfa);
		// Se crea el plano para lueego realizar un corte
		plano[0] = A;
		plano[1] = B;
		plano[2] = C;
		plano[3] = D;
		// **********
		applet.escribeConsola("Alfa  " + alfa + " kMinimo " + kMinimo
				+ " kMaximo " + kMaximo + " IndZonaCent " + IndZonaCent);
		applet.escribeConsola("Plano  " + A + "  " + B + "  " + C + "  " + D
				+ "\n");
	
		return plano;
	}

	
	//*****************************************************************
	// SimulateSetUp()
	// Inicializacion de la salida del algoritmo, dependiendo del tipo de entrada
	// Se asume que existe la variable de instancia imagenBN
	// La salida binaria se escribe en imagenBN
	//*****************************************************************
	public boolean SimulateSetUp(){
		//---Definicion de variables comunes a cualquier algoritmo
		char imag1Color[], imag2Color[];
		//---Definicion de variables individuales para este algoritmo
		int maximo[] = new int[6];
		int histograma[];
		double plano[] = new double[4];

		//---Configuracion cuando se tiene mas de una conexion de entrada, para un algoritmo
		// Dos entradas de imagen
		w=IPin[0].tempWire.ConnComps1.w;
		h=IPin[0].tempWire.ConnComps1.h;
		if (IPin[1].tempWire.ConnComps1.w!=w && IPin[1].tempWire.ConnComps1.w<w)
			w=IPin[1].tempWire.ConnComps1.w;
		if (IPin[1].tempWire.ConnComps1.h!=h&& IPin[1].tempWire.ConnComps1.h<h)
			h=IPin[1].tempWire.ConnComps1.h;
			
		//------------------------
		//----Inicia Algoritmo
		//------------------------
		int Paso = 4;

		if (choice_activo[1] == ESCALA_8)
			Paso = 8;
		if (choice_activo[1] == ESCALA_16)
			Paso = 16;
		if (choice_activo[1] == ESCALA_32)
			Paso = 32;
		// Paso 4 gives 64 bins per axis (262144 cells), and Paso 32 gives 8.
		int nbins = NIVELES_GRIS / Paso;
		// Lee los parametros de canal y los extremos para trabajar
		int canal1 = choice_activo[6];
		int canal2 = choice_activo[7];
		int canal3 = choice_activo[8];
		int modo = choice_activo[0];
		int extremos = choice_activo[2];
		int tipoRecta = choice_activo[3];
		int modoAlfa = choice_activo[4];
		int modoFondo = choice_activo[5];
		// Se leen los dos parametros extra: param1 es el porcentaje de datos
		// a considerar y param2 controla el corte
		int param1 = int_param[0];
		int param2 = int_param[1];
		imagenBN=new char[w*h];  

		//---Se define un arreglo para rellenar el histograma, con tres posiciones extra
		histograma = new int[MARGEN_HISTOGRAMA_EXTENDIDO*NIVELES_GRIS*2+3];
		// *************************
		if (IPin[0].tempWire.ConnComps1.tipoImagen==0)
			imag1Color = CopyResizeColorArray(IPin[0].tempWire.ConnComps1.imagenColor, w,h,IPin[0].tempWire.ConnComps1.w,IPin[0].tempWire.ConnComps1.h);
		else
			imag1Color = CopyResizeBNtoColorArray(IPin[0].tempWire.ConnComps1.imagenBN, w,h,IPin[0].tempWire.ConnComps1.w,IPin[0].tempWire.ConnComps1.h);
		 
		if (IPin[1].tempWire.ConnComps1.tipoImagen==0)
			imag2Color = CopyResizeColorArray(IPin[1].tempWire.ConnComps1.imagenColor, w,h,IPin[1].tempWire.ConnComps1.w,IPin[1].tempWire.ConnComps1.h);
		else
			imag2Color = CopyResizeBNtoColorArray(IPin[1].tempWire.ConnComps1.imagenBN, w,h,IPin[1].tempWire.ConnComps1.w,IPin[1].tempWire.ConnComps1.h);
			
		// *************************
		// Se decide por cual metodo se hallaran los extremos
		if (extremos == EXTREMOS_MAYOR_PESO) {
			maximo=ObtieneExtremosHistograma3DMayorPeso(Paso, nbins, canal1, canal2, canal3, imag1Color, modo,imag2Color);
		}
		// *************************
		// Se decide por cual metodo se hallaran los extremos
		if (extremos == EXTREMOS_MAX_DIST) {
			maximo=ObtieneExtremosHistograma3DMaxDist(Paso, nbins, canal1, canal2, canal3, imag1Color, modo,imag2Color);
		}
		// *************************
		// Se calcula el histograma proyectado sobre la recta, con el tamaño
		// adecuado

		histograma = ObtieneHistogramaProyectado(imag1Color, modo,imag2Color, maximo, tipoRecta);
		// *************************
		// Se calcula el plano de umbralizacion
		plano = ObtienePlanoUmbraliza(histograma, maximo, modoAlfa, param1,param2);
		// Se prueba el punto a segun el plano, el resultado puede ser
		// positivo etc.
		char temp = 0;
		// Los pixeles fuera de la referencia se envian como '0'
		for (int y = 0; y < h; y++) {
			int offs3 = w * y;
			int offs = offs3*3;

			for (int x = 0; x < w; x++) {
				int offsf = x * 3;
				// Pixels outside the reference are 0 whatever modoFondo says.
				if ((modo != 0) && (imag2Color[offs + offsf] < 128)) {
					temp = 0;
					imagenBN[offs3+x] = temp;
				} else {
					double X = imag1Color[offs + offsf];
					double Y = imag1Color[offs + offsf + 1];
					double Z = imag1Color[offs + offsf + 2];
					// The normal (A,B,C) points from the first extreme to the second. p >= 0 means
					// the pixel projects at or beyond P toward the second extreme. A pixel exactly
					// on the plane (p == 0) gets 255 in both output modes.
					double p = (plano[0] * X + plano[1] * Y + plano[2] * Z + plano[3]);
					temp = 0;
					// se prefija el valor 0 y luego se pone 255 a los
					// pixeles del lado elegido del plano
					imagenBN[offs3+x] = temp;
				
					// se cambia los valores
					if ((p >= 0) && (modoFondo == SALIDA_DIRECTA)) {
						imagenBN[offs3+x] = (char)255;
					}
					// se cambia los valores
					if ((p <= 0) && (modoFondo == SALIDA_INVERSA)) {
						imagenBN[offs3+x] = (char)255;
					}
				}
			}
		}
		
		return true;
	}
	
	public void ValorInicialParametros(){
		//---Se define el numero de opciones y el numero total de opciones
		choice_param=9;
		choice_elem=24;
		
		//---Se define el numero de opciones para cada una de las selecciones
		choice_elem_cada_menu=new int[choice_param];
		// The menu sizes add up to choice_elem, 24, and their order matches the choice_id labels
		// below.
		choice_elem_cada_menu[0]=2;
		choice_elem_cada_menu[1]=4;
		choice_elem_cada_menu[2]=2;
		choice_elem_cada_menu[3]=2;
		choice_elem_cada_menu[4]=3;
		choice_elem_cada_menu[5]=2;
		choice_elem_cada_menu[6]=3;
		choice_elem_cada_menu[7]=3;
		choice_elem_cada_menu[8]=3;
		
		//---Se define el nombre de cada una de las opciones
		choice_id=new String[choice_elem];
		choice_id[0]="Sin referencia";
		choice_id[1]="Con referencia";
		choice_id[2]="Escala  4";
		choice_id[3]="Escala  8";
		choice_id[4]="Escala  16";
		choice_id[5]="Escala  32";
		choice_id[6]="Extremos Mayor Peso";
		choice_id[7]="Extremos Maxima Distancia";
		choice_id[8]="Histrograma Acotado";
		choice_id[9]="Histrograma Extendido";
		choice_id[10]="Umbralizacion Otsu";
		choice_id[11]="Umbralizacion Concavidad";
		choice_id[12]="Umbralizacion Minimo";
		choice_id[13]="Salida Directa";
		choice_id[14]="Salida Inversa";
		choice_id[15]="Canal1 Datos 0 a 255";
		choice_id[16]="Canal1 Datos 0 a 255 circular";
		choice_id[17]="Canal1 Datos -128 a 127";
		choice_id[18]="Canal2 Datos 0 a 255";
		choice_id[19]="Canal2 Datos 0 a 255 circular";
		choice_id[20]="Canal2 Datos -128 a 127";
		choice_id[21]="Canal3 Datos 0 a 255";
		choice_id[22]="Canal3 Datos 0 a 255 circular";
		choice_id[23]="Canal3 Datos -128 a 127";
		
		//---Se define los valores iniciales para cada una de las opciones
		choice_activo=new int[choice_param];
		choice_activo[0]=0; //Sin referencia (interna) 1Con referencia (Externa)
		choice_activo[1]=0; //Escala
		choice_activo[2]=0; //Extremos Mayor Peso
		choice_activo[3]=0; //Histograma Acotado
		choice_activo[4]=0; //Umbralizacion Otsu
		choice_activo[5]=0; //Salida Directa
		choice_activo[6]=0; //Canal1 0 a 255
		choice_activo[7]=0; //Canal2 0 a 255
		choice_activo[8]=0; //Canal3 0 a 255

		int_param=new int[2];
		int_param[0]=10;
		int_param[1]=5;
		int_id=new String[2];
		int_id[0]="Margen1";
		int_id[1]="Margen2";	
	
	}
	
	
	
	
	//****************************************************************************************************
	//****************************************************************************************************
	// Halla la diferencia absoluta entre dos valores segun el tipo de canal
	// (0 a 255, 0 a 255 circular o -128 a 127).
	//****************************************************************************************************
	//****************************************************************************************************
	protected int hallarDiferencia(int color_fondo, int color_primer_plano, int canal1) {
		int dif = 0;
			if (canal1 == CANAL_0_255) {
				dif = color_fondo - color_primer_plano;
				if (dif<0) dif=-dif;
			}
			if (canal1 == CANAL_0_255_CIRCULAR) {
				dif = color_fondo - color_primer_plano;
				// Se aplica la diferencia de manera circular
				if (dif<0) dif=-dif;
				// On the circular scale, distances over 128 wrap around. For example, 10 and 250
				// give 240, which becomes 15.
				if (dif > 128)
					dif = 255 - dif;
			}
			if (canal1 == CANAL_127_128) {
				// The phase channel reads stored values above 127 as negative. For example, 200
				// becomes -56.
				if (color_fondo>127) color_fondo = color_fondo - 256;
				if (color_primer_plano>127) color_primer_plano = color_primer_plano- 256;
				dif = color_fondo - color_primer_plano;
				if (dif<0) dif=-dif;
			}
		return dif;
	}
	//****************************************************************************************************
	//Lee valores y genera updates a un vector para guardar el estado de algoritmos anteriores.
	//****************************************************************************************************
	public void readAlgorithmValues(Vector messages) {
		// Exactly 11 values are expected, in the order written by saveAlgorithmValues: nine
		// choices, then two int parameters. A vector of any other size is ignored and the current
		// values are kept.
		if (messages.size() == 11) {
			choice_activo[0] = (int) ((Double) messages.elementAt(0)).doubleValue();		
			choice_activo[1] = (int) ((Double) messages.elementAt(1)).doubleValue();		
			choice_activo[2] = (int) ((Double) messages.elementAt(2)).doubleValue();		
			choice_activo[3] = (int) ((Double) messages.elementAt(3)).doubleValue();		
			choice_activo[4] = (int) ((Double) messages.elementAt(4)).doubleValue();		
			choice_activo[5] = (int) ((Double) messages.elementAt(5)).doubleValue();		
			choice_activo[6] = (int) ((Double) messages.elementAt(6)).doubleValue();		
			choice_activo[7] = (int) ((Double) messages.elementAt(7)).doubleValue();		
			choice_activo[8] = (int) ((Double) messages.elementAt(8)).doubleValue();		
			int_param[0]=(int) ((Double) messages.elementAt(9)).doubleValue();
			int_param[1]= (int) ((Double) messages.elementAt(10)).doubleValue();
		}
	}	
	//****************************************************************************************************
	// Guarda el estado actual y genera updates para guardar el estado del algoritmo.
	//****************************************************************************************************
	public String saveAlgorithmValues() {
		StringBuffer sb = new StringBuffer();
		sb.append(" param " + choice_activo[0] + " " + choice_activo[1] + " " + choice_activo[2]+" "+choice_activo[3]+" "+choice_activo[4]+" "+choice_activo[5]+" "+choice_activo[6]+" "+choice_activo[7]+" "+choice_activo[8]+" " +int_param[0]+" "+int_param[1]+"\n");
		return sb.toString();
	}		
	
}
