/*
 * Computes the two-dimensional discrete Fourier transform of the input, taken as one byte per
 * pixel, and renders its magnitude or phase as an image. SimulateSetUp transforms each row into G,
 * then each column of G into H, dividing by w and h, so work grows as w*h*(w+h). H is
 * quadrant-swapped into G2 to bring frequency zero near the centre. choice_activo[0] picks the
 * rendering, and AdaptarImagenSalida packs the real values into bytes, clipping overflow and
 * noting it on the console.
 */
import java.util.Vector;

class FourierDir extends IPAlgorithm {
/**
 * FourierDir transformada de Fourier en 2 dimensiones
 * 
 *  
 */

    public FourierDir(IPAlgorithm a, int dxCentro, int dyCentro) {
	super(a, dxCentro, dyCentro);
    }

    public FourierDir(Pin pinxy[][], int dxCentro, int dyCentro, Titere tit) {
	super(tit, dxCentro, dyCentro, 8, 6, 2, 0, 4, 5, 1, 1);
	setName("FourierDir");
	CreaPinsEntrada(1);
	CreaPinSalida();
	DefineTipoImagen(0);
	ValorInicialParametros();	
	RegisterPins(pinxy, dxCentro, dyCentro);
    }
  

   /**
     * Convierte los valores reales en una imagen de 1 (B/N) o 3 (color) bytes por pixel,
     * saturando los que exceden el rango.
     */
    protected char[] AdaptarImagenSalida(double [] imagen, int xmax, int ymax, int tipoImagen) {
	// Here tipoImagen counts bytes per pixel, 1 or 3, not the 0/1 image type flag used elsewhere.
	char DBN[] = new char[xmax*ymax*tipoImagen];	
	int controlsaturacion=0;


	for (int j=0; j<ymax; j++) {
	    for (int i=0; i<xmax; i++) {		
		if (tipoImagen==1) {
		    // Clipped values are also written back into the caller's array.
		    if (imagen[j*xmax+i]>=256) {			
			imagen[j*xmax+i]=255;
			controlsaturacion=1;
		    }
		    DBN[j*xmax+i] = (char) imagen[j*xmax+i];
		}
		if (tipoImagen==3) {
		    if (imagen[j*xmax+i]>=256.0*256.0*256.0) {
			imagen[j*xmax+i]= 256.0*256.0*256.0-1;
			controlsaturacion=1;
		    }
		    // Three-byte mode splits the value into base-256 digits: 98304.0 gives R=1, G=128,
		    // B=0.
		    int R = (int) (imagen[j*xmax+i]/(256.0*256.0));
		    int G = (int) ((imagen[j*xmax+i]-R*256.0*256.0)/256.0);
		    int B = (int) (imagen[j*xmax+i]-R*256.0*256.0-G*256.0);
		    DBN[3*(j*xmax+i)] = (char) R;
		    DBN[3*(j*xmax+i)+1] = (char) G;
		    DBN[3*(j*xmax+i)+2] = (char) B;
		}
		
	    }
	}

	if (controlsaturacion==1) {
	    applet.escribeConsola("================\nTransformada de FourierDir. ");	
	    applet.escribeConsola("Se ha producido saturacion "+tipoImagen+"\n================");
	}
	return (DBN);   	
    }

    public IPAlgorithm Copy(int dxCentro, int dyCentro) {
	return new FourierDir(this, dxCentro, dyCentro);
	   }

    /**
     * Calcula la transformada de Fourier de la imagen de entrada y genera
     * la imagen de salida según la opción elegida.
     */
    public boolean SimulateSetUp() {

	int j;
	int i;
	int k;

	Complejo[][] G=null; 
	Complejo[][] H=null; 

        this.w= this.IPin[0].tempWire.ConnComps1.w;
        this.h= this.IPin[0].tempWire.ConnComps1.h;

	G = new Complejo[this.w][this.h]; 
	H = new Complejo[this.w][this.h]; 
	double [] imagenIN= new double[this.w*this.h];
	
	char[] imagenIN2;
	if(this.IPin[0].tempWire.ConnComps1.tipoImagen==0) {
	    imagenIN2=ConvertBNArray(this.IPin[0].tempWire.ConnComps1.imagenColor, this.w, this.h);	    
	} else {
	    imagenIN2=CopyBNArray(this.IPin[0].tempWire.ConnComps1.imagenBN, this.w, this.h);
	}	
	/**
	 * Comenzamos con la transformada 
	 */

	for (j=0; j<this.h; j++) {
	    for (i=0; i<this.w; i++) {
		Complejo sumatoria = new Complejo();
		Complejo termino = new Complejo();

		for (k=0; k<this.w; k++) {
		    // Term for pixel k of row j at frequency i: the pixel times cos and minus sin of
		    // 2*pi*k*i/w; the sum then goes to divNum with w.
		    termino.asignaReal((double)(1.0*imagenIN2[j*this.w+k])*Math.cos(2.0*Math.PI*k*i/this.w));
		    termino.asignaImag((double)(-1.0*imagenIN2[j*this.w+k])*Math.sin(2.0*Math.PI*k*i/this.w));
		    sumatoria.suma(termino);	    
		}
		sumatoria.divNum(this.w);
		// Stored as G[i][j], frequency along the row first, which the column pass reads as
		// G[i][k].
		G[i][j] = sumatoria;
	    }
	}
		

	/**
	 * Transformada de Fourier sobre las columnas
	 **
	 */

	for (i=0; i<this.w; i++) {
	    for (j=0; j<this.h; j++) {
		Complejo sumatoria = new Complejo();
		Complejo termino = new Complejo();
		for (k=0; k<this.h; k++) {
		    
		    // The kernel is built alone and then multiplied by G, because the row pass has already
		    // made the values complex.
		    termino.asignaReal((double)Math.cos(2.0*Math.PI*k*j/this.h));
		    termino.asignaImag((double)(-1.0*Math.sin(2.0*Math.PI*k*j/this.h)));
		  	
		    termino.multiplica(G[i][k]);

		    sumatoria.suma(termino);		    
		}

		sumatoria.divNum(this.h);
		H[i][j]=sumatoria;

	    }     
	}



	/**
	 * Intercambio de cuadrantes para centrar el espectro
	 */

	
	Complejo[][] G2 = new Complejo[this.w][this.h]; 

	for (i=0; i<this.w; i++) {
	    for (j=0; j<this.h; j++) {
		// Odd sizes shift the low half by half+1 and the high half back by half: with w=5, indices
		// 0,1 go to 3,4 and 2,3,4 go to 0,1,2, so frequency zero lands at index w/2.
		if (i<this.w/2) {
		    if (j<this.h/2) {
						
			G2[i+this.w/2+this.w%2][j+this.h/2+this.h%2]=H[i][j];
			
		    }
		    else {	
			G2[i+this.w/2+this.w%2][j-this.h/2]=H[i][j];
		    }

		}
		else {
		    if (j<this.h/2) {
			G2[i-this.w/2][j+this.h/2+this.h%2]=H[i][j];
		    }
		    else {
			G2[i-this.w/2][j-this.h/2]=H[i][j];
		    }
		}

	    }
	}
	



	if (choice_activo[0]==0) {	/* imagen MODULO*/
	    double valor=0;
	    for (i=0; i<this.w; i++) {
		for (j=0; j<this.h; j++) {
		    valor= Math.sqrt(Math.pow(G2[i][j].daReal(),2.0)+Math.pow(G2[i][j].daImag(),2.0));
		    // Scaling by 65536 puts the integer part of the magnitude in R and two fractional
		    // bytes in G and B of a colour output; magnitudes of 256 or more saturate.
		    imagenIN[j*this.w+i] = (valor*256.0*256.0);
		}
	    }
		tipoImagen=0;
		imagenColor= AdaptarImagenSalida(imagenIN, this.w, this.h, 3);	

	   
	}



	if (choice_activo[0]==1) {	/* imagen FASE*/
	    for (i=0; i<this.w; i++) {
		for (j=0; j<this.h; j++) {
	    		// atan only covers -pi/2..pi/2; the correction for a negative real part widens
	    		// this to -pi..pi, so real -1, imag -1 gives pi/4-pi = -3pi/4.
	    		double valor = Math.atan(G2[i][j].daImag()/G2[i][j].daReal());

	    		if (G2[i][j].daReal()<0) {
				if (G2[i][j].daImag()<0) {
		    			valor-=Math.PI;
				} else{
		    			valor+=Math.PI;
				}
	    		}
	    		imagenIN[j*this.w+i] = valor+Math.PI;	
	    		// After the shift to 0..2pi, -pi maps to 0, 0 to 128 and pi to 256, which is
	    		// clipped to 255.
	    		imagenIN[j*this.w+i] = imagenIN[j*this.w+i]*(256/(2.0*Math.PI));
	    	}
	    }
	        
			tipoImagen=1;
			imagenBN= AdaptarImagenSalida(imagenIN, this.w, this.h, 1);	

	   
	}



	
	if (choice_activo[0]==2) {   	/* imagen MAGNITUD256*/
	    double valor=0;
	    for (i=0; i<this.w; i++) {
		for (j=0; j<this.h; j++) {
		    valor= Math.sqrt(Math.pow(G2[i][j].daReal(),2.0)+Math.pow(G2[i][j].daImag(),2.0));
		    // Times 64 in one byte, so any magnitude of 4 or more is clipped to 255.
		    imagenIN[j*this.w+i] = (valor*0x40);
		    
		   
		}
	    }
	    
		tipoImagen=1;
		imagenBN= AdaptarImagenSalida(imagenIN, this.w, this.h, 1);	
		return true;
	}

	return true;
    }

    public void ValorInicialParametros() {

	 // The option index drives SimulateSetUp; any value outside 0..2 produces no new output image.
	 choice_param=1;
	 choice_elem=3;
         choice_elem_cada_menu=new int[choice_param];	    
	 choice_elem_cada_menu[0]=3;
	 choice_id = new String[choice_elem];
	 choice_id[0] = "Magnitud";
	 choice_id[1] = "Fase"; 
	 choice_id[2] = "Magnitud256";
	 choice_activo = new int[choice_param];
	 choice_activo[0] = 0;	
    }

     /**
     * @param valoraux valores del algoritmo para poner por defecto
     * 
     *  
     */    
    public void readAlgorithmValues(Vector valoraux) {
	// Applied only when exactly one value, a Double, is given.
	if (valoraux.size()==1) {
	    choice_activo[0]=((Double) valoraux.elementAt(0)).intValue();
	}
    }

    /**
     * esta rutina devuelve las condiciones iniciales seteadas por el usuario para salvarlas
     */
    public String saveAlgorithmValues() {
	StringBuffer buffer=new StringBuffer();
	buffer.append(" param "+choice_activo[0]+"\n");
	return buffer.toString();
    }


}
