import java.util.Vector;

/**
 * Applies one operation with the constant "factor" to every channel of a color image, each channel
 * with its own range rule.
 */
class AritmeticoCteColor extends IPAlgorithm {
    
    // Constructor con tres parámetros
    public AritmeticoCteColor(IPAlgorithm blq1, int conX, int conY) {
        super(blq1, conX, conY);
    }

    // Constructor con cuatro parámetros
    public AritmeticoCteColor(Pin[][] pin, int conX, int conY, Titere titere) {
        super(titere, conX, conY, 8, 6, 2, 0, 4, 5, 1, 1);
        setName("AritmeticoCteColor");
        CreaPinsEntrada(1);
        CreaPinSalida();
        DefineTipoImagen(0);        // 0 para color
        ValorInicialParametros();   // Valores iniciales de los parámetros
        RegisterPins(pin, conX, conY);
    }

    public IPAlgorithm Copy(int conX, int conY) {
        return new AritmeticoCteColor(this, conX, conY);
    }

    public boolean SimulateSetUp() {
        char[] FuenteColor;     // Array de caracteres donde guardará la imagen tratada
        int FuenteColorB = 0;

        // Pide el ancho y el alto de la imagen
        w = IPin[0].tempWire.ConnComps1.w;
        h = IPin[0].tempWire.ConnComps1.h;

        // generar espacio para la imagen destino
        imagenColor = new char [w * h * 3];

        // Comprueba si la imagen original está en Color o en BN
        if (IPin[0].tempWire.ConnComps1.tipoImagen==0) {
            FuenteColor = CopyColorArray(IPin[0].tempWire.ConnComps1.imagenColor, w, h);
        }
        else{
            // A BN source is expanded to three chars per pixel, so the channel loops below can
            // always read interleaved triplets.
            FuenteColor = CopyBNtoColorArray(IPin[0].tempWire.ConnComps1.imagenBN,w,h);            
        }            
         
        // Operación
        int tipo1 = choice_activo[0];		// Canal1 0_255,0_255bi,-128_127
        int tipo2 = choice_activo[1];		// Canal2 0_255,0_255bi,-128_127
        int tipo3 = choice_activo[2];		// Canal3 0_255,0_255bi,-128_127
        int modo  = choice_activo[3];		// Suma,Resta,Multiplicacion,Division
        double valor = double_param[0];		// Valor para aplicar la operación

        int i;
        
        // CANAL 1
        for (i=0;i<w*h;i++){
             // Channel c of pixel i sits at index i*3+c in both source and destination.
             int numero = ejecutarOperacion(modo, tipo1, FuenteColor[i*3], valor);
             // The cast keeps the 0..255 value from ejecutarOperacion; for type 2 that value is
             // the two's complement byte form.
             imagenColor[i*3] = (char)numero;                      
        }        
        // CANAL 2
        for (i=0;i<w*h;i++){
             int numero = ejecutarOperacion(modo, tipo2, FuenteColor[i*3+1], valor);
             imagenColor[i*3+1] = (char)numero;
        }        
        // CANAL 3
        for (i=0;i<w*h;i++){
             int numero = ejecutarOperacion(modo, tipo3, FuenteColor[i*3+2], valor);
             imagenColor[i*3+2] = (char)numero;                      
        }        
        
        return true;
    }

    
    // Valores y nombres de parámetros y opciones, y valores iniciales de los mismos
    public void ValorInicialParametros() { 
        //Opciones
        choice_param = 4;
        // Must equal the sum of choice_elem_cada_menu, 3+3+3+4 = 13; choice_id lists the entries
        // of every menu back to back in that order.
        choice_elem  = 13;
        // Numero de parametros del menu
        choice_elem_cada_menu = new int[choice_param];
        choice_elem_cada_menu[0] = 3;
        choice_elem_cada_menu[1] = 3;
        choice_elem_cada_menu[2] = 3;
        choice_elem_cada_menu[3] = 4;
        // Nombres para cada parametro del menu
        choice_id = new String[choice_elem];
        choice_id[0] = "Canal1 Datos 0 a 255";
        choice_id[1] = "Canal1 Datos 0 a 255 circular";
        choice_id[2] = "Canal1 Datos -128 a 127";
        choice_id[3] = "Canal2 Datos 0 a 255";
        choice_id[4] = "Canal2 Datos 0 a 255 circular";
        choice_id[5] = "Canal2 Datos -128 a 127";
        choice_id[6] = "Canal3 Datos 0 a 255";
        choice_id[7] = "Canal3 Datos 0 a 255 circular";
        choice_id[8] = "Canal3 Datos -128 a 127";
        choice_id[9] = "Suma";
        choice_id[10] = "Resta";
        choice_id[11] = "Multiplicacion";
        choice_id[12] = "Division";
        
        // Each selection is an index within its own menu, so channel types are 0..2 and the
        // operation 0..3, the values ejecutarOperacion tests.
        choice_activo = new int[choice_param];
        choice_activo[0] = 0;    // Valor por defecto. Datos de 0 a 255
        choice_activo[1] = 0;    // Valor por defecto. Datos de 0 a 255
        choice_activo[2] = 0;    // Valor por defecto. Datos de 0 a 255
        choice_activo[3] = 0;    // SUMA

        // VALORES REALES
        double_param = new double[1];	// Número de números que queremos
        double_param[0] = 1.0;	// Valor por defecto 1

        // Nombres para cada parametro double
        double_id = new String[1];
        double_id[0] = "factor";
    }
    
    // Devuelve el valor de la operación entre el número, el valor, la operación y el tipo de canal
    protected int ejecutarOperacion(int op,int tipo,int valor, double factor){
        // An operation outside 0..3 leaves 0. Casts truncate toward zero: 7/2.0 gives 3, -7/2.0
        // gives -3.
        int resultado = 0;
        // BIDIRECCIONAL
        if(tipo == 2 && valor > 127) {
            // Type 2 reads the char as a signed byte: 200 becomes -56, so adding 1 gives -55.
            valor = valor - 256;
        }
        // SUMA
        if(op == 0) resultado = (int)(valor+factor);
        // RESTA
        if(op == 1) resultado = (int)(valor-factor);
        // MULTIPLICACION
        if(op == 2) resultado = (int)(valor*factor);
        // DIVISION
        if(op == 3){
            // Division by zero yields 0; the range rule below still applies.
            if(factor!=0)
                resultado = (int)(valor/factor);
            else
                resultado=0;
        }            
        // COMPRUEBO
        if(tipo==0){
            // Type 0 saturates: 200 + 100 gives 255, 20 - 50 gives 0.
            if(resultado > 255) resultado = 255;
            if(resultado < 0  ) resultado = 0;
        }
        if(tipo==1){
            // Type 1 wraps modulo 256: -5 becomes 251; 300 becomes 44.
            resultado = resultado % 256 + 256;
            resultado = resultado % 256;
        }
        if(tipo==2){
            // Type 2 clamps to -128..127, then stores negatives in byte form: -55 becomes 201.
            if(resultado > 127) resultado = 127;
            if(resultado < -128) resultado = -128;
            if(resultado < 0) resultado = resultado + 256;
        }
            
        return resultado;
    }

    /*** MENU DE LECTURA Y ESCRITURA ***/
    public void readAlgorithmValues(Vector valores) {
        // Any other count is ignored and the current values stay. The order is the one
        // saveAlgorithmValues writes; values arrive as Double and choices are truncated.
        if (valores.size() == 5) {
            choice_activo[0] = ((Double)valores.elementAt(0)).intValue();
            choice_activo[1] = ((Double)valores.elementAt(1)).intValue();
            choice_activo[2] = ((Double)valores.elementAt(2)).intValue(); 
            choice_activo[3] = ((Double)valores.elementAt(3)).intValue(); 
            double_param[0]	  = ((Double)valores.elementAt(4)).doubleValue();             
        }
    }

    public String saveAlgorithmValues() {
        StringBuffer sb = new StringBuffer();
        // One " param " line: the three channel types, then the operation and the factor, five
        // values in all.
        sb.append(new StringBuffer(" param ").append(choice_activo[0]).append(" ").
                                              append(choice_activo[1]).append(" ").
                                              append(choice_activo[2]).append(" ").toString());
        sb.append(new StringBuffer().append(choice_activo[3]).append(" ").
                                              append(double_param[0]).append("\n").toString());
        return sb.toString();
    }
}
