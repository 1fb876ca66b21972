import java.util.Vector;

/**
* Se necesitan dos imagenes de entrada: la imagen a procesar y una imagen de referencia.
* Las máscaras serán 3x3
* Se especifica la operación, se consideran dos operaciones:
* 	-Sin referencia
* 		-Dada la imagen de entrada se busca entre los vecinos del pixel (incluido él mismo) el mínimo
* 		-del canal elegido y ese pixel pasa a la imagen de salida. En el caso del máximo se toma el
* 		-pixel con el máximo valor.
* 	-Con referencia
* 		-Los píxeles cuyo primer canal en la imagen de referencia es menor de 128 se copian tal y como
* 		-están en la imagen de salida; el resto se procesan como sin referencia.
* Menu 1: sin referencia, con referencia
* Menu 2: Minimo-Erosion, Maximo-Dilatacion
* Menu 3: canal 1, canal 2, canal 3
* Menu 4: Datos 0 a 255, Datos 0 a 255 circular, Datos -128 a 127
* Entradas: 2 (Imagen 1 y Imagen 2)
* Salidas: 1
*/
class MorfologiaVectorial extends IPAlgorithm {

    public MorfologiaVectorial(IPAlgorithm alg, int x, int y){
        super(alg, x, y);
    }

    public MorfologiaVectorial(Pin[][] grid, int x,int y, Titere ti) {
        super(ti, x, y, 8, 6, 2, 0, 4, 5, 2, 1);

        setName("MorfologiaVectorial");

        // Two inputs (image and reference) and one output. tipoImagen 0 marks the output as
        // colour.
        CreaPinsEntrada(2);
        CreaPinSalida();
        DefineTipoImagen(0);
        ValorInicialParametros();
        RegisterPins(grid, x, y);
    }

    public IPAlgorithm Copy(int x,int y){
        return new MorfologiaVectorial(this, x, y);
    }

    public boolean SimulateSetUp() {
        // Output size is the smaller of the two inputs in each dimension. Example: inputs of
        // 320x240 and 300x260 give 300x240.
        w=IPin[0].tempWire.ConnComps1.w;
        h=IPin[0].tempWire.ConnComps1.h;

        if(IPin[1].tempWire.ConnComps1.w != w)
            if(IPin[1].tempWire.ConnComps1.w < w)
                w=IPin[1].tempWire.ConnComps1.w;

        if(IPin[1].tempWire.ConnComps1.h != h)
            if(IPin[1].tempWire.ConnComps1.h < h)
                h=IPin[1].tempWire.ConnComps1.h;

        imagenColor=new char[w*h*3];

        // tipoImagen 0 es imagen en color
        char[] a,b;
        // Both inputs become three-channel arrays of w*h, with black-and-white inputs converted,
        // so processing always indexes (y*w+x)*3+channel.
        if(IPin[0].tempWire.ConnComps1.tipoImagen==0)
            a = CopyResizeColorArray(IPin[0].tempWire.ConnComps1.imagenColor,w,h,IPin[0].tempWire.ConnComps1.w, IPin[0].tempWire.ConnComps1.h);
        else a = CopyResizeBNtoColorArray(IPin[0].tempWire.ConnComps1.imagenBN,w,h,IPin[0].tempWire.ConnComps1.w, IPin[0].tempWire.ConnComps1.h);

        if(IPin[1].tempWire.ConnComps1.tipoImagen==0)
            b = CopyResizeColorArray(IPin[1].tempWire.ConnComps1.imagenColor,w,h,IPin[1].tempWire.ConnComps1.w, IPin[1].tempWire.ConnComps1.h);
        else b = CopyResizeBNtoColorArray(IPin[1].tempWire.ConnComps1.imagenBN,w,h,IPin[1].tempWire.ConnComps1.w, IPin[1].tempWire.ConnComps1.h);

        // Each pass feeds its result back as the image input, while the reference b stays fixed.
        // The copy is skipped after the last pass. If int_param[0] is 0 or less, the output stays
        // the all-zero array allocated above.
        for(int count=0; count< int_param[0]; count++){
            // Argument order maps the menus: channel is menu 3, data type is menu 4, operation is
            // menu 2, and reference is menu 1.
            imagenColor = procesaMorfologiaVectorial(a, b, w, h, choice_activo[2], choice_activo[3], choice_activo[1], choice_activo[0]);
            if(count+1<int_param[0]) a = CopyColorArray(imagenColor, w, h);
        }
        return true;
    }//endSimulateSetUp

    //void ValorInicialParametros()
    //*Inicializaar atributos
    public void ValorInicialParametros(){
        // The per-menu counts must add up to choice_elem (2+2+3+3=10), and choice_id lists the
        // options menu by menu in that order.
        choice_param=4;                             //numero de menus
        choice_elem=10;                             //numero total de choices
        choice_elem_cada_menu=new int [choice_param];
        choice_elem_cada_menu[0]=2;
        choice_elem_cada_menu[1]=2;
        choice_elem_cada_menu[2]=3;
        choice_elem_cada_menu[3]=3;
        choice_id=new String [choice_elem];
        //atributos choice
        choice_id[0]="Sin referencia";
        choice_id[1]="Con referencia";
        choice_id[2]="Minimo-Erosion";
        choice_id[3]="Maximo-Dilatacion";
        choice_id[4]="Canal1";
        choice_id[5]="Canal2";
        choice_id[6]="Canal3";
        choice_id[7]="Datos 0 a 255";
        choice_id[8]="Datos 0 a 255 circular";
        choice_id[9]="Datos -128 a 127";
        //default choice del usuario
        choice_activo=new int [choice_param];
        choice_activo[0]=0;
        choice_activo[1]=0;
        choice_activo[2]=0;
        choice_activo[3]=0;
        //atributos int
        int_param=new int [1];
        int_param[0]=1;
        //atribuos id int
        int_id=new String[1];
        int_id[0]="Numero iteraciones                                         ";   //numero iteraciones
    }//endValorInicialParametros

    //hallarMaximo(char[] myInput, int w, int h, int canal, int pixel_a_coger, int r, int c)
    //take the maximum of the input in the 3x3 neighbourhood, central one included
    protected int[] hallarMaximo(char[] myInput, int w, int h, int canal, int pixel_a_coger, int r, int c){
        // canal % 3 = 0 ====> canal 0; canal % 3 = 1 ====> canal 1; canal % 3 = 2 ====> canal 2;
        int max=0, valor, resultados[]=new int[2];

        resultados[0]=resultados[1]=0;
        max=(pixel_a_coger==2)?-129:0;
        // Returns (row offset, column offset) of the winner, each in -1..1, and needs 1<=r<=h-2
        // and 1<=c<=w-2. Only a strictly larger value wins, so ties go to the first cell in
        // row-by-row order. With types 0 and 1 an all-zero neighbourhood returns (0,0), the centre.
        for(int row=r-1; row<=r+1; row++)for(int col=c-1; col<=c+1; col++){
            valor=myInput[(row*w+col)*3+canal];
            // ZONA DE MAXIMO CIRCULAR
            if((pixel_a_coger==1)&&(valor>127))valor=255-valor;
            if((pixel_a_coger==2)&&(valor>127))valor=valor-256;
            if(valor>max){
                max=valor;
                resultados[0]=row-r;
                resultados[1]=col-c;
            }
        }
        return(resultados);
    }

    //hallarMinimo(char[] myInput, int w, int h, int canal, int pixel_a_coger, int r, int c)
    //take the minimum of the input in the 3x3 neighbourhood, central one included
    protected int[] hallarMinimo(char[] myInput, int w, int h, int canal, int pixel_a_coger, int r, int c){
        // canal % 3 = 0 ====> canal 0; canal % 3 = 1 ====> canal 1; canal % 3 = 2 ====> canal 2;
        int min=255, valor;
        int resultados[]=new int[2];

        resultados[0]=resultados[1]=0;

        // Same scan as the maximum, using strict <, so the first of equal values wins. If no value
        // is below 255, the centre is returned.
        for(int row=r-1; row<=r+1; row++)for(int col=c-1; col<=c+1; col++){
            valor=myInput[(row*w+col)*3+canal];
            if(pixel_a_coger==1&&valor>127)valor=255-valor;
            if(pixel_a_coger==2&&valor>127)valor=valor-256;
            if(valor<min){
                min=valor;
                resultados[0]=row-r;
                resultados[1]=col-c;
            }
        }//endfor
        return(resultados);
    }//endhallarMinimo

    protected char[] procesaMorfologiaVectorial(char[] myInput, char[] image_ref, int w, int h, int canal, int tipo, int operacion, int referencia){
        // canal % 3 = 0 ====> canal 0; canal % 3 = 1 ====> canal 1; canal % 3 = 2 ====> canal 2;
        // tipo 1===> los valores mayores de 127 se toman como 255-valor; tipo 2===> los valores mayores de 127 se toman como valor-256; tipo 0===> valores tal cual
        // Operación 0===> Minimo-Erosion; operación 1===> Maximo-Dilatacion
        int x,y,porcentajes[]=new int[2];
        char[] output= new char[w*h*3];

        // The one-pixel frame is copied unchanged, because the 3x3 neighbourhood would reach
        // outside the image there.
        for(y=0; y<h; y++){output[(y*w+0)*3]=myInput[(y*w+0)*3];output[(y*w+0)*3+1]=myInput[(y*w+0)*3+1];output[(y*w+0)*3+2]=myInput[(y*w+0)*3+2];}
        for(y=0; y<h; y++){output[(y*w+(w-1))*3]=myInput[(y*w+(w-1))*3];output[(y*w+(w-1))*3+1]=myInput[(y*w+(w-1))*3+1];output[(y*w+(w-1))*3+2]=myInput[(y*w+(w-1))*3+2];}
        for(x=0; x<w; x++){output[(0*w+x)*3]=myInput[(0*w+x)*3];output[(0*w+x)*3+1]=myInput[(0*w+x)*3+1];output[(0*w+x)*3+2]=myInput[(0*w+x)*3+2];}
        for(x=0; x<w; x++){output[((h-1)*w+x)*3]=myInput[((h-1)*w+x)*3];output[((h-1)*w+x)*3+1]=myInput[((h-1)*w+x)*3+1];output[((h-1)*w+x)*3+2]=myInput[((h-1)*w+x)*3+2];}

        for(y=1; y<h-1; y++)for(x=1; x<w-1; x++){
            if(referencia==1 && image_ref[(y*w+x)*3]<128){
                output[(y*w+x)*3]=myInput[(y*w+x)*3];
                output[(y*w+x)*3+1]=myInput[(y*w+x)*3+1];
                output[(y*w+x)*3+2]=myInput[(y*w+x)*3+2];
            }
            else{
                // An operacion of 0 takes the minimum; any other value takes the maximum.
                if(operacion==0)porcentajes=hallarMinimo(myInput, w, h, canal, tipo, y, x);
                else porcentajes=hallarMaximo(myInput, w, h, canal, tipo, y, x);

                // All three channels come from the winning neighbour, so the chosen pixel's colour
                // moves as a whole, not channel by channel.
                output[(y*w+x)*3]=myInput[((y+porcentajes[0])*w+x+porcentajes[1])*3];
                output[(y*w+x)*3+1]=myInput[((y+porcentajes[0])*w+x+porcentajes[1])*3+1];
                output[(y*w+x)*3+2]=myInput[((y+porcentajes[0])*w+x+porcentajes[1])*3+2];
            }
        }//end for
        return(output);
    }//end procesaMorfologiaVectorial

    //readAlgorithmValues(Vector v)
    public void readAlgorithmValues(Vector v){
        // Only a vector of exactly five values is accepted, in the order saveAlgorithmValues
        // writes them: reference, operation, channel, data type, iterations. Any other size leaves
        // the settings unchanged.
        if(v.size()==5){
            choice_activo[0] = ((Double)v.elementAt(0)).intValue();
            choice_activo[1] = ((Double)v.elementAt(1)).intValue();
            choice_activo[2] = ((Double)v.elementAt(2)).intValue();
            choice_activo[3] = ((Double)v.elementAt(3)).intValue();
            int_param[0] = ((Double)v.elementAt(4)).intValue();
        }//endif
    }//endreadAlgorithmValues

    //saveAlgorithmValues()
    //Post:
    //*Crea el vector String de los parametro del algortimo y lo devuelve
    public String saveAlgorithmValues(){
        StringBuffer vValores=new StringBuffer();
        vValores.append(new StringBuffer(" param ").append(choice_activo[0]).append(" ").append(choice_activo[1]).append(" ").append(choice_activo[2]).append(" ").append(choice_activo[3]).append(" ").append(int_param[0]).append("\n").toString() );
        return(vValores.toString());
    }//endsaveAlgorithmValues
}//end MorfologiaVectorial
