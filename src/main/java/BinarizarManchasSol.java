/*
 * Finds dark spots on a solar disc. SimulateSetUp reads the single input as gray levels and takes
 * the centroid of the pixels at or above a background threshold as the disc centre. It averages
 * brightness for each integer radius and finds where the bright disc ends. Pixels inside 95% of
 * that radius are set to 255 when darker than a percentage of the global mean or of their ring's
 * mean, and every other pixel is set to 0. ValorInicialParametros sets the one choice and the two
 * integer thresholds, which readAlgorithmValues and saveAlgorithmValues exchange in the same
 * order.
 */
import java.util.Vector;

class BinarizarManchasSol extends IPAlgorithm {

    public BinarizarManchasSol(IPAlgorithm blq1, int conX, int conY) {
        super(blq1, conX, conY);
    }

    public BinarizarManchasSol(Pin[][] pin, int conX, int conY, Titere titere) {
        super(titere , conX, conY, 8, 6, 2,0, 4, 5, 1, 1);
        setName("BinarizarManchasSol");
        CreaPinsEntrada(1);
        CreaPinSalida();
        DefineTipoImagen(1);        // 1 para blanco y negro
        ValorInicialParametros();   // Valores iniciales de los parámetros
        RegisterPins(pin, conX, conY);
    }

    public IPAlgorithm Copy(int conX, int conY) {
       return new BinarizarManchasSol(this, conX, conY);
    }

    
    public boolean SimulateSetUp() {
      float centroiX=0,centroiY=0,cuantos=0;
      // The radius tables hold at least w+h entries, more than any distance from a point inside
      // the image to a pixel, so a truncated distance from the centroid stays within the arrays.
      int maxdistancia=Math.max(2000,(int)IPin[0].tempWire.ConnComps1.w+(int)IPin[0].tempWire.ConnComps1.h);
      float media_radio[]=new float[maxdistancia];
      int cuantos_radio[]=new int[maxdistancia];
      int umbral_radio[]=new int[maxdistancia];
      int i,j,distancia,umbral,umbral_dinamico,radiomax;
      
       char FuenteBN[];            // Imagen en blanco y negro sobre la que se trabaja
       char FuenteBNs[];           // Copia de la imagen original
      int FuenteColorB=0;

       // Pide el ancho y el alto de la imagen
       w	= (int) IPin[0].tempWire.ConnComps1.w;
       h	= (int) IPin[0].tempWire.ConnComps1.h;
       // generar espacio para la imagen destino
       imagenBN = new char[w*h];
       int transformar;

       transformar   = choice_activo[0];

       // The background threshold is clamped to 0..255 and the spot percentage to 0..200, so an
       // input of 300 becomes 255 and 250 becomes 200.
       umbral_dinamico= int_param[0];
       if(umbral_dinamico<0) umbral_dinamico=0;
       if(umbral_dinamico>255) umbral_dinamico=255;

       umbral=int_param[1];
       if(umbral<0) umbral=0;
       if(umbral>200) umbral=200;

       
       // Copio la imagen
        if (IPin[0].tempWire.ConnComps1.tipoImagen==0) {
            FuenteBNs=ConvertBNArray(IPin[0].tempWire.ConnComps1.imagenColor,w,h);
            FuenteBN= FuenteBNs;
        }
        else{
            FuenteBNs=CopyBNArray(IPin[0].tempWire.ConnComps1.imagenBN,w,h);
            FuenteBN= FuenteBNs;
         }
            
       // Busco el centro del Sol como centro de gravedad (umbral_dinamico) en modulo
       for(i=0;i<h;i++){
         for(j=0;j<w;j++){
           if(FuenteBN[i*w+j]>=(char)umbral_dinamico){
             centroiX+=(float)j;
             centroiY+=(float)i;
             cuantos++;
           }
         }
       }
       // With no bright pixels the centre stays at (0,0); with exactly one, the sums already equal
       // its coordinates.
       if(cuantos>1){
         centroiX/=(float)cuantos;
         centroiY/=(float)cuantos;        
       }
       
       // Media radio
       for(i=0;i<maxdistancia;i++) {
           cuantos_radio[i]=0;
           media_radio[i]=0.0f;
       }
       
       float umbraltotal=0.0f;
       int cuantostotal=0;
       for(i=0;i<h;i++){
         for(j=0;j<w;j++){
           if(FuenteBN[i*w+j]>=(char)umbral_dinamico) {
             distancia=(int)Math.sqrt((centroiX-(float)j)*(centroiX-(float)j)+(centroiY-(float)i)*(centroiY-(float)i));
             media_radio[distancia]+=(float)FuenteBN[i*w+j];
             cuantos_radio[distancia]++;     
             umbraltotal+= (float)FuenteBN[i*w+j];  
             cuantostotal++;
           }
         }
       }
     
       for(i=0;i<maxdistancia;i++) {
         if(cuantos_radio[i]>0)
         umbral_radio[i]=(int)(media_radio[i]/(float)cuantos_radio[i]*(float)umbral/100.0f);
         else umbral_radio[i]=0;
       }
       
       if(cuantostotal>0)
         umbraltotal=(int)(umbraltotal/(float)cuantostotal*(float)umbral/100.0f);
       else umbraltotal=0;
       
       // Busco radio maximo
       radiomax=0;
       // radiomax is the first radius from 2 upward whose threshold is 0, meaning no bright pixels
       // or a scaled mean below 1; if none exists it stays 0 and the whole output is black.
       for(i=2;i<maxdistancia;i++) {
           if((umbral_radio[i]==0) && (radiomax==0)) radiomax=i;
       }
       
       applet.escribeConsola(new StringBuffer("\nCentro de gravedad del sol= ").append(centroiX).append(" ").append(centroiY).append(" Maximo radio ").append(radiomax).append("\n").toString());
       
       // Binarizo con umbrales radio
       for(i=0;i<h;i++){
         for(j=0;j<w;j++){
           distancia=(int)Math.sqrt((centroiX-(float)j)*(centroiX-(float)j)+(centroiY-(float)i)*(centroiY-(float)i));
           // Only pixels strictly inside 95% of radiomax can be marked; with radiomax 100,
           // distances up to 94 qualify.
           if(distancia<(int)(radiomax*0.95f)) {
               // Choice 0 compares against the single threshold from all bright pixels, choice 1
               // against the threshold of the pixel's own ring.
               if(transformar==0) { if(FuenteBN[i*w+j]<(char)umbraltotal) imagenBN[i*w+j]=(char)255; else imagenBN[i*w+j]=(char)0; }
               if(transformar==1) { if(FuenteBN[i*w+j]<(char)umbral_radio[distancia]) imagenBN[i*w+j]=(char)255; else imagenBN[i*w+j]=(char)0; }
           }
           else imagenBN[i*w+j]=(char)0;
         }
       }
 
       return true;
    }

    public void ValorInicialParametros() {
        //   Opcion de menu
        choice_param = 1;
        choice_elem  = 2;
        // Numero de parametros del menu
        choice_elem_cada_menu = new int[choice_param];
        choice_elem_cada_menu[0] = 2;
        // Nombres para cada parametro del menu
        choice_id = new String[choice_elem];
        choice_id[0] = "   SOL  COMPLETO  ";
        choice_id[1] = "ANILLOS CIRCULARES";
        choice_activo = new int[choice_param];
        choice_activo[0] = 1;    // Valor por defecto

        // VALORES ENTEROS

        int_param = new int[2];	// Número de números que queremos
        int_param[0] = 10;
        int_param[1] = 50;

        int_id = new String[2];
        int_id[0] = "Umb Fondo (0-255)";
        int_id[1] = "Umb Mancha (0-200)";
    }

    public void readAlgorithmValues(Vector valores) {
        // Only a vector of exactly three Double values is applied; any other size leaves the
        // current settings unchanged.
        if (valores.size() == 3) {
            choice_activo[0] = ((Double)valores.elementAt(0)).intValue();
            int_param[0]	  = ((Double)valores.elementAt(1)).intValue();
            int_param[1]	  = ((Double)valores.elementAt(2)).intValue();
        }
    }

    public String saveAlgorithmValues() {
        StringBuffer sb = new StringBuffer();
        // Writes the choice and the two thresholds in the order readAlgorithmValues expects.
        sb.append(new StringBuffer(" param ").append(choice_activo[0]).append(" ").
                                              append(int_param[0]).append(" ").
                                              append(int_param[1]).append("\n").toString());
        return sb.toString();
    }
}
