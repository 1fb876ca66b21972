class Etiquetado extends IPAlgorithm {

    static final int NUM_MAX_BLOBS = 254; //No puede ser mayor que el numero de valores que se puede representar en un char: 0->255
    static final int NUM_MAX_ETIQUETAS = 65536;
    static final char FONDO = (char) (0);
    static final char OBJETO_SIN_VISITAR = (char) (255);

    int indice_1=0;			// número de píxeles en la lista de píxeles pendientes 1
    int indice_2=0;			// número de píxeles en la lista de píxeles pendientes 2
    int pendientes_1[][],           // Listas de píxeles a visitar dentro de un blob
                pendientes_2[][];

    //Valor del blob que se está visitando en el momento actual
    char objetoVisitado=(char)1;

    //Coordenadas del primer píxel que corresponde a un objeto del blob
    int x_inicial=0,y_inicial=0;

   /*
    Método que busca un pixel con valor 255 en una imagen a partir de un punto.
    Si lo encuentra devuelve TRUE y actualiza las variables x_inicial e y_inicial.
    Si no lo encuentra devuelve FALSE.
    */
    public boolean BuscaSemilla(char imagenBN_et[], int y1, int x1) {

        int x, y;

        // The inner loop restarts at x1 on every row, so columns left of x1 are never searched in
        // later rows either.
        for (y = y1; y < h; y++)
            for (x = x1; x < w; x++) {
                if (imagenBN_et[y*w+x] == OBJETO_SIN_VISITAR) {
                        x_inicial = x;
                        y_inicial = y;
                    return(true);
                    }
                }
            return(false);

        }

    public Etiquetado ( IPAlgorithm algorithm, int mouseOffsetX, int mouseOffsetY ) {
        super ( algorithm, mouseOffsetX, mouseOffsetY );
    }

    public Etiquetado ( Pin pinList[][], int x, int y, Titere applet ) {
        super ( applet, x, y, 8,6,2, 0,4,5,1,1 );
        setName("Etiquetado");
        CreaPinsEntrada ( 1 );
        CreaPinSalida (  );
        DefineTipoImagen ( 1 );
        ValorInicialParametros ();
        RegisterPins ( pinList, x, y );
    }

    public IPAlgorithm Copy ( int mouseOffsetX, int mouseOffsetY ) {
        return new Etiquetado ( this, mouseOffsetX, mouseOffsetY );
    }

    /**
     * Labels 4-connected regions of 255 in place and always returns 0. Pass 1 gives each pixel the
     * left label, else the upper one, else a new one. Pass 2 merges labels that meet vertically.
     * Pass 3 rewrites every pixel through the table.
     */
    public int EtiquetarImagen(char A[]) {
        int i, j, retval = 0;
        int label = 1;
        
        // Once label reaches NUM_MAX_ETIQUETAS, scanning stops and later pixels keep 255.
        for (i = 0; i < h && label < NUM_MAX_ETIQUETAS; i++) {
            for (j = 0; j < w && label < NUM_MAX_ETIQUETAS; j++) {
                if (A[i*w+j] == OBJETO_SIN_VISITAR) { // we have a non-background
                    // The left neighbour wins over the upper one; when both are labelled and
                    // differ, only pass 2 joins them.
                    if (j > 0 && A[i*w+j-1] != FONDO) { // left neighbor has a label
                        A[i*w+j] = A[i*w+j-1]; 
                    }
                    else if (i > 0 && A[(i-1)*w+j] != FONDO) { // upper neighbor has a label
                        A[i*w+j] = A[(i-1)*w+j];
                    } 
                    else {
                        A[i*w+j] = (char) label; // add a new label 
                        label++;
                    }
                } // end if(non-background)
            } // end for(j)
        } 
        // tabla[l] is the final label for first-pass label l. Entry 0 stays 0, so background maps
        // to itself.
        char [] tabla = new char [label];
        for (i=0; i<label; i++) {
            tabla[i] = (char)i;
        }
        for (i = 0; i < h; i++) {
            for (j = 0; j < w; j++) {
                // An 8-connected algorithm is similar by adding the upper-left and upper-right pixels
                // New comparison of labels matching is necessary
                if(A[i*w+j] != FONDO && i>0 && A[(i-1)*w+j] != FONDO && tabla[A[(i-1)*w+j]] != tabla[A[i*w+j]]) {
                    // Matching label issue
                    char arriba = tabla[A[(i-1)*w+j]];
                    char actual = tabla[A[i*w+j]];
                    for (int l=0; l<label; l++) {
                        // Every entry pointing at the upper final label is redirected, so labels merged
                        // into it earlier follow too. Example: in a U shape the arms get 1 and 2;
                        // the bottom row takes 1 from the left, and under arm 2 the table sends 2
                        // to 1.
                        if(tabla[l] == arriba) tabla[l] = actual;
                    }
                }
            }
        }
        for (i = 0; i < h; i++) {
            for (j = 0; j < w; j++) {
                A[i*w+j] = tabla[A[i*w+j]];
            }
        }
        return retval;
    }

    public boolean SimulateSetUp () {
        char imagen [];
        w = IPin[0].tempWire.ConnComps1.w;
        h = IPin[0].tempWire.ConnComps1.h;
        if ( IPin [0] .tempWire.ConnComps1.tipoImagen == 0 )
            imagen = ConvertBNArray ( IPin [0].tempWire.ConnComps1.imagenColor, w, h );
        else 
            imagen = CopyBNArray ( IPin [0] .tempWire.ConnComps1.imagenBN, w, h );
        // Values 128 and above become OBJETO_SIN_VISITAR; the rest become FONDO.
        for (int i = 0; i < h; i++)
            for (int j = 0; j < w; j++)
                if (imagen[i*w+j] >= (char)128) imagen[i*w+j] = (char)255;
                else imagen[i*w+j] = (char)0;
        EtiquetarImagen(imagen);
        imagenBN = imagen;
        return (true);
    }

    /*
    Método que visitar cada uno de los puntos de la lista de pixeles pendientes 1.
    Si sus vecinos tienen valor OBJETO_SIN_VISITAR, se considera que forman parte del blob que se esta generando,
    por lo que se cambiara su valor y se anadiran a la lista de pixeles pendientes 2.
    */

    public void visitar_pendientes_1(char imagenBN_et[])
        {
        int x, y, i, j;

        // Each list entry is stored as [row, column].
        indice_2 = 0;
        for(i=0; i<indice_1; i++)
            {
            x=pendientes_1[i][1];
            y=pendientes_1[i][0];
            // The 3x3 window includes the pixel itself, which is already marked and so not
            // re-added. Marking before queuing keeps a pixel from entering the list twice.
            // pendientes_2 must have room for every pixel newly marked in one call.
            for( j=-1; j<=1; j++) for( int k=-1; k<=1; k++)
                if( (y+j>=0) && (x+k>=0) && (y+j<h) && (x+k<w) )
                    if(imagenBN_et[(y+j)*w+x+k] == OBJETO_SIN_VISITAR) {
                        imagenBN_et[(y+j)*w+x+k] = objetoVisitado;
                        pendientes_2[indice_2][0]=y+j;
                        pendientes_2[indice_2][1]=x+k;
                        indice_2++;
                        }
            }

        return;
    }

   /*
    Método que visitar cada uno de los puntos de la lista de pixeles pendientes 2.
    Si sus vecinos tienen valor OBJETO_SIN_VISITAR, se considera que forman parte del blob que se esta generando,
    por lo que se cambiara su valor y se anadiran a la lista de pixeles pendientes 1.
    */
    public void visitar_pendientes_2(char imagenBN_et[])
        {
        int x, y, i, j;

        indice_1 = 0;
        for(i=0; i<indice_2; i++)
            {
            x=pendientes_2[i][1];
            y=pendientes_2[i][0];
            for(j=-1; j<2; j++) for( int k=-1; k<2; k++)
                if( (y+j>-1) && (x+k>-1) && (y+j<h) && (x+k<w) )
                    if(imagenBN_et[(y+j)*w+x+k] == OBJETO_SIN_VISITAR)
                        {
                        imagenBN_et[(y+j)*w+x+k] = objetoVisitado;
                        pendientes_1[indice_1][0]=y+j;
                        pendientes_1[indice_1][1]=x+k;
                        indice_1++;
                        }
            }

        return;
        }

}
