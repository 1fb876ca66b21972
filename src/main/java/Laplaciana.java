import java.util.Vector;

/**
 * Same pipeline as LapGaussiana, but the raw input is convolved without Gaussian smoothing, and
 * the threshold is derived from the data instead of a parameter.
 */
class Laplaciana extends IPAlgorithm
{
  public Laplaciana(IPAlgorithm obj, int xpos, int ypos)
  {
    super(obj, xpos, ypos);
  }
  public Laplaciana(Pin grid[][], int x, int y, Titere app)
  {
    super(app, x, y, 8, 6, 2, 0, 4, 5, 1, 1);
    setName("Laplaciana");
    CreaPinsEntrada(1); // Imagen BN
    CreaPinSalida(); // Imagen BN
    DefineTipoImagen(1); // Blanco y Negro
    ValorInicialParametros();
    RegisterPins(grid, x, y);
  }
  public IPAlgorithm Copy(int x, int y)
  {
    return new Laplaciana(this, x, y);
  }
  /*
  El algoritmo recibe un flujo de imagen en blanco y negro o color y devuelve otro flujo de imagen en Blanco y Negro.
  Se aplican a la imagen de entrada las máscaras Sobel horizontal y vertical (resultado 0..255) y se suman,
  y una máscara laplaciana de vecindad 4 u 8 (resultado con signo).
  Se marca un punto como borde si hay ZeroCrossing en el resultado laplaciano (producto negativo con el vecino
  derecho o inferior) y la suma de gradientes supera el 40% del máximo valor absoluto laplaciano.
  */
  public boolean SimulateSetUp()
  {
    // Declaramos máscaras convolucionales
    double MaskLaplaciana[] = {(double)(0), (double)(1), (double)(0), (double)(1), (double)( - 4), (double)(1), (double)(0), (double)(1), (double)(0)}; //MASK LAPLACIANA
    double Maskh[] = {(double)(1), (double)(2), (double)(1), (double)(0), (double)(0), (double)(0), (double)( - 1), (double)( - 2), (double)( - 1)}; //MASK HORIZONTAL SOBEL GRADIENT
    double Maskv[] = {(double)(1), (double)(0), (double)( - 1), (double)(2), (double)(0), (double)( - 2), (double)(1), (double)(0), (double)( - 1)}; //MASK VERTICAL SOBEL GRADIENT
    // Choice 1 rewrites all nine entries with the 8-neighbour mask (center -8), so nothing of the
    // 4-neighbour mask remains.
    if (choice_activo[0] == 1) // Vecindad 8
    {
      for (int i = 0; i < 9; i++)
      {
        if (i != 4)
          MaskLaplaciana[i] = 1;
        else
          MaskLaplaciana[i] = -8;
      }
    }
    int wh, wv, desp_xh, desp_yh, desp_xv, desp_yv;
    // The 3x3 size is also the border size passed to calculoZeroCrossing.
    wh = wv = 3; // Ancho y alto de cada máscara
    int   i;
    desp_xh = desp_yh = desp_xv = desp_yv = 1;
    //Variables de tamaño de imagen:
    w = IPin[0].tempWire.ConnComps1.w;
    h = IPin[0].tempWire.ConnComps1.h;
    // Convertimos la imagen de entrada en un Vector <char>
    char[] imagenEntrada;
    if (IPin[0].tempWire.ConnComps1.tipoImagen == 0) // Si la imagen es a color hay prepararla primero
      imagenEntrada = ConvertBNArray(IPin[0].tempWire.ConnComps1.imagenColor, w, h);
    else
      imagenEntrada = CopyBNArray(IPin[0].tempWire.ConnComps1.imagenBN, w, h);
    //1. Aplicar a la imagen de entrada el Gradiente horizontal obteniendo una horizontal
    char[] Imaskh = ConvolveBNArray(imagenEntrada, w, h, Maskh, wh, wh, desp_xh, desp_yh, 1, 0);
    //2. Aplicar la imagen de entrada el Gradiente vertical obteniendo una vertical
    char[] Imaskv = ConvolveBNArray(imagenEntrada, w, h, Maskv, wv, wv, desp_xv, desp_yv, 1, 0);
    //3. Aplicar a la imagen de entrada el Laplaciano (resultado con signo)
    int[] Imasklap = ConvolveSignedBNArray(imagenEntrada, w, h, MaskLaplaciana, wh, wh, desp_xh, desp_yh, 1, 0);
    //4. Suma de las imágenes filtradas con el gradiente horizontal y vertical
    for(i=0; i<w*h; i++)
    {
      // Both operands are char, so the sum lies in 0..510. It is clamped to 255 in place, and
      // Imaskh then holds the combined gradient.
      int resultado=Imaskh[i]+Imaskv[i];
      //Controlar no salirse de rangos de byte
      if (resultado>255)
        Imaskh[i]=(char)255;
      else if (resultado<0)
        Imaskh[i]=(char)0;
      else
        Imaskh[i]=(char)resultado;
    }
    // Llamada a una funcion que calcule los efectos del 0-Crossing
    imagenBN=calculoZeroCrossing(Imasklap, Imaskh, w, h, wh);
    return true;
  }
  public void ValorInicialParametros()
  {
    // A single selector with two entries. choice_activo[0] is the index read in SimulateSetUp.
    choice_param = 1; // Un único selector "choice"
    choice_elem = 2;
    choice_elem_cada_menu = new int[choice_param];
    choice_elem_cada_menu[0] = choice_elem;
    choice_id = new String[choice_elem];
    choice_id[0] = "Vecindad 4";
    choice_id[1] = "Vecindad 8";
    choice_activo = new int[choice_param];
    choice_activo[0] = 0; // Por defecto, vecindad 4
  }
  //Calculo del 0-Crossing del resultado laplaciano, filtrado con un umbral sobre el gradiente.
  public char[] calculoZeroCrossing(int[] Vaplicado,char[] Vgradiente, int w, int h, int tamv){
    // Definimos el array de salida Imagen.
    char[] Vmarcado=new char[w*h];
    //Calculamos el umbral a aplicar. Hay que buscar el máximo de los valores del vector laplaciano.
    int i,j, umbral=60, max=0;
    int a,b,c;
    // With tamv=3, rows and columns below 2 and from size-2 on are zeroed in the caller's array
    // before the maximum is taken.
    for (i=0;i<h;i++){
      for (j=0;j<w;j++){
        // Tenemos en cuenta que hay que desechar las posiciones que no puede recorrer la máscara tamv en cuadrada de tamaño.
        if (i<(tamv/2+1)||i>=(h-(tamv/2)-1)||j<(tamv/2+1)||j>=(w-(tamv/2)-1))
          Vaplicado[i*w+j]=0;
        else{
          if (Math.abs(Vaplicado[i*w+j])>max)
            max=Math.abs(Vaplicado[i*w+j]);
        }
      }
    }
    // 40% of the largest absolute Laplacian inside the border, e.g. max 300 gives 120. The
    // gradient is capped at 255, so once max reaches 640 the threshold is 256 and no pixel is
    // marked.
    umbral=(int)(0.4*max);
    //Calculamos vertical y horizontal para buscar 0-crossing´s
    for (i=1;i<h-1;i++){
      for (j=1;j<w-1;j++){
        a=Vaplicado[i*w+j];
        b=Vaplicado[i*w+j+1];
        c=Vaplicado[(i+1)*w+j];
        //Marcamos si hay 0-crossing y superan el Umbral.
        if ((a*b)<0||(a*c)<0){
          if (Vgradiente[i*w+j]>umbral)
            Vmarcado[i*w+j]=(char)255;
          else
            Vmarcado[i*w+j]=(char)0;
        }else
          Vmarcado[i*w+j]=(char)(0);
      }
    }
    // Hay que asignar 0 a los puntos de la imagen que no pueden recorrerse por la máscara, la borramos.
    for (i=0;i<h;i++){
      for (j=0;j<w;j++){
        // With tamv=3, rows and columns below 3 and above size-3 are cleared.
        if (i<tamv||i>h-tamv||j<tamv||j>w-tamv)
          Vmarcado[i*w+j]=(char)0;
      }
    }
    return Vmarcado;
  }
  public void readAlgorithmValues(Vector params)
  {
    // Only a single value is accepted. It arrives as Double and is truncated to the choice index.
    if (params.size() == 1)
      choice_activo[0] = (int)((Double)params.elementAt(0)).doubleValue();
  }
  public String saveAlgorithmValues()
  {
    StringBuffer out = new StringBuffer();
    out.append(" param " + choice_activo[0] + "\n");
    return out.toString();
  }
}
