class Expansion2x2 extends IPAlgorithm {
/**
 * Expansion2x2 dobla tamaño de la imagen en un factor 2x2  
 * los pixels de fila y columna impares toman el valor del original y el resto queda a cero
 */

    public Expansion2x2(IPAlgorithm a, int dxCentro, int dyCentro) {
	super(a, dxCentro, dyCentro);
    }

     public Expansion2x2(Pin pinxy[][], int dxCentro, int dyCentro, Titere tit) { 	 
	super(tit, dxCentro, dyCentro, 8, 6, 2, 0, 4, 5, 1, 1);
	setName("Expansion2x2");
	CreaPinsEntrada(1);
	CreaPinSalida();
	DefineTipoImagen(0);
	RegisterPins(pinxy, dxCentro, dyCentro);
    }

    public IPAlgorithm Copy(int dxCentro, int dyCentro) {
	return new Expansion2x2(this, dxCentro, dyCentro);
    }

     /**
     * Amplia la imagen B/N; dx y dy son las dimensiones de la imagen de salida.
     */
    protected char[] ExpandBNArea(char[] origen, int dx, int dy) {
	// dx and dy are the output size and should be even. Only pixels in an odd row and an odd
	// column copy the input. With dx=8, output (3,5) reads origen[1*4+2], which is input row 1,
	// column 2.
	char[] DBN = new char[dx*dy];    
       	int puntox;    
	int puntoy;
	for (puntoy=0; puntoy<dy; puntoy++)
	    for (puntox=0; puntox<dx; puntox++) {
		// An even row or even column is left at zero, so each input pixel appears at the lower
		// right of its 2x2 block.
		if ((puntoy/2)*2==puntoy || (puntox/2)*2==puntox) {
		    DBN[puntoy*dx+puntox]=0;
		} else {
		    DBN[puntoy*dx+puntox]=origen[(puntoy/2)*dx/2+puntox/2];
		}
	    }
	return (DBN);
    }
    
    /**
     * Amplia la imagen en color; dx y dy son las dimensiones de la imagen de salida.
     */
     protected char[] ExpandColorArea(char[] origen, int dx, int dy) {	 
	char[] DColor = new char[dx*dy*3];	 
       	int puntox;	 
	int puntoy;
	for (puntoy=0; puntoy<dy; puntoy++)
	    for (puntox=0; puntox<dx; puntox++) {
		if ((puntoy/2)*2==puntoy || (puntox/2)*2==puntox) {
		    DColor[3*puntoy*dx+3*puntox]=0;
		    DColor[3*puntoy*dx+3*puntox+1]=0;
		    DColor[3*puntoy*dx+3*puntox+2]=0;
		} else {
		    DColor[3*puntoy*dx+3*puntox]=origen[3*(puntoy/2)*dx/2+3*(puntox/2)];
		    DColor[3*puntoy*dx+3*puntox+1]=origen[3*(puntoy/2)*dx/2+3*(puntox/2)+1];
		    DColor[3*puntoy*dx+3*puntox+2]=origen[3*(puntoy/2)*dx/2+3*(puntox/2)+2];
		}
	    }	
	return (DColor);
     }
	
    public boolean SimulateSetUp(){
	// The output is twice the input size in each direction. Input tipoImagen 0 is color (3 chars
	// per pixel); anything else is read as B/N.
	this.w= this.IPin[0].tempWire.ConnComps1.w*2;
	this.h= this.IPin[0].tempWire.ConnComps1.h*2;
	if(this.IPin[0].tempWire.ConnComps1.tipoImagen==0) {	
	    tipoImagen=0;
	    imagenColor=ExpandColorArea(this.IPin[0].tempWire.ConnComps1.imagenColor, this.w, this.h); 
	 } else {
	    tipoImagen=1;
	    imagenBN=ExpandBNArea(this.IPin[0].tempWire.ConnComps1.imagenBN, this.w, this.h);		
	}
	return true;
    }      


}
