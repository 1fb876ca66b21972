import java.util.Vector;

class DetecTransicion extends IPAlgorithm {
	
	public DetecTransicion(IPAlgorithm inicial, int or_x,int or_y)
	{
		super(inicial,or_x,or_y);
	}
	
		
	public DetecTransicion(Pin [][] listapin,int or_x,int or_y,Titere titere)
	{
		super(titere,or_x,or_y,8,6,2,0,4,5,1,0);
		
		setName("DetecTransicion");
		
		// Creamos los pines
		CreaPinsEntrada(1);
		
		DefineTipoImagen(1);
		
		// valor de los parametros por defecto
		ValorInicialParametros();
		
		RegisterPins(listapin,or_x,or_y);
	}


	/**
	 * Sorts the first num values in place in descending order and returns {median, index, spread}.
	 * medov[1] is the position the median element held in valores before the sort.
	 * medov[2] is the gap between the two neighbours of the median, which is never negative after
	 * a descending sort, and is 0 when num<3. temp has 50 entries, so num cannot exceed 50. With
	 * num=9 the median is valores[4] and the spread is valores[3]-valores[5].
	 */
	public double [] CalcularMediana(double valores[],int num)
	{
			double medov[] = new double[3];
			int temp[]= new int[50];
			double v;
			int p,j;
			for (int a=0; a<num; a++) temp[a]=a;

			for (int a=0; a<num; a++)
			{
				j=0; v=-1;
				for (int b=a; b<num; b++)
				{
					if (valores[b] > v) {j=b; v=valores[b]; }
				}
				// Se cambia los valores de "a" con el que tiene el mayor valor "b"
				p = j;
				valores[p]= valores[a];
				valores[a] = v;
				j=temp[p]; temp[p]=temp[a]; temp[a]=j;
			}
			medov[0]=valores[num/2];
			medov[1]=temp[num/2];
			if (num>=3) medov[2]=valores[num/2-1]-valores[num/2+1];
			else medov[2]=0;


			return(medov);
	}



	/**
	 * Returns the first place where vec crosses vt=(vb+vn)/2, or 0 if there is none. If vec[0] is
	 * below vt it looks for a rise above vt, and if vec[0] is above vt it looks for a fall to vt
	 * or below. If vec[0] equals vt nothing matches. Each step reads vec[k+1], so entries up to
	 * vec[num-1] are read.
	 */
	public double CalcularTransicion(int vec[],int num,int vb,int vn)
	{
			double res = 0;
			int k,vt;

			vt = (vb+vn)/2;
			int encon=0;
			k=0;
			if (num<2) return(res);
			do
			{
				if (vec[0] < vt && vec[k]<= vt && vec[k+1]>vt){
					encon=1;
					int div=vec[k+1]-vec[k];
					// This is linear interpolation shifted by half a pixel, using vb+vn in place
					// of 2*vt. With vec={0,0,100,200} and vb+vn=200 the crossing is found at k=2
					// and res = 3+(200-300)/200 = 2.5.
					if (div!=0) res= (k+1)+(double)(vb+vn-(vec[k]+vec[k+1]))/(2*div);
				}
				if (vec[0] > vt && vec[k] > vt && vec[k+1]<=vt){
					encon=1;
					int div=vec[k+1]-vec[k];
					if (div!=0) res= (k+1)+(double)(vb+vn-(vec[k]+vec[k+1]))/(2*(vec[k+1]-vec[k]));
				}
			} while (++k<num-1 && encon==0);
			return(res);
	}


	public IPAlgorithm Copy(int or_x,int or_y)
	{
		return (new DetecTransicion(this,or_x,or_y));
	}
	
	public void CreateImageTitereWindow()
	{
       textoT = new TextoFrame(this,cadenaTexto,ClassName);
	}
	
	
	/**
	 * Scans every line of the window in the chosen direction, finds the crossing in each line and
	 * reports the median. Always returns true, and failures are only reported in the text.
	 */
	public boolean SimulateSetUp()
	{
		double segauxdesp[]= new double[50];
		double segaux[]= new double[3];


    	int dir = choice_activo[0];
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


		if (nx > 50 || ny > 50) { cadenaTexto = new String("Imposible detectar transicion\n   La ventana es muy grande\n"); return true;}
		// Only the larger of nx and ny, or nx when they are equal, is raised to at least 5. The
		// cap of 50 checked above matches the 50-entry arrays.
		if (nx< ny) { if (ny <5) ny=5;} else { if (nx<5) nx=5;}  // tamaño minimo permitido igual a 5 puntos
		int inix=pgx -nx/2;
		int iniy=pgy -ny/2;
		int endx=pgx+nx/2 ; if ( nx%2 == 0) endx=pgx+nx/2; else endx=pgx+nx/2+1;
		int endy=pgy+ny/2  ; if ( ny%2 == 0) endy=pgy+ny/2; else endy=pgy+ny/2+1;

		boolean ok=true;
		if (inix< 0) ok=false;
		if (iniy< 0) ok=false;
		if (endx> w) ok=false;
		if (endy> h) ok=false;
		if (ok == false) { cadenaTexto = new String("Imposible detectar transicion\n   La ventana se sale fuera de los limites de la imagen\n");  return true;}

		cadenaTexto = new String("Limites de busqueda: "+inix+" "+iniy+" "+endx+" "+endy+"\n");

		// After this loop vbajo holds the largest and vnivel the smallest value in the window.
		// Only their sum reaches CalcularTransicion, so the threshold is their midpoint either
		// way.
		char vbajo=0;
		char vnivel=255;
		int vec[]= new int[50];

		for( int y=iniy; y<endy; y++)
			for( int x=inix; x<endx; x++)
			{
				char v1 = pixels[y*w+x];
				if ( v1 > vbajo) vbajo=v1;
				if ( v1 < vnivel) vnivel=v1;
			}

		// cortar desde la izquierda
		if (dir==0 )
		{
		for( int y=iniy; y<endy; y++)
		{
			for( int x=inix; x<endx; x++)
			{
				vec[x-inix]=pixels[y*w+x];
			}
			segauxdesp[y-iniy]=CalcularTransicion(vec,nx,vbajo,vnivel);
		}

			segaux=CalcularMediana(segauxdesp,ny);
			// A median of 0 means no crossing, and it is left at 0 so it still reads as a failure.
			if ( segaux[0] > 0 ) segaux[0]=(segaux[0]+inix);
			segaux[1]=(segaux[1]+iniy);
			cadenaTexto += "Transicion=   x: "+segaux[0]+"  y: "+segaux[1]+"  error: "+segaux[2]+"\n";
		}

		// cortar desde la derecha
		if (dir==1)
		{
		for( int y=iniy; y<endy; y++)
		{
			for( int x=inix; x<endx; x++)
			{
				// The row is copied right to left, so vec[0] is column endx-1.
				vec[x-inix]=pixels[y*w+endx-1-x+inix];
			}
			segauxdesp[y-iniy]=CalcularTransicion(vec,nx,vbajo,vnivel);
		}

			segaux=CalcularMediana(segauxdesp,ny);
			// For reversed index r the result is res=r+0.5, so endx-res gives column
			// (endx-1-r)+0.5, the same half-pixel convention as the left-to-right scan.
			if ( segaux[0] > 0 ) segaux[0]=-segaux[0]+endx;
			segaux[1]=(segaux[1]+iniy);
			cadenaTexto += "Transicion=   x: "+segaux[0]+"  y: "+segaux[1]+"  error: "+segaux[2]+"\n";
		}

		// cortar desde arriba
		if (dir==2)
		{
		for( int x=inix; x<endx; x++)
		{
			for( int y=iniy; y<endy; y++)
			{
				vec[y-iniy]=pixels[y*w+x];
			}
			segauxdesp[x-inix]=CalcularTransicion(vec,ny,vbajo,vnivel);
		}

			segaux=CalcularMediana(segauxdesp,nx);
			if ( segaux[0] > 0 ) segaux[0]=(segaux[0]+iniy);
			segaux[1]=(segaux[1]+inix);
			// In vertical scans the result is a y value and the line index is an x value, so they
			// are printed swapped.
			cadenaTexto += "Transicion=   x: "+segaux[1]+"  y: "+segaux[0]+"  error: "+segaux[2]+"\n";
		}

		// cortar desde abajo
		if (dir==3)
		{
		for( int x=inix; x<endx; x++)
		{
			for( int y=iniy; y<endy; y++)
			{
				vec[y-iniy]=pixels[(endy-1-y+iniy)*w+x];
			}
			segauxdesp[x-inix]=CalcularTransicion(vec,ny,vbajo,vnivel);
		}

			segaux=CalcularMediana(segauxdesp,nx);
			if ( segaux[0] > 0 ) segaux[0]=-segaux[0]+endy;
			segaux[1]=(segaux[1]+inix);
			cadenaTexto += "Transicion=   x: "+segaux[1]+"  y: "+segaux[0]+"  error: "+segaux[2]+"\n";
		}

		return true;
	}
	
	// valor de los parametros por defecto
	public void ValorInicialParametros()
	{
		int num_men=1;
		
		choice_param=num_men;
		
		// numero de opciones del menu1
		choice_elem=4;
		
		// por cada menu el numero de elementos del menu
		choice_elem_cada_menu = new int[num_men];
		choice_elem_cada_menu[0]=4;
		
		choice_id = new String[choice_elem];
		// The order matches the dir values 0..3 tested in SimulateSetUp.
		choice_id[0]="IZQUIERDA-DERECHA";
		choice_id[1]="DERECHA-IZQUIERDA";
		choice_id[2]="ARRIBA-ABAJO";
		choice_id[3]="ABAJO-ARRIBA";
		
		choice_activo = new int[num_men];
		choice_activo[0]=0;
		
		// parametros iniciales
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
		// Expects the choice first and then the four parameters, as saveAlgorithmValues writes
		// them.
		if (valores.size() == 5)
		{
			choice_activo[0]=((Double)valores.elementAt(0)).intValue();
			int_param[0]=((Double)valores.elementAt(1)).intValue();
			int_param[1]=((Double)valores.elementAt(2)).intValue();
			int_param[2]=((Double)valores.elementAt(3)).intValue();
			int_param[3]=((Double)valores.elementAt(4)).intValue();
		}
	}

	public String saveAlgorithmValues()
	{
		StringBuffer cad = new StringBuffer();
		cad.append(" param "+choice_activo[0]+" "+int_param[0]+" "+int_param[1]+" "+int_param[2]+" "+int_param[3]+"\n");
		return cad.toString();
	}
	
}
