/*
 * Computes a fundamental matrix and its two epipoles from two point lists, and reports them only
 * as text in cadenaTexto, which CreateImageTitereWindow displays. SimulateSetUp takes the two
 * input char arrays at a common size and passes them to CalcularMatrizFundamental. That method
 * decodes the points and pairs them through int_param. It then solves an 8-unknown system with
 * MinimosCuadrados, which uses TransponerMatriz, MultiplicarMatrices and ResolverSistema;
 * ResolverSistema in turn relies on TriangularizarMatriz, BuscarTermino, CambiarFila and
 * HallarSolucion. The field invertible is shared state: the elimination steps write it, and
 * ResolverSistema and CalcularMatrizFundamental read it after each solve.
 */
import java.util.Vector;

//------------------------------------------------------------------------------
//
//	This Algorithm implements the computation of the Fundamental Matrix
//	given a number of point correspondencies between two scenes. As a result
//	the Fundamental Matrix and the epypoles are obtained (in textual form).
//	As a parameter the user can indicate which of the input points "correspond"
//	to each other. A PARAMETER THAT IS NOT POSITIVE MEANS IT DOES NOT CORRESPOND TO ANY OTHER
//
//------------------------------------------------------------------------------
class MatrizFundamental extends IPAlgorithm {
//============
// Constructor
//============
  public MatrizFundamental(IPAlgorithm alg, int x, int y) { 
    super(alg,x,y);
  }

  public MatrizFundamental(Pin pin_array[][], int x, int y, Titere applet) {
    super(applet,x,y,8,6,2,0,4,5,2,0);
    setName("MatrizFundamental");
    // Two input pins and no output pin, so the result leaves this block only as text.
    CreaPinsEntrada(2);
    DefineTipoImagen(1);	// black and white image
    // All 20 correspondences start at 0, so no pairs exist until the user sets at least 8 of them.
    ValorInicialParametros();
    RegisterPins(pin_array, x,y);
  }

//=====================================================================
	double    MINIMO_VALOR = 0.0000000001;
//=====================================================================
	int       FALSO = 0;
	/**
	 * Integer truth values for invertible. TriangularizarMatriz resets it to CIERTO, and
	 * BuscarTermino overwrites it at every pivot step.
	 */
	int       CIERTO = 1;
//=====================================================================
	int       invertible;
//=====================================================================


//=====================================================================
//	BuscarTermino (pivoting: moves the row with the largest value in column 'col' to row 'col')
//=====================================================================
protected double[] BuscarTermino(int n, int col, double[] a_aumentada) {
	// max starts at 0, so if every entry from row col down is zero, max_fila stays col and the
	// divisor test below marks the system as singular. Example: if column entries below col are
	// 0.5, -3 and 2, the absolute value 3 wins and that row is swapped up.
	double      max = 0;
	int         max_fila = col;
	double      valor;
	double      divisor;
	for (int f=col; f<n; f++) {
		valor = a_aumentada[f*(n+1)+col];
		if (valor<0) valor = -valor;
		if (valor>max) { max_fila = f; max = valor; }
	}
	divisor = a_aumentada[max_fila*(n+1)+col];
	// A pivot within ±MINIMO_VALOR (1e-10) counts as zero, and no swap is done.
	if ((divisor>-MINIMO_VALOR) && (divisor<MINIMO_VALOR)) invertible = FALSO;
	else {
		a_aumentada = CambiarFila(n, max_fila, col, a_aumentada);
		invertible = CIERTO;
	};
	return a_aumentada;
}


//=====================================================================
// Finding the Fundamental Matrix
//=====================================================================

//////////
//	Finding the Fundamental Matrix
// -----------------------------------------------
// imagen1 and imagen2 hold the number of points in their first two chars,
// followed by the coordinates of each point (8 chars per point, starting at index 8)
//////////
public void CalcularMatrizFundamental(char[] imagen1, char[] imagen2, int ancho, int alto) {
  // Fixed buffers for up to 256 points, with 8 coefficients per equation row in aij.
  double aij[] = new double[256*8];	// Maximum number of points is supposed to be 256
  double bi[]  = new double[256];
  double imagx0[] = new double[256];
  double imagy0[] = new double[256];
  double imagx1[] = new double[256];
  double imagy1[] = new double[256];
  char[] charArray = new char[4];
  double[] solucion = new double[8];
  double[] F = new double[9];
  double[] T = new double[9];	// for the transposed
  double[] sol3 = new double[3];
  double[] sol4 = new double[3];
  int num_puntos0 , num_puntos1;
  int i, j, f, indice;

// Number of points in each image
	num_puntos0 = (imagen1[0]*256) + imagen1[1];
	// The count is two chars read big-endian. For example, chars 0 and 12 give 12 points, and
	// chars 1 and 0 give 256.
	num_puntos1 = (imagen2[0]*256) + imagen2[1];
  // Chars 2 to 7 must sum to zero, or the calculation is refused below.
  int corregula1 = imagen1[2] + imagen1[3] + imagen1[4] + imagen1[5] + imagen1[6] + imagen1[7];
  int corregula2 = imagen2[2] + imagen2[3] + imagen2[4] + imagen2[5] + imagen2[6] + imagen2[7];
  // Coordinates are divided by 100 before building the system, and F is rescaled afterwards.
  int escala = 100;	// scale factor
  f=0;
	cadenaTexto = "CALCULO DE LA MATRIZ FUNDAMENTAL\n\n";
// Check whether calculation is possible
  if ((num_puntos0 >= 8) && (num_puntos0 < 256) && (num_puntos1 >= 8) && (num_puntos1 < 256) && (corregula1 == 0) && (corregula2 == 0)) {
// Read point coordinates
		j = 0;
		for (i=0; i<num_puntos0; i++) {
			// Each point takes 8 chars from index 8: 4 for x, then 4 for y, with j toggling
			// between 0 and 4. Point 1, for example, reads x from 16 to 19 and y from 20 to 23.
			for(indice = 0; indice < 4; indice++) charArray[indice] = imagen1[8+(i*8)+j+indice];
			imagx0[i] = ConvertirCharToDoble(charArray, 4); j+=4;
			for(indice = 0; indice < 4; indice++) charArray[indice] = imagen1[8+(i*8)+j+indice];
			imagy0[i] = ConvertirCharToDoble(charArray, 4); j = 0;
		}
		j = 0;
		for (i=0; i<num_puntos1; i++) {
			for(indice = 0; indice < 4; indice++) charArray[indice] = imagen2[8+(i*8)+j+indice];
			imagx1[i] = ConvertirCharToDoble(charArray, 4); j+=4;
			for(indice = 0; indice < 4; indice++) charArray[indice] = imagen2[8+(i*8)+j+indice];
			imagy1[i] = ConvertirCharToDoble(charArray, 4); j = 0;
		}
// Now do the calculation
		for (i=0; i<num_puntos0; i++) {
			// int_param[i] is a 1-based index into the second list, so only the first 20 points
			// can be paired. Values of zero or less, or beyond num_puntos1, skip the point. f
			// counts the accepted pairs.
			if ((i<20) && (int_param[i]>0) && (int_param[i]<=num_puntos1)) {	// a non-positive value means no point correspondence
				// Each row expands (x1,y1,1)·F·(x0,y0,1) = 0 with F[8] fixed at 1. Unknown k
				// multiplies the k-th product shown, using scaled coordinates, and the constant
				// term F[8]·1 moves to the right side as -1.
				aij[f*8]	= imagx0[i]*imagx1[int_param[i]-1]/escala/escala;
				aij[f*8+1]	= imagy0[i]*imagx1[int_param[i]-1]/escala/escala;
				aij[f*8+2]	= imagx1[int_param[i]-1]/escala;
				aij[f*8+3]	= imagx0[i]*imagy1[int_param[i]-1]/escala/escala;
				aij[f*8+4]	= imagy0[i]*imagy1[int_param[i]-1]/escala/escala;
				aij[f*8+5]	= imagy1[int_param[i]-1]/escala;
				aij[f*8+6]	= imagx0[i]/escala;
				aij[f*8+7]	= imagy0[i]/escala;
				bi [f]		= -1.0d;
				f++;
			}
		}
		// At least 8 pairs are needed for the 8 unknowns.
		if (f >= 8) {
			solucion = MinimosCuadrados(f, 8, aij, bi);
// Build the Matrix F (3 x 3)
			if(invertible == CIERTO){
				// Undoes the scaling: an entry whose coefficient held two scaled coordinates is
				// divided by 100², and one holding a single coordinate is divided by 100. For
				// example, a solution of 2.0 for F[0] becomes 0.0002.
				F[0] = solucion[0]/escala/escala;
		    F[1] = solucion[1]/escala/escala;
		    F[2] = solucion[2]/escala;
		    F[3] = solucion[3]/escala/escala;
		    F[4] = solucion[4]/escala/escala;
		    F[5] = solucion[5]/escala;
		    F[6] = solucion[6]/escala;
		    F[7] = solucion[7]/escala;
		    F[8] = 1.0d;
// Find e0
        aij[0] = F[0]; aij[1] = F[1];
        aij[2] = F[3]; aij[3] = F[4];
        aij[4] = F[6]; aij[5] = F[7];
        bi[0] = -F[2]; bi[1] = -F[5]; bi[2] = -F[8];
        sol3 = MinimosCuadrados(3, 2, aij, bi);
// Find e1
        T = TransponerMatriz(3, 3, F);
        aij[0] = T[0]; aij[1] = T[1];
        aij[2] = T[3]; aij[3] = T[4];
        aij[4] = T[6]; aij[5] = T[7];
        bi[0] = -T[2]; bi[1] = -T[5]; bi[2] = -T[8];
        sol4 = MinimosCuadrados(3, 2, aij, bi);
			} else {
				cadenaTexto = cadenaTexto + "No es posible calcular la Matriz Fundamental \n";
				return;
			}
		} else {
			cadenaTexto = cadenaTexto + "No es posible calcular la Matriz Fundamental \n";
			return;
		}
	} else {
		// All three failure paths append the same message and return before any matrix is written.
		cadenaTexto = cadenaTexto + "No es posible calcular la Matriz Fundamental \n";
		return;
	}
// Write result.
	cadenaTexto = cadenaTexto + "Matriz Fundamental:\n";
	// F is printed row by row in row-major order.
	cadenaTexto = cadenaTexto + F[0] + "  " + F[1] + "  " + F[2] + "\n";
	cadenaTexto = cadenaTexto + F[3] + "  " + F[4] + "  " + F[5] + "\n";
	cadenaTexto = cadenaTexto + F[6] + "  " + F[7] + "  " + F[8] + "\n";
	cadenaTexto = cadenaTexto + "Epipolo de la primera camara: ";
        cadenaTexto = cadenaTexto + sol3[0] + "  " + sol3[1] + "\n";
        cadenaTexto = cadenaTexto + "Epipolo de la segunda camara: ";
        cadenaTexto = cadenaTexto + sol4[0] + "  " + sol4[1] + "\n";
}


//=====================================================================
//	CambiarFila  (devuelve la matriz a_aumentada con las filas 'fil_0' y 'fil_1' intercambiadas)
//=====================================================================
protected double[] CambiarFila(int n, int fil_0, int fil_1, double[] a_aumentada) {
  int col;
  double aux;
	// Swaps all n+1 columns, including the right-hand side, so each equation stays whole. A row
	// swapped with itself is unchanged.
	for (col=0; col<n+1; col++) {
		aux = a_aumentada[fil_0*(n+1)+col];
		a_aumentada[fil_0*(n+1)+col] = a_aumentada[fil_1*(n+1)+col];
		a_aumentada[fil_1*(n+1)+col] = aux;
	}
	return a_aumentada;
}

//=====================================================================
//	ConvertirCharToDoble
//=====================================================================
protected double ConvertirCharToDoble(char[] numero, int cifras) {
// numero[0] and numero[1] hold the integer part (numero[0] is the high byte);
// a high byte >= 0x80 marks a negative number whose high byte is 255 - numero[0].
// The remaining chars are base-100 fractional digits.
// --------
  int negativo;
  int alto_valor;
  double dbl_out;
	// Example: chars {1, 44, 50, 0} give 1·256 + 44 = 300, plus 50/100, so 300.5. Chars {254, 10,
	// 25} give high byte 255 - 254 = 1, so 266 + 0.25, then negated to -266.25.
	alto_valor = numero[0];
	if(alto_valor >= 0x80){
		negativo = 1;
		alto_valor = 255 - alto_valor;
	}else negativo = 0;
	dbl_out = alto_valor;
	dbl_out = (dbl_out*256)+numero[1];	// integer part
	double c = 1;
	// Each further char is one base-100 digit: the divisor grows 100, then 10000.
	for(int i = 2; i < cifras; i++){
			c *= 100;
			dbl_out += ((double)numero[i]) / c;
	}
	if(negativo == 1) dbl_out = -dbl_out;
	return dbl_out;
}

//=====================================================================
//	Copy()
//=====================================================================
public IPAlgorithm Copy(int x, int y) {
  return new MatrizFundamental(this,x,y);
}


//=====================================================================
//	CreateImageTitereWindow(), shows the result text
//=====================================================================
public void CreateImageTitereWindow(){
	textoT = new TextoFrame(this,cadenaTexto,ClassName);
}


//=====================================================================
//	HallarSolucion
//=====================================================================
protected double[] HallarSolucion(int n, double[] a_aumentada) {
  int num_fila;
  int u;
  double[] resultado = new double[n];
	// Back substitution from the last row up. After each unknown is found, its contribution is
	// removed from the right-hand column of every row above. Example, n=2 with rows [2 1 | 5] and
	// [0 4 | 8]: x1 = 2, row 0 becomes 5 - 1·2 = 3, so x0 = 1.5. A near-zero diagonal yields 0 for
	// that unknown. The matrix is modified in place.
	for (num_fila=n-1; num_fila>=0; num_fila--) {
		if ((a_aumentada[num_fila*(n+1)+num_fila]<MINIMO_VALOR) && (a_aumentada[num_fila*(n+1)+num_fila]>-MINIMO_VALOR))
			resultado[num_fila] = 0;
		else resultado[num_fila] = a_aumentada[num_fila*(n+1)+n]/a_aumentada[num_fila*(n+1)+num_fila];
		for (u=0; u<=num_fila; u++) a_aumentada[u*(n+1)+n] = a_aumentada[u*(n+1)+n]-a_aumentada[u*(n+1)+num_fila]*resultado[num_fila];
	}
	return resultado;
}

//=====================================================================
//	MinimosCuadrados
//	Least-squares solution of A x = b (A is row x col) through the
//	normal equations (A^T A) x = A^T b. The result has col values.
//=====================================================================
protected double[] MinimosCuadrados (int row, int col, double[] A, double[] b) {
  double[] AT, x;
  double[] ATxm, ATb;
	AT = new double[col*row];
	ATxm = new double[col*col];
	ATb = new double[col];
	x = new double[col];
	// AT is col×row, and AᵀA is col×col. b is multiplied as a row×1 matrix. The result is all
	// zeros when elimination marks the normal matrix as singular.
	AT = TransponerMatriz(row, col, A);
	ATxm = MultiplicarMatrices(col, row, AT, row, col, A);
	ATb = MultiplicarMatrices(col, row, AT, row, 1, b);
	x = ResolverSistema(col, ATxm, ATb);
	return x;
}

//=====================================================================
//	MultiplicarMatrices
//=====================================================================
protected double[] MultiplicarMatrices(int filasA, int colA, double[] A, int filasB, int colB, double[] B) {
  double[] resultado;
  int i, j, u;
  double aux;
	resultado = new double[filasA*colB];
	// All matrices are row-major. The product is filasA×colB, and A's column count must match B's
	// row count.
	for (i=0; i<filasA; i++) for (j=0; j<colB; j++) {
		aux = 0;
		for (u=0; u<colA; u++) aux += A[i*colA+u]*B[u*colB+j];
		resultado[i*colB+j] = aux;
	}
	return resultado;
}


//=====================================================================
//	ResolverSistema
//=====================================================================
protected double[] ResolverSistema(int n, double[] M, double[] b) {
  int i, j;
  double[] M_aumentada, x = new double[n];
  M_aumentada = new double[n*(n+1)];
	// Builds the n×(n+1) augmented matrix, with b as the last column.
	for (i=0; i<n; i++) {
		for (j=0; j<n; j++) M_aumentada[i*(n+1)+j] = M[i*n+j];
		M_aumentada[i*(n+1)+n] = b[i];
	}
	M_aumentada = TriangularizarMatriz(n, M_aumentada);
	// On a singular system, x keeps Java's default zeros.
	if (invertible == CIERTO) x = HallarSolucion(n, M_aumentada);
	return x;
}

//=====================================================================
//	SimulateSetUp
//=====================================================================
public boolean SimulateSetUp(){
  char[] imagen1, imagen2;
	// The smaller width and smaller height of the two inputs are used, so both arrays are resized
	// to one common size before decoding.
	w = IPin[0].tempWire.ConnComps1.w;
	h = IPin[0].tempWire.ConnComps1.h;

	if(IPin[1].tempWire.ConnComps1.w != w) if(IPin[1].tempWire.ConnComps1.w < w) w =IPin[1].tempWire.ConnComps1.w;
	if(IPin[1].tempWire.ConnComps1.h != h)  if(IPin[1].tempWire.ConnComps1.h < h) h =IPin[1].tempWire.ConnComps1.h;

	if(IPin[0].tempWire.ConnComps1.tipoImagen == 0){	// color image
		imagen1 = ConvertResizeBNArray(IPin[0].tempWire.ConnComps1.imagenColor,w,h,IPin[0].tempWire.ConnComps1.w,IPin[0].tempWire.ConnComps1.h);
	}else{
		imagen1 = CopyResizeBNArray(IPin[0].tempWire.ConnComps1.imagenBN,w,h,IPin[0].tempWire.ConnComps1.w,IPin[0].tempWire.ConnComps1.h);
	 }

	if(IPin[1].tempWire.ConnComps1.tipoImagen == 0){	// color image
		imagen2 = ConvertResizeBNArray(IPin[1].tempWire.ConnComps1.imagenColor,w,h,IPin[1].tempWire.ConnComps1.w,IPin[1].tempWire.ConnComps1.h);
	}else{
		imagen2 = CopyResizeBNArray(IPin[1].tempWire.ConnComps1.imagenBN,w,h,IPin[1].tempWire.ConnComps1.w,IPin[1].tempWire.ConnComps1.h);
	 }
	CalcularMatrizFundamental(imagen1,imagen2,w,h);
	// Returns true even when no matrix could be computed; failures appear only in cadenaTexto.
	return true;
}


//=====================================================================
//	TransponerMatriz
//=====================================================================
protected double[] TransponerMatriz(int filaA, int colA, double[] A) {
  int fil, col;
  double[] AT = new double[filaA*colA];
	for (fil=0; fil<filaA; fil++) for (col=0; col<colA; col++)
		AT[col*filaA+fil] = A[fil*colA+col];
	return AT;
}


//=====================================================================
//	TriangularizarMatriz
//=====================================================================
protected double[] TriangularizarMatriz(int n, double[] a_aumentada) {
  int paso;
  int num_fila, num_col;
  double multiplicador;
	// Reset on every call so the result of an earlier solve does not carry over. Each
	// BuscarTermino call then overwrites the flag, so callers see the check from the last pivot
	// step.
	invertible = CIERTO;
	// Only n-1 pivots are examined. A near-zero last diagonal is handled in HallarSolucion by
	// giving that unknown 0.
	for (paso=0; paso<n-1; paso++) {
		a_aumentada = BuscarTermino(n, paso, a_aumentada);
		if (invertible == CIERTO) for (num_fila=paso+1; num_fila<n; num_fila++) {
			// Clears the entry below the pivot. Columns before paso are already zero, so the inner
			// loop starts at paso.
			multiplicador = a_aumentada[num_fila*(n+1)+paso]/a_aumentada[paso*(n+1)+paso];
			for (num_col=paso; num_col<n+1; num_col++)
				a_aumentada[num_fila*(n+1)+num_col] = a_aumentada[num_fila*(n+1)+num_col]-a_aumentada[paso*(n+1)+num_col]*multiplicador;
		}
	}
	return a_aumentada;
}

public void ValorInicialParametros(){
	int Index;

  int_param = new int[20];
	// Each parameter is the 1-based partner of point Index+1 in the second list. A value of 0
	// means no correspondence.
	for(Index = 0; Index < 20; Index++) int_param[Index] = 0;
 	int_id = new String[20];
	int_id[0]  = "Correspondencia Punt 1";
	int_id[1]  = "Correspondencia Punt 2";
	int_id[2]  = "Correspondencia Punt 3";
	int_id[3]  = "Correspondencia Punt 4";
	int_id[4]  = "Correspondencia Punt 5";
	int_id[5]  = "Correspondencia Punt 6";
	int_id[6]  = "Correspondencia Punt 7";
	int_id[7]  = "Correspondencia Punt 8";
  int_id[8]  = "Correspondencia Punt 9";
	int_id[9]  = "Correspondencia Punt 10";
	int_id[10] = "Correspondencia Punt 11";
	int_id[11] = "Correspondencia Punt 12";
	int_id[12] = "Correspondencia Punt 13";
	int_id[13] = "Correspondencia Punt 14";
	int_id[14] = "Correspondencia Punt 15";
	int_id[15] = "Correspondencia Punt 16";
	int_id[16] = "Correspondencia Punt 17";
	int_id[17] = "Correspondencia Punt 18";
	int_id[18] = "Correspondencia Punt 19";
	int_id[19] = "Correspondencia Punt 20";
}


//******************** Functions for SAVE/LOAD the parameter values
public void readAlgorithmValues(Vector AlgorithmValues){
	int index;

 // Loads only when exactly 20 values are given, otherwise the current values stay. Each Double is
 // truncated to int.
 if (AlgorithmValues.size() == 20) {
		for(index = 0; index < 20; index++)	int_param[index] = (int)((Double)AlgorithmValues.elementAt(index)).doubleValue();
	}
}


public String saveAlgorithmValues(){
  StringBuffer AlgorithmValues = new StringBuffer();

  // Writes " param " followed by the 20 values in index order, the same order readAlgorithmValues
  // reads back.
  AlgorithmValues.append(" param " + int_param[0] + " " + int_param[1] + " " + int_param[2] + " " + int_param[3] + " " + int_param[4]
						      + " " + int_param[5] + " " + int_param[6] + " " + int_param[7] + " " + int_param[8] + " " + int_param[9]
						      + " " + int_param[10] + " " + int_param[11] + " " + int_param[12] + " " + int_param[13] + " " + int_param[14]
						      + " " + int_param[15] + " " + int_param[16] + " " + int_param[17] + " " + int_param[18] + " " + int_param[19] +  "\n");
  return ((String)AlgorithmValues.toString());
}

}
