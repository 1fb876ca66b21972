//------------------------------------------------------------------------------
//
//	Pixel-wise minimum of two black and white images
//
//------------------------------------------------------------------------------
class Minimo extends IPAlgorithm {
//============
// Constructor
//============
  public Minimo(IPAlgorithm alg, int x, int y) { 
    // Copy passes the block being copied and the new position here.
    super(alg,x,y);
  }

  public Minimo(Pin pin_array[][], int x, int y, Titere applet) {
    super(applet,x,y,8,6,2,0,4,5,2,1);
    setName("Minimo");
    CreaPinsEntrada(2);
    CreaPinSalida();
    DefineTipoImagen(1);	// black and white image
    RegisterPins(pin_array, x,y);
  }


public IPAlgorithm Copy(int x, int y) {
  return new Minimo(this,x,y);
}

//=====================================================================
//	SimulateSetUp
//=====================================================================
public boolean SimulateSetUp(){
  int i, j;
  char[] imagen1, imagen2;
	// Start from the first input's size; the next two lines shrink it only where the second input
	// is smaller.
	w = IPin[0].tempWire.ConnComps1.w;
	h = IPin[0].tempWire.ConnComps1.h;

	// The output takes the smaller width and the smaller height of the two inputs.
	if(IPin[1].tempWire.ConnComps1.w != w) if(IPin[1].tempWire.ConnComps1.w < w) w =IPin[1].tempWire.ConnComps1.w;
	if(IPin[1].tempWire.ConnComps1.h != h)  if(IPin[1].tempWire.ConnComps1.h < h) h =IPin[1].tempWire.ConnComps1.h;

  // The output is allocated at the reduced size; for example, inputs of 320x240 and 200x300 give
  // 200x240, which is 48000 chars.
  imagenBN = new char[w*h];
	if(IPin[0].tempWire.ConnComps1.tipoImagen == 0){	// color image
		// Each input is brought to the common w by h from its own size, with colour made grey
		// first, so both arrays share the index i*w+j.
		imagen1 = ConvertResizeBNArray(IPin[0].tempWire.ConnComps1.imagenColor,w,h,IPin[0].tempWire.ConnComps1.w,IPin[0].tempWire.ConnComps1.h);
	}else{
		imagen1 = CopyResizeBNArray(IPin[0].tempWire.ConnComps1.imagenBN,w,h,IPin[0].tempWire.ConnComps1.w,IPin[0].tempWire.ConnComps1.h);
	 }

	if(IPin[1].tempWire.ConnComps1.tipoImagen == 0){	// color image
		imagen2 = ConvertResizeBNArray(IPin[1].tempWire.ConnComps1.imagenColor,w,h,IPin[1].tempWire.ConnComps1.w,IPin[1].tempWire.ConnComps1.h);
	}else{
		imagen2 = CopyResizeBNArray(IPin[1].tempWire.ConnComps1.imagenBN,w,h,IPin[1].tempWire.ConnComps1.w,IPin[1].tempWire.ConnComps1.h);
	 }
	// Each pixel keeps the smaller of the two values.
	for(i = 0; i < h; i++)
		for(j = 0; j < w; j++)
			if(imagen1[(i*w)+j] < imagen2[(i*w)+j]){
      	imagenBN[(i*w)+j] = (char)(imagen1[(i*w)+j]);
			}else imagenBN[(i*w)+j] = (char)(imagen2[(i*w)+j]);
	// No failure case is reported; the method returns true whenever it finishes.
	return true;
}

}
