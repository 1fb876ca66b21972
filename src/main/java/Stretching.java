/**
 * Simulacion en "Java" del algoritmo "Stretching"
 * @see		 IPAlgorithm
 */
class Stretching extends IPAlgorithm {

public Stretching(IPAlgorithm Algo,int x,int y) {
  super(Algo,x,y);
  }

public Stretching(Pin Pins[][],int x,int y,Titere applet) {
  super(applet,x,y,8,6,2,0,4,5,1,1);
  setName("Stretching");
  CreaPinsEntrada(1);
  CreaPinSalida();
  DefineTipoImagen(1); //La imagen de salida es BN
  RegisterPins(Pins,x,y);
  }

public IPAlgorithm Copy(int x,int y) {
  return(new Stretching(this,x,y));
  }

// Simulado del Stretching
public boolean SimulateSetUp() {
  int a1,a2,min,max,tipo,e;
  char a[];
  int b[];
 
 
  w=(int)(IPin[0].tempWire.ConnComps1.w);
  h=(int)(IPin[0].tempWire.ConnComps1.h);
  imagenBN=new char[w*h];
  tipo=0;


  if (IPin[0].tempWire.ConnComps1.tipoImagen==0)
    a=ConvertBNArray(IPin[0].tempWire.ConnComps1.imagenColor,w,h);
  else
    a=CopyBNArray(IPin[0].tempWire.ConnComps1.imagenBN,w,h);
       
 // Builds a 256-bin histogram of gray values, so every value must lie in 0-255.
 b=new int[256];
  for(a1=0;a1<w*h;a1++) {
        e=(int)a[(int)(a1)];
        b[e]=b[e]+1;  
}       e=0;
         // Scans up from 0 for the lowest used value and down from 255 for the highest; with w*h
         // zero every bin is empty and the upward scan runs past index 255, throwing
         // ArrayIndexOutOfBoundsException.
         a1=0;
	while(e==0) {
   	 if (b[a1]==0) a1=a1+1;
   	 else e=1;
}	 e=0;
        a2=255;
	while (e==0) {
	 if(b[a2]==0) a2=a2-1;
         else e=1;
         }
 min=a1;
 max=a2;
 // An image with a single gray value cannot be stretched and becomes all zeros.
 if (min==max) for(a1=0;a1<w*h;a1++) imagenBN[(int)(a1)]=0;
 else 
 {
  /**** Stretch *****/
 for(a1=0;a1<w*h;a1++) {
  e=(int)a[(int)(a1)];
  // Maps min to 0 and max to 255 linearly with rounding: with min 50 and max 150, the value 100
  // gives 127.5, rounded to 128.
  e=(int)Math.round((e-min)*255.0/(max-min));
  if (e>255) imagenBN[(int)(a1)]=(char)255;
  else if (e<0) imagenBN[(int)(a1)]=(char)0;
  else imagenBN[(int)(a1)]=(char)e;
  }
  return(true);
 }
return(true);
}
   
}
