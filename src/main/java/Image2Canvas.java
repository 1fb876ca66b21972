import java.awt.Canvas;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;

//---------------Clases auxiliares para la presentacion de Imagenes-------------------
//---------------Clase Image2Canvas---------------------------------------------------
//Esta clase es un canvas que contiene una imagen, y que cuando se pulsa sobre ella
//realiza el zoom en dicha posicion.
class Image2Canvas extends Canvas {
    Container pappy;        // Referencia a la imagen titere
    java.awt.Image image;         // Referencia a la imagen leida
    boolean trueSizeKnown;  // Are we sure of the real image size?
    Dimension minSize;      // Tamaño minimo del canvas
    int w;                  // Tamaño actual
    int h;                  // para el zoom...
    Dimension tamanoFrame;
    Dimension tamanoCanvas;
    int xRepre = 0;
    int yRepre = 0;

    public Image2Canvas( java.awt.Image theIcon, Container parent, int wi,int he )
    {
        trueSizeKnown = false;
        pappy = parent;
        image = theIcon;
        w = wi;h = he;
        // Until the first click or move inside the image, the pointer position is taken as the
        // image centre.
        xRepre = w / 2;
        yRepre = h / 2;
        // For now, assume that the image is initially the
        // minimum size.
	minSize = new Dimension(w,h);
        setBackground( Color.black );
        setForeground( Color.red );
	tamanoFrame = new Dimension(w,h);
	tamanoCanvas = new Dimension(w,h);
    }

    public void definePanel ()
    {
        image = image;
    }

    public synchronized Dimension minimumSize()
    {
        return minSize;
    }

    public synchronized boolean mouseDown(Event evt, int x, int y)
    {
	// The image is drawn centred horizontally in the parent's width and vertically in this
	// canvas's height, so the hit test uses the same offsets as paint. Example: frame width 300, w
	// 200 gives offset 50, and a click at x=60 maps to xRepre 10.
	if (x>=(tamanoFrame.width-w)/2 && x<(tamanoFrame.width-w)/2+w &&
	    y>=(tamanoCanvas.height-h)/2 && y<(tamanoCanvas.height-h)/2+h) {
	    xRepre = x - (tamanoFrame.width-w)/2;
	    yRepre = y - (tamanoCanvas.height-h)/2;
	    // In the AWT 1.0 event model the right mouse button sets the meta modifier, so right click
	    // zooms in and any other click zooms out. The parent must be an ImagenTitere or the cast
	    // throws.
	    if (evt.metaDown()) {
		((ImagenTitere)pappy).aumentarZoom(xRepre,yRepre);
		((ImagenTitere)pappy).escribeColores(xRepre,yRepre);
		return true;
	    } else {
		((ImagenTitere)pappy).disminuirZoom(xRepre,yRepre);
		((ImagenTitere)pappy).escribeColores(xRepre,yRepre);
		return true;
	    }
	}
	// Returning false leaves clicks outside the image to be handled further up.
	return false;
    }

    public synchronized boolean mouseMove(Event evt, int x, int y)
    {
	if (x>=(tamanoFrame.width-w)/2 && x<(tamanoFrame.width-w)/2+w &&
	    y>=(tamanoCanvas.height-h)/2 && y<(tamanoCanvas.height-h)/2+h) {
	    xRepre = x - (tamanoFrame.width-w)/2;
	    yRepre = y - (tamanoCanvas.height-h)/2;
	    ((ImagenTitere)pappy).escribeColores(xRepre,yRepre);
	    return true;
	}
	return false;
    }

    public void paint(Graphics g)
    {
        if ( image != null ) {
            // Once we actually get the image, we know its true size...
            if (!trueSizeKnown) {
                int wi = image.getWidth( this );
                int he = image.getHeight( this );
                // getWidth and getHeight return -1 until the image has loaded, so the size is
                // adopted only once both are positive.
                if ( wi > 0 && he > 0 ) {
                    trueSizeKnown = true;
                    w = wi;
		    h = he;
                    minSize = new Dimension( w, h );
                    resize( w, h ); // Try to resize to that - if it's degenerate, Layout will save us
                    pappy.layout(); // Panel and labels as well
                }
            }
	    tamanoFrame = pappy.size();
	    tamanoCanvas = size();
	    // Width and height minus one make the outline cover exactly w by h pixels.
	    g.drawRect((tamanoFrame.width-w)/2,(tamanoCanvas.height-h)/2,w-1,h-1);
            g.drawImage( image, (tamanoFrame.width-w)/2,(tamanoCanvas.height-h)/2, this );
        }
    }

    public Dimension preferredSize()
    {
        return minimumSize();
    }

    public void update(Graphics g)
    {
        // Skips the default clear before painting, which avoids flicker.
        paint(g);
    }

}
