/*
 * Measures image sharpness from two inputs and reports it as text instead of an image, so the
 * constructor creates two input pins and no output pin. SimulateSetUp brings both inputs to their
 * common smaller size as grey arrays. hallaNitidez then scores each interior pixel of the first
 * with hallaNitidezPixel and combines the scores as a root mean square. With the reference option,
 * only pixels whose second-input value is at least 'd' count. The text is kept in cadenaTexto,
 * which CreateImageTitereWindow displays.
 */
import java.util.Vector;




class Nitidez extends IPAlgorithm 
{

public Nitidez(IPAlgorithm a,int x,int y){
	 super(a,x,y);
	}

public Nitidez(Pin[][] grid,int x,int y,Titere tit){
		super (tit,x,y,8,6,2,0,4,5,2,0);
		setName("Nitidez");

		CreaPinsEntrada(2);


		DefineTipoImagen(1);
		ValorInicialParametros();
		RegisterPins(grid,x,y);
	    }



public IPAlgorithm Copy(int tx,int ty)
{
 return  (IPAlgorithm) new Nitidez( (IPAlgorithm)this,tx,ty);
}

public void CreateImageTitereWindow() 
{
  textoT = new TextoFrame(this,cadenaTexto,ClassName);
}

public   boolean SimulateSetUp()
{
Object O=null;
char [] imagenEntrada;	


// Size starts from input 0 and shrinks per axis to input 1 when that is smaller, e.g. 320x240 and
// 200x300 give 200x240; both arrays are then w*h so one index serves both.
w=IPin[0].tempWire.ConnComps1.w;
	h=IPin[0].tempWire.ConnComps1.h;
	w=IPin[0].tempWire.ConnComps1.w;
	h=IPin[0].tempWire.ConnComps1.h;

if (IPin[1].tempWire.ConnComps1.w!=w)  {if (IPin[1].tempWire.ConnComps1.w<w) w=IPin[1].tempWire.ConnComps1.w;} 
if (IPin[1].tempWire.ConnComps1.h!=h)  {if (IPin[1].tempWire.ConnComps1.h<h) h=IPin[1].tempWire.ConnComps1.h;}

// tipoImagen 0 selects the colour array to convert; any other value selects the grey array to
// copy.
if (IPin[0].tempWire.ConnComps1.tipoImagen==0)
	{imagenEntrada = ConvertResizeBNArray(IPin[0].tempWire.ConnComps1.imagenColor,w,h,IPin[0].tempWire.ConnComps1.w,IPin[0].tempWire.ConnComps1.h);}
else
	{imagenEntrada = CopyResizeBNArray(IPin[0].tempWire.ConnComps1.imagenBN,w,h,IPin[0].tempWire.ConnComps1.w,IPin[0].tempWire.ConnComps1.h);}

if (IPin[1].tempWire.ConnComps1.tipoImagen==0)
	{imagenBN = ConvertResizeBNArray(IPin[1].tempWire.ConnComps1.imagenColor,w,h,IPin[1].tempWire.ConnComps1.w,IPin[1].tempWire.ConnComps1.h);}
else
	{imagenBN = CopyResizeBNArray(IPin[1].tempWire.ConnComps1.imagenBN,w,h,IPin[1].tempWire.ConnComps1.w,IPin[1].tempWire.ConnComps1.h);}

	boolean conReferencia=false;
	// Option index 1 ('Con referencia') turns masking on; ValorInicialParametros makes it the
	// default.
	if (choice_activo[0]==1) conReferencia=true;

	if (conReferencia)
		{cadenaTexto = new String("=======================\ncon referencia\nNITIDEZ = " + hallaNitidez(imagenEntrada,imagenBN,conReferencia) + " %\n=======================");}
	else
		{cadenaTexto = new String("=======================\nsin referencia\nNITIDEZ = " + hallaNitidez(imagenEntrada,imagenBN,conReferencia) + " %\n=======================");}

 return true;
}



public void ValorInicialParametros()
{
choice_param=1;
choice_elem=2;
choice_elem_cada_menu = new int[choice_param];
choice_elem_cada_menu[0]=2;
choice_id= new String[choice_elem];
  choice_id[0]="Sin referencia";
  choice_id[1]="Con referencia";
choice_activo= new int[choice_param];
 choice_activo[0]=1;

}




// Raiz cuadratica media de la nitidez por pixel (solo donde la referencia >= 'd' si se usa)
public double hallaNitidez(char[] IM,char[] RE,boolean conReferencia)
{
double Nitidez=0;
	int pixel,contar;
	int[] pixeles;
	contar=0;
	pixeles=new int[9];

	// x walks rows and y columns, skipping the one-pixel frame so all nine neighbours exist; an
	// image under 3 pixels wide or high scores nothing and yields 0.
	for (int x=1 ; x <(h-1) ; x++)
	{
		for (int y=1 ; y<(w-1); y++)
		{
			// 'd' is char code 100, so with masking only pixels whose reference value is 100 or
			// more are scored.
			if ((conReferencia && RE[x*w+y]>='d') || !conReferencia)
			{
				pixeles[0]=(int) IM[(x-1)*w+(y-1)];
				pixeles[1]=(int) IM[(x-1)*w+(y)];
				pixeles[2]=(int) IM[(x-1)*w+(y+1)];
				pixeles[3]=(int) IM[x*w+(y-1)];
				pixeles[4]=(int) IM[x*w+(y)];
				pixeles[5]=(int) IM[x*w+(y+1)];
				pixeles[6]=(int) IM[(x+1)*w+(y-1)];
				pixeles[7]=(int) IM[(x+1)*w+(y)];
				pixeles[8]=(int) IM[(x+1)*w+(y+1)];
				pixel=hallaNitidezPixel(pixeles);
				Nitidez+=(double)pixel*pixel;
				contar++;
			};
		};
	};
	// With no scored pixels contar stays 0, the division is skipped and sqrt(0) gives 0.
	if (contar>0) {Nitidez/=contar;};
	Nitidez=Math.sqrt(Nitidez);
	return Nitidez;
};

/**
 * Compares sums of three pixels on opposite sides of the centre in eight directions and returns an
 * edge strength. E.g. top row 90 and the rest 0: d_nw=270 wins and carries d_n=270, 270-270=0 is
 * smaller, so 270/3=90.
 */
public int hallaNitidezPixel(int[] pixeles)
{
	int NO,N,NE,E,C,O,SO,S,SE;
	int pixel;

	NO=pixeles[0];
	N=pixeles[1];
	NE=pixeles[2];
	E=pixeles[5];
	C=pixeles[4];
	O=pixeles[3];
	SO=pixeles[6];
	S=pixeles[7];
	SE=pixeles[8];


	int d_nw,d_n,d_ne,d_e,d_se,d_s,d_sw,d_o,maxp1;

	// Diferencias entre las tres vecinas de cada lado y las opuestas / centrales
	d_nw=Math.abs(NO+N+NE-SO-S-SE);
	d_n=Math.abs(NO+N+NE-O-C-E);
	d_ne=Math.abs(N+NE+E-S-SO-O);
	d_e=Math.abs(N+NE+E-NO-C-SE);
	d_se=Math.abs(NE+E+SE-SO-O-NO);
	d_s=Math.abs(NE+E+SE-N-C-S);
	d_sw=Math.abs(E+SE+S-O-NO-N);
	d_o=Math.abs(E+SE+S-NE-C-SO);

	// Only the four diagonal-named differences compete for the maximum, each bringing its paired
	// difference along; strict > keeps the earliest on ties.
	maxp1=d_nw; pixel=d_n;
	if (d_ne>maxp1) {maxp1=d_ne; pixel=d_e;};
	if (d_se>maxp1){maxp1=d_se; pixel=d_s;};
	if (d_sw>maxp1){maxp1=d_sw; pixel=d_o;};
	// The result is the larger of the paired difference and the maximum minus it; dividing by 3
	// averages over three pixels with integer truncation.
	if (pixel<(maxp1-pixel)) {pixel=(maxp1-pixel);};

	pixel/=3;

	return pixel;
};


/**
 * Only a one-element vector holding a Double is read; any other size leaves the option unchanged.
 */
public void readAlgorithmValues(Vector V) 
{
if (V.size()==1)	
	choice_activo[0]=((Double)V.elementAt(0)).intValue();

}


public String saveAlgorithmValues()
{
StringBuffer sb = new StringBuffer();
sb.append(" param "+choice_activo[0]+"\n");
  return(sb.toString());
}


}
