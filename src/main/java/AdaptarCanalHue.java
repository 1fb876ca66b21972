/*
 * Re-centres one colour channel of the first input so that its least-populated region of the
 * histogram becomes zero. Both inputs are cut to the smaller width and height and turned into
 * interleaved three-byte pixels. The selected channel of the first input is histogrammed,
 * optionally only where the second input marks a reference. The two dominant peaks give a midpoint
 * and its opposite on the circular scale. The quieter of the two becomes the origin subtracted
 * from every pixel's channel value, wrapping modulo NIVELES_GRIS.
 */
import java.util.Vector;

class AdaptarCanalHue extends IPAlgorithm {

	/**
	 * Size of the histogram and of the circular scale used for wrapping; half of it is the largest
	 * circular distance.
	 */
	int NIVELES_GRIS = 256;

	public AdaptarCanalHue(IPAlgorithm src, int xt, int yt) {
		super(src, xt, yt);
	}

	public AdaptarCanalHue(Pin[][] pines, int x, int y, Titere applet) {
		super(applet, x, y, 8, 6, 2, 0, 4, 5, 2, 1);
		setName("AdaptarCanalHue");
		CreaPinsEntrada(2);
		CreaPinSalida();
		DefineTipoImagen(0);
		ValorInicialParametros();
		RegisterPins(pines, x, y);

	}


	public IPAlgorithm Copy(int xt, int yt) {
		return (new AdaptarCanalHue(this, xt, yt));
	}

	public boolean SimulateSetUp() {

		char[] imaginput = null;
		char[] imaginput1 = null;
		int x, xi, y, yi;
		int valorReferencia;
		int maximo, nmaximo, dmaximo;
		w = IPin[0].tempWire.ConnComps1.w;
		h = IPin[0].tempWire.ConnComps1.h;
		if (IPin[1].tempWire.ConnComps1.w != w)
			if ((IPin[1].tempWire.ConnComps1.w < w))
				w = IPin[1].tempWire.ConnComps1.w;
		if (IPin[1].tempWire.ConnComps1.h != h)
			if ((IPin[1].tempWire.ConnComps1.h < h))
				h = IPin[1].tempWire.ConnComps1.h;

		// Channel offset 0, 1 or 2 within each three-byte pixel, taken from the second menu.
		int canal = choice_activo[1];  //los valores de canal son canal+2
		int origen_referencia = choice_activo[0];
		imagenColor = new char[3 * w * h];
		if (IPin[0].tempWire.ConnComps1.tipoImagen == 0)
			imaginput = CopyResizeColorArray(IPin[0].tempWire.ConnComps1.imagenColor, w, h, IPin[0].tempWire.ConnComps1.w, IPin[0].tempWire.ConnComps1.h);
		else
			imaginput = CopyResizeBNtoColorArray(IPin[0].tempWire.ConnComps1.imagenBN, w, h, IPin[0].tempWire.ConnComps1.w, IPin[0].tempWire.ConnComps1.h);
		if (IPin[1].tempWire.ConnComps1.tipoImagen == 0)
			imaginput1 = CopyResizeColorArray(IPin[1].tempWire.ConnComps1.imagenColor, w, h, IPin[1].tempWire.ConnComps1.w, IPin[1].tempWire.ConnComps1.h);
		else
			imaginput1 = CopyResizeBNtoColorArray(IPin[1].tempWire.ConnComps1.imagenBN, w, h, IPin[1].tempWire.ConnComps1.w, IPin[1].tempWire.ConnComps1.h);

// define el histograma
		int[] histograma = new int[NIVELES_GRIS];
		for (int i = 0; i < (NIVELES_GRIS); i++)  histograma[i] = 0;
		for (y = 0; y < h; y++) {
			yi = w * y * 3;
			for (x = 0; x < w; x++) {
				xi = x * 3;
				// With a reference chosen, only pixels whose first byte in the second input is at
				// least 128 are counted.
				if ((origen_referencia == 0) || (imaginput1[yi + xi] >= 128)) //Excluye los valores que no pertenecen al color de referencia
					histograma[imaginput[yi + xi + canal]]++;
			}
		}

//Calcula los valores de los máximos
		maximo = 0;
		nmaximo = 0;
		// Strict comparison keeps the lowest bin on ties; an empty histogram leaves nmaximo at 0.
		for (x = 0; x < (NIVELES_GRIS); x++)
			if (histograma[x] > maximo) {
				maximo = histograma[x];
				nmaximo = x;
			}
		// The second peak maximises circular distance times count, so a bin far from the first
		// peak can win over a taller nearby bin.
		double dis = 0.0;
		dmaximo = 0;
		for (x = 0; x < (NIVELES_GRIS); x++) {
			double i = (hallarDistanciaCanalHue(nmaximo, x) * histograma[x]);
			if (i > dis) {
				dis = i;
				dmaximo = x;
			}
		}

//Calcula los valores de referencia según las reglas:
//1)   se toma el valor del canal en la mitad entre los dos máximos.
//2)   se calcula el valor opuesto al encontrado en el punto 1
//3)   se suma el histograma en el valor 1 y sus dos vecinos, y lo mismo para el valor 2.
//4)   El que tenga la suma menor es el nuevo orígen de los valores de canal.

		valorReferencia = (nmaximo + dmaximo) / 2;
		// Opposite point half the scale away, wrapped: with peaks 40 and 200 the midpoint is 120
		// and the opposite is 120 - 128 + 256 = 248.
		int opuesto = (((nmaximo + dmaximo) / 2) - NIVELES_GRIS / 2);
		if (opuesto < 0) opuesto += NIVELES_GRIS;
		// maximo is reused here to hold the midpoint's three-bin sum, which is what the console
		// reports as reference 1.
		maximo = histograma[valorReferencia];

		if (valorReferencia + 1 >= NIVELES_GRIS)
			maximo += histograma[0];
		else maximo += histograma[valorReferencia + 1];

		if (valorReferencia - 1 < 0)
			maximo += histograma[NIVELES_GRIS - 1];
		else maximo += histograma[valorReferencia - 1];

		int sumaOpuesto = histograma[opuesto];
		if (opuesto + 1 >= NIVELES_GRIS) sumaOpuesto += histograma[0];
		else sumaOpuesto += histograma[opuesto + 1];
		if (opuesto - 1 < 0) sumaOpuesto += histograma[NIVELES_GRIS - 1];
		else sumaOpuesto += histograma[opuesto - 1];


		// The smaller neighbourhood sum wins; on equal sums the opposite point is used.
		int origen;
		if (maximo < sumaOpuesto) {
			origen = valorReferencia;
		} else {
			origen = opuesto;
		}

		for (y = 0; y < h; y++) {
			yi = w * y * 3;
			for (x = 0; x < w; x++) {
				xi = x * 3;
				imagenColor[yi + xi] = imaginput[yi + xi];
				imagenColor[yi + xi + 1] = imaginput[yi + xi + 1];
				imagenColor[yi + xi + 2] = imaginput[yi + xi + 2];
				// Shift wraps into range: a value of 5 with origin 20 gives -15 + 256 = 241.
				int valor = imaginput[yi + xi + canal] - origen;
				if (valor < 0) valor += NIVELES_GRIS;
				imagenColor[yi + xi + canal] = (char) valor;
			}
		}

		applet.escribeConsola("================\nAdapta canal Hue ");
		applet.escribeConsola("Primer  Maximo= "+nmaximo);
		applet.escribeConsola("Segundo Maximo= "+dmaximo);
		applet.escribeConsola("Suma Valores Referencia 1= "+maximo);
		applet.escribeConsola("Suma Valores Referencia 2= "+sumaOpuesto);
		applet.escribeConsola("Valor Referencia= "+origen);
		applet.escribeConsola("================\n");
		return (true);
	}

	/**
	 * The two entries of choice_elem_cada_menu split the five labels: the first two belong to the
	 * reference menu, the last three to the channel menu.
	 */
	public void ValorInicialParametros() {

		choice_param = 2;
		choice_elem = 5;
		choice_elem_cada_menu = new int[choice_param];
		choice_elem_cada_menu[0] = 2;
		choice_elem_cada_menu[1] = 3;
		choice_id = new String[choice_elem];
		choice_id[0] = "Sin referencia";
		choice_id[1] = "Con referencia";
		choice_id[2] = "Canal1 Hue";
		choice_id[3] = "Canal2 Hue";
		choice_id[4] = "Canal3 Hue";
		choice_activo = new int[choice_param];
		choice_activo[0] = 0;
		choice_activo[1] = 0;
	}

	/**
	 * Circular distance on the scale: 10 and 250 differ by 240, which folds to 256 - 240 = 16.
	 */
	protected int hallarDistanciaCanalHue(int index1, int index2) {
		int distancia = 0;
		distancia = index1 - index2;
		if (distancia < 0) distancia = -distancia;
		if (distancia >= NIVELES_GRIS / 2) distancia = NIVELES_GRIS - distancia;
		return distancia;
	}


	/**
	 * Values are applied only when exactly two are given, in the same order saveAlgorithmValues
	 * writes them; otherwise current choices stay.
	 */
	public void readAlgorithmValues(Vector v) {
		if (v.size() == 2) {
			choice_activo[0] = ((Double) v.elementAt(0)).intValue();
			choice_activo[1] = ((Double) v.elementAt(1)).intValue();
		}
	}

	public String saveAlgorithmValues() {
		StringBuffer campo = new StringBuffer();
		campo.append(" param " + choice_activo[0] + " " + choice_activo[1] + "\n");
		return campo.toString();
	}

}
