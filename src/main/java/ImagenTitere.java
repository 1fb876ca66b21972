/*
 * A fixed-size AWT window that shows an 8-bit grayscale or RGB char buffer and reports the
 * coordinates and values of the pixel under the pointer. Its buttons hand a keep or delete choice
 * back to the owning algorithm. The buffer is expanded into opaque ARGB ints in pixelsArray, which
 * is reused both for the unzoomed image and for every zoomed render. Zoom is a coordinate mapping,
 * image = xIniImagen + canvas / zoomFactor; aumentarZoom, disminuirZoom and escribeColores all
 * update the shared position, origin and zoomFactor fields through it. imagenTitereActualizar
 * refreshes the view from the algorithm's current buffer.
 */
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Point;
import java.awt.image.MemoryImageSource;

//Esta clase hereda de Frame e implementa a ventana donde se muestran las imagenes con las
//que trabaja el programa Titere (su informacion sobre el pixel al que apunta el raton, etc.)
class ImagenTitere extends Frame {
  int width, height, tipo;
  /**
   * One ARGB int per pixel, width*height long, refilled by fillPixelsArray and overwritten by
   * imagenTitereZoom.
   */
  int pixelsArray[] = null;
  char buffer[] = null;
  Image img = null; //Objeto que contiene la imagen visualizada en un momento determinado (funcion del zoom)
  Image imgInicial = null; //Objeto que contiene la imagen inicial
  boolean visible = true;
  IPAlgorithm		algorithm;
  int xRepre, yRepre;	//Coordenada x, y actuales en el Canvas
  int xImagen, yImagen;	//Coordenada x, y actuales en la imagen
  int xIniImagen, yIniImagen; //Coordenada x, y iniciales dentro de la imagen correspondiente al 0, 0 del Canvas, en funcion del zoom
  int	zoomFactor;
  int	MINIMO_ZOOM = 1, MAXIMO_ZOOM = 64;
  Panel	southPanel = null;
  Image2Canvas	imagenCanvas = null;
  TitereLabel	parametrosLabel = null, coloresLabel = null;

  /**
   * These match the algorithm's tipoImagen: 0 means three chars per pixel in R, G, B order, 1
   * means one gray char.
   */
  final static int IMAGEN_COLOR = 0;
  final static int IMAGEN_BN = 1;
  final static int BORDE_ANCHO = 25;
  final static int BORDE_ALTO = 120;
  final static int MINIMA_ANCHURA_FRAME = 250;
  final static String guardaImagen = "Guardar imagen";
  final static String borraImagen = "Borrar imagen";
  /**
   * When true, the south panel gets a third row with the keep and delete buttons, and action
   * handles them.
   */
  protected boolean temporalBotones = true;

  public ImagenTitere(String titulo, char imagenData[], int w, int h, int inTipo, IPAlgorithm inI) {
    super(titulo);
	algorithm = inI;
	buffer = imagenData;
	width = w;
	height = h;
	tipo = inTipo;

	zoomFactor = 1;
	xRepre = width/2;
	yRepre = height/2;
	xImagen = width/2;
	yImagen = height/2;
	xIniImagen = 0;
	yIniImagen = 0;

	pixelsArray = new int [width*height];
	fillPixelsArray();
	imgInicial = createImage(new MemoryImageSource(width, height, pixelsArray, 0, width));

	parametrosLabel = new TitereLabel();
	parametrosLabel.setAlignment(Label.CENTER);
	parametrosLabel.setForeground(Color.white);
	parametrosLabel.setBackground(Color.blue);
	coloresLabel = new TitereLabel();
	coloresLabel.setAlignment(Label.CENTER);
	coloresLabel.setForeground(Color.black);
	coloresLabel.setBackground(Color.green);
	
	southPanel = new Panel();
	if (temporalBotones) {
		Container	botonesPanel = new Panel();
		botonesPanel.setLayout(new GridLayout(1, 2, 2, 2));
		botonesPanel.add(new Button(guardaImagen));
		botonesPanel.add(new Button(borraImagen));
		southPanel.setLayout(new GridLayout(3, 1));		
		southPanel.add(parametrosLabel);
		southPanel.add(coloresLabel);
		southPanel.add(botonesPanel);			
	} else {
		southPanel.setLayout(new GridLayout(2, 1));
		southPanel.add(parametrosLabel);
		southPanel.add(coloresLabel);				
	}
	
	imagenCanvas = new Image2Canvas(imgInicial, this, width, height);
	imagenCanvas.image = imgInicial;

    setLayout(new BorderLayout());
    add("Center", imagenCanvas);
	add("South", southPanel);

	// Images narrower than 250 pixels still get a frame 275 wide; the two BORDE constants add a
	// fixed margin to the image size.
	if (width < MINIMA_ANCHURA_FRAME)
		resize(MINIMA_ANCHURA_FRAME+BORDE_ANCHO, height+BORDE_ALTO);
	else
    	resize(width+BORDE_ANCHO, height+BORDE_ALTO);
    setResizable(false);
    show();
    algorithm.applet.ventanaResultadosVisible();
  }

  protected void ReadBNData() {
    for(int i = 0; i < height; i++)
      for(int j = 0; j < width; j++) {
		char numero = buffer[i*width+j];
		// 255 << 24 sets full alpha and the gray value is copied into the red, green and blue
		// bytes; values must stay within 0..255 or they spill into the next byte.
		pixelsArray[i*width+j] = (255 << 24) | (numero << 16) | (numero << 8) | numero;
      }
  }
  
  protected void ReadColorData() {
    for(int i = 0; i < height; i++)
      for(int j = 0; j < width; j++) {
		char rojo = buffer[3*(i*width+j)];
		char verde = buffer[3*(i*width+j)+1];
		char azul = buffer[3*(i*width+j)+2];
		pixelsArray[i*width+j] = (255 << 24) | (rojo << 16) | (verde << 8) | azul;
      }
  }

  public boolean action(Event evt, Object arg) {
	// Both buttons tell the algorithm whether to keep the image (true for save, false for delete),
	// clear ParameterWindow, repaint the schematic and close the window. Other targets return
	// false so AWT keeps handling them.
	if (temporalBotones && (evt.target instanceof  Button)) {	
		String	butCommand = (String) arg;
		if (butCommand.equals(guardaImagen)) {
			algorithm.conservaImagen(true);
			visible = false;
			algorithm.ParameterWindow = false;
			algorithm.applet.MySchematicPanel.repaint();	
			dispose();			
		} else if (butCommand.equals(borraImagen)) {
			algorithm.conservaImagen(false);
			visible = false;
			algorithm.ParameterWindow = false;
			algorithm.applet.MySchematicPanel.repaint();
			dispose();	
			System.gc();
		}
		return true;
	}
	
	return false;
  }
  
//Duplica el factor de zoom (hasta MAXIMO_ZOOM) centrando la vista en el punto indicado
  public void aumentarZoom(int x, int y) {
	xImagen = xConvertirRepreImagen(x);
	yImagen = yConvertirRepreImagen(y);
	// With width 768, a click at canvas x 100 at zoom 1 gives xImagen 100; at zoom 2 the origin
	// becomes 100 - (768/2)/2 = -92, so the left edge of the view is black padding.
	zoomFactor *= 2;
	if (zoomFactor > MAXIMO_ZOOM)
		zoomFactor = MAXIMO_ZOOM;
	  xIniImagen = xImagen - (width/zoomFactor)/2;
	  yIniImagen = yImagen - (height/zoomFactor)/2;
	  
	imagenTitereZoom();
  }

//Reduce a la mitad el factor de zoom (hasta MINIMO_ZOOM) centrando la vista en el punto indicado
  public void disminuirZoom(int x, int y) {
	xImagen = xConvertirRepreImagen(x);
	yImagen = yConvertirRepreImagen(y);
	zoomFactor /= 2;
	if (zoomFactor < MINIMO_ZOOM)
		zoomFactor = MINIMO_ZOOM;
	// Back at zoom 1 the origin is reset to 0,0, so the whole image shows unshifted rather than
	// centred on the click.
	if (zoomFactor == 1) {
		xRepre = x;
		yRepre = y;
		xImagen = x;
		yImagen = y;
		xIniImagen = 0;
 		yIniImagen = 0;
		imagenTitereZoom();
	}
	else {
	  xIniImagen = xImagen - (width/zoomFactor)/2;
	  yIniImagen = yImagen - (height/zoomFactor)/2;		
		imagenTitereZoom();
	}
  }

  public void escribeColores(int x, int y) {
	xImagen = xConvertirRepreImagen(x);
	yImagen = yConvertirRepreImagen(y);
	// Positions that map outside the image, such as the black padding at high zoom, show blank
	// coordinates and values.
	if ((xImagen >= 0) && (yImagen >= 0) && (xImagen < width ) && (yImagen < height)) {
		parametrosLabel.setText("Dim=("+width+","+height+"; X"+zoomFactor+
									") Coordenadas=("+xImagen+", "+yImagen+")");
		// Row-major index; a color buffer holds three chars per pixel, so its sample starts at
		// 3*posicion.
		int	posicion = yImagen*width+xImagen;
		switch(tipo) {
			case IMAGEN_COLOR : 
				coloresLabel.setText("Componentes=("+(int) buffer[3*posicion]+","+
										(int) buffer[3*posicion+1]+","+(int) buffer[3*posicion+2]+")");
				break;
			case IMAGEN_BN : 
				coloresLabel.setText("Nivel de gris=("+(int) buffer[posicion]+")");
				break;
			default : 
				break;
		} //end switch
		parametrosLabel.repaint();
		coloresLabel.repaint();
	} else {
		parametrosLabel.setText("Dim=("+width+","+height+"; X"+zoomFactor+
									") Coordenadas=(  ,  )");
		switch(tipo) {
			case IMAGEN_COLOR : 
				coloresLabel.setText("Componentes=(  ,  ,  )");
				break;
			case IMAGEN_BN : 
				coloresLabel.setText("Nivel de gris=(  )");
				break;
			default : 
				break;
		} //end switch	
		parametrosLabel.repaint();
		coloresLabel.repaint();
	}
  }

  void fillPixelsArray() {
	switch(tipo) {
		case IMAGEN_COLOR : 
			ReadColorData();
			break;
		case IMAGEN_BN : 
			ReadBNData();
			break;
		default : 
			break;
	} //end switch
  }

  public Dimension	getDimension() {
	return new Dimension(width, height);
  }

  public int getHeight() {
    return height;
  }
  
  public String getPixelAsString(int x, int y) {
    return null;
  }

  public String getPixelAsString(Point p) {
    return getPixelAsString(p.x, p.y);
  }

  public int getWidth() {
    return width;
  }

  public boolean handleEvent(Event evt) {
    if(evt.id == Event.WINDOW_DESTROY) {
      visible = false;
	  algorithm.ParameterWindow=false;
      algorithm.applet.MySchematicPanel.repaint();
      dispose();
    }
    // After the cleanup the event still goes to Frame's handler.
    return super.handleEvent(evt);
  }

  public boolean hasSameDimension(ImagenTitere inVentana) {
	if (inVentana != null)
		if ((inVentana.width == width) && (inVentana.height == height))
			return true;
	return false; 
  }

  public void imagenTitereActualizar() {
	setTitle(algorithm.ClassName+" "+algorithm.InfoBloqueAdicional(22));
	// A buffer of another size or type would not fit pixelsArray, so only the title changes then.
	// Otherwise the reference is taken again, because the algorithm may have allocated a new
	// array.
	if (!((width == algorithm.w) && (height == algorithm.h) && (tipo == algorithm.tipoImagen)))
		return;
	else {
		if (algorithm.tipoImagen == 0)
			buffer = algorithm.imagenColor;
		else
			buffer = algorithm.imagenBN;
		fillPixelsArray();
		// flush releases the resources held by the old image before it is replaced.
		if (imgInicial != null)
			imgInicial.flush();
		imgInicial = createImage(new MemoryImageSource(width, height, pixelsArray, 0, width));
		imagenCanvas.image = imgInicial;
		imagenCanvas.repaint();
		// The unzoomed image is shown first; when zoomed, the view is then rebuilt from the new
		// data at the same origin.
		if (zoomFactor > 1)
			imagenTitereZoom();
	}
  }

  public void imagenTitereInicial() {
	imagenCanvas.image = imgInicial;
	imagenCanvas.repaint();
  }

//Reconstruye la imagen visualizada segun el factor de zoom y el origen actual;
//los pixels que caen fuera de la imagen se pintan en negro
  public void imagenTitereZoom() {
	int i, j;	
	// -16777216 equals 255 << 24, opaque black, which every pixel that falls outside the image
	// keeps.
	int alfa = -16777216;
	for (i=0; i<height; i++) {
		for (j=0; j<width; j++) {
			// Each canvas pixel samples image pixel origin + canvas / zoomFactor, so at zoom 4 a 4
			// by 4 block repeats one image pixel. The output stays width by height, so pixelsArray
			// can be reused.
			int xPos = xIniImagen+j/zoomFactor;
			int yPos = yIniImagen+i/zoomFactor;
			int valor = alfa;
			if ((xPos >= 0) && (yPos >= 0) && (xPos < width) && (yPos < height)) {
				switch (tipo) {
					case IMAGEN_COLOR :
						valor = alfa |
							(buffer[3*(yPos*width+xPos)] << 16) | 
							(buffer[3*(yPos*width+xPos)+1] << 8) | 
							(buffer[3*(yPos*width+xPos)+2]);
						break;
					case IMAGEN_BN : {
						char numero = buffer[yPos*width+xPos];
						valor = alfa | (numero << 16) | (numero << 8) | numero;
						break;
					}
					default: 
						break;
				} //end switch
			}
			pixelsArray[i*width+j] = valor;
		}
	}
	if (img != null)
		img.flush();
	img = createImage(new MemoryImageSource(width, height, pixelsArray, 0, width));
	imagenCanvas.image = img;
	imagenCanvas.repaint();
  }

  /**
   * i is checked against the width and j against the height.
   */
  public boolean isValidIndex(int i, int j) {
    if(i < 0 || i >= width || j < 0  || j >= height)
      return false;
    return true;
  }

  public boolean isValidPoint(Point p) {
    if(p==null || p.x < 0 || p.x >= width || p.y < 0  || p.y >= height)
      return false;
    return true;
  }

  /**
   * Calling paint directly skips the background clear that AWT's default update does first.
   */
  public void update(Graphics g) { paint(g); }

  protected int xConvertirImagenRepre(int x) {
	// This is the inverse of xConvertirRepreImagen: with origin 10 and zoom 4, image x 12 maps to
	// canvas 8, and canvas 8 maps back to 10 + 8/4 = 12.
	return (x - xIniImagen)*zoomFactor;
  }

  protected int xConvertirRepreImagen(int x) {
	return xIniImagen + (x / zoomFactor);
  }

  protected int yConvertirImagenRepre(int y) {
	return (y - yIniImagen)*zoomFactor;
  }

  protected int yConvertirRepreImagen(int y) {
	return yIniImagen + (y / zoomFactor);
  }
}
