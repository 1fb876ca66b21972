import java.util.Vector;

/**
 * Converts RGB to luminance Y plus two of the colour differences R-Y, G-Y and B-Y, chosen by the
 * single choice.
 */
class RGBaCY extends IPAlgorithm
{
  
  public RGBaCY(IPAlgorithm algoritmoOriginal,int x,int y)
  {	super(algoritmoOriginal,x,y);
  }

  /**
   * Constructor de RGBaCY usado por Filtro
   *
   * @param algoritmo Vector de Pins que representa las estructuras gráficas
   * @param x,y Posicion del filtro
   * @param titere
   */

  public RGBaCY(Pin grid[][],int x,int y,Titere titere)
  {
     super(titere,x,y,8,6,2,0,4,5,1,1);

     setName("RGBaCY");

     // Creamos Pins de entrada
     CreaPinsEntrada(1);

     // Creamos Pin de salida
     CreaPinSalida();

     //Generamos imagen de color
     DefineTipoImagen(0);

     //Inicializamos el valor de los parametros
     ValorInicialParametros();

     RegisterPins(grid,x,y);
  }

  public IPAlgorithm Copy(int x,int y)
  {  return new RGBaCY(this,x,y);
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

      //Realizamos la conversion RGB a CY
      imagenColor=convertRGBtoCY(RGBimagen,w,h,choice_activo[0]);

      return true;
  }

  public void ValorInicialParametros()
  {
        //Choice de los parametros
        // (solo hay uno en este algoritmo)
        choice_param = 1;
        choice_elem = 3;
        choice_elem_cada_menu = new int[choice_param];
        choice_elem_cada_menu[0] = 3;
        choice_id = new String[choice_elem];

        choice_id[0] = "Componentes Y R-Y G-Y";
        choice_id[1] = "Componentes Y R-Y B-Y";
        choice_id[2] = "Componentes Y G-Y B-Y";

        choice_activo = new int[choice_param];
        // The default index 1 selects R-Y and B-Y.
        choice_activo[0] = 1;
  }

  protected char[] convertRGBtoCY(char[] imagenRGB,int w, int h, int opcion)
  {  char[] imagenCY=new char[3*w*h];	//image CY [LUMINANCIA CR-Y CG-Y CB-Y]
     float[] RGB=new float[3];
     float[] CY = new float[4];

     //Recorremos la imagen
     for(int i=0;i<h;i++)
     {  for(int j=0; j<w; j++)
	{  //Obtengo de la imagen RGB, los componentes R,G y B
	   char R=imagenRGB[i*3*w+j*3];
	   char G=imagenRGB[i*3*w+j*3+1];
	   char B=imagenRGB[i*3*w+j*3+2];

	   //Achuchamos, para poder pasarlo a la función
	   RGB[0]=R;
	   RGB[1]=G;
	   RGB[2]=B;

	   //Convertimos RGB a CY
	   CY = convierteRGBaCY(RGB);

	   //Redondeamos; las crominancias se reducen a la mitad
	   CY[0] = Math.round(CY[0]);
	   // Halving keeps each difference within a signed byte: R-Y spans about ±179 and becomes ±89,
	   // and B-Y spans about ±226 and becomes ±113.
	   CY[1] = Math.round((CY[1]/2.0));
	   CY[2] = Math.round((CY[2]/2.0));
	   CY[3] = Math.round((CY[3]/2.0));

	   // Negative values are stored as their two's-complement byte, e.g. -10 becomes 246, because
	   // char cannot hold a sign.
	   if(CY[1]<0) CY[1]= 256+CY[1];
	   if(CY[2]<0) CY[2]= 256+CY[2];
	   if(CY[3]<0) CY[3]= 256+CY[3];

	   //Empezamos copianto
	   //luminancia siempre
	   imagenCY[i*3*w+j*3]=(char)((int)CY[0]);
	   //La croma var. con la eleccion q hiciste
	   if(opcion == 0)          // R-Y G-Y
	   {  //componente a -> CRY
	      imagenCY[i*3*w+j*3+1]=(char)Math.round(CY[1]);
	      //componente b -> CGY
	      imagenCY[i*3*w+j*3+2]=(char)Math.round(CY[2]);
	   }
	   // An opcion outside 0..2 leaves both chroma slots at 0.
	   if(opcion == 1)   // R-Y B-Y
	   {  //componente a -> CRY
	      imagenCY[i*3*w+j*3+1]=(char)Math.round(CY[1]);
	      //componente b -> CBY
	      imagenCY[i*3*w+j*3+2]=(char)Math.round(CY[3]);
	   }
	   if(opcion == 2)   // G-Y B-Y
	   {  //componente a -> CGY
	      imagenCY[i*3*w+j*3+1]=(char)Math.round(CY[2]);
	      //componente b -> CBY
	      imagenCY[i*3*w+j*3+2]=(char)Math.round(CY[3]);
	   }
	}
      }
      return imagenCY;
  }


  protected float[] convierteRGBaCY(float[] RGB)
  //metodo que convierte una terna RGB en los valores CY [Y R-Y G-Y B-Y]
  {  float[]  CY= new float[4];

      // The Y weights add up to 1, so Y stays in 0..255. The other three are each channel minus Y;
      // e.g. pure red 255 gives Y about 76 and R-Y about 179.
      CY[0] = (float) ((0.299*RGB[0]) +(0.587*RGB[1])+(0.114*RGB[2]));
      CY[1]= (float) ((0.701* RGB[0]) -(0.587*RGB[1]) - (0.114*RGB[2]) );
      CY[2]= (float) ((-0.299* RGB[0]) +(0.413*RGB[1])- (0.114*RGB[2]) );
      CY[3]= (float) ((-0.299* RGB[0]) -(0.587*RGB[1])+ (0.886*RGB[2]) );

  return CY;
  }


  public void readAlgorithmValues(Vector ElementosVector)
  {  //El vector solo tiene un elemento
     //Es el valor de activacion del Choice
     if(ElementosVector.size()==1)
     {  Double aux = (Double)ElementosVector.elementAt(0);
	choice_activo[0]=aux.intValue();
     }
  }

  public String saveAlgorithmValues()
  {  //Guardamos seleccion en choice
     StringBuffer salida = new StringBuffer();
     salida.append(new StringBuffer(" param ")
	.append(choice_activo[0])
	.append("\n").toString());
     return salida.toString();
  }

}
