import java.util.Vector;

// "ColorDisparidad" IP Algorithm (subclass of IPAlgorithm).
// Consumes a grayscale disparity image.
// Produces a color image: high disparity red, low disparity blue.
class ColorDisparidad extends IPAlgorithm {
	static final float UN_TERCIO = 1.0f / 3.0f;
	/**
	 * Stretches a hue of 0..255 onto 0..360 degrees.
	 */
	static final float NORMA_360 = 360f / 255f;
	static final float NORMA_SOBRE_255 = 1f / 255f;
	/**
	 * π/180, converting degrees to radians for Math.cos.
	 */
	static final float GR_A_RAD = 0.017453292f;

	///////////// CONSTRUCTORS ////////////////
	/**
	* 'Copy' constr.: for Copy.
	* Calls parent 'Copy' constructor and returns valid (sub)instance.
	*/
	public ColorDisparidad (IPAlgorithm old, int x, int y)
	{
		 super(old, x, y);
	}

	/**
	* Class (ColorDisparidad) constructor
	*/
	public ColorDisparidad(Pin[][] pins, int x, int y, Titere applet)
	{
	    super(applet, x, y, 8, 6, 2, 0, 4, 5, 1, 0);
		setName("ColorDisparidad");
		CreaPinsEntrada(1);
		DefineTipoImagen(0);
		ValorInicialParametros();

		RegisterPins(pins, x, y); //generic
	} // end of class constructor

	/**
	* 'Copy' method: creates clone of self.
	* Calls 'copy' constructor of (sub)self.
	*/
	public IPAlgorithm Copy(int x, int y)
	{
	   return (IPAlgorithm) new ColorDisparidad (this,x,y);
	}

	/////////// SIMULATION METHODS ///////////////
	/*
	 * Algorithm-specific Simulate method.
	 */
	public boolean SimulateSetUp()
	{
		Object srcImagenBN= null;
		char[] imagen;
		w= ((IPAlgorithm) IPin[0].tempWire.ConnComps1).w;
		h= ((IPAlgorithm) IPin[0].tempWire.ConnComps1).h;
		if( ((IPAlgorithm) IPin[0].tempWire.ConnComps1).tipoImagen == 0)
			imagen = ConvertBNArray(((IPAlgorithm)IPin[0].tempWire.ConnComps1).imagenColor,w,h);
		else imagen = CopyBNArray(((IPAlgorithm)IPin[0].tempWire.ConnComps1).imagenBN,w,h);

		imagenColor= convertHSItoRGB(imagen, w, h);

		return true;
	}

	// Maps each disparity to a hue (high = red, low = blue) at full
	// saturation and converts that HSI color to RGB; 0 stays black.
	protected char[] convertHSItoRGB(char[] imagenIn, int w, int h)
	{
		char[] imagenColorTemp = new char[3*w*h];
		int disparidadAlta= int_param[0];
		int disparidadBaja= int_param[1];
		float r, g, b, s;
		float alfa, rtemp, gtemp, btemp;
		int temp;
		int tono;
		int saturacion;
		int v;
		double f;
		// With the defaults 50 and 10, f=4.375, so disparity 50 gives hue 0 (red) and 10 gives hue
		// 175, about 247 degrees (blue). If high is not above low, f is 0 and every nonzero pixel
		// gets hue 0.
		if(disparidadAlta > disparidadBaja) f= 175.0/(disparidadAlta-disparidadBaja);
		else f=0.0;
		for (int j=0; j<h; j++)
		for (int i=0; i<w; i++)
		{
			temp= (int) imagenIn[j*w+i];
			// A value of 0 means no disparity; saturation and intensity 0 then yield black.
			if( temp != 0)
			{
				if( temp>disparidadAlta) temp= disparidadAlta;
				if(temp < disparidadBaja) temp = disparidadBaja;
				tono = (int) ((disparidadAlta-temp)*f);
				saturacion = 255;
				// The three fractions below sum to 1, so 765 = 3*255 lets the dominant channel
				// reach full scale. For example, hue 0 gives r=1 and g=b=0, so r=765, which is
				// clamped to 255.
				v = 765;
			}
			else {tono=0; saturacion=0; v=0;}
			alfa = tono * NORMA_360;
			s = saturacion * NORMA_SOBRE_255;
			// There is one formula per 120 degree hue sector. The channel computed as 1 minus the
			// other two keeps the sum at 1.
			if(alfa>=0f && alfa<120f)
			{
				btemp= UN_TERCIO * (1f-s);
				rtemp= UN_TERCIO * (1f + s*(float) Math.cos(alfa*GR_A_RAD)/ (float) Math.cos((60f-alfa)*GR_A_RAD) );
				gtemp= 1f - rtemp - btemp;
			}
			else if(alfa>=120f && alfa<240f)
			{
				rtemp= UN_TERCIO * (1f-s);
				gtemp= UN_TERCIO * (1f + s*(float) Math.cos((alfa-120f)*GR_A_RAD)/ (float) Math.cos((180f-alfa)*GR_A_RAD) );
				btemp= 1f - rtemp - gtemp;
			}
			else
			{
				gtemp= UN_TERCIO * (1f-s);
				btemp= UN_TERCIO * (1f + s*(float) Math.cos((alfa-240f)*GR_A_RAD)/ (float)Math.cos((300f-alfa)*GR_A_RAD) );
				rtemp= 1f - gtemp - btemp;
			}
			// Adding 0.5 before the int cast rounds to the nearest value.
			r = rtemp*v+0.5f;
			g = gtemp*v+0.5f;
			b = btemp*v+0.5f;
			if(r<=0f) r=0f;
			if(r >= 255f) r =255f;
			if(g<=0f) g=0f;
			if(g >= 255f) g =255f;
			if(b<=0f) b=0f;
			if(b >= 255f) b =255f;
			// Interleaved RGB, three chars per pixel.
			imagenColorTemp[3*(j*w+i)]= (char) (int) r;
			imagenColorTemp[3*(j*w+i)+1]= (char) (int) g;
			imagenColorTemp[3*(j*w+i)+2]= (char) (int) b;
		} //end for
		return imagenColorTemp;
	} //end convertHSItoRGB

	public void ValorInicialParametros()
	{	int_param= new int[2];  // inform dialog params
		int_param[0]=50;
		int_param[1]=10;

			int_id = new String[2];  // inform dialog param names
		 	int_id[0]= "Disparidad Alta (Rojo)";
		 	int_id[1]= "Disparidad Baja (Azul)";
	}

	/*
	 * Algorithm-specific readAlgorithmValues method.
	 */
	public void readAlgorithmValues(Vector entradas)
	{
	   // Only an exact pair is applied; any other count keeps both params. intValue truncates, so
	   // 12.9 becomes 12.
	   if (entradas.size() == 2)
		{
    		int_param[0] = ((Double) entradas.elementAt(0)).intValue();
			int_param[1] = ((Double) entradas.elementAt(1)).intValue();
		}
		else return;
	}

	/* Returns both int params as a single " param high low" line.
	 */
	public String saveAlgorithmValues()
	{
		// For the defaults this gives " param 50 10\n".
		StringBuffer algoParamList=new StringBuffer();
		 algoParamList.append(new StringBuffer(" param ").
		 append(int_param[0]).append(" ").append(int_param[1]).append("\n") .toString());
		return algoParamList.toString();
	}
	
}
