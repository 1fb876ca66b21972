import java.util.Vector;

//////////////////////////////////////////////////////////////
//
// Roberts - Hereda de la clase IPAlgorithm
//
//////////////////////////////////////////////////////////////

class Roberts extends IPAlgorithm {

  //////////////////////////////////////////////////////////////
  //
  // Roberts - Constructor. Se puede obtener una copia
  //				de otro algoritmo identico ya creado
  //				en otra situación.
  //
  //	Entrada:
  //		algoritmo: algoritmo a copiar
  //		x,y : situación del nuevo algoritmo.
  //
  //	Salida:
  //		Objeto Roberts
  //
  //////////////////////////////////////////////////////////////

  public Roberts(IPAlgorithm algoritmo, int x, int y) {
     super(algoritmo, x, y);
  }

  //////////////////////////////////////////////////////////////
  //
  // Roberts - Constructor.
  //
  //	Entrada:
  //		Pin: Pin situado en la entrada anterior.
  //		x,y : situación del algoritmo.
  //		t: Applet.
  //
  //	Salida:
  //		Objeto Roberts
  //
  //////////////////////////////////////////////////////////////

  public Roberts(Pin pin[][], int x, int y, Titere t) {
     super(t, x, y, 8, 6, 2, 0, 4, 5, 1, 1);

     setName("Roberts");

     CreaPinsEntrada(1);
     CreaPinSalida();
     DefineTipoImagen(Titere.BLANCONEGRO);

     ValorInicialParametros();   // Fija valores iniciales para los parametros

     RegisterPins(pin, x, y);

  }

  //////////////////////////////////////////////////////////////
  //
  // Copy - Crea en la posicion adecuada una copia del algoritmo
  //
  //	Entrada:
  //		x,y : situación del nuevo algoritmo.
  //
  //	Salida:
  //		Objeto Roberts
  //
  //////////////////////////////////////////////////////////////

  public IPAlgorithm Copy(int x, int y) {
      return (IPAlgorithm) new Roberts(this, x, y);
  }

  //////////////////////////////////////////////////////////////
  //
  // Simula el resultado - Algoritmo Roberts
  //
  //////////////////////////////////////////////////////////////

  public boolean SimulateSetUp()
  {
      // Roberts cross kernels. mascara1 takes the difference along one diagonal and mascara2 along
      // the other.
      double[] mascara1, mascara2;

      mascara1 = new double[4];
      mascara2 = new double[4];

      mascara1[0] = -1; mascara1[1] = 0; mascara1[2] = 0; mascara1[3] = 1;
      mascara2[0] = 0; mascara2[1] = -1; mascara2[2] = 1; mascara2[3] = 0;

      char[] bn;

      w = IPin[0].tempWire.ConnComps1.w; h = IPin[0].tempWire.ConnComps1.h;

      if ( IPin[0].tempWire.ConnComps1.tipoImagen == Titere.COLOR ) {
	bn = ConvertBNArray( IPin[0].tempWire.ConnComps1.imagenColor, w, h);
      }
      else {  // Imagenes binarias
	bn = CopyBNArray( IPin[0].tempWire.ConnComps1.imagenBN, w, h);
      }

      // The output mode comes from choice_activo[0], whose values follow the order of choice_id: 0
      // sum of absolutes, 1 square root of squares, 2 maximum, 3 and 4 one mask only. The output
      // is always black and white, even for colour input.
      imagenBN = bordesDosMascaras( bn, mascara1, mascara2, w, h, choice_activo[0], 2, 2, 1, 1, 0, 1, 1.0, 0.0 );

      return true;
  }

//////////////////////////////////////////////////////////////////////////////////
// Algoritmo especifico
//////////////////////////////////////////////////////////////////////////////////

  public void ValorInicialParametros() {

    // Definicion de parametros especificos. Permite cambiar el interface de seleccion
    // de parametros generico en "algorithmOptions". Solo se especifica y construye
    // el mensaje de instruccion. La definición completa se detecta en "algorithmOptions"
    // dado que el interface es comun a todos. Si fallará habra que cambiar el define
    // en la clase Titere, o mejor, definir un interface especifico en algorithmOptions
    // para el menu del algoritmo
    //
    // 1o mnemonico -> nombre
    // 2o mnemonico -> id1 id2 id3 ...
    // 3o mnemonico (Maximo 8 caracteres, valores del mnemonico separados por espacio o ";")
    //

    choice_param = 1;         // Minimo 1
    // Must equal the number of choice_id entries set below.
    choice_elem = 5;

    choice_elem_cada_menu = new int[choice_param];

    // The only menu holds all choice_elem options.
    choice_elem_cada_menu[0] = 5;

        choice_id = new String[choice_elem];     // Habra que dar un nombre a las unidades
        choice_id[0] = "Suma valores absolutos";
        choice_id[1] = "Raiz cuadrada de los cuadrados";
        choice_id[2] = "Maximo";
        choice_id[3] = "Componente Diagonal (\\-45)";
        choice_id[4] = "Componente Diagonal (/+45)";


      // Inicializa valor de cada elemento
    choice_activo = new int[choice_param];
    // The default option is 0, sum of absolute values.
    choice_activo[0] = 0;

  }


  //////////////////////////////////////////////////////////////
  //
  // bordesDosMascaras - bordes desde dos mascaras  ( Mascaras 2x2 )
  //
  //	Funcion: bordes
  //	Entrada:
  //		ent - Imagen de entrada
  //    mask1, mask2 - Mascaras de convolucion normalizadas
  //		width, height - Altura y anchura de la imagen
  //    mode - Modo de salida
  //            0 - Suma de valores absolutos
  //             1 - Raiz cuadrada de los cuadrados
  //             2 - El mayor valor obtenido de las mascaras
  //             3 o 4 Solo mascara 1 ó 2
  //    cx, cy - Coordenada x e y de la mascara con origen centro
  //		offsetx1, offsety1 - Desplazamiento (offset) en x y en y de la mascara 1
  //		offsetx2, offsety2 - Desplazamiento (offset) en x y en y de la mascara 2
  //    factor - Factor de correccion
  //    offset - Colorear el resultado tras la convolucion
  //
  //	Salida:
  //		nueva - Imagen de salida
  //
  //  Descripción: Extrae los pixels en funcion del resultado de aplicar
  //               dos mascaras. No es aplicable a color
  //////////////////////////////////////////////////////////////

  public char [] bordesDosMascaras( char[] bn, double mask1[], double mask2[], int width, int height,
                                    int mode,
                                    int cx, int cy, int offsetx1, int offsety1, int offsetx2, int offsety2,
                                    double factor, double offset)
  {

     char[] nuevo = {0} , nueva1, nueva2;
     int val = 0;

     // nuevo is allocated but never returned; each mode returns one of the convolution arrays.
     nuevo = new char[width * height];

     // Modes 0 to 2 need both convolutions and combine them pixel by pixel into nueva1, which is
     // then returned.
     if ( mode < 3 ) {   // Las mascaras se tienen que aplicar ambas y luego se combinan
        nueva2 = new char[width * height];
       // Obtiene las matrices de convolucion
        nueva1 = ConvolveBNArray( bn, width, height, mask1, cx, cy, offsetx1, offsety1, factor, offset );
        nueva2 = ConvolveBNArray( bn, width, height, mask2, cx, cy, offsetx2, offsety2, factor, offset );

      if ( mode == 0 ) {   // Suma de los absolutos de los pixels
        for (int i=0; i<(width*height); i++) {
          // The sum is clamped to 255; for example 200 + 100 gives 255.
          val = Math.abs(nueva1[i]) + Math.abs(nueva2[i]);
          if ( val > 255 ) nueva1[i] = (char) 255;
          else if ( val < 0 ) nueva1[i] = (char) 0;
               else  nueva1[i] = (char) val;
      }
        return nueva1;
      }
      else
        if ( mode == 1 ) { // Suma de los cuadrados
          for (int i=0; i<(width*height); i++) {
            // For example, 3 and 4 give 5; the result is clamped to 255.
            val = (int) Math.sqrt(Math.pow((double) nueva1[i], 2) + Math.pow((double) nueva2[i], 2));
            if ( val > 255 ) nueva1[i] = (char) 255;
            else if ( val < 0 ) nueva1[i] = (char) 0;
                 else  nueva1[i] = (char) val;
          }
          return nueva1;
        }
        else {   // Maximo
          for (int i=0; i<(width*height); i++) {
            if ( nueva1[i] > nueva2[i] ) val = nueva1[i];
            else val = nueva2[i];
            if ( val > 255 ) nueva1[i] = (char) 255;
            else if ( val < 0 ) nueva1[i] = (char) 0;
                 else  nueva1[i] = (char) val;
          }
          return nueva1;
        }
     } else
       if ( mode == 3 ) { // Solo la mascara 1
         // Modes 3 and 4 return the convolution as produced, with no clamping step here.
         nueva1 = ConvolveBNArray( bn, w, h, mask1, cx, cy, offsetx1, offsety1, factor, offset );
         return nueva1;
       }
       else   { // Solo la mascara 2
         nueva2 = ConvolveBNArray( bn, w, h, mask2, cx, cy, offsetx2, offsety2, factor, offset );
         return nueva2;
       }
  }

  ///////////////////////////////////////////////
  //
  // Metodo para cargar diferencias
  //
  ///////////////////////////////////////////////

  public void readAlgorithmValues(Vector val) {

    // Only a vector of exactly one value is applied; otherwise the current option is kept. The
    // value is read as a Double and truncated to int.
    if (val.size() == 1) {
      // Como solo puede haber uno no hace falta saber cual es el parametro
      choice_activo[0] = (int) ((Double) val.elementAt(0)).doubleValue();
    }
  }

  ///////////////////////////////////////////////
  //
  // Metodo grabar diferencias
  //
  ///////////////////////////////////////////////

  public String saveAlgorithmValues() {
    StringBuffer values = new StringBuffer();

    // The format is " param N" plus a newline, one value that readAlgorithmValues reads back as
    // the single option.
    values.append(" param "+choice_activo[0]+"\n");       // Como solo puede haber uno no hace falta precisar

    return values.toString();

  }

}
