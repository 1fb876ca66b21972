/*
 * A component output pin that keeps every Conexion attached to it in a Vector, which getWire
 * creates on first use and then appends to.
 */
import java.awt.Graphics;
import java.util.Vector;

class OutputPin extends ComponentPin {
  // conexiones que salen de este pin
  Vector tempWire = null;
  //-----------------------------------------------------
  public OutputPin (int p_Xpos, int p_Ypos, int p_Left, int p_Right){
    super (p_Xpos, p_Ypos, p_Left, p_Right);
  }
  //-----------------------------------------------------
  public OutputPin (OutputPin p_outPin){
    super (p_outPin);
  }
  //-----------------------------------------------------
  public void draw (Graphics p_graf, int p_posx, int p_posy, int p_gridSize){
    super.draw(p_graf, p_posx, p_posy, p_gridSize);
  }
  //-----------------------------------------------------
  public void getWire (Conexion p_wire){
    // tempWire stays null until the first connection, so any code reading it must handle null; the
    // same wire added twice is stored twice.
    if (tempWire == null){
      tempWire = new Vector();
    }
    tempWire.addElement(p_wire);
  }
  //-----------------------------------------------------
}
