/*
 * Outputs the image from its single input pin as grey data. SimulateSetUp takes the input block's
 * dimensions and pixels, and the block keeps no parameters to read or write.
 */
import java.util.Vector;

class Algoritmo9 extends IPAlgorithm
{
  public Algoritmo9(IPAlgorithm A,int x,int y)
  {
    super(A,x,y);
  }

  public Algoritmo9(Pin[][] pin,int x,int y,Titere applet)
  {
    super(applet,x,y,8,6,2,0,4,5,1,1);
    setName("Algoritmo9");
    this.CreaPinsEntrada(1);
    this.CreaPinSalida();
    this.DefineTipoImagen(1);
    RegisterPins(pin,x,y);
  }
  
  public IPAlgorithm Copy(int x,int y)
  {
    return new Algoritmo9(this,x,y);
  }
  
  public boolean SimulateSetUp()
  { 
    // These are set first, because both branches below build the grey array from w and h.
    w=this.IPin[0].tempWire.ConnComps1.w;
    h=this.IPin[0].tempWire.ConnComps1.h;

    // A colour input (tipoImagen 0) is converted to grey; otherwise the grey data is copied.
    if (this.IPin[0].tempWire.ConnComps1.tipoImagen==0)
    {
      imagenBN=ConvertBNArray(this.IPin[0].tempWire.ConnComps1.imagenColor,
                     this.w,this.h);
    }
    else
    {
      imagenBN=CopyBNArray(this.IPin[0].tempWire.ConnComps1.imagenBN,
            this.w,this.h);
    } 
    return true;
  }
  
  
  
  public void ValorInicialParametros()
  {
  }
  
    public void readAlgorithmValues(Vector vect)
    {
      /// no parameters to read
    }

	public String saveAlgorithmValues()
	{
		StringBuffer s=new StringBuffer();
                // Writes the keyword alone, since there are no values and readAlgorithmValues
                // reads none.
                s.append(" param \n");
		return s.toString();
	}	
}
