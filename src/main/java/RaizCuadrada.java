/**
 * Applies a square-root tone curve to a grayscale image.
 */
class RaizCuadrada extends IPAlgorithm{

	/**
	 * Constructor
	 */
	public RaizCuadrada(IPAlgorithm paInput, int x, int y){
		super(paInput,x,y);
	}

	/**
	 * Constructor
	 */
	public RaizCuadrada(Pin[][] pins, int x, int y, Titere p){
	    super(p,x,y,8,6,2,0,4,5,1,1);
		//crea los pins
	    setName("RaizCuadrada");			//ponle nombre
	    CreaPinsEntrada(1); 				//cuantos pines entrada
	    CreaPinSalida();    				//y salida
	    DefineTipoImagen(1);				//tipo de imagen salida: 0 color-1 BN
	    RegisterPins(pins,x,y);		//registralos en la matriz
	}

	public IPAlgorithm Copy(int x, int y){
		return new RaizCuadrada(this,x,y);
	}

	//Algoritmo procedural
	public boolean SimulateSetUp(){
		int sumaCualquiera = 0;
		char[] imgBNentrada = null;

		w = IPin[0].tempWire.ConnComps1.w;
	    h = IPin[0].tempWire.ConnComps1.h;
	    imagenBN = new char[w*h];

	    // Color input is converted to gray before the curve is applied.
	    if(IPin[0].tempWire.ConnComps1.tipoImagen==0)
	    	imgBNentrada = ConvertBNArray(IPin[0].tempWire.ConnComps1.imagenColor,w,h);
	    else
	    	imgBNentrada = CopyBNArray(IPin[0].tempWire.ConnComps1.imagenBN,w,h);

		for(int i=0; i<w*h; i++) {
			// sqrt(v*255) maps 0..255 onto 0..255 and lifts dark tones, so 0 stays 0, 64 becomes
			// 128 and 255 stays 255.
			int res = java.lang.Math.round((float)Math.sqrt(imgBNentrada[i]*255.0));
			this.imagenBN[i] = (char)res;
		}
		return true;
	}
}
