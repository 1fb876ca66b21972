/*
 * Hosts a schematic editor for image-processing blocks, run either as an applet or, through main,
 * inside its own window. start launches a worker thread that polls every 250 ms until the display
 * button has been pressed once, then allocates the pin grid, the off-screen images, the main
 * frame, the console, the recognition panel and the image buffer, and loads any initial schematic.
 * After setup the same thread loops to read requested text files, open requested file dialogs, and
 * enable the controls once the images are ready. The UserWants* handlers share the HelpWanted
 * flag: while it is set they open a help dialog instead of acting, and UserWantsPointer clears it.
 * addComponent(String) maps a block name to a new block placed at the schematic panel's grid
 * offsets.
 */
import java.applet.Applet;
import java.awt.Button;
import java.awt.Color;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Image;
import java.io.InputStream;
import java.net.URL;

public class Titere extends Applet implements Runnable {

	/**
	 * Main editor window. doFrame creates it and destroyFrame disposes it and sets it to null,
	 * while most handlers dereference it without a check, so they need the frame to be shown.
	 */
	TitereFrame frame;
	/**
	 * Several handlers test this for null before changing button states, but some calls, such as
	 * unselecting "Run", are made without that test.
	 */
	ControlPanel MyControlPanel = null;
	StatusPanel MyStatusPanel = null;
	SchematicPanel MySchematicPanel = null;
	/**
	 * The show and hide buttons added by init. Their enabled states are always swapped together,
	 * so only one of the two is active at a time.
	 */
	Button displayb, disposeb;
	/**
	 * Worker thread. Both loops in run test it on every pass, so stop, by setting it to null, ends
	 * the thread after its current iteration.
	 */
	Thread killme = null;
	/**
	 * Taken from the "schematic" parameter in applet mode only. When loading succeeds, it also
	 * becomes the window title and the schematic's FileName.
	 */
	String SchematicName = null;
	Schematic MySchematic = null;
	/**
	 * Shared MaxXPoints by MaxYPoints array of Pin. It is passed to every new block, to schematic
	 * loading and to DestroyComponents, so it must be allocated and filled before any of those
	 * run.
	 */
	Pin PinGrid[][];
	String message = null;
	/**
	 * With MaxYPoints this gives 250 × 220 = 55,000 pins, each created by InitPinGrids.
	 */
	static final int MaxXPoints = 250;
	static final int MaxYPoints = 220;
	static final int COLOR = 0, BLANCONEGRO = 1;
	/**
	 * Dot-grid background and double-buffer image, both built by SetUpImages. ImagesReady reports
	 * whether they and ibg exist.
	 */
	Image GridImage = null;
	Image ImageBuffer = null;
	Graphics ibg;
	/**
	 * Stays 0 until run sets it to 400 (and the height to 300) just before SetUpImages, so the
	 * images must not be built earlier.
	 */
	int OffScreenWidth = 0;
	int OffScreenHeight = 0;
	static final Color BackGroundColor = Color.black;
	static final Color GridColor = Color.green;
	/**
	 * Spacing in pixels between grid dots drawn by SetUpImages.
	 */
	static final int GridStep = 8;
	static final int hgs = 4;
	/**
	 * Set once in run's second loop, so the first schematic repaint and the enabling of all
	 * buttons and menus happen only once.
	 */
	boolean SchematicPanelPainted = false;
	/**
	 * Help mode. While true, the handlers show a HelpDialog for their topic instead of performing
	 * their action.
	 */
	boolean HelpWanted = false;
	/**
	 * Polled by run's second loop. While it is non-null, the thread opens the named file through
	 * abreFichero and publishes the text in RequestedText.
	 */
	String TextFileRequested = null;
	/**
	 * True unless the "fileop" parameter is present and differs from "true". In application mode
	 * the parameter is never read, so this stays true.
	 */
	boolean EnableFileOperations = true;
	ExamplesFrame MyExamplesFrame = null;

	/**
	 * Result of the file read. On success it holds the whole text and RequestedTextFileRead is
	 * set. On failure it holds any partial text followed by the exception text, and
	 * RequestedTextFileError is set.
	 */
	String RequestedText = null;
	boolean RequestedTextFileRead = false;
	boolean RequestedTextFileError = false;
	boolean startProcessingOn = false;

	/**
	 * True only when started through main. It selects file: URLs in abreFichero, direct file
	 * dialogs for open and save, and skips every user check and every "Correo" button update.
	 */
	boolean aplicacion = false;
	/**
	 * In applet mode, open, save and mail first need a validated user. Until then they create a
	 * UserID, and only if ventanaIDVisible is false.
	 */
	boolean usuarioValidado = false;
	boolean ventanaIDVisible = false;
	String directorio = null; // Nombre del directorio donde se ha desplegado
								// TITERE

	boolean ventanaEscrituraVisible = false;

	/**
	 * Set to the "user.dir" property by init in application mode only. abreFichero uses it as the
	 * base folder.
	 */
	String titereLocation = null;
	String titereSeparator = null;
	String lineSeparator = null;

	/**
	 * Relative path built by UserWantsOpenPractica from the practice number.
	 */
	String PracticaFileName = null;

	boolean consolaVisible = false; // indica si la consola esta visible
	Consola MyConsole = null; // panel con la consola

	boolean reconocimientoVisible = false; // para saber si esta lanzado el
											// panel de reconocimiento
	Reconocimiento MyTablaReconocimiento = null; // tabla del panel de
													// reconocimiento
	ReconocimientoFrame MyReconocimientoPanel = null; // panel de
														// reconocimiento

	boolean primeraVez = true;
	/**
	 * Set when run finishes its one-time setup, which ends the first loop and enters the second.
	 */
	boolean primeraVezHecho = false;
	/**
	 * Button labels. action compares the event argument with these exact strings, so renaming a
	 * button means changing it here.
	 */
	static final String visualizaCadena = "Visualiza PROCESAMIENTO";
	static final String ocultaCadena = "Oculta PROCESAMIENTO";
	/**
	 * Window width used twice by main when it sizes the frame.
	 */
	static final int anchoMarco = 500;
	UserID compruebaID = null; // Para obtener la identidad del usuario de
								// Browser

	BufferImg bufferImagenes = null;

	/**
	 * Set to an empty string in run's setup.
	 */
	String errorMessage = null; // tipo de error en caso de que se produzca

	// indica que se debe visualizar el dialogo para lectura de archivos
	boolean dialogoArchivo = false;
	/**
	 * UserWantsViewFileDialog waits until this is non-null and then passes it to the frame's file
	 * dialog.
	 */
	IPAlgorithm algoritmoDialogo = null;
	String cadenaDialogo = null;

	// Test to see if all the necesary off screen graphics have been allocated

	public boolean ImagesReady() {
		// run calls this on every pass of its second loop and triggers the first full repaint only
		// once all three drawing objects and the schematic exist.
		if ((ibg != null) && (GridImage != null) && (ImageBuffer != null)
				&& (MySchematic != null))
			return (true);
		else
			return (false);
	}

	// Initialize pin grids

	public void InitPinGrids() {
		// Replaces every cell with a new Pin. It requires PinGrid to be allocated first, which run
		// does on the line just before.
		int i, j;
		for (i = 0; i < MaxXPoints; i++)
			for (j = 0; j < MaxYPoints; j++)
				PinGrid[i][j] = new Pin();
	}

	// Set up off screen graphics context for double buffered drawing and the
	// Schematic Panel grid image

	public void SetUpImages() {

		int i, j;

		// createImage on an AWT component gives an image only once the component is displayable.
		// run therefore calls this after the applet is on screen, not from init.
		ImageBuffer = createImage(OffScreenWidth, OffScreenHeight);
		ibg = ImageBuffer.getGraphics();
		GridImage = createImage(OffScreenWidth, OffScreenHeight);
		Graphics g = GridImage.getGraphics();
		g.setColor(BackGroundColor);
		g.fillRect(0, 0, OffScreenWidth, OffScreenHeight);

		// Draws one-pixel dots at every multiple of GridStep. The loops run up to 2000 by 1760
		// pixels, but the 400×300 image clips them: i = 49 gives x = 392, the last column shown,
		// and j = 37 gives y = 296, the last row shown.
		g.setColor(GridColor);
		for (i = 1; i <= MaxXPoints; i++)
			for (j = 1; j <= MaxYPoints; j++)
				g.drawLine((i * GridStep), (j * GridStep), (i * GridStep),
						(j * GridStep));
	}

	// Set the text of the status message on the status bar

	public void StatusMessage(String message) {
		// Goes straight to the status panel, so MyStatusPanel must already exist.
		MyStatusPanel.StatusMessage(message);
	}

	// Copy the selection of the schematic editor

	public void UserWantsCopySchematic() {

		// In help mode only the dialog appears. Otherwise the selection is copied and paste
		// becomes available in both the menu and the toolbar. Either way the button is released
		// and the editor returns to pointer mode.
		if (HelpWanted == true)
			new HelpDialog(frame, "Copiar");
		else {
			MySchematicPanel.Copy();
			frame.PasteMenuItem.enable();
			MyControlPanel.EnableButton("Pegar");
		}

		MyControlPanel.UnselectButton("Copiar");
		UserWantsPointer();

	}

	// Set schematic editor to cut mode

	public void UserWantsCutSchematic() {

		// After a cut nothing stays selected, so cut and copy are disabled and paste is enabled
		// until a new selection re-enables them.
		if (HelpWanted == true)
			new HelpDialog(frame, "Cortar");
		else {
			MySchematicPanel.Cut();
			frame.CutMenuItem.disable();
			frame.CopyMenuItem.disable();
			frame.PasteMenuItem.enable();
			MyControlPanel.DisableButton("Cortar");
			MyControlPanel.DisableButton("Copiar");
			MyControlPanel.EnableButton("Pegar");
			if (!aplicacion)
				MyControlPanel.UnselectButton("Correo");
		}
		MyControlPanel.UnselectButton("Cortar");
		UserWantsPointer();

	}

	/**
	 * Unlike most handlers, the non-help branch does not call UserWantsPointer, so the current
	 * editor mode is kept.
	 */
	public void UserWantsFreeMemory() {

		if (HelpWanted == true) {
			new HelpDialog(frame, "Liberar_Memoria");
			UserWantsPointer();
		} else {
			System.gc();
			escribeConsola("LLama recolector de memoria");
			StatusMessage("LLama recolector de memoria");
		}

	}

	// Set schematic editor to the help message state

	public void UserWantsHelp() {

		// The first press enters help mode. A second press while still in help mode shows the help
		// for the help button itself. Help mode lasts until a handler calls UserWantsPointer.
		if (MyControlPanel != null) {
			MyControlPanel.UnselectButton("Puntero");
			MyControlPanel.UnselectButton("Conexion");
			MyControlPanel.SelectButton("Ayuda");
			MyControlPanel.UnselectButton("Nuevo");
			MyControlPanel.UnselectButton("Abrir");
			MyControlPanel.UnselectButton("Guardar");
			if (!aplicacion)
				MyControlPanel.UnselectButton("Correo");
		}

		if (HelpWanted == true)
			new HelpDialog(frame, "Ayuda");
		else {
			StatusMessage("Seleccione un componente, menu o boton para obtener ayuda sobre el.");
			HelpWanted = true;
		}

	}

	// Clear schematic, first perform sanity check

	public void UserWantsNewSchematic() {

		// With no schematic, nothing happens at all, and no button state changes.
		if (MySchematic == null)
			return;

		// Closes the image, histogram and text result windows and the parameter window of every
		// block before asking to discard. These windows are closed even when the user then cancels
		// the confirmation dialog.
		for (int i = 0; i < MySchematic.Components.size(); i++) {
			if (MySchematic.Components.elementAt(i) instanceof IPAlgorithm) {
				IPAlgorithm bloque = (IPAlgorithm) MySchematic.Components
						.elementAt(i);
				if (bloque.imagenT != null) {
					bloque.visualizaResultados = false;
					bloque.ParameterWindow = false;
					bloque.imagenT.visible = false;
					bloque.imagenT.dispose();
				}

				if (bloque.histoT != null) {
					bloque.visualizaResultados = false;
					bloque.ParameterWindow = false;
					bloque.histoT.visible = false;
					bloque.histoT.dispose();
				}

				if (bloque.textoT != null) {
					bloque.visualizaResultados = false;
					bloque.ParameterWindow = false;
					bloque.textoT.visible = false;
					bloque.textoT.dispose();
				}

				if (bloque.ventana != null) {
					bloque.visualizaParametros = false;
					bloque.ventana.cerrar();
				}
			}
		}

		if (MyControlPanel != null) {
			MyControlPanel.UnselectButton("Puntero");
			MyControlPanel.UnselectButton("Conexion");
			MyControlPanel.UnselectButton("Ayuda");
			MyControlPanel.SelectButton("Nuevo");
			MyControlPanel.UnselectButton("Abrir");
			MyControlPanel.UnselectButton("Guardar");
			if (!aplicacion)
				MyControlPanel.UnselectButton("Correo");
		}

		// Releases "Run" in case a run left it selected. This call is not guarded by the null test
		// above.
		MyControlPanel.UnselectButton("Run");
		if (HelpWanted == true) {
			new HelpDialog(frame, "Nuevo");
			UserWantsPointer();
		} else {

			// With unsaved changes the schematic is left as it is. Only a confirmation dialog is
			// created, and only while frame.NewDialog is null, which prevents a second dialog from
			// stacking.
			if (MySchematic.Modified == true) { // Is he sure he want to do this
												// ?

				if (frame.NewDialog == null) {
					String DialogoSimple[] = new String[2];
					DialogoSimple[0] = new String("OK");
					DialogoSimple[1] = new String("Cancel");

					frame.NewDialog = new SimpleDialog(frame, "Nuevo entorno",
							"\u00bfDescartar cambios?", DialogoSimple, 2, 1, 2, 2);
					UserWantsPointer();
				}

			} else {
				// Without changes, the components are removed and their pins released on the
				// shared grid, then the title, file name and modified flag are reset.
				MySchematic.DestroyComponents(PinGrid);
				frame.setTitle("Proyecto Titere [untitled]");
				MySchematic.FileName = null;
				MySchematic.Modified = false;
				MySchematicPanel.repaint();
				UserWantsPointer();
			}
		}

	} // end of UserWantsNewSchematic

	// Open dialog to open an example file

	public void UserWantsOpenExample() {
		// Creates the examples window only if none exists. destroyFrame sets the field back to
		// null, so it can then be opened again.
		if (HelpWanted == true)
			new HelpDialog(frame, "Abrir ejemplo");
		else {
			if (MyExamplesFrame == null)
				MyExamplesFrame = new ExamplesFrame(this);
		}
	}

	// Called by examples frame
	// to indicates user wants to open example file

	public void UserWantsOpenExample(String FileName) {
		// Called with the chosen file. With unsaved changes, the name is stored on the frame so
		// the load can take place after confirmation instead of here.
		if (HelpWanted == true) {
			new HelpDialog(frame, "Abrir ejemplo");
			UserWantsPointer();
		} else {
			if (MySchematic == null)
				return;
			if (MySchematic.Modified == true) {
				if (frame.OpenExampleDialog == null) {
					String DialogoSimple[] = new String[2];
					DialogoSimple[0] = new String("OK");
					DialogoSimple[1] = new String("Cancel");

					frame.ExampleFileName = FileName;
					frame.OpenExampleDialog = new SimpleDialog(frame,
							"Cargar ejemplo", "\u00bfDescartar cambios?",
							DialogoSimple, 2, 1, 8, 2);
					UserWantsPointer();
				}
			} else {
				frame.LoadExample(FileName);
				UserWantsPointer();
			}
		}

	}

	/**
	 * Builds the path before any check. For example, numero 3 gives "practicas/practica3.sim".
	 */
	public void UserWantsOpenPractica(int numero) {

		if (HelpWanted == true) {
			new HelpDialog(frame, "Practica");
			UserWantsPointer();
		} else {
			PracticaFileName = new String("practicas/practica" + numero
					+ ".sim");
			if (MySchematic == null)
				return;
			// Same pattern as the example loader: a single confirmation dialog when there are
			// changes, otherwise an immediate load through the frame.
			if (MySchematic.Modified == true) {
				if (frame.OpenPracticaDialog == null) {
					String DialogoSimple[] = new String[2];
					DialogoSimple[0] = new String("OK");
					DialogoSimple[1] = new String("Cancel");

					frame.OpenPracticaDialog = new SimpleDialog(frame,
							"Cargar practica", "\u00bfDescartar cambios?",
							DialogoSimple, 2, 1, 9, 2);
					UserWantsPointer();
				}
			} else {
				frame.LoadPractica(PracticaFileName);
				UserWantsPointer();
			}

		}
	}

	// Open dialog to open an existing schematic file, first perform sanity
	// check

	public void UserWantsOpenSchematic() {

		// Runs the same window cleanup as UserWantsNewSchematic before deciding whether anything
		// is opened.
		if (MySchematic == null)
			return;

		for (int i = 0; i < MySchematic.Components.size(); i++) {
			if (MySchematic.Components.elementAt(i) instanceof IPAlgorithm) {
				IPAlgorithm bloque = (IPAlgorithm) MySchematic.Components
						.elementAt(i);
				if (bloque.imagenT != null) {
					bloque.visualizaResultados = false;
					bloque.ParameterWindow = false;
					bloque.imagenT.visible = false;
					bloque.imagenT.dispose();
				}
				if (bloque.histoT != null) {
					bloque.visualizaResultados = false;
					bloque.ParameterWindow = false;
					bloque.histoT.visible = false;
					bloque.histoT.dispose();
				}
				if (bloque.textoT != null) {
					bloque.visualizaResultados = false;
					bloque.ParameterWindow = false;
					bloque.textoT.visible = false;
					bloque.textoT.dispose();
				}
				if (bloque.ventana != null) {
					bloque.visualizaParametros = false;
					bloque.ventana.cerrar();
				}
			}
		}

		if (MyControlPanel != null) {
			MyControlPanel.UnselectButton("Puntero");
			MyControlPanel.UnselectButton("Conexion");
			MyControlPanel.UnselectButton("Ayuda");
			MyControlPanel.UnselectButton("Nuevo");
			MyControlPanel.SelectButton("Abrir");
			MyControlPanel.UnselectButton("Guardar");
			if (!aplicacion)
				MyControlPanel.UnselectButton("Correo");
		}

		MyControlPanel.UnselectButton("Run");
		if (HelpWanted == true) {
			new HelpDialog(frame, "Abrir");
			UserWantsPointer();
		} else {

			if (MySchematic.Modified == true) {
				if (frame.OpenDialog == null) {
					String DialogoSimple[] = new String[2];
					DialogoSimple[0] = new String("OK");
					DialogoSimple[1] = new String("Cancel");

					frame.OpenDialog = new SimpleDialog(frame, "Carga entorno",
							"\u00bfDescartar cambios?", DialogoSimple, 2, 1, 3, 2);
					UserWantsPointer();
				}
			} else {
				// In application mode the dialog returns the loaded schematic. A null result, such
				// as a cancel, keeps the current schematic.
				if (aplicacion) {
					Schematic temp = frame.DoFileOpenDialog(PinGrid,
							"Carga entorno");
					if (temp != null) {
						MySchematic = temp;
						frame.PonTitulo();
						MySchematicPanel.repaint();
					}
				} else if (!usuarioValidado) {
					// In applet mode an unvalidated user gets a UserID window with code 2. The
					// save and mail handlers use 1 and 0, and validation itself is handled
					// elsewhere.
					if (!ventanaIDVisible) {
						compruebaID = new UserID(this, 2);
					}
				} else
					frame.DoFileOpenDialog();
				UserWantsPointer();
			}
		}

	}

	// Set schematic editor to paste mode

	public void UserWantsPasteSchematic() {
		// Paste runs only outside help mode, but the button is released and pointer mode restored
		// in both cases.
		if (HelpWanted == true)
			new HelpDialog(frame, "Pegar");
		else
			MySchematicPanel.Paste();

		MyControlPanel.UnselectButton("Pegar");
		UserWantsPointer();
	}

	// Set schematic editor to pointer or selection state

	public void UserWantsPointer() {
		// Clearing the flag here is what ends the help mode entered through UserWantsHelp, because
		// the other handlers end with this call.
		HelpWanted = false;
		if (MyControlPanel != null) {
			MyControlPanel.SelectButton("Puntero");
			MyControlPanel.UnselectButton("Conexion");
			MyControlPanel.UnselectButton("Ayuda");
			MyControlPanel.UnselectButton("Nuevo");
			MyControlPanel.UnselectButton("Abrir");
			MyControlPanel.UnselectButton("Guardar");

			if (HelpWanted == true)
				new HelpDialog(frame, "Puntero");
			else {
				if (!aplicacion)
					MyControlPanel.UnselectButton("Correo");
				if (MySchematicPanel != null) {
					// Leaves wire-drawing mode, which UserWantsWireDrawing turned on.
					MySchematicPanel.WireDrawing = false;
					StatusMessage("Mueva la flecha sobre un componente y apriete el boton del raton");
				}
			}
		}
	}

	/**
	 * Asks the image buffer to report how full it is. In help mode it shows the help instead.
	 */
	public void UserWantsReadImageBuffer() {
		if (HelpWanted == true) {
			new HelpDialog(frame, "Estado del buffer");
			UserWantsPointer();
		} else
			bufferImagenes.leeOcupacionBuffer();
	}

	// Call the schematic routines to process the algorithm components

	public void UserWantsRunSchematic() {

		// "Run" is selected first and released only after MySchematic.Run() returns, so it stays
		// pressed during that call.
		MyControlPanel.SelectButton("Run");

		if (HelpWanted == true) {
			new HelpDialog(frame, "EjecutarEsquema");
			MyControlPanel.UnselectButton("Run");
			UserWantsPointer();
		} else {

			System.gc();
			StatusMessage("Ejecuta  Esquema");
			// Lights the status LED for processing. endProcessing and errorProcessing switch it
			// off.
			MyStatusPanel.StatusLedOn = true;

			// Garbage collection is requested before and after the run to release image memory
			// from earlier runs.
			MySchematic.Run(); // Process algorithm components
			System.gc();
			MyControlPanel.UnselectButton("Run");
		}

	} // end of UserWantsRunSchematic

	// Save schematic to Disk

	public void UserWantsSaveSchematic() {

		// Does nothing without a schematic, and does so before touching any button.
		if (MySchematic == null)
			return;

		if (MyControlPanel != null) {
			MyControlPanel.UnselectButton("Puntero");
			MyControlPanel.UnselectButton("Conexion");
			MyControlPanel.UnselectButton("Ayuda");
			MyControlPanel.UnselectButton("Nuevo");
			MyControlPanel.UnselectButton("Abrir");
			MyControlPanel.SelectButton("Guardar");
			if (!aplicacion)
				MyControlPanel.UnselectButton("Correo");
		}

		if (HelpWanted == true) {
			new HelpDialog(frame, "Guardar");
			UserWantsPointer();
		} else {
			if (aplicacion) {
				// When both name and folder are known, the file is saved under them without asking
				// (false). Otherwise the dialog runs in "save as" mode (true). The title is then
				// refreshed from whatever FileName the save left.
				if ((MySchematic.FileName != null)
						&& (MySchematic.FileDir != null))
					frame.DoFileSaveDialog(MySchematic, false, "Guarda entorno");
				else
					frame.DoFileSaveDialog(MySchematic, true,
							"Guarda entorno como");
				if (MySchematic.FileName != null)
					frame.setTitle("Proyecto Titere [" + MySchematic.FileName + "]");
				MySchematicPanel.repaint();
			} else if (!usuarioValidado) {
				if (!ventanaIDVisible) {
					compruebaID = new UserID(this, 1);
				}
			} else
				frame.DoFileSaveDialog();
			UserWantsPointer();
		}
	}

	/**
	 * Mail never has an application branch. It always goes through user validation, with UserID
	 * code 0, before the frame's mail dialog.
	 */
	public void UserWantsSendMail() {
		if (MySchematic == null)
			return;
		if (MyControlPanel != null) {
			MyControlPanel.UnselectButton("Puntero");
			MyControlPanel.UnselectButton("Conexion");
			MyControlPanel.SelectButton("Correo");
			MyControlPanel.UnselectButton("Ayuda");
			MyControlPanel.UnselectButton("Nuevo");
			MyControlPanel.UnselectButton("Abrir");
			MyControlPanel.UnselectButton("Guardar");
		}

		if (HelpWanted == true) {
			new HelpDialog(frame, "Mandar correo");
			UserWantsPointer();
		} else {
			if (!usuarioValidado) {
				if (!ventanaIDVisible)
					compruebaID = new UserID(this, 0);
			} else {
				frame.DoMailSendDialog();
			}
			UserWantsPointer();
		}
	}

	// Oculta o visualiza la consola de texto
	public void UserWantsViewConsole() {

		// In help mode the console button is put back to match the real visibility, because
		// pressing it may have toggled its look.
		if (HelpWanted == true) {
			new HelpDialog(frame, "Consola");
			if (consolaVisible == false)
				MyControlPanel.UnselectButton("Consola");
			else
				MyControlPanel.SelectButton("Consola");

			UserWantsPointer();
		} else {

			// Toggles the console. consolaVisible records the state, so the button, the window and
			// the flag change together.
			if (consolaVisible == false) { // visualiza consola
				MyControlPanel.SelectButton("Consola");
				MyConsole.seHaceVisible();
				consolaVisible = true;
			} else { // oculta consola
				MyControlPanel.UnselectButton("Consola");
				MyConsole.seHaceInvisible();
				consolaVisible = false;
			}
		}
	}

	/**
	 * Polls every millisecond until some algorithm assigns itself to algoritmoDialogo. The run
	 * thread calls this, so it blocks that thread and its file-request handling until the
	 * assignment arrives. If interrupted, it continues with the current value.
	 */
	public void UserWantsViewFileDialog() {
		// espera a que se asigne el algoritmo que solicita el dialogo
		try {
			while (algoritmoDialogo == null)
				Thread.sleep(1);
		} catch (InterruptedException ie) {
		}

		frame.DoViewFileDialog(algoritmoDialogo);

	}

	// Oculta o visualiza la tabla de reconocimiento

	public void UserWantsViewRecognitionPanel() {

		// Same toggle logic as the console, driven by reconocimientoVisible and the
		// "Reconocimiento" button.
		if (HelpWanted == true) {
			new HelpDialog(frame, "Reconocimiento");
			if (reconocimientoVisible == false)
				MyControlPanel.UnselectButton("Reconocimiento");
			else
				MyControlPanel.SelectButton("Reconocimiento");

			UserWantsPointer();
		} else {
			if (reconocimientoVisible == false) { // visualiza panel de reconocimiento
				MyControlPanel.SelectButton("Reconocimiento");
				MyReconocimientoPanel.seHaceVisible();
				reconocimientoVisible = true;
			} else { // oculta panel de reconocimiento
				MyControlPanel.UnselectButton("Reconocimiento");
				MyReconocimientoPanel.seHaceInvisible();
				reconocimientoVisible = false;
			}
		}
	}

	// Set schematic editor to wire drawing mode

	public void UserWantsWireDrawing() {
		// Entering wire mode clears the current selection so the repaint shows nothing selected
		// while wires are drawn.
		if (HelpWanted == true) {
			new HelpDialog(frame, "Conexion");
			UserWantsPointer();
		} else {
			if (MyControlPanel != null) {
				MyControlPanel.UnselectButton("Puntero");
				MyControlPanel.SelectButton("Conexion");
				MyControlPanel.UnselectButton("Ayuda");
				MyControlPanel.UnselectButton("Nuevo");
				MyControlPanel.UnselectButton("Abrir");
				if (!aplicacion)
					MyControlPanel.UnselectButton("Correo");
				MyControlPanel.UnselectButton("Guardar");
			}

			if (MySchematicPanel != null) {
				StatusMessage("Seleccione y mantenga el boton apretado hasta alcanzar el componente deseado");
				MySchematicPanel.WireDrawing = true;
				MySchematicPanel.SelectSchematic.RemoveAllComponents();
				MySchematicPanel.repaint();
			}
		}
	}

	/**
	 * Only button events are handled and consumed (true). Anything else returns false so AWT
	 * passes it on.
	 */
	public boolean action(Event evt, Object arg) {
		String label;
		if (evt.target instanceof Button) {
			label = (String) arg;
			if (label.equals(visualizaCadena)) {
				displayb.enable(false);
				// On the first press, only primeraVez is cleared, which lets run's setup build the
				// frame. Later presses, after a hide, build the frame here and re-enable all
				// buttons.
				if (primeraVez == true)
					primeraVez = false;
				else {
					doFrame();
					MyControlPanel.EnableAllButtons();
				}
			} else if (label.equals(ocultaCadena)) {
				destroyFrame();
			}
			return true;
		} else
			return false;
	}

	/**
	 * Clears the selection, adds the block and repaints. Connections keep wire mode, and any other
	 * block returns the editor to pointer mode.
	 */
	public void addComponent(IPAlgorithm algorithm) {

		// Without a schematic the block is dropped and nothing is repainted.
		if (MySchematic == null)
			return;

		MySchematicPanel.SelectSchematic.RemoveAllComponents();
		MySchematic.addComponent(algorithm);

		if (!(algorithm instanceof Conexion))
			UserWantsPointer();

		MySchematicPanel.repaint();
	}

	/**
	 * Names are matched exactly and case-sensitively. Each match creates its block on the shared
	 * pin grid at the panel's current grid offsets, with this applet as owner.
	 */
	public void addComponent(String name) {

		if (MySchematicPanel == null)
			return;

		// A connection is drawn, not placed, so this name switches to wire mode and skips the
		// status message below.
		if ("Conexion".equals(name)) {
			UserWantsWireDrawing();
			return;
		}

		// ALGORITMOS DE ENTRADA E IMAGENES

		if ("ImagenCamara".equals(name))
			addComponent(new ImagenCamara(PinGrid,
					MySchematicPanel.GridXOffset, MySchematicPanel.GridYOffset,
					this));
		else if ("ImgJpegGif".equals(name))
			addComponent(new ImgJpegGif(PinGrid,
					MySchematicPanel.GridXOffset, MySchematicPanel.GridYOffset,
					this));
		else if ("ImagenRAW".equals(name))
			addComponent(new ImagenRAW(PinGrid,
					MySchematicPanel.GridXOffset, MySchematicPanel.GridYOffset,
					this));
		else if ("ImagenCte".equals(name))
			addComponent(new ImagenCte(PinGrid,
					MySchematicPanel.GridXOffset, MySchematicPanel.GridYOffset,
					this));
		else if ("ImagenCteCircular".equals(name))
			addComponent(new ImagenCteCircular(PinGrid,
					MySchematicPanel.GridXOffset, MySchematicPanel.GridYOffset,
					this));
		else if ("ImagenEjemploBN".equals(name))
			addComponent(new ImagenEjemploBN(PinGrid,
					MySchematicPanel.GridXOffset, MySchematicPanel.GridYOffset,
					this));
		else if ("ImagenEjemploColor".equals(name))
			addComponent(new ImagenEjemploColor(PinGrid,
					MySchematicPanel.GridXOffset, MySchematicPanel.GridYOffset,
					this));
		else if ("ImagenEjemplo".equals(name))
			addComponent(new ImagenEjemplo(PinGrid,
					MySchematicPanel.GridXOffset, MySchematicPanel.GridYOffset,
					this));
		else if ("ImagenPractica1".equals(name))
			addComponent(new ImagenPractica1(PinGrid,
					MySchematicPanel.GridXOffset, MySchematicPanel.GridYOffset,
					this));
		else if ("ImagenPractica2".equals(name))
			addComponent(new ImagenPractica2(PinGrid,
					MySchematicPanel.GridXOffset, MySchematicPanel.GridYOffset,
					this));
		else if ("ImagenPractica3".equals(name))
			addComponent(new ImagenPractica3(PinGrid,
					MySchematicPanel.GridXOffset, MySchematicPanel.GridYOffset,
					this));
		else if ("ImagenPractica4".equals(name))
			addComponent(new ImagenPractica4(PinGrid,
					MySchematicPanel.GridXOffset, MySchematicPanel.GridYOffset,
					this));
		else if ("ImagenPractica5".equals(name))
			addComponent(new ImagenPractica5(PinGrid,
					MySchematicPanel.GridXOffset, MySchematicPanel.GridYOffset,
					this));
		else if ("ImagenPractica6".equals(name))
			addComponent(new ImagenPractica6(PinGrid,
					MySchematicPanel.GridXOffset, MySchematicPanel.GridYOffset,
					this));
		else if ("ImagenPractica7".equals(name))
			addComponent(new ImagenPractica7(PinGrid,
					MySchematicPanel.GridXOffset, MySchematicPanel.GridYOffset,
					this));
		else if ("ImagenPractica8".equals(name))
			addComponent(new ImagenPractica8(PinGrid,
					MySchematicPanel.GridXOffset, MySchematicPanel.GridYOffset,
					this));
		else if ("ImagenPractica9".equals(name))
			addComponent(new ImagenPractica9(PinGrid,
					MySchematicPanel.GridXOffset, MySchematicPanel.GridYOffset,
					this));
		else if ("ImagenPractica16".equals(name))
			addComponent(new ImagenPractica16(PinGrid,
					MySchematicPanel.GridXOffset, MySchematicPanel.GridYOffset,
					this));
		else if ("ImagenPractica23".equals(name))
			addComponent(new ImagenPractica23(PinGrid,
					MySchematicPanel.GridXOffset, MySchematicPanel.GridYOffset,
					this));
		else if ("ImagenPractica24".equals(name))
			addComponent(new ImagenPractica24(PinGrid,
					MySchematicPanel.GridXOffset, MySchematicPanel.GridYOffset,
					this));

		else if ("ImagenPractica27".equals(name))
			addComponent(new ImagenPractica27(PinGrid,
					MySchematicPanel.GridXOffset, MySchematicPanel.GridYOffset,
					this));

		// ALGORITMOS DE SALIDA E IMAGENES

		else if ("SalvaRAW".equals(name))
			addComponent(new SalvaRAW(PinGrid,
					MySchematicPanel.GridXOffset, MySchematicPanel.GridYOffset,
					this));
		else if ("SalvaJPEG".equals(name))
			addComponent(new SalvaJPEG(PinGrid,
					MySchematicPanel.GridXOffset, MySchematicPanel.GridYOffset,
					this));
		else if ("SalvaGIF".equals(name))
			addComponent(new SalvaGIF(PinGrid,
					MySchematicPanel.GridXOffset, MySchematicPanel.GridYOffset,
					this));

		// ALGORITMOS DE COLOR
		else if ("Histograma".equals(name))
			addComponent(new Histograma(PinGrid,
					MySchematicPanel.GridXOffset, MySchematicPanel.GridYOffset,
					this));
		else if ("ColorScattergram".equals(name))
			addComponent(new ColorScattergram(PinGrid,
					MySchematicPanel.GridXOffset, MySchematicPanel.GridYOffset,
					this));
		else if ("Seleccion".equals(name))
			addComponent(new Seleccion(PinGrid,
					MySchematicPanel.GridXOffset, MySchematicPanel.GridYOffset,
					this));
		else if ("AreaInteres".equals(name))
			addComponent(new AreaInteres(PinGrid,
					MySchematicPanel.GridXOffset, MySchematicPanel.GridYOffset,
					this));
		else if ("FocoInteres".equals(name))
			addComponent(new FocoInteres(PinGrid,
					MySchematicPanel.GridXOffset, MySchematicPanel.GridYOffset,
					this));
		else if ("Zoom".equals(name))
			addComponent(new Zoom(PinGrid,
					MySchematicPanel.GridXOffset, MySchematicPanel.GridYOffset,
					this));
		else if ("GirarImagen".equals(name))
			addComponent(new GirarImagen(PinGrid,
					MySchematicPanel.GridXOffset, MySchematicPanel.GridYOffset,
					this));
		else if ("Expansion2x2".equals(name))
			addComponent(new Expansion2x2(PinGrid,
					MySchematicPanel.GridXOffset, MySchematicPanel.GridYOffset,
					this));
		else if ("Reduccion2x2".equals(name))
			addComponent(new Reduccion2x2(PinGrid,
					MySchematicPanel.GridXOffset, MySchematicPanel.GridYOffset,
					this));
		else if ("Muestreo2x2".equals(name))
			addComponent(new Muestreo2x2(PinGrid,
					MySchematicPanel.GridXOffset, MySchematicPanel.GridYOffset,
					this));
		else if ("CopiarArea".equals(name))
			addComponent(new CopiarArea(PinGrid,
					MySchematicPanel.GridXOffset, MySchematicPanel.GridYOffset,
					this));

		else if ("LeeDeBuff".equals(name))
			addComponent(new LeeDeBuff(PinGrid,
					MySchematicPanel.GridXOffset, MySchematicPanel.GridYOffset,
					this));
		else if ("GuardaEnBuff".equals(name))
			addComponent(new GuardaEnBuff(PinGrid,
					MySchematicPanel.GridXOffset, MySchematicPanel.GridYOffset,
					this));

		// ALGORITMOS DE PREPROCESADO
		else if ("RaizCuadrada".equals(name))
			addComponent(new RaizCuadrada(PinGrid,
					MySchematicPanel.GridXOffset, MySchematicPanel.GridYOffset,
					this));
		else if ("Cuadrado".equals(name))
			addComponent(new Cuadrado(PinGrid,
					MySchematicPanel.GridXOffset, MySchematicPanel.GridYOffset,
					this));
		else if ("Ecualizacion".equals(name))
			addComponent(new Ecualizacion(PinGrid,
					MySchematicPanel.GridXOffset, MySchematicPanel.GridYOffset,
					this));
		else if ("Stretching".equals(name))
			addComponent(new Stretching(PinGrid,
					MySchematicPanel.GridXOffset, MySchematicPanel.GridYOffset,
					this));
		else if ("Sharpening".equals(name))
			addComponent(new Sharpening(PinGrid,
					MySchematicPanel.GridXOffset, MySchematicPanel.GridYOffset,
					this));

		// ALGORITMOS DE RUIDO
		else if ("Aleatorio".equals(name))
			addComponent(new Aleatorio(PinGrid,
					MySchematicPanel.GridXOffset, MySchematicPanel.GridYOffset,
					this));
		else if ("RGaussiano".equals(name))
			addComponent(new RGaussiano(PinGrid,
					MySchematicPanel.GridXOffset, MySchematicPanel.GridYOffset,
					this));

		// ALGORITMOS DE FILTRADO

		// Operadores lineales
		else if ("Media".equals(name))
			addComponent(new Media(PinGrid,
					MySchematicPanel.GridXOffset, MySchematicPanel.GridYOffset,
					this));
		else if ("MedGeometrica".equals(name))
			addComponent(new MedGeometrica(PinGrid,
					MySchematicPanel.GridXOffset, MySchematicPanel.GridYOffset,
					this));
		else if ("MedArmonica".equals(name))
			addComponent(new MedArmonica(PinGrid,
					MySchematicPanel.GridXOffset, MySchematicPanel.GridYOffset,
					this));
		else if ("MedContraArm".equals(name))
			addComponent(new MedContraArm(PinGrid,
					MySchematicPanel.GridXOffset, MySchematicPanel.GridYOffset,
					this));
		else if ("AlfaMediaRec".equals(name))
			addComponent(new AlfaMediaRec(PinGrid,
					MySchematicPanel.GridXOffset, MySchematicPanel.GridYOffset,
					this));
		else if ("MediaRecModif".equals(name))
			addComponent(new MediaRecModif(PinGrid,
					MySchematicPanel.GridXOffset, MySchematicPanel.GridYOffset,
					this));

		// Operadores no lineales
		else if ("PuntoMedio".equals(name))
			addComponent(new PuntoMedio(PinGrid,
					MySchematicPanel.GridXOffset, MySchematicPanel.GridYOffset,
					this));
		else if ("Mediana".equals(name))
			addComponent(new Mediana(PinGrid,
					MySchematicPanel.GridXOffset, MySchematicPanel.GridYOffset,
					this));
		else if ("MedianaPonderada".equals(name))
			addComponent(new MedianaPonderada(PinGrid,
					MySchematicPanel.GridXOffset, MySchematicPanel.GridYOffset,
					this));

		// Kernels predefinidos
		else if ("Gaussiana".equals(name))
			addComponent(new Gaussiana(PinGrid,
					MySchematicPanel.GridXOffset, MySchematicPanel.GridYOffset,
					this));

		// ALGORITMOS DE MORFOLOGIA
		else if ("Dilatacion".equals(name))
			addComponent(new Dilatacion(PinGrid,
					MySchematicPanel.GridXOffset, MySchematicPanel.GridYOffset,
					this));
		else if ("Erosion".equals(name))
			addComponent(new Erosion(PinGrid,
					MySchematicPanel.GridXOffset, MySchematicPanel.GridYOffset,
					this));
		else if ("Opening".equals(name))
			addComponent(new Opening(PinGrid,
					MySchematicPanel.GridXOffset, MySchematicPanel.GridYOffset,
					this));

		else if ("Closing".equals(name))
			addComponent(new Closing(PinGrid,
					MySchematicPanel.GridXOffset, MySchematicPanel.GridYOffset,
					this));
		else if ("HitOrMiss".equals(name))
			addComponent(new HitOrMiss(PinGrid,
					MySchematicPanel.GridXOffset, MySchematicPanel.GridYOffset,
					this));

		else if ("Adelgazamiento".equals(name))
			addComponent(new Adelgazamiento(PinGrid,
					MySchematicPanel.GridXOffset, MySchematicPanel.GridYOffset,
					this));
		else if ("Podamiento".equals(name))
			addComponent(new Podamiento(PinGrid,
					MySchematicPanel.GridXOffset, MySchematicPanel.GridYOffset,
					this));

		else if ("DistanciaBorde".equals(name))
			addComponent(new DistanciaBorde(PinGrid,
					MySchematicPanel.GridXOffset, MySchematicPanel.GridYOffset,
					this));

		// ALGORITMOS DE UMBRALIZACION
		else if ("Umbralizacion".equals(name))
			addComponent(new Umbralizacion(PinGrid, MySchematicPanel.GridXOffset, MySchematicPanel.GridYOffset, this));
		else if ("UmbralizacionBinivel".equals(name))
			addComponent(new UmbralizacionBinivel(PinGrid, MySchematicPanel.GridXOffset, MySchematicPanel.GridYOffset, this));
		else if ("UmbrHisteresis".equals(name))
			addComponent(new UmbrHisteresis(PinGrid, MySchematicPanel.GridXOffset, MySchematicPanel.GridYOffset, this));
		else if ("UmbralizacionLocal".equals(name))
			addComponent(new UmbralizacionLocal(PinGrid, MySchematicPanel.GridXOffset, MySchematicPanel.GridYOffset, this));
		else if ("ConcavidadPonderada".equals(name))
			addComponent(new ConcavidadPonderada(PinGrid, MySchematicPanel.GridXOffset, MySchematicPanel.GridYOffset, this));

		else if ("Concavidad".equals(name))
			addComponent(new Concavidad(PinGrid,
					MySchematicPanel.GridXOffset, MySchematicPanel.GridYOffset,
					this));

		else if ("Otsu".equals(name))
			addComponent(new Otsu(PinGrid,
					MySchematicPanel.GridXOffset, MySchematicPanel.GridYOffset,
					this));
		else if ("Momento".equals(name))
			addComponent(new Momento(PinGrid,
					MySchematicPanel.GridXOffset, MySchematicPanel.GridYOffset,
					this));
		else if ("Entropia".equals(name))
			addComponent(new Entropia(PinGrid,
					MySchematicPanel.GridXOffset, MySchematicPanel.GridYOffset,
					this));
		else if ("DivisionUnion".equals(name))
			addComponent(new DivisionUnion(PinGrid,
					MySchematicPanel.GridXOffset, MySchematicPanel.GridYOffset,
					this));
		else if ("OtsuMulti".equals(name))
			addComponent(new OtsuMulti(PinGrid,
					MySchematicPanel.GridXOffset, MySchematicPanel.GridYOffset,
					this));
		else if ("Kmedias".equals(name))
			addComponent(new Kmedias(PinGrid,
					MySchematicPanel.GridXOffset, MySchematicPanel.GridYOffset,
					this));

		// ALGORITMOS DE DETECCION DE BORDES
		else if ("Sobel".equals(name))
			addComponent(new Sobel(PinGrid,
					MySchematicPanel.GridXOffset, MySchematicPanel.GridYOffset,
					this));
		else if ("Prewitt".equals(name))
			addComponent(new Prewitt(PinGrid,
					MySchematicPanel.GridXOffset, MySchematicPanel.GridYOffset,
					this));
		else if ("Horizontal".equals(name))
			addComponent(new Horizontal(PinGrid,
					MySchematicPanel.GridXOffset, MySchematicPanel.GridYOffset,
					this));
		else if ("Vertical".equals(name))
			addComponent(new Vertical(PinGrid,
					MySchematicPanel.GridXOffset, MySchematicPanel.GridYOffset,
					this));
		else if ("Diagonal".equals(name))
			addComponent(new Diagonal(PinGrid,
					MySchematicPanel.GridXOffset, MySchematicPanel.GridYOffset,
					this));
		else if ("Argumento".equals(name))
			addComponent(new Argumento(PinGrid,
					MySchematicPanel.GridXOffset, MySchematicPanel.GridYOffset,
					this));
		else if ("Roberts".equals(name))
			addComponent(new Roberts(PinGrid,
					MySchematicPanel.GridXOffset, MySchematicPanel.GridYOffset,
					this));
		else if ("Laplaciana".equals(name))
			addComponent(new Laplaciana(PinGrid,
					MySchematicPanel.GridXOffset, MySchematicPanel.GridYOffset,
					this));
		else if ("NMS".equals(name))
			addComponent(new NMS(PinGrid,
					MySchematicPanel.GridXOffset, MySchematicPanel.GridYOffset,
					this));
		else if ("LapGaussiana".equals(name))
			addComponent(new LapGaussiana(PinGrid,
					MySchematicPanel.GridXOffset, MySchematicPanel.GridYOffset,
					this));
		else if ("Susan".equals(name))
			addComponent(new Susan(PinGrid,
					MySchematicPanel.GridXOffset, MySchematicPanel.GridYOffset,
					this));

		// ALGORITMOS DE PROCESADOS BINARIOS DE IMAGENES GLOBALES
		else if ("AritmeticoCte".equals(name))
			addComponent(new AritmeticoCte(PinGrid,
					MySchematicPanel.GridXOffset, MySchematicPanel.GridYOffset,
					this));
		else if ("Inversa".equals(name))
			addComponent(new Inversa(PinGrid,
					MySchematicPanel.GridXOffset, MySchematicPanel.GridYOffset,
					this));
		else if ("DesplazaImagen".equals(name))
			addComponent(new DesplazaImagen(PinGrid,
					MySchematicPanel.GridXOffset, MySchematicPanel.GridYOffset,
					this));
		else if ("Convolucion".equals(name))
			addComponent(new Convolucion(PinGrid,
					MySchematicPanel.GridXOffset, MySchematicPanel.GridYOffset,
					this));
		else if ("Suma".equals(name))
			addComponent(new Suma(PinGrid,
					MySchematicPanel.GridXOffset, MySchematicPanel.GridYOffset,
					this));
		else if ("Diferencia".equals(name))
			addComponent(new Diferencia(PinGrid,
					MySchematicPanel.GridXOffset, MySchematicPanel.GridYOffset,
					this));
		else if ("Multiplica".equals(name))
			addComponent(new Multiplica(PinGrid,
					MySchematicPanel.GridXOffset, MySchematicPanel.GridYOffset,
					this));
		else if ("Maximo".equals(name))
			addComponent(new Maximo(PinGrid,
					MySchematicPanel.GridXOffset, MySchematicPanel.GridYOffset,
					this));
		else if ("Minimo".equals(name))
			addComponent(new Minimo(PinGrid,
					MySchematicPanel.GridXOffset, MySchematicPanel.GridYOffset,
					this));
		else if ("OR".equals(name))
			addComponent(new OR(PinGrid,
					MySchematicPanel.GridXOffset, MySchematicPanel.GridYOffset,
					this));
		else if ("AND".equals(name))
			addComponent(new AND(PinGrid,
					MySchematicPanel.GridXOffset, MySchematicPanel.GridYOffset,
					this));
		else if ("Composicion".equals(name))
			addComponent(new Composicion(PinGrid,
					MySchematicPanel.GridXOffset, MySchematicPanel.GridYOffset,
					this));
		else if ("ComparaBordes".equals(name))
			addComponent(new ComparaBordes(PinGrid,
					MySchematicPanel.GridXOffset, MySchematicPanel.GridYOffset,
					this));
		else if ("ErrorCuadratico".equals(name))
			addComponent(new ErrorCuadratico(PinGrid,
					MySchematicPanel.GridXOffset, MySchematicPanel.GridYOffset,
					this));

		// ALGORITMOS DE TRANSFORMACIONES GLOBALES

		else if ("BrilloContraste".equals(name))
			addComponent(new BrilloContraste(PinGrid, MySchematicPanel.GridXOffset, MySchematicPanel.GridYOffset, this));
		else if ("Nitidez".equals(name))
			addComponent(new Nitidez(PinGrid, MySchematicPanel.GridXOffset, MySchematicPanel.GridYOffset, this));
		else if ("Estadisticos".equals(name))
			addComponent(new Estadisticos(PinGrid, MySchematicPanel.GridXOffset, MySchematicPanel.GridYOffset, this));

		else if ("Blobs".equals(name))
			addComponent(new Blobs(PinGrid,
					MySchematicPanel.GridXOffset, MySchematicPanel.GridYOffset,
					this));
		else if ("Etiquetado".equals(name))
			addComponent(new Etiquetado(PinGrid,
					MySchematicPanel.GridXOffset, MySchematicPanel.GridYOffset,
					this));
		else if ("DetecTransicion".equals(name))
			addComponent(new DetecTransicion(PinGrid,
					MySchematicPanel.GridXOffset, MySchematicPanel.GridYOffset,
					this));
		else if ("EsquinasHarris".equals(name))
			addComponent(new EsquinasHarris(PinGrid, MySchematicPanel.GridXOffset, MySchematicPanel.GridYOffset, this));
		else if ("DetecEsquina".equals(name))
			addComponent(new DetecEsquina(PinGrid, MySchematicPanel.GridXOffset, MySchematicPanel.GridYOffset, this));
		else if ("EsquinasHarrisSub".equals(name))
			addComponent(new EsquinasHarrisSub(PinGrid, MySchematicPanel.GridXOffset, MySchematicPanel.GridYOffset, this));
		else if ("CalculoCDG".equals(name))
			addComponent(new CalculoCDG(PinGrid, MySchematicPanel.GridXOffset, MySchematicPanel.GridYOffset, this));
		else if ("FourierDir".equals(name))
			addComponent(new FourierDir(PinGrid, MySchematicPanel.GridXOffset, MySchematicPanel.GridYOffset, this));
		else if ("FourierInv".equals(name))
			addComponent(new FourierInv(PinGrid, MySchematicPanel.GridXOffset, MySchematicPanel.GridYOffset, this));
		else if ("Multiplica3Bytes".equals(name))
			addComponent(new Multiplica3Bytes(PinGrid, MySchematicPanel.GridXOffset, MySchematicPanel.GridYOffset, this));
		else if ("CompararFirma".equals(name))
			addComponent(new CompararFirma(PinGrid, MySchematicPanel.GridXOffset, MySchematicPanel.GridYOffset, this));
		else if ("EstadisticosFourier".equals(name))
			addComponent(new EstadisticosFourier(PinGrid, MySchematicPanel.GridXOffset, MySchematicPanel.GridYOffset, this));

		else if ("Marr".equals(name))
			addComponent(new Marr(PinGrid,
					MySchematicPanel.GridXOffset, MySchematicPanel.GridYOffset,
					this));
		else if ("ZeroCrossing".equals(name))
			addComponent(new ZeroCrossing(PinGrid,
					MySchematicPanel.GridXOffset, MySchematicPanel.GridYOffset,
					this));

		else if ("MapaDisparidad".equals(name))
			addComponent(new MapaDisparidad(PinGrid,
					MySchematicPanel.GridXOffset, MySchematicPanel.GridYOffset,
					this));
		else if ("MatrizFundamental".equals(name))
			addComponent(new MatrizFundamental(PinGrid,
					MySchematicPanel.GridXOffset, MySchematicPanel.GridYOffset,
					this));
		else if ("CargaFicheroCalib".equals(name))
			addComponent(new CargaFicheroCalib(PinGrid,
					MySchematicPanel.GridXOffset, MySchematicPanel.GridYOffset,
					this));
		else if ("GuardaFicheroCalib".equals(name))
			addComponent(new GuardaFicheroCalib(PinGrid,
					MySchematicPanel.GridXOffset, MySchematicPanel.GridYOffset,
					this));

		else if ("Correlacion".equals(name))
			addComponent(new Correlacion(PinGrid,
					MySchematicPanel.GridXOffset, MySchematicPanel.GridYOffset,
					this));
		else if ("BinarizarManchasSol".equals(name))
			addComponent(new BinarizarManchasSol(PinGrid, MySchematicPanel.GridXOffset, MySchematicPanel.GridYOffset, this));
		else if ("NumeroWolf".equals(name))
			addComponent(new NumeroWolf(PinGrid,
					MySchematicPanel.GridXOffset, MySchematicPanel.GridYOffset,
					this));

		// OPERACIONES ENTRE CANALES DE COLOR

		else if ("ConvertirBN".equals(name))
			addComponent(new ConvertirBN(PinGrid,
					MySchematicPanel.GridXOffset, MySchematicPanel.GridYOffset,
					this));
		else if ("UneCanales".equals(name))
			addComponent(new UneCanales(PinGrid,
					MySchematicPanel.GridXOffset, MySchematicPanel.GridYOffset,
					this));
		else if ("SeparaCanales".equals(name))
			addComponent(new SeparaCanales(PinGrid,
					MySchematicPanel.GridXOffset, MySchematicPanel.GridYOffset,
					this));

		else if ("RGBaHSI".equals(name))
			addComponent(new RGBaHSI(PinGrid,
					MySchematicPanel.GridXOffset, MySchematicPanel.GridYOffset,
					this));
		else if ("HSIaRGB".equals(name))
			addComponent(new HSIaRGB(PinGrid,
					MySchematicPanel.GridXOffset, MySchematicPanel.GridYOffset,
					this));

		else if ("RGBaHSV".equals(name))
			addComponent(new RGBaHSV(PinGrid,
					MySchematicPanel.GridXOffset, MySchematicPanel.GridYOffset,
					this));
		else if ("HSVaRGB".equals(name))
			addComponent(new HSVaRGB(PinGrid,
					MySchematicPanel.GridXOffset, MySchematicPanel.GridYOffset,
					this));

		else if ("RGBaHLS".equals(name))
			addComponent(new RGBaHLS(PinGrid,
					MySchematicPanel.GridXOffset, MySchematicPanel.GridYOffset,
					this));
		else if ("HLSaRGB".equals(name))
			addComponent(new HLSaRGB(PinGrid,
					MySchematicPanel.GridXOffset, MySchematicPanel.GridYOffset,
					this));

		else if ("RGBaCY".equals(name))
			addComponent(new RGBaCY(PinGrid,
					MySchematicPanel.GridXOffset, MySchematicPanel.GridYOffset,
					this));
		else if ("CYaRGB".equals(name))
			addComponent(new CYaRGB(PinGrid,
					MySchematicPanel.GridXOffset, MySchematicPanel.GridYOffset,
					this));

		else if ("RGBaLAB".equals(name))
			addComponent(new RGBaLAB(PinGrid,
					MySchematicPanel.GridXOffset, MySchematicPanel.GridYOffset,
					this));
		else if ("LABaRGB".equals(name))
			addComponent(new LABaRGB(PinGrid,
					MySchematicPanel.GridXOffset, MySchematicPanel.GridYOffset,
					this));

		else if ("RGBaLCrHue".equals(name))
			addComponent(new RGBaLCrHue(PinGrid,
					MySchematicPanel.GridXOffset, MySchematicPanel.GridYOffset,
					this));
		else if ("LCrHueaRGB".equals(name))
			addComponent(new LCrHueaRGB(PinGrid,
					MySchematicPanel.GridXOffset, MySchematicPanel.GridYOffset,
					this));

		else if ("AdaptarCanalHue".equals(name))
			addComponent(new AdaptarCanalHue(PinGrid,
					MySchematicPanel.GridXOffset, MySchematicPanel.GridYOffset,
					this));

		else if ("Overlay".equals(name))
			addComponent(new Overlay(PinGrid,
					MySchematicPanel.GridXOffset, MySchematicPanel.GridYOffset,
					this));
		else if ("ColorMetalo".equals(name))
			addComponent(new ColorMetalo(PinGrid,
					MySchematicPanel.GridXOffset, MySchematicPanel.GridYOffset,
					this));
		else if ("ColorDisparidad".equals(name))
			addComponent(new ColorDisparidad(PinGrid, MySchematicPanel.GridXOffset, MySchematicPanel.GridYOffset, this));
		else if ("AlargaFactor".equals(name))
			addComponent(new AlargaFactor(PinGrid, MySchematicPanel.GridXOffset, MySchematicPanel.GridYOffset, this));
		else if ("EcualizaFactor".equals(name))
			addComponent(new EcualizaFactor(PinGrid, MySchematicPanel.GridXOffset, MySchematicPanel.GridYOffset, this));
		else if ("Homogeniza".equals(name))
			addComponent(new Homogeniza(PinGrid, MySchematicPanel.GridXOffset, MySchematicPanel.GridYOffset, this));

		// ALGORITMOS DE COLOR VECTORIAL
		else if ("AleatorioColor".equals(name))
			addComponent(new AleatorioColor(PinGrid,
					MySchematicPanel.GridXOffset, MySchematicPanel.GridYOffset,
					this));
		else if ("RGaussianoColor".equals(name))
			addComponent(new RGaussianoColor(PinGrid,
					MySchematicPanel.GridXOffset, MySchematicPanel.GridYOffset,
					this));

		else if ("FiltroVectorial".equals(name))
			addComponent(new FiltroVectorial(PinGrid,
					MySchematicPanel.GridXOffset, MySchematicPanel.GridYOffset,
					this));
		else if ("MorfologiaVectorial".equals(name))
			addComponent(new MorfologiaVectorial(PinGrid,
					MySchematicPanel.GridXOffset, MySchematicPanel.GridYOffset,
					this));
		else if ("ProyeccionRecta".equals(name))
			addComponent(new ProyeccionRecta(PinGrid,
					MySchematicPanel.GridXOffset, MySchematicPanel.GridYOffset,
					this));

		else if ("SobelColor".equals(name))
			addComponent(new SobelColor(PinGrid,
					MySchematicPanel.GridXOffset, MySchematicPanel.GridYOffset,
					this));
		else if ("TensorColor".equals(name))
			addComponent(new TensorColor(PinGrid,
					MySchematicPanel.GridXOffset, MySchematicPanel.GridYOffset,
					this));

		else if ("AritmeticoCteColor".equals(name))
			addComponent(new AritmeticoCteColor(PinGrid,
					MySchematicPanel.GridXOffset, MySchematicPanel.GridYOffset,
					this));
		else if ("InversaColor".equals(name))
			addComponent(new InversaColor(PinGrid,
					MySchematicPanel.GridXOffset, MySchematicPanel.GridYOffset,
					this));
		else if ("SumaColor".equals(name))
			addComponent(new SumaColor(PinGrid,
					MySchematicPanel.GridXOffset, MySchematicPanel.GridYOffset,
					this));
		else if ("DiferenciaColor".equals(name))
			addComponent(new DiferenciaColor(PinGrid,
					MySchematicPanel.GridXOffset, MySchematicPanel.GridYOffset,
					this));
		else if ("MultiplicaColor".equals(name))
			addComponent(new MultiplicaColor(PinGrid,
					MySchematicPanel.GridXOffset, MySchematicPanel.GridYOffset,
					this));
		else if ("MaximoColor".equals(name))
			addComponent(new MaximoColor(PinGrid,
					MySchematicPanel.GridXOffset, MySchematicPanel.GridYOffset,
					this));
		else if ("MinimoColor".equals(name))
			addComponent(new MinimoColor(PinGrid,
					MySchematicPanel.GridXOffset, MySchematicPanel.GridYOffset,
					this));
		else if ("ANDColor".equals(name))
			addComponent(new ANDColor(PinGrid,
					MySchematicPanel.GridXOffset, MySchematicPanel.GridYOffset,
					this));
		else if ("ORColor".equals(name))
			addComponent(new ORColor(PinGrid,
					MySchematicPanel.GridXOffset, MySchematicPanel.GridYOffset,
					this));
		else if ("ErrorCuadraticoColor".equals(name))
			addComponent(new ErrorCuadraticoColor(PinGrid, MySchematicPanel.GridXOffset, MySchematicPanel.GridYOffset, this));

		// OPERACIONES ENTRE CANALES DE COLOR
		else if ("BlancoFrontal".equals(name))
			addComponent(new BlancoFrontal(PinGrid,
					MySchematicPanel.GridXOffset, MySchematicPanel.GridYOffset,
					this));
		else if ("BlancoContraluz".equals(name))
			addComponent(new BlancoContraluz(PinGrid,
					MySchematicPanel.GridXOffset, MySchematicPanel.GridYOffset,
					this));

		// ALGORITMOS DEL PROYECTO
		else if ("Algoritmo1".equals(name))
			addComponent(new Algoritmo1(PinGrid,
					MySchematicPanel.GridXOffset, MySchematicPanel.GridYOffset,
					this));
		else if ("Algoritmo2".equals(name))
			addComponent(new Algoritmo2(PinGrid,
					MySchematicPanel.GridXOffset, MySchematicPanel.GridYOffset,
					this));
		else if ("Algoritmo3".equals(name))
			addComponent(new Algoritmo3(PinGrid,
					MySchematicPanel.GridXOffset, MySchematicPanel.GridYOffset,
					this));
		else if ("Algoritmo4".equals(name))
			addComponent(new Algoritmo4(PinGrid,
					MySchematicPanel.GridXOffset, MySchematicPanel.GridYOffset,
					this));
		else if ("Algoritmo5".equals(name))
			addComponent(new Algoritmo5(PinGrid,
					MySchematicPanel.GridXOffset, MySchematicPanel.GridYOffset,
					this));
		else if ("Algoritmo6".equals(name))
			addComponent(new Algoritmo6(PinGrid,
					MySchematicPanel.GridXOffset, MySchematicPanel.GridYOffset,
					this));
		else if ("Algoritmo7".equals(name))
			addComponent(new Algoritmo7(PinGrid,
					MySchematicPanel.GridXOffset, MySchematicPanel.GridYOffset,
					this));
		else if ("Algoritmo8".equals(name))
			addComponent(new Algoritmo8(PinGrid,
					MySchematicPanel.GridXOffset, MySchematicPanel.GridYOffset,
					this));
		else if ("Algoritmo9".equals(name))
			addComponent(new Algoritmo9(PinGrid,
					MySchematicPanel.GridXOffset, MySchematicPanel.GridYOffset,
					this));
		else if ("Algoritmo10".equals(name))
			addComponent(new Algoritmo10(PinGrid,
					MySchematicPanel.GridXOffset, MySchematicPanel.GridYOffset,
					this));

		// Reached for every name other than "Conexion", including names that matched no block. For
		// example, "Sobel" ends with the message "...sobre el Sobel para moverlo." Setting
		// WireDrawing to false keeps a new block from being taken as the start of a wire.
		MySchematicPanel.WireDrawing = false;
		StatusMessage("Mantenga apretado el boton del raton sobre el " + name
				+ " para moverlo.");

	}

	/**
	 * Disposes the examples window and the main frame, then swaps the button states so that only
	 * "show" is enabled. Until doFrame runs again, frame is null.
	 */
	public void destroyFrame() {
		if (MyExamplesFrame != null) {
			MyExamplesFrame.dispose();
			MyExamplesFrame = null;
		}
		if (frame != null) {
			frame.dispose();
			frame = null;
			displayb.enable(true);
			disposeb.enable(false);

		}
	}

	/**
	 * Builds a new main frame on every call. action disables the show button before calling this,
	 * which prevents two frames from being built by repeated presses.
	 */
	void doFrame() {
		displayb.enable(false);
		disposeb.enable(true);
		frame = new TitereFrame(this);
		frame.EnableAllMenus();
	}

	/**
	 * Called when processing finishes and switches off the LED that UserWantsRunSchematic or
	 * startProcessing lit.
	 */
	public void endProcessing() {
		MyStatusPanel.StatusLedOn = false;
		StatusMessage("Fin del procesamiento");
	}

	/**
	 * Switches off the same LED, with a message saying the algorithm could not start under the
	 * current conditions.
	 */
	public void errorProcessing() {
		MyStatusPanel.StatusLedOn = false;
		StatusMessage("No se dan las condiciones para ejecutar este algoritmo");
	}

	/**
	 * Resets the results LED (StatusLed3On), which lanzaVentanaResultados turns on.
	 */
	public void errorViewingImage() {
		MyStatusPanel.StatusLed3On = false;
		StatusMessage("No se puede visualizar la imagen. Libere memoria");
	}

	/**
	 * Resets the parameters LED (StatusLed2On), which lanzaVentanaParametros turns on.
	 */
	public void errorViewingParameters() {
		MyStatusPanel.StatusLed2On = false;
		StatusMessage("No se puede visualizar los parametros. Libere memoria");
	}

	// Opens a file named relative to Titere's folder (application) or to the page (applet).
	InputStream abreFichero(String nombre) throws java.io.IOException {
		// Application mode builds a file: URL from titereLocation. Applet mode resolves the name
		// against the page's document base, so "ejemplos/a.sim" is read from next to the page. The
		// caller must close the returned stream.
		if (aplicacion)
			return (new URL("file:///" + titereLocation + "/" + nombre)).openStream();
		return (new URL(getDocumentBase(), nombre)).openStream();
	}

	// Escribe una linea en la consola de texto
	public void escribeConsola(String cadena) {
		// Requires MyConsole, which run creates right after doFrame. A call before that point has
		// no console to print to.
		MyConsole.println(cadena);
	}

	public String getAppletInfo() {
		return "Titere v 1.2 ETSIIM-UPM / ARVC-UMH\nWWWWpage: http://www.disam.upm.es";
	}

	/**
	 * Describes the two applet parameters that run reads on its first setup pass.
	 */
	public String[][] getParameterInfo() {
		String info[][] = { { "schematic", "String", "Initial schematic to load" },
				{ "fileop", "Boolean", "Local file operations enable" } };
		return info;
	}

	/**
	 * Adds only the show and hide buttons. Everything else waits for run, because the off-screen
	 * images need the applet to be on screen.
	 */
	public void init() {
		setLayout(new FlowLayout());
		add(displayb = new Button(visualizaCadena));
		add(disposeb = new Button(ocultaCadena));
		displayb.enable(true);
		disposeb.enable(false);
		validate();

		titereSeparator    = new String(System.getProperty("file.separator"));
		lineSeparator      = new String(System.getProperty("line.separator"));
		// main sets aplicacion before calling init, so the folder is recorded in application mode.
		// In a browser the field stays null.
		if (aplicacion == true) {
			titereLocation = new String(System.getProperty("user.dir"));
		}
	}

	/**
	 * Lights the parameters LED until ventanaParametrosVisible or errorViewingParameters clears
	 * it.
	 */
	public void lanzaVentanaParametros() {
		MyStatusPanel.StatusLed2On = true;
		MyStatusPanel.StatusMessage("Solicitud de ventana de Parametros");
	}

	/**
	 * Lights the results LED until ventanaResultadosVisible or errorViewingImage clears it.
	 */
	public void lanzaVentanaResultados() {
		MyStatusPanel.StatusLed3On = true;
		MyStatusPanel.StatusMessage("Solicitud de ventana de resultados");
	}

	/**
	 * Standalone entry point. It wraps the applet in a frame and calls init and start by hand,
	 * because no browser does it.
	 */
	public static void main(String[] args) {
		Frame window = new Frame("TITERE");
		Titere applet = new Titere();

		// Must come before init, which reads it to record titereLocation.
		applet.aplicacion = true;

		window.setLayout(new GridLayout(1, 1));
		window.add(applet);
		window.resize(anchoMarco, 100);
		window.show();
		window.resize(anchoMarco, 100);
		applet.init();
		applet.start();
	}

	/**
	 * First loop: wait for the first display press, then perform the one-time setup. Second loop:
	 * serve file and dialog requests until stop sets killme to null.
	 */
	public void run() {
		InputStream in = null;
		Pin textP = null;

		// File text is gathered in 100-character chunks. A 250-byte file gives two full chunks and
		// then a final one of 50.
		int bufferSize = 100;
		int count = 0, read;
		int pos = 0;
		Event newevent = null;
		String temporal = null;
		char fileBuffer[] = new char[bufferSize];
		String fileName;
		String fileOp = null;

		// Wakes every 250 ms. Setup runs only after action has cleared primeraVez.
		while ((killme != null) && (primeraVezHecho == false)) {
			try {
				Thread.currentThread().sleep(250);
			} catch (Exception e) {
			}

			if ((primeraVez == false) && (primeraVezHecho == false)) {
				// Off-screen images are fixed at 400×300, whatever the size of the panel.
				OffScreenWidth = 400;
				OffScreenHeight = 300;

				if (!aplicacion) {
					SchematicName = getParameter("schematic");
					fileOp = getParameter("fileop");
				}
				// fileOp stays null in application mode, so file operations are enabled there.
				if (fileOp != null)
					EnableFileOperations = fileOp.equals("true") ? true : false;
				else
					EnableFileOperations = true;
				// The order matters: grid cells before any Schematic, images before the frame, and
				// the frame before any status message or dialog that uses it.
				PinGrid = new Pin[MaxXPoints][MaxYPoints];
				InitPinGrids();
				SetUpImages();
				doFrame();
				StatusMessage("Por favor, espere.");

				// The console is created only now, so escribeConsola cannot be used before this
				// point.
				MyConsole = new Consola(this);
				escribeConsola("         ===============");
				escribeConsola("           T I T E R E  ");
				escribeConsola("         ===============");
				escribeConsola("          DISAM-UPM UMH ");
				escribeConsola("         GRUPO DE VISION");
				escribeConsola("             ARVC-UMH   ");
				escribeConsola("              2020      ");
				escribeConsola("         ===============\n\n");

				errorMessage = new String("");
				MyTablaReconocimiento = new Reconocimiento();
				MyReconocimientoPanel = new ReconocimientoFrame(this);
				bufferImagenes = new BufferImg(this);

				try {
					// Lowers this thread's priority so schematic loading and later file reads
					// yield to the interface.
					Thread.currentThread().setPriority(Thread.MIN_PRIORITY);

					// Only in applet mode is a name available. It is loaded relative to the page
					// into a new Schematic built on the shared pin grid.
					if (SchematicName != null) {
						in         = (new URL(getDocumentBase(), 
							    SchematicName)).openStream();
						MySchematic = new Schematic(PinGrid, in, this);
					}
				} catch (Exception E) {
					// Any load error is shown in a dialog. MySchematic then stays null, so the
					// empty schematic below is used.
					String err = E.toString();
					String[] dialog = new String[1];
					dialog[0] = new String("OK");
					new SimpleDialog(frame, "Leyendo el entorno inicial", err,
							dialog, 1, 0, 0, 1);
				}

				try {
					if (in != null)
						in.close();
				} catch (Exception E) {
				}

				repaint();

				// Falls back to an empty schematic, so MySchematic is non-null after setup.
				if (MySchematic == null) { // Was not given ?
					MySchematic = new Schematic(this);
					frame.setTitle("Proyecto TITERE [sin titulo]");
				} else {
					frame.setTitle("Proyecto TITERE [" + SchematicName + "]");
					// A non-null FileDir together with FileName makes later saves reuse this name
					// without asking.
					MySchematic.FileDir = new String("");
					MySchematic.FileName = SchematicName;
				}
				primeraVezHecho = true;

			} // fin de if(primeraVez)

		} // fin de while

		// Reached directly when start is called again after setup, since primeraVezHecho stays
		// true.
		while ((killme != null) && (primeraVezHecho == true)) {
			if (TextFileRequested != null) { // Is somebody trying to read a
												// file from the server ?
				count = 0;
				fileName = TextFileRequested;
				temporal = "";
				try {
					Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
					escribeConsola("Solicitud de fichero" + fileName);

					in = abreFichero(fileName);
					
					// Each byte read becomes one char. Byte values 0–255 map to the first 256
					// Unicode characters, with no character-set decoding.
					while ((read = in.read()) != -1) {
						fileBuffer[count++] = (char) read;
						if (count >= bufferSize) {
							temporal += new String(fileBuffer, 0, bufferSize);
							count = 0;
						}
					}

					// Adds the last partial chunk, which is empty if the length was a multiple of
					// 100.
					temporal += new String(fileBuffer, 0, count);
				} catch (Exception E) {
					// On a failure, the partial text plus the exception text is published and the
					// error flag is set instead of the success flag.
					temporal += E.toString();
					RequestedText = temporal;
					RequestedTextFileError = true;
				}
				try {
					if (in != null)
						in.close();
				} catch (Exception E) {
					temporal += E.toString();
					RequestedText = temporal;
					RequestedTextFileError = true;
				}

				// The text is published as successfully read only when neither the read nor the
				// close set the error flag.
				if (RequestedTextFileError == false) {
					RequestedText = temporal;
					RequestedTextFileRead = true;
				}

				// Pauses 250 ms after each request before the next check.
				try {
					Thread.currentThread().sleep(250);
				} catch (Exception e) {
				}
			}

			// One-millisecond tick between passes of this polling loop.
			try {
				Thread.currentThread().sleep(1);
			} catch (Exception e) {
			}

			if (dialogoArchivo)
				UserWantsViewFileDialog();

			// Runs once, when the images are first ready: the first schematic repaint, then all
			// buttons and menus enabled.
			if ((SchematicPanelPainted == false) && ImagesReady()) {
				SchematicPanelPainted = true;
				MySchematicPanel.repaint();
				if (MyControlPanel != null) {
					MyControlPanel.EnableAllButtons();
					frame.EnableAllMenus();
					StatusMessage("Titere inicializado. Seleccione un algoritmo.");
				}
			}
		}

		killme = null;
	}

	/**
	 * Starts a worker only if none is running, so repeated start calls do not create a second
	 * thread.
	 */
	public void start() {
		if (killme == null) {
			killme = new Thread(this);
			killme.start();
		}
	}

	public void startProcessing() {
		MyStatusPanel.StatusLedOn = true;
		MyStatusPanel.StatusMessage("Comienza procesamiento");
	}

	/**
	 * The loops in run notice the null on their next test and end the thread. A later start
	 * creates a fresh one.
	 */
	public void stop() {
		killme = null;
	}

	/**
	 * Called once the parameters window is shown. It switches off the LED lit by
	 * lanzaVentanaParametros.
	 */
	public void ventanaParametrosVisible() {
		MyStatusPanel.StatusLed2On = false;
		StatusMessage("Ventana de parametros");
	}

	/**
	 * Called once the results window is shown. It switches off the LED lit by
	 * lanzaVentanaResultados.
	 */
	public void ventanaResultadosVisible() {
		MyStatusPanel.StatusLed3On = false;
		StatusMessage("Ventana de resultados");
	}

}
