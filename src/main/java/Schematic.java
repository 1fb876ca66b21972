/*
 * Keeps a list of image-processing blocks and the Conexion wires between them, all laid out on a
 * shared Pin grid. It can build that list from a token-based text file and write it back in the
 * same format. It offers the editing steps the schematic panel needs, such as hit tests, box
 * selection, paste and removal, and finally runs the whole schematic in dependency order. All
 * methods share the Components vector and the Modified flag, while the grid is passed in by the
 * caller on each call. Wires are bound to block pins only by VerificaNuevasConexiones, which reads
 * the grid. It must therefore run after components have their pins in the grid and before Run,
 * because Run finds each block's producers through the ConnComps1/ConnComps2 fields that it sets.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.StreamTokenizer;
import java.lang.reflect.Array;
import java.util.Vector;

/**
 * Only draw is synchronized; every other method reads or changes Components without taking a lock.
 */
class Schematic
{
  /**
   * Holds blocks and wires together in insertion order, since Conexion is itself an IPAlgorithm.
   * That order matters: hit tests return the earliest match, draw paints later entries over
   * earlier ones, and Save writes components in this order.
   */
  protected Vector Components; //A IPAlgorithm object list

  /**
   * Set to true by addComponent, DestroyComponents, PasteSchematic, RemoveAllComponents and
   * RemoveSameElements, and reset to false only at the end of the loading constructor.
   * AdjustPosition and CheckPosition leave it untouched.
   */
  boolean Modified = false; 
  
  String FileDir = null;
  String FileName = null;
  
  /**
   * Handed to every component created by LoadComponent and PasteSchematic. Run calls methods and
   * reads fields on it with no null check.
   */
  public Titere applet; 
  
  // This method makes a copy of the object (the components themselves are shared)
  public Schematic(Schematic theSchematic)
  {
    // The new list holds the same component objects, so moving or editing a component through one
    // schematic shows in the other. Modified starts false, and FileDir and FileName are not
    // carried over.
    super();

    Components = new Vector();

    // Bounded by the other schematic's size() and read straight from its Components vector. If
    // theSchematic is null, this throws.
    for (int i = 0; i < theSchematic.size(); i++)
    {
      IPAlgorithm element = (IPAlgorithm)theSchematic.Components.elementAt(i);
      // Adds the reference directly instead of calling addComponent, so this copy keeps Modified
      // false.
      Components.addElement(element);
    }
    this.applet = theSchematic.applet;
  }

  /**
   * Starts with an empty component list and Modified false.
   */
  public Schematic(Titere applet)
  {
    super();

    Components = new Vector();
    this.applet = applet;
  }
    
  /**
   * Reads lines of the form "version a b" and blocks that begin with "describe component <Name>",
   * handing each block to LoadComponent. An empty line is skipped. Any other word marks the file
   * as suspect, but parsing goes on. A number or quoted string at the top level is a format error,
   * and end of file ends the read.
   */
  Schematic(Pin [][]theGrid, InputStream inputStream, Titere applet) throws IOException, FileFormatException {
    // Creates the empty Components vector and stores the applet before any component is loaded.
    // LoadComponent passes that applet on to the blocks it builds.
    this(applet);
    // The version numbers are parsed into these locals only, so a file with any version number
    // loads the same way.
    int tipoEsquema=0,versionEsquema=0, subversionEsquema=0;
    // Collects two cases: words the top level does not know, and component names LoadComponent
    // cannot build. Neither case stops the load.
    boolean algorithmNotFound = false;

    // create the streamtokenizer, and customize...
    StreamTokenizer tokenizer = new StreamTokenizer(inputStream);
    // Counts the blocks for which LoadComponent returned true. That includes a block cut short by
    // end of file, because such a block also returns true.
    int numComponents = 0;
    // Turns line ends into tokens so the 'version' and 'param' readers can stop at the end of
    // their own line.
    tokenizer.eolIsSignificant(true);
    // Skips everything from '#' to the end of the line, which is why the "# Titere file" header
    // written by Save is ignored on reload.
    tokenizer.commentChar('#');

    // process the the file.  basic file info read in, components created
    // in turn read in their own  info..
    boolean done = false;

    // Reads one top-level token per pass. Component blocks are consumed entirely inside
    // LoadComponent, so when it returns, this loop resumes just after that block's "end describe".
    while (!done) {
      switch (tokenizer.nextToken()) {
	// Blank lines and the line ends left over after a component block come back here as lone EOL
	// tokens.
	case StreamTokenizer.TT_EOL:
	break;
    
	// The default StreamTokenizer syntax treats letters as word characters, so names such as
	// "version" and "describe" arrive as TT_WORD.
	case StreamTokenizer.TT_WORD:
	  // Takes up to two numbers and then throws away the rest of the line. For example, "version 1
	  // 0" sets the major number to 1 and the minor number to 0, and a non-number after "version"
	  // leaves both at 0.
	  if ("version".equals(tokenizer.sval)) {
	    if (tokenizer.nextToken() == StreamTokenizer.TT_NUMBER) {
	      versionEsquema = (int)tokenizer.nval;
	      if (tokenizer.nextToken() == StreamTokenizer.TT_NUMBER) {
	        subversionEsquema = (int)tokenizer.nval;
	      } 
	    }
	    while ((tokenizer.ttype != StreamTokenizer.TT_EOL)&&(tokenizer.ttype != StreamTokenizer.TT_EOF))  tokenizer.nextToken();
	  } else if ("describe".equals(tokenizer.sval)) {
	    // Only the exact sequence describe, component, <word> starts a block. A "describe"
	    // followed by anything else is dropped silently, and the tokens after it are read again at
	    // the top level.
	    if (tokenizer.nextToken() == StreamTokenizer.TT_WORD) {
	      if ("component".equals(tokenizer.sval)) {
		if (tokenizer.nextToken() == StreamTokenizer.TT_WORD) {
		  // The name token is still in tokenizer.sval here, and LoadComponent reads it from there
		  // as the component type. A false return means the name matched no known class.
		  if (LoadComponent(theGrid, inputStream, tokenizer)) numComponents++;
		  else algorithmNotFound = true;
		}
	      }
	    }
	  } else {
	    // Only the word itself is consumed. A number later on the same line then reaches the
	    // default case and aborts the load. For example, "foo 3" throws a FileFormatException.
	    algorithmNotFound = true;
	  }
	break;
      
	// Reached for a number, a quoted string, any other ordinary character, or end of file.
	default:
	  // The stream is closed before the check, so it is closed both at normal end of file and when
	  // the format exception is thrown.
	  inputStream.close();
	  // StreamTokenizer.toString() names the token and its line number, so the exception message
	  // points at the offending token.
	  if (tokenizer.ttype != StreamTokenizer.TT_EOF)
	    throw new FileFormatException(tokenizer.toString());
	  done = true;
	break;
      }
    }
    // Needed because every addComponent call during the load set Modified to true. A freshly
    // loaded file must not count as changed.
    Modified = false;
    
    // Components that were understood stay loaded. The dialog only warns that the file held
    // unknown data, or names that could not be built.
    if (algorithmNotFound) { 
      String[] strings = {"OK"};
      // Passes a null parent, since no frame is available while the file is being loaded.
      new SimpleDialog(null, "Cargando entorno", "Dato desconocido en el fichero. Debe de estar corrupto.", strings, 1, 0, 0, 2);
    }

    // Rekonstruiert alle Verbindungen
    VerificaNuevasConexiones(Components, theGrid);
  }

  //This method moves the schematic by [dx,dy]
  public void AdjustPosition(Pin [][]theGrid, int dx, int dy)
  {
    for (int i = 0; i < Components.size(); i++)
    {
      ((IPAlgorithm)Components.elementAt(i)).AdjustPosition(theGrid, dx, dy);
    }
  }

  //This method takes as an argument (x,y) in the grid and returns
  //the first found component in that position or null if there is no found
  //component.
  public IPAlgorithm CheckIfComponentClicked(int IPx, int IPy)
  {
    // Holds the component currently being tested; it is returned as soon as one answers true.
    IPAlgorithm element;

    // Searches in insertion order, so when components overlap, the one added earliest wins. A wire
    // added before a block at the same spot would be returned instead of the block.
    for (int i = 0; i < Components.size(); i++)
    {
      element = (IPAlgorithm)Components.elementAt(i);

      // The position test itself belongs to each component's own CheckIfComponentClicked.
      if(element.CheckIfComponentClicked(IPx,IPy) == true)
        return (element);
    } 

    // Returned for an empty schematic, and when no component claims the point.
    return(null);
  }
 
  //This method takes two points (x1,y1), (x2,y2) in the grid and
  //adds to the input Schematic parameter all the elements that lie inside the
  //rectangle whose delimiters are the input coordinates  
  public void CheckIfComponentsInSelectBox(Schematic theSchematic, int x1, int y1, int x2, int y2)
  {
    // Holds each component while it is tested against the box.
    IPAlgorithm element;
    
    // Puts the corners in order before testing, so (10,5)-(2,8) becomes x1=2, y1=5, x2=10, y2=8.
    if (x1>x2) { int aux=x1;  x1=x2; x2=aux; }
    // Same ordering for the vertical bounds, so each component always receives a top-left corner
    // and a bottom-right corner.
    if (y1>y2) { int aux=y1;  y1=y2; y2=aux; }

    // Visits every component, wires included, in insertion order.
    for (int i = 0; i < Components.size(); i++)
    {
      element = (IPAlgorithm)Components.elementAt(i);

      // Goes through theSchematic.addComponent, which sets that schematic's Modified flag and does
      // not check for duplicates. Calling this twice with the same target therefore lists each hit
      // twice.
      if(element.CheckIfComponentInSelectBox(x1,y1, x2,y2) == true)
        theSchematic.addComponent(element);        
    }    
  } 

  //This method asks every component to check its own position
  public void CheckPosition()
  {    
    // Only delegates. Each component decides for itself what its position check does.
    for (int i = 0; i < Components.size(); i++)
    {
      ((IPAlgorithm)Components.elementAt(i)).CheckPosition();
    }
    
  }

  /**
   * Unlike RemoveAllComponents, this also takes every component's pins out of the grid.
   */
  public void DestroyComponents(Pin [][]theGrid){

    // Set even when the schematic is already empty.
    Modified = true;

    // Pins must be freed while the list still holds the components. Once the vector is cleared,
    // nothing remains here to reach their grid entries.
    for (int i = 0; i < Components.size(); i++)
    {
      ((IPAlgorithm)Components.elementAt(i)).RemovePinsGrid(theGrid);
    }
    // Only the references are dropped, so other schematics that share these objects still hold
    // them.
    Components.removeAllElements();
  }


  //This method checks if the IPAlgorithm theComponent is in the current
  //circuit or schematic (Components vector)
  public boolean InSchematic(IPAlgorithm theComponent){
    // Uses Vector.contains, so the match is by equals, which falls back to identity unless a
    // component class overrides it.
    return(Components.contains(theComponent));
  }

  //This method loads the new component describe in the file after the words
  //'describe component' 
  public boolean LoadComponent(Pin [][]theGrid, InputStream inputStream, StreamTokenizer tokenizer) throws IOException, FileFormatException {
    // Coordinates default to 0 when a "pos" or "pos2" line is missing or malformed. Only Conexion
    // uses x2 and y2.
    int x=0, y=0, x2=0, y2=0;
    // The name is saved now because the next nextToken call overwrites sval.
    String palabra = tokenizer.sval;
    Color color = Color.red;
    String fuente = "";
    // Collects the values from every "param" line in file order. The same list is passed whole to
    // readAlgorithmValues, so repeated param lines add to it.
    Vector param = new Vector();
    
    IPAlgorithm componentP;
    
    // read the next token...
    boolean done = false;

    // One pass per line keyword. Each keyword branch reads through to the end of its own line.
    while (!done) {
      switch (tokenizer.nextToken()) {

	case StreamTokenizer.TT_WORD:
	  // Reads up to two numbers, truncating each to an int, so "pos 12.7 30" gives x=12 and y=30.
	  // A non-number after "pos" leaves x unchanged, and the rest of the line is skipped either
	  // way.
	  if ("pos".equals(tokenizer.sval)) {
	    if (tokenizer.nextToken() == StreamTokenizer.TT_NUMBER) {
	      x = (int)tokenizer.nval;
	      if (tokenizer.nextToken() == StreamTokenizer.TT_NUMBER) {
	        y = (int)tokenizer.nval;
	      } 
	    }
	    while ((tokenizer.ttype != StreamTokenizer.TT_EOL)&&(tokenizer.ttype != StreamTokenizer.TT_EOF))  tokenizer.nextToken();
	  } else if ("param".equals(tokenizer.sval)) {
	    // Stops at the end of the line or the end of the file.
	    while ((tokenizer.nextToken() != StreamTokenizer.TT_EOL)&&(tokenizer.ttype != StreamTokenizer.TT_EOF)) {
	      // Numbers are stored as Double and words as String. Other single characters, such as
	      // punctuation, are dropped, so a line like "param 3 , abc" yields only [3.0, "abc"].
	      if ( tokenizer.ttype == StreamTokenizer.TT_NUMBER) param.addElement( new Double(tokenizer.nval));
 	      else if (tokenizer.ttype == StreamTokenizer.TT_WORD) param.addElement( tokenizer.sval);
	      else if (tokenizer.ttype == '\"' || tokenizer.ttype == '\'') param.addElement( tokenizer.sval);
	    }
	  } else if ("pos2".equals(tokenizer.sval)) {
	    // Reads the second end point the same way as "pos". Only the Conexion constructor receives
	    // these values.
	    if (tokenizer.nextToken() == StreamTokenizer.TT_NUMBER) {
	      x2 = (int)tokenizer.nval;
	      if (tokenizer.nextToken() == StreamTokenizer.TT_NUMBER) {
	        y2 = (int)tokenizer.nval;
	      } 
	    }
	    while ((tokenizer.ttype != StreamTokenizer.TT_EOL)&&(tokenizer.ttype != StreamTokenizer.TT_EOF))  tokenizer.nextToken();
	  } else if ("end".equals(tokenizer.sval)) {
	    // "end" followed by any word other than "describe" does nothing, and the block goes on. A
	    // number after "end" is consumed without effect.
	    if (tokenizer.nextToken() == StreamTokenizer.TT_WORD) {
	      if ("describe".equals(tokenizer.sval)) {

		// create the component now that's fully read...
		if ( "Conexion".equals(palabra) ) componentP = new Conexion(theGrid, x,y,x2,y2);
		else if ( "ImgJpegGif".equals(palabra) ) componentP = new ImgJpegGif(theGrid, x,y,applet);
		else if ( "ImagenRAW".equals(palabra) ) componentP = new ImagenRAW(theGrid, x,y,applet);
		else if ( "ImagenCte".equals(palabra) ) componentP = new ImagenCte(theGrid, x,y,applet);
		else if ( "ImagenCteCircular".equals(palabra) ) componentP = new ImagenCteCircular(theGrid, x,y,applet);
		else if ( "ImagenEjemploBN".equals(palabra) ) componentP = new ImagenEjemploBN(theGrid, x,y,applet);
		else if ( "ImagenEjemploColor".equals(palabra) ) componentP = new ImagenEjemploColor(theGrid, x,y,applet);
		else if ( "ImagenEjemplo".equals(palabra) ) componentP = new ImagenEjemplo(theGrid, x,y,applet);
		else if ( "ImagenCamara".equals(palabra) ) componentP = new ImagenCamara(theGrid, x,y,applet);
		else if ( "ImagenPractica1".equals(palabra) ) componentP = new ImagenPractica1(theGrid, x,y,applet);
		else if ( "ImagenPractica2".equals(palabra) ) componentP = new ImagenPractica2(theGrid, x,y,applet);
		else if ( "ImagenPractica3".equals(palabra) ) componentP = new ImagenPractica3(theGrid, x,y,applet);
		else if ( "ImagenPractica4".equals(palabra) ) componentP = new ImagenPractica4(theGrid, x,y,applet);
		else if ( "ImagenPractica5".equals(palabra) ) componentP = new ImagenPractica5(theGrid, x,y,applet);
		else if ( "ImagenPractica6".equals(palabra) ) componentP = new ImagenPractica6(theGrid, x,y,applet);
		else if ( "ImagenPractica7".equals(palabra) ) componentP = new ImagenPractica7(theGrid, x,y,applet);
		else if ( "ImagenPractica8".equals(palabra) ) componentP = new ImagenPractica8(theGrid, x,y,applet);
		else if ( "ImagenPractica9".equals(palabra) ) componentP = new ImagenPractica9(theGrid, x,y,applet);
		else if ( "ImagenPractica16".equals(palabra) ) componentP = new ImagenPractica16(theGrid, x,y,applet);
		else if ( "ImagenPractica23".equals(palabra) ) componentP = new ImagenPractica23(theGrid, x,y,applet);
		else if ( "ImagenPractica24".equals(palabra) ) componentP = new ImagenPractica24(theGrid, x,y,applet);
		else if ( "ImagenPractica27".equals(palabra) ) componentP = new ImagenPractica27(theGrid, x,y,applet);
		else if ( "SalvaRAW".equals(palabra) ) componentP = new SalvaRAW(theGrid, x,y,applet);
		else if ( "SalvaJPEG".equals(palabra) ) componentP = new SalvaJPEG(theGrid, x,y,applet);
		else if ( "SalvaGIF".equals(palabra) ) componentP = new SalvaGIF(theGrid, x,y,applet);
		else if ( "Histograma".equals(palabra) ) componentP = new Histograma(theGrid, x,y,applet);
		else if ( "ColorScattergram".equals(palabra) ) componentP = new ColorScattergram(theGrid, x,y,applet);
		else if ( "Seleccion".equals(palabra) ) componentP = new Seleccion(theGrid, x,y,applet);
		else if ( "AreaInteres".equals(palabra) ) componentP = new AreaInteres(theGrid, x,y,applet);
		else if ( "FocoInteres".equals(palabra) ) componentP = new FocoInteres(theGrid, x,y,applet);
		else if ( "Zoom".equals(palabra) ) componentP = new Zoom(theGrid, x,y,applet);
		else if ( "GirarImagen".equals(palabra) ) componentP = new GirarImagen(theGrid, x,y,applet);
		else if ( "Expansion2x2".equals(palabra) ) componentP = new Expansion2x2(theGrid, x,y,applet);
		else if ( "Reduccion2x2".equals(palabra) ) componentP = new Reduccion2x2(theGrid, x,y,applet);
		else if ( "Muestreo2x2".equals(palabra) ) componentP = new Muestreo2x2(theGrid, x,y,applet);
		else if ( "CopiarArea".equals(palabra) ) componentP = new CopiarArea(theGrid, x,y,applet);
		else if ( "GuardaEnBuff".equals(palabra) ) componentP = new GuardaEnBuff(theGrid, x,y,applet);
		else if ( "LeeDeBuff".equals(palabra) ) componentP = new LeeDeBuff(theGrid, x,y,applet);
		else if ( "RaizCuadrada".equals(palabra) ) componentP = new RaizCuadrada(theGrid, x,y,applet);
		else if ( "Cuadrado".equals(palabra) ) componentP = new Cuadrado(theGrid, x,y,applet);
		else if ( "Sharpening".equals(palabra) ) componentP = new Sharpening(theGrid, x,y,applet);
		else if ( "Ecualizacion".equals(palabra) ) componentP = new Ecualizacion(theGrid, x,y,applet);
		else if ( "Stretching".equals(palabra) ) componentP = new Stretching(theGrid, x,y,applet);
		else if ( "Aleatorio".equals(palabra) ) componentP = new Aleatorio(theGrid, x,y,applet);
		else if ( "RGaussiano".equals(palabra) ) componentP = new RGaussiano(theGrid, x,y,applet);	
		else if ( "Media".equals(palabra) ) componentP = new Media(theGrid, x,y,applet);
		else if ( "Mediana".equals(palabra) ) componentP = new Mediana(theGrid, x,y,applet);
		else if ( "MedianaPonderada".equals(palabra) ) componentP = new MedianaPonderada(theGrid, x,y,applet);
		else if ( "PuntoMedio".equals(palabra) ) componentP = new PuntoMedio(theGrid, x,y,applet);
		else if ( "MedGeometrica".equals(palabra) ) componentP = new MedGeometrica(theGrid, x,y,applet);
		else if ( "MedArmonica".equals(palabra) ) componentP = new MedArmonica(theGrid, x,y,applet);
		else if ( "MedContraArm".equals(palabra) ) componentP = new MedContraArm(theGrid, x,y,applet);
		else if ( "AlfaMediaRec".equals(palabra) ) componentP = new AlfaMediaRec(theGrid, x,y,applet);
		else if ( "MediaRecModif".equals(palabra) ) componentP = new MediaRecModif(theGrid, x,y,applet);
		else if ( "Gaussiana".equals(palabra) ) componentP = new Gaussiana(theGrid, x,y,applet);
		else if ( "Dilatacion".equals(palabra) ) componentP = new Dilatacion(theGrid, x,y,applet);
		else if ( "Erosion".equals(palabra) ) componentP = new Erosion(theGrid, x,y,applet);
		else if ( "Opening".equals(palabra) ) componentP = new Opening(theGrid, x,y,applet);
		else if ( "Closing".equals(palabra) ) componentP = new Closing(theGrid, x,y,applet);
		else if ( "HitOrMiss".equals(palabra) ) componentP = new HitOrMiss(theGrid, x,y,applet);
		else if ( "Adelgazamiento".equals(palabra) ) componentP = new Adelgazamiento(theGrid, x,y,applet);
		else if ( "Podamiento".equals(palabra) ) componentP = new Podamiento(theGrid, x,y,applet);
		else if ( "DistanciaBorde".equals(palabra) ) componentP = new DistanciaBorde(theGrid, x,y,applet);
		else if ( "Umbralizacion".equals(palabra) ) componentP = new Umbralizacion(theGrid, x,y,applet);
		else if ( "UmbralizacionBinivel".equals(palabra) ) componentP = new UmbralizacionBinivel(theGrid, x,y,applet);
		else if ( "UmbrHisteresis".equals(palabra) ) componentP = new UmbrHisteresis(theGrid, x,y,applet);
		else if ( "UmbralizacionLocal".equals(palabra) ) componentP = new UmbralizacionLocal(theGrid, x,y,applet);
		else if ( "ConcavidadPonderada".equals(palabra) ) componentP = new ConcavidadPonderada(theGrid, x,y,applet);
		else if ( "Concavidad".equals(palabra) ) componentP = new Concavidad(theGrid, x,y,applet);
		else if ( "Otsu".equals(palabra) ) componentP = new Otsu(theGrid, x,y,applet);
		else if ( "Momento".equals(palabra) ) componentP = new Momento(theGrid, x,y,applet);
		else if ( "Entropia".equals(palabra) ) componentP = new Entropia(theGrid, x,y,applet);
		else if ( "DivisionUnion".equals(palabra) ) componentP = new DivisionUnion(theGrid, x,y,applet);
		else if ( "OtsuMulti".equals(palabra) ) componentP = new OtsuMulti(theGrid, x,y,applet);
		else if ( "Kmedias".equals(palabra) ) componentP = new Kmedias(theGrid, x,y,applet);
		else if ( "Sobel".equals(palabra) ) componentP = new Sobel(theGrid, x,y,applet);
		else if ( "Prewitt".equals(palabra) ) componentP = new Prewitt(theGrid, x,y,applet);
		else if ( "Horizontal".equals(palabra) ) componentP = new Horizontal(theGrid, x,y,applet);
		else if ( "Vertical".equals(palabra) ) componentP = new Vertical(theGrid, x,y,applet);
		else if ( "Diagonal".equals(palabra) ) componentP = new Diagonal(theGrid, x,y,applet);
		else if ( "Argumento".equals(palabra) ) componentP = new Argumento(theGrid, x,y,applet);
		else if ( "Roberts".equals(palabra) ) componentP = new Roberts(theGrid, x,y,applet);
		else if ( "Laplaciana".equals(palabra) ) componentP = new Laplaciana(theGrid, x,y,applet);
		else if ( "NMS".equals(palabra) ) componentP = new NMS(theGrid, x,y,applet);
		else if ( "LapGaussiana".equals(palabra) ) componentP = new LapGaussiana(theGrid, x,y,applet);
		else if ( "Susan".equals(palabra) ) componentP = new Susan(theGrid, x,y,applet);
		else if ( "AritmeticoCte".equals(palabra) ) componentP = new AritmeticoCte(theGrid, x,y,applet);
		else if ( "Inversa".equals(palabra) ) componentP = new Inversa(theGrid, x,y,applet);
		else if ( "DesplazaImagen".equals(palabra) ) componentP = new DesplazaImagen(theGrid, x,y,applet);
		else if ( "Convolucion".equals(palabra) ) componentP = new Convolucion(theGrid, x,y,applet);
		else if ( "Suma".equals(palabra) ) componentP = new Suma(theGrid, x,y,applet);
		else if ( "Diferencia".equals(palabra) ) componentP = new Diferencia(theGrid, x,y,applet);
		else if ( "Multiplica".equals(palabra) ) componentP = new Multiplica(theGrid, x,y,applet);
		else if ( "Maximo".equals(palabra) ) componentP = new Maximo(theGrid, x,y,applet);
		else if ( "Minimo".equals(palabra) ) componentP = new Minimo(theGrid, x,y,applet);
		else if ( "AND".equals(palabra) ) componentP = new AND(theGrid, x,y,applet);
		else if ( "OR".equals(palabra) ) componentP = new OR(theGrid, x,y,applet);
		else if ( "Composicion".equals(palabra) ) componentP = new Composicion(theGrid, x,y,applet);
		else if ( "ComparaBordes".equals(palabra) ) componentP = new ComparaBordes(theGrid, x,y,applet);
		else if ( "ErrorCuadratico".equals(palabra) ) componentP = new ErrorCuadratico(theGrid, x,y,applet);
		else if ( "BrilloContraste".equals(palabra) ) componentP = new BrilloContraste(theGrid, x,y,applet);
		else if ( "Estadisticos".equals(palabra) ) componentP = new Estadisticos(theGrid, x,y,applet);
		else if ( "Nitidez".equals(palabra) ) componentP = new Nitidez(theGrid, x,y,applet);
		else if ( "Blobs".equals(palabra) ) componentP = new Blobs(theGrid, x,y,applet);
		else if ( "Etiquetado".equals(palabra) ) componentP = new Etiquetado(theGrid, x,y,applet);
		else if ( "DetecTransicion".equals(palabra) ) componentP = new DetecTransicion(theGrid, x,y,applet);
		else if ( "EsquinasHarris".equals(palabra) ) componentP = new EsquinasHarris(theGrid, x,y,applet);
		else if ( "DetecEsquina".equals(palabra) ) componentP = new DetecEsquina(theGrid, x,y,applet);
		else if ( "EsquinasHarrisSub".equals(palabra) ) componentP = new EsquinasHarrisSub(theGrid, x,y,applet);
		else if ( "CalculoCDG".equals(palabra) ) componentP = new CalculoCDG(theGrid, x,y,applet);
		else if ( "FourierDir".equals(palabra) ) componentP = new FourierDir(theGrid, x,y,applet);
		else if ( "FourierInv".equals(palabra) ) componentP = new FourierInv(theGrid, x,y,applet);
		else if ( "Multiplica3Bytes".equals(palabra) ) componentP = new Multiplica3Bytes(theGrid, x,y,applet);
		else if ( "CompararFirma".equals(palabra) ) componentP = new CompararFirma(theGrid, x,y,applet);
		else if ( "EstadisticosFourier".equals(palabra) ) componentP = new EstadisticosFourier(theGrid, x,y,applet);
		else if ( "Marr".equals(palabra) ) componentP = new Marr(theGrid, x,y,applet);
		else if ( "ZeroCrossing".equals(palabra) ) componentP = new ZeroCrossing(theGrid, x,y,applet);
		else if ( "MapaDisparidad".equals(palabra) ) componentP = new MapaDisparidad(theGrid, x,y,applet);
		else if ( "MatrizFundamental".equals(palabra) ) componentP = new MatrizFundamental(theGrid, x,y,applet);
		else if ( "Correlacion".equals(palabra) ) componentP = new Correlacion(theGrid, x,y,applet);
		else if ( "CargaFicheroCalib".equals(palabra) ) componentP = new CargaFicheroCalib(theGrid, x,y,applet);
		else if ( "GuardaFicheroCalib".equals(palabra) ) componentP = new GuardaFicheroCalib(theGrid, x,y,applet);
		else if ( "BinarizarManchasSol".equals(palabra) ) componentP = new BinarizarManchasSol(theGrid, x,y,applet);
		else if ( "NumeroWolf".equals(palabra) ) componentP = new NumeroWolf(theGrid, x,y,applet);
		else if ( "ConvertirBN".equals(palabra) ) componentP = new ConvertirBN(theGrid, x,y,applet);
		else if ( "UneCanales".equals(palabra) ) componentP = new UneCanales(theGrid, x,y,applet);
		else if ( "SeparaCanales".equals(palabra) ) componentP = new SeparaCanales(theGrid, x,y,applet);
		else if ( "RGBaHSI".equals(palabra) ) componentP = new RGBaHSI(theGrid, x,y,applet);
		else if ( "HSIaRGB".equals(palabra) ) componentP = new HSIaRGB(theGrid, x,y,applet);
		else if ( "RGBaHSV".equals(palabra) ) componentP = new RGBaHSV(theGrid, x,y,applet);
		else if ( "HSVaRGB".equals(palabra) ) componentP = new HSVaRGB(theGrid, x,y,applet);
		else if ( "RGBaHLS".equals(palabra) ) componentP = new RGBaHLS(theGrid, x,y,applet);
		else if ( "HLSaRGB".equals(palabra) ) componentP = new HLSaRGB(theGrid, x,y,applet);
		else if ( "RGBaCY".equals(palabra) ) componentP = new RGBaCY(theGrid, x,y,applet);
		else if ( "CYaRGB".equals(palabra) ) componentP = new CYaRGB(theGrid, x,y,applet);
		else if ( "RGBaLAB".equals(palabra) ) componentP = new RGBaLAB(theGrid, x,y,applet);
		else if ( "LABaRGB".equals(palabra) ) componentP = new LABaRGB(theGrid, x,y,applet);
		else if ( "RGBaLCrHue".equals(palabra) ) componentP = new RGBaLCrHue(theGrid, x,y,applet);
		else if ( "LCrHueaRGB".equals(palabra) ) componentP = new LCrHueaRGB(theGrid, x,y,applet);
		else if ( "AdaptarCanalHue".equals(palabra) ) componentP = new AdaptarCanalHue(theGrid, x,y,applet);
		else if ( "Overlay".equals(palabra) ) componentP = new Overlay(theGrid, x,y,applet);
		else if ( "ColorMetalo".equals(palabra) ) componentP = new ColorMetalo(theGrid, x,y,applet);
		else if ( "ColorDisparidad".equals(palabra) ) componentP = new ColorDisparidad(theGrid, x,y,applet);
		else if ( "AlargaFactor".equals(palabra) ) componentP = new AlargaFactor(theGrid, x,y,applet);
		else if ( "EcualizaFactor".equals(palabra) ) componentP = new EcualizaFactor(theGrid, x,y,applet);
		else if ( "Homogeniza".equals(palabra) ) componentP = new Homogeniza(theGrid, x,y,applet);
		else if ( "AleatorioColor".equals(palabra) ) componentP = new AleatorioColor(theGrid, x,y,applet);
		else if ( "RGaussianoColor".equals(palabra) ) componentP = new RGaussianoColor(theGrid, x,y,applet);	
		else if ( "FiltroVectorial".equals(palabra) ) componentP = new FiltroVectorial(theGrid, x,y,applet);
		else if ( "MorfologiaVectorial".equals(palabra) ) componentP = new MorfologiaVectorial(theGrid, x,y,applet);
		else if ( "ProyeccionRecta".equals(palabra) ) componentP = new ProyeccionRecta(theGrid, x,y,applet);
		else if ( "SobelColor".equals(palabra) ) componentP = new SobelColor(theGrid, x,y,applet);
		else if ( "TensorColor".equals(palabra) ) componentP = new TensorColor(theGrid, x,y,applet);
		else if ( "AritmeticoCteColor".equals(palabra) ) componentP = new AritmeticoCteColor(theGrid, x,y,applet);
		else if ( "InversaColor".equals(palabra) ) componentP = new InversaColor(theGrid, x,y,applet);
		else if ( "SumaColor".equals(palabra) ) componentP = new SumaColor(theGrid, x,y,applet);
		else if ( "DiferenciaColor".equals(palabra) ) componentP = new DiferenciaColor(theGrid, x,y,applet);
		else if ( "MultiplicaColor".equals(palabra) ) componentP = new MultiplicaColor(theGrid, x,y,applet);
		else if ( "MaximoColor".equals(palabra) ) componentP = new MaximoColor(theGrid, x,y,applet);
		else if ( "MinimoColor".equals(palabra) ) componentP = new MinimoColor(theGrid, x,y,applet);
		else if ( "ANDColor".equals(palabra) ) componentP = new ANDColor(theGrid, x,y,applet);
		else if ( "ORColor".equals(palabra) ) componentP = new ORColor(theGrid, x,y,applet);
		else if ( "ErrorCuadraticoColor".equals(palabra) ) componentP = new ErrorCuadraticoColor(theGrid, x,y,applet);
		else if ( "BlancoFrontal".equals(palabra) ) componentP = new BlancoFrontal(theGrid, x,y,applet);
		else if ( "BlancoContraluz".equals(palabra) ) componentP = new BlancoContraluz(theGrid, x,y,applet);
		else if ( "Algoritmo1".equals(palabra) ) componentP = new Algoritmo1(theGrid, x,y,applet);
		else if ( "Algoritmo2".equals(palabra) ) componentP = new Algoritmo2(theGrid, x,y,applet);
		else if ( "Algoritmo3".equals(palabra) ) componentP = new Algoritmo3(theGrid, x,y,applet);
		else if ( "Algoritmo4".equals(palabra) ) componentP = new Algoritmo4(theGrid, x,y,applet);
		else if ( "Algoritmo5".equals(palabra) ) componentP = new Algoritmo5(theGrid, x,y,applet);
		else if ( "Algoritmo6".equals(palabra) ) componentP = new Algoritmo6(theGrid, x,y,applet);
		else if ( "Algoritmo7".equals(palabra) ) componentP = new Algoritmo7(theGrid, x,y,applet);
		else if ( "Algoritmo8".equals(palabra) ) componentP = new Algoritmo8(theGrid, x,y,applet);
		else if ( "Algoritmo9".equals(palabra) ) componentP = new Algoritmo9(theGrid, x,y,applet);
		else if ( "Algoritmo10".equals(palabra) ) componentP = new Algoritmo10(theGrid, x,y,applet);
		else {
		  // The "end describe" tokens are already consumed, so the caller continues right after
		  // the unknown block.
		  return false;
		}

    		// Parameters are applied after construction, so each constructor runs with its own
    		// defaults before the file values replace them.
    		componentP.readAlgorithmValues(param);

    		// add it to the list
		addComponent(componentP);
		// Returning here leaves the tokenizer just after "end describe". The rest of that line is
		// read by the caller's loop.
		return true;
	      }
	    }
	  }
	// Leaves the switch after a keyword branch, or after an "end" not followed by "describe". The
	// end-of-file test below then runs.
	break;

	// Blank lines inside a block are skipped.
	case StreamTokenizer.TT_EOL:
	break;

	// A number, a quoted string or end of file at the start of a line ends the block with nothing
	// created. The caller still counts this block as loaded because true is returned.
	default:
	  return true;
        }

        // Reached only after a word or EOL case. It catches end of file that was hit inside a
        // keyword's own loop, for example a file that ends right after "pos 3".
        if (tokenizer.ttype == StreamTokenizer.TT_EOF) done = true;
    }
    return(true);
  }
  
  //This method returns the block name followed by a summary of its parameters
  public String MostrarInfoBloque(IPAlgorithm file){
    String explanation;
    explanation = file.ComponentName;
    
    explanation = explanation + MostrarInfoBloqueAdicional(file, 0);
    
    return(explanation);  
  }

  //This method returns a summary of the parameters of an algorithm, cut to 'longitud' if it is positive
  public String MostrarInfoBloqueAdicional(IPAlgorithm file, int longitud){
    String explanation;
    // Labels for Sobel and Prewitt, indexed directly by choice_activo[0]. An index of 6 or more
    // throws ArrayIndexOutOfBoundsException.
    String[] tipoCanalPreui = {"Suma Abs", "Modulo", "Maximo", "G.Horizontal", "G.Vertical", "Canal Hue"};
    // Used for Diagonal and Roberts, again indexed by choice_activo[0].
    String[] tipoMorfoVectorial = {"Suma Abs", "Modulo", "Maximo", "Diag.\\-45", "Diag./+45"};
    // Used only for SobelColor.
    String[] tipoRobertsVectorial = {"Modulo", "Argumento"};
        
    explanation = "";
    // Buffer blocks show their buffer index as stored, so buffer 0 is shown as "(0)". Run matches
    // LeeDeBuff and GuardaEnBuff through this same value.
    if ( (file.ClassName.equals("LeeDeBuff"))||(file.ClassName.equals("GuardaEnBuff")) ) {
      if (file.choice_activo!=null) explanation = explanation + "(" + file.choice_activo[0] +")";  
    } else  if (
      ((file.ClassName.equals("SeparaCanales") )||(file.ClassName.equals("Seleccion"))) 
      && (file.choice_activo!=null)
      ) {
      // These two classes show the choice one-based, so a choice_activo[0] of 0 is shown as "(1)".
      explanation = explanation + "(" + (file.choice_activo[0]+1) +")";  
    } else {
      // File readers and writers show the directory and file name joined with no separator added.
      // A null directory is printed as "null" by string concatenation.
      if ((file.ClassName.equals("ImgJpegGif")) || (file.ClassName.equals("ImagenRAW")) || (file.ClassName.equals("SalvaJPEG")) || (file.ClassName.equals("SalvaGIF")) || (file.ClassName.equals("SalvaRAW"))) {
        if (file.nombreFichero != null) {
          explanation = explanation + "(" + file.directorioFichero + file.nombreFichero+")";  
	}
      } else if ( (file.ClassName.equals("ImagenCte")) && (file.choice_activo!=null) && (file.int_param!=null) && (Array.getLength(file.int_param)>5) ) {
        // Requires at least six int_param entries. Choice 0 shows entries 3 to 5, so
        // {0,0,0,10,20,30} gives "(label: 10,20,30)"; any other choice shows entry 2 alone. If the
        // guard fails, the block falls through to the later "Imagen" prefix branch and shows only
        // its choice label.
        if (file.choice_activo[0]==0) explanation = explanation + "(" + file.choice_id[file.choice_activo[0]] +": "+file.int_param[3]+","+file.int_param[4]+","+file.int_param[5]+")";  
	else explanation = explanation + "(" + file.choice_id[file.choice_activo[0]] +": "+file.int_param[2]+")";  
      } else if ( (file.ClassName.equals("ImagenCteCircular")) && (file.choice_activo!=null) && (file.int_param!=null) && (Array.getLength(file.int_param)>5) ) {
        // Starts with "R:" and int_param[8], then adds the same choice label and values as the
        // ImagenCte branch above, joined with "-".
        explanation = explanation + "(R:"+file.int_param[8];
        if (file.choice_activo[0]==0) explanation = explanation + "-" + file.choice_id[file.choice_activo[0]] +": "+file.int_param[3]+","+file.int_param[4]+","+file.int_param[5]+")";  
	else explanation = explanation + "-" + file.choice_id[file.choice_activo[0]] +": "+file.int_param[2]+")";  
      } else if ( ((file.ClassName.equals("Sobel")) || (file.ClassName.equals("Prewitt"))) && (file.choice_activo!=null) ) {
        // Shows the label of the selected choice rather than its number.
        explanation = explanation + "(" + tipoCanalPreui[file.choice_activo[0]]+")";
      } else if ( ((file.ClassName.equals("Diagonal")) || (file.ClassName.equals("Roberts"))) && (file.choice_activo!=null) ) {
        explanation = explanation + "(" + tipoMorfoVectorial[file.choice_activo[0]]+")";
      } else if ( (file.ClassName.equals("Susan")) && (file.int_param!=null) && (Array.getLength(file.int_param)>1) && (file.double_param!=null) ) {
        // Shows two int parameters and one double with their short labels.
        explanation = explanation + "(U:" + file.int_param[0]+", R:"+file.int_param[1]+", UG"+file.double_param[0]+")";
      } else if ( (file.ClassName.equals("LapGaussiana")) && (file.int_param!=null) && (file.double_param!=null) ) {
        // Shows the first double parameter as "Sig" and the first int parameter as "U".
        explanation = explanation + "(Sig:"+file.double_param[0]+", U:"+ file.int_param[0]+")";
      } else if ( ( (file.ClassName.equals("RGaussiano")) || (file.ClassName.equals("RGaussianoColor") ) || (file.ClassName.equals("Gaussiana")) )  && (file.double_param!=null) ) {
        // The three classes share one summary: the first double parameter labelled "Sig".
        explanation = explanation + "(Sig:"+file.double_param[0]+")";
      } else if ( (file.ClassName.equals("Sharpening")) && (file.double_param!=null) ) {
        // A single labelled value; the branches below follow the same pattern with their own
        // labels.
        explanation = explanation + "(A:"+file.double_param[0]+")";
      } else if ( (file.ClassName.equals("GirarImagen")) && (file.double_param!=null) ) {
        explanation = explanation + "(Ang:"+file.double_param[0]+")";
      } else if ( (file.ClassName.equals("NumeroWolf")) && (file.int_param!=null) ) {
        explanation = explanation + "(Val:"+file.int_param[0]+")";
      } else if ( (file.ClassName.equals("FocoInteres")) && (file.int_param!=null) ) {
        explanation = explanation + "(Borde:"+file.int_param[0]+")";
      } else if ( ( (file.ClassName.equals("OtsuMulti")) || (file.ClassName.equals("Kmedias")) ) && (file.int_param!=null) ) {
        // OtsuMulti and Kmedias both show int_param[0] as the number of classes.
        explanation = explanation + "(Clases:"+file.int_param[0]+")";
      } else if ( ( (file.ClassName.equals("Aleatorio")) || (file.ClassName.equals("AleatorioColor")) ) && (file.int_param!=null) ) {
        explanation = explanation + "(%:"+file.int_param[0]+")";
      } else if ( ( (file.ClassName.equals("Umbralizacion")) || (file.ClassName.equals("ColorMetalo")) ) && (file.int_param!=null) ) {
        explanation = explanation + "(U:"+file.int_param[0]+")";
      } else if ( (file.ClassName.equals("UmbralizacionLocal")) && (file.int_param!=null) && (file.double_param!=null) ) {
        // Combines the first int parameter with the first double parameter.
        explanation = explanation + "(U:"+file.int_param[0]+", %:"+file.double_param[0]+")";
      } else if ( ( (file.ClassName.equals("UmbralizacionBinivel")) || (file.ClassName.equals("UmbrHisteresis")) ) && (file.int_param!=null) && (Array.getLength(file.int_param)>1)  ) {
        // Requires at least two int parameters before indexing the second.
        explanation = explanation + "(U1:"+file.int_param[0]+", U2:"+file.int_param[1]+")";
      } else if ( (file.ClassName.equals("ColorDisparidad")) && (file.int_param!=null) && (Array.getLength(file.int_param)>1)  ) {
        explanation = explanation + "(D1:"+file.int_param[0]+", D2:"+file.int_param[1]+")";
      } else if ( (file.ClassName.equals("DesplazaImagen")) && (file.int_param!=null) && (Array.getLength(file.int_param)>1)  ) {
        explanation = explanation + "(F:"+file.int_param[0]+", C:"+file.int_param[1]+")";
      } else if ( (file.ClassName.equals("DivisionUnion")) && (file.int_param!=null) && (Array.getLength(file.int_param)>3)  ) {
        // Needs at least four int parameters, and all four are shown.
        explanation = explanation + "(U1:"+file.int_param[0]+", U2:"+file.int_param[1]+", U3:"+file.int_param[2]+", U4:"+file.int_param[3]+")";
      } else if ( ( (file.ClassName.equals("Adelgazamiento")) || (file.ClassName.equals("Podamiento")) ) && (file.int_param!=null) ) {
        // The iteration count is shown only when the first choice is 0. Any other choice adds
        // nothing in this branch.
        if (file.choice_activo[0]==0)
          explanation = explanation + "(" + file.int_param[0]+" Iter)";
      } else if ( ( (file.ClassName.equals("Erosion")) || (file.ClassName.equals("Dilatacion")) || (file.ClassName.equals("Opening")) 
      	           || (file.ClassName.equals("Closing")) || (file.ClassName.equals("DistanciaBorde")) )
      		   &&
      		   ((Morfologia)file).morf_iteraciones>1
      		 ) {
        	// The cast runs only for the five class names tested first, because && stops before it
        	// when the name does not match. A count of 1 adds nothing.
        	explanation = explanation + "(" + ((Morfologia)file).morf_iteraciones+" Iter)";
      } else if ( (file.ClassName.equals("AritmeticoCteColor")) && (file.choice_activo!=null) && (file.double_param!=null) ) {
        // The label comes from choice_id at offset 9 plus the fourth choice, so choice_activo[3]=2
        // shows choice_id[11].
        explanation = explanation + "(" + file.choice_id[file.choice_activo[3]+9] +": "+file.double_param[0]+")";
      } else if ( (file.ClassName.equals("AritmeticoCte")) && (file.choice_activo!=null) && (file.double_param!=null) ) {
        explanation = explanation + "(" + file.choice_id[file.choice_activo[0]] +": "+file.double_param[0]+")";
      } else if ( ((file.ClassName.equals("AND") ) || (file.ClassName.equals("ANDColor")) )
                   && 
                  (file.choice_activo!=null)
                ) {
        // Choices 1 and 2 mark which input is the reference. Any other value adds nothing.
        if (file.choice_activo[0]==1) explanation = explanation + "(E1 Ref)";
	else if (file.choice_activo[0]==2) explanation = explanation + "(E2 Ref)";
      } else if ( (file.ClassName.equals("AdaptarCanalHue")) && (file.choice_activo!=null) ) {
        // The channel is shown one-based. A second choice above zero adds "(Ref)".
        explanation = explanation + "(C:"+(file.choice_activo[0]+1)+")";
        if (file.choice_activo[1]>0) explanation = explanation + "(Ref)";
      } else if ( (file.ClassName.equals("MorfologiaVectorial")) && (file.choice_activo!=null) ) {
        // Same pattern as AdaptarCanalHue, except that the reference flag is the fourth choice.
        explanation = explanation + "(C:"+(file.choice_activo[0]+1)+")";
        if (file.choice_activo[3]>0) explanation = explanation + "(Ref)";
      } else if ( (file.ClassName.equals("SobelColor")) && (file.choice_activo!=null) ) {
        // Maps choice 0 and choice 1 to the two labels in tipoRobertsVectorial.
        explanation = explanation + "(" + tipoRobertsVectorial[file.choice_activo[0]]+")";
      } else if ( 
                  ((file.ClassName.indexOf("Imagen")==0)||(file.ClassName.equals("Composicion"))||(file.ClassName.equals("FourierDir")))  &&  (file.choice_activo!=null) ) {
	// indexOf("Imagen")==0 is a prefix test. ImagenRAW, and ImagenCte or ImagenCteCircular whose
	// guards held, were already handled above, so they do not reach this branch.
	explanation = explanation + "(" + file.choice_id[file.choice_activo[0]]+")";		
      } 
    }
    // Runs after whichever branch applied, so a block can end up with "(Ref)" twice, for example
    // AdaptarCanalHue with a "Con referencia" choice.
    for (int i=0; i < file.choice_param; i++) {
      if ( (file.choice_activo!=null) && (file.choice_id[file.choice_activo[i]].equalsIgnoreCase("Con referencia")) ) {
        explanation = explanation + "(Ref)";
      }
    }  

    // substring(0, longitud-1) keeps one character fewer than longitud, so with longitud 10 a
    // 15-character summary becomes 9 characters long.
    if (longitud > 0) if (explanation.length() > longitud) explanation = explanation.substring(0, longitud-1);
        
    return(explanation);  
  }

  //This method takes the elements of the copied schematic and places them in the grid;
  //A new schematic built only whith the copied elements is returned    
  public Schematic PasteSchematic(Pin [][]theGrid, Schematic clipboard, int devX, int devY)
  {
    // element holds each entry during the corner scan; elemento2 holds each entry during the copy
    // loop.
    IPAlgorithm element=null, elemento2;
    Conexion wireComp;
    Schematic newSchematic;
    
    int posX, posY;
    // Holds one wire's smaller end point while the corner is computed.
    int clipPosX=-1, clipPosY=-1;

    // The result shares this schematic's applet, and every copy is added to it as well as to this
    // schematic.
    newSchematic = new Schematic(applet);
    // -1 means "no corner yet". The first element always replaces it.
    posX = -1;
    posY = -1;

    // marks the schematic as modified
    Modified = true;
        
    //Primero hay que calcular la esquina superior izquierda del fragmento
    for (int i = 0; i < clipboard.size(); i++)
    {
      // Scans every element, wires and blocks alike, to find the top-left corner of the clipboard
      // content.
      element = (IPAlgorithm) clipboard.Components.elementAt(i);
      // A wire has no Pos here, so its two end points are used instead.
      if (element instanceof Conexion) {
	  wireComp = (Conexion)element;
	  // The smaller end coordinates are taken. A wire from (5,7) to (3,9) gives (3,7).
	  clipPosX = Math.min(wireComp.x1, wireComp.x2);
	  clipPosY = Math.min(wireComp.y1, wireComp.y2);
	  // A wire sets the corner one cell left of and above its smaller end. The wire above gives
	  // posX=2 and posY=6 when it is the first element or lies further left or up.
	  if ((posX == -1)||(clipPosX < posX)) posX = clipPosX-1;
	  if ((posY == -1)||(clipPosY < posY)) posY = clipPosY-1;
      } else {
	  // A block takes its Pos as is, with no one-cell margin.
	  if ( (posX == -1)||(element.Pos.x < posX) ) posX = element.Pos.x;
	  if ( (posY == -1)||(element.Pos.y < posY) ) posY = element.Pos.y;
      }
    }

    // Holds the copy made on each pass.
    IPAlgorithm newElement=null;

    //Posterior copia de los elementos en la posicion del nuevo Esquema
    for (int h = 0; h < clipboard.size(); h++)
    {
      // Copies are made in clipboard order, which becomes their order in both schematics.
      elemento2 = (IPAlgorithm) clipboard.Components.elementAt(h);

        //Se copia cada elemento desplazado en (posX-devX, posY-devY)
          if (elemento2 instanceof Morfologia) newElement = ((Morfologia)elemento2).Copy(posX-devX, posY-devY);
          else  if (elemento2 instanceof MorfoBinaria) newElement = ((MorfoBinaria)elemento2).Copy(posX-devX, posY-devY);
          else newElement = elemento2.Copy(posX-devX, posY-devY);

        // Each copy uses this schematic's applet, whatever applet the original had.
        newElement.applet = this.applet;
                
	//Se colocan los pines del nuevo elemento en la rejilla
        newElement.PlacePinsHere(theGrid);

	//Los nuevos componentes se incluyen por defecto como seleccionados
        elemento2.Selected = false;
        // Copies start selected so the pasted group can be moved as one.
        newElement.Selected = true;
        // Gives pasted wires the same ChangingWire value that SetAllComponentsSelected gives to
        // selected wires.
        if (newElement instanceof Conexion) ((Conexion)newElement).ChangingWire=3;
	// The same copy object goes into both lists, so the returned schematic can act as the
	// selection of what was just pasted.
	addComponent(newElement);
        newSchematic.addComponent(newElement);
      
    } 

    //Las copias de los wires se unen a los pines de los nuevos elementos
    VerificaNuevasConexiones(newSchematic.Components, theGrid);
    // Holds only the copies. Their wires were rebound by VerificaNuevasConexiones, called on that
    // list alone.
    return(newSchematic);
  }

  //This method takes as an argument a pin grid and places the pins of each component
  //in the corresponding grid position
  public void PlacePinsHere(Pin [][]theGrid)
  {
    // Each component writes its own pins into the grid. VerificaNuevasConexiones depends on these
    // entries to find wires.
    for (int i = 0; i < Components.size(); i++)
    {
      ((IPAlgorithm)Components.elementAt(i)).PlacePinsHere(theGrid);

    }
  }
  
  /**
   * Empties the list but leaves every pin in the grid. DestroyComponents is the variant that frees
   * the grid as well.
   */
  public void RemoveAllComponents(){ 

    // Set even when the schematic is already empty.
    Modified = true;

    for (int i = 0; i < Components.size(); i++){
      ((IPAlgorithm)Components.elementAt(i)).Selected=false; //Para que salga pintada de su color habitual
    }
    
    Components.removeAllElements();  
  }

  /**
   * Frees grid pins only. The component list and Modified are left as they are.
   */
  public void RemovePinsGrid(Pin[][] theGrid){
      for ( int i=0; i < Components.size(); i++) {        
        ((IPAlgorithm)Components.elementAt(i)).RemovePinsGrid(theGrid);        
      }
      
  }

  /**
   * Removes from this schematic each element that is also in clipboard, freeing its pins first.
   * Elements found only in clipboard are skipped, and Modified is set even when nothing matches.
   */
  public void RemoveSameElements(Pin [][]theGrid, Schematic clipboard){
      IPAlgorithm element; 

      Modified = true;
      
      //Se recorre la lista de elementos de clipboard y...
      // se elimina de Components cada componente que tambien este en ella
      for (int h = 0; h < clipboard.size(); h++)
      {
        element = (IPAlgorithm) clipboard.Components.elementAt(h);
      
        // contains and removeElement both match with equals and remove only the first occurrence,
        // so a component listed twice in this schematic keeps one entry.
        if ( Components.contains(element) ){
	  //Se liberan sus pines en la rejilla antes de eliminarlo
	  element.RemovePinsGrid(theGrid);
          Components.removeElement(element);
	}
                
      }
      
  }

  /**
   * Sorts the blocks into levels by following wires and buffer links, checks that every input is
   * wired, prepares result windows, then runs each block's realizaProcesamiento in level order. It
   * returns false when the schematic is empty, when the dependency check fails, or when any block
   * reports failure. It returns true only when every scheduled block ran.
   */
  public boolean Run()
  {
    IPAlgorithm fileObjectA;
    IPAlgorithm fileObjectD;
    IPAlgorithm blockT;

    // A constant 0, so every DEBUG-guarded trace block below is skipped.
    int DEBUG=0;
  
    applet.escribeConsola("\nEjecuta Esquema. ");
    
    //Realizar la topologia del esquema
    Vector blocks = new Vector();
    Vector conexiones = new Vector();
    int numBlocks;

    // procesado is the execution order. preparado is every block counted as ready, which also
    // includes file-writing blocks without a file name; those are never executed.
    Vector procesado = new Vector();
    Vector preparado = new Vector();
    Vector soloGuarda = new Vector();

    //separación de los elementos del esquema
    for (int i = 0; i < Components.size(); i++)
    {
      // Conexion is tested first because it is also an IPAlgorithm and would otherwise be counted
      // as a block.
      if (Components.elementAt(i) instanceof Conexion) conexiones.addElement(Components.elementAt(i));
      else if (Components.elementAt(i) instanceof IPAlgorithm) blocks.addElement(Components.elementAt(i));      
    }
    
    //muestra por consola el contenido de los elementos de la lista
    if (DEBUG!=0) {
      applet.escribeConsola ("\nBloques: "+blocks.size());
      for (int i=0; i < blocks.size(); i++) {
        blockT = (IPAlgorithm)blocks.elementAt(i);
        String explicacion = "("+i+") "+ MostrarInfoBloque(blockT);
        explicacion = explicacion + " (E:"+blockT.Inputs+",S:"+blockT.Outputs+")";
        applet.escribeConsola (explicacion);
      }
      applet.escribeConsola ("\nConexiones: "+conexiones.size());
      for (int i=0; i < conexiones.size(); i++) {
        fileObjectA = ((Conexion)conexiones.elementAt(i)).ConnComps1;
	fileObjectD = ((Conexion)conexiones.elementAt(i)).ConnComps2;
	String explicacion = "("+blocks.indexOf(fileObjectA)+") "+ MostrarInfoBloque(fileObjectA);
	explicacion = explicacion + " -> ("+blocks.indexOf(fileObjectD)+") "+ MostrarInfoBloque(fileObjectD);
	applet.escribeConsola (explicacion);
      }
    }
    
    //Si el esquema está vacío, muestra el mensaje de error 
    if (blocks.size()==0) {
      applet.StatusMessage ("Esquema Vacio");
      return(false);
    }
    
    //Si hay componentes, se ordenan por prioridad comprobando sus conexiones
    numBlocks = blocks.size();
    int procesadas=0;
    int prioridad=0;
    Vector siguiente = new Vector();    
    // Shared by the level scan and the execution loop. It is set both for wiring errors and for a
    // block that fails while running.
    boolean error_conexion=false;
        
    // Level 0 is every block with no inputs except LeeDeBuff. LeeDeBuff has no wired inputs but
    // depends on a GuardaEnBuff, so the buffer rule below handles it.
    for (int j=0; j < blocks.size(); j++){
      fileObjectA = (IPAlgorithm)blocks.elementAt(j);
      
      // A block with no inputs is a source, except LeeDeBuff, whose data comes through a numbered
      // buffer instead of a wire.
      if ( (fileObjectA.Inputs==0) && (!fileObjectA.ClassName.equals("LeeDeBuff")) ) {
	
	//Un bloque de lectura de imagen sin fichero es un error; el resto de generadores se añaden a la lista
	if (((fileObjectA.ClassName.equals("ImgJpegGif"))||(fileObjectA.ClassName.equals("ImagenRAW"))) && (fileObjectA.nombreFichero==null)) {
	  applet.escribeConsola("Error: Bloque de lectura de imagen sin fichero seleccionado ("+blocks.indexOf(fileObjectA)+") "+ MostrarInfoBloque(fileObjectA));
	  System.out.println("Error: Bloque de lectura de imagen sin fichero seleccionado ("+blocks.indexOf(fileObjectA)+") "+ MostrarInfoBloque(fileObjectA));	
	  error_conexion=true;
	  break;    
	} else siguiente.addElement(fileObjectA);
      }
    }

    // Skipped when a reader without a file was found. In that case nothing is scheduled and the
    // error report below runs.
    if ( !error_conexion) { 
      
      for (int k=0; k < siguiente.size(); k++) {
	// Level-0 blocks become ready right away, so blocks fed by them can qualify on the first pass
	// of the loop below.
	procesado.addElement (siguiente.elementAt(k));
	preparado.addElement (siguiente.elementAt(k));
      }
      if (DEBUG!=0) {
	applet.escribeConsola ("\nPrioridad "+prioridad+": "+siguiente.size());    
	for (int i=0; i < siguiente.size(); i++) {
	  fileObjectA = (IPAlgorithm)siguiente.elementAt(i);
	  applet.escribeConsola ("("+blocks.indexOf(fileObjectA)+") "+ fileObjectA.ComponentName);    
	}
      }      
      // Sources count toward the total that must reach numBlocks.
      procesadas = procesadas + siguiente.size();
      if (siguiente.size()>0) prioridad++;
      // With no source at all, nothing could ever become ready, so the schematic is rejected at
      // once.
      if (siguiente.size()==0) error_conexion=true;
    }

    // Each pass collects the blocks whose producers were all ready before the pass began. With A
    // feeding B and B feeding C, A is in level 0, B in level 1 and C in level 2. New blocks are
    // merged into preparado only after the whole pass, which keeps a block and its consumer out of
    // the same level.
    while ( (procesadas<numBlocks) && (!error_conexion) ){
      
      // The list is reused across passes, so the previous level must be cleared before this pass
      // collects the next.
      siguiente.clear();
     
      for (int j=0; j < blocks.size(); j++) {
	fileObjectA = (IPAlgorithm)blocks.elementAt(j);
	
	// Blocks that are already scheduled, or already marked ready, are skipped, so each block is
	// placed once.
	if (!preparado.contains(fileObjectA)) {
	
	  // A LeeDeBuff is ready once any ready GuardaEnBuff uses the same buffer index. If several
	  // do, it warns and lists them, but still schedules the block.
	  if ( (fileObjectA.ClassName.equals("LeeDeBuff")) ) { 
	   
	    //se obtiene el numero de buffer del LeeDeBuff
	    int serie = fileObjectA.choice_activo[0];
	    
	    Vector lista = new Vector();
	    //Ahora hay que buscar entre los preparados el correspondiente GuardaEnBuff que lo envía
	    for (int k=0; k<preparado.size(); k++) {
	      fileObjectD = (IPAlgorithm)preparado.elementAt(k);
	      if ((fileObjectD.ClassName.equals("GuardaEnBuff")) && (fileObjectD.choice_activo[0]==serie)) lista.addElement(fileObjectD);
	    }
	    // With no matching GuardaEnBuff ready yet, the block simply waits. If none ever becomes
	    // ready, it is listed in the error report below.
	    if (lista.size()>0) {
	      // Several writers on the same buffer give a warning only; the block is scheduled anyway.
	      if (lista.size()>1) {
		applet.escribeConsola("("+blocks.indexOf(fileObjectA)+") "+ MostrarInfoBloque(fileObjectA)+" está conectado a varios bloques GuardaEnBuf (mismo buffer)");
		System.out.println("("+blocks.indexOf(fileObjectA)+") "+ MostrarInfoBloque(fileObjectA)+" está conectado a varios bloques GuardaEnBuf (mismo buffer)");
		for (int k=0; k<lista.size(); k++) {
		  fileObjectD = (IPAlgorithm)lista.elementAt(k);
		  applet.escribeConsola("     - ("+blocks.indexOf(fileObjectD)+") " + MostrarInfoBloque(fileObjectD));
		}
	      } 
	      //su origen ya ha sido preparado, asi que se procesa el LeeDeBuff
  	      siguiente.addElement(fileObjectA);	

	    }

	  } else {
	    // A block's producers are the ConnComps1 ends of every wire whose ConnComps2 is this
	    // block. Both fields are set only by VerificaNuevasConexiones.
	    Vector lista = new Vector();
	    for (int k=0; k<conexiones.size(); k++) {
	      fileObjectD = ((Conexion)conexiones.elementAt(k)).ConnComps1;
	      if (((Conexion)conexiones.elementAt(k)).ConnComps2 == fileObjectA) lista.addElement(fileObjectD);
	    }
	
	    // The wire count must equal Inputs exactly, so both a missing wire and an extra one are
	    // errors. A block with Inputs 2 and a single wire fails here. The scan still finishes this
	    // pass, reporting other blocks too, before the loop stops.
	    if (lista.size()!=fileObjectA.Inputs) {
	      applet.escribeConsola("Error: Existe alguna entrada no conectada en el bloque ("+blocks.indexOf(fileObjectA)+") "+ MostrarInfoBloque(fileObjectA));
	      System.out.println("Error: Existe alguna entrada no conectada en el bloque ("+blocks.indexOf(fileObjectA)+") "+ MostrarInfoBloque(fileObjectA));	
	      error_conexion=true;	        
	    } 
	
	    // The block is ready only if every producer found through its wires is already in
	    // preparado. The first producer that is not ready stops the check.
	    boolean conectado=true;
	    for (int k=0; k<lista.size(); k++) {
	      fileObjectD =(IPAlgorithm) lista.elementAt(k);
	      if (!preparado.contains(fileObjectD)) {
	       	conectado=false; 
	  	break;
	      }
	    }

	    // A file writer without a file name is marked ready and counted so its consumers and the
	    // total can proceed, whether or not its own inputs are ready. It is never added to the
	    // execution list.
	    if ( ( (fileObjectA.ClassName.equals("SalvaJPEG")) || (fileObjectA.ClassName.equals("SalvaGIF")) || (fileObjectA.ClassName.equals("SalvaRAW")) ) && 
	        (fileObjectA.nombreFichero==null)) {
		  preparado.addElement(fileObjectA);
		  procesadas++;
		  conectado=false; // se marca como preparado pero no se ejecuta
	    }
	    
	    // A block that failed the wire count is never scheduled, even when all its wired producers
	    // are ready.
	    if ((conectado)&&(!error_conexion)) siguiente.addElement(fileObjectA); 
	  }
	}

      } 			// FIN DE COMPROBACION DE CADA BLOQUE

      // The new level is added only now, after every block has been tested against the old
      // preparado.
      for (int k=0; k < siguiente.size(); k++) {
	procesado.addElement (siguiente.elementAt(k));
	preparado.addElement (siguiente.elementAt(k));
      }
      if (DEBUG!=0) {
	applet.escribeConsola ("\nPrioridad "+prioridad+": "+siguiente.size());      
        for (int i=0; i < siguiente.size(); i++) {
          fileObjectA = (IPAlgorithm)siguiente.elementAt(i);
  	  String explicacion = "("+blocks.indexOf(fileObjectA)+") "+ MostrarInfoBloque(fileObjectA);
	  applet.escribeConsola (explicacion);
        }
      }      
      // A pass that adds nothing ends the loop. Two blocks that feed each other never become
      // ready, so the count stays below numBlocks and the error branch runs.
      procesadas = procesadas + siguiente.size();
      if (siguiente.size()>0) prioridad++;
      if (siguiente.size()==0) break;
    }

    // Either flag means the schematic cannot be run. Nothing has executed yet at this point.
    if ((error_conexion)||(procesadas!=numBlocks)) {
      // The status LED is turned off before the error is shown.
      applet.MyStatusPanel.StatusLedOn=false;
      applet.errorMessage = "No se dan las condiciones para ejecutar el Esquema";
      applet.StatusMessage (applet.errorMessage+" (Revise la Consola)");
      applet.escribeConsola ( applet.errorMessage);

      //si no se procesan todos los bloque, hay alguno que deja de recibir dato del origen

      if (procesadas!=numBlocks) {
	// Only LeeDeBuff blocks get a reason of their own here. Other blocks left out were already
	// reported by the input-count check, or are stuck in a cycle.
	for (int i=0; i < blocks.size(); i++) {
  	  fileObjectA = (IPAlgorithm)blocks.elementAt(i);
  	  if (preparado.contains(fileObjectA)) continue;
  	  if (fileObjectA.ClassName.equals("LeeDeBuff")) {
            applet.escribeConsola("("+blocks.indexOf(fileObjectA)+") "+ MostrarInfoBloque(fileObjectA)+" NO está conectado a ningún bloque GuardaEnBuff con el mismo Buffer");
	    System.out.println("("+blocks.indexOf(fileObjectA)+") "+ MostrarInfoBloque(fileObjectA)+" NO esta conectado a ningun bloque GuardaEnBuff con el mismo Buffer");
	  } 
        }
      }

      String[] strings = {"OK"};
      // Opens a modal notice with a single OK button over the applet's frame, then reports
      // failure.
      new SimpleDialog(applet.frame, "Error en ejecucion (Revise la Consola)",  applet.errorMessage, strings, 1, 0, 0, 2);
      return (false);
    } 

    //Se preparan las ventanas de resultados y parametros de los bloques antes de ejecutar
    for (int k=0; k < preparado.size(); k++) {
      // Each ready block, in the order it was scheduled.
      fileObjectA = (IPAlgorithm)preparado.elementAt(k);
      fileObjectA.conservaImagen(false);
      if (fileObjectA.imagenT != null) {
        // An image window is kept for every block except a file writer with no file name, whose
        // image window is disposed.
        if ( ( (!fileObjectA.ClassName.equals("SalvaJPEG")) && (!fileObjectA.ClassName.equals("SalvaGIF")) && (!fileObjectA.ClassName.equals("SalvaRAW")) )
            || (fileObjectA.nombreFichero != null) ) {
          soloGuarda.addElement(fileObjectA);
        } else {
          fileObjectA.visualizaResultados=false;
          fileObjectA.ParameterWindow=false;
          fileObjectA.imagenT.visible=false;
          fileObjectA.imagenT.dispose();
        }
      }
      // Histogram windows are closed for every prepared block, whatever its class.
      if (fileObjectA.histoT != null) {
        fileObjectA.visualizaResultados=false;
        fileObjectA.ParameterWindow=false;
        fileObjectA.histoT.visible=false;
        fileObjectA.histoT.dispose();
        soloGuarda.addElement(fileObjectA);
      }
      // Text result windows are left open; the block is only added to soloGuarda.
      if (fileObjectA.textoT != null) {
        soloGuarda.addElement(fileObjectA);
      }
      // An open parameter window is accepted and closed through aceptarCerrar, so parameters being
      // edited are applied before the block runs.
      if (fileObjectA.ventana != null) {
        fileObjectA.visualizaParametros=false;
        fileObjectA.ventana.aceptarCerrar();
      }
    }

    //Activa el Led del StatusPanel hasta que acabe la ejecucion del esquema
    applet.MyStatusPanel.StatusLedOn=true;
    // The status message and repaint go out before the blocks run, so the panel shows the running
    // state during execution.
    applet.StatusMessage ("Ejecutando Esquema");
    applet.MySchematicPanel.repaint();

    // Runs blocks strictly in level order, so every producer has finished before its consumers
    // start.
    int j=0;
    while (j < procesado.size()){

      fileObjectA = (IPAlgorithm)procesado.elementAt(j);    

      if (DEBUG!=0) {
        String explicacion = "Ejecutando bloque ("+blocks.indexOf(fileObjectA)+") "+ MostrarInfoBloque(fileObjectA);
	applet.escribeConsola (explicacion);
      }
      // The index advances only on success. The first block to return false stops the run, and
      // every block after it is skipped.
      if ( fileObjectA.realizaProcesamiento() ) j++;
      else {
        if (DEBUG!=0) {
          String explicacion = "Error Ejecutando bloque ("+blocks.indexOf(fileObjectA)+") "+ MostrarInfoBloque(fileObjectA);
	  applet.escribeConsola (explicacion);
        }
	error_conexion=true;
	break;
      }
    }

    // The LED is switched off whether the run succeeded or stopped at a failing block.
    applet.MyStatusPanel.StatusLedOn=false;

    // No message is set here on failure, so the status text is whatever was last shown before or
    // during the run.
    if (!error_conexion) applet.StatusMessage ("Fin de la Ejecución del Esquema");
    applet.MySchematicPanel.repaint();

    // True only when every scheduled block returned true.
    return (!error_conexion);
  }
  
  /**
   * Builds the same header and component text as the stream version, as one string. Each
   * component's Save output is appended back to back, while the stream version adds a line break
   * after each one.
   */
  public String Save()
  {
    // Every component's text is collected here; the string is returned at the end.
    StringBuffer result = new StringBuffer();

    // add header
    result.append("# Titere file\nversion 1 0\n");

    // Collect all the components
    for (int i = 0; i < Components.size(); i++)
    {
      result.append(((IPAlgorithm)Components.elementAt(i)).Save());
    }

    return (result.toString());
    
  }

  /**
   * Writes a header the loading constructor accepts, because the comment line is skipped and the
   * version line is parsed. Each component's Save text follows on its own line.
   */
  public void Save(FileOutputStream outputStream) throws IOException, FileFormatException {

    PrintStream printStream = new PrintStream(outputStream);

    // add header
    printStream.println("# Titere file");
    // The loading constructor reads these two numbers as the major and minor version.
    printStream.println("version 1 0");

    // Collect all the components
    for (int i = 0; i < Components.size(); i++) {
       printStream.println(((IPAlgorithm)Components.elementAt(i)).Save());
    }

    // PrintStream does not throw IOException on a write error; checkError tells of it.
    boolean error = printStream.checkError();
    // The stream is closed before any exception is thrown, so the file is released even after a
    // write error.
    outputStream.close();
    // Turns the silent PrintStream failure into an IOException for the caller.
    if (error) throw new IOException("Error al escribir el esquema");
  }
      
  /**
   * Marks every component as selected. Wires also get the ChangingWire value that PasteSchematic
   * gives to pasted wires.
   */
  public void SetAllComponentsSelected()
  {
    for (int i = 0; i < Components.size(); i++)
    { 
      IPAlgorithm element = (IPAlgorithm)Components.elementAt(i);
      element.Selected=true;
      if(element instanceof Conexion)
      {
        // Fetches the same object again, now typed as Conexion.
        Conexion Wire = (Conexion)Components.elementAt(i);
        Wire.ChangingWire=3;
      }
    } 

  }

  // This method gets the string from 'save' and converts it to a corresponding color
  protected Color StringToColor(String theString){
    if ("red".equals(theString)) return(Color.red);
    if ("green".equals(theString)) return(Color.green);
    if ("blue".equals(theString)) return(Color.blue);
    if ("yellow".equals(theString)) return(Color.yellow);
    if ("pink".equals(theString)) return(Color.pink);
    if ("black".equals(theString)) return(Color.black);
    if ("white".equals(theString)) return(Color.white);
    if ("gray".equals(theString)) return(Color.gray);
    return(Color.red);
  }


  //This method reconstruct the wires corresponding to the new elements added to the grid;
  //This method first checks if any of the components contains an input or output pin that is connected;
  //to any other components
  public void VerificaNuevasConexiones(final Vector theData, Pin [][]theGrid)
  {
    int i;
    int numPin;
    int l;
    int j, k;
    int cabeza1, cabezaD;
    int conexionesSize;
    
    IPAlgorithm elementoA;
    
    // Wires in theData are skipped, but every wire found in a block's pin cells is bound, even one
    // that belongs to a different list.
    for (i=0; i < theData.size(); i++){
      if ( !(theData.elementAt(i) instanceof Conexion) ){
        elementoA=((IPAlgorithm)theData.elementAt(i));
        // Input and output counts decide how many entries of IPin and OPin are visited.
        cabeza1=elementoA.Inputs;
        cabezaD=elementoA.Outputs;
        //Componente de entrada
        for (j=0; j < cabeza1; j++){
          k=0;
	  // Inputs sit on the block's left edge, so the column is Pos.x and the row is Pos.y plus the
	  // pin's vertical offset.
	  conexionesSize=theGrid[elementoA.Pos.x][elementoA.Pos.y+elementoA.IPin[j].PinPos.y].GetSize();
	  // An empty cell leaves the pin as it was, so a pin marked connected earlier stays marked.
	  if (conexionesSize!=0){
	    
	    for(l=0; l< conexionesSize; l++){

	      // Other kinds of components sharing the cell, such as the pins of other blocks, are
	      // ignored.
	      if (theGrid[elementoA.Pos.x][elementoA.Pos.y+elementoA.IPin[j].PinPos.y].Components.elementAt(l) instanceof Conexion){
		((Conexion)theGrid[elementoA.Pos.x][elementoA.Pos.y+elementoA.IPin[j].PinPos.y].Components.elementAt(l)).ConnComps2 = (IPAlgorithm)elementoA;
	        (elementoA.IPin[j]).getWire((Conexion)theGrid[elementoA.Pos.x][elementoA.Pos.y+elementoA.IPin[j].PinPos.y].Components.elementAt(l));
		// Set for every wire found, so a pin with two wires in its cell is linked to both.
		elementoA.IPin[j].connected = true;
	      }

	    } 
	
	  }
	    
	}
        //Componente de salida	
        for (j=0; j < cabezaD; j++){
          k=0;
	  // Outputs sit on the right edge, so the column is Pos.x plus Dim.width. The row uses the
	  // output pin's own offset.
	  conexionesSize=theGrid[elementoA.Pos.x+elementoA.Dim.width][elementoA.Pos.y+(elementoA.OPin)[j].PinPos.y].GetSize();
	  if (conexionesSize!=0){
	    
	    for(l=0; l< conexionesSize; l++){
	    
	      if (theGrid[elementoA.Pos.x+elementoA.Dim.width][elementoA.Pos.y+(elementoA.OPin)[j].PinPos.y].Components.elementAt(l) instanceof Conexion){
                ((Conexion)theGrid[elementoA.Pos.x+elementoA.Dim.width][elementoA.Pos.y+(elementoA.OPin)[j].PinPos.y].Components.elementAt(l)).ConnComps1 = (IPAlgorithm)elementoA;
	        (elementoA.OPin)[j].getWire((Conexion)theGrid[elementoA.Pos.x+elementoA.Dim.width][elementoA.Pos.y+(elementoA.OPin)[j].PinPos.y].Components.elementAt(l));
	        (elementoA.OPin)[j].connected = true;
	      }
	    
	    } 
	
	  } 
	
	}
      }
		  
    }
   	
  } 
  
  /**
   * Appends at the end with no duplicate check and no change to the grid. The caller places pins
   * and binds wires.
   */
  public void addComponent(IPAlgorithm theComponent){

    // marks the schematic as modified
    Modified = true;

    Components.addElement(theComponent);

  }

  //This method draw the model circuit
  public synchronized void draw(Graphics g, int dimGrid, int IPW, int IPH)
  {
    for (int i = 0; i < Components.size(); i++)
    {
      ((IPAlgorithm)  Components.elementAt(i)).draw(g, dimGrid, IPW, IPH);
    }
  }

  /**
   * Counts wires and blocks together. Run counts blocks separately when it checks for an empty
   * schematic.
   */
  public int size()
  {
    return (Components.size());
  }

}
