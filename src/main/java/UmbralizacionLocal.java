/*
 * Applies a local adaptive threshold. For each pixel it samples the grayscale input on a coarse
 * grid around that pixel, takes the largest sample, and blends half of that value with the global
 * threshold int_param[0], weighted by the percentage in double_param[0]. The menu choice sets the
 * neighbourhood size. ValorInicialParametros sets the parameters, and readAlgorithmValues restores
 * them in the order menu, integer, double.
 */
import java.util.Vector;

class UmbralizacionLocal extends IPAlgorithm
{

 public UmbralizacionLocal(IPAlgorithm algoritmo, int desplazaX, int desplazaY)
   { super(algoritmo,desplazaX,desplazaY);
   }

 public UmbralizacionLocal(Pin MasterPin[][],int posX,int posY, Titere Applet)
   { super(Applet,posX,posY,8,6,2,0,4,5,1,1);
     setName("UmbralizacionLocal");
     CreaPinsEntrada(1);
     CreaPinSalida();
     DefineTipoImagen(1);
     ValorInicialParametros();
     RegisterPins(MasterPin,posX,posY);
   }

 public IPAlgorithm Copy(int desplazaX, int desplazaY)
   { return new UmbralizacionLocal(this,desplazaX,desplazaY);
   }

 public boolean SimulateSetUp()
   { char[] ImagenEntrada;
     char real;
     int x,y,xx,yy,maski,maskj,areaMatrix=8,FiltroUmbral;
     double percHis = 0.;
     int maximoAreaMatrix=0,minimoAreaMatrix=0,maximoPromedioParadiaMatrix=255,maximoGeneralAreaMatrix=255,valorUmbralMatrix=128,valorIniUmbralMatrix=0,valorFinUmbralMatrix=0,minimoGeneralAreaMatrix=255,minimoPromedioParadiaMatrix=128;
     w = IPin[0].tempWire.ConnComps1.w;
     h = IPin[0].tempWire.ConnComps1.h;
     imagenBN = new char[w*h];
     if(IPin[0].tempWire.ConnComps1.tipoImagen == 0) //imagen color
       { ImagenEntrada = ConvertBNArray(IPin[0].tempWire.ConnComps1.imagenColor,w,h);
       }
     else
       { ImagenEntrada = CopyBNArray(IPin[0].tempWire.ConnComps1.imagenBN,w,h);
       }

     percHis = double_param[0];
     // Menu index 0..3 maps to 16, 32, 64 or 128; any other index keeps the initial value of 8.
     if(choice_activo[0]==0)
       { areaMatrix=16;
       }
     if(choice_activo[0]==1)
       { areaMatrix=32;
       }
     if(choice_activo[0]==2)
       { areaMatrix=64;
       }
     if(choice_activo[0]==3)
       { areaMatrix=128;
       }
     FiltroUmbral = int_param[0];
     for(y=0;y < h;y++)
      for(x=0;x<w;x++)
        { //busca el maximo y el minimo del area matrix del punto [x][y]
          minimoAreaMatrix = 255;
          maximoAreaMatrix = 0;
          // The step is a quarter of the area, so offsets run from -area/2 to area/2 in five
          // steps, for example -8,-4,0,4,8 for an area of 16. That gives 25 samples, not every
          // pixel in the region.
          for(maski=-(areaMatrix/2);maski<=(areaMatrix/2);maski+=(areaMatrix/4))
           { for(maskj=-(areaMatrix/2);maskj<=(areaMatrix/2);maskj+=(areaMatrix/4))
               { yy = y+maski;
                 xx = x+maskj;
                 // Samples outside the image are skipped. The centre is always inside, so the
                 // maximum always comes from at least one pixel.
                 if(yy>=0&&xx>=0&&yy<h&&xx<w)
                   { real = ImagenEntrada[xx+yy*w];
                     if(real>maximoAreaMatrix)
                       { maximoAreaMatrix = real;
                       }
                     if(real<minimoAreaMatrix)
                       { minimoAreaMatrix = real;
                       }
                   }
               }
           }
          // T = global*p/100 + (100-p)/100*max/2, truncated. Example: global 128, p 50 and max 200
          // give 64+50=114; with p 100 the result is the plain global threshold of 128.
          valorUmbralMatrix = (int)(FiltroUmbral*percHis/100.+(100.-percHis)/100.*maximoAreaMatrix/2);
          // The comparison is strictly greater, so a pixel equal to the threshold becomes 0.
          if(ImagenEntrada[x+y*w]>valorUmbralMatrix)
            { imagenBN[x+y*w] = 255;
            }
          else
            { imagenBN[x+y*w] = 0;
            }
        }
     return true;
   }

 public void ValorInicialParametros()
   { choice_param=1;
     choice_elem=4;
     choice_elem_cada_menu = new int[choice_param];
     choice_elem_cada_menu[0] = choice_elem;
     choice_id = new String[choice_elem];
     choice_id[0] = "Region Local 16 x 16";
     choice_id[1] = "Region Local 32 x 32";
     choice_id[2] = "Region Local 64 x 64";
     choice_id[3] = "Region Local 128x128";
     choice_activo = new int[choice_param];
     choice_activo[0] = 0;
     //no usa los parametros char
     int num = 1;
     double_param = new double[num];
     double_param[0]=100;
     //no usa los parametros char de parametros id
     double_id = new String[num];
     double_id[0] = "Porcentaje (%) Umbral Global";
     int_param = new int[num];
     int_param[0]=128;
     //no usa los parametros char de parametros id
     int_id = new String[num];
     int_id[0] = "Umbral Global";
   }


    public void readAlgorithmValues(Vector vec)
     { if(vec.size()==3)
        { choice_activo[0] = (int)((Double)vec.elementAt(0)).doubleValue();
          int_param[0] = (int)((Double)vec.elementAt(1)).doubleValue();
          double_param[0] = (double)((Double)vec.elementAt(2)).doubleValue();
        }
     }

  public String saveAlgorithmValues()
     { StringBuffer str1 = new StringBuffer();

       // Values are written as menu index, global threshold and percentage, for example " param 0
       // 128 100.0", which is the order readAlgorithmValues reads them in.
       str1.append(new StringBuffer(" param ").append(choice_activo[0]).append(" ").append(int_param[0]).append(" ").append(double_param[0]).append("\n").toString());
       return str1.toString();
     }
}
