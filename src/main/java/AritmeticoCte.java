import java.util.Vector;

/**
 * Applies one operation with the constant "factor" to every pixel of a black and white image,
 * with the range rule chosen in the second menu.
 */
class AritmeticoCte extends IPAlgorithm {
    
    // Constructor con tres parámetros
    public AritmeticoCte(IPAlgorithm blq1, int conX, int conY) {
        super(blq1, conX, conY);
    }

    // Constructor con cuatro parámetros
    public AritmeticoCte(Pin[][] pin, int conX, int conY, Titere titere) {
        super(titere, conX, conY, 8, 6, 2, 0, 4, 5, 1, 1);
        setName("AritmeticoCte");
        CreaPinsEntrada(1);
        CreaPinSalida();
        DefineTipoImagen(1);        // 1 para blanco y negro
        ValorInicialParametros();   // Valores iniciales de los parámetros
        RegisterPins(pin, conX, conY);
    }

    public IPAlgorithm Copy(int conX, int conY) {
        return new AritmeticoCte(this, conX, conY);
    }

    public boolean SimulateSetUp() {
        char[] Fuente;     // Array de caracteres donde guardará la imagen tratada

        // Pide el ancho y el alto de la imagen
        w = IPin[0].tempWire.ConnComps1.w;
        h = IPin[0].tempWire.ConnComps1.h;

        // Comprueba si la imagen original está en Color o en BN
        if (IPin[0].tempWire.ConnComps1.tipoImagen==0) {
            Fuente = ConvertBNArray(IPin[0].tempWire.ConnComps1.imagenColor, w, h);
        }
        else{
            Fuente = CopyBNArray(IPin[0].tempWire.ConnComps1.imagenBN,w,h);
        }            

        // generar espacio para la imagen destino
        imagenBN = new char [w * h];

        int modo  = choice_activo[0];		// Suma,Resta,Multiplicacion,Division
        int tipo  = choice_activo[1];		// 0_255,0_255bi,-128_127
        double valor = double_param[0];		// Valor para aplicar la operación

        for (int i=0;i<w*h;i++){
             imagenBN[i] = (char)ejecutarOperacion(modo, tipo, Fuente[i], valor);
        }        
        return true;
    }

    
    // Valores y nombres de parámetros y opciones, y valores iniciales de los mismos
    public void ValorInicialParametros() { 
        //Opciones: the operation menu comes first, as the block caption reads choice_id[choice_activo[0]].
        choice_param = 2;
        choice_elem  = 7;
        // Numero de parametros del menu
        choice_elem_cada_menu = new int[choice_param];
        choice_elem_cada_menu[0] = 4;
        choice_elem_cada_menu[1] = 3;
        // Nombres para cada parametro del menu
        choice_id = new String[choice_elem];
        choice_id[0] = "Suma";
        choice_id[1] = "Resta";
        choice_id[2] = "Multiplicacion";
        choice_id[3] = "Division";
        choice_id[4] = "Datos 0 a 255";
        choice_id[5] = "Datos 0 a 255 circular";
        choice_id[6] = "Datos -128 a 127";
        
        choice_activo = new int[choice_param];
        choice_activo[0] = 0;    // SUMA
        choice_activo[1] = 0;    // Valor por defecto. Datos de 0 a 255

        // VALORES REALES
        double_param = new double[1];	// Número de números que queremos
        double_param[0] = 1.0;	// Valor por defecto 1

        // Nombres para cada parametro double
        double_id = new String[1];
        double_id[0] = "factor";
    }
    
    // Devuelve el valor de la operación entre el número, el valor, la operación y el tipo de dato
    protected int ejecutarOperacion(int op,int tipo,int valor, double factor){
        int resultado = 0;
        // BIDIRECCIONAL
        if(tipo == 2 && valor > 127) {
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
            if(factor!=0)
                resultado = (int)(valor/factor);
            else
                resultado=0;
        }            
        // COMPRUEBO
        if(tipo==0){
            if(resultado > 255) resultado = 255;
            if(resultado < 0  ) resultado = 0;
        }
        if(tipo==1){
            resultado = resultado % 256;
            if(resultado < 0) resultado = resultado + 256;
        }
        if(tipo==2){
            if(resultado > 127) resultado = 127;
            if(resultado < -128) resultado = -128;
            if(resultado < 0) resultado = resultado + 256;
        }
            
        return resultado;
    }

    /*** MENU DE LECTURA Y ESCRITURA ***/
    public void readAlgorithmValues(Vector valores) {
        if (valores.size() == 3) {
            choice_activo[0] = ((Double)valores.elementAt(0)).intValue();
            choice_activo[1] = ((Double)valores.elementAt(1)).intValue();
            double_param[0]	  = ((Double)valores.elementAt(2)).doubleValue();             
        }
    }

    public String saveAlgorithmValues() {
        StringBuffer sb = new StringBuffer();
        // One " param " group: operation, range rule and factor.
        sb.append(new StringBuffer(" param ").append(choice_activo[0]).append(" ").
                                              append(choice_activo[1]).append(" ").
                                              append(double_param[0]).append("\n").toString());
        return sb.toString();
    }
}
