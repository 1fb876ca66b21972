import java.awt.Graphics;

class InputPin extends ComponentPin {
	/**
	 * Algorithms read their source image through this wire. It is null while the pin is
	 * unconnected.
	 */
	Conexion tempWire = null;
	boolean AlreadyInformed = false;

  /** Constructor para crear a partir de dos puntos del espacio. */
  public InputPin(int x1, int y1, int x2, int y2) {
    super(x1, y1, x2, y2);
  }
  
  /** Constructor de copias. */
  public InputPin(InputPin p) {
  	super(p);
  }
  
  /** Redefinicion del metodo de pintado */
  public void draw(Graphics g, int r1, int r2, int zoom) {
	super.draw(g, r1, r2, zoom);
  }
  
  /**
   * Pone el cable en el pin. Si mandamos un null estaremos desenganchando
   * el cable.
   */
  public void getWire(Conexion c) {
  	tempWire = c;
  }

}
