/*
 * Treats the input as a centred Fourier magnitude image and derives shape statistics from it into
 * cadenaTexto, which CreateImageTitereWindow then displays. SimulateSetUp first builds a
 * three-channel array whose bytes per pixel are read as one base-256 number. It takes the value at
 * the centre pixel as the normaliser and, if that value is zero, reports an invalid image.
 * Otherwise one pass sums normalised values into square rings around the centre and gathers
 * second-order sums. These give four ring moments, an eccentricity and a dispersion, written as
 * text plus a tab-separated row.
 */
import java.text.NumberFormat;

class EstadisticosFourier extends IPAlgorithm {

    public EstadisticosFourier ( IPAlgorithm algorithm, int mouseOffsetX, int mouseOffsetY ) {
        super ( algorithm, mouseOffsetX, mouseOffsetY );
    }

    public EstadisticosFourier ( Pin pinList[][], int x, int y, Titere titere ) {
        super ( titere, x, y, 8,6,2, 0,4,5,1,0 );
        setName("EstadisticosFourier");
        CreaPinsEntrada ( 1 );
        DefineTipoImagen ( 0 );
        RegisterPins ( pinList, x, y );
    }

    public IPAlgorithm Copy ( int mouseOffsetX, int mouseOffsetY ) {
        return new EstadisticosFourier ( this, mouseOffsetX, mouseOffsetY );
    }

    public void CreateImageTitereWindow () {
        textoT = new TextoFrame ( this, cadenaTexto, ClassName );
    }


      /**
       * Always returns true; an all-zero centre gives a message instead of numbers.
       */
      public boolean SimulateSetUp () {

        double a, d, k, disp, M0, M1, M2, M3;

        w = IPin[0].tempWire.ConnComps1.w;
        h = IPin[0].tempWire.ConnComps1.h;

        // Convertir la imagen a color si fuese escala de grises
        char[] orig ;
        if ( IPin [0] .tempWire.ConnComps1.tipoImagen != 0 )
        {
            // Grey input goes into the first of three channels with the others zero, so a pixel's
            // packed value is grey*65536.
            orig = new char[w*h*3];

            for (int y = 0; y < h; y++)
                for (int x = 0; x < w; x++)
                    {
                    orig[3*(y*w+x)] = IPin [0] .tempWire.ConnComps1.imagenBN[y*w+x];
                    orig[3*(y*w+x)+1] = 0;
                    orig[3*(y*w+x)+2] = 0;
                    };
        }
        else
            orig = CopyResizeColorArray ( IPin [0] .tempWire.ConnComps1.imagenColor,
                                        w, h,
                                        IPin [0] .tempWire.ConnComps1.w,
                                        IPin [0] .tempWire.ConnComps1.h );



        // The centre rounds up for odd sizes: w = 256 gives cx = 128, and w = 255 also gives cx =
        // 128. It is kept inside the image, so w = 1 gives cx = 0.
        int cx, cy;

        boolean vacia;

        // Calcular el valor del origen como punto central
        cx = Math.min(w/2 + w%2, w-1);
        cy = Math.min(h/2 + h%2, h-1);

        vacia = false;

        // Preguntar si la imagen esta vacia
        double max;

        // Packs the centre pixel as (c0*256 + c1)*256 + c2; for example bytes 1, 0, 2 give 65538.
        // This value divides every pixel below.
        max = ((double)orig[3*(cy*w+cx)]*256.0+(double)orig[3*(cy*w+cx)+1])*256.0+(double)orig[3*(cy*w+cx)+2];

        // A packed value below 1 means all three centre bytes are zero, so no statistics are
        // computed and no division by zero happens.
        if (max < 1.0) vacia = true;

        //Finalmente se puede calcular los estadisticos
        if (vacia == false)
        {
            // Crear el vector de momentos orden 1
            int dim;

            // Ring indices reach at most max(cx, cy), which is below the longer side, so dim bins
            // are enough.
            if (w > h) dim = w;
            else dim = h;

            double[] x = new double[dim];

            for (int i = 0; i < dim; i++) x[i] = 0.0;

            a = 0.0;
            d = 0.0;
            k = 0.0;
            disp = 0.0;

            for (int y = 0; y < h; y++)
                for (int x1 = 0; x1 < w; x1++)
                {
                    // m is this pixel's packed value relative to the centre value, so the centre
                    // itself contributes 1.
                    double valor = ((double)orig[3*(y*w+x1)]*256.0+(double)orig[3*(y*w+x1)+1])*256.0+(double)orig[3*(y*w+x1)+2];
                    double m = valor/max;
                    int r, r2, r3;
                    // Calcular la distancia con respecto al centro
                    if ((x1-cx) < 0) r = -(x1-cx);
                    else r = x1-cx;

                    if ((y-cy) < 0) r2 = -(y-cy);
                    else r2 = y-cy;

                    // r3 is the square-ring (Chebyshev) distance; the pixel at (cx+3, cy-5) lands
                    // in ring 5.
                    if (r > r2) r3 = r;
                    else r3 = r2;

                    x[r3] += m;

                    // Actualizar los acumuladores que determinan los valores excentricidad y dispersion
                    a += m*y*x1;
                    // a, d and k are the mixed and pure second moments taken about pixel (0,0),
                    // not about the centre.
                    d += m*x1*x1;
                    k += m*y*y;
                    // Uses the raw packed value, not m, so the later division by max squared is
                    // what normalises it.
                    disp += valor*valor*r3;
                }

            // Example: d = 4, k = 1, a = 0 gives (0 - 9)/25 = -0.36 after the next line.
            a = 4.0*a*a-(d-k)*(d-k);     // MA-B2 = 4.0*a*a-(d-k)*(d-k)
            a = a/((d+k)*(d+k));         // a = (MA-B2) / c2 = (MA-B2) / (d+k)*(d+k)
            disp = disp/max/max;         // Normalizar la dispersion
            M0 = 0.0;
            M1 = 0.0;
            M2 = 0.0;
            M3 = 0.0;

            // Moments of the ring profile: Mn sums i^n * x[i] over the rings, and all four are
            // then divided by dim rather than by M0.
            for (int i = 0; i < dim; i++)
            {
                M0 = M0+x[i];
                M1 = M1+i*x[i];
                M2 = M2+i*i*x[i];
                M3 = M3+i*i*i*x[i];
            }
            M0=M0/dim;
            M1=M1/dim;
            M2=M2/dim;
            M3=M3/dim;

            cadenaTexto = new String(new StringBuffer("ESTADISTICOS MODULO TRANSFORMADA FOURIER\n==========================================\nMomento orden cero: ").
                                            append(M0).
                                            append("\nMomento orden uno: ").
                                            append(M1).
                                            append("\nMomento orden dos: ").
                                            append(M2).
                                            append("\nMomento orden tres: ").
                                            append(M3).
                                            append("\nExcentricidad: ").
                                            append(a).
                                            append("\nDispersion: ").
                                            append(disp).toString()
                                            );
                //Generamos la versión para Excel
                NumberFormat format = NumberFormat.getInstance();
                // Locale-dependent formatting with at most five fraction digits, matching the
                // grey-level statistics export.
                format.setMaximumFractionDigits(5);
                String tab = "\t";


                // Six values in the same order as the text, tab-separated, as one row ending in a
                // newline.
                cadenaTexto=cadenaTexto.concat("\n\nDatos formateados por columnas para exportar a Excel:\n========================================\n");
                cadenaTexto=cadenaTexto.concat(new StringBuffer(format.format(M0)).append(tab).toString());
                cadenaTexto=cadenaTexto.concat(new StringBuffer(format.format(M1)).append(tab).toString());
                cadenaTexto=cadenaTexto.concat(new StringBuffer(format.format(M2)).append(tab).toString());
                cadenaTexto=cadenaTexto.concat(new StringBuffer(format.format(M3)).append(tab).toString());
                cadenaTexto=cadenaTexto.concat(new StringBuffer(format.format(a)).append(tab).toString());
                cadenaTexto=cadenaTexto.concat(new StringBuffer(format.format(disp)).append("\n").toString());

        }
        else
        {
            cadenaTexto = new String("NO ES POSIBLE GENERAR LOS ESTADISTICOS\nImagene no valida\n" );
        }

         return(true);
    }

}
