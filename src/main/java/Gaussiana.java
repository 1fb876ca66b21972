/*
 * Blurs one input image with a square Gaussian kernel whose size depends on the standard-deviation
 * parameter (default 0.7). SimulateSetUp chooses the kernel size and turns the input into a
 * grayscale array, converting color if needed. It builds the kernel through generaMascaraGaussiana
 * from a normalized 1D profile, convolves, and clamps the result into imagenBN.
 */
import java.util.Vector;

class Gaussiana extends IPAlgorithm {
	public Gaussiana(IPAlgorithm org, int xx, int yy) {
		super(org, xx, yy);
	}

	public Gaussiana(Pin[][] pins, int xx, int yy, Titere applet) {
		super(applet, xx, yy, 8, 6, 2, 0, 4, 5, 1, 1);
		setName("Gaussiana");
		CreaPinsEntrada(1);
		CreaPinSalida();
		DefineTipoImagen(1);
		ValorInicialParametros();
		RegisterPins(pins, xx, yy);
	}

	public IPAlgorithm Copy(int xx, int yy) {
		return (new Gaussiana(this, xx, yy));
	}

	public boolean SimulateSetUp() {
		double[] mask;
		int maskh = 0, maskw = 0, mascaraH = 0, mascaraW = 0;
		char[] roi;
		double param = double_param[0];

		// Larger deviations get wider odd-sized masks, with maskw/maskh as the half width. For
		// example, the default 0.7 fails the 0.7 test, passes the 0.91 test, and gives a 9x9 mask
		// with half width 4.
		if (param < 0.6) {
			mascaraW = 5;
			mascaraH = 5;
			maskw = 2;
			maskh = 2;
		} else {
			if (param < 0.7) {
				mascaraW = 7;
				mascaraH = 7;
				maskw = 3;
				maskh = 3;
			} else {
				if (param < 0.91) {
					mascaraW = 9;
					mascaraH = 9;
					maskw = 4;
					maskh = 4;
				} else {
					if (param < 1.4) {
						mascaraW = 11;
						mascaraH = 11;
						maskw = 5;
						maskh = 5;
					} else {
						if (param < 2.1) {
							mascaraW = 15;
							mascaraH = 15;
							maskw = 7;
							maskh = 7;
						} else {
							mascaraW = 17;
							mascaraH = 17;
							maskw = 8;
							maskh = 8;
						}
					}
				}
			}
		}

		mask = new double[mascaraW * mascaraH]; // no la usamos, as√≠ q creamos aqui una

		w = IPin[0].tempWire.ConnComps1.w;
		h = IPin[0].tempWire.ConnComps1.h;
		// copiar los datos a roi
		if (IPin[0].tempWire.ConnComps1.tipoImagen == 0) {
			roi = ConvertBNArray(IPin[0].tempWire.ConnComps1.imagenColor, w, h);
		} else {
			roi = CopyBNArray(IPin[0].tempWire.ConnComps1.imagenBN, w, h);
		}

		mask = generaMascaraGaussiana(mascaraW, param);

		imagenBN = ConvolveBNArray(roi, w, h, mask, mascaraW, mascaraH, maskw, maskh, 1, 0);

		int y;
		for (y = 0; y < w * h; y++) {
			if (imagenBN[y] > 255)
				imagenBN[y] = 255;
			else if (imagenBN[y] < 0)
				imagenBN[y] = 0;
			else
				imagenBN[y] = (char) imagenBN[y];
		}

		return true;
	}// Simulate

	public void ValorInicialParametros() {
		double_param = new double[1];
		double_param[0] = 0.7;

		double_id = new String[1];
		double_id[0] = "desviacion tip.";
	}

	double gaussDistribucion(double x, double desviacionTipica, double media) {
		// Unnormalized Gaussian; the constant factor is left out because generaMascaraGaussiana
		// divides by the sum afterwards.
		return (Math.exp(-((x - media) * (x - media)) / (2 * desviacionTipica * desviacionTipica)));
	}

	double[] generaMascaraGaussiana(int n, double desviacionTipica) {
		double sigma = 3 * desviacionTipica;
		int x, y;
		int nderecha, nizquierda;
		int nmedio = (int) Math.floor(n / 2.0);
		double dAux;
		double i, x0, media;
		double sumatorio = 0;

		double vector[] = new double[n];
		double vectorl[] = new double[n * n];

		x0 = n / 2.0;

		// x0 - nmedio is 0 only for even n. For odd n, which covers every size chosen above,
		// sample 0 sits on the centre cell.
		if (x0 - nmedio == 0) {
			// si es par, las muestras quedan desplazadas 0,5
			nderecha = nmedio + 1;
			nizquierda = nmedio;
			media = 0.5;
		} else {
			nderecha = nmedio;
			nizquierda = nmedio;
			media = 0;
		}

		// Fills outward from the centre until 3 sigma or the array edge is reached. With n=9 and
		// sigma 0.7 the limit is 2.1, so distances 0, 1 and 2 fill cells 2..6 and the outer four
		// cells stay 0.
		for (i = media; i <= sigma && nizquierda >= 0 && nderecha < n; i++) {
			dAux = gaussDistribucion(i, desviacionTipica, 0.0);
			vector[nderecha] = dAux;
			vector[nizquierda] = dAux;
			nderecha++;
			nizquierda--;
		}

		for (x = 0; x < n; x++) {
			sumatorio += vector[x];
		}
		// Normalizing the row to sum 1 keeps overall brightness. The 2D mask is the outer product
		// of this row with itself, so it also sums to 1.
		if (sumatorio != 0)
			for (x = 0; x < n; x++) {
				vector[x] /= sumatorio;
			}

		for (y = 0; y < n; y++) {
			for (x = 0; x < n; x++) {
				vectorl[y * n + x] = vector[x] * vector[y];
			}
		}
		return vectorl;
	}

	public void readAlgorithmValues(Vector double_values) {
		if (double_values.size() == 1) {
			double_param[0] = ((Double) double_values.elementAt(0)).doubleValue();
		}
	}

	public String saveAlgorithmValues() {
		StringBuffer salida = new StringBuffer();
		salida.append(new StringBuffer(" param ").append(double_param[0]).append("\n").toString());
		return salida.toString();
	}
}// end Name
