/**
 * Converts H, S and I, each in 0..255 as RGBaHSI writes them, back to RGB.
 */
class HSIaRGB extends IPAlgorithm
{
  
  public HSIaRGB(IPAlgorithm algoritmoOriginal,int x,int y)
  {	super(algoritmoOriginal,x,y);
  }

  public HSIaRGB(Pin grid[][],int x,int y,Titere titere)
  {
	super(titere,x,y,8,6,2,0,4,5,1,1);

	setName("HSIaRGB");

	// Creamos Pins de entrada
	CreaPinsEntrada(1);

	// Creamos Pin de salida
	CreaPinSalida();

	//Generamos imagen de color
	DefineTipoImagen(0);

	RegisterPins(grid,x,y);
  }

  public IPAlgorithm Copy(int x,int y)
  {	return new HSIaRGB(this,x,y);
  }

  public boolean SimulateSetUp()
  {  
	  char[] HSIimage=null;

	    w = IPin[0].tempWire.ConnComps1.w;
	    h = IPin[0].tempWire.ConnComps1.h;

	    if(IPin[0].tempWire.ConnComps1.tipoImagen==0){
		HSIimage=CopyColorArray(IPin[0].tempWire.ConnComps1.imagenColor,w,h);
	    }
	    else HSIimage=CopyBNtoColorArray(IPin[0].tempWire.ConnComps1.imagenBN,w,h);

	    //Realizamos la conversion HSI a RGB
	    imagenColor= convertHSItoRGB(HSIimage,w,h);
	    
	    return true;
  }

	static final float UN_TERCIO = 1.0f / 3.0f;
	static final float NORMA_360 = 360f / 255f;
	static final float NORMA_SOBRE_255 = 1f / 255f;
	static final float GR_A_RAD = 0.017453292f;

	// One formula per 120 degree hue sector, as in ColorDisparidad; the chromaticities sum to 1
	// and I is a third of R+G+B, so they are scaled by 3*I.
	protected char[] convertHSItoRGB(char[] HSIimage, int w, int h)
	{
		char[] RGBimage = new char[3*w*h];
		float r, g, b, s, v;
		float alfa, rtemp, gtemp, btemp;
		for (int j=0; j<h; j++)
		for (int i=0; i<w; i++)
		{
			alfa = HSIimage[3*(j*w+i)] * NORMA_360;
			s = HSIimage[3*(j*w+i)+1] * NORMA_SOBRE_255;
			v = 3 * HSIimage[3*(j*w+i)+2];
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
			r = rtemp*v+0.5f;
			g = gtemp*v+0.5f;
			b = btemp*v+0.5f;
			if(r<=0f) r=0f;
			if(r >= 255f) r =255f;
			if(g<=0f) g=0f;
			if(g >= 255f) g =255f;
			if(b<=0f) b=0f;
			if(b >= 255f) b =255f;
			RGBimage[3*(j*w+i)]= (char) (int) r;
			RGBimage[3*(j*w+i)+1]= (char) (int) g;
			RGBimage[3*(j*w+i)+2]= (char) (int) b;
		}
		return RGBimage;
	}

}
