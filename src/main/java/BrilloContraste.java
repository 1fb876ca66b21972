/**
 * Reports the brightness and two contrast measures of a grayscale or colour input image as text.
 * SimulateSetUp takes the image from the wire on the image pin and turns colour input into a grey
 * array (grey input is copied). It then computes the mean grey level, the standard deviation, and
 * the percentage (max - min) / (max + min), and stores them in cadenaTexto.
 * CreateImageTitereWindow opens a TextoFrame on whatever cadenaTexto holds, so it shows the text
 * from the last SimulateSetUp run.
 */
class BrilloContraste extends IPAlgorithm {

	public BrilloContraste(IPAlgorithm ori, int dx, int dy) {
		super(ori, dx, dy);

	}

	public BrilloContraste(Pin[][] Pins, int dx, int dy, Titere applet) {

		super(applet, dx, dy, 8, 6, 2, 0, 4, 5, 1, 0);
		setName("BrilloContraste");
		CreaPinsEntrada(1);
		DefineTipoImagen(ID_IMAGEN_BN);
		ValorInicialParametros();
		RegisterPins(Pins, dx, dy);
	}

	public IPAlgorithm Copy(int dx, int dy) {
		return new BrilloContraste(this, dx, dy);
	}

	public void CreateImageTitereWindow() {

		textoT = new TextoFrame(this, cadenaTexto, ClassName);
	}

	public boolean SimulateSetUp() {

		char imagenOriginal[];
		int i;
		double sumaPixeles, brillo, contraste;
		double sumaMaximo;
		double varianza, sumaVarianza;
		char maximo, minimo;

		sumaPixeles = 0;
		sumaMaximo = 0;
		sumaVarianza = 0;
		maximo = 0;
		minimo = 255;
		w = IPin[IP_IMAGEN].tempWire.ConnComps1.w;
		h = IPin[IP_IMAGEN].tempWire.ConnComps1.h;
		imagenBN = new char[w * h];

		if (IPin[IP_IMAGEN].tempWire.ConnComps1.tipoImagen == ID_IMAGEN_COLOR)
			imagenOriginal = ConvertBNArray(
					IPin[IP_IMAGEN].tempWire.ConnComps1.imagenColor, w, h);
		else
			imagenOriginal = CopyBNArray(
					IPin[IP_IMAGEN].tempWire.ConnComps1.imagenBN, w, h);

		// A single pass finds the sum, maximum and minimum together. The maximum starts at 0 and
		// the minimum at 255, so any pixel value replaces them.
		for (i = 0; i < w * h; i++) {
			sumaPixeles += (double) imagenOriginal[i];
			if (imagenOriginal[i] > maximo)
				maximo = imagenOriginal[i];
			if (imagenOriginal[i] < minimo)
				minimo = imagenOriginal[i];

		}

		// If w * h is 0, this division and the variance below give NaN.
		brillo = sumaPixeles / (double) (w * h);

		for (i = 0; i < w * h; i++) {
			sumaVarianza += Math.pow((double) imagenOriginal[i] - brillo, 2);
		}

		// Contraste2: desviacion tipica de los niveles de gris
		varianza = sumaVarianza / (double) (w * h);
		// The square root turns the variance into the standard deviation. For example, pixels 10
		// and 30 give a mean of 20, a variance of 100 and a deviation of 10.
		varianza = Math.sqrt(varianza);
		// Contraste1: (max - min) / (max + min) en porcentaje entero
		if (maximo + minimo == 0)
			contraste = 0;
		else
			contraste = 100 * (maximo - minimo) / (maximo + minimo);

		// Contraste1 is computed in integer arithmetic, because maximo and minimo are chars, so
		// the percentage is truncated before it becomes a double. For example, max 200 and min 50
		// give 100*150/250 = 60.
		cadenaTexto = new String("BrilloContraste DE LA IMAGEN ANALIZADA:\n"
				+ "Brillo = " + brillo + "\n\n"
				
				+

				"Contraste1 = " + contraste + " %\n\n" + "Contraste2 = "
				+ varianza);

		return true;

	}

	public void ValorInicialParametros() {

		texto = true;

	}

}
