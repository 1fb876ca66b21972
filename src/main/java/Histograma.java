/*
 * Image-processing block with one input pin that counts pixel values into 256-bin histograms and
 * opens a HistogramFrame to show them. SimulateSetUp reads the width, height and image type of the
 * component wired to input pin 0 and calls doHistogram, which fills histData with a max-frequency
 * array followed by one bin array per channel (R, G, B for colour, one for grey). Its parameters
 * are a scale choice and an integer log reduction factor, saved as " param choice factor" and read
 * back by readAlgorithmValues.
 */
import java.util.Vector;

class Histograma extends IPAlgorithm {
	
  public Vector histData;  

  public Histograma(IPAlgorithm alg, int ax, int ay) {
    super(alg, ax, ay);
  }
	
  public Histograma(Pin[][] grid, int ax, int ay, Titere app) {
    super(app, ax, ay, 8, 6, 2,0,4,5,1,0);

    setName("Histograma");

    CreaPinsEntrada(1);  //No puede aceptar mas de 1 entrada
    DefineTipoImagen(0); //La imagen es color (0) o BN (1)
    ValorInicialParametros();

    RegisterPins(grid, ax, ay);
  }
  
  public IPAlgorithm Copy(int ax, int ay) {
    return new Histograma(this, ax, ay);
  }
  
  public void CreateImageTitereWindow() {
	histoT = new HistogramFrame(this, tipoImagen, this);
  }

  public boolean SimulateSetUp(){
   
    w = IPin[0].tempWire.ConnComps1.w;
    h = IPin[0].tempWire.ConnComps1.h;

    // Any input type other than 0 is treated as grey (1).
    if(IPin[0].tempWire.ConnComps1.tipoImagen == 0)
		tipoImagen = 0;
    else
		tipoImagen = 1;

    if(tipoImagen == 0)
	     doHistogram(IPin[0].tempWire.ConnComps1.imagenColor, w,h);
    else
	     doHistogram(IPin[0].tempWire.ConnComps1.imagenBN, w,h);

    	return true;

  }
  
  public void ValorInicialParametros(){

	// int_param[0] is the log reduction factor and choice_activo[0] the scale (0 linear, 1
	// logarithmic), both read by HistogramCanvas.
	int_param = new int [1];
	int_param[0] = 100;
	int_id = new String [1];
	int_id[0] = "Factor Red. Log.";
	
	choice_param = 1;
	choice_elem = 2;
	choice_elem_cada_menu = new int [choice_param];
	choice_elem_cada_menu[0] = 2;
	choice_id = new String [choice_elem];
	choice_id[0] = "Escala Lineal";
	choice_id[1] = "Escala Logaritmitca";
	
	choice_activo = new int [choice_param];
	choice_activo[0] = 0;
	
  }

  /**
   * Needs at least 3*w*h values for colour or w*h for grey, each below 256, since values index the
   * bin arrays directly.
   */
  public void doHistogram(char[] p_data,int w,int h){

    	int i,j;
    	int[] histR,histG,histB;
    	int mR,mG,mB;
	
    	histData = new Vector();

		if(tipoImagen == 0){
	
    		histR = new int[256];
		histG = new int[256];
		histB = new int[256];
		mR = mG = mB = 0;	
    		for(i=0;i<h;i++){
       			for(j=0;j<w;j++){
	   			// Colour data is interleaved RGB, so pixel (i,j) starts at 3*(i*w+j); with w=4,
	   			// pixel (1,2) uses indices 18, 19 and 20.
	   			histR[p_data[(3*i*w)+(j*3)]]++;
           			// The maximum is tracked while counting, so it equals the largest bin after
           			// the loops; a zero width or height leaves it 0.
           			if(histR[p_data[((3*i*w)+(j*3))]] > mR)
		       			mR = histR[p_data[((3*i*w)+(j*3))]];
	   			histG[p_data[(3*i*w)+(j*3)+1]]++;
           			if(histG[p_data[((3*i*w)+((j*3)+1))]] > mG)
                       			mG = histG[p_data[((3*i*w)+((j*3)+1))]];
	   			histB[p_data[(3*i*w)+(j*3)+2]]++;
           			if(histB[p_data[((3*i*w)+((j*3)+2))]] > mB)
		       			mB = histB[p_data[((3*i*w)+((j*3)+2))]];
			}
       	    	}

    		int []maxFreq = new int[3];

    		maxFreq[0] = mR;
    		maxFreq[1] = mG;
    		maxFreq[2] = mB;

    		histData.addElement(maxFreq);
    		histData.addElement(histR);
    		histData.addElement(histG);
    		histData.addElement(histB);

		}else{

    		int [] histBN = new int[256];
    		int [] maxFreq = new int [1];
    		int mBN = 0;
	
    		for(i=0;i<h;i++){
			for(j=0;j<w;j++){
	   			histBN[p_data[(i*w)+j]]++;
           			if(histBN[p_data[(i*w)+j]] > mBN)
		       			mBN = histBN[p_data[(i*w)+j]];
			}
        	}

    		maxFreq[0] = mBN;
    		histData.addElement(maxFreq);
    		histData.addElement(histBN);

	}
	
  }
  
  public boolean isGrey(){

    	if(tipoImagen == 1)
		return true;
    	else
		return false;
			
  }
  
  public void readAlgorithmValues(Vector param) {

    	// Values arrive as Doubles and are applied only when exactly two are given; otherwise
    	// current settings stay.
    	if(param.size() == (2)){

	       	choice_activo[0] = (((Double)param.elementAt(0)).intValue());
           	int_param[0] = (((Double)param.elementAt(1)).intValue());
    	}
	
  }
  
  /**
   * Fixed at 1, so HistogramPanel and HistogramCanvas take their populated branch for this class.
   */
  public int samples() {
    return 1;
  }

  public String saveAlgorithmValues() {
    StringBuffer buf=new StringBuffer();

    buf.append(new StringBuffer(" param ").append(choice_activo[0]).append(" ").
	    		                 	  append(int_param[0]).append("\n")
		       .toString());
    return buf.toString();
  }
}
