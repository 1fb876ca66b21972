/**
 * Merges three input images into one interleaved RGB color image. SimulateSetUp shrinks the
 * working width w and height h to the smallest width and smallest height among the three inputs.
 * It then turns each input into a one-value-per-pixel array of that size. For type-0 inputs,
 * imagenColor goes through ConvertResizeBNArray; for any other type, imagenBN goes through
 * CopyResizeBNArray. uneCanales then stores the first array as red, the second as green and the
 * third as blue of each pixel in imagenColor. SimulateSetUp reads IPin[0..2].tempWire directly,
 * with no check that each wire is present.
 */
class UneCanales extends IPAlgorithm {
	public UneCanales(IPAlgorithm imageProcessing, int x, int y) {
		super(imageProcessing, x, y);
	}
	public UneCanales(Pin[][] theSchematicPins,int x, int y, Titere theApp) {
		super(theApp,x,y, 8,6,2,0,4,5,3,1);
		setName("UneCanales");
		CreaPinsEntrada(3);
		CreaPinSalida();
		DefineTipoImagen(0);
		ValorInicialParametros();
		RegisterPins(theSchematicPins,x,y);
	}
	public IPAlgorithm Copy(int x, int y) { return new UneCanales(this, x, y); }

	public boolean SimulateSetUp() {
		char[] canal1Color;
		char[] canal2Color;
		char[] canal3Color;
		/*
		 * Se pueden simular imagenes muy grandes (width y height), reescalandolas a los width y height
		 */
		w = IPin[0].tempWire.ConnComps1.w; h = IPin[0].tempWire.ConnComps1.h;
		// Each pair of nested ifs keeps only the smaller size, so w and h end as the minimum over
		// the three inputs; widths 640, 320 and 480 give w = 320.
		if (IPin[1].tempWire.ConnComps1.w != w) {
			if (IPin[1].tempWire.ConnComps1.w < w) {
				w = IPin[1].tempWire.ConnComps1.w;
			}
		}
		if (IPin[2].tempWire.ConnComps1.w != w) {
			if (IPin[2].tempWire.ConnComps1.w < w) {
				w = IPin[2].tempWire.ConnComps1.w;
			}
		}
		if (IPin[1].tempWire.ConnComps1.h != h) {
			if (IPin[1].tempWire.ConnComps1.h < h) {
				h = IPin[1].tempWire.ConnComps1.h;
			}
		}
		if (IPin[2].tempWire.ConnComps1.h != h) {
			if (IPin[2].tempWire.ConnComps1.h < h) {
				h = IPin[2].tempWire.ConnComps1.h;
			}
		}
		if (IPin[0].tempWire.ConnComps1.tipoImagen == 0)
			canal1Color = super.ConvertResizeBNArray(IPin[0].tempWire.ConnComps1.imagenColor, w, h,
									IPin[0].tempWire.ConnComps1.w, IPin[0].tempWire.ConnComps1.h);
		else
			canal1Color = super.CopyResizeBNArray(IPin[0].tempWire.ConnComps1.imagenBN, w, h,
									IPin[0].tempWire.ConnComps1.w, IPin[0].tempWire.ConnComps1.h);
		if (IPin[1].tempWire.ConnComps1.tipoImagen == 0)
			canal2Color = super.ConvertResizeBNArray(IPin[1].tempWire.ConnComps1.imagenColor, w, h,
									IPin[1].tempWire.ConnComps1.w, IPin[1].tempWire.ConnComps1.h);
		else
			canal2Color = super.CopyResizeBNArray(IPin[1].tempWire.ConnComps1.imagenBN, w, h,
									IPin[1].tempWire.ConnComps1.w, IPin[1].tempWire.ConnComps1.h);
		if (IPin[2].tempWire.ConnComps1.tipoImagen == 0)
			canal3Color = super.ConvertResizeBNArray(IPin[2].tempWire.ConnComps1.imagenColor, w, h,
									IPin[2].tempWire.ConnComps1.w, IPin[2].tempWire.ConnComps1.h);
		else
			canal3Color = super.CopyResizeBNArray(IPin[2].tempWire.ConnComps1.imagenBN, w, h,
									IPin[2].tempWire.ConnComps1.w, IPin[2].tempWire.ConnComps1.h);
		// The result replaces imagenColor, matching the output type 0 set by DefineTipoImagen in
		// the constructor.
		imagenColor = this.uneCanales(canal1Color, canal2Color, canal3Color, w, h);
		return(true);
	}
	/**
	 * Reads each channel at y*ancho+j, so every channel needs at least ancho*alto entries, and
	 * writes the pixel triple starting at 3*(y*ancho+j); with ancho = 4, pixel y = 1, j = 2 reads
	 * index 6 and fills salida[18], [19] and [20].
	 */
	protected char[] uneCanales(char[] canal1, char[] canal2, char[] canal3, int ancho, int alto) {
		char canalRojo, canalVerde, canalAzul;
		/*
		 * Cada imagen es un array de 3*w*h elementos ordenados en la forma:
		 *
		 *               [fila 0 de 3*ancho elementos] [fila 1 de 3*ancho elementos] ...
		 *
		 * Cada fila de 3*ancho elementos se divide en 'ancho' subarreglos de 3 elementos,
		 * cada subarreglo representa un pixel con tres colores RGB
		 */
		char[] salida = new char[3*ancho*alto];

		for(int y=0; y<alto; y++) {
			for(int j=0; j<ancho; j++) {
				canalRojo = canal1[y*ancho+j];
				canalVerde = canal2[y*ancho+j];
				canalAzul = canal3[y*ancho+j];
				salida[y*3*ancho+3*j] = (char)canalRojo;
				salida[y*3*ancho+3*j+1] = (char)canalVerde;
				salida[y*3*ancho+3*j+2] = (char)canalAzul;
			}
		}
		return(salida);
	}
}
