/*
 * Builds a 256 by 256 grey-level scatter diagram from two colour channels of the first input
 * image, optionally counting only pixels where the second input is bright. SimulateSetUp reads
 * both inputs, counts pairs of channel values into a table, then rescales the counts to 0..255
 * into imagenBN and resets w and h to the diagram size. ValorInicialParametros defines the three
 * choice menus and the scale value that SimulateSetUp reads. readAlgorithmValues and
 * saveAlgorithmValues load and store those four values in the same order.
 */
import java.util.Vector;

class ColorScattergram extends IPAlgorithm {
	public ColorScattergram (IPAlgorithm AlgorithmOriginal, int px, int py) {
		super(AlgorithmOriginal,px,py);
	}

	// Constructor que crea los pines y los registra en la matriz
	public ColorScattergram (Pin grid[][],int x,int y, Titere t) {
		super(t,x,y,8,6,2,0,4,5,2,1);
		setName("ColorScattergram");
		CreaPinsEntrada(2);
		CreaPinSalida();	
		DefineTipoImagen(1);
		ValorInicialParametros();		
		RegisterPins(grid,x,y);
	}

	// Copia del algoritmo en la posicion indicada
	public IPAlgorithm Copy(int px, int py) {
		return (new ColorScattergram(this,px,py));
	}

	public boolean SimulateSetUp() {
	
		int i,j,k,pos;
		char aux1[],aux2[];
		Object Vaux1,Vaux2;
		int ancho_scat=256;
		int alto_scat=256;
		
		Vaux1 = null;
		Vaux2 = null;
						
		//apuntamos a las componentes conexas de entrada
		w=IPin[0].tempWire.ConnComps1.w;
		h=IPin[0].tempWire.ConnComps1.h;
		imagenBN=new char[ancho_scat*alto_scat];

		int	scat[] = new int[ancho_scat*alto_scat];
	
		// Both inputs become arrays of three chars per pixel, so the indexing below (3*i*w+3*j
		// plus a channel offset) works the same for colour and grey sources.
		if (IPin[0].tempWire.ConnComps1.tipoImagen==0) {
			Vaux1=(Object)CopyColorArray(IPin[0].tempWire.ConnComps1.imagenColor,w,h);
		}
		else {
			Vaux1=(Object)CopyBNtoColorArray(IPin[0].tempWire.ConnComps1.imagenBN,w,h);
		}
		aux1=(char [])Vaux1;
	
		// The mask must match the first image pixel for pixel. On a size mismatch it returns false
		// before filling, leaving imagenBN as the freshly allocated all-zero array.
		if ((IPin[1].tempWire.ConnComps1.w!=w)||(IPin[1].tempWire.ConnComps1.h!=h)) {
			return false;
		}
		else {
			
			if (IPin[1].tempWire.ConnComps1.tipoImagen==0) {
				Vaux2=(Object)CopyColorArray(IPin[1].tempWire.ConnComps1.imagenColor,w,h);
			}
			else {
				Vaux2=(Object)CopyBNtoColorArray(IPin[1].tempWire.ConnComps1.imagenBN,w,h);
			}
			aux2=(char [])Vaux2;

			int punto = int_param[0];
			int seleccionColores = choice_activo[0];
			int referencia = choice_activo[1];
			int escala = choice_activo[2];
		
		
			// inicializo scat
			for (i=0;i<alto_scat;i++){
				for (j=0;j<ancho_scat;j++){
					pos=i*ancho_scat+j;
					scat[pos] = 0;		
				}
			}
				
			// relleno diagrama de dispersion
			
			for (i=0;i<h;i++){
				for (j=0;j<w;j++){
					
					// With referencia 1 a pixel counts only if the mask's first channel exceeds
					// 128. The row is the first selected channel and the column the second: with
					// channels 1 and 3 and values 10 and 200, scat[10*256+200] is incremented.
					// Channel values must stay below 256 or the index leaves the array.
					if ((referencia==0)||(aux2[3*i*w+3*j]>128)) {
						if (seleccionColores==0) {
							scat[(aux1[3*i*w+3*j]*256)+(aux1[3*i*w+3*j+1])]++;
						}
						if (seleccionColores==1) {
							scat[(aux1[3*i*w+3*j]*256)+(aux1[3*i*w+3*j+2])]++;
						}
						if (seleccionColores==2) {
							scat[(aux1[3*i*w+3*j+1]*256)+(aux1[3*i*w+3*j+2])]++;
						}
					}
				}
			}
				
			
			// w and h change only after the fill loop, which still needs the input size. From here
			// on they describe the 256x256 output.
			w=ancho_scat;
			h=alto_scat;
			
			int max=0;
			for (i=0;i<alto_scat;i++){
				for (j=0;j<ancho_scat;j++){
					pos=i*ancho_scat+j;
					if (scat[pos]>max) {
						max = scat[pos];
					}		
				}
			}
			
			// Manual scaling replaces the observed maximum with int_param[0], so counts above it
			// saturate. The floor of 1 avoids dividing by zero when nothing was counted or the
			// manual value is 0 or negative.
			if (escala==1){
				max=punto;
			}
			
			if (max<1) {
				max=1;
			}
			
			// Ahora convierto scat en niveles de gris
			for (i=0;i<alto_scat;i++){
				for (j=0;j<ancho_scat;j++){
					pos=i*ancho_scat+j;
					// With max 1000, a cell with 500 hits gives 255*500/1000 = 127 in integer
					// division. A cell with 3000 hits gives 765, which is clipped to 255.
					k = 255*scat[pos]/max;
					if (k>255){
						k=255;
					}
					imagenBN[pos] = (char)k;
				}
			}
			return (true);
		}
	}

	public void ValorInicialParametros() {
		int i;
		
		// There are three menus with 3, 2 and 2 entries, and choice_id lists their labels back to
		// back. choice_activo holds the selected index within each menu, all starting at 0:
		// channels 1-2, no reference, automatic scaling.
		choice_param=3;
		choice_elem=3+2+2;
		
		choice_elem_cada_menu=new int[choice_param];
		choice_elem_cada_menu[0]=3;
		choice_elem_cada_menu[1]=2;
		choice_elem_cada_menu[2]=2;
		
		choice_id=new String[choice_elem];
		choice_id[0]="Canal_1_2";
		choice_id[1]="Canal_1_3";
		choice_id[2]="Canal_2_3";
		
		choice_id[3]="Sin referencia";
		choice_id[4]="Con referencia";
		
		choice_id[5]="Escalado Automatico";
		choice_id[6]="Escalado Manual";
		
		choice_activo=new int[choice_param];

		for(i=0;i<choice_param;i++){
			choice_activo[i]=0;
		}
		
		int_param=new int[1];
		int_param[0]=1000;
	
		int_id=new String[1];
		int_id[0]="Escalado: Puntos equivalentes a 255 de representacion";	
	
	}

	public void readAlgorithmValues(Vector parameters) {
		// Values arrive as Doubles and are truncated to int. A vector whose size is not exactly 4
		// is ignored and the current values are kept.
		if (parameters.size()==4) {
			choice_activo[0]=((Double)parameters.elementAt(0)).intValue();
			choice_activo[1]=((Double)parameters.elementAt(1)).intValue();	
			choice_activo[2]=((Double)parameters.elementAt(2)).intValue();	
			int_param[0]=((Double)parameters.elementAt(3)).intValue();
		}
	}

	// Guarda los valores de los parametros
	public String saveAlgorithmValues() { 
		// Produces " param c0 c1 c2 n" plus a newline, for example " param 1 0 1 1000".
		StringBuffer linea=new StringBuffer(" param ");
 		linea.append(choice_activo[0]);
 		linea.append(' ');
 		linea.append(choice_activo[1]);
 		linea.append(' ');
 		linea.append(choice_activo[2]);
 		linea.append(' ');
 		linea.append(int_param[0]);
		linea.append('\n');
		return (linea.toString());
	}

}
