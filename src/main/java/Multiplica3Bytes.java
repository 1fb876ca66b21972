/**
 * Multiplies two images by treating each pixel's three chars as one 24-bit number instead of
 * separate channels, and writes the product back as three chars into imagenColor. SimulateSetUp
 * takes the smaller width and height of the two inputs and brings each input to a
 * three-char-per-pixel operand of that size. It then packs, multiplies and unpacks every pixel.
 */
class Multiplica3Bytes extends IPAlgorithm {
    public Multiplica3Bytes(IPAlgorithm algorithm, int xOffset, int yOffset) {
        super(algorithm, xOffset, yOffset);
    }

    public Multiplica3Bytes(Pin[][] grid, int xOffset, int yOffset, Titere applet) {
        super(applet, xOffset, yOffset, 8, 6, 2, 0, 4, 5, 2, 1);
        setName("Multiplica3Bytes");
        CreaPinsEntrada(2);
        CreaPinSalida();
        DefineTipoImagen(0);
        RegisterPins(grid, xOffset, yOffset);
    }

    public IPAlgorithm Copy(int xOffset, int yOffset) {
        return new Multiplica3Bytes(this, xOffset, yOffset);
    }

    public boolean SimulateSetUp() {

        char[] imageOp1 = null;
        char[] imageOp2 = null;

        w = IPin[0].tempWire.ConnComps1.w;
        h = IPin[0].tempWire.ConnComps1.h;

        // Each dimension shrinks to the smaller input's value, separately from the other
        // dimension.
        if (IPin[1].tempWire.ConnComps1.w != w) {
            if (IPin[1].tempWire.ConnComps1.w < w) {
                w = IPin[1].tempWire.ConnComps1.w;
            }
        }

        if (IPin[1].tempWire.ConnComps1.h != h) {
            if (IPin[1].tempWire.ConnComps1.h < h) {
                h = IPin[1].tempWire.ConnComps1.h;
            }
        }

        imagenColor = new char[3 * w * h];

        // A one-channel input (tipoImagen not 0) goes through CopyResizeBNtoColorArray, so both
        // operands use the same three-char layout.
        if (IPin[0].tempWire.ConnComps1.tipoImagen == 0) {
            imageOp1 = CopyResizeColorArray(IPin[0].tempWire.ConnComps1.imagenColor, w, h, IPin[0].tempWire.ConnComps1.w,
                    IPin[0].tempWire.ConnComps1.h);
        } else {
            imageOp1 = CopyResizeBNtoColorArray(IPin[0].tempWire.ConnComps1.imagenBN, w, h,
                    IPin[0].tempWire.ConnComps1.w, IPin[0].tempWire.ConnComps1.h);
        }

        if (IPin[1].tempWire.ConnComps1.tipoImagen == 0) {
            imageOp2 = CopyResizeColorArray(IPin[1].tempWire.ConnComps1.imagenColor, w, h, IPin[1].tempWire.ConnComps1.w,
                    IPin[1].tempWire.ConnComps1.h);
        } else {
            imageOp2 = CopyResizeBNtoColorArray(IPin[1].tempWire.ConnComps1.imagenBN, w, h,
                    IPin[1].tempWire.ConnComps1.w, IPin[1].tempWire.ConnComps1.h);
        }

        for (int i = 0; i < h; i++) {
            for (int j = 0; j < w; j++) {
                double t1, t2, t3;
                // The first char is the most significant: (a*256 + b)*256 + c. Dividing by 256
                // keeps each operand below 65536 when channels are at most 255, so the product
                // over 256 stays below 2^24 and the top unpacked value stays under 256.
                t1 = ((double) imageOp1[3 * (i * w + j)] * 256 + (double) imageOp1[3 * (i * w + j) + 1]) * 256
                        + (double) imageOp1[3 * (i * w + j) + 2];
                t1 /= 256;

                t2 = ((double) imageOp2[3 * (i * w + j)] * 256 + (double) imageOp2[3 * (i * w + j) + 1]) * 256
                        + (double) imageOp2[3 * (i * w + j) + 2];
                t2 /= 256;

                t3 = (double) t1 * t2 / 256;

                // Unpacking truncates at each step. For two pixels of (255,255,255), t3 is about
                // 16777214, so pixel is 255; the remainder 65534 then gives pixel2 255 and pixel3
                // 254.
                double pixel = t3, pixeltemp;
                pixel = (int) (pixel / (256. * 256.));
                pixeltemp = t3 - pixel * 256. * 256.;
                double pixel2;
                pixel2 = (int) (pixeltemp / 256.);
                double pixel3 = (int) (pixeltemp - pixel2 * 256.);

                imagenColor[3 * (i * w + j)] = (char) pixel;
                imagenColor[3 * (i * w + j) + 1] = (char) pixel2;
                imagenColor[3 * (i * w + j) + 2] = (char) pixel3;
            }
        }
        return true;
    }
}
