import java.util.Vector;

class CopiarArea extends IPAlgorithm {
     // Contructores
     public CopiarArea(IPAlgorithm alg, int desx, int desy) {
          super(alg, desx, desy);
     }
     public CopiarArea(Pin pins[][], int desx, int desy, Titere applet) {
          super(applet, desx, desy,
               8/*nFIL*/, 6/*nCOL*/, 2/*TablaPUERTAS*/, 0/*nCajaTexto*/,
               4/*nPinSalida*/, 5/*nPinEntrada*/, 1/*nParametros*/, 1/*nEtiquetaPuertas*/);

          setName("CopiarArea");
          CreaPinsEntrada(1);
          CreaPinSalida();
          DefineTipoImagen(0);
          ValorInicialParametros();
          // Relacion.
          RegisterPins(pins, desx, desy);
     }
     public IPAlgorithm Copy(int desx, int desy) {
          return new CopiarArea(this, desx, desy);
     }

     /*************************************************************/
     /*               FUNCIONALES ESPECIFICAS                     */
     /*************************************************************/
     protected char[] CopyBNArea(char a[], int taux, int yaux, int tx, int x1, int y1) {
          int j, i;

          char b[] = new char[taux * yaux];

          for (j = 0; j < yaux;j++)
               for (i = 0;i < taux;i++)
                    b[j * taux + i] = a[(j + y1) * tx + i + x1];
          return b;
     }
     /**
      * Does the same copy for color images, which store three interleaved chars per pixel, so
      * every index of CopyBNArea is scaled by 3.
      */
     protected char[] CopyColorArea(char a[], int taux, int yaux, int tx, int x1, int y1) {
          int j, i;

          char b[] = new char[taux * yaux * 3];

          for (j = 0; j < yaux;j++)
               for (i = 0;i < taux;i++) {
                    b[3 * j * taux + 3 * i] = a[3 * (j + y1) * tx + 3 * (i + x1)];
                    b[3 * j * taux + 3 * i + 1] = a[3 * (j + y1) * tx + 3 * (i + x1) + 1];
                    b[3 * j * taux + 3 * i + 2] = a[3 * (j + y1) * tx + 3 * (i + x1) + 2];
               }
          return b;
     }

     /*************************************************************/
     /*              ALGORITMOS VIRTUAL ESTATICAS                 */
     /*************************************************************/
     /**
      *Invocado por la funcion simulacion o ejecucion, sirve para lanzar el
      *algoritmo sin entrar en la compilacion. Esta funcion es llamada desde
      *y usando la information de la instancia, por lo tanto sin parametros en
      *la funcion.
      *@return boolean true si la operation no provoca errores y false en caso
      *contrario.
      */
     public boolean SimulateSetUp() {
          int ox, oy;
          int taux, yaux;

          ox = IPin[0].tempWire.ConnComps1.w;
          oy = IPin[0].tempWire.ConnComps1.h;

          // Clamps the first corner into the input so that the copy always starts inside the
          // image.
          if (int_param[0] < 0)
               int_param[0] = 0;
          else if (int_param[0] >= ox)
               int_param[0] = ox - 1;

          if (int_param[1] < 0)
               int_param[1] = 0;
          else if (int_param[1] >= oy)
               int_param[1] = oy - 1;

          // A second corner that is out of range, or that lies before the first, falls back to the
          // last column or row, which keeps the width and height non-negative.
          if (int_param[2] < 0 || int_param[2] >= ox || int_param[2] < int_param[0])
               int_param[2] = ox - 1;

          if (int_param[3] < 0 || int_param[3] >= oy || int_param[3] < int_param[1])
               int_param[3] = oy - 1;

          // Creamos la nueva imagen a partir de los parametros.
          w = int_param[2] - int_param[0] + 1;
          h = int_param[3] - int_param[1] + 1;
          taux = w;
          yaux = h;

          // The output type follows the input: type 0 carries imagenColor and any other type
          // carries imagenBN.
          if (IPin[0].tempWire.ConnComps1.tipoImagen == 0) {
               tipoImagen = 0;
               imagenColor = CopyColorArea(IPin[0].tempWire.ConnComps1.imagenColor, taux, yaux, ox, int_param[0], int_param[1]);
          }
          else {
               tipoImagen = 1;
               imagenBN = CopyBNArea(IPin[0].tempWire.ConnComps1.imagenBN, taux, yaux, ox, int_param[0], int_param[1]);
          }

          return (true);
     }

     /**
      *Funcion que se usa para inicializar los parametros de algoritmo
      *Es invocada por SetUp y por el Constructor.
      */
     public void ValorInicialParametros() {
          int_param = new int[4];
          int_param[0] = 0;
          int_param[1] = 0;
          int_param[2] = 100;
          int_param[3] = 100;
          int_id = new String[4];
          int_id[0] = new String("Coordenada X1");
          int_id[1] = new String("Coordenada Y1");
          int_id[2] = new String("Coordenada X2");
          int_id[3] = new String("Coordenada Y2");

     }
     /**
      *Esta funcion lee los valores del algoritmo del documento, siendo
      *el invertidos de saveAlgorithmValues.
      */
     public void readAlgorithmValues(Vector sd) {
          // Only a record of exactly four numbers, in the order saveAlgorithmValues writes them,
          // is applied. Any other size leaves the parameters untouched.
          if (sd.size() == 4) {
               int_param[0] = ((Double)sd.elementAt(0)).intValue();
               int_param[1] = ((Double)sd.elementAt(1)).intValue();
               int_param[2] = ((Double)sd.elementAt(2)).intValue();
               int_param[3] = ((Double)sd.elementAt(3)).intValue();
          }
     }
     /**
      *ESta funcion escribe los parametros del algoritmo en cuestion en el documento.
      *Este algoritmo debe estar registrado en el documento. Es la invertida de
      *readAlgorithmValues.
      *@return campo que debe escribirse en el documento en forma de string.
      */
     public String saveAlgorithmValues() {
          StringBuffer sd = new StringBuffer();
          sd.append(" param " + int_param[0] + " " + int_param[1] + " " + int_param[2] + " " + int_param[3] + "\n");
          return sd.toString();
     }
}
