import java.util.Vector;

/**
 * Color variant of the noise generator: each draw picks one pixel and three independent channel
 * values.
 */
class AleatorioColor extends IPAlgorithm {

    public AleatorioColor(IPAlgorithm alg, int x, int y) {
        super(alg,x,y);
    }
   
	public AleatorioColor(Pin PINS[][], int x, int y, Titere _titere) {
		super(_titere,x,y,8,6,2,0,4,5,1,1);
		setName("AleatorioColor");
		
		//Cambio de numero de entradas.
		CreaPinsEntrada(1);
		
		//Cambio de salidas.
		CreaPinSalida();
		
		DefineTipoImagen(0);
		ValorInicialParametros();
		
		//PReparacion de las entradas y las salidas. (NO TOCAR).
		RegisterPins(PINS, x, y);
	}
	
	public IPAlgorithm Copy(int x, int y) {
	    return new AleatorioColor(this,x,y);
	}
	
	public boolean SimulateSetUp() {

		int i, j, r1, r2, ruido, r3=0, r4=0, r5=0, r6=0;
		char r=0, r7=0, r8=0, r9=0, r10=0, r11=0;
		char [] color=new char[3];
		
		w=IPin[0].tempWire.ConnComps1.w;
		h=IPin[0].tempWire.ConnComps1.h;

		//Cargamos la imagen.
		if (IPin[0].tempWire.ConnComps1.tipoImagen==0)
			imagenColor=CopyColorArray(IPin[0].tempWire.ConnComps1.imagenColor,w,h);
		else
			imagenColor=CopyBNtoColorArray(IPin[0].tempWire.ConnComps1.imagenBN, w, h);

		// The percentage is clamped to 0..100 and stored back. For example, 200x100 at 5% gives
		// 1000 draws, which may hit the same pixel more than once.
		if(int_param[0]>100) int_param[0]=100;
		else if(int_param[0]<0)int_param[0]=0;
			ruido=w*h*int_param[0]/100;

			for(i=0;i<ruido;i++)
				{
					r1=(int)(Math.random()*w);
					r2=(int)(Math.random()*h);
					// Each channel is drawn separately in 0..254, so the noise is colored rather
					// than gray.
					r3=(int)(Math.random()*255.0);
					r4=(int)(Math.random()*255.0);
					r5=(int)(Math.random()*255.0);
					
					color[0]=(char)r3;
					color[1]=(char)r4;
					color[2]=(char)r5;
					
					// The mode applies per channel, so additive mode can raise R while leaving G
					// and B as they were.
					for(j=0;j<3;j++)
					{
						if(choice_activo[0]==0) imagenColor[(r2*w+r1)*3+j]=color[j];
						else if(choice_activo[0]==1){
							if(color[j]>imagenColor[(r2*w+r1)*3+j])imagenColor[(r2*w+r1)*3+j]=color[j];
						}
						else
							if(choice_activo[0]==2){
								if(color[j]<imagenColor[(r2*w+r1)*3+j])imagenColor[(r2*w+r1)*3+j]=color[j];
							}
					}
			}
		return true;
	}

	public void ValorInicialParametros() {
		//****Param 1.****
		int_param = new int [1];//cantidad de parametros.
		int_param[0] = 0; //valor inicial.
		
		int_id = new String [1];
		int_id[0] = "% de ruido";// nombre de la variable en la interface.

		//****Element 1, choices.****
		// Number of table elements.
		choice_param=1;
		
		// Number of optCbox elements that use this table
		choice_elem=3; 
		choice_elem_cada_menu = new int [choice_param];
		choice_elem_cada_menu[0]=choice_elem;	// Num elements of table 0
		
		// Table with optCbox strings
		choice_id = new String [choice_elem];
		choice_id[0] = "Aleatorio";
		choice_id[1] = "Aditivo";
		choice_id[2] = "Substractivo";
		
		// Standard default value is 0.
		choice_activo = new int[choice_param];
		choice_activo[0] = 0;
	}
	
	public void readAlgorithmValues(Vector algorithmValues) {		
		// Expects the percentage, then the mode, in the order saveAlgorithmValues writes them.
		if (algorithmValues.size()==2) {
			int_param[0] =((Double)algorithmValues.elementAt(0)).intValue();
			choice_activo[0] =((Double)algorithmValues.elementAt(1)).intValue();
		}
	}
	
	public String saveAlgorithmValues() {
		StringBuffer params= new StringBuffer();
	
		params.append(" param "+ int_param[0]+" " + choice_activo[0] + "\n");
		return params.toString();
	}	
}
