/*
 * Evaluates an edge image from the first input against a reference edge image from the second, and
 * writes a text report to cadenaTexto instead of an output image. SimulateSetUp crops both images
 * to the smaller size, binarizes them at 128, dilates the reference twice with a 3x3 square, and
 * then calls pixelesRuidosos, calculaDistanciaImagenes, calculaPerdidaConectividad,
 * otrasPerdidasConectividad and reduceMatrizConectividad in that order. These methods share
 * results through the counter fields and the MC and MPC arrays, so the two connectivity passes
 * must run one after the other within the same SimulateSetUp call. Percentages and the mean
 * distance are then formatted for display and as one tab-separated row.
 */
import java.text.NumberFormat;

class ComparaBordes extends IPAlgorithm {

	//Tipos de perdida de conectividad y maximo registrado
	public static final int POSIBLE_PERDIDA_CONECTIVIDAD=1;
	/**
	 * These type codes go in the third slot of each MPC entry, and the larger code wins when one
	 * pixel is recorded twice. MAXIMO_PERDIDA_CONECTIVIDAD caps the number of MPC entries.
	 */
	public static final int PERDIDA_CONECTIVIDAD=2;
	public static final int MAXIMO_PERDIDA_CONECTIVIDAD=600;


	/**
	 * These counters are filled during SimulateSetUp and read when the report is built;
	 * SimulateSetUp resets all of them at the start of each run.
	 */
	int pr 	= 0;  	//pixeles ruidosos
	int distancia = 0;
	int pixelesActivos = 0;
	int pixelesGruesos = 0;
	int pixelesUnVecino=0;
	int pixelesPerdidaConectividad=0;
	int pixelesPosiblePerdidaConectividad=0;
	int pixelesOtrasPerdidaConectividad=0;
	int totalPerdidasConectividad=0;
	int pixelesAusentes = 0;
	int pixelesSobrantes = 0;
	/**
	 * MC maps a 3x3 neighbour offset to a ring code. MPC holds (row, column, type) triples, built
	 * by calculaPerdidaConectividad and extended by otrasPerdidasConectividad.
	 */
	int MC[]=null;
	int MPC[]=null;
	


	// Constructor de copia
	public ComparaBordes (IPAlgorithm AlgorithmOriginal, int px, int py) {
		super(AlgorithmOriginal,px,py);
	}


	// Constructor que crea los pines y los registra en la matriz
	public ComparaBordes (Pin grid[][],int x,int y, Titere t) {
		// Only two input pins are created and no output pin; the result is the text shown through
		// CreateImageTitereWindow.
		super(t,x,y,8,6,2,0,4,5,2,0);
		setName("ComparaBordes");
		CreaPinsEntrada(2);
		DefineTipoImagen(1);
		ValorInicialParametros();
		RegisterPins(grid,x,y);
	}


	// Copia del algoritmo en la posicion indicada
	public IPAlgorithm Copy(int px, int py) {
		return (new ComparaBordes(this,px,py));
	}
	
	
	public void CreateImageTitereWindow() {
		textoT=new TextoFrame(this,cadenaTexto,"ComparaBordes");
	}
	
	public boolean SimulateSetUp() { 	
																									//Aplica la OPERACION al SetUp 
		char  aux1final [],aux2final [],pixelesCorrectos[],pixelesIncorrectos[];
				
		int error=0;		
		// The common size uses the smaller width and the smaller height of the two inputs. Each
		// image is then converted or copied from its own size into a grey array of that size.
		w=IPin[0].tempWire.ConnComps1.w;
		h=IPin[0].tempWire.ConnComps1.h;
		if ((IPin[1].tempWire.ConnComps1.w!=w)&&(IPin[1].tempWire.ConnComps1.w<w)) {
			w=IPin[1].tempWire.ConnComps1.w;
		}
		if ((IPin[1].tempWire.ConnComps1.h!=h)&&(IPin[1].tempWire.ConnComps1.h<h)) {
			h=IPin[1].tempWire.ConnComps1.h;
		}

		// Both masks start as all zeros and receive only 255 marks from the dilations.
		pixelesCorrectos = new char[w*h];
		pixelesIncorrectos = new char[w*h];

		//Redimensiono las imagenes a binario.
		if (IPin[0].tempWire.ConnComps1.tipoImagen==0) {
			aux1final=ConvertResizeBNArray(IPin[0].tempWire.ConnComps1.imagenColor,w,h,IPin[0].tempWire.ConnComps1.w,IPin[0].tempWire.ConnComps1.h);
		}
		else {
			aux1final=CopyResizeBNArray(IPin[0].tempWire.ConnComps1.imagenBN,w,h,IPin[0].tempWire.ConnComps1.w,IPin[0].tempWire.ConnComps1.h);
		}
		if (IPin[1].tempWire.ConnComps1.tipoImagen==0) {
			aux2final=ConvertResizeBNArray(IPin[1].tempWire.ConnComps1.imagenColor,w,h,IPin[1].tempWire.ConnComps1.w,IPin[1].tempWire.ConnComps1.h);
		}
		else {
			aux2final=CopyResizeBNArray(IPin[1].tempWire.ConnComps1.imagenBN,w,h,IPin[1].tempWire.ConnComps1.w,IPin[1].tempWire.ConnComps1.h);
		}


		//Aqui comienza la ejecucion


		pr 	= 0;  	//pixeles ruidosos
		distancia = 0;
		pixelesActivos = 0;
		pixelesGruesos = 0;
		pixelesUnVecino=0;
		pixelesPerdidaConectividad=0;
		pixelesPosiblePerdidaConectividad=0;
		pixelesOtrasPerdidaConectividad=0;
		totalPerdidasConectividad=0;

		pixelesAusentes = 0;
		pixelesSobrantes = 0;


		//Binarizamos las imagenes
		for(int i=0 ; i< h ; i++)
		{
			// Values below 128 become 0 and all others 255, so later code can test for exact
			// equality with 255.
			for(int j=0 ; j< w ; j++)
			{
				if(aux2final[i*w+j]<128)		{ aux2final[i*w+j]=(char)0;}
				else						{ aux2final[i*w+j]=(char)255;}
			}
		}
		for(int i=0 ; i< h ; i++)
		{
			for(int j=0 ; j< w ; j++)
			{
				if(aux1final[i*w+j]<128) 	{ aux1final[i*w+j]=(char)0;}
	   			else						{ aux1final[i*w+j]=(char)255;}
    		}
		}


		//Dilatamos las imagenes
		for(int i=1 ; i< h-1 ; i++)
    	for(int j=1 ; j< w-1 ; j++)
    	if(aux2final[i*w+j] == (char)255)
		for(int k=-1 ; k< 2 ; k++)
    	for(int l=-1 ; l< 2 ; l++)
    	{	pixelesCorrectos[(i+k)*w+(j+l)]=(char)255;	}

		// Together with the previous loop, this dilates the reference twice with a 3x3 square.
		// pixelesCorrectos marks pixels within one step of a reference pixel and
		// pixelesIncorrectos those within two, a 5x5 tolerance. Only centres away from the outer
		// border are spread, so reference pixels on the border add nothing.
		for(int i=1 ; i< h-1 ; i++)
		for(int j=1 ; j< w-1 ; j++)
		if(pixelesCorrectos[i*w+j] == (char)255)
   		for(int k=-1 ; k< 2 ; k++)
   		for(int l=-1 ; l< 2 ; l++)
 		{ pixelesIncorrectos[(i+k)*w+(j+l)]=(char)255;}


		//Integracion de la dilatacion en las mascaras
		char output[] = pixelesRuidosos(aux1final, pixelesIncorrectos,w,h);

		// Calcula la distancia entre la imagen a y b
		calculaDistanciaImagenes(output,aux2final,w,h);


		//Calcula las perdidas de conectividad de la mascara

		error=0;
		// Any exception from either connectivity pass, such as an index outside MPC, sets error to
		// 1. The second pass is then skipped, and the counts are cleared and left out of the
		// report.
		try {
			calculaPerdidaConectividad(output,w,h);
		}
		catch (Exception e) {
			error=1;
		}

		if (error==0) {
			try {
				otrasPerdidasConectividad(pixelesIncorrectos,output,w,h);
			}
			catch (Exception e) {
				error=1;
			}
		}

		if (error==1) { //Error en el calculo de las perdidas de conectividad
			// pixelesAusentes and pixelesSobrantes are recomputed right after this by
			// reduceMatrizConectividad from the binarized images.
			pixelesGruesos = 0;
			pixelesUnVecino=0;
			pixelesPerdidaConectividad=0;
			pixelesPosiblePerdidaConectividad=0;
			pixelesOtrasPerdidaConectividad=0;
			totalPerdidasConectividad=0;

			pixelesAusentes = 0;
			pixelesSobrantes = 0;
		}

	// Calculo de pixeles ausentes y sobrantes.
	reduceMatrizConectividad(aux1final,aux2final,w,h);

	// Texto con los resultados

		float pixelCorrectos,timp,timts,khd;

		// This is the mean distance from each kept algorithm pixel to the nearest reference pixel.
		// It uses float division, so with no kept pixels it gives NaN instead of throwing.
		khd					 	= ((float)distancia)/pixelesActivos;


		// pr+pixelesActivos equals all algorithm edge pixels, because pixelesRuidosos either
		// counts a 255 pixel as noise or keeps it. For example, 200 edge pixels with 20 surplus
		// give 100*(200-20)/200 = 90. Both percentages stay -1 when there are no edge pixels.
		pixelCorrectos = -1;
		if (pr+pixelesActivos!=0) {
			 pixelCorrectos		= (float) (100.0*(pr+pixelesActivos-pixelesSobrantes)) / (pr+pixelesActivos);
        }
	

		timp = -1;
		if (pr+pixelesActivos!=0) {
			timp = (float) (100.0*pixelesAusentes) / (pr+pixelesActivos);
		}

		
		// This is the ratio of the missing percentage to the correct percentage: timp 10 and
		// pixelCorrectos 90 give about 11.1. If pixelCorrectos is 0, the float division gives
		// infinity or NaN.
		timts=timp*100.0F/pixelCorrectos;

		cadenaTexto= new String("CARACTERISTICAS DE LA IMAGEN ANALIZADA\n======================================");
		cadenaTexto=cadenaTexto.concat("\nEVALUACION CUANTITATIVA DE LOS PIXELES DE BORDE");
		cadenaTexto=cadenaTexto.concat(new StringBuffer("\n   Porcentaje pixeles correctos = ").append(pixelCorrectos).append(" %").toString());
		cadenaTexto=cadenaTexto.concat(new StringBuffer("\n   Porcentaje pixeles incorrectos = ").append(timp).append(" %").toString());
		cadenaTexto=cadenaTexto.concat(new StringBuffer("\n   Porcentaje incorrectos/correctos = ").append(timts).append(" %").toString());
		cadenaTexto=cadenaTexto.concat("\nEVALUACION CUALITATIVA DE LOS PIXELES DE BORDE");
		cadenaTexto=cadenaTexto.concat(new StringBuffer("\n   Pixeles ruidosos = ").append(pr).toString());
		cadenaTexto=cadenaTexto.concat(new StringBuffer("\n   Pixeles activos = ").append(pixelesActivos).toString());
		if (error==0) {
			cadenaTexto=cadenaTexto.concat(new StringBuffer("\n   Pixeles gruesos = ").append(pixelesGruesos).toString());
			cadenaTexto=cadenaTexto.concat(new StringBuffer("\n   Posibles perdidas conectividad = ").append(totalPerdidasConectividad).toString());
        }
		cadenaTexto=cadenaTexto.concat(new StringBuffer("\n   Pixeles ausentes = ").append(pixelesAusentes).toString());
		cadenaTexto=cadenaTexto.concat(new StringBuffer("\n   Pixeles sobrantes = ").append(pixelesSobrantes).toString());
		cadenaTexto=cadenaTexto.concat("\n   Diferencias entre imagenes:");
		cadenaTexto=cadenaTexto.concat(new StringBuffer("\n      Algoritmo a sintetica = ").append(khd).append("\n").toString());

		String tab="\t";
		// The format follows the default locale, including its decimal separator, with at most
		// five decimals. The row always contains every column, and the connectivity columns are 0
		// after an error.
		NumberFormat nf = NumberFormat.getInstance();
		nf.setMaximumFractionDigits(5);

		
		cadenaTexto=cadenaTexto.concat("\nDatos formateados por columnas para exportar a Excel:\n========================================\n");
		cadenaTexto=cadenaTexto.concat(new StringBuffer(nf.format(pixelCorrectos)).append(tab).append(nf.format(timp)).append(tab).append(nf.format(timts)).append(tab).toString());
		cadenaTexto=cadenaTexto.concat(new StringBuffer(String.valueOf(pr)).append(tab).append(pixelesActivos).append(tab).append(pixelesGruesos).append(tab).toString());
		cadenaTexto=cadenaTexto.concat(new StringBuffer(String.valueOf(totalPerdidasConectividad)).append(tab).append(pixelesAusentes).append(tab).append(pixelesSobrantes).append(tab).toString());
		cadenaTexto=cadenaTexto.concat(new StringBuffer(nf.format(khd)).append("\n").toString());
	
		return (true);
	}


	// Buscar el pixel mas cercano de la reconstruccion del algoritmo en la referencia.
	public void calculaDistanciaImagenes (char imgWidth[],char auxC[],int ancho,int alto)
	{
	// For each 255 pixel of the first array, this grows a square of half-side eu from 0 until it
	// contains a 255 pixel of auxC, so eu is the chessboard distance to the nearest reference
	// pixel. If none exists, the search stops at max(ancho,alto)-1. Rows of auxC are indexed with
	// the field w, which equals ancho in the call from SimulateSetUp. distancia and pixelesActivos
	// only accumulate here, so SimulateSetUp must reset them first.
	int i,j;

		int distanciaMenor = 0;  //distancia mas corta
		int eu = -1;
		int boolSalir,k_menos,l_menos;
		
		
		for(i=0 ; i<alto ; i++) {
			for(j=0 ; j<ancho ; j++) {
				if(imgWidth[i*ancho+j]==(char)255)
				{
					boolSalir = 0;
					eu = -1;
					// the square grows until it finds an edge pixel or covers the whole image
					while(boolSalir==0 && eu<Math.max(ancho,alto)-1)
					{
						// If the nearest reference pixel is two columns to the right, eu 0 and 1
						// find nothing and eu 2 finds it, giving distance 2. The whole square is
						// rescanned at each step, not just its outer ring.
						eu++;
						for(k_menos=-eu ; k_menos<(eu+1) ; k_menos++) {
							for(l_menos=-eu ; l_menos<(eu+1) ; l_menos++)
							{
								if(	i+k_menos>=0 && i+k_menos<alto && j+l_menos>=0 && j+l_menos<ancho &&
									auxC[(i+k_menos)*w+(j+l_menos)]==(char)255)
								{
									boolSalir = 1;
								}
							}
						}
					}
					distanciaMenor = eu;
					distancia += distanciaMenor;
					pixelesActivos++;
				}
			}
		}
	}

	//Calcula los pixeles gruesos, la conectividad de la mascara
	public void calculaPerdidaConectividad (char mascara[],int ancho,int alto) throws Exception
	{
		// Counts the 255 neighbours of each interior 255 pixel in the mask. More than 4 neighbours
		// marks a thick pixel. Exactly one neighbour marks an end point, recorded as
		// PERDIDA_CONECTIVIDAD. Exactly two touching neighbours are recorded as
		// POSIBLE_PERDIDA_CONECTIVIDAD. MC and MPC are reallocated on every call, which drops
		// earlier entries.
		int i,j,k,l;
	
		pixelesPerdidaConectividad=0;
		pixelesGruesos=0;

			MC=new int[9];
			MPC=new int[MAXIMO_PERDIDA_CONECTIVIDAD*3];

			//Codigo de cada vecino:
			//1 2 3
			//8 0 4
			//7 6 5
			MC[0]=1;
			MC[1]=2;
			MC[2]=3;
			MC[3]=8;
			MC[4]=0;
			MC[5]=4;
			MC[6]=7;
			MC[7]=6;
			MC[8]=5;

			for(i=1 ; i< (alto-1) ; i++) {
				for(j=1 ; j< (ancho-1) ; j++) {
					if(mascara[i*ancho+j]==(char)255)
					{

						// Calculo del numero de vecinos validos
						int vecinos = 0 , vecinoAnt = 0 , vecinoPos = 0;


						for(k=-1 ; k < 2 ; k++)
						for(l=-1 ; l < 2 ; l++) {
							if(l==0 && k==0)	{}
							else if(mascara[(i+k)*ancho+(j+l)]==(char)255)
							{
								vecinos++;
						
								
								// vecinoAnt keeps the ring code of the first neighbour in scan
								// order and vecinoPos that of the last. The centre code 0 never
								// appears because the centre is skipped.
								if(vecinoAnt==0)
									{
									//el primer vecino me sirve para conocer el tipo de paso efectuado
									vecinoAnt=MC[(k+1)*3+(l+1)];
									}
								else
								{
									// ultimo vecino encontrado
									vecinoPos = MC[(k+1)*3+(l+1)];
								}
							}
						}


						if (vecinos>4) {
							pixelesGruesos++;
						}
						
						// PERDIDA DE CONECTIVIDAD
						//El punto solo tiene un vecino.
						if  ((vecinos==1)) {
							pixelesUnVecino++;
							// Once 600 entries exist the counter stops growing, and each new
							// record overwrites the last slot instead of going past the array.
							if (pixelesPerdidaConectividad<MAXIMO_PERDIDA_CONECTIVIDAD)
							{
								pixelesPerdidaConectividad++;
							}
							MPC[(pixelesPerdidaConectividad-1)*3+0]=i;
							MPC[(pixelesPerdidaConectividad-1)*3+1]=j;
							MPC[(pixelesPerdidaConectividad-1)*3+2]=PERDIDA_CONECTIVIDAD;
						}

						// POSIBLE PERDIDA DE CONECTIVIDAD (no se puede asegurar si la perdida de conectividad es correcta o incorrecta)
						//Los dos vecinos son contiguos entre si.
						if  ((vecinos==2)) {
							// Ring codes 1 to 8 run clockwise, so touching neighbours differ by 1
							// and the pair 1 and 8 gives -7. For example, above-left (1) with
							// above (2) gives -1, a possible loss, while above-left (1) with
							// below-right (5) gives -4, which is not one.
							if ((vecinoAnt-vecinoPos==1)||(vecinoAnt-vecinoPos==-1)||(vecinoAnt-vecinoPos==-7)) {
							
								pixelesPosiblePerdidaConectividad++;
								if (pixelesPerdidaConectividad<MAXIMO_PERDIDA_CONECTIVIDAD)
								{
									pixelesPerdidaConectividad++;
								}
								MPC[(pixelesPerdidaConectividad-1)*3+0]=i;
								MPC[(pixelesPerdidaConectividad-1)*3+1]=j;
								MPC[(pixelesPerdidaConectividad-1)*3+2]=POSIBLE_PERDIDA_CONECTIVIDAD;
							}
						}
					}
				}
			}
	}

	// Busca otras perdidas de conectividad en la mascara y cuenta el total de perdidas.
	public void otrasPerdidasConectividad (char mascara[], char aux1[],int ancho,int alto) throws Exception {

		// SimulateSetUp passes the twice-dilated reference as mascara and the noise-filtered
		// algorithm image as aux1. Pixels marked 255 in order are appended to MPC as
		// PERDIDA_CONECTIVIDAD, and then duplicates are merged and totalPerdidasConectividad is
		// counted. It relies on MPC and its counter from calculaPerdidaConectividad, so it must
		// run after that method.
		int i,j,k,l;

		char order[],gametto[];
		order = new char[ancho*alto];
		gametto = new char[ancho*alto];
		
		// gametto copies aux1 over the interior with 255 values set to 0. Border cells stay 0 from
		// allocation.
		for(i=1 ; i< (alto-1) ; i++) {
			for(j=1 ; j< (ancho-1) ; j++) {
				if(aux1[i*ancho+j]==(char)255) {
					gametto[i*ancho+j]=(char)0;
				}
				else gametto[i*ancho+j]=aux1[i*ancho+j];
			}
		}

		// The fields w and h bound the scan and index the centre, and they equal ancho and alto in
		// the SimulateSetUp call. For each 5x5 neighbour, order at the centre becomes 0 if that
		// neighbour is below 10, otherwise the centre value of gametto. The last neighbour
		// examined therefore decides the result.
		for(i=2 ; i< (h-2) ; i++)
		for(j=2 ; j< (w-2) ; j++)
		for(k=-2 ; k< 3 ; k++)
		for(l=-2 ; l< 3 ; l++) {
		if (((i+k)>-1)&&((i+k)<(alto+1))&&((j+l)>-1)&&((j+l)<(ancho+1))){
			if(gametto[(i+k)*ancho+(j+l)]<10) order[i*w+j]=(char)0;
    		else order[i*w+j]=gametto[i*w+j];

			}
		}

		for(i=0 ; i< alto ; i++)
		for(j=0 ; j< ancho ; j++)
		if(order[i*ancho+j] == (char)255)
		{
			pixelesOtrasPerdidaConectividad++;
			if (pixelesPerdidaConectividad<MAXIMO_PERDIDA_CONECTIVIDAD)
			{
				pixelesPerdidaConectividad++;
			}
			MPC[(pixelesPerdidaConectividad-1)*3+0]=i;
			MPC[(pixelesPerdidaConectividad-1)*3+1]=j;
			MPC[(pixelesPerdidaConectividad-1)*3+2]=PERDIDA_CONECTIVIDAD;
		}



		// When two entries share a row and column, the one with the lower type is zeroed; if the
		// types are equal, the earlier one is zeroed. Zeroed entries have type 0 and are skipped
		// by the count below, so a pixel recorded as type 1 and again as type 2 counts once.
		for(i=0 ; i<pixelesPerdidaConectividad ; i++){
			for(j=(i+1) ; j<pixelesPerdidaConectividad ; j++){
				if(MPC[i*3+0]==MPC[j*3+0] && MPC[i*3+1]==MPC[j*3+1]){
					if(MPC[i*3+2]>MPC[j*3+2]) {MPC[j*3+0]=0;	MPC[j*3+1]=0; MPC[j*3+2]=0;}
					else				  {MPC[i*3+0]=0;	MPC[i*3+1]=0; MPC[i*3+2]=0;}
				}
			}
		}
		totalPerdidasConectividad=0;
		for(k=0 ; k<pixelesPerdidaConectividad ; k++) {
			if(MPC[k*3+2]==1 || MPC[k*3+2]==2)	totalPerdidasConectividad++;
		}

	}


	//Elimina los puntos del algoritmo que no estan en la referencia dilatada

	public char[] pixelesRuidosos (char algorithm[],char correcto[],int ancho,int alto)
	{
		// Returns a new array equal to algorithm, except that each 255 pixel where correcto is 0
		// becomes 0 and adds one to pr. With correcto set to the twice-dilated reference, edge
		// pixels more than two steps from any reference pixel count as noise.
		char imagenFinal[]=new char[ancho*alto];
		int i,j;

	pr = 0;
		for(i=0 ; i< alto ; i++)
		for(j=0 ; j< ancho ; j++)
		{
			if( (algorithm[i*ancho+j]==(char)255) )
			{
				if (correcto[i*ancho+j]==(char)0)
				{
					pr++;
					imagenFinal[i*ancho+j]=(char)0;
				}
				else
				{
					imagenFinal[i*ancho+j]=algorithm[i*ancho+j];
				}
			}
			else
			{
				imagenFinal[i*ancho+j]=algorithm[i*ancho+j];
			}
		}
		return imagenFinal;
	}



	/**
	 * Compares the two binarized images pixel by pixel with no tolerance. A 255 in imgA over a 0
	 * in imgB is surplus, and the opposite is missing. imgA here is the algorithm image before
	 * noise removal.
	 */
	public void reduceMatrizConectividad(char imgA[],char imgB[],int ancho,int alto)
	{

	int i,j;
		int MPCv[] = new int[(totalPerdidasConectividad*3)];

	pixelesSobrantes = 0;
	pixelesAusentes = 0;

		// Calculamos los pixeles ausentes (pixelesAusentes) y
		// los pixeles sobrantes (pixelesSobrantes)

		for(i=0 ; i< alto ; i++){
			for(j=0 ; j< ancho ; j++) {
				if ((imgA[i*ancho+j]==(char)255)&&(imgB[i*ancho+j]==(char)0)) pixelesSobrantes++;
				if ((imgA[i*ancho+j]==(char)0)&&(imgB[i*ancho+j]==(char)255)) pixelesAusentes++;
			}
		}
	}

}
