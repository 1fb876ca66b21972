import java.util.Vector;

/**
 * Multilevel Otsu. It splits the gray levels into int_param[0] classes using int_param[0]-1
 * thresholds found by exhaustive search, and maps each class to a fixed output level.
 */
class OtsuMulti extends Segmentacion
{
  static final int NUMERO_MAX_CLASES = 10;
  static final int NUMERO_MIN_CLASES = 2;
  static final int NUMERO_DEF_CLASES = 3;
  /**
   * One slot more than the maximum class count: slot 0 holds 0 and slot num_cla holds 255, which
   * bound the first and last class.
   */
  protected int [] umbrales = new int [NUMERO_MAX_CLASES+1];
  protected int [] niveles_seg = new int [NUMERO_MAX_CLASES];

   public OtsuMulti (IPAlgorithm alg, int x, int y)
   {
     super(alg, x, y);
   }

   public OtsuMulti (Pin [][] pin_array, int x, int y, Titere p_applet)
  {
    super(p_applet, x, y, 8, 6, 2, 0, 4, 5, 2, 1);
    // registra el nombre del componente y de la clase que lo invoca (necesario para poder cargar el algoritmo)
    setName("OtsuMulti");
    // defino los pin de entrada y salida

    CreaPinsEntrada( 2);
    CreaPinSalida();
    DefineTipoImagen(1);
      // inicializar valores de los parametros y elecciones

    ValorInicialParametros();

    RegisterPins(pin_array, x, y); // necesario incluir esto al final del constructor

  }

  public IPAlgorithm Copy(int x, int y)
  {
    return new OtsuMulti(this, x, y);
  }

  public boolean SimulateSetUp()
  {
    // aqui ira el algoritmo de la componente, como una sola iteracion (para la simulacion)

   // Usar los datos IPin[n].tempWire.ConnComps1. para acceder a caracter√≠sticas y datos
   // de la imagen de entrada n.
    char [] datAux4;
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

    int numClases = NUMERO_MIN_CLASES;
    // The class count is clamped to 2..10 and written back, so the console output and saved values
    // show the count actually used.
    if (int_param[0] < NUMERO_MIN_CLASES)
      {
      int_param[0] = NUMERO_MIN_CLASES;
      numClases = NUMERO_MIN_CLASES;
      }
    else if (int_param[0] > NUMERO_MAX_CLASES)
    {
      int_param[0] = NUMERO_MAX_CLASES;  // limitado a un maximo de clases
      numClases = NUMERO_MAX_CLASES;
    }
    else numClases = int_param[0];

    int indpos;
    if (choice_activo[0] == 0) // sin referencia
      indpos = 0;
    else indpos = 1;

    imagenBN = hallar_umbral_OtsuMulti(h,w,indpos,UMBRAL_REFERENCIA,filmThresh,datAux4,numClases);

	  applet.escribeConsola("================\nOtsu Multinivel. (K="+int_param[0]+")");
    applet.escribeConsola("Nivel de Gris Clase Fondo: 0");
    for (int k=1; k<int_param[0]; k++)
    {
      applet.escribeConsola("Umbral "+k+" seleccionado= "+umbrales[k]+", Nivel Gris Clase "+k+" :"+niveles_seg[k]);
    }
    applet.escribeConsola("================\n");

    return true;

  }//fin simulatesetup

  public void ValorInicialParametros()
  {
    choice_param = 1;
    choice_elem = 2;

    choice_elem_cada_menu = new int [choice_param];
    choice_elem_cada_menu[0] = 2; // Sin referencia - Con referencia

    choice_id = new String [choice_elem];
    choice_id[0] = new String("Sin referencia");
    choice_id[1] = new String("Con referencia");

    choice_activo = new int [choice_param];
    choice_activo[0] = 0; // defecto sin referencia

    int_param = new int[1];
    int_param[0] = NUMERO_DEF_CLASES; // numero de clases

    int_id = new String[1];
    int_id[0] = new String("N\u00famero de Clases");
  }

  protected char[] hallar_umbral_OtsuMulti (int numfil, int numcol, int indpos,
        char quehistog, char [] filmLevThres, char [] datAux3, int num_cla)
  {
     int fin_proceso = 0;
     int [] teta = new int[NUMERO_MAX_CLASES+1];

      float [] p2 = new float[256]; // media acumulada
      float [] p1 = new float[256]; // probabilidad acumulada
      int[] his = hallar_histograma(numfil, numcol, indpos, quehistog,filmLevThres,datAux3);
      int hisSum = hallar_total_suma_histograma(his);
      int ii_minFilm = hallar_minimo_indice_histograma(his);
      int ii_maxFilm = hallar_maximo_indice_histograma(his);

      float max=(float)0.0;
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

        // The search starts from consecutive thresholds beginning at ii_minFilm. teta holds the
        // best combination and starts equal to it, so this start is returned if nothing scores
        // above 0.
        teta[0] = 0;
        umbrales[0] = 0;
        int l =0;

        for (l=1; l<num_cla; l++)
        {
         // calculo niveles iniciales
          umbrales[l] = ii_minFilm + (l - 1);
          teta[l] = umbrales[l];
        }
	      umbrales[num_cla] = 255;
        teta[num_cla] = 255;

	      // recorre todas las combinaciones de umbrales buscando la maxima varianza entre clases
	      while (fin_proceso == 0)
	      {
          float vak = (float) 0.0;
	        // Sums m_a^2/p_a over the classes. Class k spans the levels above umbrales[k] up to
	        // umbrales[k+1], and class 0 also includes level 0. Since the overall mean is fixed,
	        // maximizing this sum maximizes the between-class variance. An empty class gives 0/0 =
	        // NaN, which makes the comparison below false, so such a combination is never kept.
	        for (int k=0; k<num_cla; k++)
	        {
            float p_a = (float) 0.0;
            float m_a = (float) 0.0;
            if (k > 0)
            {
              p_a = p1[umbrales[k+1]] - p1[umbrales[k]];
              m_a = p2[umbrales[k+1]] - p2[umbrales[k]];
            }
            else
            {
              p_a = p1[umbrales[k+1]];
              m_a = p2[umbrales[k+1]];
            }
            vak = vak + ((m_a * m_a) / p_a);
	        }
	        if (vak > max)
	        {
            max = vak;
       		  for (int gg=1; gg<num_cla; gg++) teta[gg] = umbrales[gg];
          }

	        // Advances the thresholds like an odometer. The highest one still below its limit
	        // ii_maxFilm-(num_cla-kk) grows by one; any above it that reached its limit is then
	        // reset to one above its lower neighbour. With num_cla 3 and ii_maxFilm 200, threshold
	        // 2 stops at 199 and threshold 1 at 198. The search ends once threshold 1 reaches its
	        // limit. With 2 classes this scans the same range as Otsu.
	        for (int kk=(num_cla-1); kk>0; kk--)
	        {
            if (umbrales[kk] < ii_maxFilm - (num_cla - kk))
            {
            	umbrales[kk] = umbrales[kk] + 1;
              for (int jj=kk+1; jj<num_cla; jj++) umbrales[jj] = umbrales[jj-1] + 1;
              break;
            }
            else
            {
              if (kk > 1) umbrales[kk] = umbrales[kk-1] + 2;
            	else if (kk == 1) fin_proceso = 1;
            }
         }
        }
     for (l=1; l<num_cla; l++) umbrales[l] = teta[l];
     }
     else
     {
         // With an empty histogram every threshold above slot 0 is 255.
         umbrales[0] = 0;
         for (int g=1; g<=num_cla; g++) umbrales[g] = 255;
     }
     // segmentacion de imagen
     for (int i=0; i<num_cla-1; i++)
     {
          // Output levels are evenly spaced by integer division and the top class is forced to
          // 255: 3 classes give 0, 128, 255 and 4 classes give 0, 85, 170, 255.
          niveles_seg[i] = (256/(num_cla-1))*i;
     }
     niveles_seg[num_cla-1] = 255;

     return umbralizar_imagen_multi(numfil, numcol, filmLevThres,umbrales,niveles_seg, num_cla);
  }

  public void readAlgorithmValues (Vector savedParam)
  {
    // Only a list of exactly two values is read; anything else leaves the current settings.
    // Entries are expected as Double, class count first and choice second.
    if (savedParam.size() == 2)
    {
      int_param[0] = ((Double) savedParam.elementAt(0)).intValue();
      if (int_param[0] > NUMERO_MAX_CLASES) int_param[0] = NUMERO_MAX_CLASES;
      if (int_param[0] < NUMERO_MIN_CLASES) int_param[0] = NUMERO_MIN_CLASES;
      choice_activo[0] = ((Double) savedParam.elementAt(1)).intValue();
     }
  }

  public String saveAlgorithmValues ()
  {
     StringBuffer savedParam = new StringBuffer();

     // Clamped before writing so a saved count is always in 2..10. The order matches
     // readAlgorithmValues.
     if (int_param[0] > NUMERO_MAX_CLASES) int_param[0] = NUMERO_MAX_CLASES;
     if (int_param[0] < NUMERO_MIN_CLASES) int_param[0] = NUMERO_MIN_CLASES;
     savedParam.append(" param "+int_param[0]+"\n");
     savedParam.append(" param "+choice_activo[0]+"\n");

    return savedParam.toString();
  }
/**
 * Each pixel takes the level of the highest class whose threshold it exceeds, so a value equal to
 * a threshold goes to the lower class. hallar_umbral_OtsuMulti sets umbs[0] to 0, so every pixel
 * matches at least class 0. With thresholds 0, 90, 170 and levels 0, 128, 255, a value of 100
 * becomes 128. umbs[num_cla] is not read.
 */
protected char[] umbralizar_imagen_multi (int numfil, int numcol, char [] datAux3, int [] umbs,
                                          int [] negris, int num_cla)
  {
    int numpix = numfil*numcol;
    char [] salida3 = new char [numpix];
    for (int i=0; i<numfil; i++)
    {
       for (int j=0; j<numcol; j++)
       {
        int nt = i*numcol+j;
        int vt = datAux3[nt];
        salida3[nt]= (char) 0;
        for (int k=num_cla-1; k>=0; k--)
        {
          if (vt > umbs[k] || k == 0)
          {
            char nivgr = (char) negris[k];
            salida3[nt] = nivgr;
            break;
          }
        }
      }
     }
     return salida3;
  }
}
