/*
 * Builds an AWT window for editing one IPAlgorithm's settings: int, string and double text fields,
 * choice menus, and optionally a mask, hit-or-miss or morphology section. The constructor reads
 * the algorithm's arrays and flags, builds panels in BorderLayout regions, sizes the window from
 * grid counts, shows it and notifies the applet. action handles button clicks. The mask buttons
 * copy the typed dimensions into the algorithm and open a kernel editor. Aceptar runs
 * setNewValues, disposes the window, marks connected wires red and their far-end components
 * unprocessed, then repaints; Cancelar only disposes. The text fields and menus are index-aligned
 * with the algorithm's arrays, so setNewValues depends on the constructor having built them.
 */
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Event;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;

class Parameters extends Frame
{
    /**
     * Algorithm being edited. Every field value read or written goes through this object, and its
     * applet is used to repaint and to announce the window.
     */
    IPAlgorithm pr2;
	/**
	 * Cleared by RemoveWindow when the frame is disposed.
	 */
	boolean visible = true;

	/**
	 * Window width in grid units. The final pixel width is 150 * tamano_hor + 75.
	 */
	int tamano_hor = 0;
	/**
	 * Window height in grid units. The final pixel height is 50 * tamano_ver + 75.
	 */
	int tamano_ver = 0;
	/**
	 * Number of entries per parameter kind, or 0 when that kind is absent.
	 */
	int int_n_param = 0;
	int string_n_param = 0;
	int double_n_param = 0;
	/**
	 * Number of drop-down menus, taken from the count pr2.choice_param rather than from an array
	 * length.
	 */
	int choice_n_param = 0;

    /**
     * Text fields for int, string and double parameters. Entry i holds pr2.int_param[i],
     * string_param[i] or double_param[i].
     */
    TextField[] t_i;
    TextField[] t_s;
    TextField[] t_f;
    /**
     * One Choice per menu, in the same order as pr2.choice_elem_cada_menu and choice_activo.
     */
    Choice[] choice;

    /**
     * Kept so that a second click on the mask button opens no new editor while this one is still
     * visible.
     */
    KernelPanel mascaraPanel = null;
    /**
     * Six fields in the fixed order offset, gain, rows, columns, x origin, y origin. action and
     * setNewValues read them at these same indices.
     */
    TextField[] maskValues = null;

    /**
     * When set, hmTemporal refers to the same object as pr2, cast to HitOrMiss, so its hm_ fields
     * can be reached.
     */
    boolean esHitOrMiss = false;
    HitOrMiss hmTemporal = null;
    HitOrMissPanel hmPanel = null;
    TextField[] hmValues = null;

    /**
     * When set, morfTemporal refers to the same object as pr2, cast to Morfologia.
     */
    boolean esMorfologia = false;
    Morfologia morfTemporal = null;
    MorfologiaPanel morfPanel = null;
    TextField[] morfValues = null;

    /**
     * Set as soon as any section is added. If it stays false, a "NO HAY PARAMETROS" label fills
     * the centre instead.
     */
    boolean hayAlgo = false;

    /*****************************************************************/
    /*************************************************CONSTRUCTOR*****/
	/*****************************************************************/
    public Parameters(IPAlgorithm p)
    {
        int i, c;
        int contador = 0;
        this.pr2 = p;
        this.setTitle("PARAMETROS");

        // The cast requires pr2 to really be a HitOrMiss when this flag is on; otherwise a
        // ClassCastException is thrown here.
        if (pr2.hitOrMissMascara) {
            this.hayAlgo = true;
            esHitOrMiss = true;
            hmTemporal = (HitOrMiss)pr2;
        }
        if (pr2.morfoMascara) {
            this.hayAlgo = true;
            esMorfologia = true;
            morfTemporal = (Morfologia)pr2;
        }

        // cuantos parametros hay que introducir?
        if(pr2.int_param != null)
        {
        	this.hayAlgo = true;
            int_n_param = pr2.int_param.length;
            // Each parameter kind present adds one row to the initial height.
            tamano_ver++;
        }
        if (pr2.string_param != null)
        {
        	this.hayAlgo = true;
            string_n_param = pr2.string_param.length;
            tamano_ver++;
        }
        if (pr2.double_param != null)
        {
        	this.hayAlgo = true;
            double_n_param = pr2.double_param.length;
            tamano_ver++;
        }
        if (pr2.choice_param != 0)
        {
        	this.hayAlgo = true;
            choice_n_param = pr2.choice_param;
            tamano_ver++;
        }

        // obtener tamano de la ventana
        if ((int_n_param >= string_n_param)&&(int_n_param >= double_n_param)&&(int_n_param >= choice_n_param))
        {
            tamano_hor = int_n_param;
        }
        else if((string_n_param>=int_n_param)&&(string_n_param>=double_n_param)&& (string_n_param>=choice_n_param))
        {
            tamano_hor = string_n_param;
        }
        else if ((choice_n_param >= int_n_param) && (choice_n_param >= double_n_param) && (choice_n_param >= string_n_param))
        {
            tamano_hor = choice_n_param+1;
        }
        else {
            tamano_hor = double_n_param;
        }

		//Definicion de la ventana unicamente con botones Aceptar y Cancelar
		this.setLayout(new BorderLayout());
		// Buttons go South, the parameter panel c1 goes North, and mask sections go in Center.
		Panel botones = new Panel(); //panel de los botones
		botones.setLayout(new GridLayout(1,2,2,2));
		this.add("South",botones);

		Panel c1 = new Panel(); //c1 servira para la creacion del panel de parametros
		this.add("North",c1);
		c1.setLayout(new BorderLayout());

        // Dibujar la mascara
		if(pr2.mascara == true)
		{
            this.hayAlgo = true;
            Panel mask = new Panel();
            this.add("Center", mask);
            // Six slots are always allocated. In fixed-mask mode none is filled, and setNewValues
            // and action skip reading them.
            maskValues = new TextField[6];

            if (pr2.mascara_fija == false)
            {
                // Six field/label pairs plus the button make 13 components in a 4x4 grid.
                mask.setLayout(new GridLayout(4, 4));
                mask.add((maskValues[0] = new TextField(String.valueOf(pr2.offset))));
                mask.add(new Label("offset"));
                mask.add(maskValues[1] = new TextField(String.valueOf(pr2.gain)));
                mask.add(new Label("ganancia"));
                mask.add(maskValues[2] = new TextField(String.valueOf(pr2.n_filas)));
                mask.add(new Label("filas"));
                mask.add(maskValues[3] = new TextField(String.valueOf(pr2.n_columnas)));
                mask.add(new Label("columnas"));
                mask.add(maskValues[4] = new TextField(String.valueOf(pr2.x_or)));
                mask.add(new Label("origen x"));
                mask.add(maskValues[5] = new TextField(String.valueOf(pr2.y_or)));
                mask.add(new Label("origen_y"));
            }
            else
            {
                mask.setLayout(new GridLayout(2, 1));
            }
            // The label comes from pr2.mascara_boton. action recognises the click by comparing its
            // arg to this same string.
            mask.add(new Button(pr2.mascara_boton));
		}

		if (this.esHitOrMiss)
        {
            this.hayAlgo = true;
            // The height is forced to 3, replacing the row count gathered above.
            this.tamano_ver = 3;
            Panel mask = new Panel();
            this.add("Center", mask);
            mask.setLayout(new GridLayout(6, 2));

            // Four fields in the order rows, columns, x origin, y origin, read back at these
            // indices.
            this.hmValues = new TextField[4];
            mask.add(hmValues[0] = new TextField(String.valueOf(this.hmTemporal.hm_n_filas)));
            mask.add(new Label("filas"));
            mask.add(hmValues[1] = new TextField(String.valueOf(this.hmTemporal.hm_n_columnas)));
            mask.add(new Label("columnas"));
            mask.add(hmValues[2] = new TextField(String.valueOf(this.hmTemporal.hm_x_or)));
            mask.add(new Label("origen x"));
            mask.add(hmValues[3] = new TextField(String.valueOf(this.hmTemporal.hm_y_or)));
            mask.add(new Label("origen_y"));
            // action matches this literal label to open the hit-or-miss editor.
            mask.add(new Button("Crear Mascaras"));
        }

        if (this.esMorfologia)
        {
            this.hayAlgo = true;
            this.tamano_ver = 3;
            Panel mask = new Panel();
            this.add("Center", mask);
            mask.setLayout(new GridLayout(6, 2));

            // Five fields in the order rows, columns, x origin, y origin, iterations.
            this.morfValues = new TextField[5];
            mask.add(morfValues[0] = new TextField(String.valueOf(this.morfTemporal.morf_n_filas)));
            mask.add(new Label("filas"));
            mask.add(morfValues[1] = new TextField(String.valueOf(this.morfTemporal.morf_n_columnas)));
            mask.add(new Label("columnas"));
            mask.add(morfValues[2] = new TextField(String.valueOf(this.morfTemporal.morf_x_or)));
            mask.add(new Label("origen x"));
            mask.add(morfValues[3] = new TextField(String.valueOf(this.morfTemporal.morf_y_or)));
            mask.add(new Label("origen_y"));
            mask.add(morfValues[4] = new TextField(String.valueOf(this.morfTemporal.morf_iteraciones)));
            mask.add(new Label("iteraciones"));
            // This button shares pr2.mascara_boton with the plain mask, so action tells the two
            // apart by esMorfologia.
            mask.add(new Button(pr2.mascara_boton));
        }

		//Dibujar los parametros de tipo int
		if(int_n_param > 0)
		{
			Panel int_pan = new Panel();
			//Dependiendo del numero de parametros variara la forma del panel
			if(int_n_param == 2)
			{
				int_pan.setLayout(new GridLayout(1,4));
				tamano_hor = 3;
				tamano_ver = 2;
			}

			if(int_n_param>2 && int_n_param < 5)
			{
				int_pan.setLayout(new GridLayout(2,4));
				tamano_hor = 4;
				tamano_ver = 2;
			}

			if(int_n_param>=5 && int_n_param <= 6)
			{
				int_pan.setLayout(new GridLayout(3,4));
				tamano_hor = 3;
				tamano_ver = 2;
			}

			if(int_n_param>=7 && int_n_param <= 8)
			{
				int_pan.setLayout(new GridLayout(4,4));
				tamano_hor = 3;
				tamano_ver = 2;
			}

			if(int_n_param>=9 && int_n_param <= 10)
			{
				int_pan.setLayout(new GridLayout(5,4));
				tamano_hor = 3;
				tamano_ver = 3;
			}

			if(int_n_param>=11 && int_n_param <= 12)
			{
				int_pan.setLayout(new GridLayout(6,4));
				tamano_hor = 4;
				tamano_ver = 3;
			}

			if(int_n_param>=13 && int_n_param <= 14)
			{
				int_pan.setLayout(new GridLayout(7,4));
				tamano_hor = 4;
				tamano_ver = 4;
			}

			if(int_n_param>=15 && int_n_param <= 16)
			{
				int_pan.setLayout(new GridLayout(8,4));
				tamano_hor = 4;
				tamano_ver = 4;
			}

			if(int_n_param>=17 && int_n_param <= 18)
			{
				int_pan.setLayout(new GridLayout(9,4));
				tamano_hor = 4;
				tamano_ver = 5;
			}

			if(int_n_param>=19 && int_n_param <= 20)
			{
				int_pan.setLayout(new GridLayout(10,4));
				tamano_hor = 4;
				tamano_ver = 5;
			}

			// Within c1, ints go North, strings Center and doubles South. Choices take a region
			// depending on which kinds exist.
			c1.add("North",int_pan);
			t_i = new TextField[int_n_param];
			//rellenamos los cuadros de texto con la informacion que nos facilita cada algoritmo
			for(i = 0; i < int_n_param ; i++)
			{
				// pr2.int_id must have at least int_n_param labels, or indexing fails.
				int_pan.add(t_i[i]= new TextField(String.valueOf(pr2.int_param[i])));
				int_pan.add(new Label(pr2.int_id[i]));
			}
		}

		//Dibujar los parametros de tipo String
		if(string_n_param > 0)
		{
			// No layout is set, so the string fields flow in a row with the Panel's default
			// FlowLayout.
			Panel string_pan = new Panel();
			c1.add("Center",string_pan);

			t_s = new TextField[string_n_param];
			for(i = 0; i < string_n_param ; i++)
			{
				string_pan.add(t_s[i]= new TextField(String.valueOf(pr2.string_param[i])));
				string_pan.add(new Label(pr2.string_id[i]));
			}
		}

		//Dibujar los parametros de tipo double
		if(double_n_param > 0)
		{
			Panel double_pan = new Panel();
			//Dependiendo del numero de parametros, variara la forma del panel
			if(double_n_param == 6)
			{
				double_pan.setLayout(new GridLayout(3,4));
				tamano_hor = 3;
				tamano_ver = 2;
			}

			if(double_n_param == 11)
			{
				// Eleven field/label pairs make 22 cells inside the 36-cell 6x6 grid.
				double_pan.setLayout(new GridLayout(6,6));
				tamano_hor = 6;
				tamano_ver = 6;
			}
			c1.add("South",double_pan);
			t_f = new TextField[double_n_param];
			for(i = 0; i < double_n_param ; i++)
			{
				double_pan.add(t_f[i]= new TextField(String.valueOf(pr2.double_param[i])));
				double_pan.add(new Label(pr2.double_id[i]));
			}
		}

		//Dibujar los parametros de tipo choices
		if(choice_n_param > 0)
		{
			Panel choice_pan = new Panel();

			//Dependiendo del numero de parametros, variara la forma del panel
			if(choice_n_param >= 4 && choice_n_param <= 6)
			{
				choice_pan.setLayout(new GridLayout(2,3));
				tamano_hor = 3;
				tamano_ver += 1;
			}

			if(choice_n_param >= 7 && choice_n_param <= 9)
			{
				choice_pan.setLayout(new GridLayout(3,3));
				tamano_hor = 3;
				tamano_ver += 2;
			}

			// With no ints the menus go North; otherwise they go Center when there are no strings,
			// and South when there are.
			if(int_n_param == 0)
			{
				c1.add("North",choice_pan);
			}
			else
			{
				if(string_n_param == 0)
				{
					c1.add("Center",choice_pan);
				}
				else
				{
					c1.add("South",choice_pan);
				}
			}
			// contador walks the flat pr2.choice_id list across all menus. Example: item counts
			// {2, 3} give menu 0 choice_id[0..1] and menu 1 choice_id[2..4].
			contador = 0;
			choice = new Choice[choice_n_param];

			//rellenamos la información que nos llega de cada algoritmo.
			for(i = 0; i < choice_n_param; i++)
			{

				choice_pan.add(choice[i] = new Choice());
				for(c = 0; c < pr2.choice_elem_cada_menu[i]; c++)
				{
					choice[i].addItem(pr2.choice_id[contador]);
					contador++;
				}
                // choice_activo may still be null before any value has been saved; setNewValues
                // allocates it on the first accept.
                if(pr2.choice_activo != null) {
                    choice[i].select(pr2.choice_activo[i]);
                }
			}
		}
		// hacer las correcciones oportunas para que la ventana no sea muy grande cuando no hay demasiados parámetros
		if (pr2.mascara == true && pr2.mascara_fija == true)
		{
			tamano_ver += 1;
		}

		//Anadir los botones
		botones.add(new Button("Aceptar"));
		botones.add(new Button("Cancelar"));

		//Ajustar el padding si no hay que poner parametros
        if(tamano_hor == 0)
        {
                tamano_hor = 2;
        }
        if(tamano_ver == 0)
        {
                tamano_ver = 2;
        }

        if (!this.hayAlgo)
        {
            Label label = new Label("NO HAY PARAMETROS", Label.CENTER);
    		label.setFont(new Font("TimesRoman", Font.PLAIN, 24));
    		label.setForeground(Color.blue);

            Panel sinParam = new Panel();
            this.add("Center", sinParam);
            sinParam.add(label);
        }

        // se muestra la ventana la primera vez
		resize((150)*tamano_hor+50, 50*tamano_ver+75);
		show();
		resize((150)*tamano_hor+75, 50*tamano_ver+75);
		// Tells the applet that a parameters window is open.
		pr2.applet.ventanaParametrosVisible();
	}

    /*****************************************************************/
    /************************************************QUITAR VENTANA***/
	/*****************************************************************/
    public void RemoveWindow() {
		// Marks the window closed before releasing its native resources.
		visible = false;
		dispose();
	}

	//Borra la ventana
    public boolean aceptarCerrar()
    {

		// Performs the same sequence as the Aceptar branch of action, without the file-dialog
		// hand-off.
		setNewValues(); //tomamos los valores que nos llegan por los cuadros de texto
		RemoveWindow(); //destruye la ventana
		// Every wire leaving a connected output is coloured red, and the component at its far end
		// is flagged unprocessed so it gets recomputed.
		for(int i = 0; i < pr2.Outputs; i++)
		{

			//si hay conexiones a esas salidas
			if(pr2.OPin[i].connected == true)
			{
				//si el vector de conexiones no esta vacio
				if(pr2.OPin[i].tempWire.size() != 0)
				{
					for(int j = 0; j < pr2.OPin[i].tempWire.size(); j++)
					{
						((Conexion)pr2.OPin[i].tempWire.elementAt(j)).ComponentColor = Color.red;
						((Conexion)pr2.OPin[i].tempWire.elementAt(j)).ConnComps2.ImageProcessed = false;
					}
				}
			}
		}

		// The edited algorithm itself must also be recomputed with the new values.
		pr2.ImageProcessed = false;
		pr2.applet.MySchematicPanel.repaint();
		return true;
    }

    /**
     * In the old AWT event model, arg carries the clicked button's label. The branches are tested
     * in order: the plain-mask branch excludes the morphology and hit-or-miss cases that share its
     * label. Each branch also opens an editor only when none is currently visible. The method
     * returns true in every case.
     */
    public boolean action(Event evt, Object arg)
    {
        // Comprobamos el estado del boton "Crear mascara"
        if((pr2.mascara_boton.equals(arg)) && (esMorfologia == false) && (esHitOrMiss == false)
            && ((mascaraPanel == null) || (mascaraPanel.visible == false)))
        {
             // Tomamos valores necesarios para pintar la mascara
            if (pr2.mascara_fija == false)
            {
                // These parses have no try block, so a non-numeric entry throws
                // NumberFormatException out of action before any editor opens.
                pr2.offset = Double.valueOf(maskValues[0].getText()).doubleValue();
                pr2.gain = Double.valueOf(maskValues[1].getText()).doubleValue();
                pr2.n_filas = Integer.valueOf(maskValues[2].getText()).intValue();
                pr2.n_columnas = Integer.valueOf(maskValues[3].getText()).intValue();
                pr2.x_or = Integer.valueOf(maskValues[4].getText()).intValue();
                pr2.y_or = Integer.valueOf(maskValues[5].getText()).intValue();
            }
            // The editor gets this window and the current pr2.kernel array, sized by the
            // dimensions just read.
            mascaraPanel = new KernelPanel(this, pr2.n_filas, pr2.n_columnas, pr2.x_or, pr2.y_or, pr2.kernel);
            return true;
        }
        else if ("Crear Mascaras".equals(arg) && this.esHitOrMiss == true
            && ((hmPanel == null) || (hmPanel.visible == false)))
        {
            // The dimensions are copied into the algorithm first, so the editor opens with the
            // sizes typed in the fields.
            hmTemporal.hm_n_filas = Integer.valueOf(hmValues[0].getText()).intValue();
            hmTemporal.hm_n_columnas = Integer.valueOf(hmValues[1].getText()).intValue();
            hmTemporal.hm_x_or = Integer.valueOf(hmValues[2].getText()).intValue();
            hmTemporal.hm_y_or = Integer.valueOf(hmValues[3].getText()).intValue();
            hmPanel = new HitOrMissPanel(
                this, hmTemporal.hm_n_filas, hmTemporal.hm_n_columnas, hmTemporal.hm_x_or,
                hmTemporal.hm_y_or, hmTemporal.hm_kernel1, hmTemporal.hm_kernel2
            );
            return true;
        }
        else if ((pr2.mascara_boton.equals(arg)) && (esMorfologia == true)
            && ((morfPanel == null) || (morfPanel.visible == false)))
        {
            // Iterations are stored too, although only the size, origin and kernel are passed to
            // the editor.
            morfTemporal.morf_n_filas = Integer.valueOf(morfValues[0].getText()).intValue();
            morfTemporal.morf_n_columnas = Integer.valueOf(morfValues[1].getText()).intValue();
            morfTemporal.morf_x_or = Integer.valueOf(morfValues[2].getText()).intValue();
            morfTemporal.morf_y_or = Integer.valueOf(morfValues[3].getText()).intValue();
            morfTemporal.morf_iteraciones = Integer.valueOf(morfValues[4].getText()).intValue();
            morfPanel = new MorfologiaPanel(
                this, morfTemporal.morf_n_filas, morfTemporal.morf_n_columnas, morfTemporal.morf_x_or,
                morfTemporal.morf_y_or, morfTemporal.morf_kernel
            );
            return true;
        }

        //si se aprieta el boton aceptar...
        else if("Aceptar".equals(arg))
        {

		    // Values are read while the fields still exist, then the window is disposed, and only
		    // then are downstream results invalidated.
		    setNewValues(); //tomamos los valores que nos llegan por los cuadros de texto
		    RemoveWindow(); //destruye la ventana
			for(int i = 0; i < pr2.Outputs; i++)
			{
				//si hay conexiones a esas salidas
				if(pr2.OPin[i].connected == true)
				{
					//si el vector de conexiones no esta vacio
					if(pr2.OPin[i].tempWire.size() != 0)
					{
						for(int j = 0; j < pr2.OPin[i].tempWire.size(); j++)
						{
							((Conexion)pr2.OPin[i].tempWire.elementAt(j)).ComponentColor = Color.red;
							((Conexion)pr2.OPin[i].tempWire.elementAt(j)).ConnComps2.ImageProcessed = false;
						}
					}
				}
			}
			pr2.ImageProcessed = false;
			pr2.applet.MySchematicPanel.repaint();
            // For algorithms that need a file dialog, the applet receives this algorithm and a
            // flag to open it after acceptance.
            if(pr2.dialogoDeFicherosPlus == true)
            {
                pr2.applet.algoritmoDialogo = pr2;
                pr2.applet.dialogoArchivo = true;
            }
            return true;
        }

        //si se aprieta el boton cancelar...
        else if("Cancelar".equals(arg))
        {

        	// Nothing typed is written back; all edits in the fields are discarded.
        	RemoveWindow(); //destruye la ventana
            pr2.applet.MySchematicPanel.repaint();
            return true;
        }

        return true;
    }

    //MÉTODO para que, cuando se cierra la ventana, ésta se destruya
    public boolean cerrar()
    {
        // Same effect as Cancelar: close without saving, then repaint.
        RemoveWindow(); //destruye la ventana
        pr2.applet.MySchematicPanel.repaint();
        return true;
    }

    /*****************************************************************/
    /************************************VALORES PARA LOS PARAMETROS**/
	/*****************************************************************/
    protected void setNewValues()
    {
    	int i;

    	//rellena el objeto pr2 con los parametros introducidos
		if(pr2.int_param != null)
		{
			// A malformed int prints a message and leaves the previous value at that index. The
			// loop then continues with the next field.
			for(i = 0; i < int_n_param ; i++)
			{
				try
				{
					pr2.int_param[i] = Integer.valueOf(t_i[i].getText()).intValue();
				}
				catch(NumberFormatException ex)
				{
					System.out.println("Error con el numero entero");
				}

			}
		}

		if(pr2.string_param != null)
		{
			for(i = 0; i < string_n_param ; i++)
			{
				try
				{

					// Strings are copied as typed, with no conversion.
					pr2.string_param[i] = t_s[i].getText();

				}
				catch (Exception e)
				{
					System.out.println("Error con la cadena");
				}

			}
		}

		if(pr2.double_param != null)
		{
			for(i = 0; i < double_n_param ; i++)
			{
				try
				{

					pr2.double_param[i] = Double.valueOf(t_f[i].getText()).doubleValue();

				}
				catch (NumberFormatException e)
				{
					System.out.println("Error con el numero");
				}

			}
		}

		if(pr2.choice_param != 0)
		{
            // Allocated once, with one slot per menu.
            if(pr2.choice_activo == null) {
                pr2.choice_activo = new int[pr2.choice_param];
            }
			for(i = 0; i < choice_n_param; i++)
			{
				// Only the selected index is stored, not the item text.
				pr2.choice_activo[i] = choice[i].getSelectedIndex();
			}
		}

		// tomamos los valores necesarios para obtener la mascara
		if (this.pr2.mascara == true)
        {
            // In fixed-mask mode the dimensions already in pr2 are kept unchanged.
            if (pr2.mascara_fija == false)
            {
                pr2.offset = Double.valueOf(maskValues[0].getText()).doubleValue();
                pr2.gain = Double.valueOf(maskValues[1].getText()).doubleValue();
                pr2.n_filas = Integer.valueOf(maskValues[2].getText()).intValue();
                pr2.n_columnas = Integer.valueOf(maskValues[3].getText()).intValue();
                pr2.x_or = Integer.valueOf(maskValues[4].getText()).intValue();
                pr2.y_or = Integer.valueOf(maskValues[5].getText()).intValue();
            }
            // The kernel is rebuilt only when it is missing or shorter than rows * columns; a long
            // enough array keeps its values. The new kernel has a single 1 at (rows/2, columns/2).
            // Example: 3x3 puts 1 at index 1*3+1 = 4, and 4x4 puts it at index 2*4+2 = 10.
            if (pr2.kernel == null
                || pr2.kernel.length < pr2.n_filas * pr2.n_columnas)
            {
                System.out.println(pr2.kernel);
                double[] kernel = new double[pr2.n_filas * pr2.n_columnas];
                pr2.kernel = kernel;
                for (int j = 0; j < pr2.n_filas; j++)
                {
                    for (int k = 0; k < pr2.n_columnas; k++)
                    {
                        if (j == (pr2.n_filas / 2) && k == (pr2.n_columnas / 2))
                            pr2.kernel[(j * pr2.n_columnas) + k] = 1;
                        else
                            pr2.kernel[(j * pr2.n_columnas) + k] = 0;
                    }
                }
            }
        }

		if (this.esHitOrMiss == true) {
            this.hmTemporal.hm_n_filas = Integer.valueOf(hmValues[0].getText()).intValue();
            this.hmTemporal.hm_n_columnas = Integer.valueOf(hmValues[1].getText()).intValue();
            this.hmTemporal.hm_x_or = Integer.valueOf(hmValues[2].getText()).intValue();
            this.hmTemporal.hm_y_or = Integer.valueOf(hmValues[3].getText()).intValue();

            // The default kernel1 sets every cell with row <= rows/2 and column <= columns/2.
            // Example: 3x3 sets indices 0, 1, 3 and 4.
            if (hmTemporal.hm_kernel1 == null
                || hmTemporal.hm_kernel1.length < hmTemporal.hm_n_filas * hmTemporal.hm_n_columnas)
            {
                int[] kernel = new int[hmTemporal.hm_n_filas * hmTemporal.hm_n_columnas];
                hmTemporal.hm_kernel1 = kernel;
                for (int j = 0; j < hmTemporal.hm_n_filas; j++)
                {
                    for (int k = 0; k < hmTemporal.hm_n_columnas; k++)
                    {
                        if (j <= (hmTemporal.hm_n_filas / 2) && k <= (hmTemporal.hm_n_columnas / 2))
                            hmTemporal.hm_kernel1[(j * hmTemporal.hm_n_columnas) + k] = 1;
                        else
                            hmTemporal.hm_kernel1[(j * hmTemporal.hm_n_columnas) + k] = 0;
                    }
                }
            }
            // The default kernel2 sets only cells strictly below and right of the centre. Example:
            // 3x3 sets index 8 alone, so it never overlaps the default kernel1.
            if (hmTemporal.hm_kernel2 == null
                || hmTemporal.hm_kernel2.length < hmTemporal.hm_n_filas * hmTemporal.hm_n_columnas)
            {
                int[] kernel = new int[hmTemporal.hm_n_filas * hmTemporal.hm_n_columnas];
                hmTemporal.hm_kernel2 = kernel;
                for (int j = 0; j < hmTemporal.hm_n_filas; j++)
                {
                    for (int k = 0; k < hmTemporal.hm_n_columnas; k++)
                    {
                        if (j > (hmTemporal.hm_n_filas / 2) && k > (hmTemporal.hm_n_columnas / 2))
                            hmTemporal.hm_kernel2[(j * hmTemporal.hm_n_columnas) + k] = 1;
                        else
                            hmTemporal.hm_kernel2[(j * hmTemporal.hm_n_columnas) + k] = 0;
                    }
                }
            }
            // Kernels smaller than rows*cols for the current size were rebuilt above. Values
            // other than 0 and 1 become 0, and where both kernels are 1, kernel1 keeps the cell
            // and kernel2 is cleared.
            for(int j = 0; j < hmTemporal.hm_n_columnas * hmTemporal.hm_n_filas; j++)
            {
                if(hmTemporal.hm_kernel1[j] != 0 && hmTemporal.hm_kernel1[j] != 1)
                    hmTemporal.hm_kernel1[j] = 0;

                if(hmTemporal.hm_kernel2[j] != 0 && hmTemporal.hm_kernel2[j] != 1)
                    hmTemporal.hm_kernel2[j] = 0;

                if(hmTemporal.hm_kernel1[j] == 1 && hmTemporal.hm_kernel2[j] == 1)
                {
                    if(hmTemporal.hm_kernel1[j] == 1)
                        hmTemporal.hm_kernel2[j] = 0;
                    else
                        hmTemporal.hm_kernel2[j] = 1;
                }
            }
        }

        if (esMorfologia == true)
        {
            this.morfTemporal.morf_n_filas = Integer.valueOf(morfValues[0].getText()).intValue();
            this.morfTemporal.morf_n_columnas = Integer.valueOf(morfValues[1].getText()).intValue();
            this.morfTemporal.morf_x_or = Integer.valueOf(morfValues[2].getText()).intValue();
            this.morfTemporal.morf_y_or = Integer.valueOf(morfValues[3].getText()).intValue();
            this.morfTemporal.morf_iteraciones = Integer.valueOf(morfValues[4].getText()).intValue();
            // The default structuring element has every cell set to 1.
            if (morfTemporal.morf_kernel == null
                || morfTemporal.morf_kernel.length < morfTemporal.morf_n_filas * morfTemporal.morf_n_columnas)
            {
                int[] kernel = new int[morfTemporal.morf_n_filas * morfTemporal.morf_n_columnas];
                morfTemporal.morf_kernel = kernel;
                for (int j = 0; j < morfTemporal.morf_n_filas; j++)
                {
                    for (int k = 0; k < morfTemporal.morf_n_columnas; k++)
                    {
                        morfTemporal.morf_kernel[(j * morfTemporal.morf_n_columnas) + k] = 1;
                    }
                }
            }
            // Any value other than 0 or 1 becomes 0; an array smaller than rows*cols was
            // rebuilt above.
            for (int j = 0; j <this.morfTemporal.morf_n_columnas * this.morfTemporal.morf_n_filas; j++)
            {
                if (morfTemporal.morf_kernel[j] != 0 && morfTemporal.morf_kernel[j] != 1)
                    morfTemporal.morf_kernel[j] = 0;
            }
        }

	}
}
