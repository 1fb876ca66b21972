// El umbral se selecciona para que sea el que mejor separe dos regiones cuyas entropias sean
// maximas
class Entropia extends Segmentacion{
       
	
	/**
	 * Copy constructor used by Copy; it passes the source block and the new position straight to
	 * Segmentacion.
	 */
	public Entropia(IPAlgorithm algorithm, int posX, int posY) { 
			    super(algorithm,posX,posY);
	}
	
	/***************************************************************************************/
	public Entropia(Pin [][] pins, int posX, int posY, Titere titere){
				// The two input pins, the output pin and the default parameters are all set up
				// before RegisterPins is called with the pins grid and position.
				super(titere,posX,posY,8,6,2,0,4,5,2,1);
                setName("Entropia");
				CreaPinsEntrada(2);
			    CreaPinSalida();
			    DefineTipoImagen(1); // BN
			    ValorInicialParametros();
				RegisterPins(pins,posX,posY);
				
			    
	}
	
	/****************************************************************************************/
    public IPAlgorithm Copy(int posX, int posY){
		  return new Entropia(this,posX, posY);
    }
    
	/****************************************************************************************/
	public boolean SimulateSetUp(){
		   int canal;
		   char [] imagenA, imagenB;
		   // The working size is the smaller width and the smaller height of the two inputs, each
		   // taken on its own, so 320x240 and 300x260 give 300x240. The nested tests amount to a
		   // minimum.
		   w = IPin[0].tempWire.ConnComps1.w;
		   h = IPin[0].tempWire.ConnComps1.h;
		   if(IPin[1].tempWire.ConnComps1.w != w){
		   	   if(IPin[1].tempWire.ConnComps1.w < w) w = IPin[1].tempWire.ConnComps1.w;
		   }
		   if(IPin[1].tempWire.ConnComps1.h != h){
		   	   if(IPin[1].tempWire.ConnComps1.h < h) h = IPin[1].tempWire.ConnComps1.h;
		   }
		   // Each input is turned into a char array at the working size w by h. A tipoImagen 0
		   // (color) source goes through ConvertResizeBNArray and any other through
		   // CopyResizeBNArray, each given the source's own size.
		   if(IPin[0].tempWire.ConnComps1.tipoImagen == 0) 
		    	 imagenA = ConvertResizeBNArray(IPin[0].tempWire.ConnComps1.imagenColor,w,h,IPin[0].tempWire.ConnComps1.w,IPin[0].tempWire.ConnComps1.h);
		  	   else  imagenA = CopyResizeBNArray(IPin[0].tempWire.ConnComps1.imagenBN,w,h,IPin[0].tempWire.ConnComps1.w,IPin[0].tempWire.ConnComps1.h);
		   if(IPin[1].tempWire.ConnComps1.tipoImagen == 0) 
		    	 imagenB = ConvertResizeBNArray(IPin[1].tempWire.ConnComps1.imagenColor,w,h,IPin[1].tempWire.ConnComps1.w,IPin[1].tempWire.ConnComps1.h);
		  	   else  imagenB = CopyResizeBNArray(IPin[1].tempWire.ConnComps1.imagenBN,w,h,IPin[1].tempWire.ConnComps1.w,IPin[1].tempWire.ConnComps1.h);
           
		   // A choice_activo[0] of 0 gives canal 0 and any other value gives canal 1; canal only
		   // reaches the histogram step.
		   if(choice_activo[0] == 0) canal = 0;  // solo B&N
		   else canal = 1; // rojo,verde,azul y gris
		   // hallar_umbral_entropia sets the umbral field as well as returning the image, so the
		   // console message must come after this call to show the new level.
		   imagenBN = hallar_umbral_entropia(h,w,canal,UMBRAL_REFERENCIA,imagenA,imagenB);
           applet.escribeConsola("================\nUmbral seleccionado\n= "+umbral+"\n================");
           return true;
	}
		
	/****************************************************************************************/
	 
	double hallar_maximo_conjunto_double(int desde,int hasta,double [ ] conjunto) {
	  
	        // Returns the largest value of conjunto from desde to hasta, both inclusive. The
	        // search starts from 0.0, so a range with no positive value, or desde greater than
	        // hasta, returns 0.0.
	        int pos;
	        double max;
	        pos = desde;
	        max = 0.0;
		
	        for(int i=desde;i<=hasta;i++) {
	                if(conjunto[i]>max) {
	                        max = conjunto[i];
	                        pos = i;
	                }
	        } 
		
	        return max;
	                
	}
	/****************************************************************************************/
    protected char[] hallar_umbral_entropia(int h,int w,int canal,char orientacion,char [ ] entrada1,char [ ] entrada2){
		  
		// Picks the split with the best entropy score for the classes below and above it, and
		// stores the first level of the upper class in umbral. It returns entrada1 thresholded
		// with that level. umbral is 256 when the histogram is empty, its entropy is zero, or no
		// level scores above 0.
		int pos;
		double max,x,y,z,draizm1,draizm2;
		double [ ] phi;
		double [ ] stk;
		double [ ] phi_s;
		double [ ] phi_z;
		int [ ] hista;
		int hista_suma_nivel,max_indice_hista= 0,min_indice_hista = 0;
	  
    	phi = new double[256];
    	stk = new double[256];
    	phi_s = new double[256];
    	phi_z = new double[256];

		hista = hallar_histograma(h,w,canal,orientacion,entrada1,entrada2);
		hista_suma_nivel = hallar_total_suma_histograma(hista);
		min_indice_hista = hallar_minimo_indice_histograma(hista);
		max_indice_hista = hallar_maximo_indice_histograma(hista);

		if (hista_suma_nivel>0) {

			for(int i=0;i<256;i++) {
		
					// phi is the normalized histogram. stk holds p*ln(p), which is negative for a
					// filled bin and set to zero for an empty one so that ln 0 is never taken;
					// subtracting it gives a nonnegative running entropy.
					phi[i] = (double)hista[i]/(double)hista_suma_nivel;
		
					if(phi[i]>0.0) {
							x = Math.log((double)phi[i]);
							stk[i] = phi[i]*x;
					}
					else stk[i] = 0.0;

					// Running entropy and running probability cover every bin up to i, bin 0
					// included.
					if(i>0)  phi_s[i] =  phi_s[i-1] - stk[i];
       				else  phi_s[i] = -stk[i];

       				if(i>0)  phi_z[i] = phi[i] + phi_z[i-1];
            		else  phi_z[i] = phi[i];
            		
			} 

			// z is the entropy of the whole histogram. It is zero when every pixel falls in one
			// level, and that case leads to umbral 256.
			z = phi_s[255];
      
			if(z != 0.0) {
					max = 0.0;
					pos = 256;
			        // i runs from min_indice_hista up to one below max_indice_hista. With min 10
			        // and max 12, i is 10 and then 11, which gives candidate levels 11 and 12.
			        for(int i=min_indice_hista;i<max_indice_hista;i++){
		
	 					 	// x and y are the largest bin probabilities in the lower range [min,
	 					 	// i] and the upper range [i+1, max].
	 					 	x = hallar_maximo_conjunto_double(min_indice_hista,i,phi);
                 		 	y = hallar_maximo_conjunto_double(i+1,max_indice_hista,phi);
                  	 
                     	 	x = Math.log((double)x);
                     	 	y = Math.log((double)y);
                     	 	// Score = (H*ln P / z) / ln(lower max) + ((z-H)*ln(1-P) / z) /
                     	 	// ln(upper max), where H is phi_s[i] and P is phi_z[i].
                     	 	draizm1 = phi_s[i]*Math.log((double)phi_z[i]);
                     	 	draizm1 = draizm1/z;
                     	 	x = draizm1/x;
                     	 	draizm2 = (z-phi_s[i])*Math.log((double)(1.0 - phi_z[i]));
                     	 	draizm2 = draizm2/z;
                     	 	y = draizm2/y;

                     	 	draizm1 = x + y;
                     	 	// The strict comparison keeps the lowest split when two splits tie.
                     	 	if(draizm1>max) {
                             		pos = i + 1;
                             		max = draizm1;
                     	 	}

		        	}
	            	umbral = pos;
		   	}
		 	else {
				umbral = 256;
		 	}	
		}
		else umbral = 256;
            	
		// Only entrada1 is thresholded; entrada2 reaches the result only through the histogram.
		return umbralizar_imagen(h,w,entrada1);
	}
}
