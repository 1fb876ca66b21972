import java.util.Vector;

class FocoInteres extends IPAlgorithm {
/**
 * FocoInteres cambia el entorno del borde para darle énfasis a la zona central 

 */

    public FocoInteres(IPAlgorithm a, int dxCentro, int dyCentro) {
	super(a, dxCentro, dyCentro);
    }

     public FocoInteres(Pin pinxy[][], int dxCentro, int dyCentro, Titere tit) { 	 
	super(tit, dxCentro, dyCentro, 8, 6, 2, 0, 4, 5, 1, 1);
	setName("FocoInteres");
	CreaPinsEntrada(1);
	CreaPinSalida();
	DefineTipoImagen(0);
	ValorInicialParametros();	
	RegisterPins(pinxy, dxCentro, dyCentro);
    }

    public IPAlgorithm Copy(int dxCentro, int dyCentro) {
	return new FocoInteres(this, dxCentro, dyCentro);
    }

     /**
     * Esta función genera una nueva imagen partiendo de la original y reemplazando
     * los valores que estén en la zona de borde con un nivel concreto de gris.
     * @param dx,dy Indican las dimensiones en pixels de la imagen de entrada/salida.
     * @param intensidadBorde Es el valor de gris elegido para reemplazar los pixeles del borde.
     * @param x,y Esquina superior izquierda de la zona que se conserva.
     * @param zoomx,zoomy Esquina inferior derecha de la zona que se conserva.
     */
     protected char[] CopyBNArea(char[] origen, int dx, int dy,
				      int x, int y, int zoomx, int zoomy, int intensidadBorde) {
	char[] DBN = new char[dx*dy];    
	int puntox;    
	int puntoy;
	for (puntoy=0; puntoy<dy; puntoy++)
	    for (puntox=0; puntox<dx; puntox++) {
		// The bounds are inclusive. Rows y..zoomy and columns x..zoomx keep the input; every other
		// pixel gets intensidadBorde.
		if ((puntoy<y) || (puntoy>zoomy) || (puntox<x) || (puntox>zoomx)) {
		    DBN[puntoy*dx+puntox]=(char)intensidadBorde;
		} else {
		    DBN[puntoy*dx+puntox]=origen[puntoy*dx+puntox];
		}
	    }
	return (DBN);
    }
    
    /**
     * Esta función genera una nueva imagen partiendo de la original y reemplazando
     * los valores que estén en la zona de borde con un color concreto.
     * @param dx,dy Indican las dimensiones en pixels de la imagen de entrada/salida.
     * @param intensidadColor1,2,3 Son los valores de cada componente elegidos para reemplazar 
     * los pixeles del borde.
     * @param x,y Esquina superior izquierda de la zona que se conserva.
     * @param zoomx,zoomy Esquina inferior derecha de la zona que se conserva.
     */
     protected char[] CopyColorArea(char[] origen, int dx, int dy,
				      int x, int y, int zoomx, int zoomy,
				      int intensidadColor1, int intensidadColor2,
				      int intensidadColor3) {	 
	char[] DColor = new char[dx*dy*3];	 
       	int puntox;	 
	int puntoy;
	for (puntoy=0; puntoy<dy; puntoy++)
	    for (puntox=0; puntox<dx; puntox++) {
		if ((puntoy<y)|| (puntoy>zoomy) || (puntox<x) || (puntox>zoomx)) {
		    // These values are in 0..255 after SimulateSetUp's checks, so the char cast stores
		    // them unchanged.
		    DColor[3*puntoy*dx+3*puntox]=(char)intensidadColor1;
		    DColor[3*puntoy*dx+3*puntox+1]=(char)intensidadColor2;
		    DColor[3*puntoy*dx+3*puntox+2]=(char)intensidadColor3;
		} else {
		    DColor[3*puntoy*dx+3*puntox]=origen[3*puntoy*dx+3*puntox];
		    DColor[3*puntoy*dx+3*puntox+1]=origen[3*puntoy*dx+3*puntox+1];
		    DColor[3*puntoy*dx+3*puntox+2]=origen[3*puntoy*dx+3*puntox+2];
		}
	    }
	return (DColor);
     }
       
    
    
    public boolean SimulateSetUp(){
	this.w= this.IPin[0].tempWire.ConnComps1.w;
	this.h= this.IPin[0].tempWire.ConnComps1.h;

	// CONDICIONES DE CONTORNO
	if(this.int_param[0] < 0) this.int_param[0] = 0;
	else if(this.int_param[0] >= Math.min(this.w/2,this.h/2)) this.int_param[0] = Math.min(this.w/2,this.h/2) - 1;
		
	// Límites de la zona central que se conserva
    int x = this.int_param[0];
	// int_param[0] was kept in 0..min(w/2,h/2)-1 above and written back, so the clamped value is
	// what gets saved. For example, w=20 and h=10 turn 10 into 4, which keeps columns 4..15 and
	// rows 4..5.
	int y = this.int_param[0];
	int zoomx = this.w -1 - this.int_param[0];
	int zoomy = this.h -1 - this.int_param[0];

	// A grey level or color component outside 0..255 is reset to 0, not to the nearest limit, and
	// the stored parameter changes too.
	if( (this.int_param[1] <0) || (this.int_param[1] >255) ) this.int_param[1]=0;
		
	if( (this.int_param[2] <0) || (this.int_param[2] >255) ) this.int_param[2]=0;

	if( (this.int_param[3] <0) || (this.int_param[3] >255) ) this.int_param[3]=0;

	if( (this.int_param[4] <0) || (this.int_param[4] >255) ) this.int_param[4]=0;

	// Color input uses components 1 to 3, and B/N input uses only the grey level in int_param[1].
	if(this.IPin[0].tempWire.ConnComps1.tipoImagen==0) {	
	    tipoImagen=0;
	    imagenColor=CopyColorArea(this.IPin[0].tempWire.ConnComps1.imagenColor, this.w, this.h,
				   x, y, zoomx, zoomy, this.int_param[2], this.int_param[3], this.int_param[4]);	    
	} else {
	    tipoImagen=1;
	    imagenBN=CopyBNArea(this.IPin[0].tempWire.ConnComps1.imagenBN, this.w, this.h,
				   x, y, zoomx, zoomy, this.int_param[1]);
	}
	return true;
    }      
    

    public void ValorInicialParametros() {
	int_param = new int[5];
         int_id = new String[5]; 

        // The default border of 10 pixels is reduced in SimulateSetUp for small images.
        int_param[0] = 10;
        int_param[1] = 0;
	int_param[2] = 0;
        int_param[3] = 0;
	int_param[4] = 0;

	 int_id[0] = "Reducción Borde"; 
	 int_id[1] = "Nivel de gris";
	 int_id[2] = "Componente 1";
	 int_id[3] = "Componente 2";
	 int_id[4] = "Componente 3";
	
    }
  
    public void readAlgorithmValues(Vector valoraux) {
	// Values are applied only when exactly five arrive, in the order saveAlgorithmValues writes
	// them. Each must be a Double.
	if (valoraux.size()==5) {
	    int_param[0]=((Double) valoraux.elementAt(0)).intValue();
	    int_param[1]=((Double) valoraux.elementAt(1)).intValue();
	    int_param[2]=((Double) valoraux.elementAt(2)).intValue();
	    int_param[3]=((Double) valoraux.elementAt(3)).intValue();
	    int_param[4]=((Double) valoraux.elementAt(4)).intValue();
	}
    }
	
    public String saveAlgorithmValues() {
	StringBuffer buffer=new StringBuffer();
	buffer.append(" param "+int_param[0]+" "+int_param[1]+" "+int_param[2]+" "+int_param[3]+" "+int_param[4]+"\n");
	return buffer.toString();
    }


}
