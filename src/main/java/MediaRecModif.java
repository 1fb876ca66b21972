import java.util.Vector;

class MediaRecModif extends IPAlgorithm {

	public MediaRecModif (IPAlgorithm alg, int x, int y) {
		super(alg,x,y);
	}

	public MediaRecModif (Pin grid[][], int x, int y,Titere t) {
   		super(t, x, y, 8, 6, 2,0,4,5,1,1);
		setName("MediaRecModif");
		CreaPinsEntrada(1); //Crea los pinesEntrada. Parametro=no de pines de entrada
		CreaPinSalida();	//Crea el pinSalida
		DefineTipoImagen(1);
		ValorInicialParametros();
		RegisterPins(grid, x, y);// inicia la informacion de pin salida
	}

	private char []CalculaMediaRecModif (char src[], int w, int h) {
		char dst[]=new char[w*h];
		char win[]=new char[9];
		int u=0,z,v, umbral;
		
		// A negative threshold acts by its magnitude. The default is 10.
		umbral=Math.abs(int_param[0]);

		for(int j=1;j<h-1;j++){
			for(int i=1;i<w-1;i++){
			
				// ******* coge los valores del pixel seleccionado y sus ocho vecinos
				z=0;						 
				for(int y=0;y<3;y++){
					for(int x=0;x<3;x++){
						win[z]=src[(j+y-1)*w+i+x-1];
						z++;
					}
				}	
				// The 3,3 here are the window size, not the image size.
				v=devuelveMediaRecModificada(win,3,3,umbral);
				if(v > 255)v=255;
				else if(v<0)v=0;

				dst[j*w+i]=(char)v;
			}
		}
				
		// ***** Nos aseguramos de que los bordes, que no se procesan tengan valores aceptables
		for(int j=0;j<1;j++){
			for(int i=0;i<w;i++){
				dst[j*w+i]=dst[w+i];
			}
		}
		for(int j=h-1;j<h;j++){
			for(int i=0;i<w;i++){
				dst[j*w+i]=dst[(h-2)*w+i];
			}
		}
		for(int j=0;j<h;j++){
			for(int i=0;i<1;i++){
				dst[j*w+i]=dst[j*w+1];
			}
		}
		for(int j=0;j<h;j++){
			for(int i=w-1;i<w;i++){
				dst[j*w+i]=dst[j*w+w-2];
			}
		}
		return dst;
	}

    public IPAlgorithm Copy(int x,int y) {
		return new MediaRecModif(this, x,y);
    }
    
    // ******* Metodos que hay que definir para cada algoritmo

    public boolean SimulateSetUp() {
	    w = IPin[0].tempWire.ConnComps1.w; // coge el ancho de la imagen 1
	    h = IPin[0].tempWire.ConnComps1.h; // coge el alto de la imagen 1

  		char m[];
		if (IPin[0].tempWire.ConnComps1.tipoImagen==0){ // si es RGB pasarla a BN;
	      		m = ConvertBNArray(IPin[0].tempWire.ConnComps1.imagenColor,w,h);
		}
		else  // si es B/N copiarla;
      			m=CopyBNArray(IPin[0].tempWire.ConnComps1.imagenBN,w,h);

        imagenBN=CalculaMediaRecModif(m,w,h);
		
        for (int i=0;i<w*h;i++) {
           		char g = imagenBN[i];
           		if (g>255)imagenBN[i] = (char)255; else if (g<0) imagenBN[i] = (char)0;
        }
		return true; // ponerlo a false si se produce un error
	}

    public void ValorInicialParametros(){
    int_param=new int[1];
    int_param[0]=10;
    int_id=new String[1];
    int_id[0]="umbral";
    }

	// Media de los valores que distan de la mediana como mucho umbral
	private int devuelveMediaRecModificada(char win[], int w, int h, int umbral) {
	// The median is always within the threshold of itself, so u is at least 1 for any non-negative
	// umbral. Example: the window 250,200,13,12,11,11,10,10,9 has median 11. The seven values from
	// 9 to 13 average 76/7, stored as 10, so the two outliers are dropped.
	int u=0,s=0,z;
	z=devuelveMediana(win,w,h);
	for(int m=0;m<h*w;m++){
		if(Math.abs(win[m]-z)<=umbral){
			u++;
			s+=win[m];
			}
	}
	if(u!=0)z=(int)(s/(double)u);
	return z;
	}

	// Ordena win de mayor a menor y devuelve el valor central
	private char devuelveMediana(char win[], int w, int h) {
	// Exchange sort, descending, in place. After each pass win[i] holds the largest remaining
	// value. It reorders the caller's win, which the mean then reads in any order. For a 3x3
	// window the median is index 4.
	int i=0,j=1;
	for(;i<w*h-1;){
		if(win[i]<win[j]){
			char temp;
			temp=win[i];
			win[i]=win[j];
			win[j]=temp;
		}
		if(j<(w*h-1))
		j++;
		else{
		i++;
		j=i+1;
		}
	}
	return win[w*h/2];
	}

	public void readAlgorithmValues(Vector valores){
        // Only a single value is accepted. It must be a Double and is truncated to int.
        if(valores.size()==1){
			int_param[0]=((Double)valores.elementAt(0)).intValue();
    	}
	}

    public String saveAlgorithmValues(){
    StringBuffer buf=new StringBuffer();
    buf.append(new StringBuffer(" param ").append(int_param[0]).append("\n").toString());
    return buf.toString();}

}
