class Media extends IPAlgorithm
{
	public Media(IPAlgorithm alg, int x, int y) { super(alg,x,y); }

	public Media(Pin grid[][], int x, int y,Titere t) {
   		super(t, x, y, 8, 6, 2,0,4,5,1,1);
		setName("Media");
		CreaPinsEntrada(1); //Crea los pinesEntrada. Parametro=no de pines de entrada
		CreaPinSalida();	//Crea el pinSalida
		DefineTipoImagen(1);
		RegisterPins(grid, x, y);// inicia la informacion de pin salida
	}

    public IPAlgorithm Copy(int x,int y) { return new Media(this, x,y); }

    // ******* Metodos que hay que definir para cada algoritmo

    public boolean SimulateSetUp() {

		// Box filter: all nine kernel weights are 1, and ConvolveBNArray is passed a factor of
		// 0.111111, about 1/9.
		int z=0;
	    double []kernel = new double[9];

		for (int i=0;i<9;i++) {
		    kernel[i]=1;
		}

	    w = IPin[0].tempWire.ConnComps1.w; // coge el ancho de la imagen 1
	    h = IPin[0].tempWire.ConnComps1.h; // coge el alto de la imagen 1

        // Allocated here because the loop below writes into it element by element rather than
        // replacing the array.
        imagenBN = new char[w*h];  // la asigno al tamaño de salida
        char m[];

        if (IPin[0].tempWire.ConnComps1.tipoImagen==0) { // si es RGB pasarla a BN;
        	m = ConvertBNArray(IPin[0].tempWire.ConnComps1.imagenColor,w,h);
		}
		else  // si es B/N copiarla;
          	m=CopyBNArray(IPin[0].tempWire.ConnComps1.imagenBN,w,h);

       	char output[] = ConvolveBNArray(m,w,h,kernel,3,3,1,1,0.111111,0);

		for (int i=0;i<w*h;i++) {
           	char g = output[i];
           	if (g>255)imagenBN[i] = (char)255; else if (g<0) imagenBN[i] = (char)0;
				else imagenBN[i] = (char)g;
        }
		return true; 
	}
}
