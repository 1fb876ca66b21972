/*
 * Counts bright blobs, merges nearby ones into groups, and logs counts derived from both.
 * SimulateSetUp thresholds the input at 128. It labels 8-connected regions in place with values 1
 * to 254, using a fill that alternates between pendientes_1 and pendientes_2, and measures each
 * region. CalculaImagenProcesada dilates and erodes the objects so close ones join, and the result
 * is labelled the same way as groups. SalidaResultados paints objects and group-only pixels into
 * separate channels of imagenColor. The seed position, pending lists and indices are shared
 * fields, so the methods must run in SimulateSetUp's order.
 */
import java.util.Vector;

class NumeroWolf extends IPAlgorithm {

	/**
	 * Labels must stay below 255 (PIXEL_ACTIVO); a label equal to 255 would look unvisited to
	 * BuscaSemilla and the fill.
	 */
	static final int NUM_MAX_OBJETOS = 254;
	static final int NUM_MAX_GRUPOS = 254;
	static final char FONDO = 0;
	static final char PIXEL_ACTIVO = 255;
	static final char OBJETO_GRUPO_SIN_VISITAR = 255;

	/**
	 * Scans row by row for the first pixel still equal to 255 and stores it in x_inicial and
	 * y_inicial; returns false once every active pixel carries a label.
	 */
	public boolean BuscaSemilla (char[] fuente){
		int x,y;

		for (y = 0;y < h;y++) {
			for (x = 0;x < w;x++) {
				if (fuente[y*w+x] == PIXEL_ACTIVO) {
					x_inicial = x;
					y_inicial = y;
					int y_final = h-1;
					int x_final = w-1;
					return true;
				}
			}
		}
		return false;
	}

	// Dilata y erosiona los objetos para unir en grupos los que estan proximos
	public char[] CalculaImagenProcesada(char[] entrada){

		// Every nonzero label becomes 255, giving a binary copy and leaving the labelled input
		// untouched.
		char[] objetos = new char[w*h];
		// Cross-shaped 3x3 element (centre plus four edge neighbours), so each pass grows or
		// shrinks shapes by one pixel in 4-connected steps.
		int[] elementoEstructurante_30 = new int[9];
		elementoEstructurante_30[1] = 1;
		elementoEstructurante_30[3] = 1;
		elementoEstructurante_30[4] = 1;
		elementoEstructurante_30[5] = 1;
		elementoEstructurante_30[7] = 1;
		int[] ee = elementoEstructurante_30;
		char[] buffer = new char[w*h];
		int veces = 0;

		for (int y = 0;y < h;y++) {
			for (int x = 0;x < w;x++) {
				if (entrada[y*w+x] != FONDO)
					{objetos[y*w+x] = PIXEL_ACTIVO;}
				else
					{objetos[y*w+x] = FONDO;}
			}
		}

		// Runs longitudGrupo dilations and one fewer erosion. Objects in a row or column whose gap
		// is up to twice longitudGrupo join, and shapes end one pass larger. With 0, neither loop
		// runs, since erosion gets veces of -1.
		veces = longitudGrupo;
		for (int i = 0;i < veces;i++) {
			buffer = DilateBNImage(objetos, w, h, ee, 3, 3, 1, 1);
			for (int y = 0;y < h;y++) {
				for (int x = 0;x < w;x++) {
					objetos[y*w+x] = buffer[y*w+x];
				}
			}
		}

		veces = longitudGrupo-1;
		for (int i = 0;i < veces;i++) {
			buffer = ErodeBNImage(objetos, w, h, ee, 3, 3, 1, 1);
			for (int y = 0;y < h;y++) {
				for (int x = 0;x < w;x++) {
					objetos[y*w+x] = buffer[y*w+x];
				}
			}
		}
		return objetos;
	}


	/**
	 * For each group label, counts only pixels that are also object pixels in senya, so area added
	 * by dilation is left out. Scans the whole image once per label.
	 */
	public void CalculoCaracteristicasGrupo (char[] etiquetas,char[] senya){
		int x,y,num;
		int i = 0,area;

		sumaAreaGrupos = 0;
		sumaCuadraticaAreaGrupos = 0;

		for (num = 1;num <= numeroGrupos;num++) {
			area = 0;
			for (y = 0;y < h;y++) {
				for (x = 0;x < w;x++) {
					if ((etiquetas[y*w+x] == num)&&(senya[y*w+x] != FONDO)) {
						area++;
					}
				}
			}
			areaGrupos[num] = area;
			sumaAreaGrupos += area;
			// Casting first makes the square a double product, so a large area cannot overflow
			// int.
			sumaCuadraticaAreaGrupos += ((double) area*area);
			applet.escribeConsola("Grupo "+num+"  Area "+area);
		}
	}

	/**
	 * Stores the pixel count per object label in areaObjetos, indexed from 1; index 0 stays
	 * unused.
	 */
	public void CalculoCaracteristicasObjeto (char[] etiquetas){
		int x,y,num;
		int i = 0,area;

		sumaAreaObjetos = 0;
		sumaCuadraticaAreaObjetos = 0;

		for (num = 1;num <= numeroObjetos;num++) {
			area = 0;
			for (y = 0;y < h;y++) {
				for (x = 0;x < w;x++) {
					if (etiquetas[y*w+x] == num) {
						area++;
					}
				}
			}
			areaObjetos[num] = area;
			sumaAreaObjetos += area;
			sumaCuadraticaAreaObjetos += ((double) area*area);
			applet.escribeConsola("Objeto "+num+"  Area "+area);
		}
	}

	public IPAlgorithm Copy (int tx,int ty){
		return (IPAlgorithm) new NumeroWolf( (IPAlgorithm) this, tx, ty);
	}


	/**
	 * Each output pixel is the maximum under the element's 1 cells; other cells add 0, which
	 * cannot raise it. The loops skip a frame whose width is set by the offsets. Because salida
	 * starts zeroed, that frame is 0 after every pass.
	 */
	public char[] DilateBNImage (char[] image,int ancho,int alto,int[] ee,int ee_alto,int ee_ancho,int x_offset,int y_offset){
		int i,j,v;
		char[] salida = new char[ancho*alto];
		char[] buffer = new char[ee_alto*ee_ancho];
		char dilated;

		for (int y = y_offset;y < alto - (ee_alto-y_offset-1);y++) {
			for (int x = x_offset;x < ancho - (ee_ancho-x_offset-1);x++) {
				v = 0;
				for (i = 0;i < ee_alto;i++) {
					for (j = 0;j < ee_ancho;j++) {
						if (ee[i*ee_ancho+j] == 1) {
							buffer[v] = image[(y+i-y_offset)*ancho+(x+j-x_offset)];
						}
						else {
							buffer[v] = (char) 0;
						}
						v++;
					}
				}

				dilated = 0;
				for (i = 0;i < (ee_alto * ee_ancho);i++) {
					if (buffer[i] > dilated) {
						dilated = buffer[i];
					}
				}
				salida[y*ancho+x] = (char) dilated;
			}
		}
		return salida;
	}

	/**
	 * Same scan as DilateBNImage but taking the minimum; cells outside the element add 255, which
	 * cannot lower it, and the skipped frame is again 0.
	 */
	public char[] ErodeBNImage (char[] image,int ancho,int alto,int[] ee,int ee_alto,int ee_ancho,int x_offset,int y_offset){
		int i,j,v,lowestVal;
		char[] salida = new char[ancho*alto];
		char[] buffer = new char[ee_alto*ee_ancho];

		for (int y = y_offset;y < alto - (ee_alto-y_offset-1);y++) {
			for (int x = x_offset;x < ancho - (ee_ancho-x_offset-1);x++) {
				v = 0;
				for (i = 0;i < ee_alto;i++) {
					for (j = 0;j < ee_ancho;j++) {
						if (ee[i*ee_ancho+j] == 1)
							{buffer[v] = image[(y+i-y_offset)*ancho+(x+j-x_offset)];}
						else
							{buffer[v] = (char) 255;}
						v++;
					}
				}

				lowestVal = 255;
				for (i = 0;i < (ee_alto*ee_ancho);i++) {
					if (buffer[i] < lowestVal)
						{lowestVal = buffer[i];}
				}

				salida[y*ancho+x] = (char) lowestVal;
			}
		}
		return salida;
	}



	/**
	 * salida holds three interleaved channels per pixel. Object pixels set channel 0 only, and
	 * pixels only in a group set channels 1 and 2. Others keep what salida held, which is zero
	 * when freshly allocated.
	 */
	public void SalidaResultados (char[] objetos,char[] grupos,char[] salida){
		int x,y;

		for (y = 0;y < h;y++) {
			for (x = 0;x < w;x++) {
				if (objetos[y*w+x] != FONDO)
					{salida[3*(y*w+x)] = PIXEL_ACTIVO;}
				else if (grupos[y*w+x] != FONDO)
					{salida[3*(y*w+x)+1] = PIXEL_ACTIVO;
				salida[3*(y*w+x)+2] = PIXEL_ACTIVO;}
			}
		}
	}

	public boolean SimulateSetUp (){
		int i = 0;
		double a1 = 0;
		double a2 = 0;
		double a3 = 0;
		int numeroWolf;
		double numeroWolfNormalizado;
		double numeroWolfPonderadoNormalizado;
		double numeroWolfCuadraticoNormalizado;

		w = IPin[0].tempWire.ConnComps1.w;
		h = IPin[0].tempWire.ConnComps1.h;
		imagenColor = new char[3*w*h];

		char[] fuente;
		if (IPin[0].tempWire.ConnComps1.tipoImagen == 0)
			{fuente = ConvertBNArray(IPin[0].tempWire.ConnComps1.imagenColor,w,h);}
		else
			{fuente = CopyBNArray(IPin[0].tempWire.ConnComps1.imagenBN,w,h);}

		// Thresholds at 128 so every active pixel is exactly 255, the value BuscaSemilla and the
		// fill look for.
		for (int y = 0;y < h;y++) {
			for (int x = 0;x < w;x++) {
				if (fuente[y*w+x] >= 128)
					{fuente[y*w+x] = 255;}
				else
					{fuente[y*w+x] = FONDO;}
			}
		}

		// Clamped to 0..30, which bounds the number of dilation and erosion passes.
		longitudGrupo = int_param[0];
		if (longitudGrupo < 0) {
			longitudGrupo = 0;
		}
		if (longitudGrupo > 30) {
			longitudGrupo = 30;
		}

		// Each frontier list has 4*w slots; the visit methods stop advancing their index at the
		// last one.
		maxPendientes = 4*w;
		pendientes_1 = new int[maxPendientes][2];
		pendientes_2 = new int[maxPendientes][2];

		// Las etiquetas van de 1 a NUM_MAX_OBJETOS
		areaObjetos = new int[NUM_MAX_OBJETOS+1];
		numeroObjetos = 0;
		indice_1 = 0;
		indice_2 = 0;
		objetoVisitado = 1;

		// The seed is not labelled here; visitar_pendientes_1 labels it because the 3x3
		// neighbourhood includes the pixel itself.
		if (BuscaSemilla(fuente)) {
			numeroObjetos++;
			pendientes_1[0][0] = y_inicial;
			pendientes_1[0][1] = x_inicial;
			indice_1 = 1;
		}

		// Alternates the two lists until a step finds nothing new, then seeds the next object from
		// the next 255 pixel. At the limit, the message is logged and no seed is queued, so the
		// loop ends and leftover pixels stay 255.
		while ((indice_1 > 0)||(indice_2 > 0)) {
			visitar_pendientes_1(fuente,objetoVisitado);
			visitar_pendientes_2(fuente,objetoVisitado);

			if ((indice_1<=0)&&(indice_2<=0)) {
				if (BuscaSemilla(fuente)) {
					if (numeroObjetos < NUM_MAX_OBJETOS) {
						numeroObjetos++;
						objetoVisitado++;
						pendientes_1[0][0] = y_inicial;
						pendientes_1[0][1] = x_inicial;
						indice_1 = 1;
					}
					else {
						applet.escribeConsola(("Se ha superado el maximo de objetos permitidos\n"));
					}
				}
			}
		}

		// fuente now holds labels, so areas are counted per label.
		CalculoCaracteristicasObjeto(fuente);

		char[] temp = CalculaImagenProcesada(fuente);
		SalidaResultados(fuente,temp,imagenColor);

		// Las etiquetas van de 1 a NUM_MAX_GRUPOS
		areaGrupos = new int[NUM_MAX_GRUPOS+1];
		numeroGrupos = 0;
		indice_1 = 0;
		indice_2 = 0;
		grupoVisitado = 1;

		if (BuscaSemilla(temp)) {
			numeroGrupos++;
			pendientes_1[0][0] = y_inicial;
			pendientes_1[0][1] = x_inicial;
			indice_1 = 1;
		}

		while ((indice_1 > 0)||(indice_2 > 0)) {
			visitar_pendientes_1(temp,grupoVisitado);
			visitar_pendientes_2(temp,grupoVisitado);

			if ((indice_1<=0)&&(indice_2<=0)) {
				if (BuscaSemilla(temp)) {
					if (numeroGrupos < NUM_MAX_GRUPOS) {
						numeroGrupos++;
						grupoVisitado++;
						pendientes_1[0][0] = y_inicial;
						pendientes_1[0][1] = x_inicial;
						indice_1 = 1;
					}
					else {
						applet.escribeConsola("Se ha superado el maximo de grupos permitidos\n");
					}
				}
			}
		}

		// fuente serves as the mask, so group areas include only original object pixels.
		CalculoCaracteristicasGrupo(temp,fuente);

		// E.g. 2 groups and 5 objects on a 1000x500 image: numeroWolf is 25, and the normalised
		// value is 25*1e6/500000 = 50.
		numeroWolf = 10*numeroGrupos+numeroObjetos;
		numeroWolfNormalizado = ((10*numeroGrupos+numeroObjetos)*1000.0*1000.0)/w/h;
		numeroWolfPonderadoNormalizado = ((10*numeroGrupos+numeroObjetos)*sumaAreaObjetos*1000.0)/w/h;
		// Weights the group count by the root of summed squared group areas and the object count
		// by the same for objects, scaled by 1000 and divided by the pixel count.
		numeroWolfCuadraticoNormalizado = (1000*(10*numeroGrupos*Math.sqrt(sumaCuadraticaAreaGrupos)+numeroObjetos*Math.sqrt(sumaCuadraticaAreaObjetos)))/w/h;

		applet.escribeConsola("\nArea de las manchas= "+sumaAreaObjetos);
		applet.escribeConsola("Numero de objetos= "+numeroObjetos);
		applet.escribeConsola("Numero de grupos= "+numeroGrupos);
		applet.escribeConsola("Numero de Wolf= "+numeroWolf);
		applet.escribeConsola("Numero de Wolf Normalizado= "+numeroWolfNormalizado);
		applet.escribeConsola("Numero de Wolf Ponderado Normalizado= "+numeroWolfPonderadoNormalizado);
		applet.escribeConsola("Numero de Wolf Cuadratico Normalizado= "+numeroWolfCuadraticoNormalizado);

		return true;

	}

	public void ValorInicialParametros (){
		int_param = new int[1];
		int_param[0] = 10;

		int_id = new String[1];
		int_id[0] = ("Longitud Grupo (0-30)");
	}

	public void readAlgorithmValues (Vector V){
		if (V.size()==1) {
			int_param[0] = ((Double) V.elementAt(0)).intValue();
		}
	}


	public String saveAlgorithmValues (){
		StringBuffer sb = new StringBuffer();
		sb.append(" param "+int_param[0]+"\n");
		return (sb.toString());
	}

	/**
	 * Expands each entry of pendientes_1. Every in-bounds 3x3 neighbour still at 255 gets labelled
	 * at once, so it is never queued twice, and is added to pendientes_2. indice_2 is reset first.
	 * Once it reaches maxPendientes-1 it stops advancing, and later entries overwrite the last
	 * slot.
	 */
	public void visitar_pendientes_1 (char[] fuente,char objetoVisitado){
		int i,j,m;
		int x,y;

		indice_2 = 0;
		for (m = 0;m < indice_1;m++) {

			y = pendientes_1[m][0];
			x = pendientes_1[m][1];

			for (i = -1;i <= 1;i++) {
				for (j = -1;j <= 1;j++) {
					if ((y+i >= 0)&&(x+j >= 0)&&(y+i < h)&&(x+j < w)) {
						if (fuente[(y+i)*w+(x+j)] == PIXEL_ACTIVO) {

							fuente[(y+i)*w+(x+j)] = objetoVisitado;

							pendientes_2[indice_2][0] = y+i;
							pendientes_2[indice_2][1] = x+j;

							if (indice_2 < (maxPendientes-1))
								{indice_2++;}
							else
								{applet.escribeConsola("Se ha superado el maximo de objetos-grupos pendientes\n");}
						}
					}
				}
			}
		}
	}

	/**
	 * Same step in the other direction: reads pendientes_2 and refills pendientes_1 from index 0.
	 */
	public void visitar_pendientes_2 (char[] fuente,char objetoVisitado){
		int i,j,m;
		int x,y;

		indice_1 = 0;
		for (m = 0;m < indice_2;m++) {

			y = pendientes_2[m][0];
			x = pendientes_2[m][1];

			for (i = -1;i <= 1;i++) {
				for (j = -1;j <= 1;j++) {
					if ((y+i >= 0)&&(x+j >= 0)&&(y+i < h)&&(x+j < w)) {
						if (fuente[(y+i)*w+(x+j)] == PIXEL_ACTIVO) {

							fuente[(y+i)*w+(x+j)] = objetoVisitado;

							pendientes_1[indice_1][0] = y+i;
							pendientes_1[indice_1][1] = x+j;

							if (indice_1<(maxPendientes-1))
								{indice_1++;}
							else
								{applet.escribeConsola("Se ha superado el maximo de objetos-grupos pendientes\n");}
						}
					}
				}
			}
		}
	}

	public NumeroWolf (IPAlgorithm a,int x,int y){
		super(a,x,y);

	}

	public NumeroWolf (Pin[][] grid,int x,int y,Titere tit){
		// Creates one input and one output pin and sets the default group length before
		// registering the pins.
		super(tit,x,y,8,6,2,0,4,5,1,1);
		setName("NumeroWolf");
		CreaPinsEntrada(1);
		CreaPinSalida();
		DefineTipoImagen(0);

		ValorInicialParametros();

		RegisterPins(grid,x,y);
	}


	/**
	 * Seed position written by BuscaSemilla and read by SimulateSetUp.
	 */
	int x_inicial = 0;
	int y_inicial = 0;

	/**
	 * Live entry counts of the two frontier lists; each visit method resets the count of the list
	 * it fills.
	 */
	int indice_1 = 0;
	int indice_2 = 0;
	int[][] pendientes_1;
	int[][] pendientes_2;
	int maxPendientes;

	int numeroObjetos = 0;
	int[] areaObjetos;
	int sumaAreaObjetos;
	double sumaCuadraticaAreaObjetos;
	/**
	 * Label written during the object pass; grupoVisitado plays the same role in the group pass.
	 */
	char objetoVisitado = 1;

	int longitudGrupo;

	int numeroGrupos = 0;
	int[] areaGrupos;
	int sumaAreaGrupos;
	double sumaCuadraticaAreaGrupos;
	char grupoVisitado = 1;
}
