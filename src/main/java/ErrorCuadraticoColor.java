/*
 * Computes the same root-mean-square error and percentage as ErrorCuadratico, but over color
 * arrays. The test image on pin 0, the reference on pin 1 and, in mode 1, the mask on pin 2 are
 * each copied as color, or expanded from BN by CopyResizeBNtoColorArray, at the smallest common
 * size. Each channel value is one sample, and a single counter is the divisor in both modes. The
 * mode choice is set up, read and saved the same way, as one " param N" line.
 */
import java.util.Vector;

class ErrorCuadraticoColor extends IPAlgorithm{
	
	public ErrorCuadraticoColor(IPAlgorithm algorithm, int posX, int posY) { 
				        super(algorithm,posX,posY);	
	}
	/***************************************************************************************/
	public ErrorCuadraticoColor(Pin [][] pins, int posX, int posY, Titere titere){
				super(titere,posX,posY,8,6,2,0,4,5,3,1);
                setName("ErrorCuadraticoColor");
				CreaPinsEntrada(3);  //Pin 0= imagen falsa, Pin1 = imagen real , Pin2 = mascara
			    CreaPinSalida();
			    DefineTipoImagen(0); // el punto es en color
			    ValorInicialParametros();
				RegisterPins(pins,posX,posY);
		
	}
	/***************************************************************************************/
    public IPAlgorithm Copy(int posX, int posY){
		  return new ErrorCuadraticoColor(this,posX, posY);
    }
	/***************************************************************************************/
    public void CreateImageTitereWindow(){
	    	  // Shows the text built by the last SimulateSetUp run.
	    	  textoT=new TextoFrame(this,cadenaTexto,ClassName); 
    }
	/***************************************************************************************/
	 
	 
	public boolean SimulateSetUp(){
		
		   char [ ] imagenFalsa, imagenReal, mascara = null;
		   int desplaza=0,contador=0;
		   double sumaTotal=0.0,sumaError=0.0,resultado=0.0,x=0.0;
		   	   
		   // Width and height are the minimum over pins 0 and 1, and over pin 2 as well in mode 1
		   // only.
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
		    	 imagenFalsa = CopyResizeColorArray(IPin[0].tempWire.ConnComps1.imagenColor,w,h,IPin[0].tempWire.ConnComps1.w,IPin[0].tempWire.ConnComps1.h);
		  	   else  imagenFalsa = CopyResizeBNtoColorArray(IPin[0].tempWire.ConnComps1.imagenBN,w,h,IPin[0].tempWire.ConnComps1.w,IPin[0].tempWire.ConnComps1.h);
		   if(IPin[1].tempWire.ConnComps1.tipoImagen == 0) 
		    	 imagenReal = CopyResizeColorArray(IPin[1].tempWire.ConnComps1.imagenColor,w,h,IPin[1].tempWire.ConnComps1.w,IPin[1].tempWire.ConnComps1.h);
		  	   else  imagenReal = CopyResizeBNtoColorArray(IPin[1].tempWire.ConnComps1.imagenBN,w,h,IPin[1].tempWire.ConnComps1.w,IPin[1].tempWire.ConnComps1.h);
		   if(choice_activo[0] == 1){
			      if(IPin[2].tempWire.ConnComps1.tipoImagen == 0) 
		    	 mascara = CopyResizeColorArray(IPin[2].tempWire.ConnComps1.imagenColor,w,h,IPin[2].tempWire.ConnComps1.w,IPin[2].tempWire.ConnComps1.h);
		  	   else  mascara = CopyResizeBNtoColorArray(IPin[2].tempWire.ConnComps1.imagenBN,w,h,IPin[2].tempWire.ConnComps1.w,IPin[2].tempWire.ConnComps1.h);
		   }
		 
		   // The loop walks all h*w*3 values as one flat array, so the mask is tested per channel,
		   // and a pixel can count in one channel and not in another. The threshold here is above
		   // 127.
		   for(int n=0;n<h*w*3;n++){
				 // In mode 0 mascara stays null; the || stops at its first test, so the mask is
				 // never indexed in that mode.
				 if(choice_activo[0] == 0 || mascara[n] > 127){   
				     sumaError = sumaError+(imagenFalsa[n]-imagenReal[n])*(imagenFalsa[n]-imagenReal[n]);
				     sumaTotal = sumaTotal+(imagenReal[n]*imagenReal[n]);
				     // contador counts samples, so mode 0 divides by h*w*3; a 2x2 image, for
				     // example, gives 12.
				     contador++;
				 }
		   }
		   // When no sample lies inside the mask, both sums are zero, which gives Total 0 and a
		   // NaN percentage from 0/0.
		   if(contador == 0) contador = 1; // evita dividir por cero
	 	   resultado = Math.sqrt(sumaError/(contador));
	 	   x = resultado/Math.sqrt(sumaTotal/(contador));
	 	   x = x*100.0;
		   if(choice_activo[0] == 0){ 	   	  
	 	       cadenaTexto = new String("================\nError cuadratico medio\nSin referencia\nTotal = "+resultado+"\nNormalizado = "+x+" %\n================");
	 	   }
	 	   else{
	 	   	  cadenaTexto = new String("================\nError cuadratico medio\nCon referencia\nTotal = "+resultado+"\nNormalizado = "+x+" %\n================");
	 	   	  
	 	   }
	 	   
	       return true;
	}  
	/***************************************************************************************/
	 
    public void ValorInicialParametros(){
		   
	       // There are two entries, 0 without a mask and 1 with a mask, and the default is 0.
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
		  // Only a one-element vector holding a Double is read, and its value is truncated to the
		  // mode index.
		  if(vec.size() == 1){
		   	    Double selec;
		   	    selec = (Double)vec.elementAt(0);
		   	    choice_activo[0] = selec.intValue();
		  }
    }
	 
    public String saveAlgorithmValues(){
		  StringBuffer encod = new StringBuffer();
		 
		  // el algoritmo pega este encabezado:  algoritm_num X, con X = pos en el vector
		  // asi que solo agrego los parametros:
		  encod.append(" param "+choice_activo[0]+"\n");
		     
		   return encod.toString();
	}
	/***************************************************************************************/
	 
}
