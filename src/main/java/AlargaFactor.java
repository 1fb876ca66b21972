import java.util.Vector;

/* ALARGAMIENTO DE MEDIOS.
 * 
 * -El algoritmo calcula los valores minimo y maximo para cada
 *  componente, utilizando un factor de alargamiento concreto para
 *  definir los nuevos valores.
 *  
 * -El algoritmo tiene como parametros: Factor de estiramiento para
 *  cada componente.
 * 
 * - Alargamiento:
 * 		Primero se calcula el histograma de la imagen.
 *      Seguidamente se calculan los valores mas positivo y negativo
 *      que contenga algun pixel.
 *      
 *      A continuacion se calcula la ganancia y el nuevo valor.
 *      
 *      FACTOR=FACTOR_ESTIRAMIENTO.
 *      NUEVO_VALOR=((256/(Maximo-Minimo))*(VALOR-Minimo))*FACTOR + VALOR*(1-FACTOR)
 */

class AlargaFactor extends IPAlgorithm {

	/**
	 * Pixels are stored as three interleaved channels, so channel c of pixel (i,j) sits at index
	 * (j*w+i)*3+c.
	 */
	static final int NUM_COLOR=3;
	static final int NIVELES_GRIS=256;
	/**
	 * Pixels within 5 of any edge are left out of the histogram, so they never set the minimum or
	 * maximum, but the mapping is still applied to them.
	 */
	static final int BORDE=5;
	
	static final int NO_REFERENCIA=0;
	static final int SI_REFERENCIA=1;

	/**
	 * Constructora por copia.
	 * @param IP Algoritmo a copiar.
	 * @param _w Anyo del nuevo algoritmo
	 * @param _h Alto del nuevo algoritmo
	 */
	public AlargaFactor(IPAlgorithm alg, int x, int y) {
        super(alg,x,y);
    }
   
    /**
     * Constructora desde un algoritmo previamente salvao.
     * @param PINS Tabla de pines.
     * @param _w Anyo de la tabla de pines.
     * @param _h Alto de la tabla de pines.
     * @param _titere Entorno de simulacion del algoritmo.
     */
	public AlargaFactor(Pin PINS[][], int x, int y, Titere _titere) {
		super(_titere,x,y,8,6,2,0,4,5,2,1);
		setName("AlargaFactor");
		
		//Cambio de numero de entradas.
		CreaPinsEntrada(2);
		
		//Cambio de numero de salidas.
		CreaPinSalida();
		
		DefineTipoImagen(0);
		ValorInicialParametros();
		
		//PReparacion de las entradas y las salidas. (NO TOCAR).
		RegisterPins(PINS, x, y);
	}
	
	/**
	 * Implementacion del algoritmo.
	 * @param imagen Imagen de entrada.
	 * @param w Anchura de la imagen
	 * @param h Altura de la imagen 
	 * @param param Parametros de entrada del algoritmo.
	 * @param paramAlg Uso (1) o no (0) de la imagen de referencia.
	 * @param imagenRef Imagen de referencia.
	 */
	protected char[] AlargaFactorHistotograma(char imagen[], int w, int h, double param[],int paramAlg, char imagenRef[]){
		// The output uses the same interleaved layout; channels masked out by the reference stay
		// 0.
		char NuevaImagen[]=new char [w*h*NUM_COLOR];
		long histograma[]=new long [NIVELES_GRIS];
		
		int i,j,k,color;
		float ganancia;
		
		int maxima,minima;
		int correspondencia[]=new int [NIVELES_GRIS];
		
		//Estiramiento para r,g y b.
		for(color=0;color<NUM_COLOR;color++)
		{
			//Inicializamos el histograma.
			for(i=0;i<NIVELES_GRIS;i++)
				histograma[i]=0;
		
			// With the reference option on, a channel is counted only where the same channel of
			// imagenRef is 128 or more; the empty statement after that test skips the rest.
			for(j=BORDE;j<h-BORDE;j++)
			{
				//Recogemos la fila.
				k=j*w;
				for(i=BORDE;i<w-BORDE;i++)
				{
					//Color.
					k=(j*w+i)*NUM_COLOR+color;
					
					//Con referencia (efecto especial)
					if(paramAlg==SI_REFERENCIA && imagenRef[k]<128);
						//NADA.
					else
						histograma[imagen[k]]++;
				}
			}//j

			//Aqui tengo en el histograma todo puesto y los puntos correspondientes.
			for(i=0;histograma[i]==0 && i<NIVELES_GRIS-1;i++);
			// If the histogram is empty, this scan stops at 255 and the maximum scan stops at 0.
			minima=i;
		
			for(i=NIVELES_GRIS-1;histograma[i]==0 && i>0;i--);
			maxima=i;

			// This keeps the divisor positive: a single-level image or an empty histogram gives
			// maxima=minima+1 and a gain of 256.
			if (maxima<=minima) 
				maxima=minima+1;
				
			// For example, minimum 50 and maximum 178 give a gain of 256/128 = 2.0.
			ganancia=(float)NIVELES_GRIS/(float)(maxima-minima);
			// The factor is clamped to 0..1 and written back, so the caller's double_param holds
			// the clamped value afterwards.
			if (param[color]<0.0) param[color]=0.0;
			if (param[color]>1.0) param[color]=1.0;
		
			//Caculamos la correspondencia entre colores.
			//IMPORTANTE.
			for(i=0;i<NIVELES_GRIS;i++)
			{
				//VALOR=((256/(Maximo-Minimo))*(VALOR-Minimo))*FACTOR+VALOR*(1-FACTOR)
				int valorAntiguo=i;
				// This blends the stretched and original values. With factor 0.5, minimum 50 and
				// gain 2, value 100 maps to 50+50=100 and value 178 maps to 89+128=217; the cast
				// truncates.
				correspondencia[i]=(int)((float)(1.0-param[color])*valorAntiguo+(float)param[color]*ganancia*(valorAntiguo-minima));
				// Levels below the minimum map to negative values and levels near the maximum can
				// exceed 255, so the result is clamped to 0..255.
				if (correspondencia[i]<0) correspondencia[i]=0;
				if (correspondencia[i]>255) correspondencia[i]=255;
			}

			//Aplicamos la correspondencia a la imagen.
			//IMPORTANTE.
			for(j=0;j<h;j++)
			{
				//Recogemos la fila.
				k=j*w;
				for(i=0;i<w;i++)
				{
					//Color.
					k=(j*w+i)*NUM_COLOR+color;
					// Unlike the histogram pass, this covers the border, and masked channels are
					// set to black.
					if(paramAlg==SI_REFERENCIA && imagenRef[k]<128)
						//Nada.
						NuevaImagen[k]=0;
					else
						//PRocesamos el color con la correspondencia calculada.
						NuevaImagen[k]=(char)(correspondencia[imagen[k]]);
				}
			}//j
		}//color.
		
		return NuevaImagen;
	}
	
	//Definicion de los metodos que debe tener el algoritmo.
	public IPAlgorithm Copy(int x, int y) {
	    return new AlargaFactor(this,x,y);
	}
	
	public boolean SimulateSetUp() {
		char imagenRef[]=null;
		char imagenRefTemp[]=null;
		
		// The working size is the smaller of the two inputs in each dimension, and both images are
		// resized to it.
		w=IPin[0].tempWire.ConnComps1.w;
		h=IPin[0].tempWire.ConnComps1.h;

		//Entrada POr el segundo. Realizamos el resampling.
		if(IPin[1].tempWire.ConnComps1.w!=w)
		{
			if(IPin[1].tempWire.ConnComps1.w<w)
				w=IPin[1].tempWire.ConnComps1.w;
		}
		if(IPin[1].tempWire.ConnComps1.h!=h)
		{
			if(IPin[1].tempWire.ConnComps1.h<h)
				h=IPin[1].tempWire.ConnComps1.h;
		}

		//Cargamos las imagenes.
		if (IPin[0].tempWire.ConnComps1.tipoImagen==0)
			imagenColor=CopyResizeColorArray(IPin[0].tempWire.ConnComps1.imagenColor,w,h,IPin[0].tempWire.ConnComps1.w,IPin[0].tempWire.ConnComps1.h);
		else
			imagenColor=CopyResizeBNtoColorArray(IPin[0].tempWire.ConnComps1.imagenBN,w,h,IPin[0].tempWire.ConnComps1.w,IPin[0].tempWire.ConnComps1.h);
		
		//imagen de referencia.
		if (IPin[1].tempWire.ConnComps1.tipoImagen==0)
			imagenRef=CopyResizeColorArray(IPin[1].tempWire.ConnComps1.imagenColor,w,h,IPin[1].tempWire.ConnComps1.w,IPin[1].tempWire.ConnComps1.h);
		else
			imagenRef=CopyResizeBNtoColorArray(IPin[1].tempWire.ConnComps1.imagenBN,w,h,IPin[1].tempWire.ConnComps1.w,IPin[1].tempWire.ConnComps1.h);
		
		// choice_activo[0] is passed as paramAlg: index 0 ("Sin referencia") disables the mask and
		// index 1 enables it.
		imagenColor=AlargaFactorHistotograma(imagenColor,w,h,double_param,choice_activo[0],imagenRef);
		
		return true;
	}
	
	public void ValorInicialParametros() {
		//****Element 1, choices.****
		// Number of table elements.
		choice_param=1;
		
		// Number of optCbox elements that use this table
		choice_elem=2; 
		choice_elem_cada_menu = new int [choice_param];
		choice_elem_cada_menu[0]=2;	// Num elements of table 0
		
		// Table with optCbox strings
		choice_id = new String [choice_elem];
		choice_id[0] = "Sin referencia";
		choice_id[1] = "Con referencia";
		
		// Default value is 1.
		choice_activo = new int[choice_param];
		choice_activo[0] = 1;
		
		//Factor de Estiramiento para cada color.
		double_param=new double [3];
		double_param[0]=0.50;
		double_param[1]=0.50;
		double_param[2]=0.50;
		
		double_id=new String [3];
		double_id[0]="Factor R";
		double_id[1]="Factor G";
		double_id[2]="Factor B";
	}
	
	public void readAlgorithmValues(Vector algorithmValues) {
		//****Param 1, choice param.****
		if (algorithmValues.size()==4) {
			// The order must match saveAlgorithmValues: choice, then the R, G and B factors; a
			// vector of any other size leaves all values unchanged.
			choice_activo[0] =((Double)algorithmValues.elementAt(0)).intValue();
			//Leemos factor de estiramiento.
			double_param[0]=((Double) algorithmValues.elementAt(1)).doubleValue();
			double_param[1]=((Double) algorithmValues.elementAt(2)).doubleValue();
			double_param[2]=((Double) algorithmValues.elementAt(3)).doubleValue();
		}
	}
	
	public String saveAlgorithmValues() {
		StringBuffer params= new StringBuffer();
		
		// This writes one line that readAlgorithmValues reads back in the same order.
		params.append(" param " + choice_activo[0] + " " + double_param[0]+ " " + double_param[1] + " " + double_param[2] + "\n");
		return params.toString();
	}
   
}
