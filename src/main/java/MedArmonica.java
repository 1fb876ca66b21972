class MedArmonica extends IPAlgorithm
{
	public MedArmonica(IPAlgorithm alg, int x, int y) {super(alg,x,y);}
	public MedArmonica(Pin grid[][], int x, int y,Titere t) {
   		super(t, x, y, 8, 6, 2,0,4,5,1,1);
		setName("MedArmonica");
		CreaPinsEntrada(1); //Crea los pinesEntrada. Parametro=no de pines de entrada
		CreaPinSalida();	//Crea el pinSalida
		DefineTipoImagen(1);
		RegisterPins(grid, x, y);// inicia la informacion de pin salida
	}

	/**
	 * Harmonic mean of each 3x3 window: 9 divided by the sum of reciprocals, truncated. Eight 9s
	 * and one 1 give 81/17, about 4.76, stored as 4. Any zero in the window gives 0, which also
	 * avoids dividing by zero.
	 */
	private char[] CalculaMedArmonica(char src[],int w,int h)
	{
		char dst[]=new char[w*h];
		char win[]=new char[9];
		double sum;
		double r;
		int v=0;
		boolean end;
		
		r=1./9.;
		for(int j=1;j<h-1;j++){
			for(int i=1;i<w-1;i++){
			
				// ******* coge los valores del pixel seleccionado y sus ocho vecinos
				int z=0;						 
				for(int y=0;y<3;y++){
					for(int x=0;x<3;x++){
						win[z]=src[(j+y-1)*w+i+x-1];
						z++;
					}
				}
				
				// ******* un vecino a 0 deja el pixel a 0
				end=false;
				sum=0;
	   			for(int m=0;m<9;m++){
					// After a zero, later terms are skipped; the partial sum is discarded anyway.
					if(win[m]==0)end=true;
					if(!end)sum+=1/(double)win[m];
				}
					
				if(end){ 
					dst[j*w+i]=(char)0;
				}else{
					v=(int)(9/sum);
					if(v>255)v=255;
					dst[j*w+i]=(char)v;
				}
			}
		}

		// ***** Los bordes, que no se procesan, copian la fila o columna vecina
		for(int j=0;j<1;j++){
			for(int i=0;i<w;i++){
				dst[j*w+i]=dst[w+i];
			}
		}
		
		for(int j=h-1;j<h;j++){
			for(int i=0;i<w;i++){
				dst[j*w+i]=dst[(h-2)*w+i];
			}
		}
		
		for(int j=0;j<h;j++){
			for(int i=0;i<1;i++){
				dst[j*w+i]=dst[j*w+1];
			}
		}
		
		for(int j=0;j<h;j++){
			for(int i=w-1;i<w;i++){
				dst[j*w+i]=dst[j*w+w-2];
			}
		}
		
		return dst;
	}

    public IPAlgorithm Copy(int x,int y) {return new MedArmonica(this, x,y);}
    
    // ******* Metodos que hay que definir para cada algoritmo

    public boolean SimulateSetUp() 
	{
	  w = IPin[0].tempWire.ConnComps1.w; // coge el ancho de la imagen 1
	  h = IPin[0].tempWire.ConnComps1.h; // coge el alto de la imagen 1

		char m[];
		// Type 0 is colour and is converted to grey; any other type is copied as grey.
		if (IPin[0].tempWire.ConnComps1.tipoImagen==0){ // si es RGB pasarla a BN;
	      	m = ConvertBNArray(IPin[0].tempWire.ConnComps1.imagenColor,w,h);
		}else // si es B/N copiarla;
	      	m=CopyBNArray(IPin[0].tempWire.ConnComps1.imagenBN,w,h);

	  	imagenBN=CalculaMedArmonica(m,w,h);

		for (int i=0;i<w*h;i++) {
           		char g = imagenBN[i];
           		if (g>255)imagenBN[i] = (char)255; else if (g<0) imagenBN[i] = (char)0;
        }

		return true; // ponerlo a false si se produce un error
	}


}
