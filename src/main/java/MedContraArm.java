import java.util.Vector;

class MedContraArm extends IPAlgorithm
{
	public MedContraArm(IPAlgorithm alg, int x, int y) {
		super(alg,x,y);
	}

	public MedContraArm(Pin grid[][], int x, int y,Titere t) {
   		super(t, x, y, 8, 6, 2,0,4,5,1,1);
		setName("MedContraArm");
		CreaPinsEntrada(1); //Crea los pinesEntrada. Parametro=no de pines de entrada
		CreaPinSalida();	//Crea el pinSalida
		DefineTipoImagen(1);
		ValorInicialParametros();
		RegisterPins(grid, x, y);// inicia la informacion de pin salida
	}

	/**
	 * Contraharmonic mean with Q = int_param[0]: the sum of v^(Q+1) over the sum of v^Q. For eight
	 * 10s and one 100, Q = 0 gives the plain mean 20, while Q = 1 gives 10800/180 = 60, so a
	 * larger Q favours bright pixels.
	 */
	private char[] CalculaMedContraArm(char src[], int w, int h) {
		char dst[]=new char[w*h];				
			
		char win[]=new char[9];
		double num;
		double den;
		int z;
			
		for (int j=1;j<h-1;j++) {
			for (int i=1;i<w-1;i++) {
				
				// ******* coge los valores del pixel seleccionado y sus ocho vecinos
				z=0;						 
				for (int y=0;y<3;y++){ 
					for (int x=0;x<3;x++) { 
						win[z]=src[(j+y-1)*w+i+x-1]; 
						z++; 
					} 
				}
				
				den=0; num=0;							 
				for (int m=0;m<9;m++) {
					num += Math.pow((double)win[m],int_param[0]+1);
					den += Math.pow((double)win[m],int_param[0]);
				}

				// With Q = 0 the denominator is always 9, since Math.pow(0,0) is 1. It is zero
				// only for Q above 0 on an all-zero window.
				if (den ==0){
					dst[j*w+i]=(char)0;
				}else{
					int v=(int)(num/den);
					if (v>255)v=255;
					dst[j*w+i]=(char)v;
				}
			}
		}
		
		// ***** Los bordes, que no se procesan, copian la fila o columna vecina
		for (int j=0;j<1;j++) {
			for (int i=0;i<w;i++) 
                dst[j*w+i]=dst[w+i];
        }
		
		for (int j=h-1;j<h;j++) {
			for (int i=0;i<w;i++) 
                dst[j*w+i]=dst[(h-2)*w+i];
		}
		
		for (int j=0;j<h;j++) {
			for (int i=0;i<1;i++)
                dst[j*w+i]=dst[j*w+1];
		}
		
		for (int j=0;j<h;j++) {
			for (int i=w-1;i<w;i++) 
                dst[j*w+i]=dst[j*w+w-2];
		}
		
		return dst;
	}

    public IPAlgorithm Copy(int x,int y) {return new MedContraArm(this, x,y);}
    
    // ******* Metodos que hay que definir para cada algoritmo

    public boolean SimulateSetUp()
	{
	    w = IPin[0].tempWire.ConnComps1.w; // coge el ancho de la imagen 1
	    h = IPin[0].tempWire.ConnComps1.h; // coge el alto de la imagen 1

        char m[];
        if (IPin[0].tempWire.ConnComps1.tipoImagen==0) { // si es RGB pasarla a BN;
            m = ConvertBNArray(IPin[0].tempWire.ConnComps1.imagenColor,w,h);
        }	else  // si es B/N copiarla;
            m=CopyBNArray(IPin[0].tempWire.ConnComps1.imagenBN,w,h);

        imagenBN=CalculaMedContraArm(m,w,h);

		for (int i=0;i<w*h;i++) {
			char g = imagenBN[i];
			if (g>255)imagenBN[i] = (char)255; else if (g<0) imagenBN[i] = (char)0;
        }

		return true; // ponerlo a false si se produce un error
	}


    public void ValorInicialParametros(){

    // Default exponent 0, which gives the arithmetic mean.
    int_param = new int[1];
    int_param[0]=0;
    int_id = new String[1];
    int_id[0]= "exponente";

    }

    public void readAlgorithmValues(Vector valores){

    // Only a single value is accepted. It must be a Double and is truncated to int.
    if(valores.size()==1){
      int_param[0]=((Double)valores.elementAt(0)).intValue();
     }
    }
    

    public String saveAlgorithmValues(){
    StringBuffer buf=new StringBuffer();
    // Same " param Q" layout that readAlgorithmValues reads back.
    buf.append(new StringBuffer(" param ").append(int_param[0]).append("\n").toString());

    return buf.toString();
    }

}
