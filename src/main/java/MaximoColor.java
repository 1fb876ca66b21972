/*
 * Merges two input images into one RGB output. For each pixel it keeps the colour from whichever
 * input has the larger r*r+g*g+b*b, after each channel is reinterpreted by a per-channel choice.
 * SimulateSetUp reads both images from the input pin wires and crops the output to the smaller
 * width and height. It also turns grey inputs into RGB, then fills imagenColor. The three choices
 * live in choice_activo: ValorInicialParametros sets them, readAlgorithmValues loads them and
 * saveAlgorithmValues writes them.
 */
import java.util.Vector;

class MaximoColor extends IPAlgorithm
{
	public MaximoColor(IPAlgorithm alg, int x, int y) {
	super(alg,x,y);
	}
	public MaximoColor(Pin grid[][], int x, int y,Titere t) {
   		super(t, x, y, 8, 6, 2,0,4,5,2,1);
	               
		setName("MaximoColor");
		CreaPinsEntrada(2); //Crea los pinesEntrada. Parametro=no de pines de entrada
		CreaPinSalida();	//Crea el pinSalida
		DefineTipoImagen(0);
		ValorInicialParametros();
		RegisterPins(grid, x, y);// inicia la informacion de pin salida
	}
     /**
      * Mode 0 returns the code unchanged. Mode 1 shifts it down by 128, so 200 becomes 72. Mode 2
      * treats codes above 127 as negative bytes, so 200 becomes -56. Any other mode returns 0.
      */
     public int ConvierteValor(char c,int i){
      int a=0;
      int aux=(int)c;
      if (i==0) a=aux;
      else if(i==1){
        aux=aux-128;
	a=aux;
       }else if(i==2){
        if(aux>127)
          aux=aux-256;
          a=aux;
       }
          
      return a;

    }
    public IPAlgorithm Copy(int x,int y) 
    {
	return new MaximoColor(this, x,y);
    }
    
    // ******* Metodos que hay que definir para cada algoritmo

    public boolean SimulateSetUp()  
	{	
	  	int w0,h0,w1,h1;	

	    w0 = IPin[0].tempWire.ConnComps1.w; // coge el ancho de la imagen 1
	    h0 = IPin[0].tempWire.ConnComps1.h; // coge el alto de la imagen 1

	  	w=w0;h=h0;
 
	    w1 = IPin[1].tempWire.ConnComps1.w; // coge el ancho de la imagen 2
	    h1 = IPin[1].tempWire.ConnComps1.h; // coge el alto de la imagen 2
	      		
	  	// Each test keeps the smaller size, so a 640x480 image merged with a 320x400 image gives a
	  	// 320x400 output.
	  	if (w1!=w && w1<w) w=w1;
	  	if (h1!=h && h1<h) h=h1;

        char [] imagenColor1; // la asigno al tamaño de salida
        if (IPin[0].tempWire.ConnComps1.tipoImagen==0) {
           // Both inputs are resampled to the same w by h, so one index addresses matching pixels
           // in both arrays and in the output.
           imagenColor1 = CopyResizeColorArray(IPin[0].tempWire.ConnComps1.imagenColor,w,h,w0,h0);
        } 
		else 
		{ // si es B/N convertirla a RGB;
      		imagenColor1 = CopyResizeBNtoColorArray(IPin[0].tempWire.ConnComps1.imagenBN,w,h,w0,h0);
        	}

		char [] imagenColor2; // la asigno al tamaño de salida
        if (IPin[1].tempWire.ConnComps1.tipoImagen==0) {
           imagenColor2 = CopyResizeColorArray(IPin[1].tempWire.ConnComps1.imagenColor,w,h,w1,h1);
        } 
		else 
		{ // si es B/N convertirla a RGB;
      		imagenColor2 = CopyResizeBNtoColorArray(IPin[1].tempWire.ConnComps1.imagenBN,w,h,w1,h1);
        }
		imagenColor = new char[w*h*3];
		for (int y=0;y<h;y++) for (int x=0;x<w;x++) {

          // Pixels are stored interleaved, three chars per pixel, so the pixel at (x,y) starts at
          // 3*(y*w+x).
          int r = ConvierteValor(imagenColor1[3*(y*w+x)], choice_activo[0]); 
          int g = ConvierteValor(imagenColor1[3*(y*w+x)+1],choice_activo[1]); 
          int b = ConvierteValor(imagenColor1[3*(y*w+x)+2],choice_activo[2]); 
		  int aux = (r*r+g*g+b*b);		
          
		  r = ConvierteValor(imagenColor2[3*(y*w+x)], choice_activo[0]); 
		  g = ConvierteValor(imagenColor2[3*(y*w+x)+1], choice_activo[1]);
          b = ConvierteValor(imagenColor2[3*(y*w+x)+2], choice_activo[2]); 
          // On equal magnitudes the second image wins. The raw input chars are copied, not the
          // converted channel values.
          if(aux>(r*r+g*g+b*b)){
                 imagenColor[3*(y*w+x)]=imagenColor1[3*(y*w+x)]; 
                 imagenColor[3*(y*w+x)+1]=imagenColor1[3*(y*w+x)+1]; 
                 imagenColor[3*(y*w+x)+2]=imagenColor1[3*(y*w+x)+2]; 

          }else{
                  imagenColor[3*(y*w+x)]=imagenColor2[3*(y*w+x)]; 
                  imagenColor[3*(y*w+x)+1]=imagenColor2[3*(y*w+x)+1]; 
                  imagenColor[3*(y*w+x)+2]=imagenColor2[3*(y*w+x)+2]; 

		    }
          
     }
		return true; // ponerlo a false si se produce un error
	}

    // ************* Parametros del algoritmo

    public void ValorInicialParametros(){

    // Three menus of three entries each. The entry picked in each menu is stored in choice_activo
    // and passed straight to ConvierteValor as its mode.
    choice_param =3;
    choice_elem =9;
    choice_elem_cada_menu=new int[choice_param];
    choice_elem_cada_menu[0]=3;
    choice_elem_cada_menu[1]=3;
    choice_elem_cada_menu[2]=3;
    choice_id =new String[choice_elem];
    choice_id[0]="Canal1 Datos 0 a 255";
    choice_id[1]="Canal1 Datos 0 a 255 circular";
    choice_id[2]="Canal1 Datos -128 a 127";
    choice_id[3]="Canal2 Datos 0 a 255";
    choice_id[4]="Canal2 Datos 0 a 255 circular";
    choice_id[5]="Canal2 Datos -128 a 127";
    choice_id[6]="Canal3 Datos 0 a 255";
    choice_id[7]="Canal3 Datos 0 a 255 circular";
    choice_id[8]="Canal3 Datos -128 a 127";
    choice_activo=new int[choice_param];
    choice_activo[0]=0;
    choice_activo[1]=0;
    choice_activo[2]=0;

    
    }


    public void readAlgorithmValues(Vector valores){

    // Any other vector size leaves the current choices untouched. The elements are cast to Double.
    if(valores.size()==3){
      choice_activo[0]=((Double)valores.elementAt(0)).intValue();
      choice_activo[1]=((Double)valores.elementAt(1)).intValue();
      choice_activo[2]=((Double)valores.elementAt(2)).intValue();
     }
    }
    

    public String saveAlgorithmValues(){
    StringBuffer buf=new StringBuffer();
    // The output is " param " followed by the three choices separated by spaces, for example "
    // param 0 2 1", then a newline.
    buf.append(new StringBuffer(" param ").append(choice_activo[0]).append(" ").append(choice_activo[1]).append(" ").append(choice_activo[2]).append("\n").toString());
    return buf.toString();}


}
