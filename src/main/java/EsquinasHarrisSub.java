/*
 * Detects corners with the same gradient, det/trace and local-maximum steps as the pixel-level
 * detector, then refines each maximum to a sub-pixel position. It returns either an image with a
 * cross at each refined corner or a packed buffer of the refined coordinates. SimulateSetUp reads
 * the input image and parameters, clamps both window widths and calls the image-level
 * calculoEsquinasHarrisSub, which calls the gradient-level overload once per maximum.
 * ConvertirDobleToChar packs each coordinate into four chars of the data buffer. The choice
 * parameter picks which buffer is returned, and the parameters are read and saved in one fixed
 * order.
 */
import java.util.Vector;

class EsquinasHarrisSub extends IPAlgorithm{
	
	
	public EsquinasHarrisSub( IPAlgorithm A, int x, int y )
	{
		super( A, x, y);	
	}
	
	public EsquinasHarrisSub( Pin[][] grid, int x, int y, Titere applet )
	{
		super( applet, x, y, 8, 6, 2, 0, 4, 5, 1, 1 );
		
		setName( "EsquinasHarrisSub" );
		
		CreaPinsEntrada( 1 );
		CreaPinSalida();
		DefineTipoImagen( 1 );
		
		ValorInicialParametros();
		
		RegisterPins( grid, x, y );
		
	}


	// Codifica un valor: primer caracter parte alta (con signo), segundo parte baja, resto decimales de dos en dos
	protected char[] ConvertirDobleToChar( double valor, int numCaracteres )
	{
		char out[] = new char[numCaracteres];
		int sign = 0;
		
		if( valor < 0 )
		{
			sign = 1;
			valor = -valor;
		}
		
		// Example with 4 chars: 300.25 gives temp 1, so out[0] is 1, then out[1] is 44, out[2] is
		// 25 and out[3] is 0; -300.25 gives the same except out[0] is 254.
		int temp = (int) (valor/256);

		if( sign == 1 )
			out[0] = (char) (255 - temp);
		else
			out[0] = (char) temp;
		
		valor -= temp * 256;
		temp = (int) valor;
		out[1] = (char) temp;
		
		// Each further char holds the next two decimal digits, taken by scaling the remaining
		// fraction by 100.
		for( int i=2; i < numCaracteres; i++)
		{
			valor = (valor-temp)*100;
			temp = (int)valor;
			out[i] = (char) temp;
		}
		
		return out;
	}
	

	
	
	public IPAlgorithm Copy( int x, int y )
	{
		IPAlgorithm A;
		
		A = new EsquinasHarrisSub( this, x, y ); 
		
		return A;
	}
	
	
	
	public boolean SimulateSetUp()
	{
		
		char IN[];
		int MM, Vent;
		int activarSalida;
		int VentSub;
		double Umbral;
		
		
		MM = int_param[0];
		Vent = int_param[1];
		VentSub = int_param[2];
		Umbral = double_param[0];
		// 0 selects the cross image as output, any other value the packed coordinate data.
		activarSalida = choice_activo[0];
			
		// Widths outside 3..15 are pulled to the nearest bound for this run only; the stored
		// parameters keep their values.
		if( Vent < 3 ) Vent = 3;
		if( Vent > 15 ) Vent = 15;
		
		if( VentSub < 3 ) VentSub = 3;
		if( VentSub > 15 ) VentSub = 15;
		
		w = IPin[0].tempWire.ConnComps1.w;
		h = IPin[0].tempWire.ConnComps1.h;
		
		if( IPin[0].tempWire.ConnComps1.tipoImagen == 0 )
		{
			IN = ConvertResizeBNArray( IPin[0].tempWire.ConnComps1.imagenColor, w, h, IPin[0].tempWire.ConnComps1.w, IPin[0].tempWire.ConnComps1.h );
		}
		else
		{
			IN = CopyResizeBNArray( IPin[0].tempWire.ConnComps1.imagenBN, w, h, IPin[0].tempWire.ConnComps1.w, IPin[0].tempWire.ConnComps1.h);				
		}
		
		imagenBN = calculoEsquinasHarrisSub( IN , w, h, MM, Vent, VentSub, Umbral, activarSalida );
		
		return true;
	
	
	}
	
	
	
	
	public void ValorInicialParametros()
	{
		int_param = new int[4];
		double_param = new double [1];
	
		int_param[0] = 100;
		int_param[1] = 5;
		int_param[2] = 9;
		int_param[3] = 1;
		
		double_param[0] = 10;
		
		int_id = new String[4];
		double_id = new String [1];
	
		int_id[0] = "Minimo Modulo";
		int_id[1] = "Anchura Ventana Pixel";
		int_id[2] = "Anchura Ventana SubPixel";
		int_id[3] = "Numero Iteraciones";
		
		double_id[0] = "Umbral Det/Traza";
		
		// One choice menu with two entries; choice_activo[0] holds the selected index and is read
		// as the output mode.
		choice_param = 1;
		choice_elem = 2;
		choice_elem_cada_menu = new int [choice_param];
		choice_elem_cada_menu[0] = 2;
	
		choice_id = new String[choice_elem];
		choice_id[0] = "Salida Imagen";
		choice_id[1] = "Salida Datos";
		choice_activo = new int [choice_param];
	
		choice_activo[0] = 0;
		
	}
	

	public char[] calculoEsquinasHarrisSub( char IM[], int ANCHO, int ALTO, int MM, int Ventana, int VentanaSub, double Umbral, int pantallaSalida)
	{
		int i,k;
		int Gx[], Gy[], Modulo[];
		double resMatrix[];
		
		char salida[],crear[];
		int Total, x,y,Kx,Ky,Whalf,Whalf2, minX, maxX, minY, maxY;
		double traza, determinante, maximo;
		char maximaPos[];
		
		Total = ANCHO * ALTO;
		Gx = new int[ Total ];
		Gy = new int[ Total ];
		Modulo = new int[ Total ];
		resMatrix = new double[ Total ];
		
		maximaPos = new char [ Total ];
		
		salida = new char[ALTO * ANCHO];
		// Layout of crear: chars 0 and 1 hold the corner count as high and low base-256 digits;
		// corner n, counting from 1, occupies chars 8n to 8n+7, with x in the first four and y in
		// the last four.
		crear = new char[ALTO * ANCHO];
		
		
		double xSubP[] = new double[3];
		
		
		Whalf = Ventana /2;
		Whalf2 = Ventana -(Whalf+1);
		
		minX = 0 + (Whalf);
		maxX = ANCHO - Whalf2;
		minY = 0 + (Whalf);
		maxY = ALTO - Whalf2;
		
		
		// Gradientes horizontal y vertical (fila central con peso doble)
		for( x=1; x<(ANCHO-1); x++ )
			for( y=1; y<(ALTO-1); y++ )
			{
				Gx[ x+y*ANCHO ] = -IM[ x-1+(y-1)*ANCHO ]+IM[ x+1+(y-1)*ANCHO ]
				 -IM[ x-1+y*ANCHO ]+IM[ x+1+(y)*ANCHO ]
				 -IM[ x-1+y*ANCHO ]+IM[ x+1+(y)*ANCHO ]
				 -IM[ x-1+(y+1)*ANCHO ]+IM[ x+1+(y+1)*ANCHO ];
				 
				Gy[ x+y*ANCHO ] = -IM[ x-1+(y-1)*ANCHO ]+IM[ x-1+(y+1)*ANCHO ]
				 -IM[ x+(y-1)*ANCHO ]+IM[ x+(y+1)*ANCHO ]
				 -IM[ x+(y-1)*ANCHO ]+IM[ x+(y+1)*ANCHO ]
				 -IM[ x+1+(y-1)*ANCHO ]+IM[ x+1+(y+1)*ANCHO ];
			}
		
		
		for( k=0; k < Total; k++ )
		{
			Modulo[ k ] = (int) Math.sqrt( Gx[k]*Gx[k] + Gy[k]*Gy[k] );
		}
		
		
			for( k=0; k < Total; k++ )
			{
				maximaPos[ k ] = (char) 0;
				salida[ k ] = (char) 0;
				resMatrix[ k ] = 0;				
			}
		
			double respuesta[] = new double[4];
			int xK, yK;
		
			// Respuesta det/traza de la matriz de autocorrelacion en la ventana
			for( x=minX; x < maxX; x++ )
			{
				for( y=minY; y < maxY; y++ )
				{
		
					if ( Modulo[ x+y*ANCHO ] >= MM )
					{
				
						respuesta[0] = 0;
						respuesta[1] = 0;
						respuesta[2] = 0;
						respuesta[3] = 0;
				
						for (Kx = -Whalf; Kx<=( Whalf2 ); Kx++ )
						{
							for (Ky = -Whalf; Ky <=( Whalf2 ); Ky++ )
							{
								xK = (x+Kx);
								yK = (y+Ky);
						
								respuesta[0] += Gx[xK+yK*ANCHO] * Gx[xK+yK*ANCHO];
								respuesta[1] += Gx[xK+yK*ANCHO] * Gy[xK+yK*ANCHO];
								respuesta[2] += Gx[xK+yK*ANCHO] * Gy[xK+yK*ANCHO];
								respuesta[3] += Gy[xK+yK*ANCHO] * Gy[xK+yK*ANCHO];						
							}
						}
					
						traza = (double) respuesta[0] + respuesta[3];
						determinante = respuesta[0] * respuesta[3] - respuesta[1]*respuesta[2];
						
			
						if( traza > 0 )
						{
							resMatrix[ x+y*ANCHO ] = (double) (( 1 ) *  determinante/traza)/1000.0;
							

						}
				
					}
			
				}
			}
		
			// Supresion de no maximos en la ventana y umbralizado
			for( x=minX; x < maxX; x++ )
			{
				for( y=minY; y < maxY; y++ )
				{
					maximo = 0;
					for (Kx = -Whalf; Kx<=( Whalf2 ); Kx++ )
					{
						for (Ky = -Whalf; Ky <=( Whalf2 ); Ky++ )
						{
							if ( !((Kx==0) && (Ky==0)) )
							{
								if ( resMatrix[ x+Kx+(y+Ky)*ANCHO ] > maximo )
								{
									maximo = resMatrix[ x+Kx+(y+Ky)*ANCHO ];
								}		
							}
						}
					}
					if( (resMatrix[ x+y*ANCHO ] > maximo) && (resMatrix[ x+y*ANCHO ] >= Umbral) )
					{
						maximaPos[ x+y*ANCHO ] = (char) 255;
					}
		
					
					
				}
			}
		
			int numCorners = 0;
			applet.escribeConsola("\n==================================================");
			applet.escribeConsola("Detector de esquinas Harris con Precision Subpixel");
			applet.escribeConsola("==================================================");
			
			// Refinado subpixel; las esquinas validas se marcan con 100 y se guardan en crear
			for( y=minY; y < maxY; y++ )
				for( x=minX; x < maxX; x++ )
				{
					if( maximaPos[ x+y*ANCHO ] == (char) 255 )
					{
					
						// Refinement uses its own window VentanaSub around the pixel maximum, not
						// the detection window.
						xSubP = calculoEsquinasHarrisSub( Gx, Gy, ANCHO, ALTO, x, y, VentanaSub ); 
						
						// res[0] is 0 when the refinement matrix is near-singular; such maxima are
						// neither counted, stored nor drawn.
						if( xSubP[0] > 0.5 )
						{
							numCorners ++;
							applet.escribeConsola(""+numCorners+"  "+xSubP[1] + "  "+ xSubP[2]  );
							// The refined point is marked 100 at its truncated pixel, which may
							// differ from the original maximum; only pixels marked 100 get a cross
							// below.
							if( xSubP[1] >= 0 && xSubP[1] < ANCHO && xSubP[2] >= 0 && xSubP[2] < ALTO )
								maximaPos[ (int) xSubP[1]+(int) xSubP[2]*ANCHO ] = (char) 100;

							char tempX[], tempY[];
							tempX = ConvertirDobleToChar( xSubP[1], 4 );
							for( i=0; i < 4; i++ )
							{
								// numCorners is incremented before storing, so the first corner
								// starts at char 8 and chars 2 to 7 stay 0.
								crear[ numCorners*4*2+i ] = tempX[i];
							}
							tempY = ConvertirDobleToChar( xSubP[2], 4 );
							for( i=0; i < 4; i++ )
							{
								crear[ numCorners*4*2+i+4 ] = tempY[i];
							}
						}
					}
				}
			// Example: 300 corners store 1 and 44.
			crear[0] = (char) (  numCorners / 256 );
			crear[1] = (char) (  numCorners % 256 );
			
		
			// Marca cada esquina refinada con una cruz
			for( x=minX; x < maxX; x++ )
			{
				for( y=minY; y < maxY; y++ )
				{
					// Only marks inside the scan range are drawn; a refined point truncated
					// outside minX..maxX or minY..maxY keeps its mark but gets no cross.
					if ( maximaPos[ x+y*ANCHO ] == (char) 100 )
					{
					
						salida[ x+y*ANCHO ] = (char) 255;
						salida[ x+(y-1)*ANCHO ] = (char) 255;
						salida[ x+(y+1)*ANCHO ] = (char) 255;
						salida[ x-1+(y)*ANCHO ] = (char) 255;
						salida[ x+1+(y)*ANCHO ] = (char) 255;
					}
					
				}
			}
		
			if( pantallaSalida == 0 )
				return salida;
			else
				return crear;
	}

	// Devuelve {valido, x, y} con la posicion subpixel de la esquina
	protected double[] calculoEsquinasHarrisSub( int GX[] , int GY[], int ancho, int alto, int x, int y, int Ventana )
	{
		double resMatrix[] = new double[4];
		int x0, y0, x1, y1;
		double M0 = 0, M1 = 0 , Minv11, Minv00, det;
		double px, py;
		int gxt, gyt;
		double b0, b1;
		
		double res[] = new double[3];
	
		// The window spans [x0,x1) by [y0,y1), clamped to the image; Ventana 9 covers x-4 to x+4
		// and Ventana 8 covers x-4 to x+3.
		x0 = x-Ventana/2;
		y0 = y-Ventana/2;
		
		if( Ventana%2 == 0 )
		{
			x1 = x+Ventana/2;
			y1 = y+Ventana/2;
		}
		else
		{
			x1 = x+Ventana/2+1;
			y1 = y+Ventana/2+1;
		}
		
		if( x0<0 )
			x0 = 0;
		if( y0<0 )
			y0 = 0;
		if( x1>ancho )
			x1 = ancho;
		if( y1>alto )
			y1 = alto;
	
			
		for( int k=0; k < 4; k++ )
			resMatrix[k] = 0;
		
		M0=0;
		M1=0;
		for( int xTemp = x0; xTemp < x1; xTemp++ )
			for( int yTemp = y0; yTemp < y1; yTemp++ )
			{
				gxt = GX[ xTemp+yTemp*ancho ];
				gyt = GY[ xTemp+yTemp*ancho ];

				resMatrix[0] += gxt*gxt;				
				resMatrix[1] += gxt*gyt;				
				resMatrix[2] += gxt*gyt;				
				resMatrix[3] += gyt*gyt;		
				
				// M0 and M1 add each gradient outer product times the pixel's offset from (x0,y0);
				// solving M p = (M0,M1) gives the offset p that minimises the summed squared
				// projections of each pixel's offset from p onto its gradient.
				M0 += (gxt*gxt)*((double)xTemp-x0) + (gxt*gyt)*((double)yTemp-y0);
				M1 += (gxt*gyt)*((double)xTemp-x0) + (gyt*gyt)*((double)yTemp-y0);						
			}
	
		det = resMatrix[0]*resMatrix[3] - resMatrix[1]*resMatrix[2];
		
		
		// A determinant within 1e-5 of zero means the window's gradients lack two independent
		// directions, so no position is returned.
		if( det < 1e-5 && det >-1e-5 )
		{
			res[0] = 0;
			return res;
		}
		
		Minv11 = resMatrix[3] ;
		Minv00 = resMatrix[0];
		
		
		// b0 and b1 are the adjugate of M applied to (M0,M1); dividing by det below completes the
		// inverse.
		b0 = Minv11*M0 -resMatrix[1]*M1;
		b1 = -resMatrix[2]*M0+Minv00*M1;

		// Adding x0 and y0 returns the window offset to image coordinates, plus a half-pixel
		// shift.
		px = b0/det  + x0+0.5;
		py = b1/det  + y0+0.5;

		res[0] = 1;
		res[1] = px;
		res[2] = py;
		
		return res;
	}

	public void readAlgorithmValues( Vector VP )
	{
		// Values are applied only when exactly six arrive, in the order saveAlgorithmValues writes
		// them; all but the threshold are truncated to int.
		if( VP.size() == 6 )
		{		
			int_param[0] = (int) ((Double) VP.elementAt(0)).doubleValue();
			int_param[1] = (int) ((Double) VP.elementAt(1)).doubleValue();
			int_param[2] = (int) ((Double) VP.elementAt(2)).doubleValue();
			int_param[3] = (int) ((Double) VP.elementAt(3)).doubleValue();
			double_param[0] = (double) ((Double) VP.elementAt(4)).doubleValue();
			choice_activo[0] = (int) ((Double) VP.elementAt(5)).doubleValue();
			
		}
	}

	public String saveAlgorithmValues( )
	{
		StringBuffer sb = new StringBuffer();
		
		sb.append( " param " + int_param[0] + " " + int_param[1] + " " + int_param[2] + " " + int_param[3] + " " + double_param[0] + " " + choice_activo[0]);
		sb.append( "\n" );

		return sb.toString();		
	}

}
