import java.util.Vector;

/**
 * Weighted median: each pixel of the window counts as many times as the integer weight its mask
 * cell holds, and the output is the median of those values.
 */
class MedianaPonderada extends IPAlgorithm {

public MedianaPonderada(IPAlgorithm Componente,int posx,int posy) {		
	super(Componente,posx,posy);
}

public MedianaPonderada(Pin[][] grid,int posx,int posy,Titere applet) {
	super(applet,posx,posy,8,6,2,0,4,5,1,1);
	this.setName("MedianaPonderada"); CreaPinsEntrada(1); CreaPinSalida();
	DefineTipoImagen(1); ValorInicialParametros();
	RegisterPins(grid,posx,posy);
}
    
public IPAlgorithm Copy(int posx,int posy) {return new MedianaPonderada(this,posx,posy);}

public boolean SimulateSetUp() {
	w=IPin[0].tempWire.ConnComps1.w; h=IPin[0].tempWire.ConnComps1.h;
	char[] entrada;
	// A colour source is made grey first.
	if(IPin[0].tempWire.ConnComps1.tipoImagen==0) entrada=ConvertBNArray(IPin[0].tempWire.ConnComps1.imagenColor,w,h);
	else entrada=CopyBNArray(IPin[0].tempWire.ConnComps1.imagenBN,w,h);
	// The mask window can change size without a new mask; then every cell weighs 1.
	if(kernel==null || kernel.length!=n_filas*n_columnas) {
		kernel=new double[n_filas*n_columnas];
		for(int i=0;i<kernel.length;i++) kernel[i]=1;
	}
	imagenBN=MedianaPonderadaBNArray(entrada,w,h,kernel,n_columnas,n_filas,x_or,y_or);
	return true;
}

/**
 * Same window walk as ConvolveBNArray; the cells with weight 0 or less are left out. The border
 * takes the nearest computed value.
 */
char[] MedianaPonderadaBNArray(char barray[], int w, int h, double krnl[], int width, int height, int kx, int ky) {
   char barray_c[]=new char[w*h];
   char valor[]=new char[width*height];
   int peso[]=new int[width*height];
   
    for (int y=ky; y<h-(height-ky-1);y++)
      for (int x=kx; x<w-(width-kx-1);x++){
        // extraigo submatriz con sus pesos
        int n=0, total=0;
        for (int kyi=0; kyi<height; kyi++)
         for (int kxi=0; kxi<width; kxi++){
           int p=(int)Math.round(krnl[kyi*width+kxi]);
           if (p>0) {
             valor[n]=barray[(y+kyi-ky)*w+(x+kxi-kx)];
             peso[n]=p; total+=p; n++;
           }
         }
        if (total==0) { barray_c[y*w+x]=barray[y*w+x]; continue; }
        // ordeno por valor
        for (int i=0; i<n-1; i++)
          for (int j=i+1; j<n; j++)
            if (valor[j]<valor[i]) {
              char v=valor[i]; valor[i]=valor[j]; valor[j]=v;
              int p=peso[i]; peso[i]=peso[j]; peso[j]=p;
            }
        // The first value whose accumulated weight reaches half the total weight.
        int acumulado=0, i=0;
        while (true) {
          acumulado+=peso[i];
          if (2*acumulado>=total) break;
          i++;
        }
        barray_c[y*w+x]=valor[i];
      }
    // Expansion de bordes: first the columns of the computed rows, then whole rows, so the
    // corners copy a computed value.
    for (int i=ky; i<h-(height-ky-1); i++) {
      for (int x=0; x<kx; x++)
         barray_c[i*w+x]=barray_c[i*w+kx];
      for (int x=w-(width-kx-1); x<w; x++)
         barray_c[i*w+x]=barray_c[i*w+w-(width-kx)];
    }
    for (int i=0; i<ky; i++)
      for (int x=0; x<w; x++)
         barray_c[i*w+x]=barray_c[ky*w+x]; 
    for (int i=h-(height-ky-1); i<h; i++)
      for (int x=0; x<w; x++)
         barray_c[i*w+x]=barray_c[(h-(height-ky))*w+x];
   return barray_c;
}

/**
 * Defaults apply only when there is no kernel, so loaded values stay. The 3x3 default weighs the
 * centre 3 and its neighbours 1. Offset and gain belong to the shared mask panel and are not used.
 */
public void ValorInicialParametros() {
	mascara=true;tipoImagen=1;
    if(kernel==null) {
		n_filas=3; n_columnas=3; x_or=1; y_or=1; offset=0.0; gain=1.0;
		kernel=new double[n_filas*n_columnas];
		for(int i=0;i<n_filas;i++) for(int j=0;j<n_columnas;j++) if(i==n_filas/2 && j==n_columnas/2) kernel[i*n_columnas+j]=3;
			else kernel[i*n_columnas+j]=1;
    }
}

/**
 * The first six values are rows, columns, origin x, origin y, offset and gain, then the weights.
 */
public void readAlgorithmValues(Vector Params) {if(Params.size()!=0) {
    
    n_filas=( ((Double)(Params.elementAt(0))).intValue() );
	n_columnas=( ((Double)(Params.elementAt(1))).intValue() );
	x_or=( ((Double)(Params.elementAt(2))).intValue() );
	y_or=( ((Double)(Params.elementAt(3))).intValue() );
	offset=(Double)(Params.elementAt(4));
	gain=(Double)(Params.elementAt(5));
    }
    if(Params.size()==n_filas*n_columnas+6) {
		// La mascara leida puede tener otro tamano que la actual
		if(kernel==null || kernel.length!=n_filas*n_columnas) kernel=new double[n_filas*n_columnas];
		for(int i=0;i< n_filas; i++)
			for(int j=0;j<n_columnas;j++)
				kernel[i*n_columnas+j]=(Double)(Params.elementAt(6+i*n_columnas+j));
	}
}

public String saveAlgorithmValues() {
	StringBuffer saveStringBuffer= new StringBuffer();
	
	saveStringBuffer.append(new StringBuffer(" param ").append(n_filas).append(" ").append(n_columnas).
			append(" ").append(x_or).append(" ").append(y_or).append(" ").append(offset).
			append(" ").append(gain).toString());
	
	for(int i=0;i<n_filas;i++)
		for(int j=0;j<n_columnas;j++)
			saveStringBuffer.append(new StringBuffer(" ").append(kernel[i*n_columnas+j]).toString());
	
	saveStringBuffer.append ("\n");
	
	return saveStringBuffer.toString();
}

}
