/*
 * Draws one channel's 256-bin histogram as vertical bars in a fixed 258x92 canvas, scaled so the
 * largest bin reaches 82.8 pixels, either linearly or through a logarithm of counts divided by a
 * reduction factor. The constructor takes the max-frequency array and the channel's bin array out
 * of the Histograma's histData vector. Mouse movement and markValue report a bin's count to the
 * owning HistogramPanel through newFreq, and unmarkValue redraws the marked column and calls
 * noFreq. markValue only marks while no marker is set, so unmarkValue has to run before a new
 * value can be marked.
 */
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;

class HistogramCanvas extends Canvas {
   /**
    * 256 bins plus a one-pixel border on each side; bin i is drawn at x = i+1.
    */
   protected static final int WIDTH = 258;
   protected static final int HEIGHT = 92;
 
   protected HistogramPanel controller;
   protected int[] data;
   /**
    * marker holds the marked bin index, or -1 when nothing is marked.
    */
   protected int channel, marker;
   int maxfreq=0;
   protected float scaling;   
   protected Color color;
   
  protected int tipo_escalado = 0;       //0 = escala lineal, 1 = escala logaritmica;
  /**
   * Counts are divided by this before the logarithm; with 100, a count of 100 maps to ln(2).
   */
  protected int factor_red_log = 100;
   
   
   public HistogramCanvas() {
      controller=null;
      data=null;
      channel=-1;
      scaling=0.0f;
      color=Color.black;
      marker=-1;
      
   }
   
   public HistogramCanvas(Histograma histograma, int channel, Color cor,
                          HistogramPanel container) {
      
      // When samples() is not positive the canvas is left empty with channel -1 and no data.
      if(histograma.samples() > 0) {
		  resize(WIDTH, HEIGHT);
		  controller=container;
		  data=new int[256];
		  
		  this.channel=channel;
		  this.tipo_escalado = histograma.choice_activo[0];
		  this.factor_red_log = histograma.int_param[0];
		  
		  // histData holds the max-frequency array at element 0, then one bin array per channel:
		  // only element 1 for grey (tipoImagen 1), element 1+channel for colour.
		  if(histograma.tipoImagen == 1){
			  
			  int[] maxFreq = new int[1];
			  maxFreq = (int[])histograma.histData.elementAt(0);
			  maxfreq = maxFreq[0];
			  data = (int[])histograma.histData.elementAt(1);
			  
		  }else{
			  
			  int[] maxFreq = new int[3];
			  maxFreq = (int[])histograma.histData.elementAt(0);
			  maxfreq = maxFreq[channel];
			  data = (int[])histograma.histData.elementAt(1+channel);
			  
		  }
		  // 82.8 = 90% de la altura del canvas
		  if(tipo_escalado ==1 ){
		  
			  // Example: maxfreq 900 and factor 100 give scaling = 82.8 / ln(10) ≈ 35.96, so the
			  // largest bin gets 35.96*ln(10) ≈ 82 pixels.
			  scaling=(float)(82.8 / Math.log(((double)maxfreq/(double) factor_red_log) + 1));
		  } else{
		  
			  // Example: maxfreq 200 gives scaling 0.414, so a bin of 100 is drawn 41 pixels tall.
			  scaling=82.8f /maxfreq;			  
		  }
		  color=cor;
		  marker=-1;
	  }else{
		  controller=null;
		  data=null;
		  this.channel=-1;
		  scaling=0.0f;
		  color=Color.black;
		  marker=-1;
	  }
         
   }
   
   public void markValue(int value, Color cor) {
      // Only acts when no marker is set and the value is a valid bin 0..255.
      if ((marker<0) && (value>=0) && (value<256)) {
         marker=value;
         
         Graphics g=getGraphics();
         g.setColor(cor);
         // Drawn straight onto the screen over the full inner height, not through paint, so a
         // repaint erases it.
         g.drawLine(marker+1, 1, marker+1, HEIGHT-2);
         g.dispose();
         controller.newFreq(channel, marker, data[marker]);
      }
   }
   
   public Dimension minimumSize() {
      return new Dimension(WIDTH, HEIGHT);
   }
   
   public boolean mouseMove(Event e, int x, int y) {
      // Only the inner area counts; x maps to bin x-1, so x=1 is bin 0 and x=256 is bin 255.
      if ((x>0) && (x<(WIDTH-1)) && (y>0) && (y<(HEIGHT-1))) {
         controller.newFreq(channel, x-1, data[x-1]);
         return true;
      }
      else
         return false;
   }
   
   public void paint(Graphics g) {
      int i, tall;
      
      g.setColor(Color.yellow);
      g.drawRect(0, 0, WIDTH-1, HEIGHT-1);
      g.setColor(color);
      for (i=0; i<256; i++) {
		  
		// Bar heights are truncated to whole pixels.
		if(tipo_escalado == 1)
			tall = (int)(scaling*Math.log((double)data[i]/(double) factor_red_log+1));
		else
			tall = (int)(scaling*data[i]);
        g.drawLine(i+1, HEIGHT-2, i+1, HEIGHT-2-tall);
      }
   }
   
   public Dimension preferredSize() {
      return new Dimension(WIDTH, HEIGHT);
   }
   
   public void unmarkValue() {
      int tall;
      
      if (marker>=0) {
         Graphics g=getGraphics();
         
		 if(tipo_escalado == 1)
			tall = (int)(scaling * Math.log(((double)data[marker]/(double) factor_red_log)+1));
		 else
			tall = (int)(scaling * data[marker]);
                 
         g.setColor(color);
         // Redraws the bar in the channel colour, then paints background from the top border down
         // to just above the bar, erasing the marker line.
         g.drawLine(marker+1, HEIGHT-2, marker+1,  HEIGHT-2-tall);
         g.setColor(getBackground());
         g.drawLine(marker+1, 1, marker+1, HEIGHT-3-tall);
         g.dispose();
         
         
         controller.noFreq(channel);
         marker=-1;
      }
   }
}
