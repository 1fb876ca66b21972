//////////////////////////////////////////////////////////////
//
// Reduccion2x2 - Hereda de la clase IPAlgorithm. Algoritmo
//                que reduce la imagen a la mitad promediando
//                los cuadrados de 2x2 pixels de la imagen
//                original.
//
//////////////////////////////////////////////////////////////
class Reduccion2x2 extends IPAlgorithm {

  //////////////////////////////////////////////////////////////
  //
  // Reduccion2x2 - Constructor. Se puede obtener una copia
  //				de otro algoritmo identico ya creado
  //				en otra situación.
  //
  //	Entrada:
  //		algoritmo: algoritmo a copiar
  //		x,y : situación del nuevo algoritmo.
  //
  //	Salida:
  //		Objeto Reduccion2x2
  //
  //////////////////////////////////////////////////////////////

  public Reduccion2x2(IPAlgorithm algoritmo, int x, int y) {
     super(algoritmo, x, y);
  }

  //////////////////////////////////////////////////////////////
  //
  // Reduccion2x2 - Constructor.

  //	Entrada:
  //		Pin: Pin situado en la entrada anterior.
  //		x,y : situación del algoritmo.
  //		t: Applet.
  //
  //	Salida:
  //		Objeto Reduccion2x2
  //
  //////////////////////////////////////////////////////////////

  public Reduccion2x2(Pin pin[][], int x, int y, Titere t) {
     super(t, x, y, 8, 6, 2, 0, 4, 5, 1, 1);

     setName("Reduccion2x2");

     CreaPinsEntrada(1);
     CreaPinSalida();
     DefineTipoImagen(0);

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
  //		Objeto Reduccion2x2
  //
  //////////////////////////////////////////////////////////////

  public IPAlgorithm Copy(int x, int y) {
      return (IPAlgorithm) new Reduccion2x2(this, x, y);
  }

  /////////////////////////////////////////////////////////////
  //  Funcion: ReduceBNArea
  //  Reduce una imagen en blanco y negro
  //  Salida:
  //    newBw[] - Imagen reducida
  //
  //  Descripción: La nueva imagen se forma con medias de 2x2 px.
  /////////////////////////////////////////////////////////////

  protected char[] ReduceBNArea(char bw[], int newW, int newH, int rest) {
      // Each output pixel is the truncated integer mean of a 2x2 block, for example (1+2+2+2)/4 =
      // 1. newW and newH must be half the source size rounded down.
      char newBw[] = new char[newW*newH];

      // La conversión no cambia si alguna fila o columna se desprecia

      int step = 2;
      // rest restores the source row width when it is odd. Example: width 7 gives newW 3, rest 1,
      // oldW 7. The last odd column is never read, and an odd last row is never reached.
      int oldW = step*newW + rest;

      for (int y=0; y < newH; y++)
        for (int x=0; x < newW; x++)
          newBw[y*newW+x] = (char) ((int)(bw[step*y*oldW+step*x] +
                                 bw[step*y*oldW+step*x+1] +
                                 bw[(step*y+1)*oldW+step*x] +
                                 bw[(step*y+1)*oldW+step*x+1]) / 4);

      return newBw;
  }

  //////////////////////////////////////////////////////////////
  //
  // Reduce una imagen en color
  //
  //////////////////////////////////////////////////////////////

  protected char[] ReduceColorArea (char color[], int newW, int newH, int rest) {
    // Colour data is interleaved, three values per pixel; channel c of pixel p is at c + 3*p.
    char newColor[] = new char[3*newW*newH];

    // La conversión no cambia si alguna fila o columna se desprecia

    int step = 2, oldW = step*newW + rest;
    for (int c=0; c<3; c++)
        for (int y=0; y<newH; y++)
          for (int x=0; x<newW; x++)
            newColor[c+3*(y*newW+x)] = (char) ((int)(color[c+3*(step*y*oldW+step*x)] +
                                            color[c+3*(step*y*oldW+step*x+1)] +
                                            color[c+3*((step*y+1)*oldW+step*x)] +
                                            color[c+3*((step*y+1)*oldW+step*x+1)]) /
                                        (int) 4 );

    return newColor;
  }

  //////////////////////////////////////////////////////////////
  //
  // Simula el resultado

  //  Funcion: SimulateSetUp
  //  Entrada:
  //   imagen del pin de entrada
  //  Return:
  //   true - la simulacion es correcta
  //////////////////////////////////////////////////////////////

  public boolean SimulateSetUp()
    {
      int rest;

      // La nueva anchura y altura serán menores o iguales
      w = IPin[0].tempWire.ConnComps1.w/2; h = IPin[0].tempWire.ConnComps1.h/2;
      // Integer division drops an odd column. rest records it so the source row stride stays
      // correct.
      if ( IPin[0].tempWire.ConnComps1.w == 2*w )
        rest = 0;
      else
        rest = 1;

      // Colour input gives colour output; every other image type is reduced as black and white.
      if ( IPin[0].tempWire.ConnComps1.tipoImagen == Titere.COLOR ) {
        tipoImagen = Titere.COLOR;
                imagenColor = ReduceColorArea(IPin[0].tempWire.ConnComps1.imagenColor, w, h, rest);
      }
      else {  // Imagenes binarias
        tipoImagen = Titere.BLANCONEGRO;
                imagenBN = ReduceBNArea(IPin[0].tempWire.ConnComps1.imagenBN, w, h, rest);
      }

      return true;
    }

} // Fin de la clase Reduccion2x2
