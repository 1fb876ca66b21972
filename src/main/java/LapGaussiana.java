import java.util.Vector;

/**
El algoritmo Laplaciana Gaussiana recibe un flujo de imagen en blanco y negro o color y devuelve otro flujo de imagen en Blanco y Negro.
1- Se suaviza la imagen de entrada con una máscara gaussiana cuyo tamaño depende del parámetro "desviacion tip." (sigma).
2- Sobre la imagen suavizada se aplican las máscaras Sobel horizontal y vertical, y se suman sus resultados (limitados a 0..255).
3- Sobre la imagen suavizada se aplica una máscara laplaciana con resultado con signo.
4- Se marca un punto como borde si hay ZeroCrossing en el resultado laplaciano (producto negativo con el vecino derecho
o inferior) y la suma de gradientes Sobel supera el parámetro "umbral".
*/
class LapGaussiana extends IPAlgorithm
{
  /**
   * Copy constructor used by Copy to place a duplicate of this block at a new position.
   */
  public LapGaussiana(IPAlgorithm obj, int xpos, int ypos)
  {
    super(obj, xpos, ypos);
  }
  public LapGaussiana(Pin grid[][], int x, int y, Titere app)
  {
    super(app, x, y, 8, 6, 2, 0, 4, 5, 1, 1);
    setName("LapGaussiana");
    CreaPinsEntrada(1); // Imagen BN
    CreaPinSalida(); // Imagen BN
    DefineTipoImagen(1); // Blanco y Negro
    ValorInicialParametros();
    RegisterPins(grid, x, y);
  }
  // Ancho de la mascara en funcion de sigma (w=h):
  // sigma<0.6 => w=5 pixeles
  // 0.6<=sigma<0.7 => w=7
  // 0.7<=sigma<0.91 => w=9
  // 0.91<=sigma<1.4 => w=11
  // 1.4<=sigma<2.1 => w=15
  // resto => w=17
  int CalculaDimensionMascaraGaussiana(double sigma)
  {
    // Every width returned is odd, so the mask always has a center pixel. The default sigma 0.7
    // falls in the third band and gives w=9.
    int w;
    if (sigma<0.6)
      w=5;
    else
    {
      if(sigma<0.7)
        w=7;
      else
      {
        if(sigma<0.91)
          w=9;
        else
        {
          if (sigma<1.4)
            w=11;
          else
          {
            if(sigma<2.1)
              w=15;
            else
              w=17;
          }
        }
      }
    }
    return w;
  }
  public IPAlgorithm Copy(int x, int y)
  {
    return new LapGaussiana(this, x, y);
  }
  public boolean SimulateSetUp()
  {
    // Declaramos máscaras convolucionales
    double Maskh[] = {(double)(1), (double)(2), (double)(1), (double)(0), (double)(0), (double)(0), (double)( - 1), (double)( - 2), (double)( - 1)}; //MASK HORIZONTAL SOBEL GRADIENT
    double Maskv[] = {(double)(1), (double)(0), (double)( - 1), (double)(2), (double)(0), (double)( - 2), (double)(1), (double)(0), (double)( - 1)}; //MASK VERTICAL SOBEL GRADIENT
    double Masklap[] = {(double)(1), (double)(1), (double)(1), (double)(1), (double)( - 8), (double)(1), (double) 1, (double)(1), (double)(1)}; //MASK LAPLACIANA
	int   i; 
    double   sigma = double_param[0]; // Desviacion tipica de la funcion gaussiana
    // wl also sets the border that calculoZeroCrossing blanks, so a larger sigma widens the black
    // frame around the output.
    int wl = CalculaDimensionMascaraGaussiana(sigma);
    int hl = wl;
    System.out.println("Dimension de la mascara Gaussiana: " + wl);
    // The offsets are half the mask size, e.g. 9/2=4 for the Gaussian mask and 3/2=1 for the 3x3
    // masks.
    int wh=3, wv=3, desp_xl=wl/2, desp_yl=hl/2, desp_xh=1, desp_yh=1, desp_xv=1, desp_yv=1;
    //Variables de tamaño de imagen:
    w = IPin[0].tempWire.ConnComps1.w;
    h = IPin[0].tempWire.ConnComps1.h;
    // Convertimos la imagen de entrada en un Vector <char>
    char[] imagenEntrada;
    // Type 0 is color. It is reduced to one channel first so every later convolution works on a
    // single plane.
    if (IPin[0].tempWire.ConnComps1.tipoImagen == 0) // Si la imagen es a color hay prepararla primero
      imagenEntrada = ConvertBNArray(IPin[0].tempWire.ConnComps1.imagenColor, w, h);
    else
      imagenEntrada = CopyBNArray(IPin[0].tempWire.ConnComps1.imagenBN, w, h);
    // 1. Generar una máscara Gaussiana en función de la desviación tip. y el tamaño de la máscara
    double[] maskGauss = generaMascaraGaussiana(wl,sigma);
 
    //2. Aplicar la máscara Gaussiana a la imagen de entrada
    char[] Vgauss = ConvolveBNArray(imagenEntrada,w,h,maskGauss,wl,hl,desp_xl,desp_yl,1,0);
    //3. Aplicar a la convolución previa el Gradiente horizontal obteniendo una horizontal
    char[] Imaskh = ConvolveBNArray(Vgauss, w, h, Maskh, wh, wh, desp_xh, desp_yh, 1, 0);
    //4. Aplicar la convolución previa el Gradiente vertical obteniendo una vertical
    char[] Imaskv = ConvolveBNArray(Vgauss, w, h, Maskv, wv, wv, desp_xv, desp_yv, 1, 0);
    //5. Aplicar a la convolución previa el Laplaciano (resultado con signo)
    int[] Imasklap = ConvolveSignedBNArray(Vgauss, w, h, Masklap, wh, wh, desp_xh, desp_yh, 1, 0);
    //6. Suma de las imágenes filtradas con el gradiente horizontal y vertical
    for(i=0; i<w*h; i++)
    {
      // Both operands are char, so the sum is never negative and can reach 510. It is clamped to
      // 255 and written back into Imaskh, which from here on holds the combined gradient rather
      // than the horizontal one.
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
    imagenBN=calculoZeroCrossing(Imasklap, Imaskh, w,h,wl);
    return true;
  }
  public void ValorInicialParametros()
  {
    double_param = new double[1];
    double_param[0] = 0.7; // Valor por defecto
    double_id = new String[1];
    double_id[0] = "desviacion tip.";
    int_param = new int[1];
    // Compared with the clamped gradient sum, which lies in 0..255, so a value of 255 or more
    // marks no pixel.
    int_param[0] = 160; // Valor por defecto
    int_id = new String[1];
    int_id[0] = "umbral";
  }
  //Calculo del 0-Crossing del resultado laplaciano, filtrado con un umbral sobre el gradiente.
  public char[] calculoZeroCrossing(int[] Vaplicado,char[] Vgradiente, int w, int h, int tamv){
    // Definimos el array de salida Imagen.
    char[] Vmarcado=new char[w*h];
    //Buscamos el máximo de los valores absolutos del vector laplaciano.
    int i,j, umbral=60, max=0;
    int a,b,c;
    // Zeroes the border of Vaplicado in place, which changes the caller's array. For tamv=9, rows
    // and columns below 5 and from size-5 on are set to 0, and a zero can never give a negative
    // product below.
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
    for (i=0;i<(w*h);i++){
      // Valor normalizado respecto al máximo (no se usa después)
      int modulado=255*(int)Math.floor(1.0/max*Vaplicado[i]);
    }
    // The threshold always comes from the "umbral" parameter.
    umbral=int_param[0];
    //Calculamos vertical y horizontal para buscar 0-crossing´s
    for (i=1;i<h-1;i++){
      // Rows stop at h-2 and columns at w-2, so the right and lower neighbours stay inside the
      // array.
      for (j=1;j<w-1;j++){
        // Only a strict sign change counts: a=12, b=-3 gives -36 and marks the point, while a zero
        // on either side does not.
        a=Vaplicado[i*w+j];
        b=Vaplicado[i*w+j+1];
        c=Vaplicado[(i+1)*w+j];
        //Marcamos si hay 0-crossing y superan el Umbral.
        if ((a*b)<0||(a*c)<0){
          // The gradient must be strictly above the threshold. Equal values stay black.
          if (Math.abs(Vgradiente[i*w+j])>umbral)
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
        // Clears a wider frame than the first pass: with tamv=9 and h=100, rows 0..8 and 92..99
        // become 0.
        if (i<(tamv)||i>(h-tamv)||j<(tamv)||j>(w-tamv))
          Vmarcado[i*w+j]=(char)0;
      }
    }
    return Vmarcado;
  }
  // Función de distribución gaussiana sin normalizar: exp(-(x-mean)^2/(2*sigma^2))
  double generaLoGDistribucion(double x, double sigma, double mean){
    double numerador;
    double divisor;
    numerador=(x-mean)*(x-mean);
    divisor=2*sigma*sigma;
    // Example: x=1, sigma=0.7 gives exp(-1/0.98), about 0.36.
    return (Math.exp((-(numerador/divisor))));
  }
  // Genera la máscara Gaussiana normalizada de tamaño w x w (se asume w=h)
  // sigma es la desviación típica de la distribución.
  double[] generaMascaraGaussiana(int w, double sigma){
    double xmax=3*sigma; // solo se consideran valores hasta +-3*desviación desde la media
    int centromask = (int)Math.floor(w/2);
    int i, contpositivo, contnegativo;
    double sumaCoeficientes=0, x;
    // Generamos una plantilla lineal que se calcula en el eje x:
    double[] vectorAuxiliar = new double[w];
    double[] Maskh = new double[w*w];
    // For odd w, centromask-w/2.0 is -0.5 (w=9: 4-4.5), so this branch puts x=0 on the center
    // pixel.
    if( centromask-(w/2.0) != 0){
      // w impar: el centro de la máscara es un pixel
      x=0;
      contpositivo=centromask;
      contnegativo=centromask;
    }
    else{
      // w par: el centro de la máscara queda entre dos pixeles
      x=0.5;
      contpositivo=centromask+1;
      contnegativo=centromask;
    }
    // Valores simétricos a ambos lados del centro, sin salirse de la máscara
    while(x<=xmax && contpositivo<w && contnegativo>=0){
      vectorAuxiliar[contpositivo]=generaLoGDistribucion(x, sigma, 0);
      // Controlamos que sea Simétrica...
      vectorAuxiliar[contnegativo]=vectorAuxiliar[contpositivo];
      x++; contpositivo++; contnegativo--;
    }
    for (i=0;i<w; i++)
      sumaCoeficientes=sumaCoeficientes+vectorAuxiliar[i];
    // The center tap is exp(0)=1, so for odd w the sum is at least 1. For sigma 0.7 the sum is
    // about 1.755 and the center becomes about 0.57 after normalizing.
    if (sumaCoeficientes!=0){
      for (i=0;i<w; i++)
        vectorAuxiliar[i]=vectorAuxiliar[i]/sumaCoeficientes;
    }
    // Construimos la máscara bidimensional como producto de la plantilla en x e y
    for (i=0;i<w;i++)
      for(int j=0;j<w;j++){
        // Outer product of taps that sum to 1, so the 2D coefficients also sum to 1 and smoothing
        // keeps the mean brightness.
        Maskh[i*w+j]=vectorAuxiliar[i]*vectorAuxiliar[j];
      }
    return Maskh;
  }
  public void readAlgorithmValues(Vector params)
  {
    // Expects exactly two values in the order saveAlgorithmValues writes them, sigma then umbral.
    // Any other count leaves the current values untouched. The threshold arrives as Double and is
    // truncated.
    if (params.size() == 2)
    {
      double_param[0] = ((Double)params.elementAt(0)).doubleValue();
      int_param[0] = (int)((Double)params.elementAt(1)).doubleValue();
    }
  }
  public String saveAlgorithmValues()
  {
    StringBuffer out = new StringBuffer();
    out.append(" param " + double_param[0] + " " + int_param[0] + "\n");
    return out.toString();
  }
}
