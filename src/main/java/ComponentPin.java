import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;

class ComponentPin
{
	protected Point PinPos;
	protected Dimension PinDim;
	static final Color PinColor= Color.yellow;
	public boolean connected=false;
	
	public ComponentPin(int x, int y, int w, int h)
	{						
		PinPos=new Point (x,y);
		PinDim=new Dimension(w,h);		
		connected=false;		
	}
	
	/**
	 * Builds new Point and Dimension objects, so moving the copy does not move the original. The
	 * copy starts unconnected; a paste connects it to the wires pasted with it.
	 */
	public ComponentPin(ComponentPin p)
	{				
		PinPos=new Point (p.PinPos.x, p.PinPos.y);		
		PinDim=new Dimension(p.PinDim.width, p.PinDim.height);	
		connected=false;
	}	
		
	/**
	 * The offset is added before scaling, so the whole position is multiplied by zoom.
	 */
	public void draw(Graphics g, int Cx, int Cy, int zoom)
   	{  
   		g.setColor(PinColor); 	
   		g.drawLine((Cx+PinPos.x)*zoom,(Cy+PinPos.y)*zoom,(Cx+PinPos.x+PinDim.width)*zoom,(Cy+PinPos.y+PinDim.height)*zoom);   		
   	}	
   	
   	
	
	
}
