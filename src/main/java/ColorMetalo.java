import java.util.Vector;

// 'ColorMetalo' IP Algorithm - subclass of IPAlgorithm.
// Produces a color image: 0 stays black, values above the minimum
//		distance become green, the rest red.
class ColorMetalo extends IPAlgorithm
{
	/////////// CONSTRUCTORS //////////////////
	/**
	* 'Copy' constructor: to be called only by Copy method of (sub)self.
	* Calls parent - IPAlgorithm - 'Copy' constructor.
	* Makes valid copy of (child, i.e. subclass) self
	*                     of old (sub)instance.
	*/
	public ColorMetalo (IPAlgorithm old, int x, int y)
	{
		 super(old, x, y);
	} // end of 'copy' constructor for this class

	/**
	* Class constructor
	*/
	public ColorMetalo(Pin[][] pins, int x, int y, Titere applet)
	{
		super( applet, x, y, 8, 6, 2, 0, 4, 5, 1, 0);
		setName("ColorMetalo");
		CreaPinsEntrada(1);  // 1 input
		// tipusImatge: 0 = color, 1 = BLANC_I_NEGRE,...)
		DefineTipoImagen(0);	// output as color
		ValorInicialParametros();
		RegisterPins(pins, x, y); //generic
	} // end of class constructor

	/**
	* 'Copy' method: creates clone of self.
	* Calls 'copy' constructor of (sub)self.
	*/
	public IPAlgorithm Copy(int x, int y)
	{
	   return (IPAlgorithm) new ColorMetalo (this,x,y);
	}

	// This is a critical simulation method:
	//	accepts input, applies algorithm, posts result where right neighbor will take it.
	public boolean SimulateSetUp()
	{
		Object srcImage= null;
		char[] imagen;
		int i=0, j=0;
		int r = 255;
		int gn = 0;
		int n = 0;
		int newN= 1;
		w= ((IPAlgorithm) IPin[0].tempWire.ConnComps1).w;
	   h= ((IPAlgorithm) IPin[0].tempWire.ConnComps1).h;
	   imagenColor= new char[3*w*h];
	   if( ((IPAlgorithm)IPin[0].tempWire.ConnComps1).tipoImagen ==0)
	   	imagen = ConvertBNArray(((IPAlgorithm)
		  	IPin[0].tempWire.ConnComps1).imagenColor,w,h);
	   else imagen = CopyBNArray(((IPAlgorithm)
		  	IPin[0].tempWire.ConnComps1).imagenBN,w,h);
		int distanciaMinima = int_param[0];
		// A threshold of 0 is raised to 1, so a pixel of value 1 stays red rather than turning
		// green.
		if(distanciaMinima==0) distanciaMinima=1;
			for (j=0; j<w*h; j++)
			{
				// With the default 10, a 0 gives black, 1..10 give red, and 11 and above give
				// green.
				if(imagen[j]==0) {r=0; gn=0;}
                else if (imagen[j] > distanciaMinima) { r=0; gn=255;}
                else {r=255; gn=0;}
				// The blue channel is always 0.
				n=0;
				// Interleaved RGB, three chars per pixel, so imagenColor is 3*w*h long.
				imagenColor[3*j] = (char) r;
				imagenColor[3*j+1] = (char) gn;
				imagenColor[3*j+2] = (char) n;
			}
		return true;
	}

	public void ValorInicialParametros()
	{
		int_param = new int[1];
		int_param[0] = 10;  // initialize distance param
		int_id = new String[1];  // inform dialog param names
		int_id[0]= "Minima distancia";
	}

	/*
	 * Algorithm-specific readAlgorithmValues method.
	 */
	public void readAlgorithmValues(Vector entradas)
	{
	   // Only a single value is applied; any other count keeps the previous threshold. intValue
	   // drops the fraction.
	   if (entradas.size() == 1)
		{
    		int_param[0] = ((Double) entradas.elementAt(0)).intValue();
		}
		else return;
	}

	/* Returns the int param as a single " param value" line.
	 */
	public String saveAlgorithmValues()
	{
		// For the default this gives " param 10\n".
		StringBuffer algoParamList=new StringBuffer();
		 algoParamList.append(new StringBuffer(" param ").
		 append(int_param[0]) .toString());
		algoParamList.append("\n");
		return algoParamList.toString();
	}


}
