/*
 * Computes grey-level histogram statistics for an image and stores them as text in cadenaTexto,
 * which CreateImageTitereWindow shows in a TextoFrame. SimulateSetUp takes the image on the first
 * input pin and turns it into one grey byte per pixel. It then calls GenerarEstadis once for the
 * whole image and once for each of four quadrants, appending each block in that order.
 * GenerarEstadis builds a 256-bin histogram and derives mean, standard deviation, its ratio to the
 * mean, skewness, kurtosis and entropy, returning readable lines plus a tab-separated row.
 */
import java.text.NumberFormat;

class Estadisticos extends IPAlgorithm {

    public Estadisticos ( IPAlgorithm algorithm, int mouseOffsetX, int mouseOffsetY ) {
        super ( algorithm, mouseOffsetX, mouseOffsetY );
    }

    public Estadisticos ( Pin pinList[][], int x, int y, Titere titere ) {
        super ( titere, x, y, 8,6,2, 0,4,5,1,0 );
        setName("Estadisticos");
        CreaPinsEntrada ( 1 );
        DefineTipoImagen ( 1 );
        ValorInicialParametros ();
        RegisterPins ( pinList, x, y );
    }

    /**
     * Builds the duplicate through the copy constructor, passing the mouse offsets on.
     */
    public IPAlgorithm Copy ( int mouseOffsetX, int mouseOffsetY ) {
        return new Estadisticos ( this, mouseOffsetX, mouseOffsetY );
    }

    /**
     * Shows whatever cadenaTexto holds, so the text only has results once SimulateSetUp has run.
     */
    public void CreateImageTitereWindow () {
        textoT = new TextoFrame ( this, cadenaTexto, ClassName );
    }

    /**
     * Reads only the first size entries of inputArray, so a reused, larger buffer is fine; every
     * entry must be a grey level from 0 to 255.
     */
    public String GenerarEstadis ( char[] inputArray, int size )
    {
        int maxLevel;
        int [] histogram;
        double [] pn;
        double m, media;
        double desv, msesgo, mcurtosis, entropia;

        maxLevel = 256;
        histogram = new int[maxLevel];
        pn = new double[maxLevel];

        // Generar el histograma
        for (int j = 0; j < maxLevel; j++)
            histogram[j] = 0;

        // Each char is used directly as the bin index, so a value of 256 or more would fall
        // outside the histogram.
        for (int j = 0; j < size; j++)
            histogram[inputArray[j]]++;

        // Calcular probabilidad
        for (int j = 0; j < maxLevel; j++)
            pn[j] = (double)histogram[j]/size;

        // Calcular los estadisticos
        m = 0.0;
        // Mean grey level as the sum of j*p(j). Example: half the pixels at 0 and half at 255
        // gives 127.5.
        for (int j = 0; j < maxLevel; j++)
            m += pn[j]*j;
        media = m;

        m = 0.0;
        // Variance about the mean; for the half-0, half-255 example it is 127.5², so the deviation
        // is 127.5.
        for (int j = 0; j < maxLevel; j++)
            m += (j-media)*(j-media)*pn[j];
        // A deviation of 0, as in an image with one grey level, gives skew and kurtosis 0.
        desv = Math.sqrt(m);

        m = 0.0;
        for (int j = 0; j < maxLevel; j++)
            m += Math.pow(j-media, 3)*pn[j];
        // Third central moment divided by desv³; the symmetric example gives 0.
        msesgo = (desv!=0) ? m/Math.pow(desv, 3) : 0;

        m = 0.0;
        for (int j = 0; j < maxLevel; j++)
            m += Math.pow(j-media, 4)*pn[j];
        // Fourth central moment divided by desv⁴, with no 3 subtracted; the half-0, half-255
        // example gives 1.
        mcurtosis = (desv!=0) ? m/Math.pow(desv, 4) : 0;

        m = 0.0;
        // Empty bins are skipped because Math.log(0) is -Infinity, and multiplying it by 0 would
        // make the sum NaN. The natural log is used, so the example gives ln 2 ≈ 0.693.
        for (int j = 0; j < maxLevel; j++)
            if (pn[j] > 0)
                m += -Math.log(pn[j])*pn[j];
        entropia = m;

        String estadisticos = new String ( new StringBuffer("\nMedia del histograma = ").
                                append(media).append( "\nDesviacion tipica = ").
                                append(desv).append( "\nDesviacion tipica/Media = ").
                                append((media!=0) ? desv/media : 0).append( "\nSesgo = ").
                                append(msesgo).append( "\nCurtosis = ").
                                append(mcurtosis).append( "\nEntropia = ").
                                append(entropia).
                                toString() );

        //Generamos la versión para Excel
        String version_Excel = new String("");
        // NumberFormat.getInstance follows the default locale, so the decimal separator and
        // grouping in the export row depend on it.
        NumberFormat format = NumberFormat.getInstance();
        format.setMaximumFractionDigits(5);
        String tab = "\t";

        // The six values go out in the same order as the text lines, tab-separated and ending in a
        // newline, so that each call yields one spreadsheet row.
        version_Excel=version_Excel.concat("\n\nDatos formateados por columnas para exportar a Excel:\n========================================\n");
        version_Excel=version_Excel.concat(new StringBuffer(format.format(media)).append(tab).toString());
        version_Excel=version_Excel.concat(new StringBuffer(format.format(desv)).append(tab).toString());
        version_Excel=version_Excel.concat(new StringBuffer(format.format((media!=0) ? desv/media : 0)).append(tab).toString());
        version_Excel=version_Excel.concat(new StringBuffer(format.format(msesgo)).append(tab).toString());
        version_Excel=version_Excel.concat(new StringBuffer(format.format(mcurtosis)).append(tab).toString());
        version_Excel=version_Excel.concat(new StringBuffer(format.format(entropia)).append("\n").toString());

        return(estadisticos.concat(version_Excel));
    }

    public boolean SimulateSetUp () {

        // La imagen original es la de entrada
        w = IPin[0].tempWire.ConnComps1.w;
        h = IPin[0].tempWire.ConnComps1.h;

        // Convertir la imagen a escala de grises si fuese a color
        char[] orig;
        // tipoImagen 0 marks a colour input, which is converted to grey; otherwise the grey array
        // is copied, so the input image is left unchanged.
        if ( IPin [0] .tempWire.ConnComps1.tipoImagen == 0 )
            orig = ConvertBNArray ( IPin [0] .tempWire.ConnComps1.imagenColor, w, h );
        else
            orig = CopyBNArray ( IPin [0] .tempWire.ConnComps1.imagenBN, w, h );

        // Generar los estadisticos de toda la imagen
        int size;

        size = w*h;
        cadenaTexto = new StringBuffer("Descriptores de textura:\n=================").
                                append(GenerarEstadis (orig, size)).
                                toString();

        // Separar la imagen original en cuatro cuadrantes y generar los estadisticos de cada uno de ellos
        int cx, cy;

        // Integer halves: with w = 5, cx = 2, so the quadrants cover columns 0 to 3 and column 4
        // is in none of them.
        cx = w/2;
        cy = h/2;
        size = cx*cy;

        // One buffer serves all four quadrants; each copy loop rewrites all cx*cy entries before
        // GenerarEstadis reads it.
        char[] q = new char[size];

        // Quadrant pixel (x, y) is stored row-major with stride cx and taken from row y, column x
        // of the full image.
        for (int x = 0; x < cx; x++)
            for (int y = 0; y < cy; y++)
                q[y*cx+x] = orig[y*w+x] ;

        cadenaTexto = new StringBuffer(cadenaTexto)
                                .append("\n\nCuadrante superior izquierdo:\n=====================")
                                .append(GenerarEstadis ( q, size )).toString();

        // Top-right quadrant: same rows, columns shifted right by cx.
        for (int x = 0; x < cx; x++)
            for (int y = 0; y < cy; y++)
                q[y*cx+x] = orig[y*w+x+cx] ;

            cadenaTexto = new StringBuffer(cadenaTexto)
                                .append("\n\nCuadrante superior derecho:\n=====================")
                                .append(GenerarEstadis ( q, size )).toString();

        // Bottom-left quadrant: rows shifted down by cy.
        for (int x = 0; x < cx; x++)
            for (int y = 0; y < cy; y++)
                q[y*cx+x] = orig[(cy+y)*w+x] ;

            cadenaTexto = new StringBuffer(cadenaTexto)
                                .append("\n\nCuadrante inferior izquierdo:\n=====================")
                                .append(GenerarEstadis ( q, size )).toString();

        // Bottom-right quadrant: shifted by both cx and cy.
        for (int x = 0; x < cx; x++)
            for (int y = 0; y < cy; y++)
                q[y*cx+x] = orig[(cy+y)*w+x+cx] ;

        cadenaTexto = new StringBuffer(cadenaTexto)
                            .append("\n\nCuadrante inferior derecho:\n====================")
                            .append(GenerarEstadis ( q, size )).toString();


        // Returns true on every path.
        return (true);
    }

  /* Declaraciones de los parametros */
    public void ValorInicialParametros () {
        texto = true;
    }
}
