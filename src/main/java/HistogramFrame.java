/*
 * Top-level window that holds a HistogramPanel above a centred sample label, sized 275x200 for
 * grey (tipo 1) or 275x450 for the three-channel view. Closing it clears the algorithm's
 * ParameterWindow flag, repaints the schematic panel and disposes the frame.
 */
import java.awt.BorderLayout;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Label;

class HistogramFrame extends Frame {
   boolean visible = true;
   IPAlgorithm algorithm;
   Histograma histogram;
   int tipo;
   HistogramPanel histogram_panel;
   Label sample_info;
   
   public HistogramFrame(Histograma histogram, int tipo, IPAlgorithm algorithm) {
      super("HISTOGRAMA");
      this.histogram = histogram;
      this.algorithm = algorithm;
      this.tipo = tipo;
      sample_info=new Label();
      // Alignment 1 is Label.CENTER.
      sample_info.setAlignment(1);
      histogram_panel=new HistogramPanel(histogram);
      setLayout(new BorderLayout());
      add("Center", histogram_panel);
      add("South", sample_info);
	if(tipo == 1){
		resize(275, 200);
		show();
		resize(275, 200);					
	}else{
	
		resize(275, 450);
		show();
		resize(275, 450);

	}
      algorithm.applet.ventanaResultadosVisible();
		
		
   }
   
   public boolean handleEvent(Event event) {
      if (event.id==Event.WINDOW_DESTROY) {
         visible = false;
         algorithm.ParameterWindow = false;
	 algorithm.applet.MySchematicPanel.repaint();
	 this.dispose();
      }
      return super.handleEvent(event);
   }
}
