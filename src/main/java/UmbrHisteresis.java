import java.util.Vector;

/**
 * Hysteresis thresholding: values below the lower threshold are dropped, values above the upper
 * one are kept, and values in between are decided by their 4 neighbours.
 */
class UmbrHisteresis extends IPAlgorithm
{

 public UmbrHisteresis(IPAlgorithm algoritmo, int desplazaX, int desplazaY)
   { super(algoritmo,desplazaX,desplazaY);
   }

 public UmbrHisteresis(Pin MasterPin[][],int posX,int posY, Titere Applet)
   { super(Applet,posX,posY,8,6,2,0,4,5,1,1);
     setName("UmbrHisteresis");
     CreaPinsEntrada(1);
     CreaPinSalida();
     DefineTipoImagen(1);
     ValorInicialParametros();
     RegisterPins(MasterPin,posX,posY);
   }

 public IPAlgorithm Copy(int desplazaX, int desplazaY)
   { return new UmbrHisteresis(this,desplazaX,desplazaY);
   }

 public boolean SimulateSetUp()
   { char[] ImagenEntrada;
     int U1,U2;
     U1 = int_param[0];
     U2 = int_param[1];
     w = IPin[0].tempWire.ConnComps1.w;
     h = IPin[0].tempWire.ConnComps1.h;
     if(IPin[0].tempWire.ConnComps1.tipoImagen == 0) //imagen color
       { ImagenEntrada = ConvertBNArray(IPin[0].tempWire.ConnComps1.imagenColor,w,h);
       }
     else
       { ImagenEntrada = CopyBNArray(IPin[0].tempWire.ConnComps1.imagenBN,w,h);
       }
     imagenBN = calculaValorUmbralHisteresis(ImagenEntrada,U1,U2,w,h);
     return true;
   }

 public void ValorInicialParametros()
   { //no usa los parametros double
     //no usa los parametros char
     int_param = new int[2];
     int_param[0]=100;
     int_param[1]=140;
     //no usa los parametros double de parametros id
     //no usa los parametros char de parametros id
     int_id = new String[2];
     int_id[0] = "umbral inferior";
     int_id[1] = "umbral superior";
   }

 /**
  * U1 is the lower threshold and U2 the upper. Band pixels on the image border are never visited
  * by the second pass and stay 0.
  */
 public char[] calculaValorUmbralHisteresis( char[] ImagenBW, int U1, int U2, int w, int h)
   { char[] ImagenUmbralizadaHisteresis = new char[w*h];

     int x,y;

     // Counts how many of the 4 neighbours are 255. Every entry is 0 or 255, so the sum divided by
     // 255 gives 0..4.
     int    RespTemp;


      //Se descarta lo más pequeño que U1 y lo más grande que U2
       for(y=0;y < h;y++)
        for(x=0;x<w;x++)
          { if(ImagenBW[x+y*w]<U1)
              ImagenUmbralizadaHisteresis[x+y*w] = 0;
            else if(ImagenBW[x+y*w]>U2)
              ImagenUmbralizadaHisteresis[x+y*w] = 255;
          }
        /* Las celdas neblinosas, son aquellas que están en el rango de la histéresis.
           Para resolver si esa celda es borde o no, se mira si tiene fuerte vecindad
           con otras celdas que también sean bordes (vecindad de 4 celdas). [x-1][y] y [x+1][y]
           ó [x][y-1] y [x][y+1] deben ser bordes. Entre más vecinos hay bordeando se mayor la
           probabilidad de borde. Un pixel de borde no puede tener 3 o más vecinos centrales
           que no sean bordes. */
       for(y=1;y < h-1;y++)
        for(x=1;x<w-1;x++)
          { if(ImagenBW[x+y*w]>=U1 && ImagenBW[x+y*w]<=U2)  //celdas neblinosas
              { RespTemp = (ImagenUmbralizadaHisteresis[x-1+y*w]+ImagenUmbralizadaHisteresis[x+1+y*w]+ImagenUmbralizadaHisteresis[x+(y-1)*w]+ImagenUmbralizadaHisteresis[x+(y+1)*w])/255;
                // The second pass writes in place, so the left and upper neighbours may already
                // hold this pass's result; scan order affects the output. Exactly two edge
                // neighbours count only if they are an opposite pair.
                if(RespTemp>=3)
                  { ImagenUmbralizadaHisteresis[x+y*w] = 255;
                  }
                else if(RespTemp==2)
                 { if((ImagenUmbralizadaHisteresis[x-1+y*w]==255&&ImagenUmbralizadaHisteresis[x+1+y*w]==255)||(ImagenUmbralizadaHisteresis[x+(y-1)*w] ==255&&ImagenUmbralizadaHisteresis[x+(y+1)*w] ==255))
                     ImagenUmbralizadaHisteresis[x+y*w] = 255;
                   else
                     ImagenUmbralizadaHisteresis[x+y*w] = 0;
                 }
                else
                 ImagenUmbralizadaHisteresis[x+y*w] = 0;
              }
          }


     return ImagenUmbralizadaHisteresis;
   }

    /**
     * Expects exactly two values, lower then upper; any other size is ignored.
     */
    public void readAlgorithmValues(Vector vec)
     { if(vec.size()==2)
        { int_param[0] = (int)((Double)vec.elementAt(0)).doubleValue();
          int_param[1] = (int)((Double)vec.elementAt(1)).doubleValue();
        }
     }

  public String saveAlgorithmValues()
     { StringBuffer str1 = new StringBuffer();

       str1.append(new StringBuffer(" param ").append(int_param[0]).append(" ").append(int_param[1]).append("\n").toString());
       return str1.toString();
     }


}
