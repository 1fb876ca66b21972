import java.util.Vector;

// Clase que define el algoritmo Diferencia, que realiza la diferencia o
// resta punto a punto de los valores de dos imagenes normalizadas a las
// mismas coordenadas.
// Para una mejor explicacion de las clases, consultar "IPAlgorithm.java"

class Diferencia extends IPAlgorithm {

	// Constructor utilizado al copiar el algoritmo
	public Diferencia(IPAlgorithm alg,int valx,int valy){ super(alg,valx,valy); }

	// Constructor utilizado al crear el algoritmo
	public Diferencia(Pin[][] p,int x,int y,Titere apl){
		super(apl,x,y,8,6,2,0,4,5,2,1);
		setName("Diferencia");
		// The operation takes two inputs, subtracted as first minus second.
		CreaPinsEntrada(2);
		CreaPinSalida();
		DefineTipoImagen(IPAlgorithm.COLOR);

		ValorInicialParametros();
		RegisterPins(p,x,y);
	}
	
	// Tipos de resultados posibles del algoritmo
	static final int COLOR_COLOR  = 0;
	static final int COLOR_BN     = 1;
	static final int BN_BN        = 2;

	// Metodo para copiar el algoritmo
	public IPAlgorithm Copy( int valx , int valy) { return (new Diferencia(this,valx,valy)); }

	// Metodo que simulara la ejecucion del algoritmo cuando se ejecute la simulacion
	public boolean SimulateSetUp() {
	   int i=0,j=0,resul_tipo=0;
	   char a[],b[];

		IPAlgorithm temp_comp;
		// The output takes the smaller width and the smaller height of the two inputs. For
		// example, 320x240 and 200x300 give 200x240, and both inputs are resized to that.
		temp_comp=IPin[0].tempWire.ConnComps1;
		w=temp_comp.w;
		h=temp_comp.h;

		temp_comp=IPin[1].tempWire.ConnComps1;
		// Se realiza un redimensionado automatico
		if(temp_comp.w!=w && temp_comp.w<w)
			w=temp_comp.w;
		if(temp_comp.h!=h && temp_comp.h<h)
			h=temp_comp.h;

		// Comprobacion de los tipos posibles de imagenes de entrada y de salida
		if(IPin[0].tempWire.ConnComps1.tipoImagen==IPAlgorithm.COLOR &&
		   IPin[1].tempWire.ConnComps1.tipoImagen==IPAlgorithm.COLOR){
			// With two colour inputs, the output is colour with 3 chars per pixel, so pixel (i,j)
			// starts at 3*(i*w+j).
			tipoImagen=IPAlgorithm.COLOR;
			resul_tipo=COLOR_COLOR;
			// Creamos el array de valores de color
			imagenColor=new char[3*w*h];
			a=CopyResizeColorArray(IPin[0].tempWire.ConnComps1.imagenColor,w,h,
					IPin[0].tempWire.ConnComps1.w,IPin[0].tempWire.ConnComps1.h);		
			b=CopyResizeColorArray(IPin[1].tempWire.ConnComps1.imagenColor,w,h,
					IPin[1].tempWire.ConnComps1.w,IPin[1].tempWire.ConnComps1.h);
		}
		else if(IPin[0].tempWire.ConnComps1.tipoImagen==IPAlgorithm.BNIMA &&
		IPin[1].tempWire.ConnComps1.tipoImagen==IPAlgorithm.BNIMA){
			// With two black-and-white inputs, the output has one char per pixel.
			tipoImagen=IPAlgorithm.BNIMA;
			resul_tipo=BN_BN;
			// Creamos el array de valores en blanco y negro
			imagenBN=new char[w*h];
			a=CopyResizeBNArray(IPin[0].tempWire.ConnComps1.imagenBN,w,h,
				        IPin[0].tempWire.ConnComps1.w,IPin[0].tempWire.ConnComps1.h);		
			b=CopyResizeBNArray(IPin[1].tempWire.ConnComps1.imagenBN,w,h,
					IPin[1].tempWire.ConnComps1.w,IPin[1].tempWire.ConnComps1.h);		
		}
		else {
			// In a mixed pair the colour input is converted to black and white, so the result is
			// always black and white.
			tipoImagen=IPAlgorithm.BNIMA;
			resul_tipo=COLOR_BN;
			// Creamos el array de valores en blanco y negro
			imagenBN=new char[w*h];
			if(IPin[0].tempWire.ConnComps1.tipoImagen==IPAlgorithm.COLOR &&
			   IPin[1].tempWire.ConnComps1.tipoImagen==IPAlgorithm.BNIMA){
				a=ConvertResizeBNArray(IPin[0].tempWire.ConnComps1.imagenColor,w,h,
					       IPin[0].tempWire.ConnComps1.w,IPin[0].tempWire.ConnComps1.h);		
				b=CopyResizeBNArray(IPin[1].tempWire.ConnComps1.imagenBN,w,h,
					       IPin[1].tempWire.ConnComps1.w,IPin[1].tempWire.ConnComps1.h);		
			}
			else{ // primera imagen en blanco y negro y segunda en color
				a=CopyResizeBNArray(IPin[0].tempWire.ConnComps1.imagenBN,w,h,
					       IPin[0].tempWire.ConnComps1.w,IPin[0].tempWire.ConnComps1.h);		
				b=ConvertResizeBNArray(IPin[1].tempWire.ConnComps1.imagenColor,w,h,
					          IPin[1].tempWire.ConnComps1.w,IPin[1].tempWire.ConnComps1.h);
			}
		}

		// Se realiza la resta de las dos imagenes
		for(i=0;i<h;i++)
			for(j=0;j<w;j++) {
			// choice_activo[0] chooses the mode: 0 stores |a-b|, and any other value clamps
			// negatives to 0. For example, a=50 and b=80 give 30 or 0. The char subtraction is
			// done in int, so the sign test works.
			if (choice_activo[0]==0) { //absoluto
				if(resul_tipo==COLOR_COLOR){
					if((a[3*(i*w+j)]-b[3*(i*w+j)]) < 0)
						imagenColor[3*(i*w+j)] = (char) (b[3*(i*w+j)]-a[3*(i*w+j)]);
					else imagenColor[3*(i*w+j)]=(char)(a[3*(i*w+j)]-b[3*(i*w+j)]);

					if((a[3*(i*w+j)+1]-b[3*(i*w+j)+1]) < 0)
						imagenColor[3*(i*w+j)+1] = (char) (b[3*(i*w+j)+1]-a[3*(i*w+j)+1]);
					else imagenColor[3*(i*w+j)+1]=(char)(a[3*(i*w+j)+1]-b[3*(i*w+j)+1]);

					if((a[3*(i*w+j)+2]-b[3*(i*w+j)+2]) < 0)
						imagenColor[3*(i*w+j)+2] = (char) (b[3*(i*w+j)+2]-a[3*(i*w+j)+2]);
					else imagenColor[3*(i*w+j)+2]=(char)(a[3*(i*w+j)+2]-b[3*(i*w+j)+2]);
				}
				else{ // (resul_tipo==COLOR_BN/BN_BN)
					if((a[i*w+j]-b[i*w+j]) < 0)
						imagenBN[i*w+j] = (char) (b[i*w+j]-a[i*w+j]);
					else imagenBN[i*w+j]=(char)(a[i*w+j]-b[i*w+j]);
				}
				
			} else { // solo positivos
				if(resul_tipo==COLOR_COLOR){
					if((a[3*(i*w+j)]-b[3*(i*w+j)]) < 0)
						imagenColor[3*(i*w+j)] = 0;
					else imagenColor[3*(i*w+j)]=(char)(a[3*(i*w+j)]-b[3*(i*w+j)]);

					if((a[3*(i*w+j)+1]-b[3*(i*w+j)+1]) < 0)
						imagenColor[3*(i*w+j)+1] = 0;
					else imagenColor[3*(i*w+j)+1]=(char)(a[3*(i*w+j)+1]-b[3*(i*w+j)+1]);

					if((a[3*(i*w+j)+2]-b[3*(i*w+j)+2]) < 0)
						imagenColor[3*(i*w+j)+2] = 0;
					else imagenColor[3*(i*w+j)+2]=(char)(a[3*(i*w+j)+2]-b[3*(i*w+j)+2]);
				}
				else{ // (resul_tipo==COLOR_BN/BN_BN)
					if((a[i*w+j]-b[i*w+j]) < 0)
						imagenBN[i*w+j] = 0;
					else imagenBN[i*w+j]=(char)(a[i*w+j]-b[i*w+j]);
				}	
				}
			}

		return true;
	}

	// Metodo que define los parametros a mostrar en el Choice
	public void ValorInicialParametros() {
		//modo de uso
		choice_param=1;		// Numero de parametros
		choice_elem=2;		// Numero total de elementos
		choice_elem_cada_menu=new int[choice_param];
					// Array de elementos de cada choice
		choice_elem_cada_menu[0]=2;
		// The position in choice_id is the value stored in choice_activo[0]: 0 for absolute, 1 for
		// positive only.
		choice_id=new String [choice_elem];
		choice_id[0]="Valor absoluto"; 
		choice_id[1]="Solo positivos"; 
		choice_activo=new int [choice_param]; //indica la opcion activa
		choice_activo[0]=0;
	}


	// Metodo que lee los parametros, cuando se lee el algoritmo
	public void readAlgorithmValues(Vector IdParametros){
		// Saved values are applied only when exactly one is present; otherwise the default stays.
		// Each arrives as a Double and is truncated.
		if(IdParametros.size()==1) { 
			choice_activo[0]=((Double)IdParametros.elementAt(0)).intValue();
		}
	}
	// Metodo que salva los parametros
	public String saveAlgorithmValues(){
		StringBuffer resultado=new StringBuffer();
		// The written format, " param N", must stay in step with readAlgorithmValues.
		resultado.append(" param "+choice_activo[0]+"\n");
		return(resultado.toString());
	}

}
