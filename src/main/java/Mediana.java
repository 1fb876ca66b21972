/**
 * Median filter: each output pixel is the middle value of its 3x3 neighbourhood.
 */
class Mediana extends IPAlgorithm
{
  
  public Mediana(IPAlgorithm algoritmoOriginal,int x,int y)
  {	super(algoritmoOriginal,x,y);
  }

/**
 * Constructor de Mediana usado por Filtro
 *
 * @param algoritmo Vector de Pins que representa las estructuras gráficas
 * @param x,y Posicion del filtro
 * @param titere
 */

  public Mediana(Pin grid[][],int x,int y,Titere titere)
  {	super(titere,x,y,8,6,2,0,4,5,1,1);

	setName("Mediana");

	// Creamos Pins de entrada
	CreaPinsEntrada(1);

	// Creamos Pin de salida
	CreaPinSalida();

	DefineTipoImagen(1);

	RegisterPins(grid,x,y);
  }

  private char[] CalculaMediana(char[] bn, int w, int h){
    char[] newImg=new char[w*h];
    char[] subImage=new char[3*3];
    int k;
    char aux;

    //Recorrer toda la imagen
    for(int i=1; i<h-1; i++){
	for(int j=1; j<w-1; j++){

	    //Cojo el subimg 3x3 ya convertido
	    k=0;
	    for(int i2=0; i2<3; i2++){
		for(int j2=0; j2<3; j2++){
		    subImage[k++]=bn[(i+i2-1)*w+j+j2-1];
		}
	    }

	    //Ordeno los valores hasta el del medio
	    for(int i2=0; i2<5; i2++){
		for(int j2=i2+1; j2<9; j2++){
		    if(subImage[j2]<subImage[i2]){
			aux=subImage[i2];
			subImage[i2]=subImage[j2];
			subImage[j2]=aux;
		    }
		}
	    }

	    newImg[i*w+j]=subImage[4];
	}
    }

    //Rellenamos el borde copiando el valor del extremo: primero las columnas y despues las
    //filas completas, asi las esquinas copian un valor ya calculado
    for(int i=1; i<h-1; i++){
	newImg[i*w]=newImg[i*w+1];
	newImg[i*w+w-1]=newImg[i*w+w-2];
    }
    for(int j2=0; j2<w; j2++){
	newImg[j2]=newImg[w+j2];
	newImg[(h-1)*w+j2]=newImg[(h-2)*w+j2];
    }

    return newImg;
  }


  public IPAlgorithm Copy(int x,int y)
  {	return new Mediana(this,x,y);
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

	imagenBN=CalculaMediana(imagen_grises,w,h);

	return true;
  }


}
