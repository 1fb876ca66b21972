/**
 * Converts RGB to Lab. L is stored as is, and a and b are offset by 128 into 0..255.
 */
class RGBaLAB extends IPAlgorithm{

	/**
	 * Constructor
	 */
	public RGBaLAB(IPAlgorithm paInput, int x, int y){
		super(paInput,x,y);
	}

	/**
	 * Constructor
	 */
	public RGBaLAB(Pin[][] pins, int x, int y, Titere p){
	    super(p,x,y,8,6,2,0,4,5,1,1);
		//crea los pins
	    setName("RGBaLAB");					//ponle nombre
	    CreaPinsEntrada(1); 				//cuantos pines entrada
	    CreaPinSalida();    				//y salida
	    DefineTipoImagen(0);				//tipo de imagen salida: 0 color-1 BN
	    RegisterPins(pins,x,y);		//registralos en la matriz
	}

	public IPAlgorithm Copy(int x, int y){
		return new RGBaLAB(this,x,y);
	}

	//Algoritmo procedural
	public boolean SimulateSetUp(){
		char[] imgColorEntrada = null;

		w = IPin[0].tempWire.ConnComps1.w;
	    h = IPin[0].tempWire.ConnComps1.h;

		if(IPin[0].tempWire.ConnComps1.tipoImagen==0)
			imgColorEntrada = CopyColorArray(IPin[0].tempWire.ConnComps1.imagenColor,w,h);
		else
			imgColorEntrada = CopyBNtoColorArray(IPin[0].tempWire.ConnComps1.imagenBN,w,h);
		imagenColor = convertRGBtoLAB(imgColorEntrada, w, h);
		return true;
	}

	protected char[] convertRGBtoLAB(char[] img, int w, int h) {

		char[] imgLAB = new char[w*h*3];
		float L = 0;
		float a = 0;
		float b = 0;
		float aA = 0;
		float bB = 0;
		float[] XYZ;
		float[] luminiscencia = new float[3];
		float[] rgb = new float[3];
		float fx=0, fy=0, fz=0;

		//Tomamos la luminiscencia del color blanco en XYZ
		luminiscencia[0] = 255;
		luminiscencia[1] = 255;
		luminiscencia[2] = 255;
		// White goes through the same matrix, so the XYZ ratios are 1 for (255,255,255). That
		// pixel gets L=100 and a=b=0, stored as 100,128,128.
		luminiscencia = convierteRGBaXYZ(luminiscencia);

		for(int j=0; j<h; j++) {
			for(int i=0; i<w; i++) {
				//Conseguimos los valores de iluminacion de cada canal
				char Red = img[j*(w*3)+3*i];
				char Green = img[j*(w*3)+3*i+1];
				char Blue = img[j*(w*3)+3*i+2];
				// rgb is reused for every pixel, and convierteRGBaXYZ returns a new array on each
				// call.
				rgb[0] = Red;
				rgb[1] = Green;
				rgb[2] = Blue;

				//Para cada pixel calculamos su equivalente en Lab
				XYZ = convierteRGBaXYZ(rgb);
				fx = funcionLAB(XYZ[0]/luminiscencia[0]);
				fy = funcionLAB(XYZ[1]/luminiscencia[1]);
				fz = funcionLAB(XYZ[2]/luminiscencia[2]);
				// With channels in 0..255, fy stays in 0..1, so L lies in 0..100 before clamping.
				L = 116*fy - 16;
				a = 500*(fx - fy);
				b = 200*(fy - fz);

				//Ajustamos los rangos
				if(L<0)
					L = 0;
				if(L>255)
					L = 255;
				if(a<-127)
					a = -127;
				if(a>127)
					a = 127;
				if(b<-127)
					b = -127;
				if(b>127)
					b = 127;
				// Because a and b are clamped to -127..127 first, the offset values stay in
				// 1..255.
				aA = a + 128;
				bB = b + 128;

				//Asignamos las componentes de color
				imgLAB[j*(w*3)+3*i] = (char)Math.round(L);
				imgLAB[j*(w*3)+3*i+1] = (char)Math.round(aA);
				imgLAB[j*(w*3)+3*i+2] = (char)Math.round(bB);
			}
		}
		return imgLAB;
	}

	//Funcion auxiliar para calcular la luminiscencia
	protected float[] convierteRGBaXYZ(float[] rgb) {
		float[] xyz = new float[3];
		xyz[0] = (float)(0.4783 * rgb[0] + 0.2986 * rgb[1] + 0.1746 * rgb[2]);
		xyz[1] = (float)(0.2634 * rgb[0] + 0.6549 * rgb[1] + 0.0815 * rgb[2]);
		xyz[2] = (float)(0.0197 * rgb[0] + 0.1601 * rgb[1] + 0.9077 * rgb[2]);
		return xyz;
	}

	//Funcion auxiliar para calcular los componentes Lab
	protected float funcionLAB(float numero) {
		float res = 0;
		if(numero>0.008856)
			res = (float)Math.pow(numero,0.33333333);
		else
			res = numero*7.787F + 16/(float)116;
		return res;
	}

}
