/*
 * Adds zero-mean Gaussian noise to a grey-level image. SimulateSetUp reads the image on the single
 * input pin, passing a colour input through ConvertBNArray first. It then adds a rounded normal
 * sample, scaled by the deviation in double_param[0], to each pixel and clamps the result to
 * 0..255. The constructor calls ValorInicialParametros to set that deviation to 5, and
 * readAlgorithmValues and saveAlgorithmValues load and store it as one value.
 */
import java.util.Random;
import java.util.Vector;

class RGaussiano extends IPAlgorithm{

	/**
	 * Constructor
	 */
	public RGaussiano(IPAlgorithm paInput, int x, int y){
		super(paInput,x,y);
	}

	/**
	 * Constructor
	 */
	public RGaussiano(Pin[][] pins, int x, int y, Titere p){
	    super(p,x,y,8,6,2,0,4,5,1,1);
		//crea los pins
	    setName("RGaussiano");				//ponle nombre
	    CreaPinsEntrada(1); 				//cuantos pines entrada
	    CreaPinSalida();    				//y salida
	    DefineTipoImagen(1);				//tipo de imagen salida: 0 color-1 BN
	    ValorInicialParametros();
	    RegisterPins(pins,x,y);		//registralos en la matriz
	}

	public IPAlgorithm Copy(int x, int y){
		return new RGaussiano(this,x,y);
	}

	//Algoritmo procedural
	public boolean SimulateSetUp(){
		char[] imgBNentrada = null;
		double min = 0, max = 0.1;
		int cual = 0;
		double sigma = 0;
		int muestra = 0;
		double[] hC = new double[256];
		double[] HC = new double[256];

		w = IPin[0].tempWire.ConnComps1.w;
	    h = IPin[0].tempWire.ConnComps1.h;
	    imagenBN = new char[w*h];

	    if(IPin[0].tempWire.ConnComps1.tipoImagen==0)
	    	imgBNentrada = ConvertBNArray(IPin[0].tempWire.ConnComps1.imagenColor,w,h);
	    else
	    	imgBNentrada = CopyBNArray(IPin[0].tempWire.ConnComps1.imagenBN,w,h);

		// A deviation of zero or below becomes 0.1, and that replacement is written back into the
		// parameter.
		if(double_param[0]<=0)
			double_param[0] = 0.1;
		sigma = double_param[0];
		// A new unseeded Random is made on each run, so the noise differs from one simulation to
		// the next.
		Random vrn = new Random();
		for(int i=0; i<w*h; i++) {
			muestra = (int)Math.round(sigma*vrn.nextGaussian());
			// Example: pixel 250 with sample +9 gives 259 and is clamped to 255, and pixel 3 with
			// sample -7 gives 0.
			if(imgBNentrada[i]+muestra<0)
				imagenBN[i] = (char)0;
			else if(imgBNentrada[i]+muestra>255)
				imagenBN[i] = (char)255;
			else
				imagenBN[i] = (char)(imgBNentrada[i]+muestra);
		}
		return true;
	}

	public void ValorInicialParametros(){
		double_param = new double[1];
		double_param[0] = 5;
		double_id = new String[1];
		double_id[0] = "Desviacion tipica";
	}

	public void readAlgorithmValues(Vector param) {
		// A vector of any other size leaves the current deviation unchanged.
		if (param.size() == 1)
			this.double_param[0] = ((Double)param.elementAt(0)).doubleValue();
	}

	/*******************************************************************
	 *                   Salvar el estado del Layout a memoria         *
	 *******************************************************************/

	public String saveAlgorithmValues() {
		StringBuffer res=new StringBuffer();

		res.append(" param " + this.double_param[0] +"\n");

		return res.toString();
	}
}
