/*
 * Smooths a grayscale image with an alpha-trimmed mean over 3x3 windows. SimulateSetUp loads pin
 * 0's image, converting color input to grayscale, then calls CalculaAlfaMediaRec, which sorts each
 * window with ordenaValores and averages it after dropping the chosen number of highest and lowest
 * values. The menu index set in ValorInicialParametros and restored by readAlgorithmValues gives
 * that trim count.
 */
import java.util.Vector;

class AlfaMediaRec extends IPAlgorithm{
	
	public AlfaMediaRec(IPAlgorithm alg, int x, int y) {
        super(alg,x,y);
    }
	
	public AlfaMediaRec(Pin PINS[][], int x, int y, Titere _titere) {
		super(_titere,x,y,8,6,2,0,4,5,1,1);
		setName("AlfaMediaRec");
		
		CreaPinsEntrada(1);
		CreaPinSalida();
		
		DefineTipoImagen(1);
		ValorInicialParametros();
		
		//Preparacion de entradas y las salidas. (NOM TOCAR)
		RegisterPins(PINS, x, y);
	}
	
	/**
	 * Only pixels with a full 3x3 window are computed. For example, window 10..90 in steps of 10
	 * with recortes=2 sorts to 90..10, keeps indices 2 to 6 (70, 60, 50, 40, 30), sums 250 and
	 * divides by 5, giving 50.
	 */
	private char[] CalculaAlfaMediaRec(char matrizIn[], int w, int h){
		int x, y, k, j, i, totalVal=0;
		double total;
		final int K=3;
		char matrizOut[]=new char [w*h];
		char vector[]=new char [K*K];
		char vecOrdenado[]=new char [K*K];
		int recortes = 0;
		
		switch (choice_activo[0]){
			case 0: recortes = 0; break;
			case 1: recortes = 1; break;
			case 2: recortes = 2; break;
			case 3: recortes = 3; break;
			case 4: recortes = 4; break;
		}
		// total runs from 9 down to 1 as recortes goes from 0 to 4. A menu value outside 0..4
		// leaves recortes at 0, so total is 9.
		total=K*K-2*recortes;
			
		for(y=1;y<h-1;y++)
			for(x=1;x<w-1;x++){
				k=0;
				for(j=0;j<K;j++)
					for(i=0;i<K;i++){
						vector[k]=matrizIn[(y+j-1)*w+x+i-1];
						k++;
					}
				vecOrdenado=ordenaValores(vector, K,K);
				totalVal = 0;
				// Media de los valores ordenados sin los extremos recortados.
				for(i=recortes;i<K*K-recortes;i++)
					totalVal+=vecOrdenado[i];
				matrizOut[y*w+x]=(char)(totalVal/total);
				
				if(matrizOut[y*w+x]<0)matrizOut[y*w+x]=0;
				else if(matrizOut[y*w+x]>255)matrizOut[y*w+x]=255;
			}
		
		// Border rows copy their inner neighbours first, then border columns do. The columns
		// therefore overwrite the corners with values already copied from the rows.
		y=0;
		while(y<1){
			for(x=0;x<w;x++)
				matrizOut[y*w+x]=matrizOut[w+x];
			y++;
		}
		
		y=h-1;
		while(y<h){
			for(x=0;x<w;x++)
				matrizOut[y*w+x]=matrizOut[(h-2)*w+x];
			y++;
		}
		
		x=0;
		while(x<1){
			for(y=0;y<h;y++)
				matrizOut[y*w+x]=matrizOut[y*w+1];
			x++;
		}
		
		x=w-1;
		while(x<w){
			for(y=0;y<h;y++)
				matrizOut[y*w+x]=matrizOut[y*w+w-2];
			x++;
		}
		
	return matrizOut;
}

	
	public IPAlgorithm Copy(int x, int y) {
	    return new AlfaMediaRec(this,x,y);
	}
	
	 public boolean SimulateSetUp() {

		int i,j;

			//Cargamos la imagen.
			w=IPin[0].tempWire.ConnComps1.w;
			h=IPin[0].tempWire.ConnComps1.h;
			imagenBN=new char [w*h];
			char[] entrada;
			
			if (IPin[0].tempWire.ConnComps1.tipoImagen==0)
				entrada=ConvertBNArray(IPin[0].tempWire.ConnComps1.imagenColor,w,h);
			else
				entrada=CopyBNArray(IPin[0].tempWire.ConnComps1.imagenBN, w, h);
			
			imagenBN = CalculaAlfaMediaRec(entrada, w, h);
		
			for(i=0;i<w*h;i++)
				if(imagenBN[i]>255)imagenBN[i]=(char)255;
				else if(imagenBN[i]<0)imagenBN[i]=(char)0;
			
	    return true;
	 }
	 
	 public void ValorInicialParametros() {
			//****Element 1, choices.****
			// Number of table elements.
			choice_param=1;
			
			// Number of optCbox elements that use this table
			choice_elem=5; 
			choice_elem_cada_menu = new int [choice_param];
			choice_elem_cada_menu[0]=5;	// Num elements of table 0
			
			// Table with optCbox strings
			choice_id = new String [choice_elem];
			// Each entry's index equals the count trimmed from each end, as mapped by the switch
			// in CalculaAlfaMediaRec.
			choice_id[0] = "0 extremos";
			choice_id[1] = "1 extremo";
			choice_id[2] = "2 extremos";
			choice_id[3] = "3 extremos";
			choice_id[4] = "4 extremos";
			
			// Standard default value is 0.
			choice_activo = new int[choice_param];
			choice_activo[0] = 0;
		}
	 
	 // Ordena los valores de mayor a menor.
	 private char[] ordenaValores(char matriz[], int w, int h){
		  int i, j,aux=0, ordenado=0, numVal=0;
		  char vecAux[]=new char [w*h];
		  int ini = 0, fin = 1;
		  
		  for(i=0;i<w*h;i++)
			  vecAux[i]=matriz[i];
				  
		  while(ini<w*h-1){
			  if(vecAux[ini]<vecAux[fin]){
				  aux=vecAux[ini];
				  vecAux[ini]=vecAux[fin];
				  vecAux[fin]=(char)aux;
			  }
			  if(fin<w*h-1)
				  fin++;
			  else{
				  ini++;
				  fin=ini+1;
			  }
		  }
		  return vecAux;
	  }
	 
	 public void readAlgorithmValues(Vector algorithmValues) {		
		// Any other vector size keeps the current choice.
		if (algorithmValues.size()==1) 
			choice_activo[0] =((Double)algorithmValues.elementAt(0)).intValue();
	}
	
	public String saveAlgorithmValues() {
		StringBuffer params= new StringBuffer();
		
		// Writes the single value that readAlgorithmValues reads back.
		params.append(" param "+ choice_activo[0] +"\n");
		return params.toString();
	}
}
