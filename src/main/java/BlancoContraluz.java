/**
 * Marks bright, unsaturated backlit pixels as 255 in all three channels and the rest as 0.
 */
class BlancoContraluz extends IPAlgorithm {

    // Constructor con tres parametros
    public BlancoContraluz(IPAlgorithm block1, int conX, int conY) {
        super(block1, conX, conY);
    }

    // Constructor con cuatro parametros
    public BlancoContraluz(Pin[][] pin, int conX, int conY, Titere titere) {
        super(titere, conX, conY,8, 6, 2,0, 4, 5, 1, 1);
        setName("BlancoContraluz");
        CreaPinsEntrada(1);
        CreaPinSalida();
        DefineTipoImagen(0);        // 0 para color
        RegisterPins(pin, conX, conY);
    }

    public IPAlgorithm Copy(int conX, int conY) {
       return new BlancoContraluz(this, conX, conY);
    }

    
    /* Constantes utilizadas en la deteccion del blanco */
    final static float UN_TERCIO = (float) (1.0/3.0);
    
    /* Algoritmo para la deteccion del blanco en contra luz, que devuelve una imagen
       en la que los pixeles identificados cambian a 255 RGB y los demas a 0 RGB */
    protected char [] DetectaBlancoContraluz(char red[], int ancho, int alto) {
       char [] imageSalida = new char[3*ancho*alto];
       int fil, col, rojo, verde, azul;
       int byte_actual, nivel, saturacion;

       float entrada1 = 0.0f, entrada2 = 0.0f;
       int tolerancia_normal = 30, tolerancia_saturacion = 15;
       int rojo_umbral = 230, verde_umbral = 230;
       int azul_umbral = 230, nivel_umbral = 230;
       // A neutral gray has saturation 0, so entrada1 below is simply the pixel's own saturation.
       int saturacion_umbral = ObtenerSaturacion(rojo_umbral, verde_umbral, azul_umbral);
     
       // Recorre la imagen a partir del primer pixel
       for (fil = 0; fil < alto; fil++) {
          for (col = 0; col < ancho; col++) {
             // Obtencion del byte actual en la imagen de entrada y creacion reserva en imagen de salida
             byte_actual = 3 * fil * ancho + 3 * col;
             imageSalida[byte_actual] = 0;
             
             // Obtiene los valores R, G y B del byte actual
             rojo  = red[byte_actual];
             verde = red[byte_actual + 1];
             azul  = red[byte_actual + 2];
             
             // Obtiene la saturacion del color actual
             saturacion = ObtenerSaturacion(rojo, verde, azul);
             // Integer mean, truncated: 200, 201, 205 gives 202.
             nivel = (rojo + verde + azul)/3;
             
             // Calcula diferencia de saturacion en valor absoluto
             entrada1 = saturacion - saturacion_umbral;
             if(entrada1 < 0) {
                entrada1 = -entrada1;
             }
             // Calcula diferencia de nivel en valor absoluto
             entrada2 = nivel - nivel_umbral;
             if(entrada2 < 0) {
                entrada2 = -entrada2;
             }
             
             // Si los valores de diferencia de saturacion y diferencia de nivel
             // estan por debajo del umbral se tratara como blanco
             if((int)entrada2 < tolerancia_normal) {
                imageSalida[byte_actual] = 255;
             }
             // A level within 60 (171 and up) also counts when saturation is under 15.
             if(((int)entrada2 < 2*tolerancia_normal) && ((int)entrada1 < tolerancia_saturacion)) {
                imageSalida[byte_actual] = 255;
             }
             
             // Green and blue copy the decision, so the result is gray.
             imageSalida[byte_actual + 1] = imageSalida[byte_actual];
             imageSalida[byte_actual + 2] = imageSalida[byte_actual];
          }
       }
       
       return imageSalida;				
    }

    /* Obtiene la saturacion de un color a partir de sus valores RGB
       Devuelve un entero con este valor de saturacion */
    protected int ObtenerSaturacion(int R, int G, int B) {
       // Saturation = (1 - 3*min(R,G,B)/(R+G+B)) * 255, rounded: 200,100,100 gives 64, pure red
       // 255, a gray 0, black 255.
       int saturacion=0;
       float r, g, b;

       // Normaliza los valores de los canales respecto a su suma
       if(R + G + B != 0) {
          r = (float)(R * (1.0/(R + G + B)));
          g = (float)(G * (1.0/(R + G + B)));
          b = (float)(B * (1.0/(R + G + B)));
       }
       else {
          r = g = b = 0.0f;
       }
       
       // Obtiene la saturacion minima teniendo en cuenta la componente de 
       // menor valor R, G, B
       if(R <= G && R <= B) {
          saturacion = Math.round((float)(1.0f-3.0f*r)*255.0f);
       }
       else if(G <= R && G <= B) {
          saturacion = Math.round((float)(1.0f-3.0f*g)*255.0f);
       }
       else {
          saturacion = Math.round((float)(1.0f-3.0f*b)*255.0f);
       }
       // The result is never returned below 0.
       if(saturacion < 0) {
          saturacion = 0;
       }
       
       return saturacion;
    }

    public boolean SimulateSetUp() {
       char imagen[] = null;       // Array de caracteres donde guardara la imagen tratada
       
       // Pide el ancho y el alto de la imagen
       w = IPin[0].tempWire.ConnComps1.w;
       // Both branches below yield three chars per pixel, which DetectaBlancoContraluz reads.
       h = IPin[0].tempWire.ConnComps1.h;

       // Comprueba si la imagen original esta en Color o en BN
       if(IPin[0].tempWire.ConnComps1.tipoImagen == 0) {
          // Copia la imagen a imagen
          imagen = CopyColorArray(IPin[0].tempWire.ConnComps1.imagenColor, w, h);
       }
       else {
          // Copia la imagen a imagen (aunque este en BN devuelve un array de 3 bytes por pixel)
          imagen = CopyBNtoColorArray(IPin[0].tempWire.ConnComps1.imagenBN, w, h); 
       }

       // Realiza la operacion de deteccion de blanco
       imagenColor = DetectaBlancoContraluz(imagen, w, h);

       return(true);
    }
}
