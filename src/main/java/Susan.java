import java.util.Vector;

// Deteccion de bordes basada en el principio SUSAN
// (Smallest Univalue Segment Assimilating Nucleus)


class Susan extends IPAlgorithm {

	/*Clase Copy*/
	public Susan(IPAlgorithm p, int x, int y) {
		super(p, x, y);
	}

	/*Constructor*/
	public Susan(Pin p[][], int x, int y, Titere t) {
		//Minimo ancho, minimo_alto, entradas, salidas: 1 y 1
		super(t, x, y, 8, 6, 2, 0, 4, 5, 1, 1);
		//Nombre del algoritmo en el menu de titere
		this.setName("Susan");
		//No. de pines de entrada
		CreaPinsEntrada(1);
		CreaPinSalida();
		//User debe definir tipo de algoritmo:
		//0=Color ; 1=BN
		DefineTipoImagen(1);
		//User debe definir valores iniciales de parametros
		ValorInicialParametros();
		//Necesitado
		this.RegisterPins(p, x, y);
	}

	/*Necesaria*/
	public IPAlgorithm Copy(int x, int y) {
		return new Susan(this, x, y);
	}

	//Si en el titere simulado se llama a SetUp, se usa el siguiente metodo: SimulateSetUp
	/*Simulacion del algoritmo en el titere*/
	public boolean SimulateSetUp() {
		int R = 2, S = 5;
		double T = 0;
		int s = 50;
		double t = double_param[0];
		// A non-positive geometric threshold falls back to the default 0.75.
		if (t <= 0) t = 0.75;

		//Parametros definidos por usuario
		int bt = int_param[0];
		int R2 = int_param[1]; //radio:2 por default
		char[] in;

		int x, y;
		double[] resp;

		int n = 2 * R2 + 1;
		int[] mask = new int[n * n];

		// calculo de la mascara
		mask = generaMascaraSusan(R2);
		w = IPin[0].tempWire.ConnComps1.w;
		h = IPin[0].tempWire.ConnComps1.h;

		// Color input is reduced to one gray channel; every stage below works on w*h gray values.
		if (IPin[0].tempWire.ConnComps1.tipoImagen == 0) {
			in = ConvertBNArray(IPin[0].tempWire.ConnComps1.imagenColor, w, h);
		} else {
			in = CopyBNArray(IPin[0].tempWire.ConnComps1.imagenBN, w, h);
		}
		// Response and direction are computed on the same gray input; suppression then thins the
		// response along that direction.
		resp = susan2(in, mask, R2, t, bt, w, h);
		double angu[] = pendienteSusan(in, mask, R2, t, bt, w, h);
		char out[] = calculoNMS(resp, angu, w, h);

		int[] histogram = new int[256];
		for (int j = 1; j < w * h; j++) {
			histogram[out[j]]++;
		}

		// Busca el menor valor distinto de cero
		int i = 1, maximum = 0, flag = 0;
		while (flag == 0 && i < histogram.length) {
			if (histogram[i] != 0) {
				flag = 1;
				maximum = i;
			} else i++;
		}


		for (y = 0; y < h; y++) {
			for (x = 0; x < w; x++) {
				if (out[x + y * w] < 0) out[x + y * w] = 0;
				else {
					// Pixels above that lowest level become 255, so the output holds only 0, that
					// level or 255.
					if (out[x + y * w] > maximum) out[x + y * w] = 255;
				}
			}
		}


		imagenBN = out;
		return true;
	}

	/*Definicion de variables*/
	public void ValorInicialParametros() {

		//Parametros en int
		int_param = new int[2];
		int_param[0] = 50;
		int_param[1] = 2;

		int_id = new String[2];
		int_id[0] = "Umbral contraste";
		int_id[1] = "radio";

		//Parametros en double
		double_param = new double[1];
		double_param[0] = 0.75;

		double_id = new String[1];
		double_id[0] = "umbral geometrico";

	}

	// Pone el valor V en el borde de ancho R de la matriz
	int[] arreglaMatriz(int[] resp, int R, int V, int xsize, int ysize) {
		for (int i = 0; i < ysize; i++) {
			for (int j = 0; j < xsize; j++) {
				if (i < R || i >= ysize - R || j < R || j >= xsize - R) resp[j + xsize * i] = V;
			}
		}
		return resp;
	}

	// Supresion de no maximos segun la direccion del borde
	public char[] calculoNMS(double[] resp, double[] angu, int xsize, int ysize) {
		char[] out = new char[ysize * xsize];
		double v1 = 0.0, v2 = 0.0;

		// x runs over rows and y over columns; the outer one-pixel ring stays 0.
		for (int x = 1; x < ysize - 1; x++) {
			for (int y = 1; y < xsize - 1; y++) {
				// The angle selects neighbours on each side, weighted by its tangent or cotangent;
				// the pixel survives only if its response is not below either interpolated value.
				if (angu[y + x * xsize] <= Math.PI / 4) {
					v1 = Math.tan(angu[y + x * xsize]) * resp[y + 1 + x * xsize] + (1 - Math.tan(angu[y + x * xsize])) * resp[y + 1 + (x + 1) * xsize];
					v2 = Math.tan(angu[y + x * xsize]) * resp[y - 1 + x * xsize] + (1 - Math.tan(angu[y + x * xsize])) * resp[y - 1 + (x - 1) * xsize];
				} else if (angu[y + x * xsize] > Math.PI / 4 && angu[y + x * xsize] <= Math.PI / 2) {
					v1 = (1 / Math.tan(angu[y + x * xsize])) * resp[y + (x + 1) * xsize] + (1 - (1 / Math.tan(angu[y + x * xsize]))) * resp[y + 1 + (x + 1) * xsize];
					v2 = (1 / Math.tan(angu[y + x * xsize])) * resp[y + (x - 1) * xsize] + (1 - (1 / Math.tan(angu[y + x * xsize]))) * resp[y - 1 + (x - 1) * xsize];
				} else if (angu[y + x * xsize] > Math.PI / 2 && angu[y + x * xsize] <= (3 * Math.PI) / 4) {
					v1 = -(1 / Math.tan(angu[y + x * xsize])) * resp[y - 1 + (x + 1) * xsize] + (1 - (-(1 / Math.tan(angu[y + x * xsize])))) * resp[y + (x + 1) * xsize];
					v2 = -(1 / Math.tan(angu[y + x * xsize])) * resp[y + 1 + (x - 1) * xsize] + (1 - (-(1 / Math.tan(angu[y + x * xsize])))) * resp[y + (x - 1) * xsize];
				} else {
					v1 = -(Math.tan(angu[y + x * xsize])) * resp[y - 1 + (x + 1) * xsize] + (1 - (-(Math.tan(angu[y + x * xsize])))) * resp[y - 1 + x * xsize];
					v2 = -(Math.tan(angu[y + x * xsize])) * resp[y + 1 + (x - 1) * xsize] + (1 - (-(Math.tan(angu[y + x * xsize])))) * resp[y + 1 + x * xsize];
				}

				if (resp[y + x * xsize] < v1 || resp[y + x * xsize] < v2) out[y + x * xsize] = 0;
				else {

					out[y + x * xsize] = (char) resp[y + x * xsize];
					if (out[y + x * xsize] > 255) {
						out[y + x * xsize] = (char) 255;
					}
				}
			}
		}
		return out;
	}

	// Mascara circular de radio R
	int[] generaMascaraSusan(int R) {
		int i, j;

		int[] mascara = new int[(2 * R + 1) * (2 * R + 1)];
		for (i = 0; i < 2 * R + 1; i++)
			for (j = 0; j < 2 * R + 1; j++) if ((i - R) * (i - R) + (j - R) * (j - R) <= R * R) mascara[i * (2 * R + 1) + j] = 1;
			else mascara[i * (2 * R + 1) + j] = 0;

		return mascara;

	}

	/**
	 * Replaces each value by V minus it, in place, so the largest becomes 0.
	 */
	int[] invierteMatriz(int[] resp, int V, int xsize, int ysize) {
		int i;
		for (i = 0; i < xsize * ysize; i++) resp[i] = V - resp[i];
		return resp;
	}

	int maximoValor(int[] susan, int xsize, int ysize) {
		int max = 0;
		for (int i = 0; i < xsize * ysize; i++) {
			if (susan[i] > max) max = susan[i];
		}
		return max;
	}

	// Calcula la direccion del borde a partir de los momentos del area USAN
	double[] pendienteSusan(char r_in[], int mascara[], int R, double t, int b, int xsize, int ysize) {
		int dist = 0, n = 0;
		int S = R;
		int n2 = 2 * R + 1;
		int sm = 0;
		int i, j, k, x, y;
		int[] m;
		int max1, max2;
		int[] m2;
		double[] R3;
		m = new int[ysize * xsize];
		m2 = new int[ysize * xsize];
		R3 = new double[ysize * xsize];
		// Over mask cells whose gray level is within b of the centre, sums squared row offsets
		// into m and squared column offsets into m2.
		for (x = S; x < ysize - S; x++)
			for (y = S; y < xsize - S; y++) {
				for (i = -R; i <= R; i++)
					for (j = -R; j <= R; j++) {
						boolean p = true;
						if (mascara[(S + j) + n2 * (S + i)] != 0 && Math.abs((double) (r_in[(x + i) * xsize + (y + j)]) - (double) (r_in[y + x * xsize])) <= b) p = true;
						else p = false;
						if (p) {
							sm += (i * i);
							n += (j * j);
						}
					}
				m[y + x * xsize] = sm;
				m2[y + x * xsize] = n;
				sm = 0;
				n = 0;
			}
		max1 = maximoValor(m, xsize, ysize);
		// Border cells are set to the maximum before inverting, so they end at 0.
		arreglaMatriz(m, S, max1, xsize, ysize);
		m = invierteMatriz(m, max1, xsize, ysize);
		max2 = maximoValor(m2, xsize, ysize);
		arreglaMatriz(m2, S, max2, xsize, ysize);
		m2 = invierteMatriz(m2, max2, xsize, ysize);
		for (k = 0; k < xsize * ysize; k++) {
			// Equal m and m2 give PI/4; a zero m gives PI/2, or -PI/2 when both are 0, as on the
			// border.
			if (m[k] != 0) R3[k] = Math.atan(Math.sqrt((double) m2[k] / m[k]));
			else if (m2[k] > 0) R3[k] = Math.PI / 2;
			else R3[k] = (-Math.PI) / 2;
		}



		return R3;
	}

	/*Leer parametros guardados en momento de guardar algoritmo en ventana de configuaracion*/
	public void readAlgorithmValues(Vector v) {
		// Expects contrast threshold, radius and geometric threshold; any other count keeps
		// current values.
		if (v.size() == 3) {
			int_param[0] = ((Double) v.elementAt(0)).intValue();
			int_param[1] = ((Double) v.elementAt(1)).intValue();
			double_param[0] = (Double) v.elementAt(2);

		}
	}


	/*Guardar parametros*/
	public String saveAlgorithmValues() {
		StringBuffer sb = new StringBuffer();
		sb.append(" param  " + int_param[0] + " " + int_param[1] + " " + double_param[0] + "\n");

		return sb.toString();
	}

	// Marca en rojo los bordes sobre la imagen en gris
	char[] superponeResultado(char[] r_in, char[] final_resp, int xsize, int ysize) {
		char[] out;
		int i = 0, j = 0;
		out = new char[xsize * ysize * 3];
		for (i = 0; i < ysize; i++) {
			for (j = 0; j < xsize; j++) {

				if (final_resp[j + i * xsize] != 0) {

					out[3 * i * xsize + 3 * j] = (char) 255;
					out[3 * i * xsize + 3 * j + 1] = (char) 0;
					out[3 * i * xsize + 3 * j + 2] = (char) 0;


				} else {
					out[3 * i * xsize + 3 * j] = (char) r_in[(i) * xsize + (j)];
					out[3 * i * xsize + 3 * j + 1] = (char) r_in[(i) * xsize + (j)];
					out[3 * i * xsize + 3 * j + 2] = (char) r_in[(i) * xsize + (j)];

				}

			}

		}
		return out;
	}

	// Respuesta de borde SUSAN: umbral geometrico menos el area USAN
	double[] susan2(char r_in[], int msk[], int R, double t, int b, int xsize, int ysize) {
		double e, temp = 0;
		int n2 = 2 * R + 1;
		int i, j, x, y;
		double[] r;
		// The threshold scales the full square window, not the circle: R=2 and t=0.75 give 18.75.
		double moh = t * n2 * n2;
		r = new double[ysize * xsize];

		for (x = R; x < ysize - R; x++) {
			for (y = R; y < xsize - R; y++) {
				for (i = -R; i <= R; i++) {
					for (j = -R; j <= R; j++) {
						if (msk[(R + j) + n2 * (R + i)] == 0) e = 0;
						else e = Math.exp(-1 * Math.pow(((double) (r_in[(x + i) * xsize + (y + j)]) - (double) (r_in[y + x * xsize])) / b, 6.0));

						temp += e;
					}
				}
				// Copy results
				if (temp < moh) r[y + x * xsize] = moh - temp;
				else r[y + x * xsize] = 0;

				temp = 0;

			}

		}
		return r;
	}
} //Fin del Programa
