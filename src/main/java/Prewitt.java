import java.util.Vector;

/**
 * Prewitt edge filter on a grey copy of the input; the choice picks how the two gradient masks are
 * combined.
 */
class Prewitt extends IPAlgorithm
{
  
  public Prewitt(IPAlgorithm algoritmoOriginal,int x,int y)
  {	super(algoritmoOriginal,x,y);
  }

/**
 * Constructor de Prewitt usado por Filtro
 *
 * @param algoritmo Vector de Pins que representa las estructuras gráficas
 * @param x,y Posicion del filtro
 * @param titere
 */

  public Prewitt(Pin grid[][],int x,int y,Titere titere)
  {	super(titere,x,y,8,6,2,0,4,5,1,1);

	setName("Prewitt");

	// Creamos Pins de entrada
	CreaPinsEntrada(1);

	// Creamos Pin de salida
	CreaPinSalida();

	DefineTipoImagen(1);

	// Inicializamos el valor de los parametros
	ValorInicialParametros();

	RegisterPins(grid,x,y);
  }

  public IPAlgorithm Copy(int x,int y)
  {	return new Prewitt(this,x,y);
  }

  public boolean SimulateSetUp()
  {	double[] mask1 = null;
  	double[] mask2 = null;
	//mascara que discrimina los bordes horizontales
	//[-1 0 1 -1 0 1 -1 0 1]
 	mask1 = new double[3*3];
	mask1[0] = -1;
	mask1[1] = 0;
	mask1[2] = 1;
	mask1[3] = -1;
	mask1[4] = 0;
	mask1[5] = 1;
	mask1[6] = -1;
	mask1[7] = 0;
	mask1[8] = 1;

	//mascara que discrimina los bordes verticales
	//[-1 -1 -1 0 0 0 1 1 1]
 	mask2 = new double[3*3];
	mask2[0] = -1;
	mask2[1] = -1;
	mask2[2] = -1;
	mask2[3] = 0;
	mask2[4] = 0;
	mask2[5] = 0;
	mask2[6] = 1;
	mask2[7] = 1;
	mask2[8] = 1;

	w = IPin[0].tempWire.ConnComps1.w;
	h = IPin[0].tempWire.ConnComps1.h;
	imagenBN = new char[w*h];

	// Si imagen es a color, la paso a B/W
	// Segun lo que hubiera elegido en el Choice, la devolvere
	char[] imagen_gris = null;
	if(IPin[0].tempWire.ConnComps1.tipoImagen == 0)
		imagen_gris=ConvertBNArray(IPin[0].tempWire.ConnComps1.imagenColor,w,h);
	else imagen_gris=CopyBNArray(IPin[0].tempWire.ConnComps1.imagenBN,w,h);

	// mask2 goes in as mascara1 and mask1 as mascara2, so choice 3 returns the mask1 response and
	// choice 4 the mask2 response, matching their labels. Both masks are anchored at the centre
	// (1,1), with scale 1 and offset 0.
	imagenBN = bordesDosMascaras(imagen_gris, mask2, mask1, w, h,choice_activo[0], 3, 3, 1, 1, 1, 1, 1, 0);

	return true;
  }

  public void ValorInicialParametros()
  {	//Choice de los parametros
	//de donde finalmente se obtiene el resultado
	choice_param = 1;
	choice_elem = 5;
	choice_elem_cada_menu = new int[choice_param];
	choice_elem_cada_menu[0] = choice_elem;

	choice_id = new String[choice_elem];
	choice_id[0] = "Suma valores absolutos";
	choice_id[1] = "Raiz cuadrada de los cuadrados";
	choice_id[2] = "Maximo";
	choice_id[3] = "Componente Grad.Horizontal";
	choice_id[4] = "Componente Grad.Vertical";

	choice_activo = new int[choice_param];
	choice_activo[0] = 0;
  }

  /**
   * accionFinal 0 to 2 convolve with both masks and combine them per pixel, clamped to 0..255. Any
   * other value returns one mask's response, and values above 4 take the mascara1 branch.
   */
  public char[] bordesDosMascaras(char[] imagen, double[] mascara1, double[] mascara2, int w, int h, int accionFinal, int widthMask, int heightMask, int posY1, int posX1, int posY2, int posX2, double marcoEscalar, double marcoOffset){
    char[] newImage = new char[w*h];
    char[] imagenMask1, imagenMask2;
    char tempMax; //para fijar el maximo de ambas convoluciones

    if(accionFinal<=2){
	imagenMask1 = ConvolveBNArray(imagen,w,h,mascara1,widthMask,heightMask, posY1, posX1, marcoEscalar, marcoOffset);
	imagenMask2 = ConvolveBNArray(imagen,w,h,mascara2,widthMask,heightMask, posY2, posX2, marcoEscalar, marcoOffset);

	//Veo si la accionFinal sera la suma de las dos imagenes, o un mezcla medio raro
	if(accionFinal==0){
	    //Precaucion hay q tener en cuenta que los char en JAVA son unsigned
	    //pero los valores que tienen no tienen por q estar entre 0 y 255

	    //suma con control de valores excedidos
	    for(int i=0; i<w*h; i++){
		// char is unsigned, so Math.abs changes nothing here and v stays non-negative; e.g. 200
		// and 100 give 300, stored as 255.
		int v = Math.abs(imagenMask1[i]) + Math.abs(imagenMask2[i]);
		if(v>255) imagenMask1[i]=255;
		else if(v<0) imagenMask1[i]=0;
		else imagenMask1[i] = (char)(v);
	    }
	    return imagenMask1;
	}
	else if(accionFinal==1){
	    //raiz cuadrada de los cuadrados de la bondad del ajustes de ambas mascaras
	    for(int i=0; i<w*h; i++){
		// E.g. responses 30 and 40 give 50.
		int v = (int)Math.sqrt(Math.pow(imagenMask1[i],2)+Math.pow(imagenMask2[i],2));
		if(v>255) imagenMask1[i]=255;
		else if(v<0) imagenMask1[i]=0;
		else imagenMask1[i] = (char)(v);
	    }
	    return imagenMask1;
	}
	else{ //accionFinal == 2
	    for(int i=0; i<w*h; i++){
		// E.g. 120 and 80 keep 120.
		tempMax = imagenMask1[i]>imagenMask2[i]? imagenMask1[i] : imagenMask2[i];
		if(tempMax>255) imagenMask1[i]=255;
		else if(tempMax<0) imagenMask1[i]=0;
		else imagenMask1[i] = (char)(tempMax);
	    }
	    return imagenMask1;
	}
    }
    else{
	// Las componentes sueltas usan las dimensiones de la imagen del filtro
	if(accionFinal==3){
	   // This branch pairs mascara2 with the first anchor (posY1, posX1) and the other branch
	   // pairs mascara1 with posY2, posX2; SimulateSetUp passes (1,1) for both.
	   newImage = ConvolveBNArray(imagen, this.w, this.h, mascara2, widthMask, heightMask, posY1, posX1, marcoEscalar, marcoOffset);
	}
	else{ //accionFinal == 4
	    newImage = ConvolveBNArray(imagen, this.w, this.h, mascara1, widthMask, heightMask, posY2, posX2, marcoEscalar, marcoOffset);
	}
    }

    return newImage;
  }

  public void readAlgorithmValues(Vector ElementosVector)
  {	//El vector solo tiene un elemento
	// elem(0) = choice->(getSelectedItem())
	if(ElementosVector.size()==1)
	{	Double aux = (Double)ElementosVector.elementAt(0);
		// The index follows choice_id: 0 sum, 1 root of squares, 2 maximum, 3 and 4 single
		// components.
		choice_activo[0]=aux.intValue();
	}
  }


  public String saveAlgorithmValues()
  {	//Guardamos seleccion en choice
	StringBuffer salida = new StringBuffer();
	salida.append(new StringBuffer(" param ")
				    .append(choice_activo[0])
				    .append("\n").toString());
	return salida.toString();
  }

}
