/**
 * Equalizes the histogram of a gray image. The input, reduced to gray if it is color, is counted
 * into 256 bins, and the running totals become a lookup table scaled to 0..255. Every pixel is
 * then replaced by its table entry.
 */
class Ecualizacion extends IPAlgorithm{
	
	public Ecualizacion(IPAlgorithm original,int newx,int newy){
		super(original,newx,newy);
	}
	
	public Ecualizacion(Pin grid[][],int x,int y,Titere applet){
		super(applet,x,y,8,6,2,0,4,5,1,1);
		setName("Ecualizacion");
		CreaPinsEntrada(1);
		CreaPinSalida();
		DefineTipoImagen(1);
		ValorInicialParametros();
		RegisterPins(grid,x,y);
	}
	
	public IPAlgorithm Copy(int newx,int newy){
		return new Ecualizacion(this,newx,newy);
	}


	public boolean SimulateSetUp(){
		char frame_or[];
		int histograma[],mapaNiveles[],cont=0,m;
		
		w=IPin[0].tempWire.ConnComps1.w;
		h=IPin[0].tempWire.ConnComps1.h;

		imagenBN=new char[w*h];
		if (IPin[0].tempWire.ConnComps1.tipoImagen==0){
			frame_or=ConvertBNArray(IPin[0].tempWire.ConnComps1.imagenColor,w,h);
		}
		else {
			frame_or=CopyBNArray(IPin[0].tempWire.ConnComps1.imagenBN,w,h);
		}
		

		histograma=new int[256];
		for (int i=0;i<w*h;i++) histograma[frame_or[i]]++;

		mapaNiveles=new int[256];
		mapaNiveles[0]=histograma[0];
		for (int i=1;i<256;i++){
			mapaNiveles[i]=mapaNiveles[i-1]+histograma[i];
		}
		// Each level maps to its cumulative share of all pixels times 255; if half the pixels are
		// at or below level 40, level 40 becomes 127.
		for (int i=0;i<256;i++) mapaNiveles[i]=(int)((float)((double)mapaNiveles[i]/mapaNiveles[255])*255.0);

		
		for (int i=0;i<w*h;i++){
			m=mapaNiveles[frame_or[i]];
			if (m>255) imagenBN[i]=(char)255;
			else if (m<0) imagenBN[i]=(char)0;
			else imagenBN[i]=(char)m;
		}
		return true;
	}

}
