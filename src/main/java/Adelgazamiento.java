/*
 * Thins a binary image from a single input pin. The input is turned into one byte per pixel if it
 * is colour, binarised, then passed with the mode and iteration count to realizaAdelgazamiento,
 * whose result becomes the output.
 */
import java.util.Vector;

	class Adelgazamiento  extends MorfoBinaria {

	public Adelgazamiento(IPAlgorithm src, int xt, int yt) {
		super(src, xt, yt);
	}


	public Adelgazamiento(Pin[][] pines, int x, int y, Titere applet) {
		super(applet, x, y, 8, 6, 2, 0, 4, 5, 1, 1);
		setName("Adelgazamiento");
		CreaPinsEntrada(1);
		CreaPinSalida();
		DefineTipoImagen(1);
		ValorInicialParametros();
		RegisterPins(pines, x, y);
	}

	public IPAlgorithm Copy(int xt, int yt) {
		return (new Adelgazamiento(this, xt, yt));
	}

	public boolean SimulateSetUp() {

		char[] imaginput = null;

		w = IPin[0].tempWire.ConnComps1.w;//coge el ancho original
		h = IPin[0].tempWire.ConnComps1.h;//coge el alto original

		if (IPin[0].tempWire.ConnComps1.tipoImagen == 0)//si es en color, tiene que convertirla
			imaginput = ConvertBNArray(IPin[0].tempWire.ConnComps1.imagenColor, w, h);
		else//si es en BN la pone directamente
			imaginput = CopyBNArray(IPin[0].tempWire.ConnComps1.imagenBN, w, h);


		// Binarisation runs before thinning so realizaAdelgazamiento always receives a two-level
		// image.
		imaginput = BinarizaBN(imaginput,w,h,100);

		boolean iterativo = false;
		// Menu entry 0 ("Por iteraciones") sends false; any other entry sends true.
		if (choice_activo[0]==0) iterativo=false;
		else  iterativo=true;

		int iteraciones = int_param[0];


		imagenBN = realizaAdelgazamiento(imaginput, w, h, iterativo,iteraciones);

    	return(true);
  }




	public void ValorInicialParametros () {

		int_param = new int[1];
		int_param[0] = 1;

		int_id = new String[1];
		int_id[0] = "iteraciones";

		choice_param = 1;
		choice_elem=2;
		choice_elem_cada_menu = new int[choice_param];
		choice_elem_cada_menu[0] = choice_elem;
		choice_id = new String[choice_elem];
		choice_id[0] = "Por iteraciones";
		choice_id[1] = "Completo";
		choice_activo = new int [choice_param];
		choice_activo[0] = 0;

	}

	/**
	 * Expects the mode first and the iteration count second, matching saveAlgorithmValues; any
	 * other size leaves the parameters unchanged.
	 */
	public void readAlgorithmValues(Vector vec) {
			if (vec.size()==2) {
				choice_activo[0] = ((Double)vec.elementAt(0)).intValue();
				int_param[0] =  ((Double)vec.elementAt(1)).intValue();
			}
	}


	public String saveAlgorithmValues() {
			StringBuffer campo = new StringBuffer();
		  campo.append(" param "+choice_activo[0]+ " "+int_param[0]+"\n");
		  return campo.toString();
	}

}
