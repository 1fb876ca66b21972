/*
 * Adds Gaussian noise to a colour image. SimulateSetUp copies the input into imagenColor,
 * expanding a grey input to three channels. It then adds a separate rounded normal sample, scaled
 * by the deviation in double_param[0], to each channel of each pixel and clamps it to 0..255. The
 * constructor calls ValorInicialParametros to set the deviation to 5, and readAlgorithmValues and
 * saveAlgorithmValues load and store it as a single value.
 */
import java.util.Random;
import java.util.Vector;

class RGaussianoColor extends IPAlgorithm{

	/**
	 * Constructor
	 */
	public RGaussianoColor(IPAlgorithm paInput, int x, int y){
		super(paInput,x,y);
	}

	/**
	 * Constructor
	 */
	public RGaussianoColor(Pin[][] pins, int x, int y, Titere p){
	    super(p,x,y,8,6,2,0,4,5,1,1);
		//crea los pins
	    setName("RGaussianoColor");			//ponle nombre
	    CreaPinsEntrada(1); 				//cuantos pines entrada
	    CreaPinSalida();    				//y salida
	    DefineTipoImagen(0);				//tipo de imagen salida: 0 color-1 BN
	    ValorInicialParametros();
	    RegisterPins(pins,x,y);		//registralos en la matriz
	}

	public IPAlgorithm Copy(int x, int y){
		return new RGaussianoColor(this,x,y);
	}

	//Algoritmo procedural
	public boolean SimulateSetUp(){
		double max = 0.1;
		double sigma = 0;
		int[] muestra = new int[3];

		w = IPin[0].tempWire.ConnComps1.w;
	    h = IPin[0].tempWire.ConnComps1.h;

	    if(IPin[0].tempWire.ConnComps1.tipoImagen==0)
	    	imagenColor = CopyColorArray(IPin[0].tempWire.ConnComps1.imagenColor,w,h);
	    else
	    	imagenColor = CopyBNtoColorArray(IPin[0].tempWire.ConnComps1.imagenBN,w,h);

		// A deviation of zero or below becomes 0.1 and is written back into the parameter.
		if(double_param[0]<=0)
			double_param[0] = 0.1;
		sigma = double_param[0];
		Random vrn = new Random();
		// The noise is applied in place on the copy. Pixel (i, j) occupies entries (i*w + j)*3 to
		// +2, so with w=4, row 1 column 2 starts at 18.
		for(int i=0; i<h; i++)
			for(int j=0; j<w; j++) {
				// Three independent samples per pixel give each channel different noise, which can
				// shift the pixel's colour as well as its brightness.
				muestra[0] = (int)Math.round(sigma*vrn.nextGaussian());
				muestra[1] = (int)Math.round(sigma*vrn.nextGaussian());
				muestra[2] = (int)Math.round(sigma*vrn.nextGaussian());
				for(int k=0; k<3; k++) {
					// Example: channel value 4 with sample -10 is clamped to 0.
					if(imagenColor[(i*w + j)*3 + k]+muestra[k]<0)
						imagenColor[(i*w + j)*3 + k] = (char)0;
					else if(imagenColor[(i*w + j)*3 + k]+muestra[k]>255)
						imagenColor[(i*w + j)*3 + k] = (char)255;
					else
						imagenColor[(i*w + j)*3 + k] = (char)(imagenColor[(i*w + j)*3 + k]+muestra[k]);
				}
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
		// Any vector whose size is not one leaves the deviation as it was.
		if (param.size() == 1)
			this.double_param[0] = ((Double)param.elementAt(0)).doubleValue();
	}

	/*******************************************************************
	 *                   Salvar el estado del Layout a memoria         *
	 *******************************************************************/

	public String saveAlgorithmValues() {
		StringBuffer res=new StringBuffer();

		// Writes a leading space, the word param, the deviation and a newline, for example " param
		// 5.0".
		res.append(" param " + this.double_param[0] +"\n");

		return res.toString();
	}
}
