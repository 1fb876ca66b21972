import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Event;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.TextField;

/**
*   El parametro paramet es la clase Parameters, que contiene el titere y el pr2, donde se guardan la matriz, esto es importante para actualizar los parametros en el algoritm.
    El parametro filas es el numero de filas.
    El parametro columnas es el numero de columnas.
    El parametro valores es un array de ints con los valores iniciales de la matriz.

*   Pre:
*       paramet es instancia de Parameters
*   Post:
*       Se instancia la ventana para coger los datos del contenido de la matriz

* */

class MorfologiaPanel extends Frame{

    Parameters paramet; //paramet es instancia de Parameters
    /**
     * Set to false once either button closes the window.
     */
    boolean visible=true;

    //Especifica si se borra la ventana del principal

    int tamano_hor, tamano_ver; //parametros para redimensionar el tamano de la ventana

    int filas, columnas, centro_x, centro_y; //Tamano filas y columnas del kernel de la morf y posicion del origen

    TextField[] values; //Voy a guardar los valores de la matriz en un array

    public MorfologiaPanel(Parameters paramet, int filas, int columnas, int centro_x, int centro_y, int[] valores){

        super();
        //inicializaion de los atributos de la clase
        this.paramet = paramet;
        this.setTitle("Elemento estructurante");
        this.filas = filas;
        this.columnas = columnas;
        this.centro_x = centro_x;
        this.centro_y = centro_y;

        //establecemos el gestor de distribucion para la ventana
        setLayout(new BorderLayout());
        //declaracion e inicializacion de los Panel donde se coloca cada componente
        Panel puntosMatriz = new Panel();
        add("Center", puntosMatriz);

        Panel bot_panel = new Panel();
        add("South", bot_panel);

        puntosMatriz.setLayout(new GridLayout(filas, columnas)); //Le paso los datos, y aqui se determina su tamano

        values = new TextField[filas*columnas];

        for(int i=0; i<filas; i++){

            for (int j=0; j<columnas; j++){
                // Initial values are used only when the array has exactly filas*columnas entries;
                // otherwise every cell starts as 1.
                if(valores != null && valores.length == filas*columnas) puntosMatriz.add(values[i*columnas+j] = new TextField(String.valueOf(valores[i*columnas+j])));
                else puntosMatriz.add(values[i*columnas+j] = new TextField("1"));
            }
        }

        bot_panel.add(new Button("Aceptar"));
        bot_panel.add(new Button("Cancelar"));

        //ajuste del alto y ancho del layout de la ventana
        if(filas == 0) tamano_ver=3;
        else tamano_ver = filas;

        if(columnas == 0) tamano_hor=3;
        else tamano_hor = columnas;

        // Zero rows or columns are sized as 3. Example: 3x3 gives 150*3+50 by 50*3+50, that is 500
        // by 200 pixels.
        resize(150*tamano_hor+50, 50*tamano_ver+50);
        this.show();
        resize(150*tamano_hor+50, 50*tamano_ver+50); //es necesaria para redimensionar como se desea

    }

    //El boton aceptar y cancelar consume visible (se hace false) y se destruye la ventana
    public boolean action(Event e, Object o){

        // The button label arrives as the event argument, so it is compared with the label text.
        // Every event is reported as handled, including events from neither button.
        if("Aceptar".equals(o)){
            this.setNewValues();
            this.visible=false;
            this.dispose();
            return true;
        }
        else if("Cancelar".equals(o)){
            this.visible=false;
            this.dispose();
            return true;
        }
        return true;
    }

    /**
     * The fields are written into the kernel of paramet.pr2. If pr2 is not a Morfologia, nothing
     * changes.
     */
    protected void setNewValues(){
        Morfologia dum=null;
        if(paramet.pr2 instanceof Morfologia) dum = (Morfologia) paramet.pr2;
        else{
            System.out.println("Error con los parametros");
            return;
        }

        // A replaced array starts all zero. A field that does not parse as an integer leaves its
        // cell as it was, which is 0 in a new array.
        if(dum.morf_kernel==null) dum.morf_kernel = new int[filas*columnas];
        else if (dum.morf_kernel.length != filas*columnas) dum.morf_kernel = new int[filas*columnas];

        for(int k=0; k<filas*columnas; k++){

            try{
            dum.morf_kernel[k]= Integer.valueOf(values[k].getText()).intValue();
            }catch(NumberFormatException e){}
        }

    }
}
