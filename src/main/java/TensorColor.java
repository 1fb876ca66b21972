/*
 * Builds an edge-strength image from a colour input using a colour structure tensor. SimulateSetUp
 * takes the image on input pin 0 as an interleaved three-channel array. bordesDosMascarasColor
 * splits it into channels, convolves each channel with a vertical and a horizontal 3x3 kernel, and
 * combines the six responses per pixel into the tensor terms E, F and g. The menu index in
 * choice_activo[0], set up by ValorInicialParametros and restored by readAlgorithmValues, picks
 * which tensor measure becomes the 0..255 output in imagenBN.
 */
import java.util.Vector;

class TensorColor extends IPAlgorithm
{

 public TensorColor(IPAlgorithm algoritmo, int desplazaX, int desplazaY)
   { super(algoritmo,desplazaX,desplazaY);
   }

 public TensorColor(Pin MasterPin[][],int posX,int posY, Titere Applet)
   { super(Applet,posX,posY,8,6,2,0,4,5,1,1);
     setName("TensorColor");
     CreaPinsEntrada(1);
     CreaPinSalida();
     DefineTipoImagen(1);
     ValorInicialParametros();
     // Registration runs last, once the input and output pins have been created.
     RegisterPins(MasterPin,posX,posY);
   }

 public IPAlgorithm Copy(int desplazaX, int desplazaY)
   { return new TensorColor(this,desplazaX,desplazaY);
   }

 public boolean SimulateSetUp()
   { char[] ImagenColorGris;
     double bordeHorizMat[] = new double[3*3];
     double bordeVertMat[]  = new double[3*3];
     double multiplicador,divisor;
     //Kernel para detectar bordes con líneas 90 deg
     bordeVertMat[0] = 1.; bordeVertMat[1] = 2.;bordeVertMat[2] = 1.; bordeVertMat[3] = 0.; bordeVertMat[4] = 0.;bordeVertMat[5] = 0.; bordeVertMat[6] = -1.;bordeVertMat[7] = -2.; bordeVertMat[8] = -1.;
     //Kernel para detectar bordes con líneas 180 deg
     bordeHorizMat[0] = 1.; bordeHorizMat[1] = 0.;bordeHorizMat[2] = -1.; bordeHorizMat[3] = 2.; bordeHorizMat[4] = 0.;bordeHorizMat[5] = -2.; bordeHorizMat[6] = 1.;bordeHorizMat[7] = 0.; bordeHorizMat[8] = -1.;
     multiplicador = 1.;
     divisor = 0.;
     // Width and height come from the component feeding input pin 0, and the result keeps the same
     // size.
     w = IPin[0].tempWire.ConnComps1.w;
     h = IPin[0].tempWire.ConnComps1.h;
     if(IPin[0].tempWire.ConnComps1.tipoImagen == 0) //Imagen color
       { ImagenColorGris = CopyColorArray(IPin[0].tempWire.ConnComps1.imagenColor,w,h);
       }
     else //Imagen blanco y negro
       { ImagenColorGris = CopyBNtoColorArray(IPin[0].tempWire.ConnComps1.imagenBN,w,h);
       }
     // The 3x3 kernel size and unit margins match the arrays filled above, and choice_activo[0]
     // selects the output measure.
     imagenBN = bordesDosMascarasColor(ImagenColorGris,bordeVertMat,bordeHorizMat,w,h,choice_activo[0],3,3,1,1,1,1,multiplicador,divisor);
     return true;
   }

 public void ValorInicialParametros()
   { choice_param=1;
     choice_elem=4;
     choice_elem_cada_menu = new int[choice_param];
     choice_elem_cada_menu[0] = choice_elem;
     choice_id = new String[choice_elem];
     choice_id[0] = "Maximo Valor Propio";
     choice_id[1] = "Suma Valores Propios";
     choice_id[2] = "Produc. Val. Propios";
     choice_id[3] = "Argumento Vectorial";
     choice_activo = new int[choice_param];
     choice_activo[0] = 0;
   }

 /**
  * Expects ImagenColorBW to hold w*h pixels of three consecutive chars each, and returns one char
  * per pixel.
  */
 public char[] bordesDosMascarasColor( char[] ImagenColorBW,double bordeVertical[],double bordeHorizontal[],int w, int h, int salvaValor, int wb, int hb,int izmx, int derx, int topey, int boty, double multiplicador, double divisor)
   { char[] ImagenB  = new char[w*h];
     char[] ImagenG  = new char[w*h];
     char[] ImagenR  = new char[w*h];
     char[] EvBN = new char[w*h];
     char[] EvrBN;
     char[] EvgBN;
     char[] EvbBN;
     char[] EhrBN;
     char[] EhgBN;
     char[] EhbBN;
     int x,y;
     //Copia el color a 3 imagenes BN, una con cada canal de color
     for(y=0;y < h;y++)
      for(x=0;x<w;x++)
       { ImagenR[x+(y*w)] = ImagenColorBW[(3*(x+(y*w)))+0];
         ImagenG[x+(y*w)] = ImagenColorBW[(3*(x+(y*w)))+1];
         ImagenB[x+(y*w)] = ImagenColorBW[(3*(x+(y*w)))+2];
       }

     // Each channel is convolved separately with both kernels so that the tensor below can sum
     // their products across channels.
     EvrBN = ConvolveBNArray(ImagenR,w,h,bordeVertical,wb,hb,izmx,derx,multiplicador,divisor);
     EvgBN = ConvolveBNArray(ImagenG,w,h,bordeVertical,wb,hb,izmx,derx,multiplicador,divisor);
     EvbBN = ConvolveBNArray(ImagenB,w,h,bordeVertical,wb,hb,izmx,derx,multiplicador,divisor);

     EhrBN = ConvolveBNArray(ImagenR,w,h,bordeHorizontal,wb,hb,topey,boty,multiplicador,divisor);
     EhgBN = ConvolveBNArray(ImagenG,w,h,bordeHorizontal,wb,hb,topey,boty,multiplicador,divisor);
     EhbBN = ConvolveBNArray(ImagenB,w,h,bordeHorizontal,wb,hb,topey,boty,multiplicador,divisor);

     double E,F,g,sq,eigMax,eigMin,lim=255.;
     for(y=0;y<h;y++)
      for(x=0;x<w;x++)
       { E = EvrBN[x+y*w]*EvrBN[x+y*w] + EvgBN[x+y*w]*EvgBN[x+y*w] + EvbBN[x+y*w]*EvbBN[x+y*w];
         F = EvrBN[x+y*w]*EhrBN[x+y*w] + EvgBN[x+y*w]*EhgBN[x+y*w] + EvbBN[x+y*w]*EhbBN[x+y*w];
         g = EhrBN[x+y*w]*EhrBN[x+y*w] + EhgBN[x+y*w]*EhgBN[x+y*w] + EhbBN[x+y*w]*EhbBN[x+y*w];
         EvBN[x+y*w] = 0;
         //Los valores propios calculados analiticamente
         sq = Math.sqrt((E+g)*(E+g) - 4*(E*g - F*F));
         eigMax = (E+g+sq)/2;
         // Signs are dropped, and the larger magnitude is kept in eigMax.
         if(eigMax < 0) eigMax = -eigMax;
         eigMin = (E+g-sq)/2;
         if(eigMin < 0) eigMin = -eigMin;
         if(eigMax<eigMin) eigMax = eigMin;

         // Continuing the example, option 0 outputs sqrt(10), which is truncated to 3. A
         // salvaValor outside 0..3 leaves the pixel at 0.
         if(salvaValor == 0)
           { sq = Math.sqrt(eigMax);
             if(sq>lim) sq = lim;
             EvBN[x+y*w] = (char)sq;
           }
          if(salvaValor == 1)
           { sq = (E+g);  //--> suma de eigenvalues
              if(sq < 0) sq = -sq;
              sq = Math.sqrt(sq);
              if(sq>lim) sq = lim;

               EvBN[x+y*w] = (char)sq;
           }
          if(salvaValor == 2)
           { sq = E*g-F*F; //--> multiplo de los eigenvalues
              if(sq < 0) sq = -sq;
              sq = Math.sqrt(sq);
              if(sq>lim) sq = lim;

               EvBN[x+y*w] = (char)sq;
           }
        if(salvaValor == 3)
        {
         // The angle from atan2 is scaled by a fixed factor. Negative results become 0, and values
         // above 255 are clamped.
         sq = Math.atan2(2*F,(E-g))*40.58446725804337d;

           if(sq<0) sq = 0;
           if(sq>lim) sq = lim;

           EvBN[x+y*w] = (char)sq;

         }
       }
     return EvBN;
 }

    public void readAlgorithmValues(Vector vec)
    { if(vec.size()==1)
        {
          // Only a one-element vector is accepted. Its Double is truncated to an int menu index,
          // and a vector of any other size is ignored.
          choice_activo[0] = (int)((Double)vec.elementAt(0)).doubleValue();
         }
     }

  public String saveAlgorithmValues()
     { StringBuffer str1 = new StringBuffer();

       // Written as " param <index>" plus a newline, which is the single value readAlgorithmValues
       // expects.
       str1.append(new StringBuffer(" param ").append(choice_activo[0]).append("\n").toString());
       return str1.toString();
     }
}
