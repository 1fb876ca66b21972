import java.util.Vector;

/**
 * Pruning filter over a binarized copy of the input; the mode and the iteration count are its two
 * parameters.
 */
class Podamiento extends MorfoBinaria
{

  public Podamiento(IPAlgorithm algoritmoOriginal,int x,int y)
  {	super(algoritmoOriginal,x,y);
  }

/**
 * Constructor de Podamiento usado por Filtro
 *
 * @param algoritmo Vector de Pins que representa las estructuras gráficas
 * @param x,y Posicion del filtro
 * @param titere
 */

  public Podamiento(Pin grid[][],int x,int y,Titere titere)
  {	super(titere,x,y,8,6,2,0,4,5,1,1);

	setName("Podamiento");

	// Creamos Pins de entrada
	CreaPinsEntrada(1);

	// Creamos Pin de salida
	CreaPinSalida();

	// Type 1 matches SimulateSetUp, which fills imagenBN rather than imagenColor.
	DefineTipoImagen(1);

	// Inicializamos el valor de los parametros
	ValorInicialParametros();

	RegisterPins(grid,x,y);
  }

  public IPAlgorithm Copy(int x,int y)
  {	return new Podamiento(this,x,y);
  }

  public boolean SimulateSetUp()
  {
	w = IPin[0].tempWire.ConnComps1.w;
	h =  IPin[0].tempWire.ConnComps1.h;

	/* Si imagen es color, la paso a grises */
	char[] imagen_grises = null;
	if(IPin[0].tempWire.ConnComps1.tipoImagen == 0)
	    imagen_grises=ConvertBNArray(IPin[0].tempWire.ConnComps1.imagenColor,w,h);
	else imagen_grises=CopyBNArray(IPin[0].tempWire.ConnComps1.imagenBN,w,h);

	/* Binarizo imagen con umbral 100 */
	char[] imagen_bin=null;
	// Pixels are thresholded at 100 whether the input arrived in color or in grey.
	imagen_bin=BinarizaBN(imagen_grises,w,h,100);

	boolean completo;
	// Choice 0 is "Por iteraciones"; any other index selects the complete mode. The iteration
	// count is passed in both modes.
	if(choice_activo[0]==0)
	{	completo = false;
	}
	else completo = true;

	int iterations = int_param[0];

	imagenBN = realizaPodamiento(imagen_bin,w,h, completo, iterations);

	return true;
  }

  public void ValorInicialParametros()
  {	int_param = new int[1];
         int_param[0] = 1;

	 int_id = new String[1];
	 int_id[0] = "iteraciones";

	 choice_param = 1;
         choice_elem = 2;
         choice_elem_cada_menu = new int[choice_param];
         choice_elem_cada_menu[0] = choice_elem;
         choice_id = new String[choice_elem];

         choice_id[0] = "Por iteraciones";
         choice_id[1] = "Completo";

         choice_activo = new int[choice_param];
         choice_activo[0] = 0;
  }

  public void readAlgorithmValues(Vector ElementosVector)
  {
	// Values arrive in the order saveAlgorithmValues writes them: choice first, then iterations.
	// Any other count leaves both unchanged.
	if(ElementosVector.size()==2)
	{	Double aux = (Double)ElementosVector.elementAt(0);
		choice_activo[0] = aux.intValue();

		aux =  (Double) ElementosVector.elementAt(1);
		int_param[0] = aux.intValue();
	}
  }


  public String saveAlgorithmValues()
  {	StringBuffer salida = new StringBuffer();

	// The current fields are written whether or not ventana exists.
	if(ventana != null)
	{	salida.append(new StringBuffer(" param ")
				    .append(choice_activo[0])
				    .append(" ")
				    .append(int_param[0])
				    .append("\n").toString());

	}
	else salida.append(" param ").append(choice_activo[0]).append(" ").append(int_param[0]).append("\n");

	return salida.toString();
  }

}
