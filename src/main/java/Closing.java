// 'Closing' IP Algorithm - subclass of IPAlgorithm.
// Produces a black/white image from the input image.
// Class Morfologia (parent of Closing) provides the dilate and erode operators.
class Closing extends Morfologia
{
	//////////// CREATORS ////////////////
	/**
	* 'Copy' constructor: to be called only by Copy method of (child) self.
	* Calls parent - IPAlgorithm - 'Copy' constructor.
	* Makes valid copy of (child, i.e. subclass) self
	*                     of old (sub)instance.
	*/
	public Closing (IPAlgorithm old, int x, int y)
	{
		 super(old, x, y);
	} // end of 'copy' constructor for this class

	/**
	* Class constructor
	*/
	public Closing(Pin[][] pins, int x, int y, Titere applet)
	{
		super( applet, x, y, 8, 6, 2, 0, 4, 5, 1, 1 );
		setName("Closing");
		CreaPinsEntrada(1);  // 1 input
		// width and height of imagenBN will be obtained from input pins.
		// tipusImatge: 0 = color, 1 = BLANC_I_NEGRE,...)
		CreaPinSalida();
		DefineTipoImagen(1);	// output as black/white
		ValorInicialParametros();
		RegisterPins(pins, x, y); //generic
	} // end of class constructor

	/**
	* 'Copy' method: creates clone of self.
	* Calls 'copy' constructor of (self) this class only.
	*/
	public IPAlgorithm Copy(int x, int y)
	{
	   return (IPAlgorithm) new Closing (this,x,y);
	}

	// This is a critical simulation method:
	//	accepts input, applies algorithm, posts result where right neighbor will take it.
	public boolean SimulateSetUp()
	{	w = ((IPAlgorithm)IPin[0].tempWire.ConnComps1).w;
		h = ((IPAlgorithm)IPin[0].tempWire.ConnComps1).h;
		// Replaced on the last pass. If morf_iteraciones is 0 the loop never runs and the output
		// is this all-zero array.
		imagenBN= new char[w*h];
		char[] imagenTemp;
		
		// Color input is reduced to black/white; otherwise the input is copied, so the passes
		// never write into the neighbour's array.
		if( ((IPAlgorithm)IPin[0].tempWire.ConnComps1).tipoImagen== 0 )
				imagenTemp = ConvertBNArray( ((IPAlgorithm)IPin[0].tempWire.ConnComps1).imagenColor,w,h);
		else imagenTemp = CopyBNArray(((IPAlgorithm)IPin[0].tempWire.ConnComps1).imagenBN,w,h);
		// odd count: dilate then erode; even count: erode then dilate
		int tipoOperacion=1;
		
		// Pass i, counting from 0, dilates then erodes when i is even and erodes then dilates when
		// i is odd. For example, 3 iterations give dilate-erode, erode-dilate, dilate-erode.
		for(int i=0; i<morf_iteraciones; i++)
		{
			// Only the final pass writes imagenBN; earlier passes feed imagenTemp to the next one.
			if (i<morf_iteraciones-1)
			{
				// The integer halves differ only for odd values, e.g. 3 gives 2 against 1. Here
				// tipoOperacion equals i+1.
				if ( (tipoOperacion+1)/2 != tipoOperacion/2)
				{
					imagenTemp= DilateBNImage(imagenTemp, w, h, morf_kernel, morf_n_filas, morf_n_columnas, morf_x_or, morf_y_or);
					System.gc();
					imagenTemp= ErodeBNImage( imagenTemp, w, h, morf_kernel, morf_n_filas, morf_n_columnas, morf_x_or, morf_y_or);
				}
				else
				{
					imagenTemp = ErodeBNImage( imagenTemp, w, h, morf_kernel, morf_n_filas, morf_n_columnas, morf_x_or, morf_y_or);
					System.gc();
					imagenTemp= DilateBNImage(imagenTemp, w, h, morf_kernel, morf_n_filas, morf_n_columnas, morf_x_or, morf_y_or);
				}
				tipoOperacion++;
			}
			else
			{
				// The same parity test applied to the count, which equals i+1 on the last pass, so
				// the alternation continues unbroken.
				if ((morf_iteraciones+1)/2 != (morf_iteraciones)/2)
				{
					imagenTemp= DilateBNImage(imagenTemp, w, h, morf_kernel, morf_n_filas, morf_n_columnas, morf_x_or, morf_y_or);
					System.gc();
					imagenBN= ErodeBNImage( imagenTemp, w, h, morf_kernel, morf_n_filas, morf_n_columnas, morf_x_or, morf_y_or);
				}
				else
				{
					imagenTemp = ErodeBNImage( imagenTemp, w, h, morf_kernel, morf_n_filas, morf_n_columnas, morf_x_or, morf_y_or);
					System.gc();
					imagenBN= DilateBNImage(imagenTemp, w, h, morf_kernel, morf_n_filas, morf_n_columnas, morf_x_or, morf_y_or);
				}
			}
					System.gc();
		} // end for

		return true;
	}
	
}
