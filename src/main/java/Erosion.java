/**
 * Erodes the image on input pin 0. SimulateSetUp turns it into a char array, through
 * ConvertBNArray when tipoImagen is 0 (color) and CopyBNArray otherwise, then passes it with the
 * morf_ kernel fields to ErodeBNImage and keeps the result in imagenBN.
 */
class Erosion extends Morfologia{

	public Erosion(IPAlgorithm algorithm, int posX, int posY){super(algorithm,posX,posY);}   
	
	/***************************************************************************************/
	public Erosion(Pin [][] pin, int posX, int posY, Titere titere){
		super(titere,posX,posY,8,6,2,0,4,5,1,1);
	    setName("Erosion");
	    CreaPinsEntrada(1);
	    CreaPinSalida();
	    DefineTipoImagen(1);
	    ValorInicialParametros();
	    RegisterPins(pin,posX,posY);
	    
	}
	
	/****************************************************************************************/
    public IPAlgorithm Copy(int posX, int posY){
		  return new Erosion(this,posX, posY);
    }
	/****************************************************************************************/     
	public boolean SimulateSetUp(){
		  
		char[] ent;
		 
		w = IPin[0].tempWire.ConnComps1.w;
	    h = IPin[0].tempWire.ConnComps1.h;
		
		if(IPin[0].tempWire.ConnComps1.tipoImagen == 0)  // RGB color   
			     ent = ConvertBNArray(IPin[0].tempWire.ConnComps1.imagenColor,w,h);
		     else  
			     ent = CopyBNArray(IPin[0].tempWire.ConnComps1.imagenBN,w,h);
		 
		// An iteration count of 1 uses the overload without a count; any other value is passed on
		// as morf_iteraciones.
		if(morf_iteraciones == 1){  
	    	 imagenBN = ErodeBNImage(ent,w,h,morf_kernel,morf_n_filas,morf_n_columnas,morf_x_or,morf_y_or);
		 } 
		 else {  
		     imagenBN = ErodeBNImage(ent,w,h,morf_kernel,morf_n_filas,morf_n_columnas,morf_x_or,morf_y_or,morf_iteraciones);
		 }
		 System.gc();
        return true;
	}
			
}
