/**
 * Produces a single-channel image by squaring each gray level of the one connected input and
 * scaling it back by 255. SimulateSetUp takes the size from the input wire and gets a gray array,
 * converting the color data when tipoImagen is 0 and copying the gray data otherwise. It then
 * writes n*n/255 for each pixel into a new imagenBN of w*h. The division is integer division done
 * before Math.round, so 128 gives 16384/255 = 64 and 255 stays 255.
 */
class Cuadrado extends IPAlgorithm {
      // Contructores
    public Cuadrado (IPAlgorithm alg, int desx, int desy)
    {  super (alg,desx,desy); }
    public Cuadrado
          (Pin pins[][], int desx, int desy, Titere applet)
    {  super
          (applet,desx,desy,
          8 /*nFIL*/,        6 /*nCOL*/,          2 /*TablaPUERTAS*/, 0 /*nCajaTexto*/,
          4 /*nPinSalida*/,  5 /*nPinEntrada*/,   1 /*nParametros*/,  1 /*nEtiquetaPuertas*/);

        setName ("Cuadrado");
        CreaPinsEntrada (1);
        CreaPinSalida();
        DefineTipoImagen (1);
        ValorInicialParametros ();
        RegisterPins(pins, desx, desy);
    }
    public IPAlgorithm Copy(int desx, int desy)
    {  return new Cuadrado(this, desx, desy); }
      
      /**********************************************************************/
    /*                    SIMULATE                                  */
      /**********************************************************************/
    public boolean SimulateSetUp()
    {  int j,n;

                  w = IPin[0].tempWire.ConnComps1.w;
        h = IPin[0].tempWire.ConnComps1.h;
        imagenBN = new char[w*h];
        char a[];

        if (IPin[0].tempWire.ConnComps1.tipoImagen == 0)
              a = ConvertBNArray (IPin[0].tempWire.ConnComps1.imagenColor,w,h);
        else
             a = CopyBNArray (IPin[0].tempWire.ConnComps1.imagenBN,w,h);

        for (j=0;j<w*h;j++)
        {  n = (int)a[j];
            n = Math.round (((n*n)/255));
            imagenBN[j] = (char)n;
        }

      return (true);
    }

    // En esta propia clase se hace el algoritmo.
}
