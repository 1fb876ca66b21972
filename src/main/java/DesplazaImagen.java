/*
 * Shifts the one connected image by a number of rows and columns and keeps the input's size,
 * filling the uncovered pixels with a background value. Color input gets a three-component
 * background and gray input a single gray level. Pixels moved past an edge are dropped. The six
 * integer parameters are written as one " param" line and read back in the same order.
 */
import java.util.Vector;

class DesplazaImagen extends IPAlgorithm {
      // Contructores
    public DesplazaImagen (IPAlgorithm alg, int desx, int desy)
    {  super (alg,desx,desy); }
    public DesplazaImagen (Pin pins[][], int desx, int desy, Titere applet)
    {  super
          (applet,desx,desy,
          8 /*nFIL*/,        6 /*nCOL*/,          2 /*TablaPUERTAS*/, 0 /*nCajaTexto*/,
          4 /*nPinSalida*/,  5 /*nPinEntrada*/,   1 /*nParametros*/,  1 /*nEtiquetaPuertas*/);
        setName ("DesplazaImagen");
        CreaPinsEntrada (1);
        CreaPinSalida();
        DefineTipoImagen (0);
        ValorInicialParametros ();
        RegisterPins(pins, desx, desy);
    }
    public IPAlgorithm Copy(int desx, int desy)
    {  return new DesplazaImagen(this, desx, desy); }
      
      /**********************************************************************/
    /*                    SIMULATE                                  */
      /**********************************************************************/
    public boolean SimulateSetUp()
    {  int i,j;

        // Desplazamiento en filas y columnas.
        int x = int_param[0];
        int y = int_param[1];
        // Here x moves pixels between rows because it is added to j, and y moves them between
        // columns because it is added to i; either may be negative.
        w = IPin[0].tempWire.ConnComps1.w;
        h = IPin[0].tempWire.ConnComps1.h;

        // Imagen en color: fondo con las componentes dadas y copia desplazada.
        if (IPin[0].tempWire.ConnComps1.tipoImagen == 0)
        {  tipoImagen = 0;
            // The background is filled first, so any destination pixel that no source pixel
            // reaches keeps the color given by components 1 to 3.
            imagenColor = new char[3*w*h];
            for (j=0;j<h;j++)
                for (i=0;i<w;i++) {
                    imagenColor[3*(j*w+i)] = (char)int_param[3];
                    imagenColor[3*(j*w+i)+1]= (char)int_param[4];
                    imagenColor[3*(j*w+i)+2] = (char)int_param[5];
                }

            for (j=0;j<h;j++)
                    for (i=0;i<w;i++) {
                      // With x = 2 and h = 10, source rows 8 and 9 would land on rows 10 and 11,
                      // so they are skipped and destination rows 0 and 1 keep the background.
                      if (j+x < 0 || j+x >= h || i+y<0 || i+y>=w) continue;
                        else {
                          // Pixels are stored interleaved, three chars each, so pixel index k
                          // starts at 3*k in both arrays.
                          imagenColor[3*((j+x)*w+i+y)] =
                                  IPin[0].tempWire.ConnComps1.imagenColor[3*(j*w+i)];
                          imagenColor[3*((j+x)*w+i+y)+1] =
                                  IPin[0].tempWire.ConnComps1.imagenColor[3*(j*w+i)+1];
                          imagenColor[3*((j+x)*w+i+y)+2] =
                                  IPin[0].tempWire.ConnComps1.imagenColor[3*(j*w+i)+2];
                       }
                }
            return (true);
        }
        // Imagen en blanco y negro: fondo con el nivel de gris dado.
        else
        {  tipoImagen = 1;
            // Only the gray level parameter is used on this path; the three color components are
            // ignored.
            imagenBN = new char[w*h];
            for (j=0;j<h;j++)
                for (i=0;i<w;i++)
                   imagenBN[(j*w+i)] = (char)int_param[2];

            for (j=0;j<h;j++)
                    for (i=0;i<w;i++) {
                      if (j+x < 0 || j+x >= h || i+y<0 || i+y>=w) continue;
                        else{
                           imagenBN[((j+x)*w+i+y)] =
                                 IPin[0].tempWire.ConnComps1.imagenBN[(j*w+i)];
                      }
                }
            return (true);
        }
    }

    /**
      *Sobre escribimos los parametros para adecuarlos al algoritmo.
      */
    public void ValorInicialParametros ()
    { // Especificos.
        // With every default at zero there is no shift and the background is level 0.
        int_param = new int[6];
        int_param[0] = 0;
        int_param[1] = 0;
        int_param[2] = 0;
        int_param[3] = 0;
        int_param[4] = 0;
        int_param[5] = 0;
        int_id = new String [6];
        int_id[0] = new String ("Filas:");
        int_id[1] = new String ("Columnas:");
        int_id[2] = new String ("Nivel de gris");
        int_id[3] = new String ("Componente 1");
        int_id[4] = new String ("Componente 2");
        int_id[5] = new String ("Componente 3");
    }
      

      /**
       * Only a vector of exactly six values is accepted; otherwise every parameter keeps its
       * current value. Each value arrives as a Double and intValue truncates it, so 2.9 becomes 2.
       */
      public void readAlgorithmValues (Vector sd)
    { if (sd.size() == 6) {
              int_param[0] = ((Double)sd.elementAt(0)).intValue();
            int_param[1] = ((Double)sd.elementAt(1)).intValue();
            int_param[2] = ((Double)sd.elementAt(2)).intValue();
            int_param[3] = ((Double)sd.elementAt(3)).intValue();
            int_param[4] = ((Double)sd.elementAt(4)).intValue();
            int_param[5] = ((Double)sd.elementAt(5)).intValue();
          }
    }

      public String saveAlgorithmValues ()
      { StringBuffer sd = new StringBuffer();

       // The six values are written in index order, which is the order readAlgorithmValues
       // expects.
       sd.append (" param "+int_param[0]+" "+int_param[1]+" "+
                          int_param[2]+" "+int_param[3]+" "+
                          int_param[4]+" "+int_param[5] +"\n");

        return sd.toString();
    }
}
