/**
 * Multiplies two images channel by channel, scales each of the three products per pixel back down
 * by 256, and stores the result in imagenColor. SimulateSetUp picks the smaller width and height
 * of the two inputs. It brings each input to a three-channel operand of that size and then
 * computes the per-channel products.
 */
class MultiplicaColor extends IPAlgorithm {
	
	public MultiplicaColor(IPAlgorithm algorithm, int xOffset, int yOffset) {
		super(algorithm, xOffset, yOffset);
	}
	
	public MultiplicaColor(Pin[][] grid, int xOffset, int yOffset, Titere applet) {
		super(applet, xOffset, yOffset, 8, 6, 2, 0, 4, 5, 2, 1);
		setName("MultiplicaColor");
		CreaPinsEntrada(2);
		CreaPinSalida();
		DefineTipoImagen(0);
		RegisterPins(grid, xOffset, yOffset);
	}
	
	public IPAlgorithm Copy(int xOffset, int yOffset) {
		return new MultiplicaColor(this, xOffset, yOffset);
	}
	
	public boolean SimulateSetUp() {
		
		char[] imageOp1 = null;
		char[] imageOp2 = null;
        
		w=IPin[0].tempWire.ConnComps1.w;
		h=IPin[0].tempWire.ConnComps1.h;
        
		// Width and height are each clamped to the smaller input separately: a 100x50 and an 80x60
		// input give an 80x50 output.
		if (IPin[1].tempWire.ConnComps1.w!=w)
			if (IPin[1].tempWire.ConnComps1.w<w)
				w=IPin[1].tempWire.ConnComps1.w;
		
		if (IPin[1].tempWire.ConnComps1.h!=h)
			if (IPin[1].tempWire.ConnComps1.h<h)
				h=IPin[1].tempWire.ConnComps1.h;			
		
		imagenColor = new char[3*w*h];
        
		// A one-channel input (tipoImagen not 0) is expanded to three channels, so both operands
		// share the (i*w+j)*3+c layout.
		if (IPin[0].tempWire.ConnComps1.tipoImagen==0)
			imageOp1 = CopyResizeColorArray(IPin[0].tempWire.ConnComps1.imagenColor,w,h,IPin[0].tempWire.ConnComps1.w,IPin[0].tempWire.ConnComps1.h);
		else
			imageOp1 = CopyResizeBNtoColorArray(IPin[0].tempWire.ConnComps1.imagenBN,w,h,IPin[0].tempWire.ConnComps1.w,IPin[0].tempWire.ConnComps1.h);
            
		if (IPin[1].tempWire.ConnComps1.tipoImagen==0)
			imageOp2 = CopyResizeColorArray(IPin[1].tempWire.ConnComps1.imagenColor,w,h,IPin[1].tempWire.ConnComps1.w,IPin[1].tempWire.ConnComps1.h);
		else
			imageOp2 = CopyResizeBNtoColorArray(IPin[1].tempWire.ConnComps1.imagenBN,w,h,IPin[1].tempWire.ConnComps1.w,IPin[1].tempWire.ConnComps1.h);
        
		for (int i=0;i<h;i++)
			for (int j=0;j<w;j++) {
				for (int c=0;c<3;c++) {
					int temp1;
					temp1 = imageOp1[(i*w+j)*3+c];
					int temp2;
					temp2 = imageOp2[(i*w+j)*3+c];
					// The division truncates: 200*100/256 gives 78.
					temp1 = (temp1 * temp2)/256;
                    
					imagenColor[3*(i*w+j)+c]=(char)temp1;
				}
			}
		return true;
	}	

}
