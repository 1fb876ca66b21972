/*
 * Stores its one input image into one of six image buffers held by the applet and has no output
 * pin. SimulateSetUp reads the buffer chosen in the menu and writes a console message if that
 * buffer is already occupied. It then copies the image into this block and passes the input array
 * to bufferImagenes. ValorInicialParametros sets up the menu, and readAlgorithmValues and
 * saveAlgorithmValues load and write the chosen index.
 */
import java.util.Vector;

class GuardaEnBuff extends IPAlgorithm {
	public GuardaEnBuff(IPAlgorithm org, int xx, int yy) {
		super(org, xx, yy);
	}

	public GuardaEnBuff(Pin[][] pins, int xx, int yy, Titere applet) {
		super(applet, xx, yy, 8, 6, 2, 0, 4, 5, 1, 0);
		setName("GuardaEnBuff");
		CreaPinsEntrada(1);
		// sin pin de salida
		DefineTipoImagen(0);
		ValorInicialParametros();
		RegisterPins(pins, xx, yy);
	}

	public IPAlgorithm Copy(int xx, int yy) {
		return (new GuardaEnBuff(this, xx, yy));
	}

	public boolean SimulateSetUp() {
		int k;

		/* LEO EL VALOR DEL BUFFER SELECCIONADO EN LA GUI y lo guardo */
		int ki = choice_activo[0]; // valor inicial, elegido entre todos los buffers posibles

		/* EL BUFFER YA ESTA OCUPADO? */
		if (applet.bufferImagenes.compruebaOcupacionBuffer(ki)) {
			applet.escribeConsola("Sobreescribiendo la imagen en el buffer " + ki);
		}

		k = ki; // valor usado

		w = IPin[0].tempWire.ConnComps1.w;
		h = IPin[0].tempWire.ConnComps1.h;

		// The block's own image type is switched to match the input before copying, so the array
		// it keeps agrees with tipoImagen.
		if (IPin[0].tempWire.ConnComps1.tipoImagen == 0) {
			DefineTipoImagen(0);
			imagenColor = CopyColorArray(IPin[0].tempWire.ConnComps1.imagenColor, w, h);
			applet.bufferImagenes.anadeImagenBufferImg(k, IPin[0].tempWire.ConnComps1.imagenColor,
					IPin[0].tempWire.ConnComps1.tipoImagen, w, h);
		} else {
			DefineTipoImagen(1);
			imagenBN = CopyBNArray(IPin[0].tempWire.ConnComps1.imagenBN, w, h);
			applet.bufferImagenes.anadeImagenBufferImg(k, IPin[0].tempWire.ConnComps1.imagenBN,
					IPin[0].tempWire.ConnComps1.tipoImagen, w, h);
		}
		return true;
	}// Simulate

	public void ValorInicialParametros() {
		int i;
		choice_param = 1;
		// Six choices, labelled Buffer_0 to Buffer_5; the selected index is the buffer number
		// passed to bufferImagenes.
		choice_elem = 6;
		choice_elem_cada_menu = new int[choice_param];
		choice_elem_cada_menu[0] = choice_elem;

		choice_id = new String[choice_elem];
		for (i = 0; i < choice_elem; i++) {
			choice_id[i] = new StringBuffer("Buffer_").append(i).toString();
		}
		choice_activo = new int[choice_param];
		choice_activo[0] = 0; // valor inicial
	}

	public void readAlgorithmValues(Vector double_values) {
		if (double_values.size() == 1) {
			// The stored Double is truncated to the buffer index, so 3.0 selects Buffer_3; a
			// vector of any other size keeps the current choice.
			choice_activo[0] = ((Double) double_values.elementAt(0)).intValue();
		}
	}

	public String saveAlgorithmValues() {
		StringBuffer salida = new StringBuffer();

		salida.append(new StringBuffer(" param ").append(choice_activo[0]).append("\n").toString());
		return salida.toString();
	}
}// end Name
