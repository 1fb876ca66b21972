/*
 * Replaces each interior pixel with whichever pixel of its 3x3 window has the smallest total
 * distance to all nine window pixels, so output colours always come from the neighbourhood.
 * SimulateSetUp brings the input to three bytes per pixel. procesaFiltroVectorial then copies the
 * outer frame unchanged and calls hallarCentral for every other pixel, which sums the per-channel
 * distances from hallarDiferencia. The three entries of choice_activo choose the distance mode of
 * each channel; readAlgorithmValues and saveAlgorithmValues read and write them.
 */
import java.util.Vector;

class FiltroVectorial extends IPAlgorithm {
/**
 * Filtro Vectorial busca el punto más parecido a los 8 vecinos y sustituye el 
 * valor en la imagen de salida
 */

    public FiltroVectorial(IPAlgorithm a, int dxCentro, int dyCentro) {
	super(a, dxCentro, dyCentro);
    }

     public FiltroVectorial(Pin pinxy[][], int dxCentro, int dyCentro, Titere tit) { 	 
	super(tit, dxCentro, dyCentro, 8, 6, 2, 0, 4, 5, 1, 1);
	setName("FiltroVectorial");
	CreaPinsEntrada(1);
	CreaPinSalida();
	DefineTipoImagen(0);
	ValorInicialParametros();		    	
	RegisterPins(pinxy, dxCentro, dyCentro);
    }

    public IPAlgorithm Copy(int dxCentro, int dyCentro) {
	return new FiltroVectorial(this, dxCentro, dyCentro);
    }

     /**	
      *  SimulateSetUp para Filtro Vectorial
      */
    public boolean SimulateSetUp(){	 
	char [] origen=null;	
	this.w= this.IPin[0].tempWire.ConnComps1.w;
	this.h= this.IPin[0].tempWire.ConnComps1.h;		
	imagenColor = new char[3*w*h];
	
	// A B/N input is widened to three channels, so the filter always works on 3*w*h bytes, three
	// per pixel.
	if(this.IPin[0].tempWire.ConnComps1.tipoImagen==0) {
	    origen = CopyColorArray(this.IPin[0].tempWire.ConnComps1.imagenColor,this.w,this.h);		    
	} else {
	    origen = CopyBNtoColorArray(this.IPin[0].tempWire.ConnComps1.imagenBN,this.w,this.h);
	}
	
	imagenColor = procesaFiltroVectorial(origen,this.w,this.h,choice_activo[0],choice_activo[1],choice_activo[2]);	    		
	return true;
    }      
    

    public void ValorInicialParametros() {
	 choice_param=3;
	 choice_elem=9;
         choice_elem_cada_menu=new int[choice_param];	    
	 choice_elem_cada_menu[0]=3;
	 choice_elem_cada_menu[1]=3;
	 choice_elem_cada_menu[2]=3;	 
	 // Labels are grouped three per channel, so mode m of channel c sits at index 3*c+m.
	 choice_id = new String[choice_elem];
	 choice_id[0]="Canal1 Datos 0 a 255";
	 choice_id[1]="Canal1 Datos 0 a 255 circular"; 
	 choice_id[2]="Canal1 Datos -128 a 127";
	 choice_id[3]="Canal2 Datos 0 a 255";
	 choice_id[4]="Canal2 Datos 0 a 255 circular"; 
	 choice_id[5]="Canal2 Datos -128 a 127";
	 choice_id[6]="Canal3 Datos 0 a 255";
	 choice_id[7]="Canal3 Datos 0 a 255 circular"; 
	 choice_id[8]="Canal3 Datos -128 a 127";
	 choice_activo = new int[choice_param];
	 choice_activo[0]=0;
	 choice_activo[1]=0;
	 choice_activo[2]=0;		
    }

    
    /**
     * Devuelve el desplazamiento (fila, columna) del pixel de la ventana 3x3
     * cuya suma de diferencias con los pixels de la ventana es mínima.
     */   
    protected int[] hallarCentral(char[] origen, int dx, int dy, int modoc1,  int modoc2, int modoc3, int puntoy, int puntox) {
	int[] centro=new int[2];
	int ventanay;
	int ventanax;	
	int i=0;
	int j=0;
	centro[0]=0;
	centro[1]=0;	
	int S=0;
	// Start value above any reachable sum for bytes up to 255: nine pixels times three channels
	// times 255 gives 6885, so the first candidate always replaces it.
	int minS=100000;
	int c1ventana1, c2ventana1, c3ventana1;
	int c1ventana2, c2ventana2, c3ventana2;	
	// Each window pixel is tried as candidate at offset (ventanay, ventanax) in -1..1, so the
	// centre must not lie on the image border or indices leave the array.
	for (ventanay=-1; ventanay<=1; ventanay++) {
	    for (ventanax=-1; ventanax<=1; ventanax++) {
		c1ventana1=origen[(puntoy+ventanay)*3*dx+(puntox+ventanax)*3];
		c2ventana1=origen[(puntoy+ventanay)*3*dx+(puntox+ventanax)*3+1];
		c3ventana1=origen[(puntoy+ventanay)*3*dx+(puntox+ventanax)*3+2];		
		S=0;		 		
		for (i=-1;i<=1;i++) {
		    for (j=-1; j<=1; j++) {
			c1ventana2=origen[(puntoy+i)*3*dx+(puntox+j)*3];
			c2ventana2=origen[(puntoy+i)*3*dx+(puntox+j)*3+1];
			c3ventana2=origen[(puntoy+i)*3*dx+(puntox+j)*3+2];			
			S=S+hallarDiferencia(c1ventana1, c1ventana2,modoc1)+hallarDiferencia(c2ventana1, c2ventana2,modoc2)+hallarDiferencia(c3ventana1,c3ventana2,modoc3);
		    }	
		}
		// The strict comparison keeps the first minimum in scan order, so on a tie the candidate
		// nearer the top-left wins.
		if (S<minS) {
		    minS=S;
		    centro[0]=ventanay;
		    centro[1]=ventanax;
		}
	    }
	}	
	return centro;
    }
    
    /**
     * Any mode other than 0, 1 or 2 gives 0, so that channel then plays no part in the choice.
     */
    protected int hallarDiferencia(int c, int d, int modoc1) {
	int dif=0;
	if (modoc1==0) {
	    dif=c-d;
	    if (dif<0) {
		dif=-dif;
	    }
	}
	if (modoc1==1) {
	    dif=c-d;
	    if (dif<0) {
		dif=-dif;
	    }
	    // Circular mode lets values wrap: c=250 and d=5 give 245, which becomes 255-245=10.
	    if (dif>128) {
		dif=255-dif;
	    }
	}
	// Signed mode reads values above 127 as negative bytes: c=200 becomes -56, so with d=10 the
	// distance is 66 rather than 190.
	if (modoc1==2) {
	    if (c>127) {
		c=c-256;
	    }
	    if (d>127) {
		d=d-256;
	    }
	    dif=c-d;
	    if (dif<0) {
		dif=-dif;
	    }
	}
	return dif;
    }

    /**
     * 
     * @param origen imagen sobre la que se aplica la operación
     * @param dx ancho imagen
     * @param dy alto imagen
     * @param modoc1,modoc2,modoc3 modo de cálculo de la diferencia de cada canal
     * @return devuelve imagen filtrada
     */
    protected char[] procesaFiltroVectorial(char[] origen, int dx, int dy,
		     int modoc1, int modoc2, int modoc3){
	
	char[] DColor = new char[dx*dy*3];	
	int[] punto = new int[2];

	for (int puntoy=0; puntoy<dy; puntoy++)
	    for (int puntox=0; puntox<dx; puntox++) {
		// The outer frame is copied as is because hallarCentral needs all eight neighbours.
		if (puntoy==0 || puntox==0 || puntoy==dy-1 || puntox==dx-1) {
		    DColor[3*puntoy*dx+3*puntox]=origen[3*puntoy*dx+3*puntox];
		    DColor[3*puntoy*dx+3*puntox+1]=origen[3*puntoy*dx+3*puntox+1];
		    DColor[3*puntoy*dx+3*puntox+2]=origen[3*puntoy*dx+3*puntox+2]; 
		} 
	    }
	for (int puntoy=0; puntoy<dx; puntoy++)
	    for (int puntox=0; puntox<dy; puntox++) {
		if (puntoy==0 || puntox==0 || puntoy==dx-1 || puntox==dy-1) {
		    DColor[3*puntox*dx+3*puntoy]=origen[3*puntox*dx+3*puntoy];
		    DColor[3*puntox*dx+3*puntoy+1]=origen[3*puntox*dx+3*puntoy+1];
		    DColor[3*puntox*dx+3*puntoy+2]=origen[3*puntox*dx+3*puntoy+2]; 
		} 
	    }
    
	// Only pixels from 1 to size-2 in each direction are filtered, so an image under 3 pixels wide
	// or high comes out as a plain copy.
	for (int puntoy=1; puntoy<dy-1; puntoy++) {
	    for (int puntox=1; puntox<dx-1; puntox++) {
		int displ=3*puntoy*dx+3*puntox;
		punto=hallarCentral(origen, dx, dy, modoc1, modoc2, modoc3, puntoy, puntox);
		// The offset is added to the centre index: a row is 3*dx bytes and a column 3 bytes, so
		// offset (-1,1) reads the pixel above and to the right.
		DColor[displ]=origen[displ+punto[0]*dx*3+punto[1]*3];		
		DColor[displ+1]=origen[displ+punto[0]*dx*3+punto[1]*3+1];
		DColor[displ+2]=origen[displ+punto[0]*dx*3+punto[1]*3+2];		
	    }
	}

	return DColor;
    }
    
     /**
     * @param valoraux valores del algoritmo para poner por defecto
     * 
     *  
     */   
    public void readAlgorithmValues(Vector valoraux) {    
	// Values are taken only when exactly three are given, each cast to Double; any other size
	// keeps the current modes.
	if (valoraux.size()==3 ) {
	    choice_activo[0]=((Double) valoraux.elementAt(0)).intValue();
	    choice_activo[1]=((Double) valoraux.elementAt(1)).intValue();
	    choice_activo[2]=((Double) valoraux.elementAt(2)).intValue();	    	    	    	
	}	
    } 

    /**
     * esta rutina devuelve las condiciones iniciales seteadas por el usuario para salvarlas
     */
    public String saveAlgorithmValues() {
	StringBuffer buffer=new StringBuffer();
	buffer.append(" param "+choice_activo[0]+" "+choice_activo[1]+" "+choice_activo[2]+"\n");
	return buffer.toString();
    }

}
