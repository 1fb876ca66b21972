/*
 * Keeps six numbered image slots for the applet. Each slot holds a pixel array together with its
 * width, height, type and occupied flag, kept in parallel arrays indexed by slot number.
 * anadeImagenBufferImg copies the caller's pixels into a new array, so later changes to the
 * caller's array don't reach the slot. The read methods return the stored values and array
 * directly. Slot numbers are not checked, so an index outside 0..5 throws
 * ArrayIndexOutOfBoundsException.
 */
import java.util.Vector;


class BufferImg {

	static final int NUMERO_IMAGENES=6;

	protected boolean estaOcupado[];

	protected int anchoImagenes[];

	protected int altoImagenes[];

	protected int tipoImagenes[];

	protected Vector bufferImagenes;

	Titere applet;

	public BufferImg(Titere applet) {

		char[] aux = new char[1];

		this.applet = applet;
		estaOcupado = new boolean[NUMERO_IMAGENES];
		anchoImagenes = new int[NUMERO_IMAGENES];
		altoImagenes = new int[NUMERO_IMAGENES];
		tipoImagenes = new int[NUMERO_IMAGENES];

		bufferImagenes = new Vector(NUMERO_IMAGENES);

		for (int i = 0; i < NUMERO_IMAGENES; i++) {
			anchoImagenes[i] = -1;
			altoImagenes[i] = -1;
			tipoImagenes[i] = -1;
			estaOcupado[i] = false;
			// Vector(NUMERO_IMAGENES) only sets capacity; setElementAt needs the size to already
			// reach the index, so each slot gets this one-element array. The same placeholder
			// object is shared by all six slots.
			bufferImagenes.addElement(aux);
		}

	}

	// tipoImagen: 0 = color (3 bytes por pixel), otro valor = blanco y negro
	public void anadeImagenBufferImg(int ID_buffer, char[] array, int tipoImagen,
			int w, int h) {

		int i;
		char[] aux;

		// Type 0 copies 3*w*h chars; any other type copies w*h and is recorded as 1. The source
		// array must hold at least that many entries.
		if (tipoImagen == 0) {
			aux = new char[3 * w * h];
			for (i = 0; i < 3 * w * h; i++)
				aux[i] = array[i];
			bufferImagenes.setElementAt(aux, ID_buffer);
			estaOcupado[ID_buffer] = true;
			anchoImagenes[ID_buffer] = w;
			altoImagenes[ID_buffer] = h;
			tipoImagenes[ID_buffer] = 0;
			return;
		} else {
			aux = new char[w * h];
			for (i = 0; i < w * h; i++)
				aux[i] = array[i];
			bufferImagenes.setElementAt(aux, ID_buffer);
			estaOcupado[ID_buffer] = true;
			anchoImagenes[ID_buffer] = w;
			altoImagenes[ID_buffer] = h;
			tipoImagenes[ID_buffer] = 1;
			return;

		}

	}

	public boolean compruebaOcupacionBuffer(int sitioImg) {

		return estaOcupado[sitioImg];

	}
	
	public int leeAltoImagenBuffer(int ID_hueco){
	
		return altoImagenes[ID_hueco];
		
	}

	public int leeAnchoImagenBuffer(int ID_hueco){
	
		return anchoImagenes[ID_hueco];
		
	}

	
	/**
	 * Writes the free or occupied state of every slot both to the applet console and to standard
	 * output.
	 */
	public void leeOcupacionBuffer() {

		for (int i = 0; i < NUMERO_IMAGENES; i++) {
			if (compruebaOcupacionBuffer(i)) {
				applet.escribeConsola(("Buffer " + i + " Ocupado"));
				System.out.println("Buffer " + i + " Ocupado");
			} else {
				applet.escribeConsola(("Buffer " + i + " Libre"));
				System.out.println("Buffer " + i + " Libre");
			}

		}

	}

	public int leeTipoImagenBuffer(int ID_buffer) {

		return tipoImagenes[ID_buffer];
	}

	/**
	 * Returns the stored array itself, not a copy. For a slot never filled, this is the shared
	 * one-element placeholder.
	 */
	public char[] recuperaImagenBuffer(int ID_buffer) {

		return ((char[]) bufferImagenes.elementAt(ID_buffer));

	}

}
