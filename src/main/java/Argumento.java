/**
 * Direction of the grey-level gradient from the two Sobel masks. The angle is counted
 * counter-clockwise from the right as seen on screen, 0..2pi scaled to 0..255 (0 right, 64 up,
 * 128 left, 191 down). A pixel without gradient gives 0.
 */

class Argumento extends IPAlgorithm
{
    public Argumento(IPAlgorithm Algo, int x, int y) {
        super(Algo,x,y);
    }
    
    public Argumento(Pin Pins[][], int x, int y, Titere applet) {
        super(applet,x,y,8,6,2,0,4,5,1,1);
        setName("Argumento");
        CreaPinsEntrada(1);
        CreaPinSalida();
        DefineTipoImagen(1); //La imagen de salida es BN
        RegisterPins(Pins,x,y);
    }
    public IPAlgorithm Copy(int x, int y) {
        return new Argumento(this,x,y);
    }
    public boolean SimulateSetUp()
    {
        // Derivada horizontal: derecha menos izquierda
        double mascaraX[]={-1,0,1, -2,0,2, -1,0,1};
        // Derivada vertical: arriba menos abajo
        double mascaraY[]={1,2,1, 0,0,0, -1,-2,-1};
        char a[];
        int gx[], gy[];
        
        w=(int)(IPin[0].tempWire.ConnComps1.w);
        h=(int)(IPin[0].tempWire.ConnComps1.h);
        
        if (IPin[0].tempWire.ConnComps1.tipoImagen==0)
            a=ConvertBNArray(IPin[0].tempWire.ConnComps1.imagenColor,w,h);
        else
            a=CopyBNArray(IPin[0].tempWire.ConnComps1.imagenBN,w,h);
        
        // The signed convolution keeps the sign the angle needs.
        gx=ConvolveSignedBNArray(a,w,h,mascaraX,3,3,1,1,1.0,0.0);
        gy=ConvolveSignedBNArray(a,w,h,mascaraY,3,3,1,1,1.0,0.0);
        
        imagenBN=new char[w*h];
        for (int i=0;i<w*h;i++) {
            if (gx[i]==0 && gy[i]==0) imagenBN[i]=0;
            else {
                double angulo=Math.atan2(gy[i],gx[i]);
                if (angulo<0) angulo+=2*Math.PI;
                int v=(int)Math.round(angulo*255/(2*Math.PI));
                if (v>255) v=255;
                imagenBN[i]=(char)v;
            }
        }
        return(true);
    }
}
