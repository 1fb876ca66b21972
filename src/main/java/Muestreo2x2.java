/**
 * Halves an image in each dimension by keeping the top-left pixel of every 2x2 block of the image
 * on input pin 0. SimulateSetUp sets the inherited w and h to half the input size and notes
 * whether a leftover column exists. It then calls MuestreoColor or MuestreoBN, depending on the
 * input's tipoImagen, and stores the result in imagenColor or imagenBN.
 */
class Muestreo2x2 extends IPAlgorithm {
    public Muestreo2x2(IPAlgorithm algorithm, int xOffset, int yOffset) {
        super(algorithm, xOffset, yOffset);
    }

    public Muestreo2x2(Pin[][] grid, int xOffset, int yOffset, Titere applet) {
        super(applet, xOffset, yOffset, 8, 6, 2, 0, 4, 5, 1, 1);
        setName("Muestreo2x2");
        CreaPinsEntrada(1);
        CreaPinSalida();
        DefineTipoImagen(0);
        RegisterPins(grid, xOffset, yOffset);
    }

    public IPAlgorithm Copy(int xOffset, int yOffset) {
        return new Muestreo2x2(this, xOffset, yOffset);
    }

    // Toma el pixel superior izquierdo de cada bloque 2x2; ww es la columna sobrante si el ancho original es impar.
    protected char[] MuestreoBN(char[] imagenin, int w, int h, int ww) {
        char[] imagenout = new char[w * h];

        // w2 is the full input row length. For an input 7 pixels wide, w is 3 and ww is 1, so w2
        // is 7 and output row i reads input row 2i, starting at index 14i.
        int w2 = 2 * w + ww;

        for (int i = 0; i < h; i++) {
            for (int j = 0; j < w; j++) {
                int x = 2 * i * w2;
                int y = 2 * j;

                imagenout[i * w + j] = imagenin[x + y];
            }
        }
        return imagenout;
    }

    protected char[] MuestreoColor(char[] imagenin, int w, int h, int ww) {
        char[] imagenout = new char[3 * w * h];

        int w2 = 2 * w + ww;

        for (int i = 0; i < h; i++) {
            for (int j = 0; j < w; j++) {
                int x = 2 * i * w2;
                int y = 2 * j;

                // Each pixel takes three chars, so the source index is three times the
                // single-channel index 2*i*w2 + 2*j.
                imagenout[3 * i * w + 3 * j] = imagenin[3 * (x + y)];
                imagenout[3 * i * w + 3 * j + 1] = imagenin[3 * (x + y) + 1];
                imagenout[3 * i * w + 3 * j + 2] = imagenin[3 * (x + y) + 2];
            }
        }

        return imagenout;
    }

    public boolean SimulateSetUp() {
        int ww;

        // Integer division drops a trailing odd row or column. A 7x5 input gives w 3 and h 2, so
        // the last input row is not read.
        w = IPin[0].tempWire.ConnComps1.w / 2;
        h = IPin[0].tempWire.ConnComps1.h / 2;

        if (IPin[0].tempWire.ConnComps1.w == 2 * w) {
            ww = 0;
        } else {
            ww = 1;
        }

        // tipoImagen 0: color, 1: blanco y negro
        if (IPin[0].tempWire.ConnComps1.tipoImagen == 0) {
            tipoImagen = 0;
            imagenColor = MuestreoColor(IPin[0].tempWire.ConnComps1.imagenColor, w, h, ww);
        } else {
            tipoImagen = 1;
            imagenBN = MuestreoBN(IPin[0].tempWire.ConnComps1.imagenBN, w, h, ww);
        }

        return true;
    }

}
