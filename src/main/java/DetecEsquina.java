/*
 * DetecEsquina turns the single input image into grey levels, takes a window around a centre pixel
 * set by four integer parameters, and estimates one corner position inside it to subpixel
 * precision. SimulateSetUp checks the window, calls DeteccionEsquinaSubpixel and writes the
 * outcome into cadenaTexto, which CreateImageTitereWindow shows in a text frame.
 * readAlgorithmValues and saveAlgorithmValues both keep the parameter order x centre, y centre,
 * width, height.
 */
import java.util.Vector;

class DetecEsquina extends IPAlgorithm {
	
	public DetecEsquina(IPAlgorithm inicial, int or_x,int or_y)
	{
		super(inicial,or_x,or_y);
	}
	
		
	public DetecEsquina(Pin [][] listapin,int or_x,int or_y,Titere titere)
	{
		super(titere,or_x,or_y,8,6,2,0,4,5,1,0);
		
		setName("DetecEsquina");
		
		// Creamos los pines
		CreaPinsEntrada(1);
		
		DefineTipoImagen(1);
		
		// valor de los parametros por defecto
		ValorInicialParametros();
		
		RegisterPins(listapin,or_x,or_y);
	}
	

	/**
	 * Builds the copy through the one-argument-plus-origin constructor, placing it at the new
	 * origin.
	 */
	public IPAlgorithm Copy(int or_x,int or_y)
	{
		return (new DetecEsquina(this,or_x,or_y));
	}
	
	public void CreateImageTitereWindow()
	{
       textoT = new TextoFrame(this,cadenaTexto,ClassName);
	}
	

	/**
	 * Returns {flag, x, y}; flag 1 means x and y hold a solved point in image coordinates, flag 0
	 * means no answer.
	 */
	protected double [] DeteccionEsquinaSubpixel(char [] imagenbn,int w,int h,int inix,int iniy,int endx,int endy)
	{
		    int x,y;
			double matcorr[] = new double[4];
			double resolucion[] = new double[2];
			double resg[] = new double[3];


			// One pixel of margin is needed because every gradient reads the neighbours at x±1 and
			// y±1; on failure resg is still all zeros.
			int borde=1;
			int a,hx,vy;
			double det,iyy,ixx,resx,resy;

			// la ventana ampliada en un pixel debe quedar dentro de la imagen
			if ((inix-borde) < 0) return(resg);
			if ((iniy-borde) < 0) return(resg);
			if ((endx+borde) >= w) return(resg);
			if ((endy+borde) >= h) return(resg);

			resg[0]=0;

			for( a=0; a<4; a++ ) matcorr[a] = 0.0;
	        resolucion[0]=0.0; resolucion[1]=0.0;

			// hx and vy are Sobel-style differences with the middle row or column counted twice,
			// so each lies within ±4*255=1020.
			for( x=inix; x<endx; x++ )
				for( y=iniy; y<endy; y++ )
				{
						// gradientes horizontal y vertical
						hx = -imagenbn[(y-1)*w+(x-1)]+imagenbn[(y-1)*w+(x+1)]
							 -imagenbn[y*w+x-1]+imagenbn[y*w+x+1]
							 -imagenbn[y*w+x-1]+imagenbn[y*w+x+1]
							 -imagenbn[(y+1)*w+x-1]+imagenbn[(y+1)*w+x+1];

						vy = -imagenbn[(y-1)*w+(x-1)]+imagenbn[(y+1)*w+x-1]
							 -imagenbn[(y-1)*w+(x)]+imagenbn[(y+1)*w+x]
							 -imagenbn[(y-1)*w+(x)]+imagenbn[(y+1)*w+x]
							 -imagenbn[(y-1)*w+(x+1)]+imagenbn[(y+1)*w+(x+1)];


						matcorr[0] += hx*hx;
						matcorr[1] += hx*vy;
						matcorr[2] += hx*vy;
						matcorr[3] += vy*vy;
						// Each gradient product is weighted by the pixel's offset from the window
						// origin, so the solved point starts out relative to (inix, iniy).
						resolucion[0] = resolucion[0] + hx*hx*(x-inix)+hx*vy*(y-iniy);
						resolucion[1] = resolucion[1] + hx*vy*(x-inix)+vy*vy*(y-iniy);
				}
			det = matcorr[0]*matcorr[3]-matcorr[1]*matcorr[2];
			// A near-zero determinant, as in a flat patch or a single straight edge, gives no
			// unique point.
			if (det < 0.00001 && det > -0.00001)
			{
				resg[0]=0;
				return(resg);
			}
           	iyy=  matcorr[3];
           	ixx=  matcorr[0];
			// Solves the 2x2 system by Cramer's rule.
			resx= (iyy*resolucion[0] - matcorr[1]*resolucion[1])/det;
			resy = (-matcorr[2]*resolucion[0]+ixx*resolucion[1])/det;

			resg[0]=1;
			resg[1]=resx+inix;
			resg[2]=resy+iniy;
	       	return(resg);
	}




	public boolean SimulateSetUp()
	{
		double answg[]= new double[3];

		// centro y tamaño de la ventana
    	int pgx = int_param[0];
		int pgy = int_param[1];
		int nx= int_param[2];
		int ny = int_param[3];

		w = IPin[0].tempWire.ConnComps1.w;
		h = IPin[0].tempWire.ConnComps1.h;
		char [] pixels;
		if (IPin[0].tempWire.ConnComps1.tipoImagen == 0)
		         pixels = ConvertResizeBNArray(IPin[0].tempWire.ConnComps1.imagenColor,w,h,IPin[0].tempWire.ConnComps1.w,IPin[0].tempWire.ConnComps1.h);
		else
				 pixels = CopyResizeBNArray(IPin[0].tempWire.ConnComps1.imagenBN,w,h,IPin[0].tempWire.ConnComps1.w,IPin[0].tempWire.ConnComps1.h);


		int inix=pgx -nx/2;
		int iniy=pgy -ny/2;
		// With pgx=256, nx=9 the window is x 252..260, endx=261; with nx=8 it is 252..259,
		// endx=260.
		int endx=pgx+nx/2 ; if ( nx%2 == 0) endx=pgx+nx/2; else endx=pgx+nx/2+1;
		int endy=pgy+ny/2 ; if ( ny%2 == 0) endy=pgy+ny/2; else endy=pgy+ny/2+1;


		cadenaTexto = new String("Limites: "+inix+" "+iniy+" "+endx+" "+endy+"\n");
		boolean ok=true;
		if (inix< 0) ok=false;
		if (iniy< 0) ok=false;
		if (endx>= w) ok=false;
		if (endy>= h) ok=false;
		// Returns true even when no corner is sought; only the message changes.
		if (ok == false) { cadenaTexto = new String("Imposible detectar transicion\n   La ventana se sale fuera de los limites de la imagen\n");  return true;}

		if (nx>50 || ny>50) { cadenaTexto = new String("Imposible detectar transicion\n   La ventana es muy grande\n"); return true;}

		answg = DeteccionEsquinaSubpixel(pixels,w,h,inix,iniy,endx,endy);
		if (answg[0]>0.5)
		{
				cadenaTexto += "Esquina con precision subpixel\n";
				cadenaTexto +="Escala origen centro del pixel=   xg: "+answg[1]+"  yg: "+answg[2]+"\n";
				// Adding 0.5 moves from pixel-centre to top-left-corner coordinates.
				cadenaTexto +="Escala origen esquina izquierda-superior del pixel=   xg: "+(answg[1]+0.5)+"  yg: "+(answg[2]+0.5)+"\n";
		} else cadenaTexto += "No es posible detectar la esquina \n";
		return true;
	}
	
	// valor de los parametros por defecto
	public void ValorInicialParametros()
	{
		int num_param=4;
		
		int_param = new int[num_param];
		int_param[0]=256;                // x centro de la mascara
		int_param[1]=256;                // y centro de la mascara
		int_param[2]=9;                   // x tamaño de la mascara
		int_param[3]=9;               // y tamaño de la mascara
		int_id = new String[num_param];
		int_id[0]="Pixel Hor Central";
		int_id[1]="Pixel Ver Central";
		int_id[2]="Tama\u00f1o Hor Ventana";
		int_id[3]="Tama\u00f1o Ver Ventana";
	}

	// Leer los valores
	public void readAlgorithmValues(Vector valores)
	{
		// Any count other than four leaves the parameters unchanged; each Double is truncated
		// toward zero.
		if (valores.size() == 4)
		{
			int_param[0]=((Double)valores.elementAt(0)).intValue();
			int_param[1]=((Double)valores.elementAt(1)).intValue();
			int_param[2]=((Double)valores.elementAt(2)).intValue();
			int_param[3]=((Double)valores.elementAt(3)).intValue();
		}
	}

	public String saveAlgorithmValues()
	{
		StringBuffer cad = new StringBuffer();
		cad.append(" param  "+int_param[0]+" "+int_param[1]+" "+int_param[2]+" "+int_param[3]+"\n");
		return cad.toString();
	}
	
}
