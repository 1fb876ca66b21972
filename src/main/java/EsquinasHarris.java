/*
 * Detects corners in a single-channel image and returns an image of the same size that is zero
 * everywhere except for a five-pixel cross on each corner. SimulateSetUp reads the input pin's
 * image and the three parameters, then hands them to calculoEsquinasHarris. That method computes
 * gradients and a det/trace response per pixel, keeps strict local maxima at or above the
 * threshold, and reports their count on the applet console. The arrays built by
 * ValorInicialParametros are the shared state: readAlgorithmValues overwrites them, and
 * saveAlgorithmValues writes them out in the same order.
 */
import java.util.Vector;

class EsquinasHarris extends IPAlgorithm{
	
	
	public EsquinasHarris( IPAlgorithm A, int x, int y )
	{
		super( A, x, y);	
	}
	
	public EsquinasHarris( Pin[][] grid, int x, int y, Titere applet )
	{
		super( applet, x, y, 8, 6, 2, 0, 4, 5, 1, 1 );
		
		setName( "EsquinasHarris" );
		
		CreaPinsEntrada( 1 );
		CreaPinSalida();
		DefineTipoImagen( 1 );
		
		// Creates int_param and double_param with their defaults; SimulateSetUp and
		// saveAlgorithmValues index these arrays, so they must exist before either runs.
		ValorInicialParametros();
		
		RegisterPins( grid, x, y );
		
	}
	
	
	
	public IPAlgorithm Copy( int x, int y )
	{
		IPAlgorithm A;
		
		A = new EsquinasHarris( this, x, y ); 
		
		return A;
	}
	
	
	
	public boolean SimulateSetUp()
	{
		
		char IN[];
		int MM, Vent;
		double Umbral;
		
		
		MM = int_param[0];
		Vent = int_param[1];
		Umbral = double_param[0];
			
		// The output size follows the input image, so the resize helpers below get equal source
		// and target sizes.
		w = IPin[0].tempWire.ConnComps1.w;
		h = IPin[0].tempWire.ConnComps1.h;
		
		// tipoImagen 0 selects the colour buffer, which is converted to one channel; any other
		// value copies the single-channel buffer.
		if( IPin[0].tempWire.ConnComps1.tipoImagen == 0 )
		{
			IN = ConvertResizeBNArray( IPin[0].tempWire.ConnComps1.imagenColor, w, h, IPin[0].tempWire.ConnComps1.w, IPin[0].tempWire.ConnComps1.h );
		}
		else
		{
			IN = CopyResizeBNArray( IPin[0].tempWire.ConnComps1.imagenBN, w, h, IPin[0].tempWire.ConnComps1.w, IPin[0].tempWire.ConnComps1.h);				
		}
		
		imagenBN = calculoEsquinasHarris( IN , w, h, MM, Vent ,Umbral );
		
		return true;
	
	
	}
	
	
	
	
	public void ValorInicialParametros()
	{
		int_param = new int[2];
		double_param = new double [1];
	
		int_param[0] = 100;
		int_param[1] = 5;
		
		double_param[0] = 0.5;
		
		int_id = new String[2];
		double_id = new String [1];
	
		int_id[0] = "Minimo Modulo";
		int_id[1] = "Anchura Ventana";
		
		double_id[0] = "Umbral Det/Traza";
		
	}
	

	public char[] calculoEsquinasHarris( char IM[], int ANCHO, int ALTO, int MM, int Ventana, double Umbral)
	{
		int k;
		int Gx[], Gy[], Modulo[];
		double resMatrix[];
		
		char salida[];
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
		// Window offsets run from -Whalf to Whalf2, Ventana cells in all; e.g. Ventana 5 gives
		// -2..2 and Ventana 4 gives -2..1.
		Whalf = Ventana /2;
		Whalf2 = Ventana -(Whalf+1);
		
		// These bounds keep every window inside the image: x-Whalf stays at least 0 and x+Whalf2
		// at most ANCHO-1.
		minX = 0 + (Whalf);
		maxX = ANCHO -Whalf2;
		minY = 0 + (Whalf);
		maxY = ALTO -Whalf2;
		
		
		// Gradientes horizontal y vertical (fila central con peso doble)
		for( x=1; x<(ANCHO-1); x++ )
			for( y=1; y<(ALTO-1); y++ )
			{
				// The outermost rows and columns are never written and stay 0, so windows touching
				// the border see zero gradient there.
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
			// Integer magnitude used only to gate the response; e.g. Gx 30 and Gy 40 give 50.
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
		
					// Pixels below MM keep response 0 and so can never pass a positive threshold;
					// this also skips the window sums in flat areas.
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
								// Entries 1 and 2 hold the same cross sum, making the 2x2 matrix
								// symmetric.
								respuesta[1] += Gx[xK+yK*ANCHO] * Gy[xK+yK*ANCHO];
								respuesta[2] += Gx[xK+yK*ANCHO] * Gy[xK+yK*ANCHO];
								respuesta[3] += Gy[xK+yK*ANCHO] * Gy[xK+yK*ANCHO];						
							}
						}
					
						traza = (double) respuesta[0] + respuesta[3];
						determinante = respuesta[0] * respuesta[3] - respuesta[1]*respuesta[2];
			
						if( traza > 0 )
						{
							// Example: sums of 400000 and 100000 with zero cross terms give det
							// 4e10 and trace 5e5, so det/trace is 80000 and the stored response is
							// 80.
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
					// Starting at 0 means the centre must also be positive to win; a neighbour
					// with an equal value blocks it, so flat plateaus yield no corner.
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
			applet.escribeConsola("===========================");
			applet.escribeConsola("Detector de esquinas Harris");
			applet.escribeConsola("===========================");
			for( x=minX; x < maxX; x++ )
				for( y=minY; y < maxY; y++ )
					if( maximaPos[ x+y*ANCHO ] == (char) 255 ) numCorners ++; 
			applet.escribeConsola( "Numero total de esquinas:  " + numCorners + "\n\n" );
		
			// Marca cada esquina con una cruz
			for( x=minX; x < maxX; x++ )
			{
				for( y=minY; y < maxY; y++ )
				{
					if ( maximaPos[ x+y*ANCHO ] == (char) 255 )
					{
					
						// Each cross reaches one pixel beyond the centre in each of the four
						// directions.
						salida[ x+y*ANCHO ] = (char) 255;
						salida[ x+(y-1)*ANCHO ] = (char) 255;
						salida[ x+(y+1)*ANCHO ] = (char) 255;
						salida[ x-1+(y)*ANCHO ] = (char) 255;
						salida[ x+1+(y)*ANCHO ] = (char) 255;
					}
				}
			}
		
		
		return salida;
	}


	
	public void readAlgorithmValues( Vector VP )
	{
		// Values are applied only when exactly three arrive, in the order saveAlgorithmValues
		// writes them; the first two are truncated to int.
		if( VP.size() == 3 )
		{		
			int_param[0] = (int) ((Double) VP.elementAt(0)).doubleValue();
			int_param[1] = (int) ((Double) VP.elementAt(1)).doubleValue();
			double_param[0] = (double) ((Double) VP.elementAt(2)).doubleValue();
			
		}
	}


	public String saveAlgorithmValues( )
	{
		StringBuffer sb = new StringBuffer();
		
		// One line of the form ' param MM Ventana Umbral'.
		sb.append( " param " + int_param[0] + " " + int_param[1] + " " + double_param[0] );
		sb.append( "\n" );

		return sb.toString();		
	}


}
