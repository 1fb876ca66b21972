import java.util.Vector;

class Correlacion extends IPAlgorithm {
     // Contructores

     public Correlacion(IPAlgorithm alg, int desx, int desy) {
          super(alg, desx, desy);
     }

     public Correlacion(Pin pins[][], int desx, int desy, Titere applet) {
          super(applet, desx, desy,
               8/*nFIL*/, 6/*nCOL*/, 2/*TablaPUERTAS*/, 0/*nCajaTexto*/,
               4/*nPinSalida*/, 5/*nPinEntrada*/, 2/*nParametros*/, 1/*nEtiquetaPuertas*/);

          setName("Correlacion");
          CreaPinsEntrada(2);
          CreaPinSalida();
          mascara = true;
          mascara_fija = true;
          mascara_boton = "Matriz Fundamental";
          n_filas = 3;
          n_columnas = 3;
          offset = 0.0;
          gain = 1.0;
          // Relacion.
          DefineTipoImagen(1);
          ValorInicialParametros();
          RegisterPins(pins, desx, desy);

     }

     /*************************************************************/
     /*               FUNCIONALES ESPECIFICAS                     */
     /*************************************************************/
     public char[] CalcularCorrelacion(char  im1[], char  im2[], int x, int y) {
          int i, j, n, m;
          char info[];
          double m1[][];
          double coefs[];
          double valores[];
          double cmax, c;

          info = new char[x * y];
          m1 = new double[3][3];
          coefs = new double[3];
          valores = new double[x];

          // Alias de ajustes.
          int op = choice_activo[0];        //Operation
          int taux = int_param[0];            //Ancho de la ventana
          int yaux = int_param[1];            //Altura de la ventana
          double xf = double_param[0];  //Posicion
          double yf = double_param[1];

          // Transformamos la matriz en un a matriz de 3x3
          for (j = 0; j < n_filas;j++)
               for (i = 0; i < n_columnas;i++)
                    m1[j][i] = kernel[j * n_columnas + i];

          // Validacion de datos.
          if (xf < 0) xf = 0;
          if (xf >= x) xf = x - 1.0;
          if (yf < 0) yf = 0;
          if (yf >= y) yf = y - 1.0;

          int xi = (int)xf,
               yi = (int)yf;

          if (taux <= 0) taux = 1;
          if (yaux <= 0) yaux = 1;

          // Splits the window around its centre. A width of 5 gives 2 on each side, and a width of
          // 4 gives 2 to the left and 1 to the right.
          int taux1 = taux / 2,
               taux2 = taux - taux / 2 - 1,
                         yaux1 = yaux / 2,
                         yaux2 = yaux - yaux / 2 - 1;

          // Shrinks the half sizes near the border so that the window around the reference point
          // stays inside the image.
          if (xi - taux1 < 0) taux1 = xi;
          if (yi - yaux1 < 0) yaux1 = yi;
          if (xi + taux2 >= x) taux2 = x - xi - 1;
          if (yi + yaux2 >= y) yaux2 = y - yi - 1;

          // Calculamos la recta  eje.
          coefs[0] = m1[0][0] * xf + m1[0][1] * yf + m1[0][2];
          coefs[1] = m1[1][0] * xf + m1[1][1] * yf + m1[1][2];
          coefs[2] = m1[2][0] * xf + m1[2][1] * yf + m1[2][2];

          // Ponemos de fondo el segundo array.
          for (j = 0; j < y;j++)
               for (i = 0; i < x;i++) {
                    info[j * x + i] = im2[j * x + i];
               }

          //Inicializamos las coordenadas del punto donde se produce
          //la correlacion maxima
          cmax = -255.0 * 255.0;
          int c_xmax = 0, c_ymax = 0;

          for (i = 0;i < x;i++)
               valores[i] = cmax;

          //Calculamos los valores medios
          double med1 = 0.0, med2 = 0.0;
          // Computes the mean of the reference window, divided by the configured window area taux
          // * yaux.
          for (j = -yaux1;j <= yaux2;j++)
               for (i = -taux1;i <= taux2;i++)
                    med1 += (double)im1[(yi + j) * x + (xi + i)];
          med1 /= (double)yaux;
          med1 /= (double)taux;

          applet.escribeConsola("\n\n==================\nCORRELACION\n=============\n");
          applet.escribeConsola("Opcion: " + choice_id[op] + "\n=============\n");
          choice_id[0] = new String("Suma diferencia cuadrados");

          for (i = taux1;i < x - taux2;i++) {
               // Finds the row where the line meets column i. Columns whose window would cross the
               // top or bottom edge are skipped.
               n = (int)(-(coefs[0] * (double)i + coefs[2]) / coefs[1]);
               if (n < yaux1 || n >= y - yaux2) continue;

               // Media de la ventana en la segunda imagen.
               c = 0.0;
               med2 = 0.0;
               for (m = -yaux1;m <= yaux2;m++)
                    for (j = -taux1;j <= taux2;j++)
                         med2 += im2[(n + m) * x + (i + j)];
               med2 /= (double)yaux;
               med2 /= (double)taux;
               for (m = -yaux1;m <= yaux2;m++)
                    for (j = -taux1;j <= taux2;j++) {
                         // The difference options subtract, so for all four options a larger score
                         // means a closer match, and the search below keeps the largest.
                         if (op == 0)
                              c -= (
                                    (double)im1[(yi + m) * x + (xi + j)] -
                                    (double)im2[(n + m) * x + (i + j)]
                              ) * (
                                    (double)im1[(yi + m) * x + (xi + j)] -
                                    (double)im2[(n + m) * x + (i + j)]
                              );
                         if (op == 1)
                              c -=
                                    (
                                    (double)im1[(yi + m) * x + (xi + j)] -
                                    med1 -
                                    ((double)im2[(n + m) * x + (i + j)] - med2)
                              ) * (
                                    (double)im1[(yi + m) * x + (xi + j)] -
                                    med1 -
                                    ((double)im2[(n + m) * x + (i + j)] - med2)
                              );
                         if (op == 2)
                              c += (double)im1[(yi + m) * x + (xi + j)] * (double)im2[(n + m) * x + (i + j)];

                         if (op == 3)
                              c += ((double)im1[(yi + m) * x + (xi + j)] - med1) * ((double)im2[(n + m) * x + (i + j)] - med2);
                    }
               c /= (double)yaux;
               c /= (double)taux;

               // Guardamos el valor y marcamos el punto de la recta.
               valores[i] = c;
               // Inverting the background pixel marks the scanned line in the output.
               info[n * x + i] = (char)(255 - info[n * x + i]);
          }

          //Calculamos el maximo de todos los realizados
          for (i = 0;i < x;i++)
               if (valores[i] >= cmax) {
                    cmax = valores[i];
                    c_xmax = i;
                    c_ymax = (int)(-(coefs[0] * (double)i + coefs[2]) / coefs[1]);
               }
          applet.escribeConsola("X maximo= " + c_xmax + "  Y maximo= " + c_ymax + "  Correlacion= " + cmax);

          return info;
     }

     /*****************************************************************************/
     /*              ALGORITMOS VIRTUAL ESTATICAS                                 */
     /*****************************************************************************/
     public IPAlgorithm Copy(int desx, int desy) {
          return new Correlacion(this, desx, desy);
     }
     /**
      *Invocado por la funcion simulacion o ejecucion, sirve para lanzar el
      *algoritmo sin entrar en la compilacion. Esta funcion es llamada desde
      *y usando la information de la instancia, por lo tanto sin parametros en
      *la funcion.
      *@return boolean true si la operation no provoca errores y false en caso
      *contrario.
      */
     public boolean SimulateSetUp() {
          char b[];     // Debe tener las misma dimensiones las imagenes.
          char c[];
          int x, y;

          // The working size is the smaller width and the smaller height of the two inputs. Both
          // inputs are converted to gray and resized to that size before correlating, so both
          // input pins must be connected.
          w = IPin[0].tempWire.ConnComps1.w;
          h = IPin[0].tempWire.ConnComps1.h;

          if (IPin[1].tempWire.ConnComps1.w != w)
               if (IPin[1].tempWire.ConnComps1.w < w) w = IPin[1].tempWire.ConnComps1.w;
          if (IPin[1].tempWire.ConnComps1.h != h)
               if (IPin[1].tempWire.ConnComps1.h < h) h = IPin[1].tempWire.ConnComps1.h;

          x = w;
          y = h;

          if (IPin[0].tempWire.ConnComps1.tipoImagen == 0)
               b = ConvertResizeBNArray(IPin[0].tempWire.ConnComps1.imagenColor, x, y, IPin[0].tempWire.ConnComps1.w, IPin[0].tempWire.ConnComps1.h);
          else
               b = CopyResizeBNArray(IPin[0].tempWire.ConnComps1.imagenBN, x, y, IPin[0].tempWire.ConnComps1.w, IPin[0].tempWire.ConnComps1.h);

          if (IPin[1].tempWire.ConnComps1.tipoImagen == 0)
               c = ConvertResizeBNArray(IPin[1].tempWire.ConnComps1.imagenColor, x, y, IPin[1].tempWire.ConnComps1.w, IPin[1].tempWire.ConnComps1.h);
          else
               c = CopyResizeBNArray(IPin[1].tempWire.ConnComps1.imagenBN, x, y, IPin[1].tempWire.ConnComps1.w, IPin[1].tempWire.ConnComps1.h);

          imagenBN = CalcularCorrelacion(b, c, x, y);
          return (true);

     }

     /**
      *Funcion que se usa para inicializar los parametros de algoritmo
      *Es invocada por SetUp y por el Constructor.
      */
     public void ValorInicialParametros() {
          int_param = new int[2];
          int_param[0] = 5;
          int_param[1] = 5;
          int_id = new String[2];
          int_id[0] = new String("Anchura Ventana");
          int_id[1] = new String("Altura Ventana");

          // The kernel is filled with ones only when it is absent, so a kernel that was loaded
          // earlier survives a reset of the other parameters.
          if (kernel == null) {
               kernel = new double[n_filas * n_columnas];
               for (int j = 0; j < n_filas;j++)
                    for (int k = 0; k < n_columnas;k++)
                         kernel[j * n_columnas + k] = 1.0;
          }

          double_param = new double[2];
          double_param[0] = 100.0;
          double_param[1] = 100.0;
          double_id = new String[2];
          double_id[0] = new String("Posicion X");
          double_id[1] = new String("Posicion Y");

          // There is one menu with four options. The index in choice_activo[0] selects the score
          // that CalcularCorrelacion uses.
          choice_param = 1;
          choice_elem = 4;
          choice_elem_cada_menu = new int[choice_param];
          choice_elem_cada_menu[0] = 4;

          choice_id = new String[choice_elem];
          choice_id[0] = "Suma diferencia cuadrados";
          choice_id[1] = "Suma diferencia cuadrados normalizadas";
          choice_id[2] = "Correlacion cruzada";
          choice_id[3] = "Correlacion cruzada normalizada";


          choice_activo = new int[choice_param];
          choice_activo[0] = 0;
     }
     /**
      *Esta funcion lee los valores del algoritmo del documento, siendo
      *el invertidos de saveAlgorithmValues.
      */
     public void readAlgorithmValues(Vector sd) {
          // The record holds fourteen values: the option, two window sizes, two positions and the
          // nine kernel entries, in the order saveAlgorithmValues writes them.
          if (sd.size() == 14) {
               choice_activo[0] = ((Double)sd.elementAt(0)).intValue();

               int_param[0] = ((Double)sd.elementAt(1)).intValue();
               int_param[1] = ((Double)sd.elementAt(2)).intValue();
               double_param[0] = ((Double)sd.elementAt(3)).doubleValue();
               double_param[1] = ((Double)sd.elementAt(4)).doubleValue();
               for (int j = 0; j < n_filas * n_columnas;j++)
                    kernel[j] = ((Double)sd.elementAt(5 + j)).doubleValue();
               // Factores de escala en el guardado.
               kernel[0] /= 1000.0 * 1000.0;
               kernel[1] /= 1000.0 * 1000.0;
               kernel[2] /= 1000.0;
               kernel[3] /= 1000.0 * 1000.0;
               kernel[4] /= 1000.0 * 1000.0;
               kernel[5] /= 1000.0;
               kernel[6] /= 1000.0;
               kernel[7] /= 1000.0;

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

          // Factores de Escala en el guardado.
          kernel[0] *= 1000.0 * 1000.0;
          kernel[1] *= 1000.0 * 1000.0;
          kernel[2] *= 1000.0;
          kernel[3] *= 1000.0 * 1000.0;
          kernel[4] *= 1000.0 * 1000.0;
          kernel[5] *= 1000.0;
          kernel[6] *= 1000.0;
          kernel[7] *= 1000.0;

          sd.append(" param " + choice_activo[0] + " " + int_param[0] + " " + int_param[1] + " " + double_param[0] + " " + double_param[1]);

          for (int j = 0; j < n_filas * n_columnas;j++)
               sd.append(" " + kernel[j]);
          sd.append("\n");

          kernel[0] /= 1000.0 * 1000.0;
          kernel[1] /= 1000.0 * 1000.0;
          kernel[2] /= 1000.0;
          kernel[3] /= 1000.0 * 1000.0;
          kernel[4] /= 1000.0 * 1000.0;
          kernel[5] /= 1000.0;
          kernel[6] /= 1000.0;
          kernel[7] /= 1000.0;

          return sd.toString();
     }
}
