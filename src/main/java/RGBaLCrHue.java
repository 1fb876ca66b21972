/**
 * Converts RGB to lightness, chroma and hue, each stored as a 0..255 channel.
 */
class RGBaLCrHue extends IPAlgorithm{

	/**
	 * Constructor
	 */
	public RGBaLCrHue(IPAlgorithm paInput, int x, int y){
		super(paInput,x,y);
	}

	/**
	 * Constructor
	 */
	public RGBaLCrHue(Pin[][] pins, int x, int y, Titere p){
	    super(p,x,y,8,6,2,0,4,5,1,1);
		//crea los pins
	    setName("RGBaLCrHue");				//ponle nombre
	    CreaPinsEntrada(1); 				//cuantos pines entrada
	    CreaPinSalida();    				//y salida
	    DefineTipoImagen(0);				//tipo de imagen salida: 0 color-1 BN
	    RegisterPins(pins,x,y);		//registralos en la matriz
	}

	public IPAlgorithm Copy(int x, int y){
		return new RGBaLCrHue(this,x,y);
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
		imagenColor = convertRGBtoLCrHue(imgColorEntrada, w, h);
		return true;
	}

	protected char[] convertRGBtoLCrHue(char[] img, int w, int h) {

		char[] imgLCrHue = new char[w*h*3];
		float L = 0;
		float a = 0;
		float b = 0;
		float Cr = 0;
		float Hue = 0;
		float[] XYZ;
		float[] luminiscencia = new float[3];
		float[] rgb = new float[3];
		float[] labTemp = new float[3];
		float fx=0, fy=0, fz=0;
		double pi = Math.PI;

		//Tomamos la luminiscencia del color blanco en XYZ
		luminiscencia[0] = 255;
		luminiscencia[1] = 255;
		luminiscencia[2] = 255;
		// White is converted with the same matrix, so its XYZ ratios are 1 and it gets L=100.
		luminiscencia = convierteRGBaXYZ(luminiscencia);

		for(int j=0; j<h; j++) {
			for(int i=0; i<w; i++) {
				//Conseguimos los valores de iluminacion de cada canal
				char Red = img[j*(w*3)+3*i];
				char Green = img[j*(w*3)+3*i+1];
				char Blue = img[j*(w*3)+3*i+2];
				rgb[0] = Red;
				rgb[1] = Green;
				rgb[2] = Blue;

				//Para cada pixel calculamos su equivalente en Lab
				XYZ = convierteRGBaXYZ(rgb);
				fx = funcionLAB(XYZ[0]/luminiscencia[0]);
				fy = funcionLAB(XYZ[1]/luminiscencia[1]);
				fz = funcionLAB(XYZ[2]/luminiscencia[2]);
				L = 116*fy - 16;
				a = 500*(fx - fy);
				b = 200*(fy - fz);
				// Chroma uses the unclamped a and b and is doubled before clamping, so a=30, b=40
				// gives 100.
				Cr = (float)(2*Math.sqrt(a*a+b*b));
				// atan2(a,b) takes a as the first argument, so hue is measured from the +b axis
				// toward +a. A gray pixel (a=b=0) gets hue 0.
				Hue = (float)((float)Math.atan2(a,b)*180.0/pi);
				if(Hue<0)
					Hue = 360 + Hue;
				// Scaling by 256/360 lets angles above about 358.6 degrees exceed 255. For example
				// 359 becomes 255.3, which the clamp below holds at 255.
				Hue = (float)(Hue*256.0/360.0);

				//Ajustamos los rangos
				if(L<0)
					L = 0;
				if(L>255)
					L = 255;

				if(Cr<0)
					Cr = 0;
				if(Cr>255)
					Cr = 255;

				if(Hue<0)
					Hue = 0;
				if(Hue>255)
					Hue = 255;

				//Asignamos las componentes de color
				imgLCrHue[j*(w*3)+3*i] = (char)Math.round(L);
				imgLCrHue[j*(w*3)+3*i+1] = (char)Math.round(Cr);
				imgLCrHue[j*(w*3)+3*i+2] = (char)Math.round(Hue);
			}
		}
		return imgLCrHue;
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
