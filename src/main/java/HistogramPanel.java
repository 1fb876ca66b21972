/*
 * Lays out one HistogramCanvas per channel with a TitereLabel under each: three red, green and
 * blue pairs stacked by a GridBagLayout for colour, or one dark grey canvas with its label in a
 * BorderLayout for grey images. The canvases call newFreq and noFreq to show or clear "f[index] =
 * count" in their channel's label. markValue splits a packed RGB int and forwards each byte to the
 * matching canvas, and unmarkValue clears them. With no samples the arrays stay null.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Panel;

class HistogramPanel extends Panel {
   /**
    * Indexed by channel: 0 red, 1 green, 2 blue.
    */
   protected static final Color[] COLOR=new Color[] {Color.red, Color.green,
                                                   Color.blue};
   
   protected HistogramCanvas[] hist_canvas;
   protected TitereLabel[] hist_info;
   protected boolean grey;
   
   public HistogramPanel() {
      hist_canvas=null;
      hist_info=null;
      grey=true;
   }
   
   public HistogramPanel(Histograma histograma) {
      GridBagConstraints c;
      GridBagLayout gb;
      int i;
	 
      
	  if(histograma.samples() > 0){
		  
		  if(!histograma.isGrey()) { // No es BN

			  //Creando Curvas R,G,B
			  
			  grey=false;
			  hist_canvas=new HistogramCanvas[3];
			  hist_info=new TitereLabel[3];
			  
			  gb=new GridBagLayout();
			  c=new GridBagConstraints();
			  setLayout(gb);
			  for (i=0; i<3; i++) {
				 hist_canvas[i]=new HistogramCanvas(histograma, i, COLOR[i], this);
				 
				 
				 hist_info[i]=new TitereLabel();
				 hist_info[i].setAlignment(Label.CENTER);
				 // REMAINDER makes each component end its row, so canvases and labels alternate in
				 // one column.
				 c.gridwidth=GridBagConstraints.REMAINDER;
				 c.fill=GridBagConstraints.BOTH;
				 // Canvases get vertical weight 1 and labels 0, so extra height goes to the plots.
				 c.weighty=1.0;
				 gb.setConstraints(hist_canvas[i], c);
				 add(hist_canvas[i]);
				 c.fill=GridBagConstraints.HORIZONTAL;
				 c.weightx=1.0;
				 c.weighty=0.0;
				 gb.setConstraints(hist_info[i], c);
				 add(hist_info[i]);

			  }
			  
		  }else{ //Curva de gris

			  //Creando Curvas Gris.
			  
			  grey=true;
			  hist_canvas=new HistogramCanvas[1];
			  hist_info=new TitereLabel[1];
			  
			  hist_canvas[0]=new HistogramCanvas(histograma, 0, Color.darkGray, this);
			  hist_info[0]=new TitereLabel();
			  hist_info[0].setAlignment(Label.CENTER);
			  setLayout(new BorderLayout());
			  add("Center", hist_canvas[0]);
			  add("South", hist_info[0]);
			  
		  }
	  }else{
	  
	      hist_canvas=null;
		  hist_info=null;
		  grey=true;
	  
	  }
   }
   
   public void markValue(int value) {

      // Example: 0x00FF8040 marks red 255, green 128, blue 64; for grey only bits 16-23 are used.
      hist_canvas[0].markValue((value&0x00ff0000)>>16, Color.black);
      if (!grey) {
         hist_canvas[1].markValue((value&0x0000ff00)>>8, Color.black);
         hist_canvas[2].markValue(value&0x000000ff, Color.black);
      }

   }
   
   public void newFreq(int channel, int index, int value) {
      	// Keeps the channel inside hist_info: grey accepts only 0, colour accepts 0..2.
      	if (grey&&(channel==0) || !grey&&(channel>=0)&&(channel<=2)) {
			hist_info[channel].setText(new StringBuffer("f[").append(index).
									   append("] = ").append(value).toString());
			hist_info[channel].repaint();
        }
   }
   
   public void noFreq(int channel) {
	   if (grey&&(channel==0)||!grey&&(channel>=0)&&(channel<=2)) {
			hist_info[channel].setText("");
			hist_info[channel].repaint();
		}
   }
   
   public void unmarkValue() {
       
       hist_canvas[0].unmarkValue();
		
	   if (!grey) {
			hist_canvas[1].unmarkValue();
			hist_canvas[2].unmarkValue();
			
	   }
	   
   }
}
