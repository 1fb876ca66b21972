/*
 * Provides an AWT text window that the applet uses as a console, appending text at a tracked
 * offset. Closing the window only hides it and reports the change back to the applet's control
 * panel and visibility flag.
 */
import java.awt.Color;
import java.awt.Event;
import java.awt.Font;
import java.awt.Frame;
import java.awt.TextArea;

class Consola extends	Frame {

	Titere applet;
	/**
	 * Insertion offset, advanced only by the text added through print and println.
	 */
	int posicionFinal=0;
	private TextArea areaTexto=null;
	
	public Consola(Titere titere) {
		super("Titere: Consola");
		applet=titere;
		setFont(new Font("Courier",Font.PLAIN,12));
		setBackground(Color.white);
		setForeground(Color.black);

		areaTexto=new TextArea("",80,250);
		areaTexto.setEditable(true); 
		posicionFinal=0;
		add("Center",areaTexto);
		resize(300,300);
		pack();
		resize(300,300);	
	}
	
public boolean handleEvent(Event evt) {
    if (evt.id == Event.WINDOW_DESTROY) {
    	// The window is hidden rather than disposed, and the Consola button and consolaVisible are
    	// updated to match.
    	hide();
    	applet.MyControlPanel.UnselectButton("Consola");
        applet.consolaVisible=false;
	   	return true;
    } else {
    	return super.handleEvent(evt);
    }
}

  public void print(String s) {
      areaTexto.insertText(s,posicionFinal);
      posicionFinal=posicionFinal+s.length();
  }

  public void println(String s) {
      areaTexto.insertText((s+"\n"),posicionFinal);
      posicionFinal=posicionFinal+s.length()+1;
   }

   /**
    * Hides the window only if the applet believes it is visible; it does not change consolaVisible
    * itself.
    */
   public boolean seHaceInvisible() {
    	if(applet.consolaVisible){
   			hide();
   			return true;
   		} 
   	return false;
   }

  public boolean seHaceVisible() {
    	if(!applet.consolaVisible){
   			show();
   			return true;
   		} 
   		return false;
   }

}
