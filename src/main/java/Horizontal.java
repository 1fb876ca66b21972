/**
 * Produces a grey image by convolving the first input's image, converted to grey when it is
 * colour, with a fixed 3x3 kernel. The kernel subtracts one outer column of the window from the
 * other, so flat areas go to 0 and intensity steps across that direction stand out. Convolution
 * results are then limited to 255.
 */
class Horizontal extends IPAlgorithm{

  public Horizontal(IPAlgorithm Algor,int px,int py)     // Simulation
  {
   super(Algor,px,py);
  }

  public Horizontal(Pin [][] GridPin,int px,int py,Titere tlink) //  Generation
  {
   super(tlink,px,py,8,6,2,0,4,5,1,1);
   setName("Horizontal");
   CreaPinsEntrada(1);
   CreaPinSalida();
   DefineTipoImagen(1);
   ValorInicialParametros();
   RegisterPins(GridPin,px,py);
  }

  public IPAlgorithm Copy(int xpos,int ypos)
  {
   return new Horizontal(this,xpos,ypos);
  }

  public boolean SimulateSetUp()
  {
    // The kernel is stored row by row, and each row is -1, 0, 1.
    double []kernel=new double[9];

    double []mask;

    kernel[0]=-1;
    kernel[1]=0;
    kernel[2]=1;
    kernel[3]=-1;
    kernel[4]=0;
    kernel[5]=1;
    kernel[6]=-1;
    kernel[7]=0;
    kernel[8]=1;
    mask=kernel;

    w=IPin[0].tempWire.ConnComps1.w;
    h=IPin[0].tempWire.ConnComps1.h;
    imagenBN=new char[w*h];
    char []entiendereif=null;

    // A tipoImagen of 0 marks colour input, which is reduced to one channel before convolution.
    if(IPin[0].tempWire.ConnComps1.tipoImagen== 0)
          entiendereif =
    ConvertBNArray(IPin[0].tempWire.ConnComps1.imagenColor,w,h);
    else entiendereif = CopyBNArray(IPin[0].tempWire.ConnComps1.imagenBN,w,h);


        char []PlusImagen= ConvolveBNArray(entiendereif,w,h, mask, 3,3, 1, 1,
1.0,0.0);
        // Results are copied pixel by pixel, and any value above 255 is stored as 255 to fit the
        // grey range.
        for(int m=0;m< w*h;m++)
        {
         if (PlusImagen[m] > 255)
            imagenBN[m] = (char)255;
          else if (PlusImagen[m] < 0)
            imagenBN[m] = (char)0;
          else
            imagenBN[m] = (char)PlusImagen[m];
        }

    return true;
 }

}
