/*
 * Models a wire on the pin grid that joins the point (x1,y1) to the point (x2,y2) and registers
 * itself in the Pin at each end. Mouse clicks and selection boxes set a bit mask that
 * AdjustPosition and draw read to move or mark one end or both. CheckIPPresence accepts the wire
 * only when its first end touches a component's output pin and its second end touches another
 * component's input pin. It then records both components and hooks itself into their pins, so
 * image components can fetch their source image through it.
 */
import java.awt.Color;
import java.awt.Graphics;

class Conexion extends IPAlgorithm {
	
// De 1 a 249 en X y de 1 a 219 en Y
	protected int x1,y1,x2,y2;
    /**
     * Bit mask of the ends being moved or marked: bit 1 is (x1,y1) and bit 2 is (x2,y2), so 3
     * means the whole wire.
     */
    protected int ChangingWire=0;
	
    /**
     * Source component at the first end and target component at the second end; they are set only
     * when CheckIPPresence succeeds.
     */
    IPAlgorithm ConnComps1=null,ConnComps2=null;
    public Color ComponentColor=Color.red;

	public static final int INPUT=0, OUTPUT=1;
	
	/**
	 * Copies no coordinates; Copy fills them in afterwards.
	 */
	public Conexion(IPAlgorithm Componente,int posx, int posy) {     // Constructor vacio
		ComponentName = "Conexion";
	}
	
	/**
	 * Only the first end is known when the wire is clicked; Set2ndCoord supplies the second end,
	 * and no pins are registered yet.
	 */
	public Conexion(Pin[][] grid,int posx1, int posy1) {     // Al clicarlo
		ComponentName = "Conexion";
        x1=posx1; y1=posy1; 
	}
	
	public Conexion(Pin[][] grid,int posx1, int posy1, int pos2x, int pos2y) {    // Al cargarlo
		ComponentName = "Conexion";
        x1=posx1; y1=posy1; x2=pos2x; y2=pos2y;
        PlacePinsHere(grid);
	}

/**
 * Moves only the ends flagged in ChangingWire and refuses a zero-length result. For example, with
 * the wire (10,10)-(12,10), ChangingWire=2 and a shift of (-2,0), the second end lands on (10,10),
 * so it returns false and the wire is unchanged.
 */
public boolean AdjustPosition(Pin[][] grid, int MouseXDiff,int MouseYDiff) {
	int px1=x1, py1=y1, px2=x2, py2=y2;
	if((ChangingWire&1)==1) { px1+=MouseXDiff; py1+=MouseYDiff; }
	if((ChangingWire&2)==2) { px2+=MouseXDiff; py2+=MouseYDiff; }
	if(px1==px2 && py1==py2) { return false;} else { x1=px1;y1=py1;x2=px2;y2=py2;return true;}
}
/**
 * The end is moved only if the old point matches it and the side matches: INPUT for the first end,
 * OUTPUT for the second. Its grid registration moves with it.
 */
public void ChangeOnePoint(Pin[][] grid,int oldX, int oldY, int newX, int newY, int InOut) {
	if((oldX==x1 && oldY==y1) && InOut==INPUT) {
		x1=newX; y1=newY;
		RemovePin(grid[oldX][oldY]); RegisterPin(grid[newX][newY]);
	} else if((oldX==x2 && oldY==y2) && InOut==OUTPUT) {
		x2=newX; y2=newY;
		RemovePin(grid[oldX][oldY]); RegisterPin(grid[newX][newY]);
	}
}

/**
 * Returns true when the wire cannot link two components. That happens when either end pin is
 * empty, a non-wire component rejects the pin, any Conexion sits at the second pin, no source was
 * found, or both ends touch the same component. Returns false after linking.
 */
public boolean CheckIPPresence(Pin[][] grid) {
	
	IPAlgorithm Comp1=null,Comp2=null; int Size;
	//Comprobamos si el pin de entrada tiene componentes conectados.
	if((Size=grid[x1][y1].GetSize())==0) return true;
		
	for(int i=0;i<Size;i++) {
		if(!(grid[x1][y1].Components.elementAt(i) instanceof Conexion)) {
				Comp1=(IPAlgorithm)grid[x1][y1].Components.elementAt(i);
				if(!Comp1.CheckOutputPin(x1,y1)) return true;
				//Ya tenemos el component 1
			}
	}
		
		//Comprobamos si el pin de salida tiene un algoritmo conectado
		if((Size=grid[x2][y2].GetSize())==0) return true;
		int Conex=0;
		
		for(int i=0;i<Size;i++) {
			if(!(grid[x2][y2].Components.elementAt(i) instanceof Conexion)) {
				Comp2=(IPAlgorithm)grid[x2][y2].Components.elementAt(i);
				if(!Comp2.CheckInputPin(x2,y2)) return true;
				//Ya tenemos el component 2
			} else Conex++;
		}
			

			if(Conex!=0) return true;	//Se estan conectando 2 wires.
			
			if(Comp1==null || Comp1==Comp2) return true;
			
			//Cuando las dos salidas esten bien conectadas las copiamos para mas tarde.
			ConnComps1=Comp1; ConnComps2=Comp2;
			
			
			// Pins are validated first and then given this wire, which is what later components
			// use to reach ConnComps1.
			Comp1.ValidateOutputPin(x1,y1);
			Comp2.ValidateInputPin(x2,y2);
			Comp2.setWireToInputPin(x2,y2,this);
			Comp1.setWireToOutputPin(x1,y1,this);
			
			
			if(ConnComps1.ImageProcessed) ComponentColor=Color.green;
			
		return false;
}


////Este codigo es una version del Algoritmo de Bresenham.
	
public boolean CheckIfComponentClicked(int mousex,int mousey) {
	// A hit on an end selects that end alone; a hit on the interior selects both ends, so the
	// whole wire is dragged.
	if(mousex==x1 && mousey==y1) {ChangingWire=1;return true;}
	if(mousex==x2 && mousey==y2) {ChangingWire=2;return true;}
	if(CheckIfPointInWire(x1,y1,x2,y2,mousex,mousey)) {ChangingWire=3;return true;}
	return false;
}

public boolean CheckIfComponentInSelectBox(int posx1,int posy1, int posx2, int posy2) {
	// Bit 1 is kept when only the first end is inside the box, but Selected becomes true only when
	// both ends are inside.
	Selected=false;ChangingWire=0;
	if(posx1<=x1 && x1<=posx2 && posy1<=y1 && y1<=posy2) { ChangingWire|=1;
		if(posx1<=x2 && x2<=posx2 && posy1<=y2 && y2<=posy2) { ChangingWire|=2; Selected=true;}
	}
	return Selected;
}

/**
 * Walks the pixels of the segment, stepping pdx times along the longer axis. For (0,0)-(4,2) it
 * visits (0,0), (1,1), (2,1) and (3,2); the last point is never tested here, but
 * CheckIfComponentClicked handles it. With integers, the test abs<1 means an exact match.
 */
public boolean CheckIfPointInWire(int xx1,int yy1,int xx2,int yy2, int mousex,int mousey) {
	
		int x=xx1,y=yy1;
		int dx = xx2 - xx1;
		int dy = yy2 - yy1;
		int incx1=sgn(dx);
		int incy1=sgn(dy);
		int incx2=sgn(dx);
		int incy2=0;
		int pdx, pdy, err;
		int i;
		
		pdx=Math.abs(dx); pdy=Math.abs(dy);
		// For steep or diagonal segments the axes swap roles, so a minor step moves only y.
		if(pdx<=pdy) {
			incx2=0; incy2=sgn(dy);
			pdx=Math.abs(dy); pdy=Math.abs(dx);
		}
		err=pdx/2;
		
		for(i=0;i<pdx;i++) {
			if((Math.abs(mousex-x)<1) && (Math.abs(mousey-y)<1)) return true;
			err+=pdy;
			if(err>=pdx) {
				err-=pdx;
				x+=incx1;
				y+=incy1;
			} else {
				x+=incx2;
				y+=incy2;
			}
		}
		return false;
}
public int sgn(int arg) { int result; 
	if(arg>0) result=1; else if(arg<0) result = -1; else result=0;
	return result;
}


	
	public void CheckPosition() {
		if(x1<1) x1=1;
		if(x1>=250) x1=249;
		if(y1<1) y1=1;
		if(y1>=220) y1=219;
        if(x2<1) x2=1;
		if(x2>=250) x2=249;
		if(y2<1) y2=1;
		if(y2>=220) y2=219;
		
	}
	
	public boolean CompruebaDistanciaCero() {
		if(x1==x2 && y1==y2) return true;
		return false;
	}
	
	/**
	 * The copy's coordinates are stored relative to (posx,posy).
	 */
	public IPAlgorithm Copy(int posx, int posy) {
		Conexion copia=new Conexion(this,posx,posy);
		copia.x1=x1-posx; copia.y1=y1-posy;
		copia.x2=x2-posx; copia.y2=y2-posy;
		CheckPosition();
		return copia;
	}
	
	/**
	 * The offsets are passed as zero because the ends are already absolute grid indices.
	 */
	public void PlacePinsHere(Pin[][] grid) {
		if(grid==null) return;
		RegisterPins(grid,0,0);
	}
	
	public void RegisterPins(Pin[][] grid,int posx,int posy) {
		if(grid==null) return;
		RegisterPin(grid[x1][y1]);
	    RegisterPin(grid[x2][y2]);
		
	}
	
	public void RemovePinsGrid(Pin[][] grid) {
		RemovePin(grid[x1][y1]);
		RemovePin(grid[x2][y2]);
	}
	
	public void Set2ndCoord(Pin[][] grid,int pos2x, int pos2y) {
		x2=pos2x; y2=pos2y;
	}
	
	public boolean SimulateSetUp() {
	
		return true;
	}
    
    public void VisualizaCoordenadas() {
    	
    	
    }
    
    
    /**
     * Writes a text block: a header line, the pos and pos2 lines, and an end line.
     */
    public String Save() {
       	StringBuffer saveStringBuffer= new StringBuffer();
    	
    	saveStringBuffer.append( "describe component Conexion\n" );
    	
    	saveStringBuffer.append(new StringBuffer(" pos ").append(x1).append(" ").append(y1).append("\n").toString());
    	
    	saveStringBuffer.append(new StringBuffer(" pos2 ").append(x2).append(" ").append(y2).append("\n").toString());
    	
    	
    	saveStringBuffer.append ("end describe\n");
    	
    	return saveStringBuffer.toString();
    }
	
/**
 * The parameters x1 and y1 are the view origin and shadow the fields. A marker square of size
 * scale/2 is centred on each flagged end; with scale 4 and an end at 10, it spans 39 to 41.
 */
public void draw(Graphics g,int x1,int y1,int EscalaPantalla) {
	if(Selected) {
		g.setColor(Color.white);
		if((ChangingWire&1)==1) g.drawRect((int)((this.x1-x1-0.25)*EscalaPantalla),(int)((this.y1-y1-0.25)*EscalaPantalla),(int)(EscalaPantalla/2),(int)(EscalaPantalla/2));
		if((ChangingWire&2)==2) g.drawRect((int)((this.x2-x1-0.25)*EscalaPantalla),(int)((this.y2-y1-0.25)*EscalaPantalla),(int)(EscalaPantalla/2),(int)(EscalaPantalla/2));
	}
	g.setColor(ComponentColor);g.drawLine((this.x1-x1)*EscalaPantalla,(this.y1-y1)*EscalaPantalla,(this.x2-x1)*EscalaPantalla,(this.y2-y1)*EscalaPantalla);
}
}
