/**
 * Applies non-maximum suppression to the gradient images on two input pins and stores a
 * one-channel edge map in imagenBN. SimulateSetUp shrinks w and h to the smaller input size and
 * converts or copies each input into a one-channel array of that size. calculoNMS2 first builds
 * magnitude and angle arrays over every pixel. It then compares each interior pixel with two
 * interpolated neighbours across its gradient direction.
 */
class NMS2 extends IPAlgorithm {
	public NMS2(IPAlgorithm algorithm, int xOffset, int yOffset) {
		super(algorithm, xOffset, yOffset);
	}
	
	public NMS2(Pin[][] grid, int xOffset, int yOffset, Titere applet) {
		super(applet, xOffset, yOffset, 8, 6, 2, 0, 4, 5, 2, 1);
		setName("NMS2");
		CreaPinsEntrada(2);
		CreaPinSalida();
		DefineTipoImagen(1);
		RegisterPins(grid, xOffset, yOffset);
	}
	
	public IPAlgorithm Copy(int xOffset, int yOffset) {
		return new NMS2(this, xOffset, yOffset);
	}
	
	public boolean SimulateSetUp() {
		w=IPin[0].tempWire.ConnComps1.w;
		h=IPin[0].tempWire.ConnComps1.h;

		char[] imageGx = null;
		char[] imageGy = null;
        
		if (IPin[1].tempWire.ConnComps1.w!=w)
			if (IPin[1].tempWire.ConnComps1.w<w)
				w=IPin[1].tempWire.ConnComps1.w;
        
		if (IPin[1].tempWire.ConnComps1.h!=h)
			if (IPin[1].tempWire.ConnComps1.h<h)
				h=IPin[1].tempWire.ConnComps1.h;			

		if (IPin[0].tempWire.ConnComps1.tipoImagen==0)
			imageGx = ConvertResizeBNArray(IPin[0].tempWire.ConnComps1.imagenColor,w,h,IPin[0].tempWire.ConnComps1.w,IPin[0].tempWire.ConnComps1.h);
		else
			imageGx = CopyResizeBNArray(IPin[0].tempWire.ConnComps1.imagenBN,w,h,IPin[0].tempWire.ConnComps1.w,IPin[0].tempWire.ConnComps1.h);
            
		if (IPin[1].tempWire.ConnComps1.tipoImagen==0)
			imageGy = ConvertResizeBNArray(IPin[1].tempWire.ConnComps1.imagenColor,w,h,IPin[1].tempWire.ConnComps1.w,IPin[1].tempWire.ConnComps1.h);
		else
			imageGy = CopyResizeBNArray(IPin[1].tempWire.ConnComps1.imagenBN,w,h,IPin[1].tempWire.ConnComps1.w,IPin[1].tempWire.ConnComps1.h);
        
		// Argument order matters: the pin 1 array arrives as gx and the pin 0 array as gy, so the
		// angle is atan(pin 0 / pin 1).
		imagenBN = calculoNMS2(imageGy,imageGx,w,h);
		
		return true;
	}	
	public char[] calculoNMS2(char[] gx, char[] gy, int w, int h) {
		
		int[] tempo = new int[w * h];
		double[] g = new double[w * h];
		char[] gim = new char[h * w];
		
		double gn, gs, ge, gw, gne, gse, gnw, gsw;
		gn = gs = ge = gw = 0.0;
		gne = gse = gnw = gsw = 0.0;
		
		// Determinando phi e do modulo do gradiente.
		for(int i = 0; i < (w * h); i++) {
			// With char components up to 255, the magnitude reaches about 360, so gim can hold
			// values above 255 until the clamp below. Border pixels are outside the second loop
			// and keep that value.
			tempo[i] = (int) Math.sqrt(gx[i] * gx[i] + gy[i] * gy[i]);
			gim[i] = (char) tempo[i];
			
			// A zero vector gets angle 0 and a zero divisor gets pi/2. Otherwise a negative atan
			// is moved up by pi, which keeps every angle in [0, pi).
			if(gx[i] == 0 && gy[i] == 0){
				g[i] = 0;
			}
			else if(gx[i] != 0){
				g[i] = Math.atan((double)gy[i] / (double)gx[i]);
				
				if(g[i] < 0)
					g[i] += Math.PI;
			}
			else {
				g[i] = Math.PI / 2.0;
			}
		}
		
		// Determinando os maiores para cada pixel.
		for(int y = 1; y < h - 1; y++) {
			for(int x = 1; x < w - 1; x++) {
				
				//interpolando gn, gs para phi ate pi/4.
				if(g[y*w + x] <= Math.PI / 4.0){
					gne = Math.tan(g[y*w + x]);
					gse = Math.tan(g[y*w + x]);
					
					gn = gne * (double)tempo[(y + 1)*w + x + 1] + (1.0 - gne) * (double)tempo[y*w + x + 1];
					gs = gse * (double)tempo[(y - 1)*w + x - 1] + (1.0 - gse) * (double)tempo[y*w + x - 1];
				}
				
				//interpolando gn, gs para phi entre pi/4 e pi/2.
				else if((g[y*w + x] > Math.PI / 4.0) && (g[y*w + x] <= Math.PI / 2.0)) {
					gne = 1.0 / Math.tan(g[y*w + x]);
					gse = 1.0 / Math.tan(g[y*w + x]);
					
					gn = gne * (double)tempo[(y + 1)*w + x + 1] + (1.0 - gne) * (double)tempo[(y + 1)*w + x];
					gs = gse * (double)tempo[(y - 1)*w + x - 1] + (1.0 - gse) * (double)tempo[(y - 1)*w + x];
				}
				
				//interpolando gn, gs para phi entre pi/2 e 3pi/4.
				else if((g[y*w + x] > Math.PI / 2.0) && (g[y*w + x] <= (3.0 * Math.PI) / 4.0)) {
					gnw = -1.0 / Math.tan(g[y*w + x]);
					gsw = -1.0 / Math.tan(g[y*w + x]);
					
					gn = gnw * (double)tempo[(y + 1)*w + x - 1] + (1.0 - gnw) * (double)tempo[(y + 1)*w + x];
					gs = gsw * (double)tempo[(y - 1)*w + x + 1] + (1.0 - gsw) * (double)tempo[(y - 1)*w + x];
				}
				
				//interpolando gn, gs para phi acima de 3pi/4.
				else {
					gw = -1.0 * Math.tan(g[y*w + x]);
					ge = -1.0 * Math.tan(g[y*w + x]);
					
					gn = gw * (double)tempo[(y + 1)*w + x - 1] + (1.0 - gw) * (double)tempo[y*w + x - 1];
					gs = ge * (double)tempo[(y - 1)*w + x + 1] + (1.0 - ge) * (double)tempo[y*w + x + 1];
				}
				
				// Ties keep the pixel because the test uses >=, and gn and gs are truncated first.
				// For example, a pixel of 12 against gn 12.5 survives.
				if((gim[y*w + x] >= (int)gn) && (gim[y*w + x] >= (int)gs)) {
					if(gim[y*w + x] > 255)
						gim[y*w + x] = 255;
				}
				else
					gim[y*w + x] = 0;
			}
		}
        
		return gim;
	}

}
