/**
 * Algoritmo que suma dos imagenes BN con rango 0-255
 En escala de grises lineal
 Si el resultado de la suma es >255 se renderiza como 255 (BN) 
 
 @see		 IPAlgorithm
 */
class Suma extends IPAlgorithm {

public Suma(IPAlgorithm Algo,int x,int y) {
  super(Algo,x,y);
  }

public Suma(Pin Pins[][],int x,int y,Titere applet) {
  // Two input pins here; both must be wired because SimulateSetUp reads IPin[1].
  super(applet,x,y,8,6,2,0,4,5,2,1);
  setName("Suma");
  CreaPinsEntrada(2);
  CreaPinSalida();
  DefineTipoImagen(1); //la imagen de salida es BN
  RegisterPins(Pins,x,y);
  }

public IPAlgorithm Copy(int x,int y) {
  return(new Suma(this,x,y));
  }

// Simulado de la suma

// Pinta la imagen BN resultado de la suma y redimensiona al tamaņo menor
  
public boolean SimulateSetUp() {
  int a1,a2;
  char conti[];
  char conti2[];
  w=(int)(IPin[0].tempWire.ConnComps1.w);
  h=(int)(IPin[0].tempWire.ConnComps1.h);
  // The output size is the smaller width and the smaller height of the two inputs.
  if (IPin[1].tempWire.ConnComps1.w != w) 
	if (IPin[1].tempWire.ConnComps1.w<w) w=(int)(IPin[1].tempWire.ConnComps1.w); 
  if (IPin[1].tempWire.ConnComps1.h != h) 
	if (IPin[1].tempWire.ConnComps1.h<h) h=(int)(IPin[1].tempWire.ConnComps1.h); 
  imagenBN=new char[w*h];
  
 // Each input is resized to w by h from its own size, so both arrays share one index layout.
 if (IPin[0].tempWire.ConnComps1.tipoImagen==0) // color
    conti=ConvertResizeBNArray(IPin[0].tempWire.ConnComps1.imagenColor,w,h,(int)(IPin[0].tempWire.ConnComps1.w),(int)(IPin[0].tempWire.ConnComps1.h));
 else // BlancoyNegro
    conti=CopyResizeBNArray(IPin[0].tempWire.ConnComps1.imagenBN,w,h,(int)(IPin[0].tempWire.ConnComps1.w),(int)(IPin[0].tempWire.ConnComps1.h));
   
  if (IPin[1].tempWire.ConnComps1.tipoImagen==0) // color
    conti2=ConvertResizeBNArray(IPin[1].tempWire.ConnComps1.imagenColor,w,h,(int)(IPin[1].tempWire.ConnComps1.w),(int)(IPin[1].tempWire.ConnComps1.h));
 else // BlancoyNegro
    conti2=CopyResizeBNArray(IPin[1].tempWire.ConnComps1.imagenBN,w,h,(int)(IPin[1].tempWire.ConnComps1.w),(int)(IPin[1].tempWire.ConnComps1.h));  
 
  for (a1=0;a1<h;a1++) for (a2=0;a2<w;a2++) {
       // The sum is clamped, so 200 and 100 give 255.
       if((int)(conti[a1*w+a2])+(int)conti2[a1*w+a2]>255) imagenBN[a1*w+a2]=(char)255; 
       else imagenBN[a1*w+a2]=(char)((int)conti[a1*w+a2]+(int)conti2[a1*w+a2]); 
      }
return(true);
}
}
