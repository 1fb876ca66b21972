import java.util.Vector;

// Clase que define el algoritmo Diferencia_Color, que calcula los valores
// de las diferencias de los canales de color de las dos imagenes.
// Para una mejor explicacion de las clases, consultar "IPAlgorithm.java"

class DiferenciaColor extends IPAlgorithm {

	// Constructor utilizado al copiar el algoritmo
	public DiferenciaColor(IPAlgorithm alg,int valx,int valy){ super(alg,valx,valy); }

	// Constructor utilizado al crear el algoritmo
	public DiferenciaColor(Pin[][] p,int x,int y,Titere apl){
		super(apl,x,y,8,6,2,0,4,5,2,1);
		setName("DiferenciaColor");
		CreaPinsEntrada(2);
		CreaPinSalida();
		DefineTipoImagen(IPAlgorithm.COLOR);

		ValorInicialParametros();
		RegisterPins(p,x,y);
	}
	
	// Metodo para calcular la diferencia entre dos colores, en funcion del
	// metodo elegido
	public int CalcularDiferencia(char a,char b,int metodo) {
	   // metodo 0 returns the plain difference, in -255..255. metodo 1 wraps it into -128..127:
	   // 10-200 = -190 becomes 66, and 200-10 = 190 becomes -66. metodo 2 reads values above 127
	   // as negative: 200 becomes -56, so 200-10 gives -66. Any other metodo returns 0.
	   int a1,a2,resul1=0;

   	   a1=(int)a;
	   a2=(int)b;
	   switch (metodo) {
		case 0: //datos de 0 a 255
			resul1=a1-a2;
			break;
		case 1:	//con desbordamiento
			resul1=(a1-a2)%256;
			if (resul1 > 127) resul1=resul1-256;
			else if(resul1<-128) resul1=resul1+256;
			break;
		case 2:	//complemento a 2
			if (a1 > 127) a1=a1-256;
			if (a2 > 127) a2=a2-256;
			resul1=a1-a2;
			break;
	   }
	   return resul1;
	}
	

	// Metodo para copiar el algoritmo
	public IPAlgorithm Copy( int valx , int valy) { return (new DiferenciaColor(this,valx,valy)); }

	// Metodo que simulara la ejecucion del algoritmo cuando se ejecute la simulacion
	public boolean SimulateSetUp() {
	   int i=0,j=0,resul1;
	   char a[],b[];

		IPAlgorithm temp_comp;
		temp_comp=IPin[0].tempWire.ConnComps1;
		w=temp_comp.w;
		h=temp_comp.h;

		temp_comp=IPin[1].tempWire.ConnComps1;
		// Se realiza un redimensionado automatico
		if(temp_comp.w!=w && temp_comp.w<w)
			w=temp_comp.w;
		if(temp_comp.h!=h && temp_comp.h<h)
			h=temp_comp.h;

		// A black-and-white input is expanded to colour, so both arrays hold 3 chars per pixel.
		if(IPin[0].tempWire.ConnComps1.tipoImagen==IPAlgorithm.COLOR)
			a=CopyResizeColorArray(IPin[0].tempWire.ConnComps1.imagenColor,w,h,
					IPin[0].tempWire.ConnComps1.w,IPin[0].tempWire.ConnComps1.h);		
		else
			a=CopyResizeBNtoColorArray(IPin[0].tempWire.ConnComps1.imagenBN,w,h,
				           IPin[0].tempWire.ConnComps1.w,IPin[0].tempWire.ConnComps1.h);		
		if(IPin[1].tempWire.ConnComps1.tipoImagen==IPAlgorithm.COLOR)
			b=CopyResizeColorArray(IPin[1].tempWire.ConnComps1.imagenColor,w,h,
					IPin[1].tempWire.ConnComps1.w,IPin[1].tempWire.ConnComps1.h);		
		else
			b=CopyResizeBNtoColorArray(IPin[1].tempWire.ConnComps1.imagenBN,w,h,
					IPin[1].tempWire.ConnComps1.w,IPin[1].tempWire.ConnComps1.h);		


		// The output is always colour, whatever the inputs are.
		imagenColor=new char[3*w*h];

		// Se realizan las diferencias entre todos los valores de los
		// canales de color de las dos imagenes
		for(i=0;i<h;i++)
			for(j=0;j<w;j++) {
			// choice_activo[3] sets the output format, and choice_activo[0..2] set the method for
			// each channel. 0 stores the absolute value, 1 clamps negatives to 0, and any other
			// value adds 256 to negatives, so -66 becomes 190.
			if (choice_activo[3]==0) { //absoluto
					
			resul1=CalcularDiferencia(a[3*(i*w+j)],b[3*(i*w+j)],choice_activo[0]);
			if (resul1<0) imagenColor[3*(i*w+j)] = (char) -resul1;
			else imagenColor[3*(i*w+j)] = (char) resul1;

			resul1=CalcularDiferencia(a[3*(i*w+j)+1],b[3*(i*w+j)+1],choice_activo[1]);
			if (resul1<0) imagenColor[3*(i*w+j)+1] = (char) -resul1;
			else imagenColor[3*(i*w+j)+1] = (char) resul1;

			resul1=CalcularDiferencia(a[3*(i*w+j)+2],b[3*(i*w+j)+2],choice_activo[2]);
			if (resul1<0) imagenColor[3*(i*w+j)+2] = (char) -resul1;
			else imagenColor[3*(i*w+j)+2] = (char) resul1;

			} else if (choice_activo[3]==1){ // solo positivos
					
			resul1=CalcularDiferencia(a[3*(i*w+j)],b[3*(i*w+j)],choice_activo[0]);
			if (resul1<0) imagenColor[3*(i*w+j)] = (char) 0;
			else imagenColor[3*(i*w+j)] = (char) resul1;

			resul1=CalcularDiferencia(a[3*(i*w+j)+1],b[3*(i*w+j)+1],choice_activo[1]);
			if (resul1<0) imagenColor[3*(i*w+j)+1] = (char) 0;
			else imagenColor[3*(i*w+j)+1] = (char) resul1;

			resul1=CalcularDiferencia(a[3*(i*w+j)+2],b[3*(i*w+j)+2],choice_activo[2]);
			if (resul1<0) imagenColor[3*(i*w+j)+2] = (char) 0;
			else imagenColor[3*(i*w+j)+2] = (char) resul1;

			} else { // complemento a dos

			resul1=CalcularDiferencia(a[3*(i*w+j)],b[3*(i*w+j)],choice_activo[0]);
			if (resul1<0) imagenColor[3*(i*w+j)] = (char) (resul1+256);
			else imagenColor[3*(i*w+j)] = (char) resul1;

			resul1=CalcularDiferencia(a[3*(i*w+j)+1],b[3*(i*w+j)+1],choice_activo[1]);
			if (resul1<0) imagenColor[3*(i*w+j)+1] = (char) (resul1+256);
			else imagenColor[3*(i*w+j)+1] = (char) resul1;

			resul1=CalcularDiferencia(a[3*(i*w+j)+2],b[3*(i*w+j)+2],choice_activo[2]);
			if (resul1<0) imagenColor[3*(i*w+j)+2] = (char) (resul1+256);
			else imagenColor[3*(i*w+j)+2] = (char) resul1;

			}
			}
		
		return true;
	}

	// Metodo que define los parametros a mostrar en el Choice
	public void ValorInicialParametros() {
		//modo de uso
		choice_param=4;		// Numero de parametros
		// This count must equal the sum of choice_elem_cada_menu, 4 x 3 = 12. The labels are
		// listed menu by menu in that order.
		choice_elem=12;		// Numero total de elementos
		choice_elem_cada_menu=new int[choice_param];
					// Array de elementos de cada choice
		choice_elem_cada_menu[0]=3;
		choice_elem_cada_menu[1]=3;
		choice_elem_cada_menu[2]=3;
		choice_elem_cada_menu[3]=3;
		choice_id=new String [choice_elem];
		// Los tres primeros son las opciones del primer canal
		choice_id[0]="Canal1 Datos 0 a 255"; 
		choice_id[1]="Canal1 Datos 0 a 255 circular"; 
		choice_id[2]="Canal1 Datos -128 a 127"; 
		// Los tres siguientes son las opciones del segundo canal
		choice_id[3]="Canal2 Datos 0 a 255"; 
		choice_id[4]="Canal2 Datos 0 a 255 circular"; 
		choice_id[5]="Canal2 Datos -128 a 127"; 
		// Los tres siguientes son las opciones del tercer canal
		choice_id[6]="Canal3 Datos 0 a 255"; 
		choice_id[7]="Canal3 Datos 0 a 255 circular"; 
		choice_id[8]="Canal3 Datos -128 a 127"; 
		// Los tres ultimos indican que formato se desea obtener
		choice_id[9]="Res. Valor absoluto"; 
		choice_id[10]="Res. Solo positivos"; 
		choice_id[11]="Res. Complemento a 2"; 
		choice_activo=new int [choice_param]; //indica la opcion activa
		choice_activo[0]=0; //canal1 datos 0 a 255
		choice_activo[1]=0; //canal2 datos 0 a 255
		choice_activo[2]=0; //canal3 datos 0 a 255
		choice_activo[3]=0; //resultado en valor absoluto
	}


	// Metodo que lee los parametros, cuando se lee el algoritmo
	public void readAlgorithmValues(Vector IdParametros){
		// Values are applied only when all four are present: the three channel methods, then the
		// result format. This is the order saveAlgorithmValues writes them.
		if(IdParametros.size()==4) { 
			choice_activo[0]=((Double)IdParametros.elementAt(0)).intValue();
			choice_activo[1]=((Double)IdParametros.elementAt(1)).intValue();
			choice_activo[2]=((Double)IdParametros.elementAt(2)).intValue();
			choice_activo[3]=((Double)IdParametros.elementAt(3)).intValue();
		}
	}
	// Metodo que salva los parametros
	public String saveAlgorithmValues(){
		StringBuffer resultado=new StringBuffer();
		// The order here must match readAlgorithmValues: channel 1, 2, 3, then the result format.
		resultado.append(" param "+choice_activo[0]+" "+choice_activo[1]+" "+choice_activo[2]+" "+choice_activo[3]+"\n");
		return(resultado.toString());
	}

}
