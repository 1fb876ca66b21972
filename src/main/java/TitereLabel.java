/*
 * A Label whose update calls paint directly, skipping the background clear that AWT's default
 * update performs.
 */
import java.awt.Graphics;
import java.awt.Label;

class TitereLabel extends Label
{
public TitereLabel()
    { super();
    }
public TitereLabel(String Texto)
    { super(Texto);
    }
public TitereLabel(String label,int alineacion)
    { super(label,alineacion);
    }

 public void update(Graphics graphicsObject)
   { paint(graphicsObject);
   }

}
