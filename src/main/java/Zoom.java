/*
 * Crops a window of the input image and enlarges it by two in each direction. SimulateSetUp reads
 * the window from int_param, clamps it to the image, and limits each side to 256 by recentring. It
 * then selects either interpolation or pixel replication with choice_activo[0]. Colour input is
 * handled as three interleaved channels per pixel and grey input as one. The result, its doubled
 * size in w and h, and the matching tipoImagen are stored on this object.
 */
import java.util.Vector;

class Zoom extends IPAlgorithm
{
        public Zoom(IPAlgorithm ip, int x, int y)
        {
                super(ip,x,y);
        }

        public Zoom(Pin grid[][], int x, int y, Titere applet)
                {
                        super(applet,x,y,8,6,2,0,4,5,1,1);

                        setName("Zoom");
                        CreaPinsEntrada(1);
                        CreaPinSalida();
                        DefineTipoImagen(0); // 0=IMAGEN COLOR; 1=IMAGEN BN

                        ValorInicialParametros();
                        RegisterPins(grid,x,y);
        }

        public IPAlgorithm Copy(int x, int y)
        {
                return new Zoom(this, x, y);
        }
        
/**
 * Output pixel (i,j) maps to input row i/2+y_ini and column j/2+x_ini. Even-even pixels copy the
 * input, an odd row averages with the row below, an odd column averages with the right neighbour,
 * and odd-odd averages four pixels. For example i=3, j=4 averages input rows 1+y_ini and 2+y_ini
 * at column 2+x_ini. Integer division truncates averages, so 3 and 4 give 3.
 */
protected char[] RealizarZoomImagenInterpolacion(char[] imagenEntrada,int w,int h,int canales,int x_ini,int y_ini,int wo,int ho) 
{
	char[] imagenGris=new char[wo*ho*canales];
	int i,j,z,y2,x2;

	// The last output row and column are left out here and filled below with one-direction
	// averaging only.
	for (i=0;i<(ho-1);i++)
	{
		for (j=0;j<(wo-1);j++)
		{
			// x2 = fila de entrada, y2 = columna de entrada
			x2=(int)((double)i/2.0)+y_ini;
			y2=(int)((double)j/2.0)+x_ini;
			if ((i%2)==0 && (j%2)==0)
			{
				for (z=0;z<canales;z++)	{ imagenGris[canales*(i*wo+j)+z]=imagenEntrada[canales*(x2*w+y2)+z]; }
			}
			if ((i%2)!=0 && (j%2)==0)
			{
				for (z=0;z<canales;z++){
				imagenGris[canales*(i*wo+j)+z]=(char)( ( imagenEntrada[canales*(x2*w+y2)+z]+
						     imagenEntrada[canales*((x2+1)*w+y2)+z] ) / 2);	}
			}
			if ((i%2)==0 && (j%2)!=0)
			{
				for (z=0;z<canales;z++){
				imagenGris[canales*(i*wo+j)+z]=(char)( (imagenEntrada[canales*(x2*w+y2)+z]+
							     imagenEntrada[canales*(x2*w+y2+1)+z]) / 2); }
			}
			if ((i%2)!=0 && (j%2)!=0)
			{
				for (z=0;z<canales;z++){
				imagenGris[canales*(i*wo+j)+z]=(char)((imagenEntrada[canales*(x2*w+y2)+z]+
							    imagenEntrada[canales*((x2+1)*w+y2)+z]+
							    imagenEntrada[canales*(x2*w+y2+1)+z]+
							    imagenEntrada[canales*((x2+1)*w+y2+1)+z])/4);}
			}

		}
	}
	//RELLENA ULTIMA FILA
        i=(ho-1);
        // ho is twice a whole number, so ho-1 is odd and x2 is the last window row.
        x2=(int)((double)i/2.0)+y_ini;
        for (j=0;j<(wo-1);j++)
        {
        	y2=(int)((double)j/2.0)+x_ini;
		if ((j%2)==0)
		{
			for (z=0;z<canales;z++){ imagenGris[canales*(i*wo+j)+z]=imagenEntrada[canales*(x2*w+y2)+z]; }
		}
		if ((j%2)!=0)
		{
			for (z=0;z<canales;z++){
			imagenGris[canales*(i*wo+j)+z]=(char)((imagenEntrada[canales*(x2*w+y2)+z]
						    +imagenEntrada[canales*(x2*w+y2+1)+z])/2);}
		}
        }
        //RELLENA ULTIMA COLUMNA
        j=(wo-1);
        y2=(int)((double)j/2.0)+x_ini;
        for (i=0;i<(ho-1);i++)
        {
        	x2=(int)((double)i/2.0)+y_ini;
		if ((i%2)==0)
		{
			for (z=0;z<canales;z++){ imagenGris[canales*(i*wo+j)+z]=imagenEntrada[canales*(x2*w+y2)+z]; }
		}
		if ((i%2)!=0)
		{
			for (z=0;z<canales;z++){
			imagenGris[canales*(i*wo+j)+z]=(char)((imagenEntrada[canales*(x2*w+y2)+z]
						    +imagenEntrada[canales*((x2+1)*w+y2)+z])/2); }
		}
        }

        //CALCULA PIXEL FINAL
        x2=((int)((double)(ho-1)/2.0)+y_ini);
        // The corner averages the input pixel left of (x2,y2) and the one above it.
        y2=((int)((double)(wo-1)/2.0)+x_ini);
		for (z=0;z<canales;z++){
		imagenGris[canales*(((ho-1)*wo)+(wo-1))+z]=
			(char)((imagenEntrada[canales*(x2*w+y2-1)+z]
				+imagenEntrada[canales*((x2-1)*w+y2)+z])/2);
		}

return imagenGris;
}

/**
 * Each input pixel becomes a 2x2 block; for example output rows 0 and 1 both read input row y_ini.
 */
protected char[] RealizarZoomImagenReplicado(char[] imagenEntrada,int w,int h,int canales,int x_ini,int y_ini,int wo,int ho) 
{
	char[] imagenGris=new char[wo*ho*canales];
	int i,j,z,y2,x2;

	for (i=0;i<ho;i++)
	{
		for (j=0;j<wo;j++)
		{
			// x2 = fila de entrada, y2 = columna de entrada
			x2=(int)((double)i/2.0)+y_ini;
			y2=(int)((double)j/2.0)+x_ini;
			for (z=0;z<canales;z++)	{ imagenGris[canales*(i*wo+j)+z]=imagenEntrada[canales*(x2*w+y2)+z]; }
		}
	}

return imagenGris;
}

public boolean SimulateSetUp()
{
        // Extracting input pins given
        int w=IPin[0].tempWire.ConnComps1.w;
        int h=IPin[0].tempWire.ConnComps1.h;

        int canales;

// TIPO DE INTERPOLACION
int c0=choice_activo[0];

int x_ini=int_param[0];
int y_ini=int_param[1];
int x_fin=int_param[2];
int y_fin=int_param[3];

 	if (x_ini<0) { x_ini=0; }
	if (y_ini<0) { y_ini=0; }
	if (x_fin>w) { x_fin=w; }
	if (y_fin>h) { y_fin=h; }
	// ventana maxima de 256 centrada
	if ( ( x_fin-x_ini )>256) { int x_centro=(int)((x_fin+x_ini)/2); x_ini=x_centro-128;x_fin=x_centro+128;}
	if ( ( y_fin-y_ini )>256) { int y_centro=(int)((y_fin+y_ini)/2); y_ini=y_centro-128;y_fin=y_centro+128;}

applet.escribeConsola("Limites "+x_ini+" "+y_ini+" "+x_fin+" "+y_fin+"\n");

int wo,ho;
// Both output sides are even because each one doubles the window size.
wo=(x_fin-x_ini)*2;
ho=(y_fin-y_ini)*2;

this.w=wo;
this.h=ho;

 if ( IPin[0].tempWire.ConnComps1.tipoImagen==0)
 	{	this.tipoImagen=0;	
		char[] imagenEntrada=IPin[0].tempWire.ConnComps1.imagenColor;
		canales=3;

		if (c0==0){imagenColor=RealizarZoomImagenInterpolacion(imagenEntrada,w,h,canales,x_ini,y_ini,wo,ho);}
		else{imagenColor=RealizarZoomImagenReplicado(imagenEntrada,w,h,canales,x_ini,y_ini,wo,ho);}
 	
	}
 else
	{	tipoImagen=1;
		char[] imagenEntrada=IPin[0].tempWire.ConnComps1.imagenBN;
		canales=1;
		if (c0==0){imagenBN=RealizarZoomImagenInterpolacion(imagenEntrada,w,h,canales,x_ini,y_ini,wo,ho);}
		else{imagenBN=RealizarZoomImagenReplicado(imagenEntrada,w,h,canales,x_ini,y_ini,wo,ho);}
	}

        return true;       	
}

  public void ValorInicialParametros()
  {
	 // Creates one menu with two entries.
	 choice_param=1;
	 choice_elem=2;

// Inicializa choice_elem_cada_menu
	choice_elem_cada_menu = new int[choice_param];
	int i;
	for (i=0;i<choice_param;i++) { choice_elem_cada_menu[i]=choice_elem; }

	choice_id = new String[choice_elem];
	choice_id[0]="Zoom por interpolacion";
	choice_id[1]="Zoom por replicado";

        choice_activo = new int[choice_param];
	choice_activo[0] = 0;//0=interpolacion 1=replicado
	
        // ventana de la imagen de entrada
        int_param = new int[4];
        int_param[0]=0;
        int_param[1]=0;
        // The default window from 0,0 to 100,100 gives a 200 by 200 output.
        int_param[2]=100;
        int_param[3]=100;
        int_id = new String[4];
        int_id[0]="X Ini Ventana";
        int_id[1]="Y Ini Ventana";
	int_id[2]="X Fin Ventana";
        int_id[3]="Y Fin Ventana";

  }

public void readAlgorithmValues(Vector vec_param ) 
{
        // Expects five Double entries: the choice, then the x start, y start, x end and y end, in
        // the order saveAlgorithmValues writes them. Any other count is ignored.
        if(vec_param.size()==5)
        {
                /* choice_activo and int_param are already allocated */
                choice_activo[0] = ((Double)(vec_param.elementAt(0))).intValue();
                int_param[0]=((Double)(vec_param.elementAt(1))).intValue();
                int_param[1]=((Double)(vec_param.elementAt(2))).intValue();

                int_param[2]=((Double)(vec_param.elementAt(3))).intValue();
                int_param[3]=((Double)(vec_param.elementAt(4))).intValue();
        }
}

public String saveAlgorithmValues()
{
        StringBuffer st = new StringBuffer();   
        st.append(" param " + choice_activo[0] + " " + int_param[0] + " " + int_param[1]+ " " + int_param[2]+ " " + int_param[3]+"\n" );
        return st.toString();
}
}
