/**
 * Takes two images of the same size and writes into cadenaTexto a value comparing their
 * signatures. Images of different sizes are not resized; they only produce an error text.
 */
class CompararFirma extends IPAlgorithm  // PIDE DOS IMAGENES DE IGUALES DIMENSIONES
// HALLA UN VALOR QUE PERMITE COMPARAR LA FIRMA DE LAS DOS IMAGENES
{

  public CompararFirma(IPAlgorithm a, int xx, int yy)
    {
	super(a, xx, yy);
    }
    
  public CompararFirma(Pin grid[][], int xx, int yy, Titere applet)
    {
	super(applet, xx, yy, 8,6,  2,0,4,5,  2,0);
	setName("CompararFirma");
	CreaPinsEntrada(2);  // REPRESENTAN LAS IMAGENES DE ENTRADA
	DefineTipoImagen(0);
	RegisterPins(grid, xx, yy);
    }

   public IPAlgorithm Copy(int xx, int yy)
    {
	return new CompararFirma(this, xx, yy); 
    }


   public void CreateImageTitereWindow() // APARECE UNA VENTANA QUE CONTIENE TEXTOS
  {
      textoT = new TextoFrame(this, cadenaTexto, ClassName);
  }

   public boolean SimulateSetUp()  // COMPARA LA FIRMA DE LAS IMAGENES
    {
       int b, c, d, f;


       // The size comes from the first input, and the second must match it exactly.
       w = IPin[0].tempWire.ConnComps1.w;
       h = IPin[0].tempWire.ConnComps1.h;


       // VERIFICA QUE LAS DIMENSIONES DE IMAGENES COINCIDAN
       int Hayerror = 0;
       if(IPin[1].tempWire.ConnComps1.w != w)
	   Hayerror = 1;

       if(IPin[1].tempWire.ConnComps1.h != h)
	   Hayerror = 1;

       if(Hayerror == 0)
           {

	       // PONE DE COLOR A LAS IMAGENES SI SON BINARIAS
	       char imagen1C[];
	       // Type 0 is read from imagenColor and any other type from imagenBN. Both give 3 chars
	       // per pixel, which the 3*(...) indexing below relies on.
	       if(IPin[0].tempWire.ConnComps1.tipoImagen == 0)
		       imagen1C =  CopyResizeColorArray(IPin[0].tempWire.ConnComps1.imagenColor, w, h, IPin[0].tempWire.ConnComps1.w, IPin[0].tempWire.ConnComps1.h);
	       else
                    imagen1C = CopyResizeBNtoColorArray(IPin[0].tempWire.ConnComps1.imagenBN, w, h, IPin[0].tempWire.ConnComps1.w, IPin[0].tempWire.ConnComps1.h);

	       char imagen2C[];
	       if(IPin[1].tempWire.ConnComps1.tipoImagen == 0)
		   imagen2C =  CopyResizeColorArray(IPin[1].tempWire.ConnComps1.imagenColor, w, h, IPin[1].tempWire.ConnComps1.w, IPin[1].tempWire.ConnComps1.h);
	       else
                   imagen2C = CopyResizeBNtoColorArray(IPin[1].tempWire.ConnComps1.imagenBN, w, h, IPin[1].tempWire.ConnComps1.w, IPin[1].tempWire.ConnComps1.h);


	       // The reference point is ceil(w/2), ceil(h/2): for w=4 B=2, and for w=5 B=3.
	       // It is kept inside the image, so for w=1 B=0.
	       int B = Math.min(w/2 + w%2, w-1);
	       int C = Math.min(h/2 + h%2, h-1);

	       // HALLA EL VALOR DE LUMINANCIA REFERENCIAL
	       double div1 = (imagen1C[3*(C*w + B)]*256.0+imagen1C[3*(C*w + B)+1])*256.0 + imagen1C[3*(C*w + B)+2];
	       // A black reference pixel (0) would be a divisor of zero, so it is reported as an
	       // invalid image.
	       if(div1 < 1.0)
	          Hayerror = 1;
               double div2 = (imagen2C[3*(C*w + B)]*256.0+imagen2C[3*(C*w + B)+1])*256.0 + imagen2C[3*(C*w + B)+2];
	       if(div2 < 1.0)
	           Hayerror = 1;
              
               if(Hayerror == 0)
                   {
		    // Each ring index is the Chebyshev distance to the reference point, so max(w,h)
		    // entries hold every ring.
		    int n_segmentos = w>h?w:h;
		    double histograma1[] = new double [n_segmentos];
		    double histograma2[] = new double [n_segmentos];

		
		    for(c=0; c<n_segmentos;c++)
		       histograma1[c] = 0;

		    for(c=0; c<n_segmentos;c++)
		       histograma2[c] = 0;

		    int segmento;

		    // HALLA LOS VALORES DE LUMINANCIA REFERENCIADO PARA CADA IMAGEN EN CADA SEGMENTO
		    for(c=0; c<h;c++) 
			{
			    for(b=0; b<w;b++)
				{  
				    double ii1 = (imagen1C[3*(c*w + b)]*256.0+imagen1C[3*(c*w + b)+1])*256.0 + imagen1C[3*(c*w + b)+2];
				    ii1 = ii1/div1;

                                    double ii2 = (imagen2C[3*(c*w + b)]*256.0+imagen2C[3*(c*w + b)+1])*256.0 + imagen2C[3*(c*w + b)+2];
				    ii2 = ii2/div2;

				    // The ring is max(|b-B|, |c-C|). With B=3, C=2, pixel (0,4) gives d=3, f=2,
				    // ring 3.
				    d = b-B<0?B-b:b-B;
				    f = c-C<0?C-c:c-C;
				    segmento=d>f?d:f;
				
				    histograma1[segmento]+=ii1;
				    histograma2[segmento]+=ii2;
				}

			}

		    // HALLA LA DIFERENCIA
		    double resta = 0;
		    // Each ring adds the absolute difference of its two sums, so a brighter ring does not
		    // cancel a darker one.
		    for(c=0; c<n_segmentos;c++)
			resta += Math.abs(histograma1[c] - histograma2[c]);

		    // PRODUCE EL MENSAJE A MUESTRA
		    cadenaTexto = new String( "DIFERENCIA FIRMAS:  " + resta);
                   }
               else
		   cadenaTexto = new String( "NO ES POSIBLE COMPARAR LAS FIRMAS\nImagenes no validas\n");
	   }
       else
	   cadenaTexto = new String( "NO ES POSIBLE COMPARAR LAS FIRMAS\nLas dimensiones de las imagenes no coinciden\n");


       // Returns true even on error; failures are reported only through cadenaTexto.
       return true;
    }

}
