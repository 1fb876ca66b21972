/*
 * Rebuilds an RGB image from a luminance channel and two colour-difference channels. SimulateSetUp
 * takes the input from the image pin, copying colour input or expanding grey input to three
 * channels. It then passes the result to convertCYtoRGB with the channel layout chosen in the
 * menu. Each pixel is three chars: Y first, then the two differences selected by tipoCYa. The
 * missing difference is rebuilt from the other two before the linear transform to RGB.
 * saveAlgorithmValues and readAlgorithmValues keep the menu choice as a single number.
 */
import java.util.Vector;

class CYaRGB extends IPAlgorithm {

	public CYaRGB(IPAlgorithm ori, int dx, int dy) {
		super(ori, dx, dy);

	}

	public CYaRGB(Pin[][] Pins, int dx, int dy, Titere applet) {

		super(applet, dx, dy, 8, 6, 2, 0, 4, 5, 1, 1);
		setName("CYaRGB");
		CreaPinsEntrada(1);
		CreaPinSalida();
		DefineTipoImagen(ID_IMAGEN_COLOR);
		ValorInicialParametros();
		RegisterPins(Pins, dx, dy);

	}

	public IPAlgorithm Copy(int dx, int dy) {
		return new CYaRGB(this, dx, dy);

	}

	public boolean SimulateSetUp() {

		int tipoCYa;
		char imagenOriginal[];
		
		w = IPin[IP_IMAGEN].tempWire.ConnComps1.w;
		h = IPin[IP_IMAGEN].tempWire.ConnComps1.h;

		// Menu index selecting which two differences the input carries; it starts at 1 (Y R-Y B-Y)
		// in ValorInicialParametros.
		tipoCYa = choice_activo[0];
		
		if (IPin[IP_IMAGEN].tempWire.ConnComps1.tipoImagen == ID_IMAGEN_COLOR)		
			imagenOriginal = CopyColorArray(IPin[IP_IMAGEN].tempWire.ConnComps1.imagenColor, w, h);
		else
			imagenOriginal = CopyBNtoColorArray(IPin[IP_IMAGEN].tempWire.ConnComps1.imagenBN, w, h);


	    imagenColor = convertCYtoRGB(imagenOriginal,w,h,tipoCYa);

		return true;
	}

	public void ValorInicialParametros() {
		
		choice_param=1;
		choice_elem=3;
		choice_elem_cada_menu = new int[choice_param];
		choice_elem_cada_menu[0]=3;
		choice_id=new String[choice_elem];
		choice_id[0]="Componentes Y R-Y G-Y";
		choice_id[1]="Componentes Y R-Y B-Y";
		choice_id[2]="Componentes Y G-Y B-Y";
		choice_activo = new int [choice_param];
		choice_activo[0]=1;

	}
	
	
	// tipoCYa: 0 = Y R-Y G-Y, 1 = Y R-Y B-Y, 2 = Y G-Y B-Y
	protected char[] convertCYtoRGB (char[] entrada, int w, int h, int tipoCYa){
		
		// Output is interleaved R, G, B, so pixel (xi, yi) starts at 3*(yi*w + xi).
		char[] salida=new char[3*w*h];
		float rgb[]=new float[3];
		float cya[]=new float[4];
		
	    int yi,xi; 
		
  	for (yi=0;yi<h;yi++)
				{
				for (xi=0;xi<w;xi++)
					{
		
					// In cya, index 0 is Y, 1 is R-Y, 2 is G-Y and 3 is B-Y. All three differences
					// are reset per pixel, so the unused one is 0 until it is rebuilt below.
					cya[1]=cya[2]=cya[3]=0;
					
					cya[0]=(float) entrada[3*yi*w+3*xi];
					
					if (tipoCYa==0){
						cya[1]=(float) entrada[3*yi*w+3*xi+1];
						cya[2]=(float) entrada[3*yi*w+3*xi+2];
					}
					if (tipoCYa==1){
						cya[1]=(float) entrada[3*yi*w+3*xi+1];
						cya[3]=(float) entrada[3*yi*w+3*xi+2];
					}
					if (tipoCYa==2){
						cya[2]=(float) entrada[3*yi*w+3*xi+1];
						cya[3]=(float) entrada[3*yi*w+3*xi+2];
					}
					
					// las diferencias de color vienen con signo en un byte y a mitad de escala
					if (cya[1]>128) cya[1]=(float) (-256 +cya[1]);
					if (cya[2]>128) cya[2]=(float) (-256 +cya[2]);
					if (cya[3]>128) cya[3]=(float) (-256 +cya[3]);
										
					// After the sign shift a stored value lies in -127..128, and doubling restores
					// full scale. For example, a stored 250 becomes -6 and then -12.
					cya[1]=(float) (2*cya[1]);
					cya[2]=(float) (2*cya[2]);
					cya[3]=(float) (2*cya[3]);
					
			
					// se reconstruye la componente que falta
					if(tipoCYa==0) 
						cya[3]=(float) ((-0.509*cya[1]-cya[2])/0.194);
					// All three cases solve the same relation, G-Y = -0.509(R-Y) - 0.194(B-Y), for
					// whichever difference the layout lacks.
					if(tipoCYa==1) 
						cya[2]=(float) ((-0.509*cya[1]-0.194*cya[3]));
					if(tipoCYa==2) 
						cya[1]=(float) ((-cya[2]-0.194*cya[3])/0.509);
							
								
			
					// The transform can leave 0..255, so each channel is clamped before rounding,
					// which keeps every output char within 0..255.
					rgb=convierteCYaRGB(cya); 
			
					if (rgb[0]<0) rgb[0]=0; if (rgb[0]>255) rgb[0]=255;
					if (rgb[1]<0) rgb[1]=0; if (rgb[1]>255) rgb[1]=255;
					if (rgb[2]<0) rgb[2]=0; if (rgb[2]>255) rgb[2]=255;
					
					salida[3*yi*w+3*xi]  =(char) ((Math.round(rgb[0])));
					salida[3*yi*w+3*xi+1]=(char) ((Math.round(rgb[1])));
					salida[3*yi*w+3*xi+2]=(char) ((Math.round(rgb[2])));
					
		}
	}	
		
	return salida;
		
}
	
	/**
	 * R = Y + (R-Y) and B = Y + (B-Y); G comes from Y, R-Y and B-Y alone, so cya[2] is not read
	 * here.
	 */
	protected float[] convierteCYaRGB(float cya[])
{
	float rgb[]=new float[3];
	
	rgb [0]= (float) (1*cya[0]+ 1*cya[1]+ 0*cya[3]);
	rgb [1]= (float) (1*cya[0]-.509*cya[1] -.194*cya[3]);
	rgb [2]= (float) (1*cya[0]+ 0*cya[1] +1*cya[3]);

	return rgb;
}
	
 public void readAlgorithmValues (Vector paramVector)
    {
    	// Only a one-element vector is accepted. The Double is truncated by intValue, and a vector
    	// of any other size leaves the current choice unchanged.
    	if(paramVector.size()==1){
    		choice_activo[0]=((Double)paramVector.elementAt(0)).intValue();
    		}
    }
    
   public String saveAlgorithmValues ()
    {
    	
    	StringBuffer param = new StringBuffer();
    	
    	// Writes the choice as " param N", the single value readAlgorithmValues expects back.
    	param.append((" param "+ choice_activo[0]+ "\n"));
    
    	return param.toString(); 	
    }
	
}
