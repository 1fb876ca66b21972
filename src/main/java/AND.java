import java.util.Vector;

/**
 * Combines two inputs into one black-and-white image. The single menu choice decides how each pair
 * of pixels is combined.
 */
class AND extends IPAlgorithm {


	public AND(IPAlgorithm src, int xt, int yt) {
		super(src, xt, yt);
	}

	public AND(Pin[][] pines, int x, int y, Titere applet) {
		super(applet, x, y, 8, 6, 2, 0, 4, 5, 2, 1);
		setName("AND"); // pon el nombre
		CreaPinsEntrada(2); //crea los pines de entrada y de salida
		CreaPinSalida();
		DefineTipoImagen(1); //define el tipo de imagen: 0 -> color/ 1 -> B-N
		ValorInicialParametros();
		RegisterPins(pines, x, y);
	}

	public  IPAlgorithm Copy(int xt, int yt) {
		return (new AND(this, xt, yt));
	}


	public boolean SimulateSetUp() {
		int x, y;
		char[] imagen0, imagen1;
		// Width and height are each taken as the smaller of the two inputs, so 640x200 and 320x480
		// give 320x200. Both inputs are resized to that size before combining.
		w = IPin[0].tempWire.ConnComps1.w; //coge de los cables el ancho y alto de las imagenes
		h = IPin[0].tempWire.ConnComps1.h; //guarda el mas pequeño de los valores
		if (IPin[1].tempWire.ConnComps1.w != w)
			if ((IPin[1].tempWire.ConnComps1.w < w))
				w = IPin[1].tempWire.ConnComps1.w;
		if (IPin[1].tempWire.ConnComps1.h != h)
			if ((IPin[1].tempWire.ConnComps1.h < h))
				h = IPin[1].tempWire.ConnComps1.h;
		imagenBN = new char[w * h]; //crea la nueva imagen de salida
		if (IPin[0].tempWire.ConnComps1.tipoImagen == 0) //si la imagen de entrada es de color
			imagen0 = ConvertResizeBNArray(IPin[0].tempWire.ConnComps1.imagenColor, w, h, IPin[0].tempWire.ConnComps1.w, IPin[0].tempWire.ConnComps1.h); //covierte la imagen a blanco y negro
		else //si no
			imagen0 = CopyResizeBNArray(IPin[0].tempWire.ConnComps1.imagenBN, w, h, IPin[0].tempWire.ConnComps1.w, IPin[0].tempWire.ConnComps1.h); //copia la imagen
		if (IPin[1].tempWire.ConnComps1.tipoImagen == 0) //si la imagen de entrada es color
			imagen1 = ConvertResizeBNArray(IPin[1].tempWire.ConnComps1.imagenColor, w, h, IPin[1].tempWire.ConnComps1.w, IPin[1].tempWire.ConnComps1.h); //covierte la imagen a blanco y negro
		else
			imagen1 = CopyResizeBNArray(IPin[1].tempWire.ConnComps1.imagenBN, w, h, IPin[1].tempWire.ConnComps1.w, IPin[1].tempWire.ConnComps1.h); //si no lo copia
		// A new char array starts at zero, so any pixel the switch skips stays black. A choice
		// outside 0..2 gives an all-black image.
		for (y = 0; y < h; y++)
			for (x = 0; x < w; x++)
				switch (choice_activo[0]){ //dependiedo del valor del parametro:
					// Two different non-zero greys give black here, and so do two zeros.
					case 0: if ((imagen0[y*w+x]==imagen1[y*w+x])&&(imagen0[y*w+x]!=0)) //si los n elementos son iguales
								imagenBN[y*w+x]=(char)255; //pone el valor en blanco
							else //y si no
								imagenBN[y*w+x]=(char)0; //pon el valor en negro
							break;
					// Input 1 acts as a mask. Only an exact 255 lets input 2 through, so a value
					// of 254 already gives black.
					case 1: if (imagen0[y*w+x]==255) //si el valor de uno l es blanco
								imagenBN[y*w+x]=imagen1[y*w+x]; //pon el valor del otro elemento n
							else //y si no
								imagenBN[y*w+x]=(char)0; //pon el valor en negro
							break;
					case 2: if (imagen1[y*w+x]==255) //si el valor del otro n es blanco
								imagenBN[y*w+x]=imagen0[y*w+x]; //pon el valor del anterior elemento n-1
							else //y si no
								imagenBN[y*w+x]=(char)0; //pon el valor en negro
							break;
				}
		return (true);
	}

	public void ValorInicialParametros() { //define los elementos del menu
		choice_param = 1;
		choice_elem = 3;
		choice_elem_cada_menu = new int[choice_param];
		choice_elem_cada_menu[0] = choice_elem;
		choice_id = new String[choice_elem];
		choice_id[0] = "Sin referencia"; //opcion 1
		choice_id[1] = "Imagen 1 de referencia"; //opcion 2
		choice_id[2] = "Imagen 2 de referencia"; //opcion 3
		choice_activo = new int[choice_param];
		choice_activo[0] = 0; //por defecto empieza con la primera opcion
	}

	/**
	 * The choice is replaced only when exactly one value arrives, and any other count keeps the
	 * current one. The value must be a Double and is truncated to an int.
	 */
	public void readAlgorithmValues(Vector v) { //para programas
		if (v.size() == 1) {
			choice_activo[0] = ((Double) v.elementAt(0)).intValue();
		}
	}

	public String saveAlgorithmValues() { //para programas
		StringBuffer campo = new StringBuffer();
		campo.append(" param " + choice_activo[0] + "\n");
		return campo.toString();
	}

}
