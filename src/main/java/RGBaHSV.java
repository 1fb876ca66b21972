/**
 * Converts the input to HSV and stores hue, saturation and value as three 0..255 channels of a
 * color image.
 */
class RGBaHSV extends IPAlgorithm{

	/**
	 * Constructor
	 */
	public RGBaHSV(IPAlgorithm paInput, int x, int y){
		super(paInput,x,y);
	}

	/**
	 * Constructor
	 */
	public RGBaHSV(Pin[][] pins, int x, int y, Titere p){
	    super(p,x,y,8,6,2,0,4,5,1,1);
		//crea los pins
	    setName("RGBaHSV");					//ponle nombre
	    CreaPinsEntrada(1); 				//cuantos pines entrada
	    CreaPinSalida();    				//y salida
	    DefineTipoImagen(0);				//tipo de imagen salida: 0 color-1 BN
	    RegisterPins(pins,x,y);		//registralos en la matriz
	}

	public IPAlgorithm Copy(int x, int y){
		return new RGBaHSV(this,x,y);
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
		// Grayscale input is expanded to color first, so the conversion always sees three
		// channels.
		imagenColor = convertRGBtoHSV(imgColorEntrada, w, h);
		return true;
	}

	protected char[] convertRGBtoHSV(char[] img, int w, int h) {

		char[] imgHSV = new char[w*h*3];
		int hue = 0;
		int saturation = 0;
		int value = 0;
		float angulo = 0;

		for(int j=0; j<h; j++) {
			for(int i=0; i<w; i++) {
				//Conseguimos los valores de iluminacion de cada canal
				char Red = img[j*(w*3)+3*i];
				char Green = img[j*(w*3)+3*i+1];
				char Blue = img[j*(w*3)+3*i+2];
				char iMax = (Red>Green) ? Red : Green;
				iMax = (iMax>Blue) ? iMax : Blue;
				char iMin = (Red<Green) ? Red : Green;
				iMin = (iMin<Blue) ? iMin : Blue;
				// Saturation is 255*(max-min)/max. For R=200, G=100, B=50 this gives
				// round(255*150/200)=191, hue 20 degrees and value 200. A black pixel has iMax 0
				// and gets saturation 0 without dividing.
				int iSum = iMax + iMin;
				int iRes = iMax- iMin;

				value = iMax;

				//Calculamos la saturacion
				if(iMax > 0)
					saturation = (int)Math.round(255.0*iRes/iMax);
				else
					saturation = 0;

				//Calculamos el Hue (en grados)
				if(iRes > 0) {
					// These tests are not exclusive, so when two channels tie for the maximum the
					// later test wins.
					if(iMax==Red)
						angulo = (float)(60.0*(Green-Blue)/iRes);
					if(iMax==Green)
						angulo = (float)(120.0 + 60.0*(Blue-Red)/iRes);
					if(iMax==Blue)
						angulo = (float)(240.0 + 60.0*(Red-Green)/iRes);
					// Only the red branch can go negative, when Green < Blue. Adding 360 keeps the
					// angle in 0..360.
					if(angulo<0)

						angulo = angulo + 360;
				} else
					angulo = 0;

				// Degrees become 0..255, so 20 degrees is stored as round(14.17)=14.
				hue = (int)Math.round(angulo*255.0/360.0);

				//Asignamos las componentes de color
				imgHSV[j*(w*3)+3*i] = (char)hue;
				imgHSV[j*(w*3)+3*i+1] = (char)saturation;
				imgHSV[j*(w*3)+3*i+2] = (char)value;
			}
		}
		return imgHSV;
	}
}
