/*
 * Draws a dialog body made of an optional stop or warning icon and a one-line caption. Either
 * constructor records its owner frame, then getImage loads the icon: from a file URL under the
 * applet's location when it runs as an application, or relative to the applet's document base
 * otherwise. The caption width, measured once with a 14-point font, drives both text placement in
 * paint and preferredSize. The panel is its own ImageObserver, so imageUpdate records the icon
 * size as it loads and schedules repaints.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;
import java.awt.Toolkit;
import java.awt.image.ImageObserver;
import java.net.MalformedURLException;
import java.net.URL;

// Esta clase define los paneles de dialogo, necesarios en cualquier
// dialogo para mostrar imagenes y texto.
// La clase referida puede ser llamada desde TitereFrame.java y ReconocimientoFrame.java.

class DialogPanel extends Panel implements ImageObserver{

  /**
   * Only one of frame and Recoframe is set, by whichever constructor ran; getImage picks its image
   * source from that one.
   */
  TitereFrame frame = null;
  ReconocimientoFrame Recoframe = null;
  static final int HORIZONTAL_GAP = 50;
  protected Font SimpleDialogFont;
  protected FontMetrics SimpleDialogFontMetrics;
  String Capt;
  int CaptWidth;

  /**
   * Stays null when tipo is not 1 or 2 or the URL is malformed, and paint then draws the caption
   * alone.
   */
  Image ImageToDisplay = null;
  /**
   * Both stay 0 until imageUpdate reports the size, so the caption is first placed as if the icon
   * were zero-wide.
   */
  int imgw=0,imgh=0;
  /**
   * Milliseconds to wait before repainting while only partial image data has arrived.
   */
  static final long updateRate=100;


  // Constructor para llamadas desde ReconocimientoFrame.java
  public DialogPanel(ReconocimientoFrame reco_frame , String capt , int which) {
    // Must be assigned before getImage, which loads nothing while both owner fields are null.
    Recoframe = reco_frame;

    Capt=capt;
    // Coge la imagen para mostrarla
    getImage(which);
    setLayout( new BorderLayout() );
    SimpleDialogFont = new Font( "TimesRoman" , Font.PLAIN , 14 );
    SimpleDialogFontMetrics = getFontMetrics( SimpleDialogFont );
    setFont( SimpleDialogFont );
    super.setLayout( new BorderLayout() );
    // Measured only here, so a later change to Capt would not update the width used by paint and
    // preferredSize.
    CaptWidth=SimpleDialogFontMetrics.stringWidth(capt);
    repaint();
  } // DialogPanel

  // Constructor para llamadas desde TitereFrame.java
  public DialogPanel(TitereFrame titere_frame , String capt , int which) {
    frame = titere_frame;
    // Coge la imagen para mostrarla
    Capt=capt;
    getImage(which);
    setLayout( new BorderLayout() );
    SimpleDialogFont = new Font( "TimesRoman" , Font.PLAIN , 14 );
    SimpleDialogFontMetrics = getFontMetrics( SimpleDialogFont );
    setFont( SimpleDialogFont );
    super.setLayout( new BorderLayout() );
    CaptWidth=SimpleDialogFontMetrics.stringWidth(capt);
    repaint();
  } // DialogPanel

  // Coge la imagen para mostrarla (1: stop, 2: aviso)
  public void getImage(int tipo) {
   Image imagen=null;
   String fichero=null;

    switch (tipo){
    case 1:
       fichero = "images/stop.gif";   break;
    case 2:
       fichero = "images/warning.gif";   break;
    default: return;
    }

    if(frame!=null)
    {
       try{
          // A MalformedURLException can only come from the file URL; it is reported to the console
          // and ImageToDisplay keeps its old value.
          if(frame.applet.aplicacion)
             ImageToDisplay = Toolkit.getDefaultToolkit().getImage(new URL("file:///"+frame.applet.titereLocation+"/"+fichero));
          else
	     ImageToDisplay = frame.applet.getImage(frame.applet.getDocumentBase(), fichero);
       }
       catch(MalformedURLException e){ frame.applet.escribeConsola("Error al acceder a la imagen de los botones");   }
    }
    else if(Recoframe!=null)
    {
       try{
          if(Recoframe.applet.aplicacion)
             ImageToDisplay = Toolkit.getDefaultToolkit().getImage(new URL("file:///"+Recoframe.applet.titereLocation+"/"+fichero));
          else
	     ImageToDisplay = Recoframe.applet.getImage(Recoframe.applet.getDocumentBase(), fichero);
       }
       catch(MalformedURLException e){ Recoframe.applet.escribeConsola("Error al acceder a la imagen de los botones");   }
    }
  }

      // This gets called in a thread by the image loading process.
      public synchronized boolean imageUpdate(Image img, int infoflags,
                                    int x, int y, int w, int h) {
          boolean rtnvalue=true;
          long delay=0;
          boolean repaintneeded=false;

          // Width and height can arrive in separate calls, so each is stored on its own flag.
          if ((infoflags & ImageObserver.WIDTH)!=0) {
        	  imgw=w;
        	  repaintneeded = true;
          }
          if ((infoflags & ImageObserver.HEIGHT)!=0) {
        	  imgh=h;
        	  repaintneeded = true;
          }
          // A full frame or complete image stops further notifications and repaints at once.
          if ((infoflags & (ImageObserver.FRAMEBITS | ImageObserver.ALLBITS))!=0)
          {
        	  repaintneeded = true;
        	  rtnvalue=false; // Don't bother anymore
        	  delay=0;
          }
          else if ((infoflags & ImageObserver.SOMEBITS)!=0) {
        	  repaintneeded = true;
        	  rtnvalue=true;
        	  delay=updateRate;
          }

          // After an error, notifications stop, though a repaint may still be queued if a size
          // arrived.
          if ((infoflags & ImageObserver.ERROR)!=0)
        	  rtnvalue=false;

          if (repaintneeded)
             repaint(delay);

          return rtnvalue;
     }


  public void paint( Graphics g ) {
     if(ImageToDisplay!=null)
     {
       g.drawImage(ImageToDisplay,20,10,this);
       g.setColor(Color.black);
       // Example: panel 300 wide, caption 100, imgw 32 gives (200/2)+32+20 = 152; the clamp below
       // keeps the text right of the icon when the panel is narrow.
       int xpos = ( ( size().width-CaptWidth) /2)+imgw+20;
       // Chequea si el texto se sale del panel (por no tener tamano
       // suficiente), y luego lo coloca ahi.
       if(xpos<(imgw + 20)) xpos = imgw + 20;
       g.drawString( Capt  , xpos , 30 ); 
    
     }
     else
     {
       g.setColor(Color.black);
       // With no icon the caption is simply centred, so xpos goes negative when the caption is
       // wider than the panel.
       int xpos = ( (size().width-CaptWidth) ) / 2;
       g.drawString( Capt  , xpos , 30 ); 
     }
  }
	
  public Dimension preferredSize() {
    // The icon width is not counted here; the height is fixed at 125.
    return new Dimension( HORIZONTAL_GAP + CaptWidth , 125 );
  }
	
}
