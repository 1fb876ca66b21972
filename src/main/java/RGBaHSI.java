/**
 * Converts RGB to H, S and I, each in 0..255, interleaved per pixel.
 */
class RGBaHSI extends IPAlgorithm
{
  
  public RGBaHSI(IPAlgorithm algoritmoOriginal,int x,int y)
  {	super(algoritmoOriginal,x,y);
  }

	/**
	 * Constructor de RGBaHSI usado por Filtro
	 *
	 * @param algoritmo Vector de Pins que representa las estructuras gráficas
	 * @param x,y Posicion del filtro
	 * @param titere
	 */

  
  public RGBaHSI(Pin grid[][],int x,int y,Titere titere)
  {
	super(titere,x,y,8,6,2,0,4,5,1,1);

	setName("RGBaHSI");

	// Creamos Pins de entrada
	CreaPinsEntrada(1);

	// Creamos Pin de salida
	CreaPinSalida();

	//Generamos imagen de color
	DefineTipoImagen(0);

	RegisterPins(grid,x,y);
  }

  public IPAlgorithm Copy(int x,int y)
  {	return new RGBaHSI(this,x,y);
  }

  public boolean SimulateSetUp()
  {  
	  char[] RGBimage=null;

	  //Pillamos el tam. del bloque al q estamos conectado
	    w = IPin[0].tempWire.ConnComps1.w;
	    h = IPin[0].tempWire.ConnComps1.h;

	    // Si el bloque anterior me envía una imagen en color la copio, si no la paso a color
	    if(IPin[0].tempWire.ConnComps1.tipoImagen==0){
		RGBimage=CopyColorArray(IPin[0].tempWire.ConnComps1.imagenColor,w,h);
	    }
	    else RGBimage=CopyBNtoColorArray(IPin[0].tempWire.ConnComps1.imagenBN,w,h);

	    //Realizamos la conversion RGB a HSI
	    imagenColor= convertRGBtoHSI(RGBimage,w,h);
	    
	    return true;
  }

	static final float UN_TERCIO= 1.0F/3.0F;

	protected char[] convertRGBtoHSI(char[] RGBimage, int w, int h){
    	    char[] HSIimage = new char[w*h*3];           // imagen HSI
            int posicion=0;                                 //para moverme entre los bloques de imagenRgb

            int R=0,G=0,B=0;        //Valor del Rojo, Verde y Azul
            float H=0,r,g,b, S=1,I1=0, I, num; 

            for(int i=0;i<h;i++) //Ordenada de la imagen
               for(int j=0;j<w;j++)
            {   

                posicion=i*(3*w)+j*3;
                R=RGBimage[posicion];
                G=RGBimage[1+posicion];
                B=RGBimage[2+posicion];

                ////Transformamos RGB a HSI
                ///Calculamos I (intensity)
                ///Calculamos S (Saturation)
                ///Calculamos H (Hue)
                if((R+G+B)!=0)
                { //aseguramos que no hay divisiones por cero
                   // La normalizamos
                    r=(float)(R*(1.0/(R+G+B)));
                    // r, g and b are chromaticities that sum to 1; black gives all zero.
                    g=(float)(G*(1.0/(R+G+B)));
                    b=(float)(B*(1.0/(R+G+B)));
                }
                else                    //si la suma es 0
                {  r=0;g=0;b=0;
                }

                // Calculamos I (intensity)
                I=Math.round((R+G+B)/3.0);

                // Calculamos S (Saturation)
         	if ((R<=G)&&(R<=B)) S =  Math.round(255*(1 - 3*r));
		else if ((G<=R)&&(G<=B)) S =  Math.round(255*(1 - 3*g));
                else S = Math.round(255*(1 - 3*b));
                //aseguramos que S no puede ser un numero negativo
                // .. ponemos 0
                if(S<0)  S=0;

                //Calculamos H (Hue)
		// vamos a usar 1/3=UN_TERCIO
		// ---------------------------------  H  -------------------------------
		num = 0.6666667F*(r-UN_TERCIO) - UN_TERCIO*(b-UN_TERCIO) - UN_TERCIO*(g-UN_TERCIO);
		// I1 is zero only when R, G and B are equal and not all zero. Black still gets a hue: num
		// is 0, so H = round(acos(0)*40.58) = 64.
		I1 = (float) Math.sqrt(0.6666667F*((r-UN_TERCIO)*(r-UN_TERCIO)+(b-UN_TERCIO)*(b-UN_TERCIO)+(g-UN_TERCIO)*(g-UN_TERCIO)));
		if (I1!=0) 
		{
		    I1 = (float) ((double) num / I1);
		    // The clamp keeps the argument of acos in its domain despite float rounding.
		    if (I1 > 1)  I1 = 1;
		    else         // si I1<-1 ... si -1<=I1<=1 ....
		       if (I1 < -1) 
		          I1 = -1;

		    // 40.58451048843331 = 255/(2*PI): pasamos el angulo a 0:255
		    H = (int) Math.round(Math.acos(I1) * 40.58451048843331);

                    // acos covers only half the circle, so B>G mirrors the angle; pure green gives
                    // 85 and pure blue gives 255-85 = 170.
                    if (B>G)
		        H = 255 - H;
		}
		else H= 0;

                //Voy metiendo en la nueva imagen
                HSIimage[i*3*w+j*3]=(char)H;   
                // S is 255*(1-3*min chromaticity): grey gives 0, while pure colours and black give
                // 255.
                HSIimage[i*3*w+j*3+1]=(char)S;
                HSIimage[i*3*w+j*3+2]=(char)I;

            }
            return HSIimage;
	}



}
