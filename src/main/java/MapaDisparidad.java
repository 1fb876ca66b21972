/*
 * Builds a binary image from one input image by using each nonzero pixel value as a horizontal
 * shift and setting the pixel at that shifted position to 255. The pin-based constructor creates
 * one input and one output pin and sets up a single two-option choice parameter. SimulateSetUp
 * reads the size and pixels from the wire on the first input pin. The choice selects whether
 * shifts go forward or backward; readAlgorithmValues and saveAlgorithmValues store and restore it
 * as one value.
 */
import java.util.Vector;

// CLASE QUE CONSTRUYE EL MAPA DE DISPARIDAD A PARTIR DE UNA IMAGEN DE DISPARIDADES
// ASI COMO EL CONTROL DE SUS PARAMETROS

class MapaDisparidad extends IPAlgorithm 
{


  //-------------------------------------------------------------------------		
  public MapaDisparidad(IPAlgorithm algorithm, int x, int y)	
  //------------------------------------------------------------
	{
		super(algorithm,x,y);
	}

  //-------------------------------------------------------------------------		
  public MapaDisparidad(Pin Pins[][], int x, int y, Titere titere)	
  //------------------------------------------------------------
	{
		super(titere,x,y,8,6,2,0,4,5,1,1);

		setName("MapaDisparidad");
		CreaPinsEntrada(1);				//Pone las entradas en las posciones adecuadas
		CreaPinSalida();
                DefineTipoImagen(1);                                                                                                                  
	        ValorInicialParametros();     // Inicializa los parametros del algoritmo
                                                               
                RegisterPins(Pins,x,y);                                          
                                       


	}

  
  //-------------------------------------------------------------------------		
  public IPAlgorithm Copy(int x, int y)	
  //---------------------------
	{
		return new MapaDisparidad(this,x,y);
	}
  
  

  //-------------------------------------------------------------------------		
  public boolean SimulateSetUp(){
  //---------------------------  
    int e,l;
      
    w = IPin[0].tempWire.ConnComps1.w;		
    h = IPin[0].tempWire.ConnComps1.h;

    
    //Reservamos memoria para la imagen destino
    imagenBN = new char[w*h];
    char[] imagenBN1;
        
    // Type 0 input goes through ConvertBNArray; any other type is copied as it is.
    if (IPin[0].tempWire.ConnComps1.tipoImagen == 0)
       imagenBN1 = ConvertBNArray(IPin[0].tempWire.ConnComps1.imagenColor,w,h);
    else   		    
       imagenBN1 = CopyBNArray(IPin[0].tempWire.ConnComps1.imagenBN,w,h);
   
    // Clears the output first, so only pixels hit by some shift end up nonzero.
    for(e=0;e<h*w;e++) imagenBN[e] = (char)0;
    
    // Cada punto con disparidad se marca desplazado segun su valor
    for(l=0;l<h;l++)          
       for(e=0;e<w;e++)  {    
         if (imagenBN1[l*w+e] != (char)0) {
	     int destino;
	     // Choice 0 adds the value and choice 1 subtracts it, using the flat index. For example,
	     // with w=10, a pixel at row 2, column 3 with value 4 (index 23) maps to 27 or to 19.
	     // Because the index is flat, a shift past the row end lands in the next row.
	     if (choice_activo[0] == (int)0)
	        destino = l*w+e+imagenBN1[l*w+e];
	     else
	        destino = l*w+e-imagenBN1[l*w+e];
	     // Targets outside 0..w*h-1 are dropped rather than written.
	     if (destino >= 0 && destino < w*h)
	        imagenBN[destino] = (char)255; 
	    
	     }
  
       }
    
  return true;  // it was ok
  }


  //-------------------------------------------------------------------------		
  public void ValorInicialParametros()
  //---------------------------
  {
    choice_param = 1;
    choice_elem = 2; 
    
    choice_elem_cada_menu = new int[choice_param];    
    choice_elem_cada_menu[0] = 2;
    
    choice_id = new String[choice_elem];
    choice_id[0] = "Disparidad Positiva";       			
    choice_id[1] = "Disparidad Negativa";       
      
    choice_activo = new int[choice_param];
    // The default of 1 picks the second option, "Disparidad Negativa", which is the subtracting
    // branch.
    choice_activo[0] = 1;
    
  }


  //-------------------------------------------------------------------------		
  public void readAlgorithmValues(Vector v) 
  //---------------------------
  {
                  // Only a vector with exactly one element is applied; any other size leaves the
                  // current choice unchanged.
                  if (v.size()== 1) {
                            choice_activo[0] = ((Double) v.elementAt(0)).intValue ();
                   }
 
  }

  //-------------------------------------------------------------------------		
  public String saveAlgorithmValues() 
  //---------------------------
  {
    StringBuffer buf = new StringBuffer ();
                          
    // Writes the same single value that readAlgorithmValues expects back.
    buf.append(" param "+ choice_activo[0] +"\n");
 
    return buf.toString ();

  }

  

}
