class Vertical extends IPAlgorithm {
	public Vertical(IPAlgorithm imageProcessing, int x, int y) {
		super(imageProcessing, x, y);
	}
	public Vertical(Pin[][] theSchematicPins,int x, int y, Titere theApp){
		/*
		 * Operaciones para imagenes bi-colores
		 */
		super(theApp,x,y, 8,6,2,0,4,5,1,1);
		setName("Vertical");
		CreaPinsEntrada(1);
		CreaPinSalida();
		DefineTipoImagen(1);
		RegisterPins(theSchematicPins,x,y);
	}
	public IPAlgorithm Copy(int x, int y) { return new Vertical(this, x, y); }

	public boolean SimulateSetUp() {
		char[] bin;
		double[] kernel = {-1,-1,-1,0,0,0,1,1,1};
		int kernelRows = 3, kernelCols = 3;
		
		/*
		 * Se pueden simular imagenes muy grandes (width y height), reescalandolas a los width y height
		 */
		w = IPin[0].tempWire.ConnComps1.w; h = IPin[0].tempWire.ConnComps1.h;
		imagenBN = new char[w*h];
		if (IPin[0].tempWire.ConnComps1.tipoImagen == 0)
			bin = super.ConvertBNArray(IPin[0].tempWire.ConnComps1.imagenColor, w, h);
		else
			bin = super.CopyBNArray(IPin[0].tempWire.ConnComps1.imagenBN, w, h);
		/*
		 * w, h deben ser recalculados a los width y height de la imagen resultante (por ejemplo, si se extiende o interpola
		 * la imagen) y se define el tipo de la imagen resultante (Blanco-Negro o Color)
		 */
		bin = super.ConvolveBNArray(bin, w, h, kernel, kernelRows, kernelCols, 1, 1, 1.0, 0.0);
		for(int i=0;i<w*h;i++) {
			if (bin[i] > 255)
				imagenBN[i] = 255;
			else if (bin[i] < 0)
				imagenBN[i] = 0;
			else
				imagenBN[i] = (char)bin[i];

		}

		return(true);
	}
}
