/**
 * Picks one global threshold by Otsu's method from a histogram built from both inputs, and reports
 * it on the console.
 */
class Otsu extends Segmentacion
{
   public Otsu (IPAlgorithm alg, int x, int y)
   {
     super(alg, x, y);
   }

   public Otsu (Pin [][] pin_array, int x, int y, Titere p_applet)
  {
    super(p_applet, x, y, 8, 6, 2, 0, 4, 5, 2, 1);
    // registra el nombre del componente y de la clase que lo invoca (necesario para poder cargar el algoritmo)
    setName("Otsu");

    CreaPinsEntrada(2);
    CreaPinSalida();

    DefineTipoImagen(1);

    ValorInicialParametros();

    RegisterPins(pin_array, x, y); // necesario incluir esto al final del constructor

  }

  public IPAlgorithm Copy(int x, int y)
  {
    return new Otsu(this, x, y);
  }

  public boolean SimulateSetUp()
  {
    // aqui ira el algoritmo de la componente, como una sola iteracion (para la simulacion)

   // Usar los datos IPin[n].tempWire.ConnComps1. para acceder a caracter√≠sticas y datos
   // de la imagen de entrada n.
    char [] datAux4;
    // Both inputs are cut to the smaller width and height so both arrays have the same w*h size.
    w = IPin[0].tempWire.ConnComps1.w;
    h = IPin[0].tempWire.ConnComps1.h;
    if (IPin[1].tempWire.ConnComps1.w != w)
    {
      if (IPin[1].tempWire.ConnComps1.w < w)
      {
        w = IPin[1].tempWire.ConnComps1.w;
      }
    }
    if (IPin[1].tempWire.ConnComps1.h != h)
    {
      if (IPin[1].tempWire.ConnComps1.h < h)
      {
        h = IPin[1].tempWire.ConnComps1.h;
      }
    }

    char [] filmThresh;
    if (IPin[0].tempWire.ConnComps1.tipoImagen == 0) // 0 = color; 1 = BN
    {
      filmThresh = ConvertResizeBNArray(IPin[0].tempWire.ConnComps1.imagenColor,w, h,
                                          IPin [0].tempWire.ConnComps1.w, IPin[0].tempWire.ConnComps1.h);
    }
    else // imagen ya en BN
    {
      filmThresh = CopyResizeBNArray(IPin[0].tempWire.ConnComps1.imagenBN,w, h,
                                     IPin [0].tempWire.ConnComps1.w, IPin[0].tempWire.ConnComps1.h);
    }

    if (IPin[1].tempWire.ConnComps1.tipoImagen == 0) // 0 = color; 1 = BN
    {
      datAux4 = ConvertResizeBNArray(IPin[1].tempWire.ConnComps1.imagenColor,w,h,
                                          IPin[1].tempWire.ConnComps1.w, IPin[1].tempWire.ConnComps1.h);
    }
    else // imagen ya en BN
    {
      datAux4 = CopyResizeBNArray(IPin[1].tempWire.ConnComps1.imagenBN,w, h,
                                     IPin [1].tempWire.ConnComps1.w, IPin[1].tempWire.ConnComps1.h);
    }

     int indpos;
    // Choice 0 means no reference image.
    if (choice_activo[0] == 0) // sin referencia
      indpos = 0;
    else indpos = 1;

    imagenBN = hallar_umbral_Otsu(h,w,indpos,UMBRAL_REFERENCIA,filmThresh,datAux4);

	  applet.escribeConsola("================\nOtsu. ");
    applet.escribeConsola("Umbral seleccionado\n= "+umbral+ "\n================");

    return true;

  }//fin simulatesetup

  protected char[] hallar_umbral_Otsu (int numfil, int numcol, int indpos,
        char quehistog, char [] filmLevThres, char [] datAux3)
  {
     float [] p2 = new float[256]; // media acumulada
     float [] p1 = new float[256]; // probabilidad acumulada
     int[] his = hallar_histograma(numfil, numcol, indpos, quehistog,filmLevThres,datAux3);
     int hisSum = hallar_total_suma_histograma(his);
     int ii_minFilm = hallar_minimo_indice_histograma(his);
     int ii_maxFilm = hallar_maximo_indice_histograma(his);

     // With an empty histogram nothing is searched and umbral becomes 256, above every 8-bit gray
     // level.
     if (hisSum > 0)
     {
	     for(int i = 0 ; i < 256 ; i++)
	     {
          float p = (float) his[i] / hisSum;
          if (i > 0) p1[i] = p + p1[i-1];
          else p1[i] = p;
          if (i > 0) p2[i] = p2[i-1] + p * i;
          else p2[i] = p * i;
	     }
	     float mT = p2[255];
	     float max = (float) 0.0;
	     // t starts at ii_minFilm, so that level is kept if no split scores above 0. Because the
	     // comparison is strict, ties keep the lowest level. Only levels strictly below ii_maxFilm
	     // are tried.
	     int t = ii_minFilm;
	     // maximiza la varianza entre clases
	     for(int i = ii_minFilm; i < ii_maxFilm; i++)
	     {
          // Between-class variance for a split after level i. With one pixel at 10 and one at 200:
          // p1[10]=0.5, p2[10]=5, mT=105, d=47.5, s=2256.25/0.25=9025.
          float d = mT * p1[i] - p2[i];
          float s = d * d / p1[i] / (1.0f - p1[i]);
          if(s > max)
          {
              max = s;
              t = i;
          }
	     }
	     // p1[t] counts level t in the lower class, so the upper class starts at t + 1.
	     umbral = t + 1;
     }
     else umbral = 256;
     return umbralizar_imagen(numfil,numcol, filmLevThres);

  }
}
