/**
 * Marks pixels whose channels are all close to 190 with low saturation as 255 in all three
 * channels, the rest as 0.
 */
class BlancoFrontal extends IPAlgorithm {

    // Constructor con tres parametros
    public BlancoFrontal(IPAlgorithm block1, int conX, int conY) {
        super(block1, conX, conY);
    }

    // Constructor con cuatro parametros
    public BlancoFrontal(Pin[][] pin, int conX, int conY, Titere titere) {
        super(titere, conX, conY,8, 6, 2,0, 4, 5, 1, 1);
        setName("BlancoFrontal");
        CreaPinsEntrada(1);
        CreaPinSalida();
        DefineTipoImagen(0);        // 0 para color
        RegisterPins(pin, conX, conY);
    }

    public IPAlgorithm Copy(int conX, int conY) {
       return new BlancoFrontal(this, conX, conY);
    }

    
    /* Constantes utilizadas en la deteccion del blanco */
    final static float UN_TERCIO = (float) (1.0/3.0);
    
    /* Algoritmo para la deteccion del blanco frontal, que devuelve una imagen
       en la que los pixeles identificados cambian a 255 RGB y los demas a 0 RGB */
    protected char [] DetectaBlancoFrontal(char red[], int ancho, int alto) {
       char [] imageSalida = new char[3*ancho*alto];
       int fil, col, rojo, verde, azul;
       int byte_actual, saturacion;

       float entrada1 = 0.0F, entrada2 = 0.0F, entrada3 = 0.0F;
       int tolerancia_normal = 15, tolerancia_saturacion = 15;
       int rojo_umbral = 190, verde_umbral = 190;
       int azul_umbral = 190;
       // 190,190,190 is a gray, so this reference is 0 and the difference below equals the pixel's
       // own saturation.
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
             
             // Calcula diferencia de color en valor absoluto
             entrada1 = rojo - rojo_umbral;
             if(entrada1 < 0) {
                entrada1 = -entrada1;
             }
             // Calcula diferencia de color en valor absoluto
             entrada2 = verde - verde_umbral;
             if(entrada2 < 0) {
                entrada2 = -entrada2;
             }
             // Calcula diferencia de color en valor absoluto
             entrada3 = azul - azul_umbral;
             if(entrada3 < 0) {
                entrada3 = -entrada3;
             }
             // Calcula diferencia de saturacion en valor absoluto
             saturacion = saturacion - saturacion_umbral;
             if(saturacion < 0) {
                saturacion = -saturacion;
             }
             
             // Si los valores de diferencia de color y diferencia de saturacion
             // estan por debajo del umbral se tratara como blanco
             if((int)entrada1 < tolerancia_normal && (int)entrada2 < tolerancia_normal && (int)entrada3 < tolerancia_normal) {
                  imageSalida[byte_actual] = 255;
             }
             // Within 30 (161..219) needs saturation under 15.
             if(((int)entrada1 < 2*tolerancia_normal) && ((int)entrada2 < 2*tolerancia_normal) && 
               ((int)entrada3 < 2*tolerancia_normal) && (saturacion < tolerancia_saturacion)) {
                  imageSalida[byte_actual] = 255;
             }
             // Within 45 (146..234) needs saturation under 7, since 15/2 is integer division.
             if(((int)entrada1 < 3*tolerancia_normal) && ((int)entrada2 < 3*tolerancia_normal) &&
               ((int)entrada3 < 3*tolerancia_normal) && (saturacion < tolerancia_saturacion/2)) {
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
       // Saturation = (1 - 3*min(R,G,B)/(R+G+B)) * 255, rounded and never below 0: 200,100,100
       // gives 64, black gives 255.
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
       if(saturacion < 0) {
          saturacion = 0;
       }
       
       return saturacion;
    }

    public boolean SimulateSetUp() {
       char imagen[] = null;       // Array de caracteres donde guardara la imagen tratada

       // Pide el ancho y el alto de la imagen
       w = IPin[0].tempWire.ConnComps1.w;
       // Both branches below yield three chars per pixel, which DetectaBlancoFrontal reads.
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
       imagenColor = DetectaBlancoFrontal(imagen, w, h);

       return(true);
    }
}
