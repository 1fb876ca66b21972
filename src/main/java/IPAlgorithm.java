/*
 * Holds the shared state and behaviour of one image-processing block placed on a grid of Pin
 * cells. This covers its position, hit box, input and output pins, parameter arrays and result
 * image buffers, along with many helpers that convert, copy, crop and convolve pixel arrays. A
 * point passed to CheckIfComponentClicked sets the flags visualizaResultados, visualizaParametros
 * or procesaAlgoritmo, which other code reads. realizaProcesamiento runs ExecuteAlgorithm, which
 * checks that every input wire comes from an already processed block and then calls the
 * SimulateSetUp hook. On success it marks this block processed and clears the processed flag of
 * each block fed by its output wires. Moving a block goes through AdjustPosition: Pos changes
 * first, then InformConnectedComponents finds wires at the PosOld cells, moves their ends and sets
 * PosOld equal to Pos.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.lang.reflect.Array;
import java.util.StringTokenizer;
import java.util.Vector;

class IPAlgorithm
{
   /**
    * Shared program object. Blocks read titereLocation, MySchematicPanel and frame from it, write
    * errorMessage to it, and call endProcessing and errorProcessing on it; the copy constructor
    * shares it with the source block.
    */
   Titere applet;
   /**
    * Pos is the current grid position. PosOld is the position at which the wires were last
    * attached; InformConnectedComponents uses PosOld to find those wires and then sets it equal to
    * Pos.
    */
   protected Point Pos,PosOld;
   protected Dimension Dim;
   protected String ComponentName,ClassName;
   /**
    * HitBox is an offset from Pos and HitBoxSize its extent. The click test, the selection-box
    * test and the selection marks in draw are all measured from this rectangle rather than from
    * Dim.
    */
   protected Point HitBox;
   protected Dimension HitBoxSize;
   /**
    * Sized Inputs and Outputs by the constructors, but the first full constructor leaves every
    * slot null. Loops such as DrawInputPins, RegisterPins and CheckInputPin dereference each slot,
    * so the pins must be created (for example by CreaPinsEntrada and CreaPinSalida) before any of
    * them runs.
    */
   protected InputPin IPin[];
   protected OutputPin OPin[];
   protected int Inputs,Outputs;
   /**
    * Set or cleared only by CheckIfComponentInSelectBox; when true, draw adds four white squares
    * at the hit-box corners.
    */
   public boolean Selected=false;
   protected static final Color ComponentColor=Color.yellow;
   /**
    * True while a result window is shown. DrawButtons paints the result button blue when it is
    * set, realizaProcesamiento refreshes or rebuilds imagenT only when it is set, and a click on
    * the result button is ignored while it is set.
    */
   boolean ParameterWindow=false;
   /**
    * Set by a successful realizaProcesamiento. It is cleared by conservaImagen(false), by the copy
    * constructor, and when an upstream block finishes processing. A downstream block's
    * ExecuteAlgorithm refuses to run unless every upstream block has it set.
    */
   protected boolean ImageProcessed=false;
   protected ImagenTitere imagenT=null;
   protected HistogramFrame histoT=null;
   protected TextoFrame textoT=null;
   boolean texto=false;
   String cadenaTexto=null;
   /**
    * imagenColor interleaves three chars per pixel (R,G,B) and imagenBN holds one char per pixel.
    * tipoImagen selects which one is the result for the window and for conservaImagen.
    */
   protected char imagenColor[],imagenBN[];
   // tipoImagen: 0-imagen color, 1-imagen gris
   int tipoImagen=0;  
   /**
    * COLOR, ID_IMAGEN_COLOR and IP_IMAGEN are 0, while BLANCO_NEGRO, BNIMA and ID_IMAGEN_BN are 1,
    * matching the two values tipoImagen takes.
    */
   static final int COLOR=0, BLANCO_NEGRO=1, BNIMA=1, ID_IMAGEN_COLOR=0, ID_IMAGEN_BN=1, IP_IMAGEN=0;
   /**
    * The array helpers below take their own w and h parameters, which shadow these fields inside
    * them. Every helper indexes pixel (x,y) as y*w+x, or 3*(y*w+x)+channel for interleaved colour.
    */
   protected int w,h; // ancho y alto de las imagenes que maneja el bloque
   /**
    * Null until a parameter window is attached. CheckIfComponentClicked opens parameters or runs
    * the block only when it is null or not visible, and DrawButtons shows it as blue while it is
    * visible.
    */
   Parameters ventana=null;
   /**
    * Each value array is paired with an id array of the same length; the copy constructor copies
    * both pairwise. InfoBloqueAdicional reads fixed indexes of these arrays depending on
    * ClassName.
    */
   int int_param[]=null;
   String int_id[]=null;
   String string_param[]=null;
   String string_id[]=null;
   double double_param[]=null;
   String double_id[]=null;
   /**
    * choice_param counts the menus. choice_activo[i] is the selected entry of menu i and is used
    * directly as an index into the flat label array choice_id, which holds choice_elem labels;
    * choice_elem_cada_menu has one count per menu.
    */
   int choice_param=0,choice_elem=0,choice_activo[]=null,choice_elem_cada_menu[];
   String choice_id[]=null;
   /**
    * When mascara is true, the copy constructor copies kernel together with n_filas, n_columnas,
    * x_or, y_or, offset and gain as one unit. Otherwise a copy keeps these defaults: 3 by 3,
    * origin (1,1), offset 0 and gain 1.
    */
   boolean mascara=false,mascara_fija=false;
   String mascara_boton="Mascara";
   double kernel[]=null;
   int n_filas=3,n_columnas=3,x_or=1,y_or=1;
   double offset=0,gain=1.0;   
   /**
    * Filled by readValue and readNullValue, which append to it without creating it, so it must be
    * assigned a Vector before those calls.
    */
   Vector algorithmData=null;  // Datos del algoritmo a la hora de cargar
   /**
    * Request flags raised by CheckIfComponentClicked; nothing in this class acts on
    * procesaAlgoritmo, or lowers it.
    */
   boolean procesaAlgoritmo=false;
   boolean visualizaParametros=false;
   boolean visualizaResultados=false;
   boolean morfoMascara=false;
   boolean hitOrMissMascara=false;
   boolean dialogoDeFicheros=false;
   boolean dialogoDeFicherosPlus=false;
   int modoDialogoDeFicheros=0;
   String directorioFichero=null;
   String nombreFichero=null; 
   String cadenaDialogo=null;   
   // Valor del umbral de referencia.
   static final char UMBRAL_REFERENCIA='d';    
   // Valor del primer nivel de segmentacion.
   static final char NIVEL1_SEGMENTADO=0xff;  
   

/******************************************************************************************************************/
   public IPAlgorithm() { /*empty constructor*/ }

   /**
    * Positions start with PosOld equal to Pos, so the first InformConnectedComponents sees no
    * movement. ClassName and ComponentName stay null until setName, and both draw and
    * InfoBloqueAdicional dereference ClassName.
    */
   public IPAlgorithm(Titere applet,int x, int y, int dim_x, int dim_y, int h_b_x, int h_b_y,
				      int h_b_s_x, int h_b_s_y, int in, int out) {
      Pos=new Point(x,y);
      PosOld=new Point(x,y);
      Dim=new  Dimension(dim_x,dim_y);
      HitBox=new Point(h_b_x,h_b_y);
      HitBoxSize=new Dimension(h_b_s_x,h_b_s_y);
      Inputs=in;
      Outputs=out;
      IPin=new InputPin[in];
      OPin=new OutputPin[out];
      this.applet=applet;
   }
   
/******************************************************************************************************************/
   // Constructor para copiar un algoritmo desplazado segun (x,y).
   public IPAlgorithm(IPAlgorithm alg, int x, int y) {
      // The copy is placed at the source position minus (x,y). For example, a source at (10,12)
      // with x=4 and y=2 lands at (6,10); PosOld is shifted by the same amount.
      Pos = new Point(alg.Pos.x-x,alg.Pos.y-y);
      PosOld = new Point(alg.PosOld.x-x,alg.PosOld.y-y);
      Dim = new Dimension(alg.Dim.width,alg.Dim.height);
      HitBox = new Point(alg.HitBox.x,alg.HitBox.y);
      HitBoxSize = new Dimension(alg.HitBoxSize.width,alg.HitBoxSize.height);
      Inputs = alg.Inputs;
      Outputs = alg.Outputs;
      ComponentName = alg.ComponentName;
      ClassName = alg.ClassName;
      IPin = new InputPin[Inputs];
      OPin = new OutputPin[Outputs];
      // The pins are rebuilt through the InputPin and OutputPin copy constructors, so every pin
      // slot of the source must be non-null.
      for(int i=0; i<Inputs;i++)
	     IPin[i] = new InputPin(alg.IPin[i]);
      for(int i=0; i<Outputs; i++)
	     OPin[i] = new OutputPin(alg.OPin[i]);
      // Fresh arrays are allocated and filled element by element, so changing a parameter of the
      // copy does not alter the source's arrays; the String ids themselves are shared.
      if(alg.int_param!=null) {
         int_param=new int[alg.int_param.length];
         int_id=new String[alg.int_param.length];
         for(int i=0; i<alg.int_param.length;i++) {
           int_param[i] = alg.int_param[i];
           int_id[i] = alg.int_id[i];
         }
      }
      if(alg.string_param!=null) {
         string_param = new String[alg.string_param.length];
         string_id = new String[alg.string_param.length];
         for(int i=0; i<alg.string_param.length;i++) {
            string_param[i] = alg.string_param[i];
            string_id[i] = alg.string_id[i];
         }
      }
      if(alg.double_param!=null) {
         double_param = new double[alg.double_param.length];
         double_id = new String[alg.double_param.length];
         for(int i=0; i<alg.double_param.length;i++) {
            double_param[i] = alg.double_param[i];
            double_id[i] = alg.double_id[i];
         }
      }
      // The kernel and its geometry come across only for masked blocks; for other blocks kernel
      // stays null.
      if (alg.mascara) {
         mascara=true;
         kernel = new double[alg.kernel.length];
         for (int i=0; i<alg.kernel.length;i++)
           kernel[i] = alg.kernel[i];
         n_filas = alg.n_filas;
         n_columnas = alg.n_columnas;
         x_or = alg.x_or;
         y_or = alg.y_or;
         offset = alg.offset;
         gain = alg.gain;
      }
      // Menus are copied only when there is at least one. choice_id is sized by the total label
      // count choice_elem, while choice_activo and choice_elem_cada_menu are sized by the menu
      // count.
      if(alg.choice_param != 0) {
         choice_param = alg.choice_param;
         choice_elem = alg.choice_elem;
         choice_elem_cada_menu = new int[choice_param];
         choice_activo = new int[choice_param];
         choice_id = new String[choice_elem];
         for(int i=0; i<choice_param;i++) {
            choice_activo[i] = alg.choice_activo[i];
            choice_elem_cada_menu[i] = alg.choice_elem_cada_menu[i];
         }
         for(int i=0; i<choice_elem;i++) {
            choice_id[i] = alg.choice_id[i];
         }
      }
      tipoImagen = alg.tipoImagen;
      // Window, image and processed state are not carried over: the copy starts unprocessed, with
      // no result window, null image buffers and no ventana.
      ParameterWindow=false;
	  ImageProcessed=false;	    
      applet = GetTitereInstance(alg);
   }

/******************************************************************************************************************/
   public boolean AdjustPosition(Pin[][] grid, int dx, int dy) {
      Pos.x+=dx;
      Pos.y+=dy;
      CheckPosition();
      InformConnectedComponents(grid);
      return true;
   }

/******************************************************************************************************************/
   // -Comprueba si la imagen es de color (Verifica que la composicion RGB es igual).
   protected boolean CheckColor(int imagenColor[], int w, int h){
    int r, g, b;
    for (int j=0; j<h;j++)
      for (int i=0; i<w;i++) {
        r = ((imagenColor[j*w+i]) & 0X00FF0000)>>16;
        g = ((imagenColor[j*w+i]) & 0X0000FF00)>>8;
        b = (imagenColor[j*w+i]) & 0X000000FF;
        if ((r == g) && (r == b) && (g == b)) 
          ;
        else 
          return true; // Imagen color
      }
   return false; // Imagen blanco gris
  } 

/******************************************************************************************************************/
   public boolean CheckIfComponentClicked(int x, int y) {
   int hbx1=Pos.x+HitBox.x+HitBoxSize.width/2,
       hbx2=Pos.x+HitBox.x, hby2=Pos.y+HitBox.y,
       hbx3=Pos.x+HitBox.x+HitBoxSize.width;
      // Results are requested only when no result window is open and the image has already been
      // processed.
      if ((x>=hbx1+0.5) && (hbx3-0.5>=x) && (y>=hby2) && (hby2+1>=y) && 
          (ParameterWindow==false) && (ImageProcessed==true)){ 
            visualizaResultados=true;
       }
      if ((x>=hbx2+0.5) && (hbx1-0.5>=x) && (y>=hby2) && (hby2+1>=y) && 
          ((ventana==null) || ((ventana!=null) && (ventana.visible==false)))){ 
            visualizaParametros=true;
      }
      // The run button first closes the parameter window and disposes of any histogram window.
      // procesaAlgoritmo is raised only if ventana is null or not visible after that close call.
      if ((x>=hbx2+1.5) && (hbx3-1.5>=x) && (y>=hby2+4) && (hby2+5>=y)) {
            if (ventana!=null) { visualizaParametros=false; ventana.aceptarCerrar(); }
            if (histoT!=null) { visualizaResultados=false; ParameterWindow=false; histoT.visible=false;  histoT.dispose(); }
            if (((ventana==null) || ((ventana!=null) && (ventana.visible==false)))) {
                procesaAlgoritmo=true;  
            }        
      }  
      // The return value only says whether the point lies inside the whole hit box, inclusive on
      // every edge; the button flags above are set independently of it.
      if ((Pos.x+HitBox.x <= x) && (x <= Pos.x+HitBox.x+HitBoxSize.width) &&
	 (Pos.y+HitBox.y <= y) && (y <= Pos.y+HitBox.y+HitBoxSize.height) ){
	 return true;
      }
      else
	     return false;
   }

/******************************************************************************************************************/
   public boolean CheckIfComponentInSelectBox(int x1, int y1, int x2, int y2) {
      if (
	  ((x1 <= Pos.x+HitBox.x) &&
	   (Pos.x+HitBox.x+HitBoxSize.width <= x2)) &&
	  ((y1 <= Pos.y+HitBox.y) &&
	   (Pos.y+HitBox.y+HitBoxSize.height <= y2))
	  ) {
	 Selected=true;
      }
      else {
	     Selected=false;
      }
      return Selected;
   }

/******************************************************************************************************************/
   public boolean CheckInputPin(int x,int y) {
      for(int i=0;i<Inputs;i++){
	 if ( ((IPin[i].PinPos.x+Pos.x)==x) && ((IPin[i].PinPos.y+Pos.y)==y) ){
	    return(true);
	 }
      }
      return(false);
   }
   
/******************************************************************************************************************/
   public boolean CheckOutputPin(int x, int y) {
      for(int i=0;i<Outputs;i++){
	 if ( ((OPin[i].PinPos.x+Pos.x)==x) && ((OPin[i].PinPos.y+Pos.y)==y) ){
	    return(true);
	 }
      }
      return(false);
   }

/******************************************************************************************************************/
   public void CheckPosition() {
      if (Pos.x<0) Pos.x=0;
      if (Pos.y<0) Pos.y=0;
      if (Pos.x>250-Dim.width-2) Pos.x=250-Dim.width-2;
      if (Pos.y>220-Dim.height-2) Pos.y=220-Dim.height-2;
   }

/******************************************************************************************************************/
   protected IPAlgorithm
      ComponenteIIEnGridPosicionPinEntradaI(Pin[][] grid,int i,int i2)	{ 
      return((IPAlgorithm)grid[PosOld.x][PosOld.y+IPin[i].PinPos.y].Components.elementAt(i2));
   }

/******************************************************************************************************************/
   public boolean CompruebaConexionWireAlgoritmo(Conexion wire,IPAlgorithm viejo,int lado,int pin) {
   	if (wire.ConnComps1.equals(viejo) && lado==0)
   		return true;
   	if (wire.ConnComps2.equals(viejo) && lado==1 && 
       ((viejo.IPin[pin].tempWire).equals(wire)))
       	return true;
   	else
   		return false;
   } 

/******************************************************************************************************************/
   protected char[] ConvertBNArray(char[] bnarray, int w, int h) {
     char label[]=new char[w*h];
     for (int y=0; y<h; y++) {
      for (int x=0; x<w; x++) {
         label[y*w+x]=(char)((bnarray[3*(y*w)+3*x]+bnarray[3*(y*w)+3*x+1]+bnarray[3*(y*w)+3*x+2])/3);
      }
     }
     return label;
   }
   
/******************************************************************************************************************/
   protected char[] ConvertBNArray(int[] bnarray, int w, int h) {
     char label[]=new char[w*h];
     for (int y=0; y<h; y++) {
      for (int x=0; x<w; x++) {
         label[y*w+x]=(char)(((bnarray[y*w+x]) & 0X00FF0000)>>16);
      }
     }
     return label;
   }

/******************************************************************************************************************/
   protected int[] ConvertBNArray2Int(char[] bnarray, int w, int h) {
     int label[]=new int[w*h];
     for (int y=0; y<h; y++) {
      for (int x=0; x<w; x++) {
         label[y*w+x]=(((int)bnarray[y*w+x])<<16) & 0X00FF0000;
      }
     }
     return label;
   }

/******************************************************************************************************************/
   protected int[] ConvertBNArraytoInt(char[] bnarray, int w, int h) {
     int label[]=new int[w*h];
     for (int y=0; y<h; y++) {
        for (int x=0; x<w; x++) {
           label[y*w+x]=(int)(bnarray[y*w+x]);
        }
     }
     return label;
   }

/******************************************************************************************************************/
   protected short[] ConvertBNArraytoShort(char[] bnarray, int w, int h) {
     short label[]=new short[w*h];
     for (int y=0; y<h; y++) {
        for (int x=0; x<w; x++) {
           label[y*w+x]=(short)(bnarray[y*w+x]);
        }
     }
     return label;
   }

/******************************************************************************************************************/
   protected char[] ConvertColorArray(int[] colorarray, int w, int h){
    char array_color[]=new char[3*w*h];
    int r,g,b;
    for (int y=0; y<h;y++)
       for (int x=0; x<w;x++) { 
         r = ((colorarray[y*w+x]) & 0X00FF0000)>>16;
         g = ((colorarray[y*w+x]) & 0X0000FF00)>>8;
         b = (colorarray[y*w+x]) & 0X000000FF;
         array_color[3*(y*w+x)]=(char)r;
         array_color[3*(y*w+x)+1]=(char)g;
         array_color[3*(y*w+x)+2]=(char)b;
    }
   return array_color;
   }
   
/******************************************************************************************************************/
   protected int[] ConvertColorArray2Int(char[] array, int w, int h){
    int colorarray[]=new int[w*h];
    int pixel;
    for (int y=0; y<h;y++)
       for (int x=0; x<w;x++) { 
         pixel=(array[3*(y*w+x)]<<16)+(array[3*(y*w+x)+1]<<8)+
         array[3*(y*w+x)+2];
         colorarray[y*w+x] = pixel & 0X00FFFFFF;
    }
   return colorarray;
   }

/******************************************************************************************************************/
   protected char[] ConvertResizeBNArray(char[] bnarray, int wi, int hi, int w, int h) {
     char label[]=new char[wi*hi];
     for (int y=0; y<h; y++) {
      for (int x=0; x<w; x++) {
       if ((x<wi) && (y<hi) )
        label[y*wi+x]=(char)((bnarray[3*(y*w)+3*x]+bnarray[3*(y*w)+3*x+1]+bnarray[3*(y*w)+3*x+2])/3);
      }
     }
     return label;
   }

/******************************************************************************************************************/
   protected char[] ConvertSignedBNArray(int[] bnarraywithsign, int w, int h) {
     char image[]=new char[w*h];
     for (int y=0; y<h; y++) {
      for (int x=0; x<w; x++) {
        if (bnarraywithsign[y*w+x]>255) image[y*w+x]=(char)255;
        else
           if (bnarraywithsign[y*w+x]<0) image[y*w+x]=(char)0;
           else
              image[y*w+x]=(char)bnarraywithsign[y*w+x];
      }
     }
     return image;
   }

/******************************************************************************************************************/
   protected char[] ConvertSignedBNArray(short[] bnarraywithsign, int w, int h) {
     char image[]=new char[w*h];
     for (int y=0; y<h; y++) {
      for (int x=0; x<w; x++) {
        if (bnarraywithsign[y*w+x]>255) image[y*w+x]=0xff;
        else 
           if (bnarraywithsign[y*w+x]<0) image[y*w+x]=(char)0;
           else
              image[y*w+x]=(char)bnarraywithsign[y*w+x];
      }
     }
     return image;
   }

/******************************************************************************************************************/
   protected int[] ConvertSignedBNArraytoInt(char[] bnarrayunsigned, int w, int h) {
     int label[]=new int[w*h];
     for (int y=0; y<h; y++) {
      for (int x=0; x<w; x++) {
        if (bnarrayunsigned[y*w+x]>127) 
           label[y*w+x]=(int)(bnarrayunsigned[y*w+x]-256);
        else 
           label[y*w+x]=(int)(bnarrayunsigned[y*w+x]);
      }
     }
     return label;
   }

/******************************************************************************************************************/
   protected short[] ConvertSignedBNArraytoShort(char[] bnarrayunsigned, int w, int h) {
     short label[]=new short[w*h];
     for (int y=0; y<h; y++) {
      for (int x=0; x<w; x++) {
       if (bnarrayunsigned[y*w+x]>127) 
           label[y*w+x]=(short)(bnarrayunsigned[y*w+x]-256);
        else 
           label[y*w+x]=(short)(bnarrayunsigned[y*w+x]);
      }
     }
     return label;
   }  

/******************************************************************************************************************/
   public char[] ConvolveBNArray(char barray[], int w, int h, double krnl[], int width, 
                                 int height, int kx, int ky, double gain, double offset) {
   char barray_c[]=new char[w*h];
   double ydumy;
   // This local array shadows the field kernel and holds the current neighbourhood pixels, not
   // weights.
   char kernel[]=new char[width*height];
    
    // y runs from ky to h-height+ky inclusive and x from kx to w-width+kx. For a 5x5 image and a
    // 3x3 kernel at (1,1), only 1..3 on both axes are computed here.
    for (int y=ky; y<h-(height-ky-1);y++)
      for (int x=kx; x<w-(width-kx-1);x++){
        // extraigo submatriz 
        int index=0;
        for (int kyi=0; kyi<height; kyi++)
         for (int kxi=0; kxi<width; kxi++){
           kernel[index]=barray[(y+kyi-ky)*w+(x+kxi-kx)];
           index=index+1;
         }
        // convoluciono la submatriz
        double sum=0.0;
        for (int i=0; i<(width*height);i++) 
           sum+=((double)kernel[i]*krnl[i]);
        // ganancia y offset
        if (gain!=0.0) ydumy=(sum*gain)+offset; else ydumy=sum+offset; 
        // correcion primera si negativo
        if (ydumy<0.0) ydumy=-1.0*ydumy;
        // correcion para seturar en 255 si > 255  
        if (ydumy>255.0) ydumy=255.0;
        // The cast truncates, so 90.9 stores 90.
        barray_c[y*w+x]=(char)ydumy;
      }
    // Expansion de bordes
    for (int i=0; i<ky; i++)
      for (int x=0; x<w; x++)
         barray_c[i*w+x]=barray_c[ky*w+x]; 
    for (int i=h-(height-ky-1); i<h; i++)
      for (int x=0; x<w; x++)
         barray_c[i*w+x]=barray_c[(h-(height-ky))*w+x];
    for (int i=1; i<h-1; i++)
      for (int x=0; x<kx; x++)
         barray_c[i*w+x]=barray_c[i*w+kx];
    for (int i=1; i<h-1; i++)
      for (int x=w-(width-kx-1); x<w; x++)
         barray_c[i*w+x]=barray_c[i*w+w-(width-kx)];  
                     
   return barray_c; 
  }
  
/******************************************************************************************************************/
  public char[] ConvolveBNArray(int barray[], int w, int h, double krnl[], int width, 
                                 int height, int kx, int ky, double gain, double offset) {
   char barray_c[]=new char[w*h];
   double ydumy;
   int kernel[]=new int[width*height];
    
    for (int y=ky; y<h-(height-ky-1);y++)
      for (int x=kx; x<w-(width-kx-1);x++){
        // extraigo submatriz 
        int index=0;
        for (int kyi=0; kyi<height; kyi++)
         for (int kxi=0; kxi<width; kxi++){
           kernel[index]=barray[(y+kyi-ky)*w+(x+kxi-kx)];
           index=index+1;
         }
        // convoluciono la submatriz
        double sum=0.0;
        for (int i=0; i<(width*height);i++) 
           sum+=((double)kernel[i]*krnl[i]);
        // ganancia y offset
        if (gain!=0.0) ydumy=(sum*gain)+offset; else ydumy=sum+offset; 
        // correcion primera si negativo
        if (ydumy<0.0) ydumy=-1.0*ydumy;
        // correcion para seturar en 255 si > 255  
        if (ydumy>255.0) ydumy=255.0;
        barray_c[y*w+x]=(char)ydumy;
      }
    // Expansion de bordes
    for (int i=0; i<ky; i++)
      for (int x=0; x<w; x++)
         barray_c[i*w+x]=barray_c[ky*w+x]; 
    for (int i=h-(height-ky-1); i<h; i++)
      for (int x=0; x<w; x++)
         barray_c[i*w+x]=barray_c[(h-(height-ky))*w+x];
    for (int i=1; i<h-1; i++)
      for (int x=0; x<kx; x++)
         barray_c[i*w+x]=barray_c[i*w+kx];
    for (int i=1; i<h-1; i++)
      for (int x=w-(width-kx-1); x<w; x++)
         barray_c[i*w+x]=barray_c[i*w+w-(width-kx)];
                     
    return barray_c; 
  }

/******************************************************************************************************************/
  public char[] ConvolveBNArray(short barray[], int w, int h, double krnl[], int width, 
                                 int height, int kx, int ky, double gain, double offset) {
   char barray_c[]=new char[w*h];
   double ydumy;
   short kernel[]=new short[width*height];
    
    for (int y=ky; y<h-(height-ky-1);y++)
      for (int x=kx; x<w-(width-kx-1);x++){
        // extraigo submatriz 
        int index=0;
        for (int kyi=0; kyi<height; kyi++)
         for (int kxi=0; kxi<width; kxi++){
           kernel[index]=barray[(y+kyi-ky)*w+(x+kxi-kx)];
           index=index+1;
         }
        // convoluciono la submatriz
        double sum=0.0;
        for (int i=0; i<(width*height);i++) 
           sum+=((double)kernel[i]*krnl[i]);
        // ganancia y offset
        if (gain!=0.0) ydumy=(sum*gain)+offset; else ydumy=sum+offset; 
        // correcion primera si negativo
        if (ydumy<0.0) ydumy=-1.0*ydumy;
        // correcion para seturar en 255 si > 255  
        if (ydumy>255.0) ydumy=255.0;
        barray_c[y*w+x]=(char)ydumy;
      }
    // Expansion de bordes
    for (int i=0; i<ky; i++)
      for (int x=0; x<w; x++)
         barray_c[i*w+x]=barray_c[ky*w+x]; 
    for (int i=h-(height-ky-1); i<h; i++)
      for (int x=0; x<w; x++)
         barray_c[i*w+x]=barray_c[(h-(height-ky))*w+x];
    for (int i=1; i<h-1; i++)
      for (int x=0; x<kx; x++)
         barray_c[i*w+x]=barray_c[i*w+kx];
    for (int i=1; i<h-1; i++)
      for (int x=w-(width-kx-1); x<w; x++)
         barray_c[i*w+x]=barray_c[i*w+w-(width-kx)];  
    return barray_c; 
  }

/******************************************************************************************************************/
  public int[] ConvolveSignedBNArray(char barray[], int w, int h, double krnl[], int width, 
                                     int height, int kx, int ky, double gain, double offset) {
   int barraywsign[]=new int[w*h];
   double ydumy;
   char kernel[]=new char[width*height];
    
    for (int y=ky; y<h-(height-ky-1);y++)
      for (int x=kx; x<w-(width-kx-1);x++){
        // extraigo submatriz 
        int index=0;
        for (int kyi=0; kyi<height; kyi++)
         for (int kxi=0; kxi<width; kxi++){
           kernel[index]=barray[(y+kyi-ky)*w+(x+kxi-kx)];
           index=index+1;
         }
        // convoluciono la submatriz
        double sum=0.0;
        for (int i=0; i<(width*height);i++) 
           sum+=((double)kernel[i]*krnl[i]);
        // ganancia y offset
        if (gain!=0.0) ydumy=(sum*gain)+offset; else ydumy=sum+offset; 
        barraywsign[y*w+x]=(int)ydumy;
      }
    // Expansion de bordes
    for (int i=0; i<ky; i++)
      for (int x=0; x<w; x++)
         barraywsign[i*w+x]=barraywsign[ky*w+x]; 
    for (int i=h-(height-ky-1); i<h; i++)
      for (int x=0; x<w; x++)
         barraywsign[i*w+x]=barraywsign[(h-(height-ky))*w+x];
    for (int i=1; i<h-1; i++)
      for (int x=0; x<kx; x++)
         barraywsign[i*w+x]=barraywsign[i*w+kx];
    for (int i=1; i<h-1; i++)
      for (int x=w-(width-kx-1); x<w; x++)
         barraywsign[i*w+x]=barraywsign[i*w+w-(width-kx)]; 
                     
    return barraywsign; 
  }

/******************************************************************************************************************/
  public int[] ConvolveSignedBNArray(int barray[], int w, int h, double krnl[], int width, 
                                     int height, int kx, int ky, double gain, double offset) {
   int barraywsign[]=new int[w*h];
   double ydumy;
   int kernel[]=new int[width*height];
    
    for (int y=ky; y<h-(height-ky-1);y++)
      for (int x=kx; x<w-(width-kx-1);x++){
        // extraigo submatriz 
        int index=0;
        for (int kyi=0; kyi<height; kyi++)
         for (int kxi=0; kxi<width; kxi++){
           kernel[index]=barray[(y+kyi-ky)*w+(x+kxi-kx)];
           index=index+1;
         }
        // convoluciono la submatriz
        double sum=0.0;
        for (int i=0; i<(width*height);i++) 
           sum+=((double)kernel[i]*krnl[i]);
        // ganancia y offset
        if (gain!=0.0) ydumy=(sum*gain)+offset; else ydumy=sum+offset; 
        barraywsign[y*w+x]=(int)ydumy;
      }
    // Expansion de bordes
    for (int i=0; i<ky; i++)
      for (int x=0; x<w; x++)
         barraywsign[i*w+x]=barraywsign[ky*w+x]; 
    for (int i=h-(height-ky-1); i<h; i++)
      for (int x=0; x<w; x++)
         barraywsign[i*w+x]=barraywsign[(h-(height-ky))*w+x];
    for (int i=1; i<h-1; i++)
      for (int x=0; x<kx; x++)
         barraywsign[i*w+x]=barraywsign[i*w+kx];
    for (int i=1; i<h-1; i++)
      for (int x=w-(width-kx-1); x<w; x++)
         barraywsign[i*w+x]=barraywsign[i*w+w-(width-kx)]; 
                     
    return barraywsign; 
  }

/******************************************************************************************************************/
  public int[] ConvolveSignedBNArray(short barray[], int w, int h, double krnl[], int width, 
                                     int height, int kx, int ky, double gain, double offset) {
   int barraywsign[]=new int[w*h];
   double ydumy;
   short kernel[]=new short[width*height];
    
    for (int y=ky; y<h-(height-ky-1);y++)
      for (int x=kx; x<w-(width-kx-1);x++){
        // extraigo submatriz 
        int index=0;
        for (int kyi=0; kyi<height; kyi++)
         for (int kxi=0; kxi<width; kxi++){
           kernel[index]=barray[(y+kyi-ky)*w+(x+kxi-kx)];
           index=index+1;
         }
        // convoluciono la submatriz
        double sum=0.0;
        for (int i=0; i<(width*height);i++) 
           sum+=((double)kernel[i]*krnl[i]);
        // ganancia y offset
        if (gain!=0.0) ydumy=(sum*gain)+offset; else ydumy=sum+offset; 
        barraywsign[y*w+x]=(int)ydumy;
      }
    // Expansion de bordes
    for (int i=0; i<ky; i++)
      for (int x=0; x<w; x++)
         barraywsign[i*w+x]=barraywsign[ky*w+x]; 
    for (int i=h-(height-ky-1); i<h; i++)
      for (int x=0; x<w; x++)
         barraywsign[i*w+x]=barraywsign[(h-(height-ky))*w+x];
    for (int i=1; i<h-1; i++)
      for (int x=0; x<kx; x++)
         barraywsign[i*w+x]=barraywsign[i*w+kx];
    for (int i=1; i<h-1; i++)
      for (int x=w-(width-kx-1); x<w; x++)
         barraywsign[i*w+x]=barraywsign[i*w+w-(width-kx)]; 
                     
    return barraywsign; 
   }


/******************************************************************************************************************/
   // Devuelve el propio componente
   public IPAlgorithm Copy(int x,int y) { 
	// No new object is made and x and y are ignored; the copy constructor IPAlgorithm(alg,x,y)
	// builds a real shifted copy.
	return this;
   }

/******************************************************************************************************************/
   protected char[] CopyBNArray(char[] bnorgarray, int w, int h) {
     char newarray[]=new char[w*h];
     for (int y=0; y<h; y++) {
        for (int x=0; x<w; x++) {
          newarray[y*w+x]=bnorgarray[y*w+x];
        }
     }
    return newarray;
   }

/******************************************************************************************************************/
   protected int[] CopyBNArray(int[] bnorgarray, int w, int h) {
     int newarray[]=new int[w*h];
     for (int y=0; y<h; y++) {
        for (int x=0; x<w; x++) {
          newarray[y*w+x]=bnorgarray[y*w+x];
        }
     }
    return newarray;
   }

/******************************************************************************************************************/
   protected short[] CopyBNArray(short[] bnshortarray, int w, int h) {
     short newarray[]=new short[w*h];
     for (int y=0; y<h; y++) {
        for (int x=0; x<w; x++) {
          newarray[y*w+x]=bnshortarray[y*w+x];
        }
     }
    return newarray;
   }

/******************************************************************************************************************/
   protected char[] CopyBNtoColorArray(char[] bnarray, int w, int h){
    char CopyBNtoColor[]=new char[w*h*3];
    for (int y=0; y<h; y++) {
        for (int x=0; x<w; x++) {
           CopyBNtoColor[3*(y*w+x)]=bnarray[y*w+x];
           CopyBNtoColor[3*(y*w+x)+1]=bnarray[y*w+x];
           CopyBNtoColor[3*(y*w+x)+2]=bnarray[y*w+x];
        }
     }
    return CopyBNtoColor;
   }

/******************************************************************************************************************/
   protected char[] CopyColorArray(char[] colorarray, int w, int h){
    char newcolor[]=new char[w*h*3];
    for (int y=0; y<h;y++)
       for (int x=0; x<w;x++){ 
         newcolor[3*y*w+3*x]=colorarray[3*y*w+3*x];
         newcolor[3*y*w+3*x+1]=colorarray[3*y*w+3*x+1];
         newcolor[3*y*w+3*x+2]=colorarray[3*y*w+3*x+2];
    }
   return newcolor;
   }

/******************************************************************************************************************/
   protected char[] CopyResizeBNArray(char[] bnarray, int wi, int hi, int w, int h) {
     char newarray[]=new char[wi*hi];
     for (int y=0; y<h; y++) {
        for (int x=0; x<w; x++) {
          if ((x<wi) && (y<hi))
          newarray[y*wi+x]=bnarray[y*w+x];
        }
     }
    return newarray;
   }


/******************************************************************************************************************/
   protected char[] CopyResizeBNtoColorArray(char[] bnarray, int wi, int hi, int w, int h){
    char CopyBNtoColor[]=new char[wi*hi*3];
    for (int y=0; y<h; y++) {
        for (int x=0; x<w; x++) {
         if ((x<wi) && (y<hi)) {
           CopyBNtoColor[3*(y*wi+x)]=bnarray[y*w+x];
           CopyBNtoColor[3*(y*wi+x)+1]=bnarray[y*w+x];
           CopyBNtoColor[3*(y*wi+x)+2]=bnarray[y*w+x];
         }
        }
     }
    return CopyBNtoColor;
   }

/******************************************************************************************************************/
   protected char[] CopyResizeColorArray(char[] colorarray, int wi, int hi, int w, int h){
    char newcolor[]=new char[wi*hi*3];
    for (int y=0; y<h;y++)
       for (int x=0; x<w;x++){ 
        if ((x<wi) && (y<hi)) {
         newcolor[3*y*wi+3*x]=colorarray[3*y*w+3*x];
         newcolor[3*y*wi+3*x+1]=colorarray[3*y*w+3*x+1];
         newcolor[3*y*wi+3*x+2]=colorarray[3*y*w+3*x+2];
       }
    }
   return newcolor;
   }


/******************************************************************************************************************/
   // Crea pin de salida por la parte derecha
   public void CreaPinSalida() {
      // Pin de Salida en algoritmos
      OPin[0] = new OutputPin(8,3,-2,0);
   }

/******************************************************************************************************************/
   // Crea pins de entrada por la parte izquierda
   public void CreaPinsEntrada(int num_input) {
      // Depende del numero de pins
      if (num_input == 1) IPin[0] = new InputPin(0,3,2,0);
      else if (num_input == 2) {
        IPin[0] = new InputPin(0,2,2,0); 
        IPin[1] = new InputPin(0,4,2,0);
      }
      else if (num_input == 3) {
         IPin[0] = new InputPin(0,1,2,0);
         IPin[1] = new InputPin(0,3,2,0);
         IPin[2] = new InputPin(0,5,2,0);
      }
      else if (num_input == 4) {
         IPin[0] = new InputPin(0,0,2,0);
         IPin[1] = new InputPin(0,2,2,0);
         IPin[2] = new InputPin(0,4,2,0);
         IPin[3] = new InputPin(0,6,2,0);
      }
   }
  
/******************************************************************************************************************/
    public void CreateImageTitereWindow() {
       if (tipoImagen==0) 
            imagenT= new ImagenTitere(ClassName+" "+InfoBloqueAdicional(20),imagenColor,w,h,tipoImagen,this);
       else  
         imagenT= new ImagenTitere(ClassName+" "+InfoBloqueAdicional(20),imagenBN,w,h,tipoImagen,this);
    }

/******************************************************************************************************************/
   public void DefineTipoImagen(int i) {
      if (i==0) tipoImagen  =   0; 
      else tipoImagen=1;      
   }

/******************************************************************************************************************/
   // Dibuja los botones de resultados, de parametros y de ejecucion del algoritmo
   public void DrawButtons(Graphics g, int x, int y, int scale) {
      // Ventana de resultados
      if(ParameterWindow==false) 
            g.setColor(Color.lightGray); 
      else 
            g.setColor(Color.blue);
      g.fill3DRect((x+4)*scale, y*scale , 2*scale, 1*scale, true);         
      // Ventana de parametros
      if (ventana==null)
            g.setColor(Color.lightGray);
      else
          if (ventana.visible)
                g.setColor(Color.blue);        
          else 
                g.setColor(Color.lightGray);  
      g.fill3DRect((x+2)*scale, y*scale , 2*scale, 1*scale, true);
      // Ejecucion del algoritmo (verde si ya se ha procesado)
      if (ImageProcessed==false) 
            g.setColor(Color.lightGray);  
      else g.setColor(Color.green);
      g.fill3DRect((x+3)*scale, (y+4)*scale , 2*scale, 1*scale, true); 
   }

/******************************************************************************************************************/
  public void DrawHitBox(Graphics g, int x, int y, int scale) {
    g.setColor(Color.gray);
    g.drawRect((x+HitBox.x)*scale,(y+HitBox.y)*scale,	 
    HitBoxSize.width*scale,HitBoxSize.height*scale);
    g.setColor(Color.pink);
    g.drawRect(x*scale,y*scale,Dim.width*scale,Dim.height*scale);
  }

/******************************************************************************************************************/
   public void DrawInputPins(Graphics g, int x, int y, int scale) {
      for(int i=0;i<Inputs;i++)
         IPin[i].draw(g,x,y,scale);	    
   }

/******************************************************************************************************************/
   public void DrawOutputPins(Graphics g, int x, int y, int scale) {
      for(int i=0;i<Outputs;i++)
         OPin[i].draw(g,x,y,scale);	    
   }

/******************************************************************************************************************/
   public boolean EvitaMismoWireAlgoritmo(Conexion conexion,IPAlgorithm bloque) {
      // The result depends only on conexion.CompruebaDistanciaCero(); bloque is not consulted.
      return conexion.CompruebaDistanciaCero();
   }

/******************************************************************************************************************/
   public boolean ExecuteAlgorithm(){
      if(Inputs>0) {
        for(int i=0; i<Inputs; i++) {
           if (IPin[i].connected==false) {
              applet.errorMessage= "No se dan las condiciones para ejecutar el algoritmo "+ClassName;
              return false;
           }
           if (IPin[i].tempWire.ConnComps1.ImageProcessed==false) {
              applet.errorMessage= "No se dan las condiciones para ejecutar el algoritmo "+ClassName;
              return false;
           }
        } // end for
      } // end tope de pines de entrada
      boolean ok=false;
      // IndexOutOfBoundsException, NullPointerException and OutOfMemoryError each map to their own
      // errorMessage and a false result; other exceptions from SimulateSetUp are not caught here.
      try {
         try {
            try {
              ok = SimulateSetUp();
              System.gc();
            }
          catch (IndexOutOfBoundsException e) {
              applet.errorMessage= "Error al intentar procesar algun punto fuera de la imagen";
              return false;
          }
      }
      catch (NullPointerException e) {
         applet.errorMessage= "Error en el dise\u00f1o del algoritmo";
         return false;
      }
      }
      catch (OutOfMemoryError o) {
         applet.errorMessage= "Falta memoria virtual. Libere espacio";
         System.gc();
         return false;
      }
      // A false result from SimulateSetUp without an exception also sets the generic message.
      if (!ok) {
         applet.errorMessage= "No se dan las condiciones para ejecutar el algoritmo "+ClassName;
         return false;
      }   
      else {
         return ok;
      } 
   }
      
/******************************************************************************************************************/
   public Titere GetTitereInstance(IPAlgorithm bloque)  { return bloque.applet; }

/******************************************************************************************************************/
    public String InfoBloqueAdicional() {
       return InfoBloqueAdicional(this,0);
    }   

/******************************************************************************************************************/
    public String InfoBloqueAdicional(int caracteres) {
       return InfoBloqueAdicional(this,caracteres);
    }

/******************************************************************************************************************/
   public String InfoBloqueAdicional(IPAlgorithm bloque, int caracteres) {
    String[] ventana3Opci3={"Suma Abs","Modulo","Maximo","G.Horizontal",
                       "G.Vertical","Canal Hue"};
    String[] ventana3Opci4={"Suma Abs","Modulo","Maximo","Diag.\\-45",
                       "Diag./+45"};
    String[] ventana3Opci5={"Modulo","Argumento"};
    String texto="";
    if(bloque.ClassName.equals("Blobs") && (bloque.choice_activo!=null)) {
            // The two menu selections are shown counting from 1; for example, choice_activo
            // {x,0,2} gives "(Exp:1 Pie:3)".
            texto += "(Exp:"+(bloque.choice_activo[1]+1)+" Pie:"+(bloque.choice_activo[2]+1)+")"; // algoritmo de blobs
    }
    else if((bloque.ClassName.equals("LeeDeBuff") || bloque.ClassName.equals("GuardaEnBuff")) && (bloque.choice_activo!=null)) {
            texto += "("+bloque.choice_activo[0]+")"; // algoritmo de buffer
    }
    else if((bloque.ClassName.equals("SeparaCanales") || bloque.ClassName.equals("Seleccion")) && (bloque.choice_activo!=null)) {
            texto += "("+(bloque.choice_activo[0]+1)+")"; // algoritmo de separacion y seleccion de canales
    }
    else if(bloque.ClassName.equals("ImgJpegGif") || bloque.ClassName.equals("ImagenRAW") ||
            bloque.ClassName.equals("ImagenPNG") || bloque.ClassName.equals("SalvaJPEG") ||
            bloque.ClassName.equals("SalvaGIF") || bloque.ClassName.equals("SalvaRAW") ||
            bloque.ClassName.equals("SalvaPNG")) {
            if (bloque.nombreFichero != null) texto+="("+bloque.nombreFichero+")"; // algoritmo de lectura y escritura de ficheros   
    }
    else if(bloque.ClassName.equals("ImagenCte") && (bloque.choice_activo!=null) && (bloque.int_param!=null) && (Array.getLength(bloque.int_param)>5)) {
            // Selection 0 shows the three values int_param[3..5]; any other selection shows
            // int_param[2] alone, each prefixed by the active menu label.
            if (bloque.choice_activo[0]==0) {
                   texto+="("+bloque.choice_id[bloque.choice_activo[0]]+": "+
                   bloque.int_param[3]+","+bloque.int_param[4]+","+bloque.int_param[5]+")";

                  }
                else {
                   texto+="("+bloque.choice_id[bloque.choice_activo[0]]+": "+
                   bloque.int_param[2]+")";
                  } 
    }
    else if(bloque.ClassName.equals("ImagenCteCircular") && (bloque.choice_activo!=null) && (bloque.int_param!=null) && (Array.getLength(bloque.int_param)>5)) {
            // Opens with the value int_param[8] and then adds the same label and values as
            // ImagenCte, separated by "-".
            texto+="(R:"+bloque.int_param[8];
            if (bloque.choice_activo[0]==0) {
                   texto+="-"+bloque.choice_id[bloque.choice_activo[0]]+": "+
                   bloque.int_param[3]+","+bloque.int_param[4]+","+bloque.int_param[5]+")";

                  }
                else {
                   texto+="-"+bloque.choice_id[bloque.choice_activo[0]]+": "+
                   bloque.int_param[2]+")";
                  } 
    }
    else if((bloque.ClassName.equals("Sobel") || bloque.ClassName.equals("Prewitt")) && (bloque.choice_activo!=null)) {
            // The selected index of menu 0 picks from the six local labels, so it must be 0..5;
            // Diagonal and Roberts use the five-entry list.
            texto+="("+ventana3Opci3[bloque.choice_activo[0]]+")"; // algoritmo de sobel, prewitt
    }
    else if((bloque.ClassName.equals("Diagonal") || (bloque.ClassName.equals("Roberts"))) && (bloque.choice_activo!=null)) {
            texto+="("+ventana3Opci4[bloque.choice_activo[0]]+")"; // algoritmo de Diagonal
    }
    else if((bloque.ClassName.equals("Susan")) && (bloque.int_param!=null) && (Array.getLength(bloque.int_param)>1) && (bloque.double_param!=null)){
            texto+="(U:"+bloque.int_param[0]+", R:" + bloque.int_param[1]+", UG"+bloque.double_param[0]+")";
                  // algoritmo de susan
    }
    else if((bloque.ClassName.equals("LapGaussiana")) && (bloque.int_param!=null) && (bloque.double_param!=null)) {
              texto+="(Sig:"+bloque.double_param[0]+", U:" + bloque.int_param[0]+")";
    }
    else if((bloque.ClassName.equals("RGaussiano") || bloque.ClassName.equals("RGaussianoColor") || bloque.ClassName.equals("Gaussiana")) && (bloque.double_param!=null)) {
              texto+="(Sig:"+bloque.double_param[0]+")";
    }
    else if((bloque.ClassName.equals("Sharpening")) && (bloque.double_param!=null)) {
              texto+="(A:"+bloque.double_param[0]+")";
    }
    else if((bloque.ClassName.equals("GirarImagen")) && (bloque.double_param!=null)) {
              texto+="(Ang:"+bloque.double_param[0]+")";
    }
     else if((bloque.ClassName.equals("NumeroWolf")) && (bloque.int_param!=null)) {
              texto+="(Val:"+bloque.int_param[0]+")";
    }
    else if((bloque.ClassName.equals("FocoInteres")) && (bloque.int_param!=null)) {
              texto+="(Borde:"+bloque.int_param[0]+")";
    }
    else if(((bloque.ClassName.equals("OtsuMulti") || bloque.ClassName.equals("Kmedias")) && (bloque.int_param!=null))) {
              texto+="(Clases:"+bloque.int_param[0]+")";
    }
    else if(((bloque.ClassName.equals("Aleatorio") || bloque.ClassName.equals("AleatorioColor")) && (bloque.int_param!=null))) {
              texto+="(%:"+bloque.int_param[0]+")";
    }
    else if(((bloque.ClassName.equals("Umbralizacion") || bloque.ClassName.equals("ColorMetalo")) && (bloque.int_param!=null))) {
              texto+="(U:"+bloque.int_param[0]+")";
    }
    else if(((bloque.ClassName.equals("UmbralizacionLocal")) && (bloque.int_param!=null) && (bloque.double_param!=null))) {
              texto+="(U:"+bloque.int_param[0]+", %:"+bloque.double_param[0]+")";
    }
    else if(((bloque.ClassName.equals("UmbralizacionBinivel") || bloque.ClassName.equals("UmbrHisteresis")) && (bloque.int_param!=null) && (Array.getLength(bloque.int_param)>1))) {
              texto+="(U1:"+bloque.int_param[0]+", U2:"+bloque.int_param[1]+")";
    }
    else if(((bloque.ClassName.equals("ColorDisparidad")) && (bloque.int_param!=null) && (Array.getLength(bloque.int_param)>1) )) {
              texto+="(D1:"+bloque.int_param[0]+", D2:"+bloque.int_param[1]+")";
    }
    else if(((bloque.ClassName.equals("DesplazaImagen")) && (bloque.int_param!=null) && (Array.getLength(bloque.int_param)>1) )) {
              texto+="(F:"+bloque.int_param[0]+", C:"+bloque.int_param[1]+")";
    }
    else if(((bloque.ClassName.equals("DivisionUnion")) && (bloque.int_param!=null) && (Array.getLength(bloque.int_param)>3) )) {
              texto+="(U1:"+bloque.int_param[0]+", U2:"+bloque.int_param[1]+", U3:"+bloque.int_param[2]+", U4:"+bloque.int_param[3]+")";
    }
    else if(((bloque.ClassName.equals("Adelgazamiento") || (bloque.ClassName.equals("Podamiento"))) && (bloque.int_param!=null))) {
             // The iteration count is shown only when menu 0 has selection 0; other selections add
             // nothing.
             if( bloque.choice_activo[0]==0)
              texto+="("+bloque.int_param[0]+" Iter)"; 
    }
    else if(((bloque.ClassName.equals("Erosion") || bloque.ClassName.equals("Dilatacion") || bloque.ClassName.equals("Opening") 
                || bloque.ClassName.equals("Closing") || bloque.ClassName.equals("DistanciaBorde")) && ((Morfologia)bloque).morf_iteraciones>1)) {
                // This branch casts the block to Morfologia and applies only when more than one
                // iteration is set.
                texto+="("+((Morfologia)bloque).morf_iteraciones+" Iter)"; 
    }
    else if((bloque.ClassName.equals("AritmeticoCteColor")) && (bloque.choice_activo!=null) && (bloque.double_param!=null)) {
                  // The label index is menu 3's selection plus 9 within the flat choice_id array.
                  texto+="("+bloque.choice_id[bloque.choice_activo[3]+9]+": "+bloque.double_param[0]+")";
    }
    else if((bloque.ClassName.equals("AritmeticoCte")) && (bloque.choice_activo!=null) && (bloque.double_param!=null)) {
                  texto+="("+bloque.choice_id[bloque.choice_activo[0]]+": "+bloque.double_param[0]+")";
    }
    else if((bloque.ClassName.equals("AND") || (bloque.ClassName.equals("ANDColor"))) && (bloque.choice_activo!=null)) {
              if( bloque.choice_activo[0]==1)
                texto+="(E1 Ref)"; // algoritmo and
              else if( bloque.choice_activo[0]==2) 
                texto+="(E2 Ref)"; // algoritmo and
    }
    else if((bloque.ClassName.equals("AdaptarCanalHue")) && (bloque.choice_activo!=null)) {
                texto+="(C:"+(bloque.choice_activo[0]+1)+")";
                if( bloque.choice_activo[1]>0)  
                   texto+="(Ref)";
    }
    else if((bloque.ClassName.equals("MorfologiaVectorial")) && (bloque.choice_activo!=null)) {
                texto+="(C:"+(bloque.choice_activo[0]+1)+")";
                if( bloque.choice_activo[3]>0)  
                   texto+="(Ref)";    
    }
    else if((bloque.ClassName.equals("SobelColor")) && (bloque.choice_activo!=null)) {
                  texto+="("+ventana3Opci5[bloque.choice_activo[0]]+")"; // algoritmo de Sobel Color
    }
    else if((bloque.ClassName.indexOf("Imagen")==0) || (bloque.ClassName.equals("Composicion")) 
                                  || (bloque.ClassName.equals("FourierDir"))) {
              if( bloque.choice_activo!=null) {
                texto+="("+bloque.choice_id[bloque.choice_activo[0]]+")"; // algoritmo de imagen constante
              }
    }
   // Each menu whose selected label equals "Con referencia", ignoring case, adds one "(Ref)".
   // Blocks with no menus skip this loop because choice_param is 0.
   for(int i=0;i<bloque.choice_param;i++)
            if((bloque.choice_activo!=null) && bloque.choice_id[bloque.choice_activo[i]].equalsIgnoreCase("Con referencia"))
             texto+="(Ref)";
      // Keeps caracteres-1 characters. For example, a limit of 5 cuts "(U:128)" to "(U:1"; draw
      // passes 22 and CreateImageTitereWindow passes 20.
      if((caracteres >0) && (texto.length()>caracteres)) {
          texto=texto.substring(0,caracteres-1);
       }
    return texto;
    }

/******************************************************************************************************************/
   public void InformConnectedComponents(Pin[][] grid) {
      // informamos a cada pin de entrada sus opciones
      int j,x;
      int limisupsize;
      for(j=0;j<Inputs;j++){
	 	limisupsize=TamanoGridPosicionPinEntradaI(grid,j);
	 if (limisupsize!=0) {
	    // The cell's Conexion objects are gathered into an array before any ChangeOnePoint call.
	    // Elements of other types stay null and are skipped by the instanceof test, because null
	    // instanceof is false.
	    Conexion[] dummy=new Conexion[limisupsize];
	    for(int h=0;h<limisupsize;h++) {
	       if((ComponenteIIEnGridPosicionPinEntradaI(grid,j,h))
			   instanceof Conexion)
		           dummy[h]=(Conexion)
		   (ComponenteIIEnGridPosicionPinEntradaI(grid,j,h));
	    }
	    for(int h=0;h<limisupsize;h++) {
	        if(dummy[h] instanceof Conexion) {
		        if(CompruebaConexionWireAlgoritmo(dummy[h],this,1,j)) {
		            dummy[h].ChangeOnePoint(grid,PosOld.x,PosOld.y+IPin[j].PinPos.y,
					            Pos.x,Pos.y+IPin[j].PinPos.y,1);
		        }
	        }
	    }
	 }
      }
      for(j=0;j<Outputs;j++){
	 // Output wires are looked up at column PosOld.x+Dim.width, not at the pin's own PinPos.x.
	 int avec=grid[PosOld.x+Dim.width][PosOld.y+OPin[j].PinPos.y].GetSize();
	 if (avec!=0) {
	    Conexion[] dummy2=new Conexion[avec];
	    for(x=0;x<avec;x++) {
	       if(grid[PosOld.x+Dim.width][PosOld.y+OPin[j].PinPos.y].
		     Components.elementAt(x) instanceof Conexion) 
	                dummy2[x]=(Conexion)
			   grid[PosOld.x+Dim.width][PosOld.y+OPin[j].PinPos.y]
			   .Components.elementAt(x);
	    }

		for(x=0;x<avec;x++) {
		    if((dummy2[x] instanceof Conexion) && (CompruebaConexionWireAlgoritmo(dummy2[x],this,0,j))) {
		        ((Conexion)dummy2[x]).ChangeOnePoint(grid,PosOld.x+Dim.width,PosOld.y+OPin[j].PinPos.y,
						     Pos.x+Dim.width,Pos.y+OPin[j].PinPos.y,0);
		    }
		}
	 }
      }
      // And record the current position
      PosOld.x=Pos.x;
      // PosOld must be updated last, because every lookup above reads the old position; updating
      // it earlier would make the next move search the wrong cells.
      PosOld.y=Pos.y;
   }

/******************************************************************************************************************/
	public void PlacePinsHere(Pin[][] grid) {
	    // Informamos a la rejilla
	    RegisterPins(grid,Pos.x,Pos.y);
	}

/******************************************************************************************************************/
    protected void RegisterPin(Pin pin) {
        // Adds this block to the given cell's component list; both PlacePinsHere and RegisterPins
        // use this.
        pin.AddComponent(this);
    }

/******************************************************************************************************************/
	public void RegisterPins(Pin[][] grid,int x,int y) {
	    int j,temp1,temp2;

	    if(grid==null)
	       return;
	    for(j=0;j<Inputs;j++){
            temp1=x+IPin[j].PinPos.x;
	        temp2=y+IPin[j].PinPos.y;
		    RegisterPin(grid[temp1][temp2]);
        }
	    for(j=0;j<Outputs;j++){
    		temp1=x+OPin[j].PinPos.x;
	    	temp2=y+OPin[j].PinPos.y;
		    RegisterPin(grid[temp1][temp2]);
        }
    }

/******************************************************************************************************************/
    protected void RemovePin(Pin pin) {
	    pin.RemoveComponent(this);
	}
   
/******************************************************************************************************************/
   public void RemovePinsGrid(Pin[][] grid) {
      int temp1,temp2,j;
      for(j=0;j<Inputs;j++){
        temp1=Pos.x+IPin[j].PinPos.x;
        temp2=Pos.y+IPin[j].PinPos.y;
	 	RemovePin(grid[temp1][temp2]);
      }
      for(j=0;j<Outputs;j++){
	 	temp1=Pos.x+OPin[j].PinPos.x;
	 	temp2=Pos.y+OPin[j].PinPos.y;
	 	RemovePin(grid[temp1][temp2]);
      }
   }
   
/******************************************************************************************************************/
   public String Save() {
      StringBuffer componenteG=new StringBuffer();
      new String();
      componenteG.append("describe component "+ClassName+"\n");
      componenteG.append(" pos "+Pos.x+" "+Pos.y+"\n");
      String cadena=saveAlgorithmValues();
      if (cadena!=null) componenteG.append(cadena);
      componenteG.append("end describe\n");
      return componenteG.toString();
   }

/******************************************************************************************************************/
   // Run the simulation
   public boolean SimulateSetUp() throws IndexOutOfBoundsException, NullPointerException { 
     return true;
   }

/******************************************************************************************************************/
   protected int TamanoGridPosicionPinEntradaI(Pin[][] grid,int i) {
	return  
	(grid[PosOld.x][PosOld.y+IPin[i].PinPos.y].GetSize());
   }

/******************************************************************************************************************/
   public void ValidateInputPin(int x,int y) {
      for(int i=0;i<Inputs;i++){
	 if ( ((IPin[i].PinPos.x+Pos.x)==x) && ((IPin[i].PinPos.y+Pos.y)==y) ){
	    IPin[i].connected=true;
	 }
      }
   }
  
/******************************************************************************************************************/
   public void ValidateOutputPin(int x, int y) {
      // Output counterpart of ValidateInputPin, with the same exact-cell match.
      for(int i=0;i<Outputs;i++){
	 if ( ((OPin[i].PinPos.x+Pos.x)==x) && ((OPin[i].PinPos.y+Pos.y)==y) ){
	    OPin[i].connected=true;
	 }
      }
   }

/******************************************************************************************************************/
    public void ValorInicialParametros () { 
    }

/******************************************************************************************************************/
    public void conservaImagen(boolean conserva) {
        int j,i;
        Conexion conex=null;
        if (conserva==false) {
            if (tipoImagen==0) imagenColor=null; else imagenBN=null;
            ImageProcessed=false;
            for (j=0;j<Outputs;j++)  {
                if ( OPin[j].tempWire!=null) { 
                // cambiamos color del cable
                 for (i=0; i< OPin[j].tempWire.size();i++) {
                  if ( OPin[j].tempWire.elementAt(i) instanceof Conexion) {
                     conex=((Conexion)(OPin[j].tempWire.elementAt(i)));
                     conex.ComponentColor=Color.red;
                     }
                  }
            }
        }
            applet.MySchematicPanel.repaint();
        }
    }

/******************************************************************************************************************/
   // dibuja el bloque (4x4)
   public void draw(Graphics g, int x, int y, int scale) {
      if (Selected) {
         int x1=Pos.x-x, y1=Pos.y-y;
	     g.setColor(Color.white);
	     g.drawRect((int)((x1+HitBox.x-0.25)*scale),
               (int)((y1+HitBox.y-0.25)*scale),scale/2,scale/2);
	     g.drawRect((int)((x1+HitBox.x+HitBoxSize.width-0.25)*scale),
               (int)((y1+HitBox.y-0.25)*scale),scale/2,scale/2);
	     g.drawRect((int)((x1+HitBox.x-0.25)*scale),
               (int)((y1+HitBox.y+HitBoxSize.height-0.25)*scale),scale/2,scale/2);
	     g.drawRect((int)((x1+HitBox.x+HitBoxSize.width-0.25)*scale),
               (int)((y1+HitBox.y+HitBoxSize.height-0.25)*scale),scale/2,scale/2);
      }
      // After this line, x and y are the block's position on screen in grid cells; everything
      // below is drawn relative to them.
      x=Pos.x-x; y=Pos.y-y;
      // Pins
      DrawOutputPins(g,x,y,scale);
      DrawInputPins(g,x,y,scale);  
      // cuerpo         
      g.setColor(Color.gray);
      g.fill3DRect((x+2)*scale,(y+1)*scale,scale*4,scale*4, true);
      g.setColor(ComponentColor);
      g.draw3DRect((x+2)*scale,(y+1)*scale,scale*4,scale*4, true);     
      DrawButtons(g,x,y,scale); 
      g.setColor(Color.lightGray);
      g.draw3DRect((x+2)*scale,(y)*scale,scale*4,scale, true); 
      g.draw3DRect((x+3)*scale,(y+4)*scale,scale*2,scale, true); 
      // Inserta nombre
      g.setColor(Color.yellow);
      g.setFont(new Font("TimesRoman", Font.PLAIN, 12));
      // Roughly centres the name. For example, "Sobel" has length 5, so xCent = 3-5/4.0 = 1.75
      // cells, and the int cast truncates the pixel position.
      double xCent=3.0-(ClassName.length()/4.0);
      g.drawString(ClassName,(int)((x+xCent)*scale),(y+7)*scale);
      // The summary is cut to 21 characters and centred with 4-length/2.8; a 14-character summary
      // starts at x+-1.0, that is one cell left of the block origin.
      String texto=InfoBloqueAdicional(22);
      xCent=4.0-(texto.length()/2.8);
      g.setColor(Color.white);
      g.setFont(new Font("TimesRoman", Font.PLAIN, 12));
      g.drawString(texto,(int)((x+xCent)*scale),(y+9)*scale);
   }


/******************************************************************************************************************/
   public String getName() { return ComponentName;}

/******************************************************************************************************************/
  // Funcion que recibe una cadena que conforma el directorio absoluto donde se encuentra un fichero y
  // devuelve una cadena que conforma el pathname relativo al directorio actual en un applet de Titere.
  // Si la ruta no comparte ningun directorio con el actual, entonces devuelve la cadena de entrada
  // (con las barras normalizadas a '/').
  // Si la ruta del fichero es el directorio actual, devuelve la cadena vacia.
  // El directorio actual se obtiene de applet.titereLocation; en absolutePathname se encuentra el path de
  // directorios que hay que recorrer para llegar a acceder al fichero objetivo.
  
   public String pathRelativo(String absolutePathname) {
      // Diagnostic printing below happens only when this flag is true.
      boolean debug=false;    
      if(absolutePathname==null) return absolutePathname;
      String pathname = absolutePathname.replace('\\','/');
      String directorioActual=applet.titereLocation; 
      if(debug) {
        System.out.println("Bloque: "+ComponentName);
        System.out.println("Directorio Actual = "+directorioActual);
        System.out.println("Directorio Fichero = "+pathname);
      }
      // Obtengo el numero de directorios (#tokens) del directorio actual
      StringTokenizer st1 = new StringTokenizer(directorioActual,"\\:/"); 
      Vector tokensDirActual = new Vector();
      int nTks1=st1.countTokens();
      if(debug) System.out.println("Directorio Actual: #Tokens: "+nTks1);
      for(int i=0; i<nTks1; i++) {
        tokensDirActual.addElement(st1.nextToken());
        if(debug) System.out.println("Directorio Actual: Token("+i+") "+tokensDirActual.lastElement());
      }
      // Obtengo el numero de directorios (#tokens) del path de acceso al fichero
      StringTokenizer st2 = new StringTokenizer(pathname,"\\:/"); 
      Vector tokensDirFichero = new Vector();
      int nTks2=st2.countTokens();
      if(debug) System.out.println("Directorio Fichero: #Tokens: "+nTks2);
      for(int i=0; i<nTks2; i++) {
        tokensDirFichero.addElement(st2.nextToken());
        if(debug) System.out.println("Directorio Fichero: Token("+i+") "+tokensDirFichero.lastElement());
      }
      // Se comparan los dos paths.
      // Se eligen como maximo los menores nTokens porque la comparacion en el bucle termina cuando 
      // ya no coinciden los parametros o se acaba la capacidad del minimo nTokens
      int numTokens=Math.min(nTks2,nTks1);
      if(debug) System.out.println("#Tokens max: "+numTokens);
      int i=0;
      // Stops at the first differing token or at the shorter token count, so a file path that is a
      // prefix of the current one, such as "C:/a" against "C:/a/b", gives "../".
      while((i<Math.min(nTks2,nTks1)) && tokensDirFichero.elementAt(i).equals(tokensDirActual.elementAt(i)))
        i++;
      int nComun=i;
      if(debug) System.out.println("#Tokens comunes: "+nComun);
      String path="";
      if(nComun==nTks2 && nComun==nTks1) {  // Directorio fichero y directorio actual son iguales.
        path=""; 
      }
      else {
        if(nComun>0) {
            for(int j=0; j<(nTks1-nComun); j++)
                path+="../";
            for(int j=0; j<(nTks2-nComun); j++)
                path+=tokensDirFichero.elementAt(nComun+j)+"/";
        }
        else {
            path=pathname;
        }
      }
      if(debug) System.out.println("Directorio Fichero Rel= "+path);
      return path;
   }

/******************************************************************************************************************/
   public void readAlgorithmValues(Vector algorithmData) {}

/******************************************************************************************************************/
   public void readNullValue() {
      // algorithmData must already exist; the same holds for each readValue overload below, which
      // box the value and append it.
      algorithmData.addElement(null);
   }

/******************************************************************************************************************/
   public void readValue(double d) {
      algorithmData.addElement(new Double(d));
   }

/******************************************************************************************************************/
   public void readValue(int i) {
      algorithmData.addElement(new Integer(i));
   }

/******************************************************************************************************************/
   public void readValue(String string) {
      algorithmData.addElement(new String(string));
   }

/******************************************************************************************************************/
   public boolean realizaProcesamiento() {
      int j,i;
      Conexion conex=null;
      if (ExecuteAlgorithm()) {
        System.gc();     
        applet.endProcessing();
        ImageProcessed=true; // image has been processed      
        // cambiamos color del cable
        for (j=0;j<Outputs;j++) {
           if ( OPin[j].tempWire!=null) { 
                for (i=0; i< OPin[j].tempWire.size();i++){
                  if ( OPin[j].tempWire.elementAt(i) instanceof Conexion) {
                     conex=((Conexion)(OPin[j].tempWire.elementAt(i)));
                     conex.ComponentColor=Color.green;
                     // Each block fed by this output is marked unprocessed, so it has to run again
                     // before anything downstream of it can run.
                     conex.ConnComps2.ImageProcessed=false;
                  }
                }
            }
        }
        if (ParameterWindow) {
            // Ventana de imagen
             if (imagenT!=null) {
               // The window is rebuilt when the image size or type changed, because the existing
               // window was made for the old buffer; otherwise it is refreshed in place.
               if ((imagenT.width!=w) || (imagenT.height!=h) || (imagenT.tipo!=tipoImagen)) {
                  ParameterWindow=false;
                  imagenT.visible=false;
                  imagenT.dispose(); 
                  CreateImageTitereWindow();
                  ParameterWindow=true;
               }
               else imagenT.imagenTitereActualizar();
            }
            // Ventana de texto
            if (textoT!=null) {
               // A text window, if any, is refreshed whenever the result window is open.
               textoT.textoFrameActualizar();
            }        
         } 
         applet.MySchematicPanel.repaint(); 
      }
     else {
        System.gc();     
        applet.errorProcessing();
        String mensaje= new String(applet.errorMessage);    
        String []Botones={"OK"};
        new SimpleDialog(applet.frame,"Error en ejecucion",
        mensaje,Botones,1,0,0,2);
        return false;
     }
     return true;
  }

/******************************************************************************************************************/
   public String saveAlgorithmValues() { return null; }

/******************************************************************************************************************/
   public void setName(String theName) {
      // ComponentName and ClassName are always set together, so getName and the ClassName tests in
      // InfoBloqueAdicional see the same string.
      ComponentName=theName;
      ClassName=theName;
   }

/******************************************************************************************************************/
   public void setWireToInputPin(int x,int y,Conexion conexAnt) {
      // The connection is handed to every input pin at exactly (x,y) through getWire;
      // ExecuteAlgorithm later reads that pin's tempWire.
      for(int i=0;i<Inputs;i++){
	        if ( ((IPin[i].PinPos.x+Pos.x)==x) && ((IPin[i].PinPos.y+Pos.y)==y) ){
	           IPin[i].getWire(conexAnt);
	        }
      }
   }

/******************************************************************************************************************/
   public void setWireToOutputPin(int x,int y,Conexion conex){
      // Output counterpart of setWireToInputPin, with the same exact-cell match.
      for(int i=0;i<Outputs;i++){
	 if ( ((OPin[i].PinPos.x+Pos.x)==x) && ((OPin[i].PinPos.y+Pos.y)==y) ){
	    OPin[i].getWire(conex);
	 }
      }
   }

}// fin de la clase IPAlgorithm
