import java.text.NumberFormat;
import java.util.Vector;

class Blobs extends IPAlgorithm {
    /**
     * Labels run from 1 to 254. This keeps every label apart from FONDO (0) and from
     * OBJETO_SIN_VISITAR (255), which marks a pixel still waiting to be visited.
     */
    static final int NUM_MAX_BLOBS = 254;
    /**
     * The cast applies to 1 before the division, so this is 0.333f rather than the integer result
     * 0.
     */
    static final float UN_TERCIO = (float)1/3;

    /** Maximo numero de pendientes**/
    int max_pendientes;

    /** Variables utilizadas en la creacion de blobs
     */
    int indice_1 = 0;
    int indice_2 = 0;
    /** Array utilizado para guardar los pixels pendientes
     */
    int[][] pendientes_1;
    int[][] pendientes_2;
    static final char  FONDO = 0;
    static final char OBJETO_SIN_VISITAR = 255;
    /**
     * Starts at 1 and is incremented once per new blob. The current blob's pixels are written with
     * this value.
     */
    char objetoVisitado = OBJETO_SIN_VISITAR - 254;
    int x_inicial = 0;
    int y_inicial = 0;
    
    /**
     * Vector de objetos Informacion
     * en este vector se almacena la informacion de
     * cada uno de los blobs encontrados en la imagen.
     */
    Vector blobsCar = null;

    /** Caracteristicas del componente:
     */
    static final int TODOS_LOS_BLOBS = 0;
    static final int MAXIMO_BLOB = 1;
    static final int UNION_DE_BLOBS = 2;
    
    public Blobs(IPAlgorithm copyalgorithm, int x, int y) {
    	super(copyalgorithm, x, y); 
    }

    /**
     *  Constructor del componente Blobs con dos pins de entrada
     */
    public Blobs(Pin[][] grid, int x, int y, Titere applet) {
        super(applet, x, y, 8,6,2,0,4,5,2,0);
        this.setName("Blobs");
        // Input 0 supplies the image to segment. Input 1 supplies the colour or grey image used
        // for the tint/grey average.
        CreaPinsEntrada(2);
        DefineTipoImagen(0);
	ValorInicialParametros();

        RegisterPins(grid, x, y);
    }

    /** Metodo BuscaSemilla:
     *
     * Explora la imagen y se
     * para al encontrar un pixel del objeto sin visitar, el cual será tomado
     * como punto de partida del siguiente blob. Las coordenadas
     * de este pixel se guardan en x_inicial e y_inicial.
     *
     *@param imagen_binaria array de caracteres que contiene la imagen binarizada
     *@return true or false (true: si se ha encontrado una semilla; false: si no se ha encontrado ninguna)
     *
     */

    public boolean BuscaSemilla(char[] imagen_binaria) {

        for(int j=0; j<h; j++){
            for(int i=0; i<w; i++){
                // Scans row by row, left to right, from the top-left each time. Labels are
                // therefore assigned in the order of each blob's first pixel in raster order.
                if( imagen_binaria[j*w+i] == OBJETO_SIN_VISITAR){
                    /** Se ha encontrado un pixel del objeto sin visitar **/
                    x_inicial=i;
                    y_inicial=j;
                    int h_1=h-1;
                    int w_1=w-1;
                    /** Si se ha encontrado blob, salimos del metodo **/
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Metodo usado para calcular los extremos del eje de inercia
     */
    public int[] CalcularExtremosEjeInercia(float angulo, int cdg_x, int cdg_y, int x_min, int y_min, int x_max, int y_max){
        int[] extremos = new int[4];

        /** space could be invert axis, so clip to -90.0 .. 90 */
        if (angulo > 90.0) angulo = angulo-180;
        if (angulo < -90.0) angulo = angulo+180;
        
        /** x_1 y_1 */        
        if (Math.abs(angulo) <= 45.0) {
            // For shallow lines (|angle| ≤ 45) y is computed from x. Example: 30° gives m ≈ 0.577.
            float m = (float)Math.tan(angulo*Math.PI/180.0);
            float b = cdg_y-m*cdg_x;
            /** y=mx+b, x=x_min, x=x_max*/
            extremos[0] = x_min;
            extremos[1] = (int)(m*extremos[0]+b);
            // If the line at x_min stays within the box's y range, the endpoints lie on the left
            // and right sides. Otherwise they are taken on the top and bottom sides.
            if ((extremos[1] <= y_max) && (extremos[1] >= y_min)) {
                extremos[2] = x_max;
                extremos[3] = (int)(m*extremos[2]+b);
            } else {
                /** si el punto se sale del rectangulo, lo volvemos a calcular con y=y_min, y=y_max */
                extremos[1] = y_min;
                extremos[0] = (int)((extremos[1]-b)/m);
                extremos[3] = y_max;
                extremos[2] = (int)((extremos[3]-b)/m);
            }
        /** si la recta es muy vertical*/
        } else { 
            // For steep lines x is computed from y with slope tan(90-angle). This keeps m finite.
            // Example: 90° gives m=0, a vertical line through cdg_x.
            float m = (float)Math.tan((90.0f-angulo)*Math.PI/180.0);
            float b = cdg_x-m*cdg_y;
            /** X=mY+b, Y=Y_min, Y=Y_max*/
            extremos[1] = y_min;
            extremos[0] = (int)(m*extremos[1]+b);
            if ((extremos[0] <= x_max) && (extremos[0] >= x_min)) {
                extremos[3] = y_max;
                extremos[2] = (int)(m*extremos[3]+b);
            } else {
                /** si el punto se sale del rectangulo, lo volvemos a calcular con X=X_min, X=X_max */
                extremos[0] = x_min;
                extremos[1] = (int)((extremos[0]-b)/m);
                extremos[2] = x_max;
                extremos[3] = (int)((extremos[2]-b)/m);
            }
        
        }        
        // Returns {x1, y1, x2, y2}.
        return extremos;
    }


   /** Método para calcular la longitud y la anchura
    * Esta se calcula buscando la mayor y menor coordenada X e Y en el nuevo sistema
    * de ejes formado al girar el eje medio de inercia hasta alinearlo con el eje
    * X. 
    */
    public int[] CalcularLongitudAnchura(char[] imagen_binaria, float ejePInercia){
        int longitud=0, anchura=0;
        int[] longitudAnchura = new int[2];

        /** minimos y maximos de las coordenadas transformadas, sin trasladar*/
        double xt00 = Double.MAX_VALUE;
        double yt00 = Double.MAX_VALUE;
        double xt10 = -Double.MAX_VALUE;
        double yt10 = -Double.MAX_VALUE;

        for(int j=0; j<h; j++){
            for(int i=0; i<w; i++){
    		if( imagen_binaria[j*w+i] != FONDO){
    		    /** Calculamos las coordenadas transformadas */
                    double ti = Math.cos(Math.toRadians(ejePInercia))*i - Math.sin(Math.toRadians(ejePInercia))*j;
                    double tj = Math.sin(Math.toRadians(ejePInercia))*i + Math.cos(Math.toRadians(ejePInercia))*j;
                    /** Calculamos los máximos y mínimos de las coordenadas */
                    if (ti < xt00 ) xt00 = ti;
                    if (tj < yt00 ) yt00 = tj;
                    if (ti > xt10 ) xt10 = ti;
                    if (tj > yt10 ) yt10 = tj;
                }
            }
        }
    
        /** Calculamos las dimensiones */
        longitud = (int)Math.abs(xt00-xt10);
        anchura = (int)Math.abs(yt00-yt10);
        longitudAnchura[0] = longitud;
        longitudAnchura[1] = anchura;
        return longitudAnchura;
    }

    /** Metodo CalculoPerimetro:
     *
     * Se calcula el perimetro del blob restando la imagen
     * erosionada de la imagen binaria.
     *
     *@param imagen_binaria array de caracteres que contiene la imagen binarizada
     *@return perimetro int (valor del perimetro del blob)
     *
     */
    public int CalculoPerimetro(char[] imagen_binaria){
  
        /** Variables y arrays */
        int perimetro = 0, indice = 0;
        char[] imagen_erosionada = new char[w*h];
      
        int[] mascara = new int[9];
        mascara[0]=0; mascara[1]=1; mascara[2]=0; 
        mascara[3]=1; mascara[4]=1; mascara[5]=1; 
        mascara[6]=0; mascara[7]=1; mascara[8]=0; 
      
      
        /** Erosionamos la imagen */
        imagen_erosionada = ErodeBNImage(imagen_binaria, w, h, mascara, 3, 3, 1, 1);
      
        /** Hacemos la resta de imagen y contornos */
        for(indice=0; indice < w*h; indice++){
            // Counts pixels that are 255 in the blob but 0 after erosion, i.e. blob pixels with a
            // background 4-neighbour. Example: in a 3x3 square only the centre survives erosion,
            // giving perimetro 8.
            if(((int)imagen_binaria[indice] - (int)imagen_erosionada[indice]) == 255){
                perimetro++;
            }
        }
      
        return perimetro;
    }
    
    /** Metodo que copia el algoritmo y devuelve un puntero a la copia */

    public IPAlgorithm Copy(int x, int y) {
    	return new Blobs(this, x, y);
    }

    /**
     * Erosiona la imagen que se le pasa en 'src' con la mascara 'mask'.
     *
     * @param src array con la imagen a erosionar
     * @param w1 ancho de la imagen
     * @param h1 alto de la imagen
     * @param mask array con la mascara, puntos 1 significan puntos en los que se toma el
     * minimo nivel de luminosidad de los puntos de la imagen que estan por debajo de la mascara
     * @param h2 alto de la mascara
     * @param w2 ancho de la mascara
     * @param offseth desplazamiento de la mascara en el eje x a la izquierda del punto central
     * @param offsetv desplazamiento de la mascara en el eje y por encima del punto central
     * @return devuelve un array con la imagen erosionada
     */
    public char[] ErodeBNImage(char[] src, int w1, int h1, int[] mask, int h2, int w2, int offseth, int offsetv)
    {
        char[] dst = new char[w1*h1];
        char[] temp = new char[w2*h2];

        /** va recorriendo la imagen de src*/
        for(int j=offsetv; j<h1-(h2-offsetv-1); j++){
            for(int i=offseth; i<w1-(w2-offseth-1); i++){

                /** creamos la subimagen de la imagen con el tamano de la máscara w2xh2*/
                int n=0;
                /** va recorriendo cada punto de la mascara*/
                for(int hi = 0; hi < h2; hi++){
                    for(int wi = 0; wi < w2; wi++){
                        /**si la mascara vale 1, introducimos el valor de la imagen*/
                        if (mask[hi*w2+wi] == 1){
                            temp[n] = src[(j+hi-offsetv)*w1+i+wi-offseth];
                        } else{
                            // Mask positions set to 0 get 0xff, the largest value, so they never
                            // lower the minimum.
                            temp[n] = 0xff;
                        }
                        n++;
                    }
                }

                /**calculamos el minimo*/
                char min = (char)255;
                for(int k=0; k<(w2*h2); k++){
                    if (temp[k] < min) min = temp[k];
                }
                dst[j*w1+i] = min;
            }
        }
        return dst;
    }

    

    /** Metodo EtiquetaEnVectorRes:
     *
     * Comprueba si la etiqueta pasada está en el vector
     * blobsCar.
     *
     *@param etiqueta int
     *@return true or false(true: la etiqueta está en blobsCar; false: la etiqueta no está).
     *
     */
     public boolean EtiquetaEnVectorRes(int etiqueta){
        // Linear search. In the union case it runs once per object pixel, so the cost grows with
        // pixels × stored blobs.
        for(int i = 0; i < blobsCar.size(); i++){
            if(etiqueta == ((Informacion) blobsCar.elementAt(i)).id){
                 return true;
            }
	}
	return false;
     }

    
    /** Metodo principal SimulateSetUp:
     *
     * Utilizaremos el algoritmo de Rosenfeld para etiquetar
     * los blobs de la imagen, con dos listas de pixels pendientes,
     * para luego obtener sus características.
     * Por último pintaremos en la capa overlay los blobs, los
     * CDG y los ejes de inercia.
     *
     *@return true or false( true: si se ha podido completar la simulacion, false:sino)
     *
     */
    public boolean SimulateSetUp(){

        /** Metemos en imagen_binaria la parte en blanco-negro de la imagen original*/
        w = IPin[0].tempWire.ConnComps1.w;
        h = IPin[0].tempWire.ConnComps1.h;
        imagenColor = new char[w*h*3]; //imagen de color;
        /** Creamos la imagen binaria del mismo tamaño que la entrada 0 */
    	char[] imagen_binaria;
        // tipoImagen 0 on the first input means a colour image, which is converted to grey levels.
        // Any other value is copied as a grey image.
        if(IPin[0].tempWire.ConnComps1.tipoImagen==0)
        	imagen_binaria = ConvertResizeBNArray(IPin[0].tempWire.ConnComps1.imagenColor, w, h, IPin[0].tempWire.ConnComps1.w, IPin[0].tempWire.ConnComps1.h);
        else 
            imagen_binaria = CopyResizeBNArray(IPin[0].tempWire.ConnComps1.imagenBN, w, h, IPin[0].tempWire.ConnComps1.w, IPin[0].tempWire.ConnComps1.h);

        /** Comprobamos que las imagenes son del mismo tamaño, si no lo son no se muestran los blobs y las posiciones del CDG */
        if((IPin[1].tempWire.ConnComps1.w!=w)||(IPin[1].tempWire.ConnComps1.h!=h))
            return false;
        
        /** La imagen de colores será la entrada 1, del mismo tamaño que la entrada 0 */
        char[] imagen_color;
        int tipoImagenColor;
        if(IPin[1].tempWire.ConnComps1.tipoImagen==0){
        	imagen_color = CopyResizeColorArray(IPin[1].tempWire.ConnComps1.imagenColor, w, h, IPin[1].tempWire.ConnComps1.w, IPin[1].tempWire.ConnComps1.h);
        	tipoImagenColor = 0;
        } else { 
        	imagen_color = CopyResizeBNArray(IPin[1].tempWire.ConnComps1.imagenBN, w, h, IPin[1].tempWire.ConnComps1.w, IPin[1].tempWire.ConnComps1.h);
                tipoImagenColor = 1;
        }
        
        /** Binarizamos la imagen, se queda en blanco 255 o negro 0 */
        for(int j=0; j<h; j++){
            for(int i=0; i<w; i++){
                // Threshold at 128: values 128..255 become object (255), 0..127 become background.
                if( (int)imagen_binaria[j*w+i] >= (char)128 ){
                    imagen_binaria[j*w+i] = (char)255;
                } else {
                    imagen_binaria[j*w+i] = 0;
                }
            }
        }
      
        /** Inicalizamos algunas de las variables de Blobs.java que hemos creado*/
        x_inicial=0;
        y_inicial=0;
        indice_1 = 0;
        indice_2 = 0;
        // 255-254 = 1, so the first blob gets label 1.
        objetoVisitado = OBJETO_SIN_VISITAR - 254;  //empezamos a etiquetar por 1, 0 se queda para el FONDO
        int numBlobs=0;  /** Empezamos a contar blobs por el 1 */
        // Each frontier list holds at most 4*w entries, for example 1280 for w=320. A wave with
        // more new pixels than that would write past the end of the array and throw.
        max_pendientes = 4*w;
     	/** Creamos el vector de caracteristicas */
     	blobsCar = new Vector();
    
        /** Empieza el algoritmo de Rosenfeld */
        /** Buscamos semilla */
        if(BuscaSemilla(imagen_binaria)){
            // If no seed exists, numBlobs stays 0. The (0,0) entry queued below is then
            // background, so visiting it labels nothing and the loop ends at once.
            numBlobs++;
        }

        /** Inicializamos la matriz de pendientes
         *  ir mirando si hay mas pixels del objeto alrededor, que se etiquetan con objetoVisitado y
         *  se guardan en la matriz de pendientes. Se hace esto hasta que no hay mas pendientes.
         */
        pendientes_1 = new int[max_pendientes][2];
        pendientes_2 = new int[max_pendientes][2];
        // Entries are stored as {row, column}, i.e. {y, x}.
        pendientes_1[0][0]=y_inicial;
        pendientes_1[0][1]=x_inicial;
        indice_1++;
        
        // The two lists take turns as the current frontier. pendientes_1 is expanded into
        // pendientes_2, then pendientes_2 back into pendientes_1. The loop runs until both are
        // empty after a round.
        while((indice_1>0)||(indice_2>0)){
            visitar_pendientes_1(imagen_binaria);
            visitar_pendientes_2(imagen_binaria);
            if((indice_1<=0)&&(indice_2<=0)){
                /** No hay pixels pendientes, buscamos una nueva semilla */
                if(BuscaSemilla(imagen_binaria)){
                    // Once 254 blobs exist, a found seed is not queued. Both counters stay 0, so
                    // the while loop ends. Any later object pixels keep the value 255.
                    // calculoCaracteristicas skips them because it only matches labels
                    // 1..numBlobs. salidaResultados still paints them white, since they are not
                    // FONDO.
                    if(numBlobs<NUM_MAX_BLOBS){
                        numBlobs++;
                        objetoVisitado++;
                        pendientes_1[0][0]=y_inicial;
                        pendientes_1[0][1]=x_inicial;
                        indice_1++;                    
                    }
                }
            }
        }
       
        /** llamamos a calculoCaracteristicas para que calcule las características de los blobs */
        calculoCaracteristicas(imagen_binaria, numBlobs, imagen_color, tipoImagenColor);
        /** llamamos a SalidaResultados para que muestre la salida del algoritmo */
        salidaResultados(imagen_binaria, this.imagenColor, numBlobs, w, h);
 
        return true;
    }
    

    /**
     *
     * Establece los valores de los menus del algoritmo 
     */
    public void ValorInicialParametros(){
	// menu
	choice_param = 3;
	// 15 experimentos y 10 piezas en la tabla de reconocimiento
	choice_elem = choice_param + 15 + 10;
	choice_elem_cada_menu = new int[choice_param];
	// menu 0
	choice_elem_cada_menu[0] = 3;
	// menu 1
        choice_elem_cada_menu[1] = 15;
	// menu 2
        choice_elem_cada_menu[2] = 10;

	choice_id = new String[choice_elem];
	choice_id[0] = "Todos los blobs";
	choice_id[1] = "Maximo blob";
	choice_id[2] = "Union de blobs";
	for (int i = 0; i < 15; i++) 
	   choice_id[i + choice_param ] = "Experimento " + Integer.toString(i+1);
	for (int i = 0; i < 10; i++) 
	   choice_id[i + choice_param + 15 ] = "Pieza " + Integer.toString(i+1);

	choice_activo = new int[choice_param];
	choice_activo[0] = 0;
	choice_activo[1] = 0;
	choice_activo[2] = 0;

	// parametros enteros
	int_param = new int[1];
	int_param[0] = 100;
	// identificador de los parametros enteros
	int_id = new String[1];
	int_id[0] = "tamano minimo";
    }

    /**
     * Almacena la informacion calculada por este algoritmo en la tabla de reconocimiento   
     * @param cual experimento  o pieza donde almacenar
     * @param elem que elemento (experimento o pieza) se almacena la informacion
     * @param infoBlob informacion del blob a almacenar
     */
    public void actualizaBDReconocimiento(int cual, int elem, Informacion infoBlob){
        // cual and elem come from choice_activo[1] and choice_activo[2], the selected experiment
        // and piece.
        applet.MyTablaReconocimiento.actualizaTabla(cual, elem, infoBlob);
    }

    /**Metodo calculaTinteGris
     *
     * Para una imagen en color calcula el tinte del pixel a partir de
     * sus componentes rgb normalizadas, transformado a un valor de 0 - 255.
     * Para una imagen en blanco y negro devuelve el nivel de gris del pixel.
     *
     */
    public int calculaTinteGris(char[] imagen_color, int tipoImagen, int j,int i){
    	float rr = 0;
    	float vr = 1;
    	float vsr = 0;
    	int tintegris = 0;
    	
    	// tipoImagen 0 means interleaved RGB, 3 chars per pixel. Otherwise the array holds one
    	// grey level per pixel, returned as is.
    	if(tipoImagen==0){
        	/** Tomamos las distintas componentes de color del pixel */
            char ca = imagen_color[3*(j*w+i)]; 
            char cb = imagen_color[3*(j*w+i)+1]; 
            char cc = imagen_color[3*(j*w+i)+2];
            /** Obtenemos las coordenadas RGB normalizadas */
            float rn, gn, bn;
            // A zero sum would divide by zero, so the normalised components are set to 0 instead.
            if (ca+cb+cc !=0  ){
              rn = (float)(ca*(1/((double)ca+cb+cc)));
              gn = (float)(cb*(1/((double)ca+cb+cc)));
              bn = (float)(cc*(1/((double)ca+cb+cc)));
            } else {
              rn = 0;
              gn = 0;
              bn = 0;
            }
            /** Angulo del color respecto al eje del rojo en el plano cromatico */
            float num = 2*UN_TERCIO*(rn-UN_TERCIO) - UN_TERCIO*(bn-UN_TERCIO) - UN_TERCIO*(gn-UN_TERCIO);
            float den = (float)Math.sqrt(2*UN_TERCIO*((rn-UN_TERCIO)*(rn-UN_TERCIO)
                    + (bn-UN_TERCIO)*(bn-UN_TERCIO) + (gn-UN_TERCIO)*(gn-UN_TERCIO)));
            // den is 0 when r=g=b (any grey pixel), so such pixels get tint 0.
            if (den != 0){
              /** 40.58451048843331 = 255/(2*PI) */
              tintegris = (int)Math.round(Math.acos((float)((double)num/den)) * 40.58451048843331);
              // Mirrors the half-turn where blue exceeds green so the full range is 0..255.
              // Example: pure blue gives 255-85 = 170.
              if (cc > cb) tintegris = 255 - tintegris;
            } else {
              tintegris = 0;
            }
            return tintegris;
        }
    	return imagen_color[j*w+i];
    }

    public void calculoCaracteristicas(char[] imagen_binaria, int numBlobs, char[] imagen_color, int tipoImagenColor){
        /** imagen auxiliar con los pixels del blob que se esta analizando */
        char[] dst = new char[w*h];

        for(int indice=0; indice < numBlobs; indice++){
            /** Inicializamos variables */
            int contador=0;
            int w_3 = w;
            int h_3 = h;
            int w1 = 0;
            int h1 = 0;
            float sum_x = 0.0f;
            float sum_y = 0.0f;
            int sumTintegris = 0;
            double a=0.0, b=0.0, d=0.0;

            /** Obtenemos área, cdg, coordenadas minimas y maximas y tinte/grisMedio */
            for(int j=0; j<h; j++){
                for(int i=0; i<w; i++){
                	// Labels are 1-based, so loop index 0 handles label 1.
                	if((int)imagen_binaria[j*w+i] == indice+1){
                        contador++;
                        sum_x+=(float)i;
                        sum_y+=(float)j;
                        /** Coordenadas XY minimas y maximas */
                        if(i<w_3)w_3 = i;
                        if(j<h_3)h_3 = j;
                        if(i>w1)w1 = i;
                        if(j>h1)h1 = j;
                        /** Calculamos el valor de tinte/gris del pixel */
                        sumTintegris += calculaTinteGris(imagen_color, tipoImagenColor, j, i);
                        // dst is rebuilt for every blob and holds only the current blob as 255 on
                        // a 0 background. CalculoPerimetro and CalcularLongitudAnchura work on
                        // this single blob.
                        dst[j*w+i] = OBJETO_SIN_VISITAR;
                    } else {
                        dst[j*w+i] = FONDO;
                    }
                }
            }

            /** Sólo podemos contabilizar blobs mayores que el valor minimo de pixeles */
            if((contador>int_param[0])&&(contador > 0)){

                /** Calculamos cdg y tintegris medio del blob */
                float cdg_x = (float)((double)sum_x/contador);
                float cdg_y = (float)((double)sum_y/contador);
                int tinteGris = (int)((double)sumTintegris/contador);

                /** Calculamos la compacidad */
                int perimetro = CalculoPerimetro(dst);
                float compacidad;
                // -1 marks a blob whose erosion difference found no edge pixels.
                if(perimetro!=0){
                    // Compacidad = 4*PI*area/perimetro². Example: a 3x3 square has area 9 and
                    // perimetro 8, so 4*PI*9/64 ≈ 1.77.
                    compacidad = (float)(4.0 * Math.PI * contador / (perimetro * perimetro));
                } else { 
                    compacidad = -1;
                }

                /** Cálculo de parámetros de inercia y excentricidad */
                for(int j=0; j<h; j++){
                    for(int i=0; i<w; i++){
                        if((int)imagen_binaria[j*w+i] == indice+1){
                            /** Calculamos los parámetros */
                            a += (double)(i-cdg_x)*(i-cdg_x);
                            b += (double)(j-cdg_y)*(j-cdg_y);
                            d += (double)(i-cdg_x)*(j-cdg_y);
                        }
                    }
                }
            
                /** calculamos la excentricidad */
                float excentricidad = (float)((4.0*d*d+(a-b)*(a-b))/((a+b)*(a+b)));

                /** Calculo del ángulo de inercia **/
                float ejePInercia;
                if (a-b==0.0) {
                    if (d==0.0){ 
                    /** los ejes coinciden con los X e Y */
                       ejePInercia=0.0f;
                    } else if (d>0.0) {
                       /** Es 45 grados */
                       ejePInercia=-45.0f;
                    } else {
                       ejePInercia=45.0f;
                    }
                
                } else if (d==0.0) { 
                    if (a-b>0.0) {
                       ejePInercia = 0;
                    } else {
                       ejePInercia = 90;
                    }
                } else if (a-b>0.0) {
                    /*  mayor inercia en x que en y*/
                    ejePInercia = (float)(-Math.atan(2.0*d/(a-b))*90.0/Math.PI);
                } else if (d>0.0) {
                    // When a<b, the result is shifted by ±90 so the axis stays along the larger
                    // spread. The sign of d picks the side, keeping the angle within -90..90.
                    ejePInercia = (float)(-Math.atan(2.0*d/(a-b))*90.0/Math.PI - 90.0);
                } else {
                    ejePInercia = (float)(-Math.atan(2.0*d/(a-b))*90.0/Math.PI + 90.0);
                }
            
                /**Invariantes */
                double ixx = (double)(a / (double)contador / (double)contador);
                double iyy = (double)(b / (double)contador / (double)contador);
                double ixy = (double)(d / (double)contador / (double)contador);
                /**Calculamos Invariantes segun formula de Hu*/
                float relInvar1 = (float)(ixx + iyy);
                float relInvar2 = (float)((ixx-iyy)*(ixx-iyy) + 4*ixy*ixy);
            
                /* calculamos la longitud y la anchura */
                int[] longAnch = CalcularLongitudAnchura(dst, ejePInercia);
                int longitud = longAnch[0];
                int anchura = longAnch[1];

                /** Se guardan los valores en un nuevo Informacion del vector blobsCar */
                Informacion informacion = new Informacion();
                informacion.SetArea(contador);
                informacion.SetPerimetro(perimetro);
                informacion.SetCompacidad(compacidad);
                informacion.SetExcentricidad(excentricidad);
                informacion.SetTinteGris(tinteGris);
                informacion.SetMINX(w_3);
                informacion.SetMINY(h_3);
                informacion.SetMAXX(w1);
                informacion.SetMAXY(h1);
                informacion.SetCDGX(cdg_x);
                informacion.SetCDGY(cdg_y);
                informacion.SetRelacionInvariante1(relInvar1);
                informacion.SetRelacionInvariante2(relInvar2);
                informacion.SetEjePrincipalInercia(ejePInercia);
                informacion.SetLongitud(longitud);
                informacion.SetAnchura(anchura);
                informacion.SetId((int)(indice+1));
                
                /** asignamos valores con todas las características del blob*/
                blobsCar.addElement(informacion);
            }
      	}

        /** Si s'ha seleccionat el menu del màxim blob */
    	if( choice_activo[0] == 1){
            /** calculamos que blob tiene mayor area y dejamos sólo la informacion de este */
            int maxA = 0;
            int iMaxA=0;
            for(int i = 0; i < blobsCar.size(); i++){
                // Strict comparison, so on equal areas the first blob in blobsCar is kept.
                if (((Informacion) blobsCar.elementAt(i)).area>maxA){
                    maxA = ((Informacion) blobsCar.elementAt(i)).area;
                    iMaxA = i;
                }
            }

            // maxA stays 0 only when blobsCar is empty. Then the vector is left as is and nothing
            // is written to the recognition table.
            if (maxA != 0){
                Informacion informacion = new Informacion();
                informacion.setAllValues( (Informacion) blobsCar.elementAt(iMaxA));
                blobsCar.removeAllElements();
                blobsCar.addElement(informacion);      
                /* guardamos la informacion en la Base de Datos*/
                actualizaBDReconocimiento(choice_activo[1], choice_activo[2], ((Informacion) blobsCar.elementAt(0)));
            }
    	}

    	/** Si s'ha seleccionat el menu UNION DE BLOBS */
        if( choice_activo[0] == 2){
            float sum_z=0;
            /** creamos un nuevo vector de blobsCar con sólo un elemento calculado */
            Informacion informacion = new Informacion();
            informacion.reset();
            // Minimums start at the image size and maximums at 0, so the first stored blob
            // replaces them.
            informacion.x_min = w;
            informacion.y_min = h;
            informacion.x_max = 0;
            informacion.y_max = 0;
            for(int i = 0; i < blobsCar.size(); i++){
            	informacion.area += ((Informacion) blobsCar.elementAt(i)).area;
            	// The union perimeter is the sum of the individual perimeters, and compacidad
            	// below is computed from that sum.
            	informacion.perimetro += ((Informacion) blobsCar.elementAt(i)).perimetro;
                if (informacion.x_min > ((Informacion) blobsCar.elementAt(i)).x_min) informacion.x_min = ((Informacion) blobsCar.elementAt(i)).x_min;
                if (informacion.y_min > ((Informacion) blobsCar.elementAt(i)).y_min) informacion.y_min = ((Informacion) blobsCar.elementAt(i)).y_min;
                if (informacion.x_max < ((Informacion) blobsCar.elementAt(i)).x_max) informacion.x_max = ((Informacion) blobsCar.elementAt(i)).x_max;
                if (informacion.y_max < ((Informacion) blobsCar.elementAt(i)).y_max) informacion.y_max = ((Informacion) blobsCar.elementAt(i)).y_max;
                // The union centroid is area-weighted. Example: area 10 at x=2 and area 30 at x=6
                // gives (20+180)/40 = 5.
                informacion.cdg_x += ((Informacion) blobsCar.elementAt(i)).cdg_x*((Informacion) blobsCar.elementAt(i)).area;
                informacion.cdg_y += ((Informacion) blobsCar.elementAt(i)).cdg_y*((Informacion) blobsCar.elementAt(i)).area;
                sum_z += ((Informacion) blobsCar.elementAt(i)).tinteGris*((Informacion) blobsCar.elementAt(i)).area;
		}
		if (informacion.area != 0) {
                    /* calculamos el resto de características*/
                    informacion.conDatos = true;
                    informacion.cdg_x /= informacion.area;
                    informacion.cdg_y /= informacion.area;
                    informacion.tinteGris = (int)((double)sum_z/informacion.area);
                    informacion.compacidad = (float)(4.0 * Math.PI * informacion.area / (informacion.perimetro * informacion.perimetro));

                    /** Calculamos excentricidad, invariantes y eje de inercia */
                    double a=0.0, b=0.0, d=0.0;
                    for(int j=0; j<h; j++){
                        for(int i=0; i<w; i++){
                            // Only pixels whose label belongs to a stored blob count, so blobs
                            // rejected by the size filter are left out of the union moments.
                            if ((imagen_binaria[j*w+i] != FONDO) && EtiquetaEnVectorRes((int)imagen_binaria[j*w+i])) {
                                /** Calculamos los parametros */
                                a+=(double)(i-informacion.cdg_x)*(i-informacion.cdg_x);
                                b+=(double)(j-informacion.cdg_y)*(j-informacion.cdg_y);
                                d+=(double)(i-informacion.cdg_x)*(j-informacion.cdg_y);
                                dst[j*w+i] = OBJETO_SIN_VISITAR;
                            } else {
                                dst[j*w+i] = FONDO;
                            }
                        }
                    }

                    /** calculamos la excentricidad */
                    informacion.excentricidad=(float)((4*d*d+(a-b)*(a-b))/((a+b)*(a+b)));
                    
                    /** Calculo del ángulo de inercia **/
                    if (a-b==0.0) {
                        if (d==0.0){ 
                        /** los ejes coinciden con los X e Y */
                           informacion.ejePInercia=0.0f;
                        } else if (d>0.0) {
                           /** Es 45 grados */
                           informacion.ejePInercia=-45.0f;
                        } else {
                           informacion.ejePInercia=45.0f;
                        }
                    
                    } else if (d==0.0) { 
                        if (a-b>0.0) {
                           /** mayor inercia en X que en Y */
                           informacion.ejePInercia = 0;
                        } else {
                           /** mayor inercia en Y que en X */
                           informacion.ejePInercia = 90;
                        }
                    } else if (a-b>0.0) {
                        informacion.ejePInercia = (float)(-Math.atan(2*d/(a-b))*90/Math.PI);
                    } else if (d>0) {
                        informacion.ejePInercia = (float)(-Math.atan(2*d/(a-b))*90/Math.PI - 90);
                    } else {
                        informacion.ejePInercia = (float)(-Math.atan(2*d/(a-b))*90/Math.PI + 90);
                    }
                    
                    /**Invariantes, segun formula de Hu */
                    double ixx = a/(double)informacion.area/(double)informacion.area;
                    double iyy = b/(double)informacion.area/(double)informacion.area;
                    double ixy = d/(double)informacion.area/(double)informacion.area;
                    informacion.relInvar1 = (float)(ixx + iyy);
                    informacion.relInvar2 = (float)((ixx-iyy)*(ixx-iyy) + 4*ixy*ixy);
                    
                    /* calculamos la longitud y la anchura */
                    int[] longAnch = CalcularLongitudAnchura(dst, informacion.ejePInercia);
                    informacion.longitud = longAnch[0];
                    informacion.anchura = longAnch[1];

                    /**quitamos toda la informacion de blobsCar y le pasamos esta nueva*/
                    blobsCar.removeAllElements();
                    blobsCar.addElement(informacion);
                    /* guardamos la informacion en la Base de Datos*/
                    actualizaBDReconocimiento(choice_activo[1], choice_activo[2], ((Informacion) blobsCar.elementAt(0)));
            } //area>0         
        }
    }  


    /** dibujamos una cruz en la posicion x_,y_ con brazos de tamano 3 */
    public char[] dibujaCruzOverlay(char[] simbolo, int x_, int y_){
        int tamSimb = 3;
        char r = (char)255;
        char g = (char)0;
        char b = (char)0;
        /* damos los colores r,g,b (rojo) */
        if( (x_ < 0) || (x_ >= w) || (y_ < 0) || (y_ >= h) ) return simbolo;
        
        for(int indice = -tamSimb; indice <= tamSimb ; indice++){
            if( (x_+indice>=0) && (x_+indice<w) ){
                simbolo[3*(y_*w+x_+indice)] = r;
                simbolo[3*(y_*w+x_+indice)+1] = g;
                simbolo[3*(y_*w+x_+indice)+2] = b;
            }
            if( (y_+indice>=0) && (y_+indice<h) ){
                simbolo[3*((y_+indice)*w+x_)] = r;
                simbolo[3*((y_+indice)*w+x_)+1] = g;
                simbolo[3*((y_+indice)*w+x_)+2] = b;
            }
        }
        return simbolo;
    }

    /** dibuja un cuadrado que limita un blob*/
    public char[] dibujaCuadradoOverlay(char[] simbolo, int x_min, int y_min, int x_max, int y_max){
        char r = 0;
        char g = (char)255;
        char b = 0;
        /* damos los colores r,g,b (verde) */
        if( (x_min < 0) || (x_min >= w) ) x_min = 0;
        if( (y_min < 0) || (y_min >= h) ) y_min = 0;
        if( (x_max < 0) || (x_max >= w) ) x_max = w-1;
        if( (y_max < 0) || (y_max >= h) ) y_max = h-1;
        
        for(int indice = x_min; indice <= x_max ; indice++){
            simbolo[3*(y_min*w+indice)] = r;
            simbolo[3*(y_min*w+indice)+1] = g;
            simbolo[3*(y_min*w+indice)+2] = b;
            simbolo[3*(y_max*w+indice)] = r;
            simbolo[3*(y_max*w+indice)+1] = g;
            simbolo[3*(y_max*w+indice)+2] = b;
        }

        for(int indice = y_min; indice <= y_max ; indice++){
            simbolo[3*(indice*w+x_min)] = r;
            simbolo[3*(indice*w+x_min)+1] = g;
            simbolo[3*(indice*w+x_min)+2] = b;
            simbolo[3*(indice*w+x_max)] = r;
            simbolo[3*(indice*w+x_max)+1] = g;
            simbolo[3*(indice*w+x_max)+2] = b;
        }
        
        return simbolo;
    }

    

    /**Para trazar una linea recta entre dos puntos en el overlay*/
    
    public char[] dibujaRectaOverlay(char[] simbolo, int x1, int y1, int x2, int y2, int r, int g, int b){
      /* damos los colores r,g,b */
      if( (x1 < 0) || (x1 >= w) || (x2 < 0) || (x2 >= w) 
                  || (y1 < 0) || (y1 >= h) || (y2 < 0) || (y2 >= h) ) return simbolo;
      //valor de la linea
      int y,x;

      // Steps along the axis with the larger difference, so each step colours one pixel with no
      // gaps. The line is skipped entirely if any endpoint lies outside the image.
      if( Math.abs(x2-x1) > Math.abs(y2-y1) ){
        /**recorremos el eje X*/
        if(x2>x1){
          for(x=x1; x<=x2; x++){
            // Example: from (0,0) to (4,2) the slope is 0.5, so x=3 gives y=1.5, truncated to 1.
            y = (int)(((float)(y2-y1)/(float)(x2-x1))*(x-x1)+y1);
            simbolo[3*(y*w+x)] = (char)r;
            simbolo[3*(y*w+x)+1] = (char)g;
            simbolo[3*(y*w+x)+2] = (char)b;
          }
        } else {
          for(x=x2; x<=x1; x++){
            y = (int)(((float)(y1-y2)/(float)(x1-x2))*(x-x2)+y2);
            simbolo[3*(y*w+x)] = (char)r;
            simbolo[3*(y*w+x)+1] = (char)g;
            simbolo[3*(y*w+x)+2] = (char)b;
          }
        }
      } else{ 
        /**recorremos el eje y*/
        if( y2 > y1) {

          for(y=y1; y<=y2; ++y){
            x =(int)(((float)(x2-x1)/(float)(y2-y1))*(y-y1)+x1);
            simbolo[3*(y*w+x)] = (char)r;
            simbolo[3*(y*w+x)+1] = (char)g;
            simbolo[3*(y*w+x)+2] = (char)b;
          }
        } else {
          for(y=y2; y<=y1; ++y){
            x = (int)(((float)(x1-x2)/(float)(y1-y2))*(y-y2)+x2);
            simbolo[3*(y*w+x)] = (char)r;
            simbolo[3*(y*w+x)+1] = (char)g;
            simbolo[3*(y*w+x)+2] = (char)b;
          }
        }
      }
      return simbolo;
    }

    /** Lee los valores de los parametros del algoritmo (menus y tamano minimo) */
    public void readAlgorithmValues(Vector algorithmValues){
	// Exactly four Double values are expected, in the order written by saveAlgorithmValues. Any
	// other size leaves the parameters unchanged.
	if (algorithmValues.size() == 4) {
	    choice_activo[0] = ((Double)algorithmValues.elementAt(0)).intValue();
	    choice_activo[1] = ((Double)algorithmValues.elementAt(1)).intValue();
	    choice_activo[2] = ((Double)algorithmValues.elementAt(2)).intValue();
	    int_param[0] = ((Double)algorithmValues.elementAt(3)).intValue();
	
	}
    }
    
    /** Dibuja los blobs encontrados en blanco, el CDG de cada blob, los ejes de inercia
     * y el rectangulo que lo limita, y escribe sus caracteristicas en la consola
     * @param imagen_binaria imagen con los blobs etiquetados
     * @param imagen imagen de color donde se dibuja el resultado
     * @param numBlobs numero de blobs encontrados
     * @param w2 ancho de las imagenes
     * @param h2 alto de las imagenes
     */
    public void salidaResultados(char[] imagen_binaria, char[] imagen, int numBlobs, int w2, int h2){
	int x_min=0, y_min=0, x_max=0, y_max=0;
        int cdg_x, cdg_y;
        float ejePInercia;
        int[] extremos;
        
        /* dibujamos en blanco los pixels de los blobs */
        for(int j=0; j<h2; j++){
            for(int i=0; i<w2; i++){
                if( (int)imagen_binaria[j*w2+i] != FONDO ){
                    imagen[3*(j*w2+i)] = (char)255;
                    imagen[3*(j*w2+i)+1] = (char)255;
                    imagen[3*(j*w2+i)+2] = (char)255;
                }
            }
        }

        /* para cada blob */
        for( int  indice = 0; indice < blobsCar.size(); indice++ ){
            cdg_x = (int)((Informacion) blobsCar.elementAt(indice)).cdg_x;
            cdg_y = (int)((Informacion) blobsCar.elementAt(indice)).cdg_y;
            x_min = (int)((Informacion) blobsCar.elementAt(indice)).x_min;
            y_min = (int)((Informacion) blobsCar.elementAt(indice)).y_min;
            x_max = (int)((Informacion) blobsCar.elementAt(indice)).x_max;
            y_max = (int)((Informacion) blobsCar.elementAt(indice)).y_max;
            ejePInercia = (float)((Informacion) blobsCar.elementAt(indice)).ejePInercia;

            /** calculamos los puntos del eje de inercia para poder trazar la recta */
            extremos = CalcularExtremosEjeInercia(-ejePInercia,cdg_x,cdg_y,x_min, y_min, x_max, y_max);
            /* dibujamos el eje principal de inercia en cian */
            imagen = dibujaRectaOverlay(imagen, extremos[0], extremos[1], extremos[2], extremos[3], 0, 255, 255);
                
            /** calculamos los puntos del eje perpendicular para poder trazar la recta */
            extremos = CalcularExtremosEjeInercia(90-ejePInercia,cdg_x,cdg_y,x_min, y_min, x_max, y_max);
            /* dibujamos el eje perpendicular al de inercia en amarillo*/
            imagen = dibujaRectaOverlay(imagen, extremos[0], extremos[1], extremos[2], extremos[3], 255, 255, 0);

            /* dibujamos la cruz indicadora del CDG en color rojo */
            imagen = dibujaCruzOverlay(imagen, cdg_x, cdg_y);

            /* dibujamos los puntos máximos y mínimos un cuadrado en verde */
            imagen = dibujaCuadradoOverlay(imagen, x_min, y_min, x_max, y_max);

        }

        
        /*Se informa del las características del Blob en la consola.*/
        applet.escribeConsola("Resultado del analisis de blobs\n");
        if( choice_activo[0] == 0)
          applet.escribeConsola("Numero total de blobs = "+blobsCar.size());
        else if( choice_activo[0] == 1)
          applet.escribeConsola("Maximo Blob : ");
        else if( choice_activo[0] == 2)
          applet.escribeConsola("Uni\u00f3n de Blobs : ");
        for(int indice = 0; indice < blobsCar.size(); indice++){
            if( choice_activo[0] == 0)
              applet.escribeConsola("Blob numero "+(indice+1));
            /** Se sacan los valores por pantalla*/
            applet.escribeConsola("Area = "+((Informacion) blobsCar.elementAt(indice)).area);
            applet.escribeConsola("Perimetro = "+((Informacion) blobsCar.elementAt(indice)).perimetro);
            applet.escribeConsola("X minima = "+((Informacion) blobsCar.elementAt(indice)).x_min);
            applet.escribeConsola("Y minima = "+((Informacion) blobsCar.elementAt(indice)).y_min);
            applet.escribeConsola("X maxima = "+((Informacion) blobsCar.elementAt(indice)).x_max);
            applet.escribeConsola("Y maxima = "+((Informacion) blobsCar.elementAt(indice)).y_max);
            applet.escribeConsola("CDG X = "+((Informacion) blobsCar.elementAt(indice)).cdg_x);
            applet.escribeConsola("CDG Y = "+((Informacion) blobsCar.elementAt(indice)).cdg_y);
            applet.escribeConsola("Compacidad = "+((Informacion) blobsCar.elementAt(indice)).compacidad);
            applet.escribeConsola("Excentricidad = "+((Informacion) blobsCar.elementAt(indice)).excentricidad);
                applet.escribeConsola("Tinte/Gris medio = "+((Informacion) blobsCar.elementAt(indice)).tinteGris);
            applet.escribeConsola("Relacion Invariante 1 = "+((Informacion) blobsCar.elementAt(indice)).relInvar1);
            applet.escribeConsola("Relacion Invariante 2 = "+((Informacion) blobsCar.elementAt(indice)).relInvar2);
            applet.escribeConsola("Eje Princ. Inercia = "+((Informacion) blobsCar.elementAt(indice)).ejePInercia);
            applet.escribeConsola("Longitud = "+((Informacion) blobsCar.elementAt(indice)).longitud);
            applet.escribeConsola("Anchura = "+((Informacion) blobsCar.elementAt(indice)).anchura+"\n");
            
            /* traducir valores a un string para exportar a Excel */

            String s_dec = "\t";  /*separador de columnas*/
            /* formato de los numeros segun la configuración regional */
            NumberFormat nf = NumberFormat.getInstance(); 
            // NumberFormat.getInstance() follows the default locale, so the decimal separator
            // depends on the system settings. Columns are tab-separated.
            nf.setMaximumFractionDigits(5);
            // The header is rebuilt for every blob, so each blob prints as its own block.
            cadenaTexto = new String("\nDatos formateados por columnas para exportar a Excel:\n========================================\n");
            // The blob number column appears only in "all blobs" mode.
            if( choice_activo[0] == 0)            
              cadenaTexto = cadenaTexto.concat(indice+1+s_dec);
            cadenaTexto = cadenaTexto.concat(nf.format(((Informacion) blobsCar.elementAt(indice)).area)+s_dec);
            cadenaTexto = cadenaTexto.concat(nf.format(((Informacion) blobsCar.elementAt(indice)).perimetro)+s_dec);
            cadenaTexto = cadenaTexto.concat(nf.format(((Informacion) blobsCar.elementAt(indice)).x_min)+s_dec);
            cadenaTexto = cadenaTexto.concat(nf.format(((Informacion) blobsCar.elementAt(indice)).y_min)+s_dec);
            cadenaTexto = cadenaTexto.concat(nf.format(((Informacion) blobsCar.elementAt(indice)).x_max)+s_dec);
            cadenaTexto = cadenaTexto.concat(nf.format(((Informacion) blobsCar.elementAt(indice)).y_max)+s_dec);
            cadenaTexto = cadenaTexto.concat(nf.format(((Informacion) blobsCar.elementAt(indice)).cdg_x)+s_dec);
            cadenaTexto = cadenaTexto.concat(nf.format(((Informacion) blobsCar.elementAt(indice)).cdg_y)+s_dec);
            cadenaTexto = cadenaTexto.concat(nf.format(((Informacion) blobsCar.elementAt(indice)).compacidad)+s_dec);
            cadenaTexto = cadenaTexto.concat(nf.format(((Informacion) blobsCar.elementAt(indice)).excentricidad)+s_dec);
            cadenaTexto = cadenaTexto.concat(nf.format(((Informacion) blobsCar.elementAt(indice)).tinteGris)+s_dec);
            cadenaTexto = cadenaTexto.concat(nf.format(((Informacion) blobsCar.elementAt(indice)).relInvar1)+s_dec);
            cadenaTexto = cadenaTexto.concat(nf.format(((Informacion) blobsCar.elementAt(indice)).relInvar2)+s_dec);
            cadenaTexto = cadenaTexto.concat(nf.format(((Informacion) blobsCar.elementAt(indice)).ejePInercia)+s_dec);
            cadenaTexto = cadenaTexto.concat(nf.format(((Informacion) blobsCar.elementAt(indice)).longitud)+s_dec);
            cadenaTexto = cadenaTexto.concat(nf.format(((Informacion) blobsCar.elementAt(indice)).anchura)+"\n");
            applet.escribeConsola(cadenaTexto);

        }
    }


    /** Método para salvar los parámetros del algoritmo
     */
 
    public String saveAlgorithmValues(){
	StringBuffer out = new StringBuffer();
	// Format: " param <mode> <experiment> <piece> <min size>". readAlgorithmValues expects the
	// same four values.
	out.append(" param " + choice_activo[0] +" "+choice_activo[1] + " "+choice_activo[2]+" "+int_param[0]+"\n");
	return ((out.toString()));
    }
    
    
    /**
     * Metodo visitar_pendientes_1
     *
     * Para cada elemento del vector 'pendientes_1' mira los pixels vecinos
     * del objeto sin visitar. Si los hay los etiqueta con objetoVisitado
     * y los añade al vector de pendientes_2. Este vector se procesara por el metodo
     * visitar_pendientes_2.
     *
     * @param imagen_binaria array de caracteres que contiene la imagen binarizada
     */

    public void visitar_pendientes_1(char[] imagen_binaria){

        int x = 0;
        int y = 0;
        // The other list is refilled from index 0 on every call. Its previous contents are
        // dropped, because they were already expanded in the last round.
        indice_2 = 0;
	/** para cada pixel que tenemos guardado en pendientes_1 miramos si hay mas pixels pendientes
	*  alrededor, que guardaremos en pendientes_2. Se etiquetan estos nuevos puntos */
        for(int i=0; i<indice_1; i++){
            y = pendientes_1[i][0];
            x = pendientes_1[i][1];

            for(int hi=-1; hi<=1; hi++){
                for(int wi=-1; wi<=1; wi++){
                    /** Si el punto es del objeto sin visitar se etiqueta y se añade a pendientes_2 */
                    if( (y+hi>=0) && (x+wi>=0) && (y+hi<h) && (x+wi<w) ){
                        // The pixel is labelled when it is pushed, not when it is popped, so no
                        // pixel can enter either list twice. The 3x3 loop includes the centre
                        // (hi=0, wi=0), so a seed that is still OBJETO_SIN_VISITAR gets its label
                        // on the first pass. All eight neighbours are checked, so diagonal pixels
                        // join the same blob.
                        if( imagen_binaria[(y+hi)*w+(x+wi)] == OBJETO_SIN_VISITAR ){
                            imagen_binaria[(y+hi)*w+(x+wi)] = objetoVisitado;
                            pendientes_2[indice_2][0] = y+hi;
                            pendientes_2[indice_2][1] = x+wi;
                            indice_2++;
                        }
                    }
                }
            }
        }
    }

    /**
     * Metodo visitar_pendientes_2
     *
     * Para cada elemento de vector 'pendientes_2' mira los pixels vecinos
     * del objeto sin visitar. Si los hay los etiqueta con objetoVisitado
     * y los añade al vector de pendientes_1. Este vector se procesara por el metodo
     * visitar_pendientes_1.
     *
     *@param imagen_binaria array de caracteres que contiene la imagen binarizada
     */

    public void visitar_pendientes_2(char[] imagen_binaria){

        int x = 0;
        int y = 0;
        // Same as visitar_pendientes_1 with the lists swapped. indice_1 is reset here because
        // pendientes_1 was fully consumed by the previous call.
        indice_1 = 0;
    /** igual que el anterior, pero alternando los vectores pendiente_1 y pendiente_2*/
        for(int i=0; i<indice_2; i++){
            y = pendientes_2[i][0];
            x = pendientes_2[i][1];

            for(int hi = -1; hi<=1; hi++){
                for(int wi = -1; wi<=1; wi++){
                    if( (y+hi>=0) && (x+wi>=0) && (y+hi<h) && (x+wi<w) ){
                        if(imagen_binaria[(y+hi)*w+(x+wi)] == OBJETO_SIN_VISITAR){
                            imagen_binaria[(y+hi)*w+(x+wi)] = objetoVisitado;
                            /** Se mete en la lista de pendientes para mirar a su alrededor */
                            pendientes_1[indice_1][0] = y+hi;
                            pendientes_1[indice_1][1] = x+wi;
                            indice_1++;
                        }
                    }
                }
            }
        }
    }

}
