/**
 * Combines two inputs pixel by pixel into a binary grey image. SimulateSetUp brings both to the
 * smaller width and height. It then writes 255 wherever either input is exactly 255 and 0
 * elsewhere, so a value such as 254 counts as off.
 */
class OR extends IPAlgorithm 
{


public OR(IPAlgorithm a,int x,int y){
	 super(a,x,y);
	}


public OR(Pin[][] grid,int x,int y,Titere tit){
		super (tit,x,y,8,6,2,0,4,5,2,1);
		setName("OR");
		CreaPinsEntrada(2);
		CreaPinSalida();
		DefineTipoImagen(1);
		RegisterPins(grid,x,y);
	    }

public IPAlgorithm Copy(int tx,int ty)
{
 return  (IPAlgorithm) new OR( (IPAlgorithm)this,tx,ty);
}

public   boolean SimulateSetUp()
{
int i=0,tmp1,tmp2,tmp3,tmp4;
int x,y;


// Size starts from input 0 and shrinks per axis to input 1 when smaller, e.g. 640x480 with 320x600
// gives 320x480.
w=IPin[0].tempWire.ConnComps1.w;
h=IPin[0].tempWire.ConnComps1.h;
tmp1=w;
tmp2=h;

if (IPin[1].tempWire.ConnComps1.w!=w)  if (IPin[1].tempWire.ConnComps1.w<w) {tmp3=w; w=IPin[1].tempWire.ConnComps1.w;}
if (IPin[1].tempWire.ConnComps1.h!=h)  if (IPin[1].tempWire.ConnComps1.h<h) {tmp4=h; h=IPin[1].tempWire.ConnComps1.h;}

char[] imagen1;
char[] imagen2;

imagenBN = new char[w*h];

// tipoImagen 0 means the colour array is converted; otherwise the grey array is copied.
if (IPin[0].tempWire.ConnComps1.tipoImagen==0)
	{imagen1 = ConvertResizeBNArray(IPin[0].tempWire.ConnComps1.imagenColor,w,h,IPin[0].tempWire.ConnComps1.w,IPin[0].tempWire.ConnComps1.h);}
else
	{imagen1 = CopyResizeBNArray(IPin[0].tempWire.ConnComps1.imagenBN,w,h,IPin[0].tempWire.ConnComps1.w,IPin[0].tempWire.ConnComps1.h);}

if (IPin[1].tempWire.ConnComps1.tipoImagen==0)
	{imagen2 = ConvertResizeBNArray(IPin[1].tempWire.ConnComps1.imagenColor,w,h,IPin[1].tempWire.ConnComps1.w,IPin[1].tempWire.ConnComps1.h);}
else
	{imagen2 = CopyResizeBNArray(IPin[1].tempWire.ConnComps1.imagenBN,w,h,IPin[1].tempWire.ConnComps1.w,IPin[1].tempWire.ConnComps1.h);}




  for (y = 0; y < h; y++)
	{
	for (x = 0; x < w; x++) {
	    if ((imagen1[y*w+x]==(char)255)||(imagen2[y*w+x]==(char)255))
		{imagenBN[y*w+x]=(char)255;}
		else
		{imagenBN[y*w+x]=(char)0;}
	}
  }

  return true;
}





}
