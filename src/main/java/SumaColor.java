import java.util.Vector;

//Suma dos imagenes a color, pixel a pixel y canal por canal

class SumaColor extends IPAlgorithm {

	/*Clase Copy*/
	public SumaColor(IPAlgorithm p, int x, int y) {
		super(p, x, y);
	}

	/*Constructor*/
	public SumaColor(Pin p[][], int x, int y, Titere t) {
		//Minimo ancho, minimo_alto, entradas, salidas: 2 y 1
		super(t, x, y, 8, 6, 2, 0, 4, 5, 2, 1);
		//Nombre del algoritmo en el menu de titere
		this.setName("SumaColor");
		//No. de pines de entrada
		CreaPinsEntrada(2);
		CreaPinSalida();
		//User debe definir tipo de algoritmo:
		//0=Color ; 1=BN
		DefineTipoImagen(0);
		//User debe definir valores iniciales de parametros
		ValorInicialParametros();
		//Necesitado
		this.RegisterPins(p, x, y);
	}

	//Modo l: 0 = suma directa, 1 = suma circular, 2 = datos con signo (-128 a 127)
	public int CalcularSuma (char p1, char p2, int l) {
		// Any mode other than 0, 1 or 2 leaves the sum at 0.
		int pixelSum =0;
		int p1int =(int)p1;
		int p2int =(int)p2;
		if(l==0){
			pixelSum = p1int + p2int;
		} else if(l==1){
			// Operands are 0 to 255, so the sum is wrapped and shifted into -128..127; the caller
			// adds 256 back to negatives, so the net result is the sum modulo 256, e.g. 200+100
			// gives 44.
			pixelSum = (p1int + p2int)%256;
			if(pixelSum>127) { pixelSum-= 256; }
			else if(pixelSum<-128) { pixelSum+=256; }
		} else if(l==2){
			// Values above 127 are read as signed bytes, e.g. 200 becomes -56; 200+200 then gives
			// -112, which the caller stores as 144.
			if(p1int > 127) { p1int-= 256; }
			if(p2int > 127) { p2int-= 256; }
			pixelSum = p1int + p2int;
		}
		return pixelSum;
	}

	/*Necesaria*/
	public IPAlgorithm Copy(int x, int y) {
		return new SumaColor(this, x, y);
	}

	//Si en el titere simulado se llama a SetUp, se usa el siguiente metodo: SimulateSetUp
	/*Simulacion del algoritmo en el titere*/
	public boolean SimulateSetUp() {
		w=IPin[0].tempWire.ConnComps1.w;
		h=IPin[0].tempWire.ConnComps1.h;
		//Se usa el menor tamaño de ambas entradas
		if(IPin[1].tempWire.ConnComps1.w!=w && (IPin[1].tempWire.ConnComps1.w<w)) {
			w=IPin[1].tempWire.ConnComps1.w;
		}
		if(IPin[1].tempWire.ConnComps1.h!=h && (IPin[1].tempWire.ConnComps1.h<h)) {
			h=IPin[1].tempWire.ConnComps1.h;
		}

		char[] trozo1;
		char[] trozo2;
		// A black-and-white input is expanded to three channels so both pieces share the
		// interleaved layout.
		if(IPin[0].tempWire.ConnComps1.tipoImagen==0) {
			trozo1=CopyResizeColorArray(IPin[0].tempWire.ConnComps1.imagenColor, w, h,IPin[0].tempWire.ConnComps1.w,IPin[0].tempWire.ConnComps1.h);
		} else { trozo1=CopyResizeBNtoColorArray(IPin[0].tempWire.ConnComps1.imagenBN, w, h,IPin[0].tempWire.ConnComps1.w,IPin[0].tempWire.ConnComps1.h);}
		if(IPin[1].tempWire.ConnComps1.tipoImagen==0) {
			trozo2=CopyResizeColorArray(IPin[1].tempWire.ConnComps1.imagenColor, w, h,IPin[1].tempWire.ConnComps1.w,IPin[1].tempWire.ConnComps1.h);
		} else { trozo2=CopyResizeBNtoColorArray(IPin[1].tempWire.ConnComps1.imagenBN, w, h,IPin[1].tempWire.ConnComps1.w,IPin[1].tempWire.ConnComps1.h);}

		imagenColor=new char[3*w*h];
		int pixelSum=0;


		for(int j=0; j<h; j++) {
			for(int i=0; i<w; i++) {
				// Three chars per pixel; each channel uses its own mode. Negative results wrap by
				// adding 256, results above 255 saturate at 255.
				pixelSum = CalcularSuma(trozo1[3*(i + j * w)],trozo2[3*(i + j * w)],choice_activo[0]);
				if(pixelSum<0) { imagenColor[3*(i + j * w)] = (char) (pixelSum +256);}
				else if(pixelSum>255) { imagenColor[3*(i + j * w)] = (char) 255;}							
				else {imagenColor[3*(i + j * w)] = (char)pixelSum; }

				pixelSum = CalcularSuma(trozo1[3*(i + j * w)+1],trozo2[3*(i + j * w)+1],choice_activo[1]);
				if(pixelSum<0) { imagenColor[3*(i + j * w)+1] = (char) (pixelSum +256);}
				else if(pixelSum>255) { imagenColor[3*(i + j * w)+1] = (char) 255;}							
				else {imagenColor[3*(i + j * w)+1] = (char)pixelSum; }

				pixelSum = CalcularSuma(trozo1[3*(i + j * w)+2],trozo2[3*(i + j * w)+2],choice_activo[2]);
				if(pixelSum<0) { imagenColor[3*(i + j * w)+2] = (char) (pixelSum +256);}
				else if(pixelSum>255) { imagenColor[3*(i + j * w)+2] = (char) 255;}							
				else {imagenColor[3*(i + j * w)+2] = (char)pixelSum; }
			}
		}

		return true;
	}

	/*Definicion de variables*/
	public void ValorInicialParametros() {
		//Numero de Menus
		choice_param=3;
		//Numero de opciones elegibles en total y sus valores en el arreglo de string
		choice_elem=9;
		//En cada menu, pone cuantas opciones tiene
		choice_elem_cada_menu=new int[choice_param];
		choice_elem_cada_menu[0]=3;
		choice_elem_cada_menu[1]=3;
		choice_elem_cada_menu[2]=3;


		//Nombres de las opciones que apareceran en el panel de configuracion
		choice_id=new String[choice_elem];
		// Labels go three per channel, in the order of modes 0, 1 and 2.
		choice_id[0]="Canal1 Datos 0 a 255";
		choice_id[1]="Canal1 Datos 0 a 255 circular";
		choice_id[2]="Canal1 Datos -128 a 127";
		choice_id[3]="Canal2 Datos 0 a 255";
		choice_id[4]="Canal2 Datos 0 a 255 circular";
		choice_id[5]="Canal2 Datos -128 a 127";
		choice_id[6]="Canal3 Datos 0 a 255";
		choice_id[7]="Canal3 Datos 0 a 255 circular";
		choice_id[8]="Canal3 Datos -128 a 127";

		// Each entry is passed unchanged as its channel's mode, so it must stay 0, 1 or 2.
		choice_activo=new int[choice_param];
		choice_activo[0]=0;
		choice_activo[1]=0;
		choice_activo[2]=0;
	}


	/*Leer parametros guardados en momento de guardar algoritmo en ventana de configuaracion*/
	public void readAlgorithmValues(Vector v) {
		// Any other count leaves the current modes unchanged; values arrive as Double.
		if (v.size() == 3) {
			choice_activo[0]= ((Double)v.elementAt(0)).intValue();
			choice_activo[1]= ((Double)v.elementAt(1)).intValue();
			choice_activo[2]= ((Double)v.elementAt(2)).intValue();
		}
	}

	/*Guardar parametros*/
	public String saveAlgorithmValues() {
		StringBuffer sb = new StringBuffer();
		sb.append(" param "
				+ choice_activo[0] + " "
				+ choice_activo[1] + " "
				+ choice_activo[2] + "\n");
		return sb.toString();
	}
} //Fin del Programa
