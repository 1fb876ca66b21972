/*
 * Sharpens a grayscale image with a 3x3 kernel whose strength comes from the single double
 * parameter. SimulateSetUp takes the one input, converting a color image to gray or copying a gray
 * one, builds the kernel from the parameter, convolves, and caps the result into imagenBN. The
 * parameter starts at 0.5 and is saved and restored as one value.
 */
import java.util.Vector;

class Sharpening extends IPAlgorithm {
  
  public Sharpening(IPAlgorithm original,int x,int y) {
    super(original,x,y);
  }
  
  public Sharpening(Pin[][] grid,int posicion_x,int posicion_y,Titere titere) { 
    
   super(titere,posicion_x,posicion_y,8,6,2,0,4,5,1,1);
       
   setName("Sharpening");
   
   //Primero defino las entradas y la salida
   CreaPinsEntrada(1);
   CreaPinSalida();
   DefineTipoImagen(1);
   
   ValorInicialParametros();

   //al final debe ir el registro
   RegisterPins(grid,posicion_x,posicion_y);
  }
  
  public IPAlgorithm Copy(int posicion_x,int posicion_y) {
    return new Sharpening(this,posicion_x,posicion_y);
  }
  
  public boolean SimulateSetUp() {
    int i;
    double[] kernel=new double[9];
    double parametro;

    kernel[0]=-1.0f;
    kernel[1]=-1.0f;
    kernel[2]=-1.0f;
    kernel[3]=-1.0f;
    kernel[4]=+9.0f;
    kernel[5]=-1.0f;
    kernel[6]=-1.0f;
    kernel[7]=-1.0f;
    kernel[8]=-1.0f;    
    
    w=IPin[0].tempWire.ConnComps1.w;
    h=IPin[0].tempWire.ConnComps1.h;

    char[] imagen_origen;
    char[] imagen_convolucionada; //imagen convolucionada en blanco y negro
    
    imagenBN=new char[w*h];
    
    if (IPin[0].tempWire.ConnComps1.tipoImagen==0) {
      imagen_origen=ConvertBNArray(IPin[0].tempWire.ConnComps1.imagenColor,
                                 w,h);
    }
    else {
      imagen_origen=CopyBNArray(IPin[0].tempWire.ConnComps1.imagenBN,w,h);;
    }        

    parametro=double_param[0]; //double_param es el grado de sharpening a realizar a la imagen
    
    // Clamping keeps the kernel between the identity (a=0, centre 1 and neighbours 0) and the full
    // nine-point sharpen (a=1, centre 9 and neighbours -1).
    if (parametro<0.0) parametro=0.0;
    if (parametro>1.0) parametro=1.0;

    // Centre 1+8a and eight neighbours of -a always sum to 1, so flat regions keep their
    // brightness while edges are boosted; with a=0.5 the centre is 5 and each neighbour -0.5, so a
    // pixel of 100 among neighbours of 80 becomes 5*100-0.5*640=180.
    kernel[0]=(-1.0f)*parametro;
    kernel[1]=(-1.0f)*parametro;
    kernel[2]=(-1.0f)*parametro;
    kernel[3]=(-1.0f)*parametro;
    kernel[4]=(+1.0f)+(8.0f*parametro);
    kernel[5]=(-1.0f)*parametro;
    kernel[6]=(-1.0f)*parametro;
    kernel[7]=(-1.0f)*parametro;
    kernel[8]=(-1.0f)*parametro;   
    
    imagen_convolucionada=ConvolveBNArray(imagen_origen,w,h,kernel,
                                           3,3,1,1,1.0,0.0);
    
    // Results above 255 are capped so every output pixel stays within the 8-bit gray range.
    for (i=0;i<w*h;i++) {
      if (imagen_convolucionada[i]>(char) 255) {
        imagenBN[i]=(char) 255;
      }
      else {
        if (imagen_convolucionada[i]<(char) 0) {
          imagenBN[i]=(char) 0;
        }
        else {
          imagenBN[i]=imagen_convolucionada[i];
        }
      }
    }

    return true;  
  }

  public void ValorInicialParametros() {
    double_param=new double[1];
    double_param[0]=(double) 0.5;

    double_id=new String[1];

    double_id[0]="Parametro a (0.0<=a<=1.0)";
  }
  
  /**
   * Only a single incoming value is applied; it is not clamped here, because SimulateSetUp clamps
   * it to 0..1 each time it is used.
   */
  public void readAlgorithmValues(Vector v) {
    if (v.size()==1) {
      double_param[0]=((Double)v.elementAt(0)).doubleValue();
    }
  }
    
  public String saveAlgorithmValues() {
    StringBuffer sb=new StringBuffer();
    
    sb.append(" param "+double_param[0]+"\n");
      
    return sb.toString();
  }
}
