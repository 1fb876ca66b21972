/*
 * Computes a gray edge image from all three channels of a color image. SimulateSetUp builds the
 * same two Sobel masks, turns the input on pin 0 into one interleaved array of three values per
 * pixel and passes it to bordesDosMascarasColor. That method splits the array into three planes,
 * convolves each plane with both masks and combines the six responses into one value per pixel.
 * ValorInicialParametros defines the two-entry menu whose index is the mode, and
 * readAlgorithmValues and saveAlgorithmValues carry that index.
 */
import java.util.Vector;

class SobelColor extends IPAlgorithm {

public SobelColor(IPAlgorithm Algo,int x, int y)  {
  super(Algo,x,y);  
}

public SobelColor(Pin Pins[][],int x,int y,Titere applet){
  super(applet,x,y,8,6,2,0,4,5,1,1);
  setName("SobelColor");
  CreaPinsEntrada(1);
  CreaPinSalida();
  DefineTipoImagen(1); //La imagen de salida es BN
  ValorInicialParametros(); 
  RegisterPins(Pins,x,y);
}

public IPAlgorithm Copy(int x,int y) {
  return(new SobelColor(this,x,y));
}

public boolean SimulateSetUp() {
  
/*****************aqui derivamos***********************/
double mascaraX[]=new double[9];
mascaraX[0]=1;
mascaraX[1]=2;
mascaraX[2]=1;
mascaraX[6]=-1;
mascaraX[7]=-2;
mascaraX[8]=-1;
double mascaraX2[]=mascaraX;
double mascaraY[]=new double[9];
mascaraY[0]=1;
mascaraY[2]=-1;
mascaraY[3]=2;
mascaraY[5]=-2;
mascaraY[6]=1;
mascaraY[8]=-1;
double mascaraY2[]=mascaraY;
char as[];
 
 
    w=(int)(IPin[0].tempWire.ConnComps1.w);
    h=(int)(IPin[0].tempWire.ConnComps1.h);   

    
   // Color input is copied as it is; gray input goes through CopyBNtoColorArray, so both kinds
   // reach bordesDosMascarasColor as a single array.
   if (IPin[0].tempWire.ConnComps1.tipoImagen==0) // color  
    as=CopyColorArray(IPin[0].tempWire.ConnComps1.imagenColor,w,h);
   else // BlancoyNegro
   as=CopyBNtoColorArray(IPin[0].tempWire.ConnComps1.imagenBN,w,h);
  
  
  imagenBN=bordesDosMascarasColor(as,mascaraX2,mascaraY2,w,h,choice_activo[0],3,3,1,1,1,1,1,0);
  
  return(true);
  }
/**
 * One menu of two entries, with default 0; the chosen index is passed to bordesDosMascarasColor as
 * modoBM.
 */
public void ValorInicialParametros()  {
choice_param=1;
choice_elem=2;
choice_elem_cada_menu=new int[choice_param];
choice_elem_cada_menu[0]=2;
choice_id=new String[choice_elem];
choice_id[0]=new String(" Modulo Vectorial ");
choice_id[1]=new String("Argumento Vectorial");
choice_activo=new int[choice_param];
choice_activo[0]=0;
}
/**
 * VectorOrig must hold at least 3*w*h values; the result is a new w*h array with one gray value
 * per pixel.
 */
public char[] bordesDosMascarasColor(char VectorOrig[],double mascaraX[],double mascaraY[],int w,int h,int modoBM,int x1,int y1,int i1,int j1,int x2,int y2,double factor,double offset) {
char VectorRes[];
char VectorDest[];
char VectorDest2[];
char VectorDest3[];
char VectorDest4[];
char VectorDest5[];
char VectorDest6[];
char VectorDest7[];
char VectorDest8[];
char VectorDest9[];
double a1,a2,a3;
  VectorRes=new char[w*h];
  VectorDest=new char[w*h];
  VectorDest2=new char[w*h];
  VectorDest3=new char[w*h];
  /*************** dividimos las 3 ***************/
  for(a1=0;a1<h;a1++){
    for(a2=0;a2<w;a2++){
     // Pixel (a2,a1) starts at 3*(a2+w*a1) in the interleaved input; for w=4 and pixel (1,2), its
     // three values sit at 27, 28 and 29 and go to index 9 of each plane.
     VectorDest[(int)(a2+w*a1)]=VectorOrig[(int)(3*a2+3*w*a1)];
     VectorDest2[(int)(a2+w*a1)]=VectorOrig[(int)(3*a2+1+3*w*a1)];
     VectorDest3[(int)(a2+w*a1)]=VectorOrig[(int)(3*a2+2+3*w*a1)];
     }
   } 
   
  /** SOBEL PARA CADA, AZUL,ROJO, Y VERDE**/
  VectorDest4=ConvolveBNArray(VectorDest,w,h,mascaraX,x1,y1,i1,j1,factor,offset);
  VectorDest5=ConvolveBNArray(VectorDest2,w,h,mascaraX,x1,y1,i1,j1,factor,offset);
  VectorDest6=ConvolveBNArray(VectorDest3,w,h,mascaraX,x1,y1,i1,j1,factor,offset);
  VectorDest7=ConvolveBNArray(VectorDest,w,h,mascaraY,x1,y1,x2,y2,factor,offset);
  VectorDest8=ConvolveBNArray(VectorDest2,w,h,mascaraY,x1,y1,x2,y2,factor,offset);
  VectorDest9=ConvolveBNArray(VectorDest3,w,h,mascaraY,x1,y1,x2,y2,factor,offset);
  
 /**** HAY QUE CONTINUAR****/
  for(a1=0;a1<h;a1++){
    for(a2=0;a2<w;a2++){
      /*************solo raiz cuadrada de las sumas de cuadrados**************/
    a3=Math.sqrt((VectorDest4[(int)(a2+w*a1)]*VectorDest4[(int)(a2+w*a1)]+ VectorDest5[(int)(a2+w*a1)]* VectorDest5[(int)(a2+w*a1)]+VectorDest6[(int)(a2+w*a1)]*VectorDest6[(int)(a2+w*a1)]+VectorDest7[(int)(a2+w*a1)]*VectorDest7[(int)(a2+w*a1)]+VectorDest8[(int)(a2+w*a1)]*VectorDest8[(int)(a2+w*a1)]+VectorDest9[(int)(a2+w*a1)]*VectorDest9[(int)(a2+w*a1)])/3.0);
    /**************MODULO VECTORIAL  *******************/
   if(modoBM==0){
   // Mode 0 stores the root of the mean of the six squared responses, clamped to 255; with all six
   // equal to 30 that is sqrt(6*900/3), about 42.4, stored as 42.
   if(a3>255) a3=255;
    VectorRes[(int)(a2+w*a1)]=(char)a3;
	}
	if(modoBM==1){
 	a3=0;
 if(a3<0) a3=0;  
 if(a3>255) a3=255;
	VectorRes[(int)(a2+w*a1)]=(char)a3;
	}
    }
  }
  return(VectorRes);
}
/**
 * Only a one-element vector holding a Double changes the mode.
 */
public void readAlgorithmValues(Vector param)
    {
        if (param.size()==1)
            choice_activo[0]=((Double)(param.elementAt(0))).intValue();
    }
    public String saveAlgorithmValues()
    {
        StringBuffer param=new StringBuffer();
        param.append(new StringBuffer(" param").append(" ").append(choice_activo[0]).append("\n").toString());
        return(param.toString());
    }
}
