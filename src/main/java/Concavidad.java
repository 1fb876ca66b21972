/**
 * Picks a gray threshold by histogram concavity. SimulateSetUp brings both inputs to a common
 * size, then hallar_umbral_concavidad builds a histogram from them and splits it from index mins
 * to maxs into line segments, scoring each level by the segment line's value minus its count. The
 * best level is stored in the field umbral, printed to the console, and umbralizar_imagen turns
 * the first input into imagenBN.
 */
class Concavidad extends Segmentacion
{



  public Concavidad(IPAlgorithm a, int xx, int yy)
    {
	super(a, xx, yy);
    }
    
  public Concavidad(Pin grid[][], int xx, int yy, Titere applet)
    {
	super(applet, xx, yy, 8,6,  2,0,4,5,  2,1);
	setName("Concavidad");
	CreaPinsEntrada(2);
	CreaPinSalida();
	DefineTipoImagen(1); 
	ValorInicialParametros();	 
	RegisterPins(grid, xx, yy);
    }

   public IPAlgorithm Copy(int xx, int yy)
    {
	return new Concavidad(this, xx, yy); 
    }

  public boolean SimulateSetUp()
    {
	
       // Width and height each take the smaller value of the two inputs, so 100x80 and 90x120 give
       // 90x80.
       w = IPin[0].tempWire.ConnComps1.w;
       h = IPin[0].tempWire.ConnComps1.h;
       if(IPin[1].tempWire.ConnComps1.w != w && IPin[1].tempWire.ConnComps1.w < w)
	   w = IPin[1].tempWire.ConnComps1.w;
       if(IPin[1].tempWire.ConnComps1.h != h && IPin[1].tempWire.ConnComps1.h<h)
	   h = IPin[1].tempWire.ConnComps1.h;

       // PONE A BLANCO Y NEGRO DE LAS IMAGENES
       char imagen1B[];
       // tipoImagen 0 converts the imagenColor array and any other value copies imagenBN; either
       // way both inputs are resized to w by h.
       if(IPin[0].tempWire.ConnComps1.tipoImagen == 0)
	   imagen1B =  ConvertResizeBNArray(IPin[0].tempWire.ConnComps1.imagenColor, w, h, IPin[0].tempWire.ConnComps1.w, IPin[0].tempWire.ConnComps1.h);
       else
           imagen1B = CopyResizeBNArray(IPin[0].tempWire.ConnComps1.imagenBN, w, h, IPin[0].tempWire.ConnComps1.w, IPin[0].tempWire.ConnComps1.h);

       char imagen2B[];
       if(IPin[1].tempWire.ConnComps1.tipoImagen == 0)
	   imagen2B =  ConvertResizeBNArray(IPin[1].tempWire.ConnComps1.imagenColor, w, h, IPin[1].tempWire.ConnComps1.w, IPin[1].tempWire.ConnComps1.h);
       else
           imagen2B = CopyResizeBNArray(IPin[1].tempWire.ConnComps1.imagenBN, w, h, IPin[1].tempWire.ConnComps1.w, IPin[1].tempWire.ConnComps1.h);


       // DETERMINA DE QUE IMAGEN SE HALLARA EL UMBRAL OPTIMO
       int tipoRef;
       // The first menu entry gives reference type 0 and every other entry type 1;
       // hallar_histograma receives it with both images and UMBRAL_REFERENCIA.
       if(choice_activo[0]==0)
	   tipoRef=0;	
       else
           tipoRef=1;
             
       imagenBN = hallar_umbral_concavidad(h, w, tipoRef, UMBRAL_REFERENCIA, imagen1B, imagen2B);

       // PRODUCE LOS MENSAJES A MOSTRAR
       applet.escribeConsola("================\n");
       applet.escribeConsola("Maximizacion de la Concavidad del Histograma\n");
       applet.escribeConsola(new StringBuffer("Umbral seleccionado\n= ").append(umbral).append("\n").toString());
       applet.escribeConsola("================");
       return true;

    }

  
  protected char[] hallar_umbral_concavidad(int H, int W, int tipo_ref, char valor_min, char imagenO[], char imagenO2[])
    {
	// MAXIMIZACION DE LA CONCABIDAD DEL HISTOGRAMA PARA HALLAR EL UMBRAL OPTIMO DE LA IMAGEN
	int i,j;
	int is, js;
	double valor_recta_j;
	int valor_segmento;
	int concavidad[] = new int[256];
	int histograma[] =  hallar_histograma(H,W,tipo_ref, valor_min, imagenO, imagenO2);
	int valor;
	int maxValorRecta;


	int Max = 256;

	int mins = hallar_minimo_indice_histograma(histograma);
	int maxs = hallar_maximo_indice_histograma(histograma);
	int total_suma = hallar_total_suma_histograma(histograma);	

	for(i=0; i<256; i++)
	    concavidad[i] = 0;

	if(total_suma>0)
	   {
	     is=mins;
	     while(is<maxs)
	       {
		 maxValorRecta = -total_suma*256;
		 js=is;

		 // Each index j after is, up to maxs, is scored by hallar_valor_recta for the points (is,
		 // histograma[is]) and (j, histograma[j]) at position maxs; the best j ends the segment,
		 // the smallest one on ties.
		 for(j=is+1; j<=maxs; j++)
	            {
	               valor_recta_j = hallar_valor_recta(is, histograma[is], j, histograma[j], maxs);
		       if(valor_recta_j > maxValorRecta)
	                 {
		           js = j;
		           maxValorRecta = (int)valor_recta_j;
	                 }
	            }

		  // Every level in the segment, both ends included, gets the line value minus its count.
		  for(j=is;j<=js;j++)
                     {
                         valor_segmento = (int)hallar_valor_recta(is, histograma[is], js, histograma[js], j);
                         concavidad[j] = valor_segmento - histograma[j];
                     }

                  is = js;
              }
             
             valor = 0;
	     Max = 256;
		 // Only a positive score can win, and ties keep the lower level: scores 12 at 40, 30 at 55
		 // and 30 at 60 give 55; with no positive score Max stays 256.
		 for(j=0; j<256; j++)
		     {
		         if(concavidad[j]>valor)
			     {      
                                  valor = concavidad[j];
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
