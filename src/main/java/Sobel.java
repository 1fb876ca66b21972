/*
 * Computes a gray-level edge image with the two 3x3 Sobel masks. SimulateSetUp builds the masks,
 * reads the image on input pin 0 as one gray value per pixel and hands both to bordesDosMascaras.
 * That method convolves the image with each mask and merges the two responses according to the
 * mode stored in choice_activo[0]. ValorInicialParametros creates that field and its six-entry
 * menu, and readAlgorithmValues and saveAlgorithmValues read and write the same index.
 */
import java.util.Vector;

/**
 * Simulacion en Java del algoritmo "Sobel"
 */

class Sobel extends IPAlgorithm
{
    public Sobel(IPAlgorithm Algo, int x, int y) {
        super(Algo,x,y);
    }
    
    public Sobel(Pin Pins[][], int x, int y, Titere applet) {
        super(applet,x,y,8,6,2,0,4,5,1,1);
        setName("Sobel");
        CreaPinsEntrada(1);
        CreaPinSalida();
        DefineTipoImagen(1); //La imagen de salida es BN
        ValorInicialParametros();
        RegisterPins(Pins,x,y);
    }
    public IPAlgorithm Copy(int x, int y) {
        return new Sobel(this,x,y);
    }
    public boolean SimulateSetUp()
    {
        /*****************aqui derivamos***********************/
        double mascaraX[]=new double[9];
        // Entries left unset stay 0.0, so mascaraX is the row-major mask [1 2 1; 0 0 0; -1 -2 -1],
        // the top row minus the bottom row of each neighbourhood.
        mascaraX[0]=1;
        mascaraX[1]=2;
        mascaraX[2]=1;
        mascaraX[6]=-1;
        mascaraX[7]=-2;
        mascaraX[8]=-1;
        // mascaraX2 is the same array object, not a copy.
        double mascaraX2[]=mascaraX;
        double mascaraY[]=new double[9];
        // mascaraY becomes [1 0 -1; 2 0 -2; 1 0 -1], the left column minus the right column.
        mascaraY[0]=1;
        mascaraY[2]=-1;
        mascaraY[3]=2;
        mascaraY[5]=-2;
        mascaraY[6]=1;
        mascaraY[8]=-1;
        double mascaraY2[]=mascaraY;
        char a[];
        
        // Width and height come from the component on the wire of input pin 0 and go into the
        // inherited fields w and h, which later code reads as well.
        w=(int)(IPin[0].tempWire.ConnComps1.w);
        h=(int)(IPin[0].tempWire.ConnComps1.h);
        
        // Type 0 is a color image, converted to one gray value per pixel; any other type is copied
        // as an existing gray array.
        if (IPin[0].tempWire.ConnComps1.tipoImagen==0)
            a=ConvertBNArray(IPin[0].tempWire.ConnComps1.imagenColor,w,h);
        else
            a=CopyBNArray(IPin[0].tempWire.ConnComps1.imagenBN,w,h);
        
        
        imagenBN=bordesDosMascaras(a,mascaraX2,mascaraY2,w,h,choice_activo[0],3,3,1,1,1,1,1,0);
        
        return(true);
        
    }
    /**
     * Sets up one menu of six entries whose index, kept in choice_activo[0], is the modoBM value
     * read by bordesDosMascaras, in the same order as its modes.
     */
    public void ValorInicialParametros() {
        choice_param=1;
        choice_elem=6;
        choice_elem_cada_menu=new int[choice_param];
        choice_elem_cada_menu[0]=6;
        choice_id=new String[choice_elem];
        choice_id[0]=new String("Suma valores absolutos");
        choice_id[1]=new String("Raiz cuadrada de los cuadrados");
        choice_id[2]=new String("Maximo");
        choice_id[3]=new String("Componente Grad.Horizontal");
        choice_id[4]=new String("Componente Grad.Vertical");
        choice_id[5]=new String("Adaptacion Color Hue");
        choice_activo=new int[choice_param];
        choice_activo[0]=0;
    }
    /**
     * Mode 0 adds the two convolution results, 1 takes their Euclidean length, and 2 keeps the
     * larger. Modes 3 and 4 return a single convolution. Mode 5 ignores the masks and measures hue
     * differences between the eight neighbours.
     */
    public char[] bordesDosMascaras(char VectorOrig[],double mascaraX[],double mascaraY[],int w,int h,int modoBM,int x1,int y1,int i1,int j1,int x2,int y2,double factor,double offset) {
        char VectorDest2[];
        int n1,n2;
        double a1,a2,a3;
        int b1,b2,b3,b4,b5,b6;
        int c1,c2;
        int difV,difH;
        char b;
        n1=0;
        char VectorDest[]=new char[w*h];
        if((modoBM==0)||(modoBM==1)||(modoBM==2)) {
            char v2[]=new char[w*h];
            VectorDest=ConvolveBNArray(VectorOrig,w,h,mascaraX,x1,y1,i1,j1,factor,offset);
            VectorDest2=ConvolveBNArray(VectorOrig,w,h,mascaraY,x1,y1,x2,y2,factor,offset);
            if(modoBM==0) {
                for(n1=0;n1<w*h;n1++) {
                    // Sums above 255 are clamped; responses 200 and 100 give 300, stored as 255.
                    c1=Math.abs(VectorDest[n1])+Math.abs(VectorDest2[n1]);
                    if(c1>255) VectorDest[n1]=(char)255;
                    else if(c1<0) VectorDest[n1]=(char)0;
                    else VectorDest[n1]=(char)c1;
                }
            }
            if(modoBM==1) {
                for(n1=0;n1<w*h;n1++) {
                    // For responses 30 and 40 this gives sqrt(900+1600)=50.
                    c1=(int)Math.sqrt(Math.pow(VectorDest[n1],2)+Math.pow(VectorDest2[n1],2));
                    if(c1>255) VectorDest[n1]=(char)255;
                    else if(c1<0) VectorDest[n1]=(char)0;
                    else VectorDest[n1]=(char)c1;
                }
            }
            if(modoBM==2) {
                for(n1=0;n1<w*h;n1++) {
                    if (VectorDest[n1]>VectorDest2[n1]) b=(char)VectorDest[n1];
                    else b=(char)VectorDest2[n1];
                    if(b>255) VectorDest[n1]=(char)255;
                    else if(b<0) VectorDest[n1]=(char)0;
                    else VectorDest[n1]=(char)b;
                }
            }
        }
        if((modoBM==3)||(modoBM==4)) { //componente horizontal o vertical
            if(modoBM==3)
                VectorDest=ConvolveBNArray(VectorOrig,this.w,this.h,mascaraY,x1,y1,i1,j1,factor,offset);
            else
                VectorDest=ConvolveBNArray(VectorOrig,this.w,this.h,mascaraX,x1,y1,x2,y2,factor,offset);
        }
        if(modoBM==5) { //nocion de color
            for(a1=0;a1<h;a1++) {
                for(a2=0;a2<w;a2++) {
                    VectorDest[(int)a1]=0;
                }
            }
            for(a1=1;a1<h-1;a1++) {
                for(a2=1;a2<w-1;a2++) {
                    // Neighbours are read row by row: b1, b2, b3 above, b4, b5, c1 on the pixel's
                    // own row, and c2, b6, b below.
                    b1=VectorOrig[(int)(a2-1+w*(a1-1))];
                    b2=VectorOrig[(int)(a2+w*(a1-1))];
                    b3=VectorOrig[(int)(a2+1+w*(a1-1))];
                    b4=VectorOrig[(int)(a2-1+w*(a1))];
                    b5=VectorOrig[(int)(a2+w*(a1))];
                    c1=VectorOrig[(int)(a2+1+w*(a1))];
                    c2=VectorOrig[(int)(a2-1+w*(a1+1))];
                    b6=VectorOrig[(int)(a2+w*(a1+1))];
                    b=VectorOrig[(int)(a2+1+w*(a1+1))];
                    // diferencias de hue entre la fila superior e inferior, y entre la columna izquierda y derecha
                    difV=(diferenciaHue(b1,c2)+diferenciaHue(b2,b6)+
                    diferenciaHue(b2,b6)+diferenciaHue(b3,b))/2;
                    difH=(diferenciaHue(b1,b3)+diferenciaHue(b4,c1)+
                    diferenciaHue(b4,c1)+diferenciaHue(c2,b))/2;
                    a3=(int)Math.sqrt(Math.pow(difV,2)+Math.pow(difH,2));
                    if(a3>255) a3=255;
                    VectorDest[(int)(a2+w*a1)]=(char)a3;
                }
            }
        }
        
        return VectorDest;
    }
    /**
     * Treats a and b as points on a circular 0-255 hue scale and returns the shorter way round:
     * for 10 and 250 the plain gap is 240, above 128, so the result is 255-240=15.
     */
    public int diferenciaHue(int a,int b) { //sabiendo que a,b estan en el cilindro hue
        int c;
        
        if(a>b) c=a-b;
        else {
            c=b-a;
        }
        if(c>128) c=255-c;
        return c;
    }
    
    /**
     * Only a vector of exactly one element changes the mode; that element must be a Double, whose
     * integer part becomes choice_activo[0].
     */
    public void readAlgorithmValues(Vector param)
    {
        if (param.size()==1)
            choice_activo[0]=((Double)(param.elementAt(0))).intValue();
    }
    /**
     * Writes the current mode as a line such as " param 2" ending in a newline.
     */
    public String saveAlgorithmValues()
    {
        StringBuffer param=new StringBuffer();
        param.append(new StringBuffer(" param").append(" ").append(choice_activo[0]).append("\n").toString());
        return(param.toString());
    }
    
}
