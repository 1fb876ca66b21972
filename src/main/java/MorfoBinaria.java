/**
 * Binary morphology on row-major char images where 255 marks an active pixel and 0 an inactive
 * one. BinarizaBN thresholds grey levels into that form. realizaHitOrMiss marks the pixels whose
 * neighbourhood fits a hit kernel and a miss kernel, and restaImagenes subtracts those marks from
 * the image. realizaAdelgazamiento (thinning) and realizaPodamiento (pruning) chain these steps
 * over eight 3x3 kernel pairs per pass, and each kernel works on the output of the one before it.
 * They repeat the passes a fixed number of times, or until cuentaPixelesActivos shows that a whole
 * pass removed nothing. The constructor that takes another algorithm copies its hit-or-miss kernel
 * settings when that algorithm is also a MorfoBinaria.
 */
class MorfoBinaria extends Morfologia {

    public MorfoBinaria(IPAlgorithm from, int x, int y) {
        super(from, x, y);
        if (from instanceof MorfoBinaria) {
            hm_n_filas = ((MorfoBinaria) from).hm_n_filas;
            hm_n_columnas = ((MorfoBinaria) from).hm_n_columnas;
            hm_x_or = ((MorfoBinaria) from).hm_x_or;
            hm_y_or = ((MorfoBinaria) from).hm_y_or;
            if (((MorfoBinaria) from).hm_kernel1 != null) {
                // Both kernel arrays take their length from the source's rows times columns, so
                // the copy owns separate arrays and later edits to either object's kernels do not
                // reach the other.
                hm_kernel1 = new int[hm_n_filas * hm_n_columnas];

                for (int index = 0; index < hm_n_filas * hm_n_columnas; index++) {
                    hm_kernel1[index] = ((MorfoBinaria) from).hm_kernel1[index];
                }
            }
            if (((MorfoBinaria) from).hm_kernel2 != null) {
                hm_kernel2 = new int[hm_n_filas * hm_n_columnas];

                for (int index = 0; index < hm_n_filas * hm_n_columnas; index++) {
                    hm_kernel2[index] = ((MorfoBinaria) from).hm_kernel2[index];
                }
            }
            morfoMascara = from.morfoMascara;
            hitOrMissMascara = from.hitOrMissMascara;
        }
    }

    public MorfoBinaria(Titere applet, int x, int y, int dim_x, int dim_y,
            int h_b_x, int h_b_y, int h_b_s_x, int h_b_s_y, int in, int out) {
        super(applet, x, y, dim_x, dim_y, h_b_x, h_b_y, h_b_s_x, h_b_s_y, in, out);
        //creamos la máscara al aplicar por primera vez el procesado
        morfoMascara = false;
    }

    /**
     * Optional hit and miss kernels stored row by row, each holding hm_n_filas * hm_n_columnas
     * entries, with the origin at column hm_x_or and row hm_y_or; the defaults put the origin at
     * the centre of a 3x3 window.
     */
    int hm_kernel1[] = null;
    int hm_kernel2[] = null;
    int hm_n_filas = 3;
    int hm_n_columnas = 3;
    int hm_x_or = 1;
    int hm_y_or = 1;

    static final int IMAGEN_INACTIVA = 0x0;
    static final int IMAGEN_ACTIVA = 0xFF;

    static final int MASCARA_INACTIVA = 0x0;
    static final int MASCARA_ACTIVA = 0x1;

    //constantes para el parámetro procesado del podamiento y adelgazamiento
    static final boolean POR_ITERACIONES = false;
    static final boolean COMPLETO = true;

    /**
     * Each input value at or above datIn becomes 255 and each one below becomes 0; with datIn =
     * 128, a value of 127 gives 0 and 128 gives 255. The input is left untouched.
     */
    public char[] BinarizaBN(char[] DatosBN, int width, int height, int datIn) {
        char[] Datos = new char[width * height];
        for (int y = 0; y < height; y++)
            for (int x = 0; x < width; x++) {
                if (DatosBN[y * width + x] >= datIn)
                    Datos[y * width + x] = (char) IMAGEN_ACTIVA;
                else
                    Datos[y * width + x] = (char) IMAGEN_INACTIVA;
            }
        return Datos;
    }//end BinarizaBN

    /**
     * Delegates to the copy constructor, so the new object keeps this object's kernels and mask
     * flags at the given position.
     */
    public IPAlgorithm Copy(int x, int y) {
        return new MorfoBinaria(this, x, y);
    }//end Copy

    public int cuentaPixelesActivos(char[] DatosBin, int width, int height) {
        int activos = 0;
        // Only values exactly equal to 255 are counted, so grey values left in a non-binarized
        // image count as inactive.
        for (int index =0; index < width * height; index++) {
            if (DatosBin[index]== IMAGEN_ACTIVA) {
                activos++;
            }
        }
        return activos;
    }//end cuentaPixelesActivos


    public char[] realizaAdelgazamiento(char[] DatosBN, int width, int height, boolean Proceso, int iteraciones) {
        //definimos tipo de procesado
        //el modo debe estar a true, en modo iteración
        int procesando = 1;
        int pixeles_verSil[] = new int[8]; //guardamos en un array el numero de pixeles devueltos por cada morfo
        int pixelesInicio = 0;
        // The eight hit/miss pairs below each test the centre pixel together with its 3x3
        // neighbours. A hit entry of 1 requires an active pixel, a miss entry of 1 requires an
        // inactive one, and a 0 in both leaves that neighbour free.
        int indice_actual = 1;

        //definición de los kernels HOM
        int hit0[] = {
                0, 0, 0,
                0, 1, 0,
                1, 1, 1
        };

        int miss0[] = {
                1, 1, 1,
                0, 0, 0,
                0, 0, 0
        };
        int hit1[] = {
                0, 0, 0,
                1, 1, 0,
                1, 1, 0
        };

        int miss1[] = {
                0, 1, 1,
                0, 0, 1,
                0, 0, 0};

        int hit2[] = {
                1, 0, 0,
                1, 1, 0,
                1, 0, 0
        };

        int miss2[] = {
                0, 0, 1,
                0, 0, 1,
                0, 0, 1
        };

        int hit3[] = {
                1, 1, 0,
                1, 1, 0,
                0, 0, 0
        };

        int miss3[] = {
                0, 0, 0,
                0, 0, 1,
                0, 1, 1
        };
        int hit4[] = {
                1, 1, 1,
                0, 1, 0,
                0, 0, 0
        };

        int miss4[] = {
                0, 0, 0,
                0, 0, 0,
                1, 1, 1
        };
        int hit5[] = {
                0, 1, 1,
                0, 1, 1,
                0, 0, 0
        };

        int miss5[] = {
                0, 0, 0,
                1, 0, 0,
                1, 1, 0
        };
        int hit6[] = {
                0, 0, 1,
                0, 1, 1,
                0, 0, 1
        };

        int miss6[] = {
                1, 0, 0,
                1, 0, 0,
                1, 0, 0
        };
        int hit7[] = {
                0, 0, 0,
                0, 1, 1,
                0, 1, 1
        };

        int miss7[] = {
                1, 1, 0,
                1, 0, 0,
                0, 0, 0
        };
        int hit[] = null;
        int miss[] = null;

        char DatosProcesados[] = null;
        char DatosContrarios[] = null;
        char DatosTemporales[] = null;
        // Working buffer for the loop; the caller's array is never written.
        DatosTemporales = CopyBNArray(DatosBN, width, height);

        while (procesando == 1) {
            for (indice_actual = 0; indice_actual < 8; indice_actual++) {
                // Picks the kernel pair for this step. The eight pairs run in a fixed order, each
                // on the image already thinned by the previous pair.
                switch (indice_actual) {
                    case 0:
                        hit = hit0;
                        miss = miss0;
                        break;
                    case 1:
                        hit = hit1;
                        miss = miss1;
                        break;
                    case 2:
                        hit = hit2;
                        miss = miss2;
                        break;
                    case 3:
                        hit = hit3;
                        miss = miss3;
                        break;
                    case 4:
                        hit = hit4;
                        miss = miss4;
                        break;
                    case 5:
                        hit = hit5;
                        miss = miss5;
                        break;
                    case 6:
                        hit = hit6;
                        miss = miss6;
                        break;
                    case 7:
                        hit = hit7;
                        miss = miss7;
                        break;
                    default:
                        break;
                }

                // The count before the first kernel of a pass is the baseline that the stop test
                // in COMPLETO mode compares with.
                if (indice_actual == 0) pixelesInicio = cuentaPixelesActivos(DatosTemporales, width, height);
                // Every hit kernel here has 1 at its centre, so a match can only mark a pixel that
                // is active, and the subtraction below removes exactly the matched pixels.
                DatosProcesados = realizaHitOrMiss(DatosTemporales, width, height, hit, miss, 3, 3, 1, 1);

                //preparamos los datos para un nuevo procesado
                DatosContrarios = restaImagenes(DatosTemporales, DatosProcesados, width, height);
                // The copy keeps the array handed to the next kernel separate from
                // DatosContrarios, which is the array finally returned.
                DatosTemporales = CopyBNArray(DatosContrarios, width, height);
                // In COMPLETO mode the loop stops when the count before a pass and all eight counts
                // of that pass match, which means no kernel removed anything in that pass.
                pixeles_verSil[indice_actual] = cuentaPixelesActivos(DatosTemporales, width, height);
            }//end for indice_actual
            // In POR_ITERACIONES mode the loop ends once the requested number of full eight-kernel
            // passes has run; with iteraciones = 2 it stops after sixteen hit-or-miss steps.
            if (Proceso == POR_ITERACIONES) {
                iteraciones--;
                if (iteraciones == 0) procesando = 0;
            }
            if ((procesando == 1) && (Proceso == COMPLETO)) {
                // The pass stops the loop only if the first kernel removed nothing and no later
                // kernel changed the count either. For example, counts 40 before the pass and 40,
                // 40, 40, 40, 40, 40, 40, 40 after each kernel end the loop, while 40 followed by
                // 39 at any step keeps it running.
                boolean parar = (pixelesInicio == pixeles_verSil[0]);
                //si los ajustes son completos chequeamos si hay iguales al final
                //si no no tiene sentido
                for (indice_actual = 1; indice_actual < 8; indice_actual++) {
                    if (pixeles_verSil[indice_actual - 1] != pixeles_verSil[indice_actual])
                        parar = false;
                }
                if (parar == true) {
                    procesando = 0;
                }
            }//end if procesando==1 PROCESO==COMPLETO
        }//end while procesando ==1

        // After the last kernel of the last pass, DatosContrarios holds the same pixels as
        // DatosTemporales.
        return DatosContrarios;
    }//end realizaAdelgazamiento

    /**
     * The kernel size and origin come from the parameters, which hide the fields of the same
     * names. Each output pixel starts as 255 and drops to 0 as soon as one constrained neighbour
     * disagrees, so all constraints must hold for a match.
     */
    public char[] realizaHitOrMiss(char[] DatosBN, int width, int height, int hit[], int miss[],
                                   int hm_n_columnas, int hm_n_filas, int hm_offset_x, int hm_offset_y) {
        int k_x = 0; // declare loop variables;
        int k_y = 0;

        char[] Procesado = new char[width * height];
        // Reset to 255 for every output pixel before its neighbourhood is checked.
        int imagePixel = IMAGEN_ACTIVA; // verifies the entire neighborhood

        // calculate the image-coordinate of this pixel.
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int index = y * width + x;

                imagePixel = IMAGEN_ACTIVA;
                for (k_y = 0; k_y < hm_n_filas; k_y++) {
                    for (k_x = 0; k_x < hm_n_columnas; k_x++) {
                        // With offset (1,1), kernel cell (0,0) reads the image pixel one row up
                        // and one column left of (x, y); kerPos walks the kernel row by row.
                        int jj = y + k_y - hm_offset_y;
                        int ii = x + k_x - hm_offset_x;
                        int listPos = ii + jj * width;
                        int kerPos = k_x + k_y * hm_n_columnas;

                        // Neighbours that fall outside the image are skipped rather than treated
                        // as inactive, so near the border fewer constraints apply. At (0,0) the
                        // whole top row and left column of a 3x3 kernel are ignored, which lets
                        // border pixels match more easily.
                        if ((jj >= 0) && (jj < height)) {
                            if ((ii >= 0) && (ii < width)) {
                                // A value that is neither 0 nor 255 breaks neither kind of
                                // constraint, because both tests below compare against exact
                                // values.
                                char temp = DatosBN[listPos];

                                // is the hit bit set and the image bit not?

                                if ((hit[kerPos] == 1) && (temp == IMAGEN_INACTIVA)) {
                                    imagePixel = IMAGEN_INACTIVA;
                                }
                                if ((miss[kerPos] == 1) && (temp == IMAGEN_ACTIVA)) {
                                    imagePixel = IMAGEN_INACTIVA;
                                }
                            }
                        }
                    }
                }
                // The output is binary, 255 where the pixel matched and 0 elsewhere, and the input
                // array is not modified.
                Procesado[index] = (char) imagePixel;
            }
        }
        return Procesado;
    }//end realizaHitOrMiss


    /**
     * Same loop as realizaAdelgazamiento, but each kernel pair matches an active pixel whose only
     * required active neighbour lies in one of the eight directions, while most of the other
     * neighbours must be inactive. Each step therefore strips line end points. With hit0 and
     * miss0, for instance, the centre and the pixel below it must be active, and the top row and
     * both side neighbours must be inactive.
     */
    public char[] realizaPodamiento(char[] DatosBN, int width, int height, boolean Proceso, int iteraciones) {
        //definimos tipo de procesado
        //el modo debe estar a true, en modo iteración
        int procesando = 1;
        int pixeles_verSil[] = new int[8];
        int pixelesInicio = 0;
        int indice_actual = 1;

        int hit[] = null;
        int miss[] = null;
        //definición de los kernels HOM
        int hit0[] = {
                0, 0, 0,
                0, 1, 0,
                0, 1, 0
        };

        int miss0[] = {
                1, 1, 1,
                1, 0, 1,
                0, 0, 0
        };
        int hit1[] = {
                0, 0, 0,
                0, 1, 1,
                0, 0, 0
        };

        int miss1[] = {
                1, 1, 0,
                1, 0, 0,
                1, 1, 0
        };

        int hit2[] = {
                0, 1, 0,
                0, 1, 0,
                0, 0, 0
        };

        int miss2[] = {
                0, 0, 0,
                1, 0, 1,
                1, 1, 1
        };
        int hit3[] = {
                0, 0, 0,
                1, 1, 0,
                0, 0, 0
        };

        int miss3[] = {
                0, 1, 1,
                0, 0, 1,
                0, 1, 1
        };
        int hit4[] = {
                0, 0, 0,
                0, 1, 0,
                1, 0, 0
        };

        int miss4[] = {
                1, 1, 1,
                1, 0, 1,
                0, 1, 1
        };
        int hit5[] = {
                0, 0, 0,
                0, 1, 0,
                0, 0, 1
        };

        int miss5[] = {
                1, 1, 1,
                1, 0, 1,
                1, 1, 0
        };
        int hit6[] = {
                0, 0, 1,
                0, 1, 0,
                0, 0, 0
        };

        int miss6[] = {
                1, 1, 0,
                1, 0, 1,
                1, 1, 1
        };
        int hit7[] = {
                1, 0, 0,
                0, 1, 0,
                0, 0, 0
        };

        int miss7[] = {
                0, 1, 1,
                1, 0, 1,
                1, 1, 1
        };


        char DatosProcesados[] = null;
        char DatosContrarios[] = null;
        char DatosTemporales[] = null;
        // Working buffer for the loop; the caller's array is never written.
        DatosTemporales = CopyBNArray(DatosBN, width, height);

        while (procesando == 1) {
            for (indice_actual = 0; indice_actual < 8; indice_actual++) {
                switch (indice_actual) {
                    case 0:
                        hit = hit0;
                        miss = miss0;
                        break;
                    case 1:
                        hit = hit1;
                        miss = miss1;
                        break;
                    case 2:
                        hit = hit2;
                        miss = miss2;
                        break;
                    case 3:
                        hit = hit3;
                        miss = miss3;
                        break;
                    case 4:
                        hit = hit4;
                        miss = miss4;
                        break;
                    case 5:
                        hit = hit5;
                        miss = miss5;
                        break;
                    case 6:
                        hit = hit6;
                        miss = miss6;
                        break;
                    case 7:
                        hit = hit7;
                        miss = miss7;
                        break;
                    default:
                        break;
                }

                // The count before the first kernel of a pass is the baseline that the stop test
                // in COMPLETO mode compares with.
                if (indice_actual == 0) pixelesInicio = cuentaPixelesActivos(DatosTemporales, width, height);
                // Every pruning hit kernel also has 1 at its centre, so only active pixels can be
                // marked and the subtraction below yields only 0 or 255.
                DatosProcesados = realizaHitOrMiss(DatosTemporales, width, height, hit, miss, 3, 3, 1, 1);

                //preparamos los datos para un nuevo procesado
                DatosContrarios = restaImagenes(DatosTemporales, DatosProcesados, width, height);
                DatosTemporales = CopyBNArray(DatosContrarios, width, height);
                // After every kernel the remaining active pixel count is stored for the stop test
                // and written to the applet's console.
                int pixelesActivos = cuentaPixelesActivos(DatosTemporales, width, height);
                pixeles_verSil[indice_actual] = pixelesActivos;
                applet.escribeConsola("Pixeles activos=" + pixelesActivos);
            }//end for indice_actual
            // In POR_ITERACIONES mode the count of full passes decides the end. In COMPLETO mode
            // the loop ends only when a pass removes no pixel.
            if (Proceso == POR_ITERACIONES) {
                iteraciones--;
                if (iteraciones == 0) procesando = 0;
            }
            if ((procesando == 1) && (Proceso == COMPLETO)) {
                // The loop ends only when the baseline and all eight per-kernel counts are equal,
                // that is when no kernel in this pass pruned a pixel.
                boolean parar = (pixelesInicio == pixeles_verSil[0]);
                //si los ajustes son completos chequeamos si hay iguales al final
                //si no no tiene sentido
                for (indice_actual = 1; indice_actual < 8; indice_actual++) {
                    if (pixeles_verSil[indice_actual - 1] != pixeles_verSil[indice_actual])
                        parar = false;
                }
                if (parar == true) {
                    procesando = 0;
                }
            }//end if procesando==1 PROCESO==COMPLETO
        }//end while procesando ==1

        // Holds the image after the last kernel of the final pass.
        return DatosContrarios;
    }//end realiza Podamiento

    /**
     * Pixel-wise difference of two images of the same size, written into a new array.
     */
    public char[] restaImagenes(char[] dato1, char[] dato2, int width, int height) {
        char datos[] = new char[width * height];

        for (int index = 0; index < width * height; index++) {
            // The difference is cast back to char, so 255 - 255 gives 0 and 255 - 0 gives 255. A
            // result below zero would wrap to a large value, so dato2 must be active only where
            // dato1 is active, as it is for the hit-or-miss output above.
            datos[index] = (char) (dato1[index] - dato2[index]);
        }
        return datos;
    }//end restaImagenes


}//end clas MorfoBinaria
