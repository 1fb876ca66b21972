/**
 * Applies morf_kernel in morf_iteraciones passes on a black-and-white copy of the single input,
 * alternating an opening with a closing.
 */
class Opening extends Morfologia
{
   public Opening (IPAlgorithm alg, int x, int y)
   {
     super(alg, x, y);
   }

   public Opening (Pin [][] pin_array, int x, int y, Titere p_applet)
  {
    super(p_applet, x, y, 8, 6, 2, 0, 4, 5, 1, 1);
    // registra el nombre del componente y de la clase que lo invoca (necesario para poder cargar el algoritmo)
    ComponentName = "Opening";
    ClassName = "Opening";

    // entradas y salidas
    OPin [0] = new OutputPin (8, 3, -2, 0);

    IPin [0] = new InputPin(0,3,2,0);

    tipoImagen = 1; // 1 = B&N; 0 = color

    ValorInicialParametros();

    RegisterPins(pin_array, x, y); // necesario incluir esto al final del constructor
  }

  public IPAlgorithm Copy(int x, int y)
  {
    return new Opening(this, x, y);
  }

  public boolean SimulateSetUp()
  {
    // aqui ira el algoritmo de la componente, como una sola iteracion (para la simulacion)

   // Usar los datos IPin[n].tempWire.ConnComps1. para acceder a caracter√≠sticas y datos
   // de la imagen de entrada n.


    w = IPin[0].tempWire.ConnComps1.w;
    h = IPin[0].tempWire.ConnComps1.h;
    char [] tempArray;

    if (IPin[0].tempWire.ConnComps1.tipoImagen == 0) // 0 = color; 1 = BN
    {
      tempArray = ConvertBNArray(IPin[0].tempWire.ConnComps1.imagenColor, w, h);
    }
    else // imagen ya en BN
    {
      tempArray = CopyBNArray(IPin[0].tempWire.ConnComps1.imagenBN, w, h);
    }

    // Pass counter starting at 1. It only advances in the non-final passes, so there it always
    // equals i+1.
    int iteracion = 1;  // cantidad de veces que se aplica la operacion morfologica de ida y vuelta!

    char [] tempArray2;
    for (int i=0; i<morf_iteraciones; i++)
    {
      if (i < morf_iteraciones-1) // operaciones de apertura o cierre de particulas alternadas
      {
        // True for odd values: for 3, 2 != 1; for 4, 2 == 2. Odd passes erode then dilate, even
        // passes dilate then erode.
        if (((iteracion+1)/2)!=iteracion/2) // 1,3,5..
        {
            tempArray2 = ErodeBNImage(tempArray, w, h, morf_kernel, morf_n_filas, morf_n_columnas, morf_x_or, morf_y_or);
            System.gc();
            tempArray = DilateBNImage(tempArray2, w, h, morf_kernel, morf_n_filas, morf_n_columnas, morf_x_or, morf_y_or);
        }
        else // 2,4,6..
        {
            tempArray2 = DilateBNImage(tempArray, w, h, morf_kernel, morf_n_filas, morf_n_columnas, morf_x_or, morf_y_or);
            System.gc();
            tempArray = ErodeBNImage(tempArray2, w, h, morf_kernel, morf_n_filas, morf_n_columnas, morf_x_or, morf_y_or);
        }

      iteracion++;

      }
      else
      {
          // The last pass uses the parity of morf_iteraciones, which is its own pass number, so
          // the alternation continues: 3 passes run opening, closing, opening. Only this pass
          // writes imagenBN, so with morf_iteraciones at 0 or below the output is not assigned
          // here.
          if (((morf_iteraciones+1)/2)!=morf_iteraciones/2)
          {
              tempArray2 = ErodeBNImage(tempArray, w, h, morf_kernel, morf_n_filas, morf_n_columnas, morf_x_or, morf_y_or);
              System.gc();
              imagenBN = DilateBNImage(tempArray2, w, h, morf_kernel, morf_n_filas, morf_n_columnas, morf_x_or, morf_y_or);
          }
          else
          {
              tempArray2 = DilateBNImage(tempArray, w, h, morf_kernel, morf_n_filas, morf_n_columnas, morf_x_or, morf_y_or);
              System.gc();
              imagenBN = ErodeBNImage(tempArray2, w, h, morf_kernel, morf_n_filas, morf_n_columnas, morf_x_or, morf_y_or);
          }
      }

      System.gc();
    }


    return true;

  }//fin simulatesetup

}
