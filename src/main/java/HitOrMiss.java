/*
 * Binary morphology block that runs a hit-or-miss transform on its single input. SimulateSetUp
 * takes a grey copy of the wired input, converting colour when needed, binarises it at threshold
 * 100 and passes it with two kernels, their column and row counts and the origin to
 * realizaHitOrMiss, storing the result in imagenBN. Kernels are row-major int arrays of
 * rows*columns, and readAlgorithmValues and saveAlgorithmValues share one layout: rows, columns,
 * origin x, origin y, then kernel1, then kernel2.
 */
import java.util.Vector;

class HitOrMiss extends MorfoBinaria {

  public HitOrMiss(IPAlgorithm alg, int ax, int ay) {
    super(alg, ax, ay);
  }
	
  public HitOrMiss(Pin[][] grid, int ax, int ay, Titere app) {
    super(app, ax, ay, 8, 6,2,0,4,5,1,1);

    setName("HitOrMiss");

    CreaPinsEntrada(1);
    CreaPinSalida();
    DefineTipoImagen(1);
    ValorInicialParametros();
	
    RegisterPins(grid, ax, ay);
  }

  public IPAlgorithm Copy(int ax, int ay) {
    return new HitOrMiss(this, ax, ay);
  }

  public boolean SimulateSetUp(){
	  
    char[] pixelsGris;

    w = IPin[0].tempWire.ConnComps1.w;
    h = IPin[0].tempWire.ConnComps1.h;

    if(IPin[0].tempWire.ConnComps1.tipoImagen == 0)
		pixelsGris = ConvertBNArray(IPin[0].tempWire.ConnComps1.imagenColor,w,h);
    else
		pixelsGris = CopyBNArray(IPin[0].tempWire.ConnComps1.imagenBN,w,h);
	  
	imagenBN = realizaHitOrMiss(BinarizaBN(pixelsGris,w,h,100), w, h, hm_kernel1, hm_kernel2, hm_n_columnas, hm_n_filas, hm_x_or, hm_y_or);

   return true;

  }
 
  public void ValorInicialParametros(){
	  
	hitOrMissMascara = true;
	
	// Defaults apply only when a kernel is missing; existing kernels and sizes are kept otherwise.
	if (hm_kernel1 == null || hm_kernel2 == null) {
		
		hm_n_filas = 3;
		hm_n_columnas = 3;
		
		hm_x_or = 1;
		hm_y_or = 1;

		if (hm_kernel1 == null) hm_kernel1 = new int [hm_n_columnas * hm_n_filas];
		if (hm_kernel2 == null) hm_kernel2 = new int [hm_n_columnas * hm_n_filas];
		
		// For 3x3, kernel1 becomes 1 1 0 / 1 1 0 / 0 0 0 (rows and columns up to the middle), and
		// kernel2 below becomes 0 0 0 / 0 0 0 / 0 0 1.
		for(int i = 0; i < hm_n_filas; i++) {
			for ( int j = 0; j < hm_n_columnas; j++) {
				if (i<= (hm_n_filas/2) && j<=(hm_n_columnas/2))
					hm_kernel1[(i*hm_n_columnas)+j] = 1;
				else
					hm_kernel1[(i*hm_n_columnas)+j] = 0;
			}
		}
		
		for(int i = 0; i < hm_n_filas; i++) {
			for ( int j = 0; j < hm_n_columnas; j++) {
				if (i>(hm_n_filas/2) && j>(hm_n_columnas/2))
					hm_kernel2[(i*hm_n_columnas)+j] = 1;
				else
					hm_kernel2[(i*hm_n_columnas)+j] = 0;
			}
		}
		
		
	}
	
  }

  public void readAlgorithmValues(Vector param) {	
	  
	int prev_hm_n_filas = hm_n_filas;
	int prev_hm_n_columnas = hm_n_columnas;
		
	// Any non-empty list is read as rows, columns, origin x and origin y, so it needs at least
	// four entries.
	if(param.size() != 0) {
			hm_n_filas = (((Double)param.elementAt(0)).intValue());
			hm_n_columnas = (((Double)param.elementAt(1)).intValue());
			hm_x_or = (((Double)param.elementAt(2)).intValue());
			hm_y_or = (((Double)param.elementAt(3)).intValue());
	}
	
	
	// Kernels are reallocated as zeros only when the size changed; otherwise old entries stay
	// unless a full list follows.
	if (prev_hm_n_filas != hm_n_filas || prev_hm_n_columnas != hm_n_columnas) {
		hm_kernel1 = new int [hm_n_columnas * hm_n_filas];
		hm_kernel2 = new int [hm_n_columnas * hm_n_filas];
	}				
	
	// A full list has 4 + 2*rows*columns entries, 22 for 3x3, with kernel2 starting at offset
	// 4+rows*columns (13 for 3x3).
	if(param.size() == (4+ (2*(hm_n_filas * hm_n_columnas)))){
		
		for(int i = 0; i < hm_n_filas; i++) {
			for ( int j = 0; j < hm_n_columnas; j++) {
				hm_kernel1[(i*hm_n_columnas)+j] = (((Double)param.elementAt(4+((i*hm_n_columnas)+j))).intValue());	 
			}
		}
		
		for(int i = 0; i < hm_n_filas; i++) {
			for ( int j = 0; j < hm_n_columnas; j++) {
				hm_kernel2[(i*hm_n_columnas)+j] = (((Double)param.elementAt(4+(hm_n_filas*hm_n_columnas)+((i*hm_n_columnas)+j))).intValue());	 
			}
		}
		
		
	}
	
  }

  public String saveAlgorithmValues() {
    StringBuffer buf=new StringBuffer();
    // With the 3x3 defaults this writes " param 3 3 1 1 1 1 0 1 1 0 0 0 0 0 0 0 0 0 0 0 0 1" and a
    // newline.
    buf.append(new StringBuffer(" param ").append(hm_n_filas).append(" ").
								append(hm_n_columnas).append(" ").
				                append(hm_x_or).append(" ").
				                append(hm_y_or).toString());
    for (int i = 0; i < hm_n_filas; i++) {
		for( int j = 0; j < hm_n_columnas; j++){
			buf.append(new StringBuffer(" ").append(hm_kernel1[(i*hm_n_columnas)+j]).toString());
		}
    }
    for (int i = 0; i < hm_n_filas; i++) {
		for( int j = 0; j < hm_n_columnas; j++){
			buf.append(new StringBuffer(" ").append(hm_kernel2[(i*hm_n_columnas)+j]).toString());
		}
    }
    buf.append("\n");
    return buf.toString();
  }
}
