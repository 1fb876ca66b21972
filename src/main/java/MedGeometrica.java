class MedGeometrica extends IPAlgorithm {

	public MedGeometrica (IPAlgorithm alg, int x, int y) {
		super(alg,x,y);
	}

	public MedGeometrica (Pin grid[][], int x, int y,Titere t) {
   		super(t, x, y, 8, 6, 2,0,4,5,1,1);
		setName("MedGeometrica");
		CreaPinsEntrada(1); //Crea los pinesEntrada. Parametro=no de pines de entrada
		CreaPinSalida();	//Crea el pinSalida
		DefineTipoImagen(1);
		RegisterPins(grid, x, y);// inicia la informacion de pin salida
	}

	/**
	 * Geometric mean of each 3x3 window, the ninth root of the product. Eight 1s and one 512 give
	 * 2. A single zero makes the product, and so the pixel, 0. The product is at most 255^9, about
	 * 4.6e21, which a double holds.
	 */
	private char[] CalculaMedGeometrica (char src[], int w, int h) {
		char dst[]=new char[w*h];
		char win[]=new char[9];
		double ninv,prod;
					 
		ninv=1./9.;
		for(int j=1;j<h-1;j++) {
			for(int i=1;i<w-1;i++) {			
				int z=0;
				prod=1;
				// ******* coge los valores del pixel seleccionado y sus ocho vecinos						 
				for(int y=0;y<3;y++) {
					for(int x=0;x<3;x++) {
						win[z]=src[(j+y-1)*w+i+x-1];
						prod *= win[z];
						z++;
					}
				}		
                // The root passes through float before being rounded to the nearest integer.
                dst[j*w+i]=(char)Math.round((float)Math.pow(prod,ninv));
			}
		}
		
		// ***** Los bordes, que no se procesan, copian la fila o columna vecina
		for (int j=0;j<1;j++) {
			for (int i=0;i<w;i++) {
				dst[j*w+i]=dst[w+i];
			}
		}
		
		for (int j=h-1;j<h;j++) {
			for (int i=0;i<w;i++) {
				dst[j*w+i]=dst[(h-2)*w+i];
			}
		}
		
		for (int j=0;j<h;j++) {
			for (int i=0;i<1;i++) {
				dst[j*w+i]=dst[j*w+1];
			}
		}
		
		for (int j=0;j<h;j++) {
			for (int i=w-1;i<w;i++) {
				dst[j*w+i]=dst[j*w+w-2];
			}
		}
		return dst;
	}

    public IPAlgorithm Copy(int x,int y) {
		return new MedGeometrica(this, x,y);
    }
    
    // ******* Metodos que hay que definir para cada algoritmo

    public boolean SimulateSetUp() {
	    w = IPin[0].tempWire.ConnComps1.w; // coge el ancho de la imagen 1
	    h = IPin[0].tempWire.ConnComps1.h; // coge el alto de la imagen 1

  		char m[];
		if (IPin[0].tempWire.ConnComps1.tipoImagen==0){ // si es RGB pasarla a BN;
	      		m = ConvertBNArray(IPin[0].tempWire.ConnComps1.imagenColor,w,h);
		}
		else  // si es B/N copiarla;
      			m=CopyBNArray(IPin[0].tempWire.ConnComps1.imagenBN,w,h);

        imagenBN=CalculaMedGeometrica(m,w,h);
		
        for (int i=0;i<w*h;i++) {
           		char g = imagenBN[i];
           		if (g>255)imagenBN[i] = (char)255; else if (g<0) imagenBN[i] = (char)0;
        }
		return true; // ponerlo a false si se produce un error
	}
}
