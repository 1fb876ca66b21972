import java.util.Vector;

/**
 * Percentile thresholding of 8-bit gray images. The threshold is kept in the field umbral between
 * computing it and applying it, so an instance holds one threshold at a time.
 */
class Segmentacion extends IPAlgorithm {
  static final int NO_REFERENCIA=0;
  static final int SI_REFERENCIA=1;
  static final int NUMERO_NIVELES=256;
  static final char NIVEL1_SEGMENTADO=(char) 0xFF;
  
  /**
   * Starts at NUMERO_NIVELES, above any 8-bit value, so thresholding before any threshold is
   * computed gives an all-zero image.
   */
  protected int umbral=NUMERO_NIVELES;
  
  
  public Segmentacion(IPAlgorithm original,int x,int y) {
    super(original,x,y);
  }
  
  public Segmentacion(Titere titere,int posicion_x,int posicion_y,int dim_x,
                   int dim_y,int h_b_x,int h_b_y,int h_b_s_x,
                   int h_b_s_y,int in,int out) {
   super(titere,posicion_x,posicion_y,dim_x,dim_y,h_b_x,
                h_b_y,h_b_s_x,h_b_s_y,in,out);
  }
  
  public IPAlgorithm Copy(int posicion_x,int posicion_y) {
    return new Segmentacion(this,posicion_x,posicion_y);
  }
  
  /**
   * One menu with two options. Option 0 has the value of NO_REFERENCIA and option 1 that of
   * SI_REFERENCIA. The default is 0.
   */
  public void ValorInicialParametros() {
    choice_param=1;
    choice_elem=2;
    
    choice_elem_cada_menu=new int[choice_param];
    for (int i=0;i<choice_param;i++) {
      choice_elem_cada_menu[i]=choice_elem;
    }
     
    choice_id=new String[choice_elem];
    
    choice_id[0]="Sin referencia";
    choice_id[1]="Con referencia";  
    
    choice_activo=new int[choice_param];
    choice_activo[0]=0;  
  }
  
 /**
  Devuelve el histograma de la imagen_red usando la imagen_ref como referencia.
  Utiliza un histograma con NUMERO_NIVELES=256.
  
  @param tipo_ref NO_REFERENCIA cuenta todos los píxeles; en otro caso sólo se cuentan
                  aquellos píxeles con valor mayor o igual a valor_min en la imagen_ref
  @param valor_min valor mínimo en la imagen_ref para contar el píxel
  @param imagen_red imagen_red negro-blanco (array unidimensional de longitud w*h de píxeles de 8 bits)
  @param imagen_ref imagen_ref negro-blanco (array unidimensional de longitud w*h de píxeles de 8 bits)
  
  @return histograma de la imagen_red (array de cuentas de píxeles de la imagen de longitud=NUMERO_NIVELES)
 */
  protected int[] hallar_histograma(int w,int h,int tipo_ref,char valor_min,
                                  char[] imagen_red,char[] imagen_ref)
  {
    int[] histograma; //histograma imagen_red (array unidimensional de cuentas
    //de pixeles de la imagen_red) correspondientes a cada
    //nivel del histograma
    int nivel,indice,indice_ref;
    char valor_ref;
    
    histograma=new int[NUMERO_NIVELES]; //creo el vector histograma de longitud = 256
    
    for (nivel=0;nivel<NUMERO_NIVELES;nivel++) { //inicializo los valores a 0
      histograma[nivel]=0;
    }

    //generar histograma de la imagen_red
    for (int y=0;y<w;y++) {
      for (int x=0;x<h;x++) {
        indice=y*h+x;
        indice_ref=y*h+x;
        valor_ref=imagen_ref[indice_ref];
        if (tipo_ref==NO_REFERENCIA || valor_ref>=valor_min) {
          // Every pixel value must be below NUMERO_NIVELES, or this index is out of bounds.
          histograma[imagen_red[indice]]++;
        }  
      } 
    }
    
    return histograma;
  }  
  
  
 /** 
  Hallar el histograma acumulado
  @param histograma histograma de la imagen_red 
         (array de cuentas de pixels de la imagen_red de longitud NUMERO_NIVELES)
     
  @return histograma_acumulado (array de cuentas de píxeles de la imagen de longitud
                                NUMERO_NIVELES)
 */
  protected int[] hallar_histograma_acumulado(int[] histograma)
  {
    int[] histograma_acumulado;
    
    histograma_acumulado=new int[NUMERO_NIVELES]; //creo el vector histograma acumulado de 
                                                  //longitud = NUMERO_NIVELES
    
    histograma_acumulado[0]=histograma[0];
    // Each entry is the count of pixels at or below that level, so the last entry is the total
    // counted. Example: counts 2,0,3 give 2,2,5.
    for (int i=1;i<NUMERO_NIVELES;i++) {
      histograma_acumulado[i]=histograma[i]+histograma_acumulado[i-1];
    }   
    
    return histograma_acumulado;
  }
  
 /** 
  Hallar índice del histograma máximo
  @param histograma histograma de la imagen_red 
         (array de cuentas de pixels de la imagen_red de longitud NUMERO_NIVELES)
     
  @return indice del histograma más alto (un nivel con cuentas mayores a cero),
          NUMERO_NIVELES si el histograma está vacío
 */
  int hallar_maximo_indice_histograma(int[] histograma) {
    int indice_maximo;
    
    // Scans down from the top level. If every count is zero it returns NUMERO_NIVELES, which is
    // not a valid index into histograma.
    indice_maximo=NUMERO_NIVELES-1;
    while (histograma[indice_maximo]==0 && indice_maximo>0) {
      indice_maximo--;
    }
    
    if (histograma[indice_maximo]==0) {
      indice_maximo=NUMERO_NIVELES;
    }
    
    return indice_maximo;
  }
  
 /** 
  Hallar índice del histograma mínimo
  @param histograma histograma de la imagen_red 
         (array de cuentas de pixels de la imagen_red de longitud NUMERO_NIVELES)
     
  @return indice del histograma más bajo (un nivel con cuentas mayores a cero),
          NUMERO_NIVELES si el histograma está vacío
 */
  int hallar_minimo_indice_histograma(int[] histograma) {
    int indice_minimo;
    
    // Scans up from level 0. If every count is zero it returns NUMERO_NIVELES, which is not a
    // valid index into histograma.
    indice_minimo=0;
    while (histograma[indice_minimo]==0 && indice_minimo<(NUMERO_NIVELES-1)) {
      indice_minimo++;
    }
    
    if (histograma[indice_minimo]==0) {
      indice_minimo=NUMERO_NIVELES;
    }
    
    return indice_minimo;
  }

 /** 
  Suma total de los valores del histograma
  @param histograma histograma de la imagen_red 
         (array de cuentas de pixels de la imagen_red de longitud NUMERO_NIVELES)
     
  @return suma de los valores del histograma
 */
  int hallar_total_suma_histograma(int[] histograma) {
    int suma_total;
    
    suma_total=0;
    for (int i=0;i<NUMERO_NIVELES;i++) {
      suma_total+=histograma[i];  
    }
    
    return suma_total;  
  }             

 /**
  Dada una imagen_red (p.ej. una imagen_red en gris de 256 niveles) realizar su segmentación 
  usando un algoritmo por percentiles. Se puede utilizar otra imagen_red como referencia para 
  contar sólo los píxeles donde la imagen_red de referencia tiene valores mayores o iguales
  a valor_min.
   
  El umbral es el primer nivel siguiente a aquel en que el histograma acumulado normalizado
  alcanza k_percentil.
    
  @param w anchura de la imagen_red
  @param h altura de la imagen_red 
  @param tipo_ref NO_REFERENCIA cuenta todos los píxeles; en otro caso sólo se cuentan
                  aquellos píxeles con valor mayor o igual a valor_min en la imagen_ref
  @param valor_min valor mínimo en la imagen_ref para contar el píxel
  @param imagen_red imagen_red negro-blanco (array unidimensional de longitud w*h de píxeles de 8 bits)
  @param imagen_ref imagen_ref negro-blanco (array unidimensional de longitud w*h de píxeles de 8 bits)
  @param k_percentil corte entre el 0 y el 1
         Si no se alcanza, umbral=NUMERO_NIVELES (no se asigna ningún píxel a nivel 1)
         
  @return imagen_nueva imagen_red negro-blanco (array unidimensional de longitud w*h de píxeles de 8 bits)
                 Con NIVEL1_SEGMENTADO en los píxeles de la imagen_red original que son superiores
                 o iguales al umbral y un cero en el resto.
 */
  protected char[] hallar_umbral_percentil(int w,int h,int tipo_ref,char valor_min,
                                       char[] imagen_red,char[] imagen_ref,
                                       float k_percentil)
  {
    int[] histograma; //histograma del la imagen_red (array unidimensional de cuentas
                      //de pixeles)
    int[] histograma_acumulado; //histograma acumulado de la imagen_red (array unidimensional de cuentas
                      //de pixeles)
    int total;
    int indice_aux;
    float P_suma;
    char[] imagen_nueva; //imagen_red negro blanco con nivel 1 los píxeles de la imagen_red
                         //original que tienen valor superior o igual al umbral
                         //obtenido por percentiles

    histograma=hallar_histograma(w,h,tipo_ref,valor_min,imagen_red,imagen_ref);
    histograma_acumulado=hallar_histograma_acumulado(histograma);
    
    indice_aux=0;
    total=histograma_acumulado[NUMERO_NIVELES-1];

    P_suma=0;
    // With no counted pixels the loop is skipped and P_suma stays 0.
    if (total>0) { //P_suma normalizada en el rango 0..1
      indice_aux=0;
      // indice_aux is incremented after the level that reaches k_percentil, so the threshold is
      // one level above it. Example: 10 pixels, 4 at level 0 and 6 at level 1, k_percentil 0.5.
      // Level 0 gives 0.4 and level 1 gives 1.0, so the loop ends with indice_aux 2 and umbral is
      // 2.
      do {
        P_suma=(float) histograma_acumulado[indice_aux]/total;
        indice_aux++;
      } while (indice_aux<NUMERO_NIVELES && P_suma<k_percentil);
    }
    
    // A k_percentil of 0 or less is always met: umbral becomes 1 with counted pixels, or 0 with
    // none, which marks every pixel. A value above 1 is never met, because the last level gives
    // exactly 1.
    if (P_suma>=k_percentil) {
      umbral=indice_aux;
    }
    else {
      umbral=NUMERO_NIVELES; //umbral no encontrado (no hay niveles 1)
    }  

    //Convertir la imagen_red en una nueva imagen_red negro blanco 
    //(0 los píxeles por debajo del umbral y NIVEL1_SEGMENTADO el resto)
    imagen_nueva=umbralizar_imagen(w,h,imagen_red);

    applet.escribeConsola("===============\n");
    applet.escribeConsola("Umbral seleccionado\n= "+umbral);
    applet.escribeConsola("\n===========");

    return imagen_nueva;
  }

 /** 
  Aquella recta por la que pasa los puntos p1=(x1,y1) y p2=(x2,y2), 
  hallar el valor en x_prima. Trata el tema de rectas verticales.
                     
  @param x1 coordenada x de punto 1 de la recta 
  @param y1 coordenada y de punto 1 de la recta 
  @param x2 coordenada x de punto 2 de la recta 
  @param y2 coordenada y de punto 2 de la recta 
  @param x_prima coordenada x de punto donde se pide el corte con la recta
     
  @return y_prima: valor en entero del punto de corte
 */
  int hallar_valor_recta(int x1,int y1,int x2,int y2,int x_prima) {
    int y_prima;
    
    if (x1==x2) { //valor medio porque sería una recta vertical
      y_prima=(y1+y2)/2;
    }
    else {
      // Multiplying before dividing keeps precision, and the integer division truncates toward
      // zero. Example: (0,0) and (4,10) at x_prima 1 give 10*1/4=2.
      y_prima=y1+(y2-y1)*(x_prima-x1)/(x2-x1);
    }
    
    return y_prima;
  }

  public void readAlgorithmValues(Vector v) {
    // Only a list of exactly one value is applied. It must be a Double, and its truncated value
    // becomes the selected option.
    if (v.size()==1) {
      choice_activo[0]=((Double) v.elementAt(0)).intValue();
    }
  }
    
  public String saveAlgorithmValues() {
    StringBuffer sb=new StringBuffer();
    
    // Written as " param N", the single value that readAlgorithmValues reads back.
    sb.append(" param "+choice_activo[0]+"\n");
      
    return sb.toString();
  }  
  
    
  /* 
  Umbralización con el umbral actual.
  
  Entrada: - imagen: imagen en escala de gris
  
  Salida: - imagen_nueva: imagen negro blanco con NIVEL1_SEGMENTADO en los píxeles de la imagen
              original que tienen valor superior o igual al umbral y 0 en el resto
  */
  protected char[] umbralizar_imagen(int w,int h,char[] imagen) {
    char[] imagen_nueva;
    int i,j,indice;
    
    imagen_nueva=new char[w*h]; //crear imagen_red negro-blanco
    
    //umbralizado
    for (i=0;i<w;i++) {
      for (j=0;j<h;j++) {
        indice=i*h+j;
        // Uses the current umbral. With umbral 256 no 8-bit pixel passes.
        if (imagen[indice]>=umbral) {
          imagen_nueva[indice]=NIVEL1_SEGMENTADO;
        }
        else {
          imagen_nueva[indice]=0;
        }
      }
    }
  
    return imagen_nueva;  
  }


}
