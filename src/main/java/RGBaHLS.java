/**
 * Converts RGB to H, L and S, each scaled to 0..255 and stored in that order for every pixel.
 */
class RGBaHLS extends IPAlgorithm
{
  
  public RGBaHLS(IPAlgorithm algoritmoOriginal,int x,int y)
  {	super(algoritmoOriginal,x,y);
  }

/**
 * Constructor de RGBaHLS usado por Filtro
 *
 * @param algoritmo Vector de Pins que representa las estructuras gráficas
 * @param x,y Posicion del filtro
 * @param titere
 */

  public RGBaHLS(Pin grid[][],int x,int y,Titere titere)
  {
	super(titere,x,y,8,6,2,0,4,5,1,1);

	setName("RGBaHLS");

	// Creamos Pins de entrada
	CreaPinsEntrada(1);

	// Creamos Pin de salida
	CreaPinSalida();

        //Generamos imagen de color
        DefineTipoImagen(0);

	RegisterPins(grid,x,y);
  }

  public IPAlgorithm Copy(int x,int y)
  {	return new RGBaHLS(this,x,y);
  }

  public boolean SimulateSetUp()
  {
      char[] RGBimagen=null;

      //Pillamos el tam. del bloque al q estamos conectado
      w = IPin[0].tempWire.ConnComps1.w;
      h = IPin[0].tempWire.ConnComps1.h;

      // Si el bloque anterior me envía una imagen en color la copio, si no la paso a color
      if(IPin[0].tempWire.ConnComps1.tipoImagen==0){
	  RGBimagen=CopyColorArray(IPin[0].tempWire.ConnComps1.imagenColor,w,h);
      }
      else RGBimagen=CopyBNtoColorArray(IPin[0].tempWire.ConnComps1.imagenBN,w,h);

      //Realizamos la conversion RGB a HLS
      imagenColor=convertRGBtoHLS(RGBimagen,w,h);

      return true;
  }

  protected char[] convertRGBtoHLS(char[] imagenRGB,int w, int h)
  {  char[] imagenHLS=new char[3*w*h];
     int R,G,B;
     int min, max, sum, dif, aux, L, S;
     float H=0;

     //Recorremos la imagen
     for(int i=0;i<h;i++)
     {	for(int j=0; j<w; j++)
	{   R=imagenRGB[i*3*w+j*3];
	    G=imagenRGB[i*3*w+j*3+1];
	    B=imagenRGB[i*3*w+j*3+2];
	    max=R>G?R:G;
	    max=B>max?B:max;
	    min=R<G?R:G;
	    min=B<min?B:min;
 	    sum=max+min;
 	    dif=max-min;
	    L=(max+min)/2;
	    // E.g. max 200 and min 50 give L 125, sum 250, dif 150 and S = round(255*150/250) = 153.
	    // When L is 128 or more the divisor is 510-sum, which is zero only for white, where dif is also zero.
	    if(sum>0)
	    {	if(L<128)
		{  S=(int)Math.round(255.0*dif/sum);
		}
	      	else  S=(int)Math.round(255.0 * dif /(510 - sum));
	    }
	    else S=0;
	    // Si no hay diferencia se conserva el tono del pixel anterior
	    if(dif>0)
	    {   if(max==R) H=(float)(60.0*(G-B)/dif);
		// When channels tie for the maximum, the later test wins: G over R, and B over both.
		if(max==G) H=(float)(120.0+60.0*(B-R)/dif);
		if(max==B) H=(float)(240.0+60.0*(R-G)/dif);
		if(H <0) H=H+360;
	    }
	    // Degrees map to 0..255; e.g. 120 gives 85.
	    aux=(int)Math.round(H*255.0/360.0);

	    imagenHLS[i*3*w+j*3]=(char)aux;
	    imagenHLS[i*3*w+j*3+1]=(char)L;
	    imagenHLS[i*3*w+j*3+2]=(char)S;

	}
     }
     return imagenHLS;
  }

}
