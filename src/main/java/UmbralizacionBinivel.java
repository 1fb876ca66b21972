/*
 * Applies a band threshold. After reducing colour input to grayscale, it marks with 255 each pixel
 * inside the inclusive range int_param[0]..int_param[1] and with 0 every other pixel.
 */
import java.util.Vector;

class UmbralizacionBinivel extends IPAlgorithm
{

 public UmbralizacionBinivel(IPAlgorithm algoritmo, int desplazaX, int desplazaY)
   { super(algoritmo,desplazaX,desplazaY);
   }

 public UmbralizacionBinivel(Pin MasterPin[][],int posX,int posY, Titere Applet)
   { super(Applet,posX,posY,8,6,2,0,4,5,1,1);
     setName("UmbralizacionBinivel");
     CreaPinsEntrada(1);
     CreaPinSalida();
     DefineTipoImagen(1);
     ValorInicialParametros();
     RegisterPins(MasterPin,posX,posY);
   }

 public IPAlgorithm Copy(int desplazaX, int desplazaY)
   { return new UmbralizacionBinivel(this,desplazaX,desplazaY);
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
        { if(ImagenEntrada[x+y*w]>=(char)int_param[0] && ImagenEntrada[x+y*w]<=(char)int_param[1])
            { imagenBN[x+y*w] = 255;
            }
          else
            { imagenBN[x+y*w] = 0;
            }
        }
     return true;
   }

 public void ValorInicialParametros()
   { int num = 2;
     int_param = new int[num];
     int_param[0]=50;
     int_param[1]=150;
     int_id = new String[num];
     int_id[0] = "umbral inferior";
     int_id[1] = "umbral superior";
   }

    /**
     * Needs exactly two values with the lower bound first. This matches the order
     * saveAlgorithmValues writes, for example " param 50 150".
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
