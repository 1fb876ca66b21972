/*
 * Computes the root-mean-square difference between a test image on pin 0 and a reference on pin 1,
 * and also that value as a percentage of the reference's root-mean-square level. Both values are
 * stored as text in cadenaTexto, which CreateImageTitereWindow shows. choice_activo[0] picks the
 * mode: 0 uses every pixel, and 1 uses only the pixels where the mask on pin 2 is above 100.
 * ValorInicialParametros sets up this one-menu choice, readAlgorithmValues loads it and
 * saveAlgorithmValues writes it out.
 */
import java.util.Vector;

class ErrorCuadratico extends IPAlgorithm{
	
	public ErrorCuadratico(IPAlgorithm algorithm, int posX, int posY) { 
				        super(algorithm,posX,posY);	
	}
	/***************************************************************************************/
	/**
	 * Constructor mas basico.
	 * <p>
	 * @param pins	Arreglo de Pin donde estaran las conexxiones con los demas IPalgoritmos
	 * @param posX	Posicion en x 
	 * @param posY	Posicion en y
	 * @param titere	Concexxion con el Titere para modificar caracteristicas
	 */
	public ErrorCuadratico(Pin [][] pins, int posX, int posY, Titere titere){
				super(titere,posX,posY,8,6,2,0,4,5,3,1);
                setName("ErrorCuadratico");
				CreaPinsEntrada(3);  //Pin 0= imagen falsa, Pin1 = imagen real , Pin2 = mascara
			    CreaPinSalida();
			    DefineTipoImagen(1); // B&N
			    ValorInicialParametros();
				RegisterPins(pins,posX,posY);
		
	}
	/***************************************************************************************/
    public IPAlgorithm Copy(int posX, int posY){
		  return new ErrorCuadratico(this,posX, posY);
    }
	/***************************************************************************************/
    public void CreateImageTitereWindow(){
	    	  // The window shows cadenaTexto as it was left by the last SimulateSetUp run.
	    	  textoT=new TextoFrame(this,cadenaTexto,ClassName); 
    }
	/***************************************************************************************/
	 
	public boolean SimulateSetUp(){
		
		   char [ ] imagenFalsa, imagenReal, mascara = null;
		   int desplaza=0,contador=0;
		   double sumaTotal=0.0,sumaError=0.0,resultado=0.0,x=0.0;
		   	   
		   // The inputs in use are cut to the smallest width and height among them; pin 2 only
		   // counts in mode 1, when the mask is read.
		   w = IPin[0].tempWire.ConnComps1.w;
		   h = IPin[0].tempWire.ConnComps1.h;
		   if(IPin[1].tempWire.ConnComps1.w != w){
		   	   if(IPin[1].tempWire.ConnComps1.w < w) w = IPin[1].tempWire.ConnComps1.w;
		   }
		   if(IPin[1].tempWire.ConnComps1.h != h){
		   	   if(IPin[1].tempWire.ConnComps1.h < h) h = IPin[1].tempWire.ConnComps1.h;
		   }
		   if(choice_activo[0] == 1){
		   	    if(IPin[2].tempWire.ConnComps1.w != w){
		   	         if(IPin[2].tempWire.ConnComps1.w < w) w = IPin[2].tempWire.ConnComps1.w;
		   	    }
		   	    if(IPin[2].tempWire.ConnComps1.h != h){
		   	         if(IPin[2].tempWire.ConnComps1.h < h) h = IPin[2].tempWire.ConnComps1.h;
		   	    }
		   			  
		   }
				   
		   if(IPin[0].tempWire.ConnComps1.tipoImagen == 0) 
		    	 imagenFalsa = ConvertResizeBNArray(IPin[0].tempWire.ConnComps1.imagenColor,w,h,IPin[0].tempWire.ConnComps1.w,IPin[0].tempWire.ConnComps1.h);
		  	   else  imagenFalsa = CopyResizeBNArray(IPin[0].tempWire.ConnComps1.imagenBN,w,h,IPin[0].tempWire.ConnComps1.w,IPin[0].tempWire.ConnComps1.h);
		   if(IPin[1].tempWire.ConnComps1.tipoImagen == 0)
		    	 imagenReal = ConvertResizeBNArray(IPin[1].tempWire.ConnComps1.imagenColor,w,h,IPin[1].tempWire.ConnComps1.w,IPin[1].tempWire.ConnComps1.h);
		  	   else  imagenReal = CopyResizeBNArray(IPin[1].tempWire.ConnComps1.imagenBN,w,h,IPin[1].tempWire.ConnComps1.w,IPin[1].tempWire.ConnComps1.h);
		   if(choice_activo[0] == 1){
			      if(IPin[2].tempWire.ConnComps1.tipoImagen == 0)
		    	 mascara = ConvertResizeBNArray(IPin[2].tempWire.ConnComps1.imagenColor,w,h,IPin[2].tempWire.ConnComps1.w,IPin[2].tempWire.ConnComps1.h);
		  	   else  mascara = CopyResizeBNArray(IPin[2].tempWire.ConnComps1.imagenBN,w,h,IPin[2].tempWire.ConnComps1.w,IPin[2].tempWire.ConnComps1.h);
		   }
		 
		   for(int n=0;n<h;n++){
		   	      for(int m=0;m<w;m++){
				  		// Pixels are indexed row by row as n*w+m. The char values promote to int,
				  		// so a difference can be negative before it is squared.
				  		if(choice_activo[0] == 0){   
				      		sumaError = sumaError+(imagenFalsa[n*w+m]-imagenReal[n*w+m])*(imagenFalsa[n*w+m]-imagenReal[n*w+m]);
				      	    sumaTotal = sumaTotal+(imagenReal[n*w+m]*imagenReal[n*w+m]); 
				    	} 
						else if(mascara[n*w+m] > 100){
							  sumaError = sumaError+(imagenReal[n*w+m]-imagenFalsa[n*w+m])*(imagenReal[n*w+m]-imagenFalsa[n*w+m]);
							  contador++;	
				      	      sumaTotal = sumaTotal+(imagenReal[n*w+m]*imagenReal[n*w+m]);
						}
				  }
		   } 
			    
		   
		    
	 	   if(choice_activo[0] ==0){
	 	   	  // Example with two pixels, test values 10 and 20 against reference 13 and 16: the
	 	   	  // error is 9+16=25, 25/2=12.5, with a root of about 3.54. The reference gives
	 	   	  // 169+256=425, 425/2=212.5, with a root of about 14.58, so the percentage is about
	 	   	  // 24.3.
	 	   	  resultado = Math.sqrt(sumaError/(w*h));
	 	   	  // An all-zero reference makes this denominator zero, so the percentage comes out as
	 	   	  // Infinity or NaN; the double arithmetic throws no exception.
	 	   	  x = resultado/Math.sqrt(sumaTotal/(w*h));  
	 	   	  x = x*100.0; 
	 	   	  cadenaTexto = new String("================\nError cuadratico medio\nSin referencia\nTotal = "+resultado+"\nNormalizado = "+x+" %\n================");
	 	   }
	 	   else{
	 	   	  // When no mask pixel is above 100, both sums stay zero, so Total is 0 and the
	 	   	  // percentage is 0/0, which is NaN.
	 	   	  if(contador == 0) contador = 1; // evita dividir por cero
	 	   	  resultado = Math.sqrt(sumaError/(contador));
	 	   	  x = resultado/Math.sqrt(sumaTotal/(contador)); 
	 	   	  x = x*100.0;
	 	   	  cadenaTexto = new String("================\nError cuadratico medio\nCon referencia \nTotal = "+resultado+"\nNormalizado = "+x+" %\n================");
	 	   	  
	 	   }
	 	   
	       return true;
	}
	
	/***************************************************************************************/
    public void ValorInicialParametros(){
		   
	       // There is one menu with two entries: index 0 means no mask and index 1 means use the
	       // mask on pin 2. Mode 0 is the default.
	       choice_param = 1;
	       choice_elem = 2;
	       
	       choice_elem_cada_menu = new int[choice_param];
	       choice_elem_cada_menu[0] = choice_elem;
	  
	       choice_id = new String[choice_elem];
	       choice_id[0] = "Sin referencia";
	       choice_id[1] = "Con referencia";
	  
	       choice_activo = new int[choice_param];
    	   choice_activo[0] = 0;
    }
    
	/***************************************************************************************/
	public void readAlgorithmValues (Vector vec){
		  // Only a vector with exactly one element is read. That element must be a Double, and
		  // intValue truncates it to the mode index; a vector of any other size leaves the mode as
		  // it was.
		  if(vec.size() == 1){
		   	    Double selec;
		   	    selec = (Double)vec.elementAt(0);
		   	    choice_activo[0] = selec.intValue();
		  }
    }
	/***************************************************************************************/

    public String saveAlgorithmValues(){
		  StringBuffer encod=new StringBuffer();
		 
		  // el algoritmo pega este encabezado:  algoritm_num X, con X = pos en el vector
		  // asi que solo agrego los parametros:
		  encod.append(" param "+choice_activo[0]+"\n");
		     
		   // The text is a single line " param N" ending in a newline, where N is the current mode
		   // index.
		   return encod.toString();
    }
    /***************************************************************************************/
	 
}
