import java.util.Vector;

class AreaInteres extends IPAlgorithm {
/**
 * AreaInteres conserva el rectángulo X1,Y1 - X2,Y2 de la imagen y rellena el resto con un nivel
 * de gris o un color.
 */

    public AreaInteres(IPAlgorithm a, int dxCentro, int dyCentro) {
	super(a, dxCentro, dyCentro);
    }

     public AreaInteres(Pin pinxy[][], int dxCentro, int dyCentro, Titere tit) { 	 
	super(tit, dxCentro, dyCentro, 8, 6, 2, 0, 4, 5, 1, 1);
	setName("AreaInteres");
	CreaPinsEntrada(1);
	CreaPinSalida();
	DefineTipoImagen(0);
	ValorInicialParametros();	
	RegisterPins(pinxy, dxCentro, dyCentro);
    }

    public IPAlgorithm Copy(int dxCentro, int dyCentro) {
	return new AreaInteres(this, dxCentro, dyCentro);
    }

     /**
     * Esta función genera una nueva imagen partiendo de la original y reemplazando
     * los valores que estén fuera de la zona de interés con un nivel concreto de gris.
     * @param dx,dy Indican las dimensiones en pixels de la imagen de entrada/salida.
     * @param intensidadBorde Es el valor de gris elegido para reemplazar los pixeles de fuera.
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
     * los valores que estén fuera de la zona de interés con un color concreto.
     * @param dx,dy Indican las dimensiones en pixels de la imagen de entrada/salida.
     * @param intensidadColor1,2,3 Son los valores de cada componente elegidos para reemplazar 
     * los pixeles de fuera.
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

	// CONDICIONES DE CONTORNO: la primera esquina dentro de la imagen; una segunda esquina fuera
	// de ella o antes de la primera pasa a la última columna o fila.
	if (int_param[0] < 0) int_param[0] = 0;
	else if (int_param[0] >= w) int_param[0] = w - 1;
	if (int_param[1] < 0) int_param[1] = 0;
	else if (int_param[1] >= h) int_param[1] = h - 1;
	if (int_param[2] < 0 || int_param[2] >= w || int_param[2] < int_param[0]) int_param[2] = w - 1;
	if (int_param[3] < 0 || int_param[3] >= h || int_param[3] < int_param[1]) int_param[3] = h - 1;

	// A grey level or color component outside 0..255 is reset to 0.
	for (int i=4; i<8; i++)
	    if( (this.int_param[i] <0) || (this.int_param[i] >255) ) this.int_param[i]=0;

	// Color input uses components 1 to 3, and B/N input uses only the grey level.
	if(this.IPin[0].tempWire.ConnComps1.tipoImagen==0) {	
	    tipoImagen=0;
	    imagenColor=CopyColorArea(this.IPin[0].tempWire.ConnComps1.imagenColor, this.w, this.h,
				   int_param[0], int_param[1], int_param[2], int_param[3],
				   this.int_param[5], this.int_param[6], this.int_param[7]);	    
	} else {
	    tipoImagen=1;
	    imagenBN=CopyBNArea(this.IPin[0].tempWire.ConnComps1.imagenBN, this.w, this.h,
				   int_param[0], int_param[1], int_param[2], int_param[3], this.int_param[4]);
	}
	return true;
    }      
    

    public void ValorInicialParametros() {
	int_param = new int[8];
         int_id = new String[8]; 

        int_param[0] = 0;
        int_param[1] = 0;
	int_param[2] = 100;
        int_param[3] = 100;
	int_param[4] = 0;
	int_param[5] = 0;
	int_param[6] = 0;
	int_param[7] = 0;

	 int_id[0] = "Coordenada X1"; 
	 int_id[1] = "Coordenada Y1"; 
	 int_id[2] = "Coordenada X2"; 
	 int_id[3] = "Coordenada Y2"; 
	 int_id[4] = "Nivel de gris";
	 int_id[5] = "Componente 1";
	 int_id[6] = "Componente 2";
	 int_id[7] = "Componente 3";
	
    }
  
    public void readAlgorithmValues(Vector valoraux) {
	if (valoraux.size()==8) {
	    for (int i=0; i<8; i++)
		int_param[i]=((Double) valoraux.elementAt(i)).intValue();
	}
    }
	
    public String saveAlgorithmValues() {
	StringBuffer buffer=new StringBuffer();
	buffer.append(" param "+int_param[0]+" "+int_param[1]+" "+int_param[2]+" "+int_param[3]+" "+int_param[4]+" "+int_param[5]+" "+int_param[6]+" "+int_param[7]+"\n");
	return buffer.toString();
    }


}
