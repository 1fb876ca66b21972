// Convierte una imagen en color a escala de grises promediando los tres canales
class ConvertirBN extends IPAlgorithm {

	public ConvertirBN(IPAlgorithm Componente,int posx,int posy) {		
		super(Componente,posx,posy);
	}

	public ConvertirBN(Pin[][] grid,int posx,int posy, Titere applet) {
		super(applet,posx,posy,8,6,2,0,4,5,1,1);
		this.setName("ConvertirBN"); CreaPinsEntrada(1); CreaPinSalida();
		DefineTipoImagen(1); ValorInicialParametros();
		RegisterPins(grid,posx,posy);
	}
    
    public IPAlgorithm Copy(int posx,int posy) {return new ConvertirBN(this,posx,posy);}

    /**
     * Takes the image from the component at the source end of the wire on input pin 0, so that
     * wire must already be validated. A tipoImagen of 0 means interleaved colour, which is
     * averaged; otherwise the grayscale array is copied.
     */
    public boolean SimulateSetUp() {
		w=IPin[0].tempWire.ConnComps1.w; h=IPin[0].tempWire.ConnComps1.h;
        if(IPin[0].tempWire.ConnComps1.tipoImagen==0) {
			imagenBN=leeCanal(IPin[0].tempWire.ConnComps1.imagenColor,w,h);
        }	
        else {
			imagenBN=CopyBNArray(IPin[0].tempWire.ConnComps1.imagenBN,w,h);
        }
		return true;
	}

	/**
	 * Each pixel holds three consecutive chars. Integer division truncates, so (30,60,91) gives
	 * 181/3 = 60.
	 */
	protected char[] leeCanal(char[] inputImage, int w, int h) {
		char[] output=new char[w*h];
		int index=0;
		for(int i=0;i<h;i++)
			for(int j=0;j<w;j++)
				output[i*w+j]=(char)((inputImage[3*i*w+3*j]+inputImage[3*i*w+3*j+1]+inputImage[3*i*w+3*j+2])/3);
		return output;
	}


}
