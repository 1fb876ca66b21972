import java.util.Vector;

class Diagonal extends IPAlgorithm {
	
	public Diagonal(IPAlgorithm inicial, int or_x,int or_y)
	{
		super(inicial,or_x,or_y);
	}
	
		
	public Diagonal(Pin [][] listapin,int or_x,int or_y,Titere applet)
	{
		super(applet,or_x,or_y,8,6,2,0,4,5,1,1);
		
		setName("Diagonal");
		
		// Creamos n pines de entrada
		CreaPinsEntrada(1);
		
		// Creamos n pines de salida
		CreaPinSalida();
		
		// Definir el tipo de imagen que devuelve  (0 color, 1 Blanco y negro)
		DefineTipoImagen(1);
		
		// valor de los parametros por defecto
		ValorInicialParametros();
		
		RegisterPins(listapin,or_x,or_y);
	}
	
	public IPAlgorithm Copy(int or_x,int or_y)
	{
		return (new Diagonal(this,or_x,or_y));
	}
	
	
	
	public boolean SimulateSetUp()
	{
		// Entries that are not set stay 0. Both masks have a zero centre and entries that sum to
		// 0, so a uniform area gives 0 before sumar is added.
		double mask1[]  = new double[9];
		mask1[0]=1;   mask1[1]=1;                    mask1[3]=1;
		mask1[5]=-1; mask1[7]=-1; mask1[8]=-1;
		double mascara1[] = mask1;

		double mask2[]  = new double[9];
		mask2[1]=1;                mask2[2]=1;       mask2[3]=-1;
		mask2[5]=1; mask2[6]=-1; mask2[7]=-1.0;
		double mascara2[] = mask2;

		// These are the fields that bordesDosMascaras reads through this.w and this.h when
		// seleccion is 3 or more.
		w = IPin[0].tempWire.ConnComps1.w;
		h = IPin[0].tempWire.ConnComps1.h;
		imagenBN = new char[w*h];
		char [] pixels;
		if (IPin[0].tempWire.ConnComps1.tipoImagen == 0)
		         pixels = ConvertBNArray(IPin[0].tempWire.ConnComps1.imagenColor,w,h);
		else
				 pixels = CopyBNArray(IPin[0].tempWire.ConnComps1.imagenBN,w,h);
			
		// Both masks are 3x3 with centre (1,1), divide by 1 and add 0. choice_activo[0] picks how
		// the two results are combined.
		imagenBN = bordesDosMascaras(pixels,mascara1,mascara2,w,h,choice_activo[0],3,3,1,1,1,1,1,0);
		
		return true;
	}
	
	// valor de los parametros por defecto
	public void ValorInicialParametros()
	{
		int num_men=1;
		
		choice_param=num_men;
		
		// numero de opciones del menu1
		choice_elem=5;
		
		// por cada menu el numero de elementos del menu
		choice_elem_cada_menu = new int[num_men];
		choice_elem_cada_menu[0]=5;
		
		choice_id = new String[choice_elem];
		choice_id[0]="Suma valores absolutos";
		choice_id[1]="Raiz cuadrada de los cuadrados";
		choice_id[2]="Maximo";
		choice_id[3]="Componente Diagonal (\\-45)";
		choice_id[4]="Componente Diagonal (/+45)";
		
		choice_activo = new int[num_men];
		choice_activo[0]=0;
	}
	
	/**
	 *
	 * Convoluciona dos mascaras
	 * seleccion =0, suma de elementos absoluto
	 * seleccion =1, raiz cuadrada de la suma de los cuadrados
	 * seleccion =2, maximo
	 * seleccion =3, primera mascara
	 * seleccion =4, segunda mascara
	 */
	public char[] bordesDosMascaras(char imagenbn[],double mascara1[],double mascara2[],int w,int h,int seleccion,int mwidth,int mheight,int cx,int cy,int cx2,int cy2,double dividir,double sumar)
	{
		// Any seleccion below 3 other than 0 or 1, negatives included, takes the default branch
		// and keeps the maximum. seleccion 3 uses mascara1 and every value above 3 uses mascara2.
		int b;
		char imagenbn1[] = new char[w*h];

		if (seleccion<3)
		{
			// Procesar el primer plano
		imagenbn1 = ConvolveBNArray(imagenbn,w,h,mascara1,mwidth,mheight,cx,cy,dividir,sumar);
		char imagenbn2[] = ConvolveBNArray(imagenbn,w,h,mascara2,mwidth,mheight,cx2,cy2,dividir,sumar);

		// Sumar las imagenes
		int valor;
		// For inputs 200 and 150, case 0 gives 350, which is clamped to 255, and case 1 gives
		// sqrt(40000+22500)=250.
		switch (seleccion)
		{
			default: for(b=0; b<w*h; b++)
						{
							if  ( imagenbn1[b] > imagenbn2[b] ) valor= imagenbn1[b];
							else valor= imagenbn2[b];
							if ( valor > 255) imagenbn1[b]=255;
							else if (valor < 0) imagenbn1[b] = 0;
							else imagenbn1[b] = (char)valor;
						}
					break;
			case 0:  for(b=0; b<w*h; b++)
						{
							valor= Math.abs(imagenbn1[b])+Math.abs(imagenbn2[b]);
							if ( valor > 255) imagenbn1[b]=255;
							else if (valor < 0) imagenbn1[b] = 0;
							else imagenbn1[b] = (char)valor;
						}
					break;
			case 1:  for(b=0; b<w*h; b++)
						{
							valor= (int)(Math.sqrt(Math.pow(imagenbn1[b],2)+Math.pow(imagenbn2[b],2)));
							if ( valor > 255) imagenbn1[b]=255;
							else if (valor < 0) imagenbn1[b] = 0;
							else imagenbn1[b] = (char)valor;
						}
					break;
		}

		} else
		{
			if (seleccion == 3) 
				imagenbn1 = ConvolveBNArray(imagenbn,this.w,this.h,mascara1,mwidth,mheight,cx,cy,dividir,sumar);
			else 
				imagenbn1 = ConvolveBNArray(imagenbn,this.w,this.h,mascara2,mwidth,mheight,cx2,cy2,dividir,sumar);
		}

		return (imagenbn1);
	}

    public void readAlgorithmValues(Vector valores)
	{
		// Expects exactly one value; any other count leaves the choice unchanged.
		if (valores.size() == 1)
		{
			choice_activo[0]=((Double)valores.elementAt(0)).intValue();
		}
	}
	
	public String saveAlgorithmValues()
	{
		StringBuffer cad = new StringBuffer();
		cad.append(" param "+choice_activo[0]+"\n");
		return cad.toString();
	}
	
}
