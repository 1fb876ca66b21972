import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Panel;

/** 
 * Panel que contiene la barra de status del Applet, pinta además las
 *	leds de estado. 
 */
class StatusPanel extends Panel {
  Titere applet;
  final public static int STATUSPANEL_HEIGHT=20;
  protected Font StatusFont;
  protected FontMetrics StatusFontMetrics;
  protected static final Color BackGroundColor=Color.green;
  protected static final Color TextColor = Color.black;
  protected String ActMessage="Por favor, espere";
  protected static final int STATUSLEDS_WIDTH=20; 
  boolean StatusLedOn=false;
  boolean StatusLed2On=false;
  boolean StatusLed3On=false;

public StatusPanel(Titere applet) {
  this.applet=applet;
  // STATUSPANEL_HEIGHT fixes the bar height; preferredSize takes the applet width.
  setLayout(new BorderLayout());
  //Creo la fuente con la que se mostrara el mensaje en la barra
  StatusFont=new Font("TimesRoman",Font.PLAIN,12);
  setFont(StatusFont);
  StatusFontMetrics=getFontMetrics(StatusFont);
  repaint();
  }

public void DrawStatusLED(Graphics g) {
  // The three LEDs fill the rightmost 3*STATUSLEDS_WIDTH pixels, with the first LED at the far
  // right.
  int startX=size().width-STATUSLEDS_WIDTH;
  int startX2=size().width-2*STATUSLEDS_WIDTH;
  int startX3=size().width-3*STATUSLEDS_WIDTH;
  
  if (StatusLedOn==false)  
   g.setColor(Color.gray);
  else
   g.setColor(Color.red);
  // Inset 3 pixels, giving a 15x15 oval inside each 20x20 cell.
  g.fillOval(startX+3,3,STATUSLEDS_WIDTH-5,STATUSPANEL_HEIGHT-5);
  
  if (StatusLed2On==false)  
   g.setColor(Color.gray);
  else
   g.setColor(Color.yellow);
  g.fillOval(startX2+3,3,STATUSLEDS_WIDTH-5,STATUSPANEL_HEIGHT-5);
 
  if (StatusLed3On==false)  
   g.setColor(Color.gray);
  else
   g.setColor(Color.blue);
  g.fillOval(startX3+3,3,STATUSLEDS_WIDTH-5,STATUSPANEL_HEIGHT-5);
  
  }



/**
 * Only stores the text; the bar is redrawn on the next paint.
 */
public void StatusMessage(String mensaje) {
  ActMessage=mensaje;
  repaint(); // repintar la barra de status
  }

public synchronized void paint(Graphics g) {
 
  // Pinto de verde el fondo de la barra
  g.setColor(BackGroundColor);
  // The green fill stops where the LED area begins.
  g.fillRect(0,0,size().width-3*STATUSLEDS_WIDTH,STATUSPANEL_HEIGHT);

  // Pintar el mensaje actual en negro
  g.setColor(TextColor);
  // Baseline at the font height minus 2 puts the text inside the 20-pixel bar.
  g.drawString(ActMessage,2,StatusFontMetrics.getHeight()-2);
 
  //Pinto de negro un trozo para pintar ahí las LEDS
  g.setColor(Color.black);
  // Painted after the text, so a long message is covered by the LED block.
  g.fillRect(size().width-3*STATUSLEDS_WIDTH,0,3*STATUSLEDS_WIDTH,STATUSPANEL_HEIGHT);

  g.setColor(BackGroundColor);
  g.drawRect(size().width-3*STATUSLEDS_WIDTH,0,3*STATUSLEDS_WIDTH,STATUSPANEL_HEIGHT);
  
  //Pinto las LEDS correspondientes
  DrawStatusLED(g);
  
  }


public Dimension preferredSize() {
  int Width=applet.size().width;
  return(new Dimension(Width,STATUSPANEL_HEIGHT));
  }


}
