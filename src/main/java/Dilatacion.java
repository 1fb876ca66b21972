// Clase que define el algoritmo dilatacion convencional,
// dandole un kernel y una imagen en blanco y negro.
// Para una mejor explicacion de las clases, consultar "IPAlgorithm.java"

class Dilatacion extends Morfologia {

	// Constructor utilizado al copiar el algoritmo
	public Dilatacion(IPAlgorithm alg,int valx,int valy){ super(alg,valx,valy); }

	// Constructor utilizado al crear el algoritmo
	public Dilatacion(Pin[][] p,int x,int y,Titere apl){
		super(apl,x,y,8,6,2,0,4,5,1,1);
		setName("Dilatacion");
		// The operation takes a single input.
		CreaPinsEntrada(1);
		CreaPinSalida();
		DefineTipoImagen(IPAlgorithm.BNIMA);

		ValorInicialParametros();
		RegisterPins(p,x,y);
	}

	// Metodo para copiar el algoritmo
	public IPAlgorithm Copy( int valx , int valy) { return (new Dilatacion(this,valx,valy)); }

	// Metodo que simulara la ejecucion del algoritmo cuando se ejecute la simulacion
	public boolean SimulateSetUp() {
	   char a[];

		// The output keeps the input size. A colour input is first converted to black and white.
		// With morf_iteraciones equal to 1, the single-pass overload is used; otherwise the count
		// is passed on.
		w=IPin[0].tempWire.ConnComps1.w;
		h=IPin[0].tempWire.ConnComps1.h;
		// Paso de la imagen de entrada a blanco y negro
		if(IPin[0].tempWire.ConnComps1.tipoImagen==IPAlgorithm.COLOR)
			a=ConvertBNArray(IPin[0].tempWire.ConnComps1.imagenColor,w,h);
		else a=CopyBNArray(IPin[0].tempWire.ConnComps1.imagenBN,w,h);

		// Realiza la operacion morfologica
		if (morf_iteraciones==1)
			imagenBN=DilateBNImage(a,w,h,
				morf_kernel,morf_n_filas,morf_n_columnas,
				morf_x_or,morf_y_or);			
		else
			imagenBN=DilateBNImage(a,w,h,
				morf_kernel,morf_n_filas,morf_n_columnas,
				morf_x_or,morf_y_or,morf_iteraciones);			
		// This only asks the JVM to reclaim the temporary arrays, and the request may be ignored.
		System.gc();
		return true;
	}

}
