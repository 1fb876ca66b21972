/*
 * Builds a grayscale image from two inputs: the first is treated as the magnitude of a spectrum
 * and the second as its phase, and a 2D discrete Fourier transform with a positive exponent is run
 * on them. SimulateSetUp reads both input wires and crops to the smaller width and height. It
 * converts pixels to amplitude and phase arrays and forms complex samples. It then swaps quadrants
 * so the centre moves to index 0 and sums over rows, then over columns. The real part, clamped to
 * 0..255, becomes imagenBN; the one double parameter, default 1.0, scales grayscale amplitude.
 */
import java.util.Vector;

class FourierInv extends IPAlgorithm {
	// constructor por copia
	public FourierInv(IPAlgorithm org, int xx, int yy) {
		super(org, xx, yy);
	}

	public FourierInv(Pin[][] pins, int xx, int yy, Titere applet) {
		super(applet, xx, yy, 8, 6, 2, 0, 4, 5, 2, 1);
		setName("FourierInv");
		CreaPinsEntrada(2);
		CreaPinSalida();
		DefineTipoImagen(1);
		ValorInicialParametros();
		RegisterPins(pins, xx, yy);
	}

	public IPAlgorithm Copy(int xx, int yy) {
		return (new FourierInv(this, xx, yy));
	}

	public boolean SimulateSetUp() {
		double f1;
		double dAux1, er2, ei2;
		int x, y;
		double real1, img1, real2, img2;
		int xx, yy;

		f1 = double_param[0];

		// Width and height end up as the smaller of the two inputs' sizes, so the loops below stay
		// inside both sources. Source indexing still uses each input's own width as its row
		// stride.
		w = IPin[0].tempWire.ConnComps1.w;
		h = IPin[0].tempWire.ConnComps1.h;

		if (IPin[1].tempWire.ConnComps1.w != w) {
			if (IPin[1].tempWire.ConnComps1.w < w) {
				w = IPin[1].tempWire.ConnComps1.w;
			}
		}
		if (IPin[1].tempWire.ConnComps1.h != h) {
			if (IPin[1].tempWire.ConnComps1.h < h) {
				h = IPin[1].tempWire.ConnComps1.h;
			}
		}
		imagenBN = new char[w * h];

		double[] amp = new double[w * h];
		// Color amplitude packs the three channel values as r*65536 + g*256 + b and divides by
		// 65536, so r=1, g=0, b=0 gives 1.0. The factor parameter is not applied on this branch.
		if (IPin[0].tempWire.ConnComps1.tipoImagen == 0) {
			// color -> amp
			for (y = 0; y < h; y++) {
				for (x = 0; x < w; x++) {
					// r=imagenColor 0 mod 3
					// g=imagenColor 1 mod 3
					// b=imagenColor 2 mod 3;
					dAux1 = IPin[0].tempWire.ConnComps1.imagenColor[3 * (y * IPin[0].tempWire.ConnComps1.w + x) + 2];
					dAux1 += IPin[0].tempWire.ConnComps1.imagenColor[3 * (y * IPin[0].tempWire.ConnComps1.w + x) + 1] * 256.0;
					dAux1 += IPin[0].tempWire.ConnComps1.imagenColor[3 * (y * IPin[0].tempWire.ConnComps1.w + x)] * 256.0 * 256.0;
					amp[y * w + x] = dAux1;
					amp[y * w + x] = amp[y * w + x] / (256.0 * 256.0);
				}
			}
		} else {
			// n->ampl
			for (y = 0; y < h; y++) {
				for (x = 0; x < w; x++) {
					// Grayscale amplitude is value/64 times the factor, so 128 with factor 1.0
					// becomes 2.0.
					amp[y * w + x] = (int) IPin[0].tempWire.ConnComps1.imagenBN[y * IPin[0].tempWire.ConnComps1.w + x];
					amp[y * w + x] = (amp[y * w + x] / 64.0) * f1;
				}
			}
		}

		// la fase solo se toma de imagenes en blanco y negro
		double[] fase = new double[w * h];
		// When the phase input is a color image this block is skipped and every phase keeps the
		// array default of 0, giving purely real samples.
		if (IPin[1].tempWire.ConnComps1.tipoImagen != 0) {
			// n->fase
			for (y = 0; y < h; y++) {
				for (x = 0; x < w; x++) {
					fase[y * w + x] = (int) IPin[1].tempWire.ConnComps1.imagenBN[y * IPin[1].tempWire.ConnComps1.w + x];
					// Maps 0..255 onto -pi..(pi - 2pi/256); for instance 128 becomes 0 and 0
					// becomes -pi.
					fase[y * w + x] = fase[y * w + x] * (2 * Math.PI / 256.0);
					fase[y * w + x] = fase[y * w + x] - Math.PI;
				}
			}
		}

		// directo
		double[][] yReal = new double[w][h];
		double[][] yImag = new double[w][h];
		double[][] yReal2 = new double[w][h]; // desplazada
		double[][] yImag2 = new double[w][h]; // desplazada
		for (y = 0; y < h; y++) {
			for (x = 0; x < w; x++) {
				yReal[x][y] = amp[y * w + x] * Math.cos(fase[y * w + x]);
				yImag[x][y] = amp[y * w + x] * Math.sin(fase[y * w + x]);
			}
		}

		// intercambio de cuadrantes para centrar el origen
		for (xx = 0; xx < w; xx++) {
			for (yy = 0; yy < h; yy++) {
				if (xx < (w / 2 + w % 2)) {
					if (yy < (h / 2 + h % 2)) {
						yReal2[xx + w / 2][yy + h / 2] = yReal[xx][yy];
						yImag2[xx + w / 2][yy + h / 2] = yImag[xx][yy];
					} else {
						yReal2[xx + w / 2][yy - h / 2 - h % 2] = yReal[xx][yy];
						yImag2[xx + w / 2][yy - h / 2 - h % 2] = yImag[xx][yy];
					}
				} else {
					if (yy < (h / 2 + h % 2)) {
						yReal2[xx - w / 2 - w % 2][yy + h / 2] = yReal[xx][yy];
						yImag2[xx - w / 2 - w % 2][yy + h / 2] = yImag[xx][yy];
					} else {
						yReal2[xx - w / 2 - w % 2][yy - h / 2 - h % 2] = yReal[xx][yy];
						yImag2[xx - w / 2 - w % 2][yy - h / 2 - h % 2] = yImag[xx][yy];
					}
				}
			}
		}

		// inverso
		int sw = w;
		int sh = h;
		// The first pass transforms each row with kernel e^(+2pi i kx/w) and writes back into
		// yReal/yImag, which the column pass then reads, so the two passes must run in this order.
		// Neither pass divides by w or h. The whole transform costs w*h*(w+h) cosine/sine pairs.
		for (y = 0; y < sh; y++) {
			for (x = 0; x < sw; x++) {
				real1 = 0;
				img1 = 0;
				for (xx = 0; xx < sw; xx++) {
					real2 = Math.cos(2 * Math.PI * xx * x / sw);
					img2 = Math.sin(2 * Math.PI * xx * x / sw);
					er2 = yReal2[xx][y];
					ei2 = yImag2[xx][y];
					real1 = real1 + real2 * er2 - img2 * ei2;
					img1 = img1 + real2 * ei2 + img2 * er2;
				}
				yReal[x][y] = real1;
				yImag[x][y] = img1;
			}
		}

		for (xx = 0; xx < sw; xx++) {
			for (yy = 0; yy < sh; yy++) {
				real1 = 0;
				img1 = 0;
				for (y = 0; y < sh; y++) {
					real2 = Math.cos(2 * Math.PI * y * yy / sh);
					img2 = Math.sin(2 * Math.PI * y * yy / sh);
					er2 = yReal[xx][y];
					ei2 = yImag[xx][y];
					real1 = real1 + real2 * er2 - img2 * ei2;
					img1 = img1 + real2 * ei2 + img2 * er2;
				}
				yReal2[xx][yy] = real1;
				yImag2[xx][yy] = img1;

			}
		}

		// Only the real part is kept; values above 255 or below 0 are clamped before the cast to
		// char.
		for (x = 0; x < w; x++) {
			for (y = 0; y < h; y++) {
				dAux1 = yReal2[x][y];
				if (dAux1 > 255)
					dAux1 = 255;
				if (dAux1 < 0)
					dAux1 = 0;
				imagenBN[y * w + x] = (char) (int) dAux1;
			}
		}

		return true;
	}// Simulate

	public void ValorInicialParametros() {
		double_param = new double[1];
		double_param[0] = 1.0;

		double_id = new String[1];
		double_id[0] = "factor";
	}

	public void readAlgorithmValues(Vector double_values) {
		// Only a one-element vector updates the factor; any other size leaves it unchanged. The
		// element must be a Double or the cast throws.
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
