/**
 * Combines two images channel by channel into a color output in which every channel is either 0 or
 * 255.
 */
class ORColor extends IPAlgorithm
{
   public ORColor (IPAlgorithm alg, int x, int y)
   {
     super(alg, x, y);
   }

   public ORColor (Pin [][] pin_array, int x, int y, Titere p_applet)
  {
    super(p_applet, x, y, 8, 6, 2, 0, 4, 5, 2, 1);
    // registra el nombre del componente y de la clase que lo invoca (necesario para poder cargar el algoritmo)
    setName("ORColor");
    CreaPinsEntrada(2);
    CreaPinSalida();
    DefineTipoImagen(0);
    ValorInicialParametros();
    RegisterPins(pin_array, x, y); // necesario incluir esto al final del constructor

  }

  public IPAlgorithm Copy(int x, int y)
  {
    return new ORColor(this, x, y);
  }

 public boolean SimulateSetUp()
  {
    // aqui ira el algoritmo de la componente, como una sola iteracion (para la simulacion)

   // Usar los datos IPin[n].tempWire.ConnComps1. para acceder a caracter√≠sticas y datos
   // de la imagen de entrada n.

    w = IPin[0].tempWire.ConnComps1.w;
    h = IPin[0].tempWire.ConnComps1.h;

    // These nested checks keep the smaller width and height of the two inputs, so both sources are
    // cut to a common size; 640x480 and 320x240 give 320x240.
    if (IPin[1].tempWire.ConnComps1.w != w)
    {
      if (IPin[1].tempWire.ConnComps1.w < w)
       w = IPin[1].tempWire.ConnComps1.w;
    }
    if (IPin[1].tempWire.ConnComps1.h != h)
    {
      if (IPin[1].tempWire.ConnComps1.h < h)
       h = IPin[1].tempWire.ConnComps1.h;
    }

    // Three chars per pixel, so 320x240 needs 230400 entries; black-and-white sources are expanded
    // to the same three-channel layout.
    imagenColor = new char [w*h*3];

    char [] source1;
    if (IPin[0].tempWire.ConnComps1.tipoImagen == 0) // color
    {
      source1 = CopyResizeColorArray(IPin[0].tempWire.ConnComps1.imagenColor,w,h,
                                      IPin[0].tempWire.ConnComps1.w,IPin[0].tempWire.ConnComps1.h);
    }
    else
    {
      source1 = CopyResizeBNtoColorArray(IPin[0].tempWire.ConnComps1.imagenBN,w,h,
                                      IPin[0].tempWire.ConnComps1.w,IPin[0].tempWire.ConnComps1.h);
    }

    char [] source2;
    if (IPin[1].tempWire.ConnComps1.tipoImagen == 0) // color
    {
      source2 = CopyResizeColorArray(IPin[1].tempWire.ConnComps1.imagenColor,w,h,
                                      IPin[1].tempWire.ConnComps1.w,IPin[1].tempWire.ConnComps1.h);
    }
    else
    {
      source2 = CopyResizeBNtoColorArray(IPin[1].tempWire.ConnComps1.imagenBN,w,h,
                                      IPin[1].tempWire.ConnComps1.w,IPin[1].tempWire.ConnComps1.h);
    }


    // Only an exact 255 counts as set, so a channel that is 254 in both sources yields 0.
    for (int i=0; i<h*w*3; i++) // 3 canales por pixel
    {
       // OR
       if (source1[i] == 255 || source2[i] == 255)
        imagenColor[i] = 255;
       else
        imagenColor[i] = 0;

    }

    return true;

  }//fin simulatesetup

}
