/**
 * Turns the single input into a 0/1 mask (pixels at or above UMBRAL become 1), then erodes that
 * mask morf_iteraciones times with the inherited morphology kernel. Each eroded frame is added
 * onto the mask, so a pixel's final value grows with the number of erosions it survives.
 */
class DistanciaBorde extends Morfologia{	
	static final int UMBRAL=120;
	
	public DistanciaBorde(IPAlgorithm original,int newx,int newy){
		super(original,newx,newy);
	}
	
	public DistanciaBorde(Pin grid[][],int x,int y,Titere applet){
		super(applet,x,y,8,6,2,0,4,5,1,1);
		setName("DistanciaBorde");
		CreaPinsEntrada(1);
		CreaPinSalida();
		DefineTipoImagen(1);
		ValorInicialParametros();
		RegisterPins(grid,x,y);
	}
	
	public IPAlgorithm Copy(int newx,int newy){
		return new DistanciaBorde(this,newx,newy);
	}
	
	protected char[] NormalizaBN(char arrayOriginal[],int w, int h){
		char array[]=new char[w*h];
		for (int i=0;i<h;i++){
			for (int j=0;j<w;j++){
				// The gray value is compared with 120 directly: 119 maps to 0 and 120 maps to 1.
				if (arrayOriginal[i*w+j]>=(char)UMBRAL){
					array[i*w+j]=1;
				}
				else{
					array[i*w+j]=0;
				}
			}
		}
		return array;
	}

	protected char[] NormalizaColor(char arrayOriginal[],int w, int h){
		char array[]=new char[w*h];
		for (int i=0;i<h;i++){
			for (int j=0;j<w;j++){
				// Luminance is the plain average of the three interleaved channels; for example
				// (200,100,60) gives 120 and so becomes a 1.
				int luminancia=(arrayOriginal[3*i*w+3*j]+arrayOriginal[3*i*w+3*j+1]+arrayOriginal[3*i*w+3*j+2])/3;
				if (luminancia>=(char)UMBRAL){
					array[i*w+j]=1;
				}
				else{
					array[i*w+j]=0;
				}
			}
		}
		return array;
	}

	public boolean SimulateSetUp(){
		char frame_f[];
	
		w=IPin[0].tempWire.ConnComps1.w;
		h=IPin[0].tempWire.ConnComps1.h;

		if (IPin[0].tempWire.ConnComps1.tipoImagen==0){
			frame_f=NormalizaColor(IPin[0].tempWire.ConnComps1.imagenColor,w,h);
			// A second call gives the accumulator its own array, separate from frame_f, which the
			// loop below keeps eroding.
			imagenBN=NormalizaColor(IPin[0].tempWire.ConnComps1.imagenColor,w,h);
		}
		else {
			frame_f=NormalizaBN(IPin[0].tempWire.ConnComps1.imagenBN,w,h);
			imagenBN=NormalizaBN(IPin[0].tempWire.ConnComps1.imagenBN,w,h);
		}

		// cada erosion suma 1 a los pixeles que siguen dentro del objeto
		for (int k=0;k<morf_iteraciones;k++){
			frame_f=ErodeBNImage(frame_f,w,h,morf_kernel,morf_n_filas,morf_n_columnas,morf_x_or,morf_y_or);
			for (int i=0;i<w*h;i++)
				imagenBN[i]=(char)(imagenBN[i]+frame_f[i]);
		}
			
		return true;
	}

}
