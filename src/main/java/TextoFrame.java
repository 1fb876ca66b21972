/*
 * A read-only results window for an IPAlgorithm. It shows the given text, tells the algorithm's
 * applet when it opens, and on close clears the algorithm's ParameterWindow flag, repaints the
 * schematic panel and disposes itself.
 */
import java.awt.Color;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.TextArea;

class TextoFrame extends Frame
{
  protected Font        TextoFrameFont;
  protected FontMetrics TextoFrameFontMetrics;
  boolean visible=true;
  TextArea infoTextArea;
  IPAlgorithm algoritmo;

  public TextoFrame(IPAlgorithm algoritmo,String Texto,String Algo)
    { super("Resultados "+Algo);
      this.algoritmo = algoritmo;
      TextoFrameFont = new Font("TimesRoman", Font.PLAIN, 14);
      TextoFrameFontMetrics = getFontMetrics(TextoFrameFont);
      setFont(TextoFrameFont);
      setBackground(Color.white);
      setForeground(Color.black);

      add("North",infoTextArea=new TextArea(Texto,15,40));
      infoTextArea.setEditable(false);
      // A fixed 400x350 window at (200,100) that cannot be resized.
      reshape(200,100,400,350);
      setResizable(false);
      show();
      this.algoritmo.applet.ventanaResultadosVisible();
    }

 public boolean handleEvent(Event evt)
   { if(evt.id==Event.WINDOW_DESTROY)
       { visible=false;
         algoritmo.ParameterWindow=false;
         algoritmo.applet.MySchematicPanel.repaint();
         dispose();
         return true;
       }
    return super.handleEvent(evt);
   }

 public void paint(Graphics g)
   {  }

 /**
  * Refreshes the text from the algorithm's current cadenaTexto; the overload below shows
  * caller-supplied text instead.
  */
 public void textoFrameActualizar()
   { infoTextArea.setText(algoritmo.cadenaTexto);
   }

  public void textoFrameActualizar(String texto)
    { infoTextArea.setText(texto);
    }

}
