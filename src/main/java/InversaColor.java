/**
 * Produces the negative of its single input image as a colour array: SimulateSetUp reads the size
 * and pixels from the component wired to input pin 0, expands black and white input to three
 * channels, then stores 255 minus each channel value in imagenColor.
 */
class InversaColor extends IPAlgorithm {
	
	/** Constructor de copias. */
	public InversaColor(IPAlgorithm ip, int x, int y) {
	    super(ip,x,y);
	}
	
	/** Constructor normal */
	public InversaColor(Pin[][] p, int x, int y, Titere t){
		super(t,x,y,8,6,2,0,4,5,1,1);
		this.setName("InversaColor");
		this.CreaPinsEntrada(1);
        this.CreaPinSalida();
        this.DefineTipoImagen(0);
        this.ValorInicialParametros();
        RegisterPins(p,x,y);
	}	
	
	
	public IPAlgorithm Copy(int x, int y) {
  		return ((IPAlgorithm) new InversaColor(this, x, y));
	}


    public boolean SimulateSetUp() {
        char[] imagen = null;
        int a=0;
                
        w = IPin[0].tempWire.ConnComps1.w;
        h = IPin[0].tempWire.ConnComps1.h;        
                
        
        if(IPin[0].tempWire.ConnComps1.tipoImagen == 0)
        { // Es a color
          imagen=CopyColorArray(IPin[0].tempWire.ConnComps1.imagenColor,w,h);
        }
        else
        { // Es B/N
          imagen=CopyBNtoColorArray(IPin[0].tempWire.ConnComps1.imagenBN,w,h);        
        }
        
          imagenColor = new char[(w*h)*3];
          
          // Each pixel has three entries, so a 10 by 10 image loops 300 times; a channel value of
          // 200 becomes 55.
          for(a = 0; a < ((w*h)*3); a++)
          {
            imagenColor[a] = (char) (255 - imagen[a]);
          } 
        
          return true;                                            
        }

}
