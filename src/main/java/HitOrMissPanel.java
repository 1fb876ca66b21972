/*
 * Frame for editing the two hit-or-miss kernels as grids of text fields, the first kernel on the
 * west and the second on the east, with Aceptar and Cancelar buttons below. Fields are filled from
 * the given arrays when their length matches filas*columnas, otherwise from a default pattern
 * split at centro_x and centro_y. Aceptar writes the parsed field values into the HitOrMiss held
 * in paramet.pr2; either button hides and disposes the frame.
 */
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Event;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.TextField;

class HitOrMissPanel extends Frame {
    Parameters paramet;
    boolean visible = true;
    int tamano_hor;
    int tamano_ver;
    int filas;
    int columnas;
    int centro_x, centro_y;
	
    TextField [] values_1;
    TextField [] values_2;
	
    public HitOrMissPanel(Parameters paramet, int filas, int columnas, int centro_x, int centro_y, int [] elementos_1, int [] elementos_2) {
        
		this.paramet = paramet;
        setTitle("Mascara HIT OR MISS");
		
		this.filas = filas;
		this.columnas = columnas;
		this.centro_x = centro_x;
		this.centro_y = centro_y;		
		
		setLayout(new BorderLayout());
		
		Panel kernel_inicial = new Panel();
		add("West", kernel_inicial);
		
		Panel kernel_final = new Panel();
		add("East", kernel_final);
		
		Panel filler = new Panel();
		add("Center", filler);
		
		Panel lower = new Panel();
		add("South", lower);
		
		kernel_final.setLayout(new GridLayout(filas, columnas));
		kernel_inicial.setLayout(new GridLayout(filas, columnas));
		
		values_1 = new TextField [filas*columnas];
		
		values_2 = new TextField [filas*columnas];
		
		for(int i = 0; i < filas; i++) {
			for ( int j = 0; j < columnas; j++) {
				// The given array is used only when non-null and exactly filas*columnas long;
				// otherwise kernel1 gets 1 at or above and left of the centre, which for 3x3 with
				// centre (1,1) is the same top-left 2x2 as the HitOrMiss defaults.
				if (elementos_1 != null && elementos_1.length == (filas * columnas)) 
					kernel_inicial.add(values_1[ (i*columnas)+j] = new TextField(String.valueOf(elementos_1[((i*columnas)+j)])));
				else if (i<= centro_y && j<=centro_x) 
					kernel_inicial.add(values_1[(i*columnas)+j] = new TextField("1"));
				else 
					kernel_inicial.add(values_1[(i*columnas)+j] = new TextField("0"));
			}
		}
		
		for(int i = 0; i < filas; i++) {
			for ( int j = 0; j < columnas; j++) {
				// The kernel2 default is 1 only strictly below and right of the centre.
				if (elementos_2 != null && elementos_2.length == (filas * columnas)) 
					kernel_final.add(values_2[(i*columnas)+j] = new TextField(String.valueOf(elementos_2[((i*columnas)+j)])));
				else if (i> centro_y && j>centro_x) 
					kernel_final.add(values_2[(i*columnas)+j] = new TextField("1"));
				else 
					kernel_final.add(values_2[ (i*columnas)+j] = new TextField("0"));
			}
		}
		
		lower.add(new Button("Aceptar"));
		lower.add(new Button("Cancelar"));
		
		// Zero rows or columns size the window as 3; a 3x3 grid gives 500 by 200 pixels.
		if(filas == 0)
			tamano_ver = 3;
		else
			tamano_ver = filas;
		
		if(columnas == 0)
			tamano_hor = 3;
		else
			tamano_hor = columnas;
		
		resize(150*tamano_hor+50,50*tamano_ver+50);
		show();
		resize(150*tamano_hor+50,50*tamano_ver+50);
	}
	
    public boolean action(Event e, Object arg) {	
		
		if ("Aceptar".equals(arg)) {
			setNewValues();
			visible = false;
			dispose();
			return true;
		} else if ("Cancelar".equals(arg)) {
			visible = false;
			dispose();
			return true;
		}
		
		// Other actions are also reported as handled, with no change.
		return true;

	}
	
    protected void setNewValues() {

        // Nothing is written unless pr2 is a HitOrMiss.
        if (! (paramet.pr2 instanceof HitOrMiss))
		return;

        HitOrMiss la = (HitOrMiss) (paramet.pr2);
		
        // The kernel is replaced by a zeroed array when null or of a different size, so it always
        // matches the grid before filling.
        if (la.hm_kernel1==null) {
			la.hm_kernel1=new int [filas*columnas];
		}
        else if (la.hm_kernel1.length!=(filas*columnas)) {
			la.hm_kernel1=new int [filas*columnas];
        }

		for(int i = 0; i < filas*columnas; i++) {
			// Fields that don't parse as integers are skipped, keeping that entry's previous
			// value, or 0 when the array was just allocated.
			try {
				la.hm_kernel1[i] = Integer.valueOf(values_1[i].getText()).intValue();
			} catch (NumberFormatException e) { };
		}
		
        if (la.hm_kernel2==null) {
			la.hm_kernel2=new int [filas*columnas];
		}
        else if (la.hm_kernel2.length!=(filas*columnas)) {
			la.hm_kernel2=new int [filas*columnas];
		}
		
		for(int i = 0; i < filas*columnas; i++) {
			
			try {
			    la.hm_kernel2[i] = Integer.valueOf(values_2[i].getText()).intValue();
			} catch (NumberFormatException e) { };
		}		

    }
}
