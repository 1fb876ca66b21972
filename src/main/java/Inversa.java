/**
 * Produces the negative of its single input image as a black and white array: SimulateSetUp takes
 * width, height and pixels from the component at the far end of input pin 0's wire, brings colour
 * input down to one grey value per pixel, and stores 255 minus each value in imagenBN.
 */
class Inversa extends IPAlgorithm {
	
	/** Constructor de copias. */
	public Inversa(IPAlgorithm ip, int x, int y) {
	    super(ip,x,y);
	}
	
	/** Constructor normal */
	public Inversa(Pin[][] p, int x, int y, Titere t){
		super(t,x,y,8,6,2,0,4,5,1,1);
		this.setName("Inversa");
		this.CreaPinsEntrada(1);
        this.CreaPinSalida();
        this.DefineTipoImagen(1);
        this.ValorInicialParametros();
        RegisterPins(p,x,y);
	}	
	
	
	public IPAlgorithm Copy(int x, int y) {
  		return ((IPAlgorithm) new Inversa(this, x, y));
	}


    public boolean SimulateSetUp() {
        char[] imagen = null;
        int a=0;
                
        // Needs a wire on input pin 0; without one tempWire is null and this throws.
        w = IPin[0].tempWire.ConnComps1.w;
        h = IPin[0].tempWire.ConnComps1.h;        
        imagenBN = new char[w * h];
        
        // Los datos de entrada se adaptan a blanco y negro
        if(IPin[0].tempWire.ConnComps1.tipoImagen == 0)
        { // La imagen es a color
          imagen = ConvertBNArray(IPin[0].tempWire.ConnComps1.imagenColor,w,h);
        }
        else
        { // La imagen es B/N
          imagen = CopyBNArray(IPin[0].tempWire.ConnComps1.imagenBN,w,h); 
        }          
        
        for(a = 0; a < (w*h); a++)
        {
            imagenBN[a] = (char) (255 - imagen[a]);
        } 
        
        return true;                                  
    }
         			

}
