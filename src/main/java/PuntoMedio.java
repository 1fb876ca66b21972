/**
 * Midpoint filter: each output pixel is the mean of the darkest and the brightest value in its 3x3
 * neighbourhood.
 */
class PuntoMedio extends IPAlgorithm
{
  
  public PuntoMedio(IPAlgorithm algoritmoOriginal,int x,int y)
  {	super(algoritmoOriginal,x,y);
  }

/**
 * Constructor de PuntoMedio usado por Filtro
 *
 * @param algoritmo Vector de Pins que representa las estructuras gráficas
 * @param x,y Posicion del filtro
 * @param titere
 */

  public PuntoMedio(Pin grid[][],int x,int y,Titere titere)
  {	super(titere,x,y,8,6,2,0,4,5,1,1);

	setName("PuntoMedio");

	// Creamos Pins de entrada
	CreaPinsEntrada(1);

	// Creamos Pin de salida
	CreaPinSalida();

	DefineTipoImagen(1);

	RegisterPins(grid,x,y);
  }

  private char[] CalculaPuntoMedio(char[] bn, int w, int h){
    char[] newImg=new char[w*h];
    char[] subImage=new char[3*3];
    int k, maxGris, minGris;

    //Recorrer toda la imagen
    for(int i=1; i<h-1; i++){
	// Only interior pixels are computed here so the window stays inside the image; the one-pixel
	// frame is filled afterwards.
	for(int j=1; j<w-1; j++){

	    //Cojo el subimg 3x3 ya convertido
	    k=0;
	    for(int i2=0; i2<3; i2++){
		for(int j2=0; j2<3; j2++){
		    subImage[k++]=bn[(i+i2-1)*w+j+j2-1];
		}
	    }

	    //Selecciono los valores
	    //para realizar la operacion
	    maxGris=0;
	    minGris=255;
	    for(int i2=0; i2<9; i2++){
		if(subImage[i2]<minGris) minGris=subImage[i2];
		if(subImage[i2]>maxGris) maxGris=subImage[i2];
	    }

	    // Integer division; e.g. min 40 and max 201 give 120.
	    newImg[i*w+j]=(char)((maxGris+minGris)/2);
	}
    }

    //Rellenamos el borde copiando el valor del extremo
    int j=0;
    // Rows are filled first across the full width: the top from row 1, the bottom from row h-2. j
    // stays 0, so j+j2 is just the column.
    for(int i=0; i<1; i++){
	for(int j2=0; j2<w; j2++) newImg[i*w+j+j2]=newImg[w+j+j2];
    }

    for(int i=h-1; i<h; i++){
	for(int j2=0; j2<w; j2++) newImg[i*w+j+j2]=newImg[(h-2)*w+j+j2];
    }

    for(int i=0; i<h; i++){
	for(int j2=0; j2<1; j2++) newImg[i*w+j+j2]=newImg[i*w+1+j2];
    }

    for(int i=0; i<h; i++){
	// The right column copies column w-2.
	for(int j2=w-1; j2<w; j2++) newImg[i*w+j+j2]=newImg[i*w+w-2+j];
    }

    return newImg;
  }


  public IPAlgorithm Copy(int x,int y)
  {	return new PuntoMedio(this,x,y);
  }

  public boolean SimulateSetUp()
  {
	w = IPin[0].tempWire.ConnComps1.w;
	h =  IPin[0].tempWire.ConnComps1.h;

	//Si la imagen que viene es de color, la convertimos a grises
	char[] imagen_grises=null;
	if(IPin[0].tempWire.ConnComps1.tipoImagen == 0){
	    imagen_grises = ConvertBNArray(IPin[0].tempWire.ConnComps1.imagenColor,w,h);
	}
	else{
	    imagen_grises = CopyBNArray(IPin[0].tempWire.ConnComps1.imagenBN,w,h);
	}

	imagenBN=CalculaPuntoMedio(imagen_grises,w,h);

	for(int i=0;i<w*h;i++)
	{	if(imagenBN[i]>255) imagenBN[i]=255;
		else if(imagenBN[i]<0) imagenBN[i]=0;
	}

	return true;
  }


}
