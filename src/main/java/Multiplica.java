/**
 * Multiplies two images pixel by pixel on a single channel, scales each product back down by 256,
 * and stores the result in imagenBN. SimulateSetUp first picks an output size no larger than
 * either input. It then turns each input into a one-channel operand of that size and combines them
 * element by element.
 */
class Multiplica extends IPAlgorithm {
    public Multiplica(IPAlgorithm algorithm, int xOffset, int yOffset) {
        super(algorithm, xOffset, yOffset);
    }

    public Multiplica(Pin[][] grid, int xOffset, int yOffset, Titere applet) {
        super(applet, xOffset, yOffset, 8, 6, 2, 0, 4, 5, 2, 1);
        setName("Multiplica");
        CreaPinsEntrada(2);
        CreaPinSalida();
        DefineTipoImagen(1);
        RegisterPins(grid, xOffset, yOffset);
    }

    public IPAlgorithm Copy(int xOffset, int yOffset) {
        return new Multiplica(this, xOffset, yOffset);
    }

    public boolean SimulateSetUp() {

        char[] imageOp1 = null;
        char[] imageOp2 = null;

        w = IPin[0].tempWire.ConnComps1.w;
        h = IPin[0].tempWire.ConnComps1.h;

        // Width and height are reduced to the smaller input independently: 640x480 on pin 0 and
        // 320x600 on pin 1 give a 320x480 output.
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

        imagenBN = new char[w * h];

        // tipoImagen 0 marks a colour input, which goes through ConvertResizeBNArray; any other
        // value goes through CopyResizeBNArray. Either operand must hold at least w*h values for
        // the loop below.
        if (IPin[0].tempWire.ConnComps1.tipoImagen == 0) {
            imageOp1 = ConvertResizeBNArray(IPin[0].tempWire.ConnComps1.imagenColor, w, h, IPin[0].tempWire.ConnComps1.w,
                    IPin[0].tempWire.ConnComps1.h);
        } else {
            imageOp1 = CopyResizeBNArray(IPin[0].tempWire.ConnComps1.imagenBN, w, h, IPin[0].tempWire.ConnComps1.w,
                    IPin[0].tempWire.ConnComps1.h);
        }

        if (IPin[1].tempWire.ConnComps1.tipoImagen == 0) {
            imageOp2 = ConvertResizeBNArray(IPin[1].tempWire.ConnComps1.imagenColor, w, h, IPin[1].tempWire.ConnComps1.w,
                    IPin[1].tempWire.ConnComps1.h);
        } else {
            imageOp2 = CopyResizeBNArray(IPin[1].tempWire.ConnComps1.imagenBN, w, h, IPin[1].tempWire.ConnComps1.w,
                    IPin[1].tempWire.ConnComps1.h);
        }

        for (int i = 0; i < h; i++) {
            for (int j = 0; j < w; j++) {
                int temp1;
                temp1 = imageOp1[i * w + j];
                int temp2;
                temp2 = imageOp2[i * w + j];
                // The division truncates: 255*255 gives 65025/256 = 254, and 128*128 gives 64.
                temp1 = (temp1 * temp2) / 256;

                imagenBN[i * w + j] = (char) temp1;
            }
        }
        return true;
    }
}
