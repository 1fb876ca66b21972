import java.util.Vector;

class EcualizaFactor extends IPAlgorithm{
	static final int NUM_COLOR=3;
	static final int NIVELES_GRIS=256;
	static final int BORDE=5;

	static final int NO_REFERENCIA=0;
	static final int SI_REFERENCIA=1;
	

	public EcualizaFactor(IPAlgorithm original,int newx,int newy){
		super(original,newx,newy);
	}
	
	public EcualizaFactor(Pin grid[][],int x,int y,Titere applet){
		super(applet,x,y,8,6,2,0,4,5,2,1);
		setName("EcualizaFactor");
		CreaPinsEntrada(2); // 2 pines entrada
		CreaPinSalida(); // solo 1 pin de salida
		DefineTipoImagen(0);
		ValorInicialParametros();	
		// ojo registrar los nuevos pines con los pasados como parametro
		RegisterPins(grid,x,y);
	}
	
	public IPAlgorithm Copy(int newx,int newy){
		return new EcualizaFactor(this,newx,newy);
	}


	/**
	 * w and h shrink to the smaller of the two inputs' sizes. Both images are then resized to that
	 * common size, so one index addresses the same pixel in each.
	 */
	public boolean SimulateSetUp(){
		char referencia[]=null,imagenColor_or[]=null;
		w=IPin[0].tempWire.ConnComps1.w;
		h=IPin[0].tempWire.ConnComps1.h;

		if (IPin[1].tempWire.ConnComps1.w!=w){
			if (IPin[1].tempWire.ConnComps1.w<w)
				w=IPin[1].tempWire.ConnComps1.w;
		}

		if (IPin[1].tempWire.ConnComps1.h!=h){
			if (IPin[1].tempWire.ConnComps1.h<h)
				h=IPin[1].tempWire.ConnComps1.h;
		}

		if (IPin[0].tempWire.ConnComps1.tipoImagen==0){
			imagenColor_or=CopyResizeColorArray(IPin[0].tempWire.ConnComps1.imagenColor,w,h,IPin[0].tempWire.ConnComps1.w,IPin[0].tempWire.ConnComps1.h);
		}
		else {
			imagenColor_or=CopyResizeBNtoColorArray(IPin[0].tempWire.ConnComps1.imagenBN,w,h,IPin[0].tempWire.ConnComps1.w,IPin[0].tempWire.ConnComps1.h);
		}

		if (IPin[1].tempWire.ConnComps1.tipoImagen==0){
			referencia=CopyResizeColorArray(IPin[1].tempWire.ConnComps1.imagenColor,w,h,IPin[1].tempWire.ConnComps1.w,IPin[1].tempWire.ConnComps1.h);
		}
		else {
			referencia=CopyResizeBNtoColorArray(IPin[1].tempWire.ConnComps1.imagenBN,w,h,IPin[1].tempWire.ConnComps1.w,IPin[1].tempWire.ConnComps1.h);
		}

		// double_param is passed by reference, so the clamping to [0,1] inside also changes the
		// stored parameters.
		imagenColor=ecualizarHistogramaPonderado(imagenColor_or,w,h,double_param,choice_activo[0],referencia);

		return true;
	}

	public void ValorInicialParametros(){
		// elijo el menu
		choice_param=1;

		// Numero de choices
		choice_elem=2;

		// numero de elementos de cada choice menu
		choice_elem_cada_menu=new int[choice_param];
		choice_elem_cada_menu[0]=2;

		// etiquetas de los elementos del Menu 1
		choice_id=new String[choice_elem];
		choice_id[0]="Sin referencia";
		choice_id[1]="Con referencia";

		// cual es el elemento activo por defecto
		choice_activo=new int[choice_param];
		choice_activo[0]=SI_REFERENCIA;

		// parametros reales entre 0 y 1
		double_param=new double[NUM_COLOR];
		double_param[0]=0.5;
		double_param[1]=0.5;
		double_param[2]=0.5;

		// y sus etiquetas
		double_id=new String[NUM_COLOR];
		double_id[0]="Factor R";
		double_id[1]="Factor G";
		double_id[2]="Factor B";
	}

	//*******************************************************************
	// Funcion de Ecualizacion de Histograma pero ponderada por un factor
	// La imagen esta en COLOR, simplemente hay que procesar cada color por separado
	//*******************************************************************

	protected char[] ecualizarHistogramaPonderado(char[] imgOr, int xIm, int yIm, double[] factor, int activo, char[] referencia){
		int[] histog = new int[NIVELES_GRIS];
		int[] histogAcum = new int[NIVELES_GRIS];
		int[] mapaNiv = new int[NIVELES_GRIS];
		char[] imgDest = new char[xIm*yIm*3];
		int imgPixIni;

		for(int k=0; k<NUM_COLOR;k++){
			for(int i=0;i<NIVELES_GRIS;i++)
		 			{
					histog[i] = 0;
					histogAcum[i] = 0;
		 			}
		 	int cont = 0;
			// A BORDE-pixel frame (5) is left out of the histogram. With a reference, only pixels
			// whose reference channel is at least 0x80 are counted.
			for( int i = BORDE; i<(yIm-BORDE);i++){
				imgPixIni = i*xIm;
				for( int j = BORDE; j<(xIm-BORDE);j++){
					if((activo!=SI_REFERENCIA)||(referencia[(imgPixIni+j)*3+k]>=0x80)){
						(histog[(int)imgOr[(imgPixIni + j)*3+k]])++;
						cont++;
					}	 
				}
			}
			 //Voy a calcular el valor acumulado de cada
		 	//nivel de gris en el histograma
			histogAcum[0] =  histog[0];
			for(int i=1; i<NIVELES_GRIS;i++){
		 			histogAcum[i] =  histogAcum[i-1] + histog[i] ;
			}
			// A cada nivel del mapa de acumulados le asigno el nivel
			// destino 

			float inc=cont/(float)NIVELES_GRIS;
			int m=0;
			for (int i=0;i<NIVELES_GRIS;){
				if (histogAcum[i]>(int)(inc*m)){
					m++;
				}
				else {
					if (m<(NIVELES_GRIS-1))
						mapaNiv[i++]=m;
					else 
						mapaNiv[i++]=NIVELES_GRIS-1;
				}
			}
			if (factor[k]<0) factor[k]=0;
			if (factor[k]>1) factor[k]=1;
			// Blends identity with equalisation. With factor 0.5, level 100 equalised to 200
			// becomes 150. Factor 0 keeps the image and factor 1 fully equalises it.
			for (int i=0;i<NIVELES_GRIS;i++) 
				mapaNiv[i]=i+(int)(float)(factor[k]*(float)(mapaNiv[i]-i));
			
			//Reemplazo en la imagen destino el valor original de cada 
			// pixel con el nivel de gris que le corresponde por el mapa de niveles
			for( int i = 0; i<yIm;i++){
				imgPixIni=i*xIm;
				for(int j = 0; j<xIm;j++){
					// With a reference, pixels whose reference channel is below 0x80 are output as
					// 0, including the border frame.
					if ((activo==SI_REFERENCIA)&&(referencia[(imgPixIni+j)*3+k]<0x80))
						imgDest[(imgPixIni+j)*3+k]=0;
					else
						imgDest[(imgPixIni+j)*3+k] = (char)(mapaNiv[(int)imgOr[(imgPixIni+j)*3+k]]);
				}
		 		}
		 	}
		 	
		return imgDest;
	}

	/**
	 * Expects the choice index followed by the three factors, all as Double, matching
	 * saveAlgorithmValues. Any other size is ignored.
	 */
	public void readAlgorithmValues(Vector paramsV){
		if (paramsV.size()==1+double_param.length) {
			choice_activo[0]=((Double)paramsV.elementAt(0)).intValue();
			for (int j=0;j<double_param.length;j++)
				double_param[j]=((Double)paramsV.elementAt(j+1)).doubleValue();
		}

	}

	public String saveAlgorithmValues(){
		StringBuffer buffer=new StringBuffer();
		buffer.append(new StringBuffer(" param ").append(choice_activo[0]).append(" ").append(double_param[0]).append(" ").append(double_param[1]).append(" ").append(double_param[2]).append("\n").toString());
		return buffer.toString();
	}

}
