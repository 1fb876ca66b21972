/*
 * Opens a window for editing a convolution mask of filas by columnas numbers, shown as a grid of
 * text fields filled in row-major order from valoresIniciales. Pressing Aceptar parses every field
 * into paramet.pr2.kernel and closes the window; Cancelar closes it without touching the kernel.
 * Both set visible to false.
 */
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Event;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.TextField;

class KernelPanel extends Frame {
  Parameters paramet;
  boolean visible = true;
  int tamano_hor, tamano_ver; // Tamano del frame en celdas
  int filas;
  int columnas;
  int centro_x;
  int centro_y;
  
  TextField [] values;
	
  public KernelPanel(Parameters paramet,
  				   int filas, int columnas, int centro_x, int centro_y,
  				   double [] valoresIniciales) {
    
    this.paramet = paramet;
    setTitle("Mascara de convoluci\u00f3n");
    this.filas=filas;    
    this.columnas=columnas;
    this.centro_x=centro_x;
    this.centro_y=centro_y;
    
    setLayout(new BorderLayout());
    Panel topPanel = new Panel();
    add("North", topPanel);
    Panel cmdPanel = new Panel();
    add("South", cmdPanel);
    topPanel.setLayout(new GridLayout(filas, columnas));
    
    values = new TextField[filas*columnas];
    
    int i, j;
    for (i = 0; i < filas; i++) {
	    for (j = 0; j < columnas; j++) {
	      // Cell (i, j) is kept at i*columnas+j, the same order setNewValues writes into the
	      // kernel; valoresIniciales needs at least filas*columnas entries.
	      topPanel.add(values[i*columnas+j] = 
	            new TextField(String.valueOf(valoresIniciales[i*columnas+j])));
	    }
    }

    cmdPanel.add(new Button("Aceptar"));
    cmdPanel.add(new Button("Cancelar"));

    // An empty dimension is sized as if it had three cells; for 3 rows and 3 columns the window is
    // 500 by 200.
    if(filas==0)
      tamano_ver=3;
    else
      tamano_ver = filas;
    
    if(columnas==0)
      tamano_hor=3;
    else
      tamano_hor = columnas;
    
    
    resize(150*tamano_hor+50,50*tamano_ver+50);
    show();
    resize(150*tamano_hor+50,50*tamano_ver+50);
    
    this.setResizable(false);
    
  }

  public boolean action(Event evt, Object arg) {
    if ("Aceptar".equals(arg)) {
      setNewValues();
      visible = false;
      dispose();
      return true;
    }
    else if ("Cancelar".equals(arg)) {
      visible = false;
      dispose();
      return true;
    }
    
    return true;
  }

  protected void setNewValues() {
    // The kernel array is reused when its length already matches, so a field that fails to parse
    // keeps the old value there; in a fresh array it stays 0.0.
    if (paramet.pr2.kernel == null) {
      paramet.pr2.kernel = new double[filas*columnas];
    }
    else if (paramet.pr2.kernel.length != filas*columnas) {
      double[] k = new double[filas*columnas];
      paramet.pr2.kernel = k;
    }
    for (int i = 0; i < filas*columnas; i++) {
		try {
		  paramet.pr2.kernel[i] =
		    (Double.valueOf(values[i].getText())).doubleValue();
		} catch (NumberFormatException e) {
		  System.out.println("Error numerico en los valores de la mascara");
		}
    }
  }

}
