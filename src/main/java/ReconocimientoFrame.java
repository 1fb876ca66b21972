import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Container;
import java.awt.Event;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintStream;
import java.text.NumberFormat;

/**
 * Window that shows, for one chosen experiment and piece, each parameter's stored value beside the
 * global statistics of that piece. It can also write the whole table to a file in its own
 * tab-separated format or in ARFF.
 */
class ReconocimientoFrame extends Frame {
    Titere applet;
    Reconocimiento reconocimiento;
    Choice expChoice, piezChoice;
    Button actualizButton;
    String actualizaDatos = "Actualiza datos";
    Button borraButton;
    String borraDatos = "Borra datos";
    Button grabarButton;
    String grabarDatos = "Graba datos";
    Button grabarWEKAButton;
    String grabarDatosWEKA = "WEKA";


    // referencia al texto de la pestaña de cada parametro
    TitereLabel[][] panelResultados;

    static final int PRIMER_MARGEN = 30;
    static final int ANCHO_COLUMNA = 20;

    /**
     *  funcion constructora
     *  applet es el applet principal que contiene la tabla de reconocimiento
     */
    public ReconocimientoFrame(Titere applet) {
        super("RECONOCIMIENTO");
        this.applet = applet;
        reconocimiento = applet.MyTablaReconocimiento;
        // The panel is built before the sizing calls so that pack() has components to measure.
        inicializaPanelParametros();
        // resize equivale al metodo setSize
        resize(600, 330);
        // pack() sizes the frame to its preferred size; the resize after it makes the final size
        // 600x330 whatever pack chose.
        pack();
        resize(600, 330);
    } // constructor ReconocimientoFrame


    /**
     *  funcion FiltraEspacios
     *  Parametros de Entrada:
     *   - nombre: nombre del parametro a filtrar
     *  Funcion:
     *   - Filtra los espacios en blanco en la cadena nombre
     *  Salida:
     *   - Cadena sin espacios
     */
    public String FiltraEspacios(String nombre) {
        // Only the space character is replaced, so an ARFF attribute name stays a single token;
        // tabs and other whitespace pass through unchanged.
        return( nombre.replace(' ', '_' ));
    } // fin FiltraEspacios


    /**
     *  Funcion: action
     *  Parametros de Entrada:
     *    - evt: tipo de evento generado.
     *    - arg: argumento del evento.
     *  Funcion:
     *    - Detecta las pulsaciones de los botones.
     *    - Actualiza la informacion.
     *    - Borra la informacion tratada.
     *    - Guarda la informacion en un fichero compatible con el entorno WEKA o
     *      en un fichero propio.
     *  Devuelve:
     *    - Devuelve TRUE si se realiza alguna accion y FALSE en otro caso.
     */
    public boolean action(Event evt, Object arg) {
    	String label = (String)arg;
    	
    	if (evt.target instanceof Button) {
    		// The two Choice selections are copied into the recognition table before any button
    		// runs, so every button acts on the experiment and piece shown.
    		reconocimiento.experimentoActual = expChoice.getSelectedIndex();
            reconocimiento.piezaActual  = piezChoice.getSelectedIndex();
    		if (label.equals(actualizaDatos)) {
                  // actualiza datos
                  calculaEstadisticasGlobales(reconocimiento.piezaActual);
                  redibujaTabla(reconocimiento.experimentoActual, reconocimiento.piezaActual);
    		    return true;
    	    }
            else if (label.equals(borraDatos)){
                  // borra datos
                  inicializaElementoLista(reconocimiento.experimentoActual, reconocimiento.piezaActual);
                  calculaEstadisticasGlobales(reconocimiento.piezaActual);
                  redibujaTabla(reconocimiento.experimentoActual, reconocimiento.piezaActual);
                  return true;
            }
            else if (label.equals(grabarDatos)){
                  // graba datos
                  guardaTablaReconocimiento(0); // graba formato propio
                  return true;
            }
            else if (label.equals(grabarDatosWEKA)){
                  // graba datos
                  guardaTablaReconocimiento(1); // graba formato WEKA
                  return true;
            }
    	} // fin if botones
        // Changing either list refreshes the statistics and the table just as "Actualiza datos"
        // does.
        if (evt.target instanceof Choice) {
        	// actualizo listados de experimento y pieza
            reconocimiento.experimentoActual = expChoice.getSelectedIndex();
            reconocimiento.piezaActual  = piezChoice.getSelectedIndex();
            // actualizo la tabla
            calculaEstadisticasGlobales(reconocimiento.piezaActual);
            redibujaTabla(reconocimiento.experimentoActual, reconocimiento.piezaActual);
            return true;
        } // fin if Choice

    	// Other events are reported as unhandled so the default AWT handling still runs.
    	return false;
    }// action


    /**
     * funcion actualizaLista
     * Parametros de entrada:
     *   - experimento: numero de experimento [0-14]
     *   - pieza: numero de pieza [0-9]
     * Funcion:
     *   - toma los datos de interes de la tabla de reconocimiento y los incluye
     *    en la tabla de panelResultados.
     */
    public void actualizaLista(int experimento, int pieza) {
        // Same refresh as redibujaTabla. Row 0 (headers) and column 0 (parameter names) never
        // change, so both loops start at 1.
        int numParam = Informacion.parametros.length;
        int numEstad = Informacion.nombreEstadisticos.length;

        // actualizo lista de panelResultados
        for (int i=1; i < (numParam + 1); i++) {
            for (int j=1; j < numEstad; j++) {
                panelResultados[i][j].setText(devuelveValoresTabla(i-1, j, experimento, pieza));
                panelResultados[i][j].repaint();
            } // end for estadisticos
        } // end for parametros
        
    } // actualiza lista


    /**
     * funcion calculaEstadisticasGlobales
     * Parametros de entrada:
     *   - pieza: numero de pieza que estamos tratando
     * Funcion:
     *   - calcula las estadisticas globales de un grupo de valores de la misma pieza.
     *   - Actualiza los valores en reconocimiento.estadGlobales[]
     * Devuelve:
     *   - Nada.
     */
    public void calculaEstadisticasGlobales(int pieza) {
        // For each parameter, computes over the experiments of this piece that hold data: index 0
        // is the mean, index 1 is sqrt(sum of squared deviations) / n and index 2 is max - min.
        // Example for values 2, 4, 6: mean 4, squared deviations sum to 8, index 1 = sqrt(8/9) ≈
        // 0.943, index 2 = 4. With no data all three are 0.
        float total = 0, sumaMedias = 0, media = 0, var = 0;
        float max = 0, min = 0;
        int primeraVuelta = 1, nMedidas = 0;
        float tmp;

        // Fixed at 15 experiments, matching the 15 entries of expChoice.
        int numEx = 15;
        int numParam = Informacion.parametros.length;

        for (int param=0; param < numParam; param++) {
            for (int exp=0; exp < numEx; exp++) {
                if (reconocimiento.tablaBase[exp][pieza].conDatos) {
                    // realizo los calculos para la media y obtengo max y min
                    nMedidas++;
                    tmp = reconocimiento.tablaBase[exp][pieza].GetParamI(param);
                    total += tmp;
                    // The first value with data seeds max and min, so negative values are handled
                    // without a sentinel.
                    if (primeraVuelta == 1) {
                        // inicializacion
                        max = tmp;
                        min = tmp;
                        primeraVuelta = 0;
                    }
                    else {
                        // actualizo maximo y minimo
                        if (tmp >= max) {max = tmp;}
                        if (tmp <= min) {min = tmp;}
                    } // end if primeraVuelta
                } // if hay datos
            } // fin for experimentos

            // calculo la media
            if (nMedidas > 0) {media = total/nMedidas;}
            else {media = 0;}

            // realizo los calculos para la varianza
            for (int exp=0; exp < numEx; exp++) {
                // A second pass is needed because the deviations use the mean from the first pass.
                if (reconocimiento.tablaBase[exp][pieza].conDatos) {
                    tmp = reconocimiento.tablaBase[exp][pieza].GetParamI(param);
                    var += (tmp-media)*(tmp-media);
                } // if hay datos
            } // fin for experimentos

            // actualizo los datos globales de la pieza [param][exp]
            if (nMedidas > 0) {var = (float)Math.sqrt(var/(nMedidas*nMedidas));}
            else {var = 0;}

            reconocimiento.estadGlobales[pieza][0][param] = media;
            reconocimiento.estadGlobales[pieza][1][param] = var;
            // The difference is taken in double before narrowing back to float.
            reconocimiento.estadGlobales[pieza][2][param] = (float)((double) max - min);

            // valores iniciales
            total = 0; sumaMedias = 0; tmp = 0; var = 0; max = 0; min = 0;
            // Accumulators are reset here because they are declared outside the parameter loop.
            primeraVuelta = 1; nMedidas = 0;

        } // fin for parametros

    } // fin calculaEstadisticasGlobales


    /**
     *  Funcion: construyeEtiqueta
     *  Parametros de Entrada:
     *    - colAux: numero de elemento.
     *  Funcion:
     *    - Construye la etiqueta de cada columna de las estadisticas.
     *  Devuelve:
     *    - Etiqueta de la columna.
     */
    public String construyeEtiqueta(int colAux) {
        // colAux indexes Informacion.nombreEstadisticos directly and must be within its length.
        return Informacion.nombreEstadisticos[colAux];
    }

    /**
     *  Funcion: devuelveValoresTabla
     *  Parametros de Entrada:
     *    - param: parametro de la tabla principal.
     *    - est: estadistico que queremos de ese parametro.
     *    - exp: elemento de la lista de entrenamiento [0-14].
     *    - pieza: tipo de pieza [0-9].
     *  Funcion:
     *    - Obtiene en formato String un valor de la tabla o calcula un estadistico.
     *  Devuelve:
     *    - Estadistico o valor leido de la tabla.
     */
    public String devuelveValoresTabla(int param, int est, int exp, int pieza) {
        // caso de que estadistico sea el nombre del parametro
        if (est == 0) {
            // est selects the column. 0 gives the parameter name, 1 gives the stored value for exp
            // and pieza, and any larger value reads estadGlobales[pieza][est - 2]. Column 2 is
            // therefore statistic 0.
            return Informacion.parametros[param];
        }
        // caso de que estadistico sea un valor de la tabla
        else if (est == 1) {
            return Float.toString(reconocimiento.tablaBase[exp][pieza].GetParamI(param));
        }
        else {
            return Float.toString(reconocimiento.estadGlobales[pieza][est-2][param]);
        }  // end if
    } // fin devuelveValoresTabla

    /**
     *  Funcion: grabarTabla
     *  Parametros de Entrada:
     *    - archivo: flujo del fichero donde se desea grabar la informacion
     *  Funcion:
     *    - Graba las medidas de cada blob sobre las caracteristicas elegidas.
     *  Devuelve:
     *    - nada.
     */
    public void grabarTabla(FileOutputStream archivo)
        throws IOException, FileFormatException{
        // graba las medidas de todas las piezas y experimentos
        int numParam = Informacion.parametros.length;
        // The PrintStream is not closed here; the caller owns the underlying file stream and
        // closes it.
        PrintStream output = new PrintStream(archivo);
        float valor;

        // NumberFormat.getInstance() follows the default locale, so the decimal and grouping
        // separators in this file depend on it. Contrast the ARFF writer, which uses
        // Float.toString.
        NumberFormat nf = NumberFormat.getInstance();
        // no se graban mas de 5 decimales
        nf.setMaximumFractionDigits(5);

        // Writing happens only when running as an application; in applet mode only a console
        // message is written.
        if (applet.aplicacion) {
            output.println("Datos Blobs");
            output.print("Pieza\t");
            output.print("Experimento\t");
            // recorro el vector de nombres de parametros
            for(int i=0; i<numParam; i++) {
                // los imprimo
                output.print(Informacion.parametros[i] + "\t");
            } // end for nombre parametro
            output.println("");

            // recorro todos los experimentos y piezas
            for (int pieza=0; pieza < 10; pieza++) {
                for (int experimento=0; experimento < 15; experimento++) {
                    // si hay datos
                    if (applet.MyTablaReconocimiento.tablaBase[experimento][pieza].conDatos) {
                        output.print("Pieza"+Integer.toString(pieza+1) + "\t");
                        output.print(Integer.toString(experimento+1) + "\t");
                        // recorro el vector de parametros
                        for (int i=0; i<numParam; i++) {
                            // los imprimo
                            valor = applet.MyTablaReconocimiento.tablaBase[experimento][pieza].GetParamI(i);
                            output.print(nf.format(valor) + "\t");
                       } // end for parametros
                        output.println("");
                    } // fin if
                } // end for experimento
            } // end for pieza

        }
        else{
            applet.escribeConsola("Grabación no permitida en modo applet");
        } // fin if applet

    } // end grabarTabla


    /**
     *  Funcion: grabarTablaWEKA
     *  Parametros de Entrada:
     *    - archivo: flujo del fichero donde se desea grabar la informacion
     *  Funcion:
     *    - Graba las medidas de cada blob sobre las caracteristicas elegidas.
     *  Devuelve:
     *    - nada.
     */
    public void grabarTablaWEKA(FileOutputStream archivo)
        throws IOException, FileFormatException{
        // graba las medidas de todas las piezas y experimentos en formato ARFF
        int numParam = Informacion.parametros.length;
        // The caller owns and closes the file stream.
        PrintStream output = new PrintStream(archivo);
        float valor;

        if (applet.aplicacion) {
            // imprime el identificador en el fichero
            output.println("%Fichero datos Blobs formato ARFF");
            // nombre de la relacion
            output.println("@relation Blobs");
            // imprime el nombre de los atributos
            output.println("@attribute Experimento integer");
            // Attribute names go through FiltraEspacios, but the "%" comment line further down
            // prints the raw names.
            for(int i=0; i<numParam; i++) {
                // los imprimo
                output.println("@attribute " + FiltraEspacios(Informacion.parametros[i]) + " real");
            } // end for nombre parametro

            // nombres de piezas
            output.print("@attribute Pieza {");
            // Nominal class attribute with the fixed values Pieza1 to Pieza10. The data rows must
            // use exactly these labels.
            for(int h=0; h < 10; h++) {
                if (h!=0) {output.print(", ");}
                output.print("Pieza"+Integer.toString(h+1));
            } // end for
            output.println("}");
            //recorro el vector de nombres de parametros para las instancias
            output.print("% Experimento\t");
            for(int i=0; i<numParam; i++) {
                // los imprimo
                output.print(Informacion.parametros[i] + "\t");
            } // end for nombre parametro
            // This line starts with "%", so ARFF readers treat it as a comment; it only labels the
            // columns for a human reader.
            output.println("Pieza");

            // imprimo el tipo de datos.
            output.println("@data");
            // recorro todos los experimentos y piezas
            for (int pieza=0; pieza < 10; pieza++) {
                // Each data row is written as experiment number, then the parameter values, then
                // the piece label. That is the same order as the @attribute declarations above,
                // which ARFF requires.
                for (int experimento=0; experimento < 15; experimento++) {
                    // si hay datos
                    if (applet.MyTablaReconocimiento.tablaBase[experimento][pieza].conDatos) {
                        //antes de imprimir el valor de cada experimento vamos a dar
                        //el número de experimento (entre 1 y 15)
                        output.print(Integer.toString(experimento+1) + "\t");
                        // recorro el vector de parametros
                        for (int i=0; i<numParam; i++) {
                            // los imprimo
                            valor = applet.MyTablaReconocimiento.tablaBase[experimento][pieza].GetParamI(i);
                            // Float.toString always uses '.' as decimal separator, whatever the
                            // locale.
                            output.print(Float.toString(valor)+"\t");
                        } // end for
                        // nombre de la pieza
                        output.println("Pieza"+Integer.toString(pieza+1));
                    } // end if hayDatos
                } // end for experimento
            } // end for pieza

        }
        else{
            applet.escribeConsola("Grabación no permitida en modo applet");
        } // fin if applet

    } // end grabarTablaWEKA


    /**
     *  Funcion: guardaTablaReconocimiento
     *  Parametros de Entrada:
     *    - formato: para indicar si se graba normal o en formato WEKA
     *  Funcion:
     *    -Pide al usuario que introduzca el fichero donde se desea grabar
     *     las medidas obtenidas para cada blob.
     *  Devuelve:
     *    - nada.
     */
    public void guardaTablaReconocimiento (int formato) {
        // inputFile and output are declared but never assigned.
        FileInputStream inputFile = null;
        FileOutputStream outputFile = null;
        FileWriter output = null;


        // si hay applet se avisa al usuario
        if (applet.aplicacion) {
            FileDialog fd = new FileDialog(this, "Grabar Datos", FileDialog.SAVE);
            fd.show();
            String directory = fd.getDirectory();
            String nombreFichero = fd.getFile();

            // comprueba que se ha elegido un directorio
            if ((directory != null) && (nombreFichero != null)) {
                // A chosen name ending in the literal text ".*.*" has those four characters
                // removed before the file is created.
                if(nombreFichero.endsWith(".*.*")) {
                    nombreFichero = nombreFichero.substring(0, nombreFichero.length()-4);
                }
                try {
                    outputFile = new FileOutputStream(directory + nombreFichero);
                    // 1 selects ARFF; 0 and any other value select the tab-separated format.
                    switch(formato) {
                        case 1: //formato WEKA
                            grabarTablaWEKA(outputFile);
                            break;
                        case 0: //formato normal
                        default :
                            grabarTabla(outputFile);
                            break;
                    }

                } // end try
                catch (Exception e) {
                    // On a write error the message goes to both the console and the status bar,
                    // and the method returns at once.
                    String msgError = e.toString();
                    // si falla muestro mensaje
                    applet.escribeConsola(msgError);
                    applet.StatusMessage(msgError);
                    outputFile = null;
                    return;
                } // end catch
                try {
                    // Errors while closing are ignored.
                    if (outputFile != null) {outputFile.close();}
                } // end try
                catch (Exception e) {}
            } // end if
        } // end if aplicacion
        else {
            applet.escribeConsola("Grabación no permitida en modo applet");
        }
    } // end guardaTablaReconocimiento



    /**
     *  Funcion: handleEvent
     *  Parametros de Entrada:
     *    - evt: tipo de evento generado.
     *  Funcion:
     *    - Detecta el cierre de la ventana.
     *  Devuelve:
     *    - Devuelve TRUE si se cierra la ventana
     *      y se hace invisible el frame y FALSE en otro caso.
     */
    public boolean handleEvent(Event evt) {

        if (evt.id == Event.WINDOW_DESTROY) {
            // The frame is hidden, not disposed, so its table and selections survive and it can be
            // shown again. The control panel button and the visibility flag are cleared so both
            // stay in step with the window.
            hide();
            applet.MyControlPanel.UnselectButton("Reconocimiento");
            applet.reconocimientoVisible = false;
            return true;
        } // fin if

        // Every other event goes to the default Frame handling, which in turn calls action().
        return super.handleEvent(evt);
    } //  handleEvent

    /**
     * funcion inicializaElementoLista
     * Parametros de entrada:
     *   - experimento: numero de experimento a borrar [0-14]
     *   - pieza: numero de pieza a borrar [0-9]
     * Funcion:
     *   - inicializa el elemento elegido de tablaBase[][].
     */
    public void inicializaElementoLista(int experimento, int pieza) {
        // reset() is called on the same tablaBase entry once per parameter. It clears that one
        // experiment/piece entry.
        int numParam = Informacion.parametros.length;

        // borra datos
        for (int i=0; i < numParam; i++) {
            // inicializo los datos de tablaBase
            reconocimiento.tablaBase[experimento][pieza].reset();
        }
    } // fin inicializaElementoLista


    /**
     *  funcion inicializaPanelParametros
     *  Funcion:
     *    - Configura la estructura del panel donde se van a mostrar
     *      los valores de las medidas y las etiquetas informativas
     *      de cada caracteristica.
     */
    public void inicializaPanelParametros() {
        int numParam = Informacion.parametros.length;
        int numEst = Informacion.nombreEstadisticos.length;
        int i, j;

        // layout general
        setLayout(new BorderLayout());

        // panel de botones
        Container panel0 = new Panel();
        add("North", panel0);

        Panel panel1 = new Panel();
        add("Center", panel1);
        // One grid cell per label, rows numParam + 1 by columns numEst. The labels must be added
        // in row-major order below so that each one lands in its cell.
        panel1.setLayout(new GridLayout(numParam + 1, numEst));
        panel1.setBackground(Color.green);

        // botones
        Container panel2 = new Panel();
        panel0.add(panel2);
        panel2.setLayout(new FlowLayout());

        // choice de experimentos
        expChoice = new Choice();

        // introduzco los elementos en el choice de experimento
        for (i=1; i <= 15; i++) {
            // Item indices 0 to 14 are used directly as experiment indices into tablaBase.
            expChoice.addItem("Experimento " + i);
        }
        // anyado al panel el choice de experimentos
        panel2.add(expChoice);

        // Choice de piezas
        piezChoice = new Choice();

        // introduzco los elementos en el choice de piezas
        for (i=1; i <= 10; i++) {
            // Item indices 0 to 9 are used directly as piece indices.
            piezChoice.addItem("Pieza " + i);
        }
        // anyado al panel el choice de piezas
        panel2.add(piezChoice);

        // boton actualiza
        actualizButton = new Button(actualizaDatos);
        panel2.add(actualizButton);

        // boton borra
        borraButton = new Button(borraDatos);
        panel2.add(borraButton);

        // boton grabar
        if (applet.aplicacion) {
          // The save buttons exist only in application mode, so in applet mode grabarButton and
          // grabarWEKAButton stay null.
          grabarButton = new Button(grabarDatos);
          panel2.add(grabarButton);

          // boton grabar WEKA
          grabarWEKAButton = new Button(grabarDatosWEKA);
          panel2.add(grabarWEKAButton);
        } // fin if aplicacion

        // creo la matriz de etiquetas
        panelResultados = new TitereLabel[numParam+1][numEst];

        for (i=0; i < (numParam+1); i++) {
            for(j=0; j < numEst; j++) {
                // panel de las opciones
                if (i==0) {
                    // Row 0 holds the column headers.
                    panelResultados[i][j] = new TitereLabel(construyeEtiqueta(j), Label.LEFT);
                    panelResultados[i][j].setBackground(Color.yellow);
                }
                else {
                // Data rows start at 1, so parameter index is i - 1.
                panelResultados[i][j] = new TitereLabel(devuelveValoresTabla(i-1, j, reconocimiento.experimentoActual,
                                  reconocimiento.piezaActual), Label.LEFT);
                panelResultados[i][j].setBackground(Color.green);
                } // end if construye filas o columnas

                // se anyaden los componentes al panel.
                panel1.add(panelResultados[i][j]);
            } // for j estadisticos
        } // for i parametros

    } // cierre funcion inicializaPanelParametros

    /**
     * funcion redibujaTabla
     * Parametros de entrada:
     *   - experimento: numero de experimento [0-14]
     *   - pieza: numero de pieza [0-9]
     * Funcion:
     *   - redibuja los label de la tabla.
     */
    public void redibujaTabla(int experimento, int pieza) {
        int numParam = Informacion.parametros.length;
        int numEst = Informacion.nombreEstadisticos.length;

        // actualizo lista de panelResultados
        for (int i=1; i < numParam + 1; i++) {
            for (int j=1; j < numEst; j++) {
                panelResultados[i][j].setText(devuelveValoresTabla(i-1, j, experimento, pieza));
                panelResultados[i][j].repaint();
            } // end for estadisticos
        } // end for parametros
    } // end redibujaTabla


    /**
     *  Funcion: seHaceInvisible
     *  Funcion:
     *     - Si es visible el frame lo hace invisible.
     *  Devuelve:
     *     - TRUE si hace invisible el frame o
     *       FALSE si no hace nada.
     */
    public boolean seHaceInvisible() {
        // Acts only when the applet's flag says the window is visible; the flag itself is not
        // changed here.
        if (applet.reconocimientoVisible) {
            // hago invisible la ventana
            hide();
            return true;
        } // end if
        return false;
    } // end seHaceInvisible

    /**
     *  Funcion: seHaceVisible
     *  Funcion:
     *     - Si NO es visible el frame lo hace visible.
     *  Devuelve:
     *     - TRUE si hace visible el frame o
     *       FALSE si no hace nada.
     */
    public boolean seHaceVisible() {
        // Acts only when the applet's flag says the window is hidden; the flag itself is not
        // changed here.
        if (!applet.reconocimientoVisible) {
            // hago visible la ventana
            show();
            return true;
        } // end if
        return false;
    } // end seHaceVisible


}  // FIN ReconocimientoFrame
