/**
 * Converts hue, saturation and value, as RGBaHSV stores them in three 0..255 channels, back to
 * RGB.
 */
class HSVaRGB extends IPAlgorithm{

	/**
	 * Constructor
	 */
	public HSVaRGB(IPAlgorithm paInput, int x, int y){
		super(paInput,x,y);
	}

	/**
	 * Constructor
	 */
	public HSVaRGB(Pin[][] pins, int x, int y, Titere p){
	    super(p,x,y,8,6,2,0,4,5,1,1);
		//crea los pins
	    setName("HSVaRGB");					//ponle nombre
	    CreaPinsEntrada(1); 				//cuantos pines entrada
	    CreaPinSalida();    				//y salida
	    DefineTipoImagen(0);				//tipo de imagen salida: 0 color-1 BN
	    RegisterPins(pins,x,y);		//registralos en la matriz
	}

	public IPAlgorithm Copy(int x, int y){
		return new HSVaRGB(this,x,y);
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
		imagenColor = convertHSVtoRGB(imgColorEntrada, w, h);
		return true;
	}

	protected char[] convertHSVtoRGB(char[] img, int w, int h) {

		char[] imgRGB = new char[w*h*3];
		double[] rgb = new double[3];

		for(int j=0; j<h; j++) {
			for(int i=0; i<w; i++) {
				double angulo = img[j*(w*3)+3*i]*360.0/255.0;
				double s = img[j*(w*3)+3*i+1]/255.0;
				double value = img[j*(w*3)+3*i+2];
				// Hue 255 is a full turn, the same as 0.
				if(angulo>=360) angulo = angulo - 360;
				// RGBaHSV stores saturation as (max-min)/max, so min = max*(1-s).
				double iMin = value*(1-s);
				double iRes = value - iMin;
				int sector = (int)Math.floor(angulo/60.0);
				double f = angulo/60.0 - sector;
				switch(sector) {
					case 0: rgb[0]=value; rgb[1]=iMin+iRes*f; rgb[2]=iMin; break;
					case 1: rgb[0]=iMin+iRes*(1-f); rgb[1]=value; rgb[2]=iMin; break;
					case 2: rgb[0]=iMin; rgb[1]=value; rgb[2]=iMin+iRes*f; break;
					case 3: rgb[0]=iMin; rgb[1]=iMin+iRes*(1-f); rgb[2]=value; break;
					case 4: rgb[0]=iMin+iRes*f; rgb[1]=iMin; rgb[2]=value; break;
					default: rgb[0]=value; rgb[1]=iMin; rgb[2]=iMin+iRes*(1-f); break;
				}
				for(int c=0; c<3; c++) {
					long v = Math.round(rgb[c]);
					if(v<0) v=0;
					if(v>255) v=255;
					imgRGB[j*(w*3)+3*i+c] = (char)v;
				}
			}
		}
		return imgRGB;
	}
}
