/*
 * Finds the intensity-weighted centre of gravity of a bright or dark object inside a rectangular
 * window of a grey image and reports it as text. SimulateSetUp reads the window corners and
 * threshold from int_param and the object type from choice_activo. It then gets a grey array from
 * the input wire and rejects windows that fall outside the image. Next it finds the window's grey
 * range, narrows it by the threshold, weights each clipped pixel by its distance from one end of
 * that range, and divides the first moments by the zeroth. The six settings are saved and read
 * back in the same order.
 */
import java.util.Vector;

class CalculoCDG extends IPAlgorithm {
	static final int OBJETO_CLARO = 0, OBJETO_OSCURO = 1;

	
	public CalculoCDG(IPAlgorithm ori, int dx, int dy) {
		super(ori, dx, dy);
		
	}

	public CalculoCDG(Pin[][] Pins, int dx, int dy, Titere applet) {

		super(applet, dx, dy, 8, 6, 2, 0, 4, 5, 1, 0);
		setName("CalculoCDG");
		CreaPinsEntrada(1);
		DefineTipoImagen(ID_IMAGEN_BN);
		ValorInicialParametros();
		RegisterPins(Pins, dx, dy);
	}

	public IPAlgorithm Copy(int dx, int dy) {
		return new CalculoCDG(this, dx, dy);

	}

	public void CreateImageTitereWindow() {

		textoT = new TextoFrame(this, cadenaTexto, ClassName);
	}

	public boolean SimulateSetUp() {

		char imagenOriginal[];
		int tipoObjeto;
		int x1, y1, x2, y2;
		int umbralHomog;
		int i, j;

		tipoObjeto = choice_activo[0];
		x1 = int_param[0];
		y1 = int_param[1];

		x2 = int_param[2];
		y2 = int_param[3];
		umbralHomog = int_param[4];

		w = IPin[IP_IMAGEN].tempWire.ConnComps1.w;
		h = IPin[IP_IMAGEN].tempWire.ConnComps1.h;


		if (IPin[IP_IMAGEN].tempWire.ConnComps1.tipoImagen == ID_IMAGEN_COLOR)
			imagenOriginal = ConvertResizeBNArray(
					IPin[IP_IMAGEN].tempWire.ConnComps1.imagenColor, w, h,
					IPin[IP_IMAGEN].tempWire.ConnComps1.w,
					IPin[IP_IMAGEN].tempWire.ConnComps1.h);
		else
			imagenOriginal = CopyResizeBNArray(
					IPin[IP_IMAGEN].tempWire.ConnComps1.imagenBN, w, h,
					IPin[IP_IMAGEN].tempWire.ConnComps1.w,
					IPin[IP_IMAGEN].tempWire.ConnComps1.h);

		// true mientras la ventana de busqueda sea valida
		boolean error = true;
		// The window must lie inside the image with x1 < x2 and y1 < y2. The loops stop before x2
		// and y2, so the default 10,10,100,100 covers columns and rows 10..99 and needs an image
		// of at least 101x101. A rejected window still returns true, with only the error text.
		if (x1 < 0)
			error = false;
		if (y1 < 0)
			error = false;
		if (x2 >= w)
			error = false;
		if (y2 >= h)
			error = false;
		if (x1 >= x2)
			error = false;
		if (y1 >= y2)
			error = false;
		if (error == false) {
			cadenaTexto = new String("Limites Incorrectos\n");
			return true;
		}

		cadenaTexto = new String("Limites de busqueda: " + x1 + " " + y1 + " "
				+ x2 + " " + y2 + "\n");

		int maximo, minimo;
		maximo = 0;
		minimo = 255;
		for (j = y1; j < y2; j++) {
			for (i = x1; i < x2; i++) {

				if (imagenOriginal[j * w + i] > maximo)
					maximo = imagenOriginal[j * w + i];
				if (imagenOriginal[j * w + i] < minimo)
					minimo = imagenOriginal[j * w + i];
			}
		}

		// The threshold narrows the range from both ends. For example, a window spanning 40..200
		// with threshold 10 becomes 50..190, so pixels at or below 50 weigh nothing for a bright
		// object.
		maximo -= umbralHomog;
		minimo += umbralHomog;

		// momentos de orden 0 y 1 ponderados por la intensidad recortada
		double m00, m10, m01;
		m00 = m10 = m01 = 0;
		int valorP = 0;
		for (j = y1; j < y2; j++) {
			for (i = x1; i < x2; i++) {

				valorP = imagenOriginal[j * w + i];

				// The low clip runs second, so it wins when the threshold has pushed minimo above
				// maximo.
				if (valorP > maximo)
					valorP = maximo;
				if (valorP < minimo)
					valorP = minimo;

				// A bright object is weighted by height above the clipped minimum, and a dark one
				// by depth below the clipped maximum. Any other choice value leaves the clipped
				// grey level as the weight.
				if (tipoObjeto == OBJETO_CLARO)
					valorP = valorP - minimo;
				if (tipoObjeto == OBJETO_OSCURO)
					valorP = maximo - valorP;

				m00 += valorP;
				m10 += valorP * (i);
				m01 += valorP * (j);

			}
		}

		double xg, yg;
		// For example, weight 30 at column 10 and weight 10 at column 20 give (300+200)/40 = 12.5.
		// When every weight is 0, such as a bright object in a window of one grey level, all
		// moments are 0 and xg and yg print as NaN.
		xg = m10 / m00;
		yg = m01 / m00;
		cadenaTexto += "Centro de gravedad\n";
		cadenaTexto += "Escala origen centro del pixel=   xg: " + xg + "  yg: "
				+ yg + "\n";
		// Adding 0.5 moves the origin from the centre of the top-left pixel to its outer corner.
		cadenaTexto += "Escala origen esquina izquierda-superior del pixel=   xg: "
				+ (xg + 0.5) + "  yg: " + (yg + 0.5) + "\n";

		return true;

	}

	public void ValorInicialParametros() {

		choice_param = 1;
		choice_elem = 2;
		choice_elem_cada_menu = new int[choice_param];
		choice_elem_cada_menu[0] = 2;
		choice_id = new String[choice_elem];
		choice_id[0] = "Objeto Claro";
		choice_id[1] = "Objeto Oscuro";
		choice_activo = new int[choice_param];
		choice_activo[0] = OBJETO_CLARO;

		int numParametros = 5;
		int_param = new int[numParametros];
		int_param[0] = 10;
		int_param[1] = 10;
		int_param[2] = 100;
		int_param[3] = 100;
		int_param[4] = 10;

		int_id = new String[numParametros];
		int_id[0] = "Inicio Hor Ventana";
		int_id[1] = "Inicio Ver Ventana";
		int_id[2] = "Final Hor Ventana";
		int_id[3] = "Final Ver Ventana";
		int_id[4] = "Umbral homogenizacion";

	}

	public void readAlgorithmValues(Vector paramVector) {
		// Exactly six values are required: the object choice, then the five integers in the order
		// saveAlgorithmValues writes them. Each is truncated from Double, and a vector of any
		// other size leaves all settings unchanged.
		if (paramVector.size() == 6) {
			choice_activo[0] = ((Double) paramVector.elementAt(0)).intValue();
			int_param[0] = ((Double) paramVector.elementAt(1)).intValue();
			int_param[1] = ((Double) paramVector.elementAt(2)).intValue();
			int_param[2] = ((Double) paramVector.elementAt(3)).intValue();
			int_param[3] = ((Double) paramVector.elementAt(4)).intValue();
			int_param[4] = ((Double) paramVector.elementAt(5)).intValue();
		}
	}

	public String saveAlgorithmValues() {

		StringBuffer param = new StringBuffer();

		param.append((" param " + choice_activo[0] + " " + int_param[0] + " "
				+ int_param[1] + " " + int_param[2] + " " + int_param[3] + " "
				+ int_param[4] + "\n"));

		return param.toString();
	}

}
