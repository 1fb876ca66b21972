import java.awt.Container;
import java.awt.Event;
import java.awt.Image;

//---------------Clase ImageCanvas---------------------------------------------------
//Canvas de la ventana de la camara: muestra la imagen capturada como Image2Canvas,
//pero sin el zoom, que solo tiene sentido dentro de una ImagenTitere.
class ImageCanvas extends Image2Canvas {
    Camara applet;          // Applet de la camara que la muestra

    public ImageCanvas(Image theIcon, Container parent, int wi, int he, Camara camara)
    {
        super(theIcon, parent, wi, he);
        applet = camara;
    }

    public synchronized boolean mouseDown(Event evt, int x, int y)
    {
        return false;
    }

    public synchronized boolean mouseMove(Event evt, int x, int y)
    {
        return false;
    }
}
