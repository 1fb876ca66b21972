import java.util.Vector;

/**
 * Segments the first input into 2 to 10 gray classes. It places thresholds on a histogram by
 * iterated k-means, then maps each class to a fixed output level.
 */
class Kmedias extends Segmentacion {

	static final int NUMERO_MAX_CLASES = 10;
	static final int NUMERO_MIN_CLASES = 2;
	static final int NUMERO_MAX_ITERACIONES= 20;
	static final int NUMERO_MIN_ITERACIONES= 2;
	static final int MAX_DIST_UMBRALES = 1;

	/**
	 * Sized for the maximum class count plus one, because entry 0 holds 0 and entry clases holds
	 * 255 as the outer bounds.
	 */
	protected int [] umbrales = new int[NUMERO_MAX_CLASES+1];
	protected int [] niveles_seg= new int[NUMERO_MAX_CLASES];


	//Cloning Constructor
	public Kmedias(IPAlgorithm alg, int my_col , int my_lin) {
		super(alg, my_col , my_lin);
	}


	//Normal Constructor
	public Kmedias(Pin[][] grid, int my_col , int my_lin, Titere applet) {
		super(applet, my_col , my_lin,8,6,2,0,4,5,2,1);
		setName("Kmedias");
		CreaPinsEntrada(2);
		CreaPinSalida();
		DefineTipoImagen(1);
		ValorInicialParametros();
		RegisterPins(grid , my_col , my_lin);
	}
 
	public IPAlgorithm Copy(int x , int y) {
		return new Kmedias(this,x , y);
	}

	public boolean SimulateSetUp()
	{
		char [] inicial,final1;
		// Both inputs are resized to the smaller width and the smaller height, so the same indices
		// can read both.
		w=IPin[0].tempWire.ConnComps1.w;
		h=IPin[0].tempWire.ConnComps1.h;
		if (IPin[1].tempWire.ConnComps1.w!=w)
			if (IPin[1].tempWire.ConnComps1.w < w)
				w=IPin[1].tempWire.ConnComps1.w;
		if (IPin[1].tempWire.ConnComps1.h!=h)
			if (IPin[1].tempWire.ConnComps1.h < h)
				h=IPin[1].tempWire.ConnComps1.h;
		//Copiamos las imagenes redimensionandose
		if (IPin[0].tempWire.ConnComps1.tipoImagen == 0)
			inicial= ConvertResizeBNArray(IPin[0].tempWire.ConnComps1.imagenColor,w,h,IPin[0].tempWire.ConnComps1.w,IPin[0].tempWire.ConnComps1.h);
		else
			inicial= CopyResizeBNArray(IPin[0].tempWire.ConnComps1.imagenBN,w,h,IPin[0].tempWire.ConnComps1.w,IPin[0].tempWire.ConnComps1.h);
		if (IPin[1].tempWire.ConnComps1.tipoImagen == 0)
			final1= ConvertResizeBNArray(IPin[1].tempWire.ConnComps1.imagenColor,w,h,IPin[1].tempWire.ConnComps1.w,IPin[1].tempWire.ConnComps1.h);
		else 
			final1= CopyResizeBNArray(IPin[1].tempWire.ConnComps1.imagenBN,w,h,IPin[1].tempWire.ConnComps1.w,IPin[1].tempWire.ConnComps1.h);
		
		int clases; 
		// Clamps to 2..10 and writes the result back into int_param[0], so the console log and the
		// saved parameters show the count actually used.
		if (int_param[0] < NUMERO_MIN_CLASES) 	
			clases = int_param[0] = NUMERO_MIN_CLASES;
		else if (int_param[0] > NUMERO_MAX_CLASES) 
			clases = int_param[0] = NUMERO_MAX_CLASES;
		else 										
			clases=int_param[0];
		
		int iteraciones=NUMERO_MAX_ITERACIONES;

		//Invocar el algoritmo de segmentacion.
		int tipo_hist;
		// Any nonzero choice selects histogram type 1, the option labelled "Con referencia".
		if (choice_activo[0]==0)
			tipo_hist=0;
		else
			tipo_hist=1;
		
		imagenBN= hallar_umbral_Kmedias(h,w,tipo_hist,UMBRAL_REFERENCIA,inicial,final1,clases,iteraciones);

		applet.escribeConsola("================\nK-medias. (K="+int_param[0]+")");
		applet.escribeConsola("Nivel de Gris Clase Fondo: 0");
		// Class 0 is not listed with a threshold, since its lower bound is always 0.
		for (int i=1;i<int_param[0];i++)
			applet.escribeConsola("Umbral "+i+" seleccionado= "+umbrales[i]+", Nivel Gris Clase "+i+" :"+niveles_seg[i]);
		applet.escribeConsola("================\n");

		return true;
	}

	//Definicin de parmetros del cuadro de dilogo de algoritmo.
	public void ValorInicialParametros() 
	{
		choice_param=1;
		choice_elem=2;
		choice_elem_cada_menu = new int[choice_param];
		choice_elem_cada_menu[0]=2;
		choice_id=new String[choice_elem];
		choice_id[0]="Sin referencia";
		choice_id[1]="Con referencia";
		choice_activo= new int[choice_param];
		choice_activo[0]=0;
		int_param=new int[1];
		int_param[0]=2;
		int_id=new String[1];
		int_id[0]="N\u00famero de Clases";
	}

	// Algoritmo de segmentacin K-Medias. Estando el histograma en la posicin
	// deseada previamente, buscamos umbrales sucesivos para ir segmentando la
	// imagen. Basado en el algoritmo de segmentacion K-Medias de clustering.

	protected char[] hallar_umbral_Kmedias(int h,int w,int tipo_hist,char modo_calc,char[] bn,char[] bn2,int clases,int iteraciones)
	{
		// The histogram may come from both images, but only bn is thresholded at the end.
		int total_suma;
		float [] p_acum=new float[256]; // Histograma acumulado < i_acum, p_acum > 
		float [] media_acum=new float[256]; // Momento de primer orden: i * Hist<i_acum,media_acum>
		float [] media= new float[clases]; // Lugar para guardar niveles medios en k-medias
		int i,j;
		int [] histograma;
		float s=0;
		float [] u_f=new float[clases]; // Lugar para umbrales reales en k-medias
	
		histograma= hallar_histograma(h,w,tipo_hist,modo_calc,bn,bn2);
		total_suma= hallar_total_suma_histograma(histograma);

		//En primer lugar buscamos cul era el valor mnimo del histograma en la regin de
		//inters y cul su mximo, para poder evaluar la probabilidad inicial de reparto.

		int minimo= hallar_minimo_indice_histograma(histograma);
		int maximo= hallar_maximo_indice_histograma(histograma);
		// An empty histogram would divide by zero below, so that case goes to the fallback branch
		// instead.
		if (total_suma > 0)
		{
			for (i=0;i<256;i++)
			{
				float prob=(float)histograma[i]/total_suma;				

				if (i>0)
					p_acum[i]=prob+p_acum[i-1];
				else
					p_acum[i]=prob;
				if (i>0)
					media_acum[i]=media_acum[i-1]+prob*i;
				else
					media_acum[i]=prob*i;
			}
			// p_acum[255] is close to 1, so s is the mean gray level. With two classes it is the
			// single starting threshold.
			s=media_acum[255];
	
			//Repartimos equitativamente en el rango de inters
			umbrales[0]=0; // En el lugar 0 se guarda el 0 para evaluar luego u[1]
			if (clases!=2)
			{
				// Uses an integer step. For example, minimo 20, maximo 220 and 4 classes give a
				// step of 50 and thresholds 70, 120 and 170.
				for (i=0;i<clases-1;i++)
					umbrales[i+1]=minimo+((maximo-minimo)/clases)*(i+1);
			}
			else
			{
				umbrales[1]=(int) (s);
			}
			umbrales[clases]=255;
              			
			//A partir de aqu aplicamos las iteraciones de las k-medias
			boolean fin=false;
			i=0;
			// Each pass recomputes the class means from the cumulative tables, then moves each
			// inner threshold to the midpoint of its neighbouring means. An empty class takes its
			// lower threshold as its mean.
			while(!fin)
			{
				// Aqu reevaluamos los niveles medios
				//
				// Primer nivel: va desde 0 hasta el primer umbral
				if (p_acum[umbrales[1]]!=0)
					media[0]=media_acum[umbrales[1]]/p_acum[umbrales[1]];
				else
					media[0]=umbrales[0];
				// Resto de niveles: va desde cada umbral hasta el siguiente
				for (j=1;j<clases;j++)
				{
					// Mean of the levels above umbrales[j] up to umbrales[j+1], taken from
					// differences of the cumulative sums.
					if ((p_acum[umbrales[j+1]]-p_acum[umbrales[j]])!=0)
						media[j]=(media_acum[umbrales[j+1]]-media_acum[umbrales[j]])/(p_acum[umbrales[j+1]]-p_acum[umbrales[j]]);
					else
						media[j]=umbrales[j];
				}
				// Aqu reevaluamos los umbrales 
				for (j=0;j<clases-1;j++)
				{
					// For example, means of 40 and 100 put the threshold at 70.
					u_f[j]=(media[j]+media[j+1])/2;
				}

				// Criterio de finalizacin: menos de iteraciones o cambios menores de 1
				i=i+1;
				fin=true;

				// Compares against the previous thresholds, so this must run before they are
				// overwritten below. The loop stops when no threshold moves by more than 1 level,
				// or after iteraciones passes.
				for (j=0;j<clases-1;j++)
					if ((Math.abs((int)u_f[j]-umbrales[j+1]))>MAX_DIST_UMBRALES)
						fin=false;
				if (i>=(iteraciones))
					fin=true;
              
				// Truncates, so 70.9 becomes 70.
				for (j=0;j<clases-1;j++)
					umbrales[j+1]=(int)(u_f[j]);
   			}
		}
		else
		{
			// With no pixels counted, every inner threshold is 255. Only pixels at 255 reach the
			// top class; all others fall into class 0.
			umbrales[0]=0;
			for (i=1;i<=clases;i++)
				umbrales[i]=255;
		}
		//Calculamos los niveles de gris de cada una de las
		//'clases' segmentaciones
		//
		for (i=0;i<clases-1;i++)
			niveles_seg[i]=(256/((clases)-1))*i;
		niveles_seg[clases-1]=255;
		
		return umbralizar_imagen_multi(h,w,bn,umbrales,niveles_seg,clases);
	}

	public void readAlgorithmValues(Vector v)
	{
		// Expects exactly the two Double values written by saveAlgorithmValues. Any other count
		// leaves the parameters unchanged.
		if (v.size()==2)
		{
			int_param[0]=((Double)v.elementAt(0)).intValue();
			if (int_param[0] > NUMERO_MAX_CLASES) int_param[0] = NUMERO_MAX_CLASES;
			if (int_param[0] < NUMERO_MIN_CLASES) int_param[0] = NUMERO_MIN_CLASES;
			
			choice_activo[0]=((Double)v.elementAt(1)).intValue();
		}
	}

	public String saveAlgorithmValues()
	{
		StringBuffer k = new StringBuffer();

		if (int_param[0] > NUMERO_MAX_CLASES) int_param[0] = NUMERO_MAX_CLASES;
		if (int_param[0] < NUMERO_MIN_CLASES) int_param[0] = NUMERO_MIN_CLASES;
		
		// Order matters: readAlgorithmValues takes the class count first and the choice second.
		k.append(" param ").append(int_param[0]).append("\n");
		k.append(" param ").append(choice_activo[0]).append("\n");
		return k.toString();
	}

	// Funcion de K-Medias.
	// Umbraliza una imagen a partir de unos umbrales y unos niveles de gris de
	// segmentacion de cada clase.
	protected char[] umbralizar_imagen_multi(int alto,int ancho,char punt_inicial[] ,int umbrales[] ,int niveles[] ,int clases)
	{ 
		// Output has the same size as the input, one gray byte per pixel.
		char[] imagen=new char[alto*ancho];
		int ancho_pixeles=ancho;
		int alto_pixeles=alto;
		int i,j,k;
		char nivel;
		
		for (i=0;i<alto_pixeles;i=i+1)
		{
			for (j=0;j<ancho_pixeles;j=j+1)
			{
				nivel=(char)punt_inicial[i*ancho+j];
				imagen[i*ancho+j]=0;
				// Cada pixel, en funcin de su nivel de gris, toma el nivel de gris
				// asignado a la clase en que est segn los umbrales
				for (k=clases-1;k>=0;k=k-1)
				{
					// Scans from the top class down, and the first threshold at or below the level
					// wins. umbrales[0] is 0, so every pixel matches some class, and
					// umbrales[clases] is never read.
					if (nivel >= (umbrales[k]))
					{
						imagen[i*ancho+j]=(char)niveles[k];
						break;
					}
				}
			}
		}
		return imagen;
	}
} // class
