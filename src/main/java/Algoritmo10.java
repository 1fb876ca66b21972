/*
 * Turns two inputs into one grey output. Input 0 gives a magnitude and input 1 a phase for each
 * pixel. The complex values built from them are half-shifted on each axis, passed through a
 * two-dimensional discrete Fourier sum, and reduced to their real part clipped to 0..255.
 * SimulateSetUp does all of this over the smaller width and height of the two inputs, filling the
 * inherited w, h and imagenBN. The one parameter, "factor", scales magnitudes read from grey
 * input.
 */
import java.util.Vector;

class Algoritmo10 extends IPAlgorithm
{
  public Algoritmo10(IPAlgorithm A,int x,int y)
  {
    super(A,x,y);
  }

  public Algoritmo10(Pin[][] pin,int x,int y,Titere applet)
  {
    super(applet,x,y,8,6,2,0,4,5,2,1);
    setName("Algoritmo10");
    this.CreaPinsEntrada(2);
    this.CreaPinSalida();
    this.DefineTipoImagen(1);
    ValorInicialParametros();
    RegisterPins(pin,x,y);
  }

  public IPAlgorithm Copy(int x,int y)
  {
    return new Algoritmo10(this,x,y);
  }
  
  public boolean SimulateSetUp()
  {
    double[] imagenRGB;
    double[] fase;
    Complejo[][] arrayTemporal;
    
    // Utilizar el tamaño MIN entre las imagenes
    w=IPin[0].tempWire.ConnComps1.w;
    h=IPin[0].tempWire.ConnComps1.h;
    if (IPin[1].tempWire.ConnComps1.w!=w)
      if (IPin[1].tempWire.ConnComps1.w<w)
        w=IPin[1].tempWire.ConnComps1.w;
    if (IPin[1].tempWire.ConnComps1.h!=h)
        if (IPin[1].tempWire.ConnComps1.h<h)
          h=IPin[1].tempWire.ConnComps1.h;    
    
    // Imagen resultante
    int ancho = w;
    int alto = h;
    imagenBN = new char[ancho*alto];
    // Obtener intensidad
    imagenRGB = new double[ancho*alto];
    if (IPin[0].tempWire.ConnComps1.tipoImagen == 0) {
      for(int y = 0; y < alto; ++y) {
          for(int x = 0; x < ancho; ++x) {
              double R,G,B;
              // Input 0's own width is the row stride, so only its top-left ancho×alto region is
              // read, three values per pixel.
              R = IPin[0].tempWire.ConnComps1.imagenColor[3* (y*IPin[0].tempWire.ConnComps1.w + x) ];
              G = IPin[0].tempWire.ConnComps1.imagenColor[3* (y*IPin[0].tempWire.ConnComps1.w + x)+1 ];
              B = IPin[0].tempWire.ConnComps1.imagenColor[3* (y*IPin[0].tempWire.ConnComps1.w + x)+2 ];
              // The result equals R + G/256 + B/65536, so R=128, G=B=0 yields 128; the factor
              // parameter is not applied in this branch.
              imagenRGB[y*ancho + x] = B + G*256 + R*256*256;
              imagenRGB[y*ancho + x] = imagenRGB[y*ancho + x] / 65536;
          }
      }
    } else {
      for(int y = 0; y < alto; ++y) {
          for(int x = 0; x < ancho; ++x) {
              // As in FourierInv: grey level 128 with factor 1 gives a magnitude of 2.
              imagenRGB[y*ancho + x] = IPin[0].tempWire.ConnComps1.imagenBN[y*IPin[0].tempWire.ConnComps1.w + x] / 64.0 * double_param[0];
          }
      }
    }
    // Obtener fase
    fase = new double[ancho*alto];
    // Grey 0 maps to -π, 128 to 0 and 255 to π minus 2π/256. For a colour second input this loop
    // is skipped, so every phase stays at the array default 0 and the values are purely real.
    if (IPin[1].tempWire.ConnComps1.tipoImagen != 0) {
      for(int y = 0; y < alto; ++y) {
        for(int x = 0; x < ancho; ++x) {
          double angulo;
          angulo = IPin[1].tempWire.ConnComps1.imagenBN[y*IPin[1].tempWire.ConnComps1.w + x];
          angulo = angulo * (2.0 * Math.PI / 256.0);
          angulo = angulo - Math.PI;
          
          fase[y*ancho + x] = angulo;
        }
      }
    }
    // Unir magnitud y ángulo en un número complejo
    Complejo[][] Arr1 = new Complejo[ancho][alto];
    for(int y = 0; y < alto; ++y)
    {
      for(int x = 0; x < ancho; ++x)
      {
        // Converts polar to rectangular form; Complejo arrays are indexed [x][y] from here on.
        Complejo c = new Complejo();
        double r = imagenRGB[y*ancho + x] * Math.cos(fase[y*ancho + x]);
        double m = imagenRGB[y*ancho + x] * Math.sin(fase[y*ancho + x]);
        c.asignaReal(r);
        c.asignaImag(m);
        Arr1[x][y] = c;
      }
    }
   
    //Mover la señal al centro 
    Complejo[][] Arr2 = new Complejo[ancho][alto];;
    // Swaps the halves of each axis so index 0 lands in the middle. For a width of 5, indices 0..2
    // go to 2..4 and 3,4 go to 0,1. For a width of 4, indices 0,1 go to 2,3 and 2,3 go to 0,1.
    // Here y runs along the width and x along the height.
    for(int y = 0; y < ancho; ++y)
    {
        for(int x = 0; x < alto; ++x)
        {   
            if(y < ancho/2+(ancho%2)) { // El uno es para que cuando el tamaño sea imper se coloque el punto central
                if(x < alto/2+(alto%2)) {   
                    Arr2[y+ancho/2][x+alto/2] = Arr1[y][x];
                } else {
                    Arr2[y+ancho/2][x-alto/2-(alto%2)] = Arr1[y][x];
                } 
            } else {
                if(x < alto/2+(alto%2)) {
                    Arr2[y-ancho/2-(ancho%2)][x+alto/2] = Arr1[y][x];
                } else {
                    Arr2[y-ancho/2-(ancho%2)][x-alto/2-(alto%2)] = Arr1[y][x];
                }
            }
        }
    }
    Arr1 = Arr2;
    
    // Transformada de fourier
    int N=ancho;
    int M=alto;
    arrayTemporal = new Complejo[N][M];
    for (int y = 0; y < M; ++y)
    {
        for (int x = 0; x < N; ++x)
        {
            Complejo tmp = new Complejo();
            Complejo v = new Complejo(); // acumulador
            Complejo t = new Complejo(); 
            // Each term is cos + i·sin of 2π·i·x/N times the input value, summed into v with no
            // 1/N scaling. Together with the second pass along the other index, this costs N·N·M
            // plus N·M·M complex products.
            for(int i = 0; i < N; ++i)
            {
                t.asignaReal(Math.cos(2 * Math.PI * i * x / N));
                t.asignaImag(Math.sin(2 * Math.PI * i * x / N));
                t.multiplica(Arr1[i][y]);
                v.suma(t);
            }
            tmp = v;
            arrayTemporal[x][y] = tmp;
        }
    }   
    // Cálculo de I_k
    Complejo[][] imagenDFT = new Complejo[ancho][alto];
    for(int x = 0; x < N; ++x)
    {
      for(int y = 0; y < M; ++y)
      {
        Complejo tmp = new Complejo();
        Complejo p = new Complejo(); // acumulador
        Complejo t = new Complejo(); 
        for(int i = 0; i < M; ++i)
        {
          t.asignaReal(Math.cos(2 * Math.PI * i * y / M));
          t.asignaImag(Math.sin(2 * Math.PI * i * y / M));
          t.multiplica(arrayTemporal[x][i]);
          p.suma(t);
        }
        tmp = p;
        imagenDFT[x][y] = tmp;
      }
    }
    // Calcular magnitud
    for(int x = 0; x < w; ++x)
    {
        for(int y = 0; y < h; ++y)
        {
            // Only the real part is kept. Values above 255 or below 0 are printed to the applet
            // console with their coordinates and then clipped. The char cast drops the fraction,
            // so 12.7 becomes 12.
            double magnitudtmp = imagenDFT[x][y].daReal();
            if (magnitudtmp>255) 
              {applet.escribeConsola(" x: "+x+
                          " y: "+y+
                          " Mag "+magnitudtmp+"\n");
                          magnitudtmp=255;
              }
            if (magnitudtmp<0) 
                {applet.escribeConsola(" x: "+x+
                          " y: "+y+
                          " Mag "+magnitudtmp+"\n");
                          magnitudtmp=0;
              }
            imagenBN[y*w+x] = (char) magnitudtmp;
        }
    }
    return true;
  }
  
  
  public void ValorInicialParametros()
  {
        // Double
        this.double_param = new double[1];
        this.double_param[0] = 1;
        this.double_id = new String[1];
        this.double_id[0] = "factor";
  }
  
    public void readAlgorithmValues(Vector vect)
    {
       // Any count other than one leaves factor unchanged; the element must be a Double.
       if (vect.size()==1)
               {
                    this.double_param[0]=((Double)vect.elementAt(0)).doubleValue();
               }
    }

	public String saveAlgorithmValues()
	{
		StringBuffer s=new StringBuffer();
                s.append(" param "+double_param[0]+"\n");
		return s.toString();
	}	
}
