/*
 * Rotates one image, color or grayscale, about its centre by an angle given in degrees (default
 * 0), keeping the original size and the input type. SimulateSetUp converts the angle to radians
 * and calls RealizarGirarImagen with 3 or 1 values per pixel. That method splits every source
 * pixel into a 4x4 grid of subsamples and maps each through CalcularGiroSubpixel. It adds the
 * source values to the destination pixel each subsample lands on, then averages them; destination
 * pixels that no subsample reaches stay black.
 */
import java.util.Vector;

class GirarImagen extends IPAlgorithm {
    public GirarImagen(IPAlgorithm org, int xx, int yy) {
        super(org, xx, yy);
    }

    public GirarImagen(Pin[][] pins, int xx, int yy, Titere applet) {
        super(applet, xx, yy, 8, 6, 2, 0, 4, 5, 1, 1);
        setName("GirarImagen");
        CreaPinsEntrada(1);
        CreaPinSalida();
        DefineTipoImagen(0);
        ValorInicialParametros();
        RegisterPins(pins, xx, yy);
    }

    /**
     * Returns {valid flag, x, y}: the subsample at offset (ksx/size, ksy/size) inside pixel
     * (col,fil) is rotated about (Xo,Yo). For example, at 90 degrees (cos 0, sin 1) the point one
     * pixel right of the centre, with zero offsets, maps to x=Xo, y=Yo-1.
     */
    protected int[] CalcularGiroSubpixel(int col, int fil, int ksx, int ksy, int size,
            int Xo, int Yo, double cosr, double sinr,
            int w, int h) {
        int[] res = new int[3];

        double x0 = ((double) ksx) / size + (col - Xo);
        double y0 = ((double) ksy) / size + (fil - Yo);
        double x1 = cosr * x0 + sinr * y0 + Xo;
        double y1 = -sinr * x0 + cosr * y0 + Yo;
        // The int cast truncates toward zero, so coordinates between -1 and 0 become 0 and still
        // count as inside.
        int xi = (int) x1;
        int yi = (int) y1;
        boolean esvalido = true;
        if (xi < 0)
            esvalido = false;
        if (xi >= w)
            esvalido = false;
        if (yi < 0)
            esvalido = false;
        if (yi >= h)
            esvalido = false;

        res[0] = (esvalido) ? 1 : 0;
        res[1] = xi;
        res[2] = yi;
        return res;
    }

    // copia mediante el constructor por copia
    public IPAlgorithm Copy(int xx, int yy) {
        return (new GirarImagen(this, xx, yy));
    }

    protected char[] RealizarGirarImagen(char[] Src, int w, int h, int nbytes,
            double angulo) {
        // Sixteen subsamples per source pixel let one source pixel reach several destination
        // pixels, which reduces the holes a one-to-one forward mapping would leave.
        int size = 4; // numero de muestras por eje para estimar el valor del pixel de destino
        char[] salida = new char[w * h * nbytes]; // color
        double[] Hits = new double[w * h * nbytes]; // color
        // numHits counts subsamples per destination pixel, not per channel, so one count divides
        // every channel of that pixel.
        int[] numHits = new int[w * h]; // veces que se ha usado el bit...
        int col, fil, ksx, ksy; // columna, fila, recorrido en x de i, recorrido en y de l

        double cosr, sinr;
        int xi, yi;
        int i;
        int cenX, cenY;
        boolean esValido;
        int[] datosSubpixel;
        cosr = Math.cos(angulo);
        sinr = Math.sin(angulo);

        cenX = w / 2;
        cenY = h / 2;

        // init
        for (fil = 0; fil < h; fil++) {
            for (col = 0; col < w; col++) {
                for (i = 0; i < nbytes; i++) {
                    Hits[nbytes * (fil * w + col) + i] = 0;
                }
                numHits[fil * w + col] = 0;
            }
        }

        for (fil = 0; fil < h; fil++) { // for f de origen
            for (col = 0; col < w; col++) { // for c de origen
                for (ksx = 0; ksx < size; ksx++) {
                    for (ksy = 0; ksy < size; ksy++) {
                        datosSubpixel = CalcularGiroSubpixel(col, fil, ksx, ksy, size, cenX, cenY,
                                cosr, sinr, w, h);
                        esValido = (datosSubpixel[0] == 1);
                        xi = datosSubpixel[1];
                        yi = datosSubpixel[2];
                        if (esValido) {
                            for (i = 0; i < nbytes; i++) {
                                // Channel i of the source pixel is added to channel i of the
                                // destination. The layout is nbytes consecutive values per pixel,
                                // in row-major order.
                                Hits[nbytes * (yi * w + xi) + i] += (double) Src[nbytes * (fil * w + col) + i];
                            }
                            numHits[yi * w + xi]++;
                        }
                    }
                }
            }
        }

        for (fil = 0; fil < h; fil++) { // for f destino
            for (col = 0; col < w; col++) { // for c destino
                if (numHits[fil * w + col] != 0) {
                    for (i = 0; i < nbytes; i++) {
                        // Average of all subsample values that landed here; for example, 10 hits
                        // summing to 1000 give 100.
                        salida[nbytes * (fil * w + col) + i] = (char) (int) (Hits[nbytes * (fil * w + col) + i]
                                / numHits[fil * w + col]);
                    }
                } else {
                    // queda en negro
                    for (i = 0; i < nbytes; i++) {
                        salida[nbytes * (fil * w + col) + i] = 0;
                    }
                }
            }
        }
        return salida;
    }

    public boolean SimulateSetUp() {
        // Degrees to radians, so 90 becomes about 1.5708.
        double angulo = double_param[0] * 3.141592654 / 180;

        w = IPin[0].tempWire.ConnComps1.w;
        h = IPin[0].tempWire.ConnComps1.h;

        // The output type follows the input, so a color image stays color.
        if (IPin[0].tempWire.ConnComps1.tipoImagen == 0) {
            tipoImagen = 0;
            // rgb. c columnas, f filas, horizontales, verticales.
            imagenColor = RealizarGirarImagen(IPin[0].tempWire.ConnComps1.imagenColor, w, h, 3, angulo);
        } else {
            tipoImagen = 1;
            imagenBN = RealizarGirarImagen(IPin[0].tempWire.ConnComps1.imagenBN, w, h, 1, angulo);
        }
        return true;
    }// Simulate

    public void ValorInicialParametros() {
        double_param = new double[1];
        double_param[0] = 0.0;

        double_id = new String[1];
        double_id[0] = "Angulo (grados)";
    }

    public void readAlgorithmValues(Vector double_values) {
        if (double_values.size() == 1) {
            double_param[0] = ((Double) double_values.elementAt(0)).doubleValue();
        }
    }

    public String saveAlgorithmValues() {
        StringBuffer salida = new StringBuffer();
        salida.append(new StringBuffer(" param ").append(double_param[0]).append("\n").toString());
        return salida.toString();
    }
}// end Name
