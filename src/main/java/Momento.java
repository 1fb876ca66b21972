/**
 * Moment-preserving threshold (Tsai): the two grey levels and the fraction of dark pixels that
 * keep the first three moments of the histogram give the cut, which is then applied as a
 * percentile. The histogram is built from both inputs, as in the other Segmentacion blocks.
 */
class Momento extends Segmentacion
{
   public Momento (IPAlgorithm alg, int x, int y)
   {
     super(alg, x, y);
   }

   public Momento (Pin [][] pin_array, int x, int y, Titere p_applet)
  {
    super(p_applet, x, y, 8, 6, 2, 0, 4, 5, 2, 1);
    // registra el nombre del componente y de la clase que lo invoca (necesario para poder cargar el algoritmo)
    setName("Momento");

    CreaPinsEntrada(2);
    CreaPinSalida();

    DefineTipoImagen(1);

    ValorInicialParametros();

    RegisterPins(pin_array, x, y); // necesario incluir esto al final del constructor

  }

  public IPAlgorithm Copy(int x, int y)
  {
    return new Momento(this, x, y);
  }

  public boolean SimulateSetUp()
  {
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

    applet.escribeConsola("================\nMomento. ");
    imagenBN = hallar_umbral_momento(w,h,indpos,UMBRAL_REFERENCIA,filmThresh,datAux4);

    return true;

  }//fin simulatesetup

  protected char[] hallar_umbral_momento (int w, int h, int indpos,
        char quehistog, char [] filmLevThres, char [] datAux3)
  {
     int[] his = hallar_histograma(w, h, indpos, quehistog,filmLevThres,datAux3);
     int hisSum = hallar_total_suma_histograma(his);
     double m0 = 1.0, m1 = 0.0, m2 = 0.0, m3 = 0.0;

     // With an empty histogram umbral becomes 256, above every 8-bit gray level.
     if (hisSum == 0)
     {
        umbral = NUMERO_NIVELES;
        return umbralizar_imagen(w, h, filmLevThres);
     }
     // momentos de orden 1, 2 y 3 del histograma normalizado
     for (int i = 0; i < NUMERO_NIVELES; i++)
     {
        double p = (double) his[i] / hisSum;
        m1 += i * p;
        m2 += (double) i * i * p;
        m3 += (double) i * i * i * p;
     }
     double cd = m0 * m2 - m1 * m1;
     // A single grey level has no spread: nothing reaches the upper level.
     if (cd <= 0)
     {
        umbral = NUMERO_NIVELES;
        return umbralizar_imagen(w, h, filmLevThres);
     }
     double c0 = (m1 * m3 - m2 * m2) / cd;
     double c1 = (m1 * m2 - m0 * m3) / cd;
     double raiz = Math.sqrt(Math.max(0.0, c1 * c1 - 4 * c0));
     // Los dos niveles de gris que conservan los momentos
     double z0 = (-c1 - raiz) / 2;
     double z1 = (-c1 + raiz) / 2;
     // Fraction of pixels that go to the dark level
     double p0 = (z1 - m1) / (z1 - z0);
     applet.escribeConsola("p0= "+p0+" z0= "+z0+" z1= "+z1+"\n");
     // The small margin keeps float round-off from passing over an exact cumulative value.
     return hallar_umbral_percentil(w, h, indpos, quehistog, filmLevThres, datAux3, (float)(p0 - 1e-6));
  }
}
