/**
 * Picks a gray threshold by histogram concavity weighted by segment geometry. SimulateSetUp
 * prepares both inputs at a common size, then hallar_umbral_concavidad_ponde cuts the histogram
 * into the same line segments as plain concavity, remembers each level's segment ends, and scales
 * its concavity by the end heights and its distances to both ends. The best weighted level becomes
 * umbral, is reported on the console, and umbralizar_imagen makes imagenBN from the first input.
 */
class ConcavidadPonderada extends Segmentacion
{



  public ConcavidadPonderada(IPAlgorithm a, int xx, int yy)
    {
	super(a, xx, yy);
    }
    
  public ConcavidadPonderada(Pin grid[][], int xx, int yy, Titere applet)
    {
	super(applet, xx, yy, 8,6,  2,0,4,5,  2,1);
	setName("ConcavidadPonderada");
	CreaPinsEntrada(2);
	CreaPinSalida();
	DefineTipoImagen(1); 
	ValorInicialParametros();	 
	RegisterPins(grid, xx, yy);		
    }

   public IPAlgorithm Copy(int xx, int yy)
    {
	return new ConcavidadPonderada(this, xx, yy); 
    }

  public boolean SimulateSetUp()
    {
	
       // Each dimension takes the smaller of the two inputs, e.g. 640x480 and 320x600 give
       // 320x480; both gray arrays are resized to it.
       w = IPin[0].tempWire.ConnComps1.w;
       h = IPin[0].tempWire.ConnComps1.h;
       if(IPin[1].tempWire.ConnComps1.w != w && IPin[1].tempWire.ConnComps1.w<w)
	   w = IPin[1].tempWire.ConnComps1.w;
       if(IPin[1].tempWire.ConnComps1.h != h && IPin[1].tempWire.ConnComps1.h<h)
	   h = IPin[1].tempWire.ConnComps1.h;

       char imagen1B[];
       if(IPin[0].tempWire.ConnComps1.tipoImagen == 0)
	   imagen1B =  ConvertResizeBNArray(IPin[0].tempWire.ConnComps1.imagenColor, w, h, IPin[0].tempWire.ConnComps1.w, IPin[0].tempWire.ConnComps1.h);
       else
           imagen1B = CopyResizeBNArray(IPin[0].tempWire.ConnComps1.imagenBN, w, h, IPin[0].tempWire.ConnComps1.w, IPin[0].tempWire.ConnComps1.h);

       char imagen2B[];
       if(IPin[1].tempWire.ConnComps1.tipoImagen == 0)
	   imagen2B =  ConvertResizeBNArray(IPin[1].tempWire.ConnComps1.imagenColor, w, h, IPin[1].tempWire.ConnComps1.w, IPin[1].tempWire.ConnComps1.h);
       else
           imagen2B = CopyResizeBNArray(IPin[1].tempWire.ConnComps1.imagenBN, w, h, IPin[1].tempWire.ConnComps1.w, IPin[1].tempWire.ConnComps1.h);

       int tipoRef;
       // Menu entry 0 gives reference type 0 and any other entry type 1, passed on to
       // hallar_histograma.
       if(choice_activo[0]==0)
	   tipoRef=0;	
       else
           tipoRef=1;
             
       imagenBN = hallar_umbral_concavidad_ponde(h, w, tipoRef, UMBRAL_REFERENCIA, imagen1B, imagen2B);

       // PRODUCE LOS MENSAJES A MOSTRar
       applet.escribeConsola("================\n");
       applet.escribeConsola("Maximizacion de la Concavidad");
       applet.escribeConsola("Ponderada del Histograma\n");
       applet.escribeConsola(new StringBuffer("Umbral seleccionado\n= ").append(umbral).append("\n").toString());
       applet.escribeConsola("================");
       return true;

    }

  protected char[] hallar_umbral_concavidad_ponde(int H, int W, int tipo_ref, char valor_min, char imagenO[], char imagenO2[])
    {
	// MAXIMIZACION DE LA CONCAVIDAD DEL HISTOGRAMA PONDERADA POR LA ALTURA
	// DEL HISTOGRAMA EN LOS EXTREMOS DE CADA SEGMENTO
	int i,j;
	int is, js;
	double valor_segmento, valor_recta_j;
	int concavidad[] = new int[256];
	double altura_histograma[] = new double[256];
	int is_en_histograma_concavidad[] = new int[256];
	int js_en_histograma_concavidad[] = new int[256];
	double valor_concavidad_ponderada[] = new double[256];
	
	
	int histograma[] =  hallar_histograma(H,W,tipo_ref, valor_min, imagenO, imagenO2);

	double valor;
	int maxValorRecta;
	int Max = 256;

	int mins = hallar_minimo_indice_histograma(histograma);
	int maxs = hallar_maximo_indice_histograma(histograma);
	int total_suma = hallar_total_suma_histograma(histograma);	

	for(i=0; i<256; i++) 
	   {
	      concavidad[i] = 0;
	      altura_histograma[i] = 0;
	      is_en_histograma_concavidad[i] = 0;
	      js_en_histograma_concavidad[i] = 0;
	      valor_concavidad_ponderada[i] = 0.0;
	   }

	if(total_suma>0)
	   {
	   is=mins;
	   while(is<maxs)
	       {
		 // Same segment search as plain concavity: the j up to maxs with the highest
		 // hallar_valor_recta result at position maxs ends the segment, the smallest such j on
		 // ties.
		 maxValorRecta = -total_suma*256;
		 js=is;

		 for(j=is+1; j<=maxs; j++)
	            {
	               valor_recta_j = hallar_valor_recta(is, histograma[is], j, histograma[j], maxs);
		       if(valor_recta_j > maxValorRecta)
	                 {
		           js = j;
		           maxValorRecta = (int)valor_recta_j;
	                 }
	            }

		  // The end level js is written again as the start of the next segment, so it keeps that
		  // segment's ends and heights.
		  for(j=is;j<=js;j++)
                     {
                         valor_segmento = hallar_valor_recta(is, histograma[is], js, histograma[js], j);
                         concavidad[j] = (int)(valor_segmento - histograma[j]);
			 is_en_histograma_concavidad[j] = is;
			 js_en_histograma_concavidad[j] = js;
			 // Casting one factor to double makes the product of the two end counts a double
			 // multiplication, so large counts do not overflow int.
			 altura_histograma[j] = (double) histograma[is] * histograma[js];
                     }

                  is = js;
              }
             
              valor = 0;
	      Max = 256;
	      // Only levels from mins to maxs are scored; the rest stay 0 and cannot beat the starting
	      // valor of 0.
	      for(j=mins; j<=maxs; j++)
		     {
		         // Example: ends is=10 and js=30 with counts 40 and 90, j=20 and concavity 15 give
		         // 3600*10*10 = 360000, root 600, weighted score 9000.
		         double producto = altura_histograma[j] * (j-is_en_histograma_concavidad[j]) *(js_en_histograma_concavidad[j]-j);
		         // At a segment end one distance is 0, so the product and the score are 0.
		         valor_concavidad_ponderada[j] =  (producto > 0.0 ? Math.sqrt(producto) : 0.0) *concavidad[j];
                         
			 // The strict comparison keeps the lowest level on ties; negative concavity gives a
			 // negative score, so with no positive score umbral is 256.
			 if(valor_concavidad_ponderada[j]>valor)	
			     {   
				  valor = valor_concavidad_ponderada[j];
				  Max = j;
			     }
		     }

	     umbral = Max;
          }
	  else
	     umbral = 256;

       return umbralizar_imagen(H, W, imagenO);

   }



}
