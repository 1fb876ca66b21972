import java.util.Vector;

/**
 * Colour version of AND. The same three rules are applied to every byte of the interleaved
 * three-channel arrays, so each channel is combined on its own.
 */
class ANDColor extends IPAlgorithm {


    public ANDColor(IPAlgorithm src, int xt, int yt) {
	    super(src, xt, yt);
    }

    public ANDColor(Pin[][] pines, int x, int y, Titere applet) {
	    super(applet, x, y, 8, 6, 2, 0, 4, 5, 2, 1);
	    setName("ANDColor"); // pon el nombre
	    CreaPinsEntrada(2); //crea los pines de entrada y de salida
	    CreaPinSalida();
	    DefineTipoImagen(0); //define el tipo de imagen: 0 -> color/ 1 -> B-N
	    ValorInicialParametros();
	    RegisterPins(pines, x, y);
    }

    public  IPAlgorithm Copy(int xt, int yt) {
	    return (new ANDColor(this, xt, yt));
    }


    public boolean SimulateSetUp() {
	    int x;//vale por indices para recorrer la imagen de entrada
	    char[] imagen0, imagen1;
        w = IPin[0].tempWire.ConnComps1.w; //coge de los cables el ancho y alto de las imagenes
        h = IPin[0].tempWire.ConnComps1.h; //guarda el mas pequeño de los valores
        // Width and height are each the smaller of the two inputs. Black-and-white inputs are
        // expanded to colour, so both arrays hold w*h*3 values.
        if (IPin[1].tempWire.ConnComps1.w != w)
	        if ((IPin[1].tempWire.ConnComps1.w < w))
                w = IPin[1].tempWire.ConnComps1.w;
	    if (IPin[1].tempWire.ConnComps1.h != h)
	        if ((IPin[1].tempWire.ConnComps1.h < h))
                h = IPin[1].tempWire.ConnComps1.h;
	    imagenColor = new char[w * h * 3]; //crea la nueva imagen de salida
	    if (IPin[0].tempWire.ConnComps1.tipoImagen == 0) //si la imagen de entrada es de color
	        imagen0 = CopyResizeColorArray(IPin[0].tempWire.ConnComps1.imagenColor, w, h, IPin[0].tempWire.ConnComps1.w, IPin[0].tempWire.ConnComps1.h); //copia la imagen
	    else //si no
		    imagen0 = CopyResizeBNtoColorArray(IPin[0].tempWire.ConnComps1.imagenBN, w, h, IPin[0].tempWire.ConnComps1.w, IPin[0].tempWire.ConnComps1.h); //copia la imagen
	    if (IPin[1].tempWire.ConnComps1.tipoImagen == 0) //si la imagen de entrada es color
	        imagen1 = CopyResizeColorArray(IPin[1].tempWire.ConnComps1.imagenColor, w, h, IPin[1].tempWire.ConnComps1.w, IPin[1].tempWire.ConnComps1.h); //copia la imagen
	    else
		    imagen1 = CopyResizeBNtoColorArray(IPin[1].tempWire.ConnComps1.imagenBN, w, h, IPin[1].tempWire.ConnComps1.w, IPin[1].tempWire.ConnComps1.h); //si no lo copia
	    // A new char array starts at zero, so a choice outside 0..2 leaves the output all black.
	    switch (choice_activo[0]){ //dependiedo del valor del parametro:
		    // Channels are compared one by one. Equal non-zero reds with different greens give a
		    // pure red pixel, not white.
		    case 0: for (x=0;x<h*w*3;x++) //recorre la imagen
				        if ((imagen0[x]==imagen1[x])&&(imagen0[x]!=0)) //si los n elementos son iguales
					        imagenColor[x]=(char)255; //pone el valor en blanco
					    else //y si no
						    imagenColor[x]=(char)0; //pon el valor en negro
			        break;
		    // The mask also works per channel. A pixel of input 1 that is 255 only in red passes
		    // only the red of input 2.
		    case 1: for (x=0;x<h*w*3;x++) //recorre la imagen
					    if (imagen0[x]==255) //si el valor de uno l es blanco
						    imagenColor[x]=imagen1[x]; //pon el valor del otro elemento n
					    else //y si no
						    imagenColor[x]=(char)0; //pon el valor en negro
					break;
		    case 2: for (x=0;x<h*w*3;x++)	//recorre la imagen
					    if (imagen1[x]==255) //si el valor del otro n es blanco
						    imagenColor[x]=imagen0[x]; //pon el valor del anterior elemento n-1
					    else //y si no
						    imagenColor[x]=(char)0; //pon el valor en negro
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
     * The choice is replaced only when exactly one value arrives. The value must be a Double and
     * is truncated to an int.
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
