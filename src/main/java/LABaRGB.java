/**
 * Converts a three-channel image holding L, a+128 and b+128 per pixel to RGB. Gray input is first
 * expanded to three channels.
 */
class LABaRGB extends IPAlgorithm {


	public LABaRGB(IPAlgorithm alg, int my_col , int my_lin) {
		super(alg, my_col , my_lin);
	}


	public LABaRGB(Pin[][] grid, int my_col , int my_lin, Titere applet) {
		super(applet, my_col , my_lin,8,6,2,0,4,5,1,1);
		setName("LABaRGB");
		CreaPinsEntrada(1);
		CreaPinSalida();
		DefineTipoImagen(0);
		RegisterPins(grid , my_col , my_lin);
	}


	public IPAlgorithm Copy(int x , int y) {
		return new LABaRGB(this,x , y);
	}

	
	public boolean SimulateSetUp() {
		char [] inicial=null;
		
		w=IPin[0].tempWire.ConnComps1.w;
		h=IPin[0].tempWire.ConnComps1.h;
		
		if (IPin[0].tempWire.ConnComps1.tipoImagen == 0)
			inicial= CopyColorArray(IPin[0].tempWire.ConnComps1.imagenColor,w,h);
		else
			inicial= CopyBNtoColorArray(IPin[0].tempWire.ConnComps1.imagenBN,w,h);

		imagenColor=convertLABtoRGB(inicial,w,h);
		return true;
	}	
	
	// Conversion desde LAB a RGB

	protected char [] convertLABtoRGB(char [] imagen, int ancho, int alto)
	{
		char [] final1 = new char[ancho*alto*3];
		int i,j;
		float a,b; // Cromas vector
		float mat_lab[]= new float[3]; // Vector datos entrada
		float mat_xyz[]= new float[3]; // Vector codigo xyz
		float mat_whi[]= new float[3]; // Vector codigo blanco 
		float mat_hm[]; // Vector auxiliar
		float mat_rgb[]= new float[3]; // Vector auxiliar
		float r,g,bb,l; // Variables en las que se va a cargar cada valor
// y a partir de las cuales se calcula la lum.
		float x,y,z;


		mat_whi[0]=255;
		mat_whi[1]=255;
		mat_whi[2]=255;
		// The normalized x, y and z are scaled by this, so a value of 1 corresponds to the XYZ of
		// RGB white.
		mat_whi= convierteRGBaXYZ(mat_whi); // Codificamos blanco por si no lo est ya

		for (i=0;i<alto;i++)
			for (j=0;j<ancho;j++)
			{
				// Recuperamos vector LAB
				l= imagen[i*3*ancho+j*3];
				// Chroma bytes are stored offset by 128, so 128 means zero and the range is
				// -128..127.
				a= imagen[i*3*ancho+j*3+1]-128;
				b= imagen[i*3*ancho+j*3+2]-128;

				// The L byte is used directly; for example, L 100 gives 1.0 after this step.
				l= (float) ((l + 16.0)/116.0);
				x= inversaFuncionLAB(l+a/500);
				y= inversaFuncionLAB(l);
				z= inversaFuncionLAB(l-b/200);

				// Recuperamos XYZ
				mat_xyz[0]= x*mat_whi[0];
				mat_xyz[1]= y*mat_whi[1];
				mat_xyz[2]= z*mat_whi[2];
				mat_hm= convierteXYZaRGB(mat_xyz); // Corregir mediante funcion CRT, etc.
				r=mat_hm[0];
				g=mat_hm[1];
				bb=mat_hm[2];
				// Clamped before rounding, so each stored char stays within 0..255.
				if (r<0) r=0;
				if (r>255) r=255;
				if (g<0) g=0;
				if (g>255) g=255;
				if (bb<0) bb=0;
				if (bb>255) bb=255;


				final1[i*3*ancho+j*3]=(char) Math.round(r);   // Almacenamiento, convirtiendo
				final1[i*3*ancho+j*3+1]=(char) Math.round(g);  // a byte unsigned.
				final1[i*3*ancho+j*3+2]=(char) Math.round(bb);

			}



		return final1;         
	}




	protected float [] convierteRGBaXYZ(float imagen[])
	{ 
		float [] res = new float[3];

		res[0] =	(float) (0.4783*imagen[0]+0.2986*imagen[1]+0.1746*imagen[2]);
		res[1] =	(float) (0.2634*imagen[0]+0.6549*imagen[1]+0.0815*imagen[2]);
		res[2] =	(float) (0.0197*imagen[0]+0.1601*imagen[1]+0.9077*imagen[2]);
		return res;
	}




	protected float [] convierteXYZaRGB(float imagen[])
	{
		float [] res = new float[3];
		res[0] =	(float) (2.739*imagen[0]-1.145*imagen[1]-0.424*imagen[2]);
		res[1] =	(float) (-1.119*imagen[0]+2.029*imagen[1]+0.033*imagen[2]);
		res[2] =	(float) (0.138*imagen[0]-0.333*imagen[1]+1.105*imagen[2]);

		return res;
	}




	protected float inversaFuncionLAB(float display_value)
	{
		float res;
		// 0.206893 is about 6/29, where the CIELAB function switches from the cube to its linear
		// segment.
		if (display_value>0.206893)
			res=(float) Math.pow(display_value,3);
		else
			res=(display_value-16.0F/116.0F)/7.787F;
		return res;
	}


}  // class
