/*
 * Applies a global threshold. It reduces colour input on pin 0 to grayscale, then writes 255 into
 * imagenBN for each pixel at or above int_param[0] and 0 for every other pixel.
 */
import java.util.Vector;

class Umbralizacion extends IPAlgorithm
{

 public Umbralizacion(IPAlgorithm algoritmo, int desplazaX, int desplazaY)
   { super(algoritmo,desplazaX,desplazaY);
   }

 public Umbralizacion(Pin MasterPin[][],int posX,int posY, Titere Applet)
   { super(Applet,posX,posY,8,6,2,0,4,5,1,1);
     setName("Umbralizacion");
     CreaPinsEntrada(1);
     CreaPinSalida();
     DefineTipoImagen(1);
     ValorInicialParametros();
     RegisterPins(MasterPin,posX,posY);
   }

 public IPAlgorithm Copy(int desplazaX, int desplazaY)
   { return new Umbralizacion(this,desplazaX,desplazaY);
   }

 public boolean SimulateSetUp()
   { char[] ImagenEntrada;
     w = IPin[0].tempWire.ConnComps1.w;
     h = IPin[0].tempWire.ConnComps1.h;
     imagenBN = new char[w*h];
     if(IPin[0].tempWire.ConnComps1.tipoImagen == 0) //imagen color
       { ImagenEntrada = ConvertBNArray(IPin[0].tempWire.ConnComps1.imagenColor,w,h);
       }
     else
       { ImagenEntrada = CopyBNArray(IPin[0].tempWire.ConnComps1.imagenBN,w,h);
       }
     for(int y=0;y < h;y++)
      for(int x=0;x<w;x++)
        { if(ImagenEntrada[x+y*w]>=(char)int_param[0])
            { imagenBN[x+y*w] = 255;
            }
          else
            { imagenBN[x+y*w] = 0;
            }
        }
     return true;
   }

 public void ValorInicialParametros()
   { //no usa los parametros double
     //no usa los parametros char
     int_param = new int[1];
     int_param[0]=100;
     //no usa los parametros double de parametros id
     //no usa los parametros char de parametros id
     int_id = new String[1];
     int_id[0] = "umbral";
   }

    /**
     * Accepts exactly one value, truncated to int; a vector of any other size leaves the threshold
     * unchanged.
     */
    public void readAlgorithmValues(Vector vec)
     { if(vec.size()==1)
        { int_param[0] = (int)((Double)vec.elementAt(0)).doubleValue();
        }
     }

  public String saveAlgorithmValues()
     { StringBuffer str1 = new StringBuffer();

       str1.append(new StringBuffer(" param ").append(int_param[0]).append("\n").toString());
       return str1.toString();
     }

}
