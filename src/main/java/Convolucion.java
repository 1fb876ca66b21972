/*
 * Convolves a grayscale image with a kernel that has its own size, origin, gain and offset.
 * SimulateSetUp pulls the image from the source component of the wire on input pin 0, converting
 * colour to grayscale first. If no kernel exists yet, parameters default to a 3x3 kernel that
 * passes the image through unchanged. readAlgorithmValues and saveAlgorithmValues use the same
 * order: the six header values, then the kernel row by row.
 */
import java.util.Vector;

class Convolucion extends IPAlgorithm {

public Convolucion(IPAlgorithm Componente,int posx,int posy) {		
	super(Componente,posx,posy);
}

public Convolucion(Pin[][] grid,int posx,int posy,Titere applet) {
	super(applet,posx,posy,8,6,2,0,4,5,1,1);
	this.setName("Convolucion"); CreaPinsEntrada(1); CreaPinSalida();
	DefineTipoImagen(1); ValorInicialParametros();
	RegisterPins(grid,posx,posy);
}
    
public IPAlgorithm Copy(int posx,int posy) {return new Convolucion(this,posx,posy);}

public boolean SimulateSetUp() {
	w=IPin[0].tempWire.ConnComps1.w; h=IPin[0].tempWire.ConnComps1.h;
	char[] entrada;
	if(IPin[0].tempWire.ConnComps1.tipoImagen==0) entrada=ConvertBNArray(IPin[0].tempWire.ConnComps1.imagenColor,w,h);
	else entrada=CopyBNArray(IPin[0].tempWire.ConnComps1.imagenBN,w,h);
	imagenBN=ConvolveBNArray(entrada,w,h,kernel,n_columnas,n_filas,x_or,y_or,gain,offset);
	return true;
}

/**
 * Only the first call builds the kernel; an existing kernel is kept.
 */
public void ValorInicialParametros() {
	mascara=true;tipoImagen=1;
    if(kernel==null) {
		n_filas=3; n_columnas=3; x_or=1; y_or=1; offset=0.0; gain=1.0;
		kernel=new double[n_filas*n_columnas];
		for(int i=0;i<n_filas;i++) for(int j=0;j<n_columnas;j++) if(i==n_filas/2 && j==n_columnas/2) kernel[i*n_columnas+j]=1;
			else kernel[i*n_columnas+j]=0;
    }
}

/**
 * Every element must be a Double, or the casts throw. The kernel is replaced only when exactly
 * rows*cols+6 values arrive; for a 3x3 kernel that means 15.
 */
public void readAlgorithmValues(Vector Params) {if(Params.size()!=0) {
    
    n_filas=( ((Double)(Params.elementAt(0))).intValue() );
	n_columnas=( ((Double)(Params.elementAt(1))).intValue() );
	x_or=( ((Double)(Params.elementAt(2))).intValue() );
	y_or=( ((Double)(Params.elementAt(3))).intValue() );
	offset=(Double)(Params.elementAt(4));
	gain=(Double)(Params.elementAt(5));
    }
    if(Params.size()==n_filas*n_columnas+6) {
		// La mascara leida puede tener otro tamano que la actual
		if(kernel==null || kernel.length!=n_filas*n_columnas) kernel=new double[n_filas*n_columnas];
		for(int i=0;i< n_filas; i++)
			for(int j=0;j<n_columnas;j++)
				kernel[i*n_columnas+j]=(Double)(Params.elementAt(6+i*n_columnas+j));
	}
}

/**
 * Writes one line in the order that readAlgorithmValues reads.
 */
public String saveAlgorithmValues() {
	StringBuffer saveStringBuffer= new StringBuffer();
	
	saveStringBuffer.append(new StringBuffer(" param ").append(n_filas).append(" ").append(n_columnas).
			append(" ").append(x_or).append(" ").append(y_or).append(" ").append(offset).
			append(" ").append(gain).toString());
	
	for(int i=0;i<n_filas;i++)
		for(int j=0;j<n_columnas;j++)
			saveStringBuffer.append(new StringBuffer(" ").append(kernel[i*n_columnas+j]).toString());
	
	saveStringBuffer.append ("\n");
	
	return saveStringBuffer.toString();
}

}
