import java.util.Vector;

/**
 * Combines three single-channel inputs into one grey image, using the mode chosen in the single
 * parameter menu.
 */
class Composicion extends IPAlgorithm //PIDE TRES IMAGENES Y ENTREGA UNA IMAGEN
{

  public Composicion(IPAlgorithm a, int xx, int yy)
    {
	super(a, xx, yy);
    }
    
  public Composicion(Pin grid[][], int xx, int yy, Titere applet)
    {
	super(applet, xx, yy, 8,6,  2,0,4,5,  3,1);
	setName("Composicion");
	CreaPinsEntrada(3);  // REPRESENTAN LOS CANALES R,G Y B DE ENTRADA
	CreaPinSalida();  // REPRESENTA LA IMAGEN COMPUESTA
	DefineTipoImagen(1); 
	ValorInicialParametros();	 
	RegisterPins(grid, xx, yy);
    }
    
  public IPAlgorithm Copy(int xx, int yy)
    {
	return new Composicion(this, xx, yy); 
    }


   public boolean SimulateSetUp()
    {
	
       w = IPin[0].tempWire.ConnComps1.w;
       h = IPin[0].tempWire.ConnComps1.h;
       // The output size is the smallest width and smallest height among the three inputs, and
       // every channel is resized to it. The != test is implied by the < test.
       if(IPin[1].tempWire.ConnComps1.w != w && IPin[1].tempWire.ConnComps1.w<w)
	   w = IPin[1].tempWire.ConnComps1.w;
       if(IPin[2].tempWire.ConnComps1.w != w && IPin[2].tempWire.ConnComps1.w<w)
	   w = IPin[2].tempWire.ConnComps1.w;
       if(IPin[1].tempWire.ConnComps1.h != h && IPin[1].tempWire.ConnComps1.h<h)
	   h = IPin[1].tempWire.ConnComps1.h;
       if(IPin[2].tempWire.ConnComps1.h != h && IPin[2].tempWire.ConnComps1.h<h)
	   h = IPin[2].tempWire.ConnComps1.h;

       imagenBN = new char[ w * h ];
	
       char canal1[];
       // A type 0 input is a colour image converted to grey; any other type is copied from
       // imagenBN. Both give w*h chars.
       if(IPin[0].tempWire.ConnComps1.tipoImagen == 0)
	   canal1 = ConvertResizeBNArray(IPin[0].tempWire.ConnComps1.imagenColor, w, h, IPin[0].tempWire.ConnComps1.w, IPin[0].tempWire.ConnComps1.h);
       else
           canal1 = CopyResizeBNArray(IPin[0].tempWire.ConnComps1.imagenBN, w, h, IPin[0].tempWire.ConnComps1.w, IPin[0].tempWire.ConnComps1.h);

       char canal2[];
       if(IPin[1].tempWire.ConnComps1.tipoImagen == 0)
	   canal2 = ConvertResizeBNArray(IPin[1].tempWire.ConnComps1.imagenColor, w, h, IPin[1].tempWire.ConnComps1.w, IPin[1].tempWire.ConnComps1.h);
       else
           canal2 = CopyResizeBNArray(IPin[1].tempWire.ConnComps1.imagenBN, w, h, IPin[1].tempWire.ConnComps1.w, IPin[1].tempWire.ConnComps1.h);

       char canal3[];
       if(IPin[2].tempWire.ConnComps1.tipoImagen == 0)
	   canal3 = ConvertResizeBNArray(IPin[2].tempWire.ConnComps1.imagenColor, w, h, IPin[2].tempWire.ConnComps1.w, IPin[2].tempWire.ConnComps1.h);
       else
           canal3 = CopyResizeBNArray(IPin[2].tempWire.ConnComps1.imagenBN, w, h, IPin[2].tempWire.ConnComps1.w, IPin[2].tempWire.ConnComps1.h);

       // choice_activo[0] is the menu index, which must line up with the MODO_ values.
       imagenBN = componeCanales(canal1, canal2, canal3, w, h, choice_activo[0]);

       return true;

    }

/*================== Componer ========================*/

 public void ValorInicialParametros()
  {
      // One menu with five entries. Their order (0 Maximo ... 4 Modulo) must match
      // MODO_MAXIMO..MODO_RAIZ_CUADRADA, because componeCanales compares the index against them.
      choice_param=1;
      choice_elem= 5;

      choice_elem_cada_menu= new int   [choice_param]; 
      choice_elem_cada_menu[0]=choice_elem;
      choice_id=new String[choice_elem]; 
     
      choice_id[0] = new String("Maximo");
      choice_id[1] = new String("Minimo");
      choice_id[2] = new String("Suma");
      choice_id[3] = new String("Promedio");
      choice_id[4] = new String("Modulo");

      choice_activo = new int[choice_param];
      choice_activo[0] = 0;
  }
	  
  int MODO_MAXIMO = 0;
  int MODO_MINIMO = 1;
  int MODO_SUMA = 2;
  int MODO_PROMEDIO = 3;
  int MODO_RAIZ_CUADRADA = 4;


  /**
   * Inputs are row-major and need at least W*H entries. A modo outside 0-4 leaves every pixel at
   * 0.
   */
  protected char[] componeCanales(char[] imagenO1, char[] imagenO2, char[] imagenO3, int W, int H, int modo )
   {
     // TOMA LOS TRES CANALES DE COLOR Y COMPONE LA IMAGEN 

     char[] imagen = new char[W * H];
     int temp = 0;
     double tempF = 0;
     int r=0, g=0, B=0;

     for( int j = 0; j < H ; j++ )
       for( int i = 0 ; i < W ; i++ )
         {
	       r = imagenO1[ j * W + i ];	 
               g = imagenO2[ j * W + i ];	 
               B = imagenO3[ j * W + i ];
               // On ties R wins over G, and G over B, which gives the same value in every case.
               if(modo==MODO_MAXIMO)     
	        // ESCOGE EL MAXIMO VALOR DENTRE LOS TRES CANALES PARA CADA PIXEL
		   {   if(r>=g && r>=B) // EL CANAL R ES EL MAYOR
                          { imagen[j*W+i] = (char) r; }
		       else if(g>=r && g>=B) // EL CANAL G ES EL MAYOR
		           { imagen[j*W+i] = (char) g; }
		       else // EL CANAL B ES EL MAYOR
			   { imagen[j*W+i] = (char) B; }
		   }

	       if(modo==MODO_MINIMO)     
		// ESCOGE EL MINIMO VALOR DENTRE LOS TRES CANALES PARA CADA PIXEL
		   {   if(r<=g && r<=B) // EL CANAL R ES EL MENOR
			   { imagen[j*W+i] = (char) r; }
		       else if(g<=r && g<=B) // EL CANAL G ES EL MENOR
			   { imagen[j*W+i] = (char) g; }
		       else   // EL CANAL B ES EL MENOR
			   { imagen[j*W+i] = (char) B; }
		   }
	     
	       if(modo==MODO_SUMA)    
                   {
		       // HALLA LA SUMA DE LOS TRES CANALES PARA CADA PIXEL
                       temp =  (r+g+B);
		       if(temp>255)
			   imagen[j*W+i] = (char) 255;
		       else if(temp<0)
			   imagen[j*W+i] = (char) 0;
		       else
			   imagen[ j * W + i ] = (char) temp;
		   }

               if(modo==MODO_PROMEDIO)    
                   {
		       // HALLA EL PROMEDIO DE LOS TRES CANALES PARA CADA PIXEL
                       temp =  (r+g+B)/3;
		       if(temp>255)
		           imagen[j*W+i] = (char) 255;
		       else if(temp<0)
			   imagen[j*W+i] = (char) 0;
		       else
		           imagen[j*W+i] = (char) temp;
		   }

               if(modo==MODO_RAIZ_CUADRADA)    
                   {
		       // HALLA LA RAIZ CUADRADA DE LA SUMA DEL CUADRADO DE LOS TRES CANALES PARA CADA PIXEL 
		       tempF = r*r + g*g + B*B;
                       temp = (int)Math.sqrt(tempF);
		       if(temp>255)
			   imagen[j*W+i] = (char) 255;
		       else if(temp<0)
			   imagen[j*W+i] = (char) 0;
		       else
			   imagen[j*W+i] = (char) temp;
		   }

	     }
      
     return imagen;
	 
   }
	
	// ORGANIZA LOS PARAMETROS DEL ALGORITMO
public void readAlgorithmValues(Vector v)
    {
	// Only a one-element vector holding a Double is read; any other size keeps the current mode.
	if(v.size()==1)  // PUEDE EXISTIR VARIOS PARAMETROS EASI VECTOR
          {
	      choice_activo[0]=((Double)v.elementAt(0)).intValue();
	  }
    }

	public String saveAlgorithmValues()  //GUARDA TODOS LOS PARAMETROS
    {
	StringBuffer ss= new StringBuffer();
	
	
	
	   // Writes " param <mode>" for readAlgorithmValues to read back.
	   ss.append(new StringBuffer(" param ").append(choice_activo[0]).append("\n").toString());
	
	 return ss.toString(); 
    }
}
