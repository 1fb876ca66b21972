/**
 * Mutable complex number holding a real and imaginary part; suma, multiplica and divNum change
 * this object in place, and multiplica keeps both new parts in temporaries so the product uses the
 * old values.
 */
public class Complejo
{
  private double Real, Imag ;

  public void asignaImag(double img)
    {
      Imag = img ;
    }

  public void asignaReal(double rl)
    {
      Real = rl ;
    }

  public double daImag()
    {
      return Imag ;
    }

  public double daReal()
    {
      return Real ;
    }

  public void divNum( double num )
    {
      Real = Real / num ;
      Imag = Imag / num ;
    }

  public void multiplica( Complejo x )
    {
      double temp1, temp2 ;
      temp1 = Real * x.Real - Imag * x.Imag ;
      temp2 = Real * x.Imag + Imag * x.Real ;
      Real = temp1 ;
      Imag = temp2 ;
    }

  public void suma(Complejo x)
    {
      Real = Real + x.Real ;
      Imag = Imag + x.Imag ;
    }

}
