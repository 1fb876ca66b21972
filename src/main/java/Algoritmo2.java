/*
 * Compares two images by six histogram statistics and writes a percentage report for a text window
 * instead of producing an output image. SimulateSetUp takes the smaller width and height of the
 * two inputs and resamples both to that size as grey arrays. It then runs GenerarEstadis on each,
 * scores each pair of statistics, and combines the six scores with the six weights kept in
 * double_param. CreateImageTitereWindow shows whatever text the last SimulateSetUp left in
 * cadenaTexto.
 */
import java.util.Vector;

class Algoritmo2 extends IPAlgorithm
{
  public Algoritmo2(IPAlgorithm A,int x,int y)
  {
    super(A,x,y);
  }

  /**
   * Creates a block with two input pins and no output pin, sets all six weights to 1 and registers
   * its pins in the given grid.
   */
  public Algoritmo2(Pin[][] pin,int x,int y,Titere applet)
  {
    super(applet,x,y,8,6,2,0,4,5,2,0);
    setName("Algoritmo2");
    this.CreaPinsEntrada(2);
    this.DefineTipoImagen(1);
    ValorInicialParametros();
    RegisterPins(pin,x,y);
  }

  public IPAlgorithm Copy(int x,int y)
  {
    return new Algoritmo2(this,x,y);
  }
  
  public void CreateImageTitereWindow()
  {
        textoT=new TextoFrame(this,cadenaTexto,ClassName);
  }

  // Funcion que genera las estadisticas, devolviendo un array con los datos en el orden:
  //  Media
  //  Desviación típica
  //  Desviación típica / Media
  //  Sesgo
  //  Curtosis (Kurtosis)
  //  Entropia
  public double[] GenerarEstadis(char[] imagenBN, int tamano)
    {
        double media;
        double desv;
        double desvsobremedia;
        double sesgo;
        double curtosis;
        double entropia;
        double[] cadenaTabla;
        
        final int K=256;
        
        // Variables
        int[] frecuencia = new int[K];
        double[] probabilidad = new double[K];
        
        // Calcular la probabilidad
        for(int i = 0; i < K; ++i)
        {
            frecuencia[i] = 0;
        }
        // Every value in imagenBN must be below 256 to index the histogram. A tamano of 0 makes
        // every probability 0/0, that is NaN.
        for(int i = 0; i < tamano; ++i)
        {
            ++frecuencia[imagenBN[i]];
        }
        for(int i = 0; i < K; ++i)
        {
            probabilidad[i] = ((double)frecuencia[i])/tamano;
        }
        // media
        
        double mediaAcu = 0.0;
        // Moments are taken over the histogram rather than pixel by pixel. For example, an image
        // half 0 and half 255 gives mean 127.5, standard deviation 127.5 and ratio 1.
        for (int i=0;i<K;i++)
          mediaAcu=mediaAcu+probabilidad[i]*(double)i;
        media=mediaAcu;
        
        // Desviacion tipica
        
        double desvAcu=0;
        for (int i=0;i<K;i++)
          desvAcu=desvAcu+( ((double)i-media)*((double)i-media) )*probabilidad[i];
        desv=Math.sqrt(desvAcu);
        
        // Desviacion tipica/Media 
        
        desvsobremedia=(media!=0) ? desv/media : 0;
        
        // Sesgo
        
        double sesgoAcu=0;
        for (int i=0;i<K;i++)
          sesgoAcu=sesgoAcu+( Math.pow(((double)i-media),3.0) )*probabilidad[i];
        // Skew and kurtosis are the third and fourth central moments divided by desv cubed and to
        // the fourth, with no 3 subtracted from kurtosis. A single-level image (desv 0) gets 0 for
        // both.
        sesgo=(desv!=0) ? sesgoAcu/(Math.pow(desv,3.0)) : 0;

        // Curtosis
        
        double curtosisAcu=0;
        for (int i=0;i<K;i++)
          curtosisAcu=curtosisAcu+( Math.pow(((double)i-media),4.0) )*probabilidad[i];
        curtosis=(desv!=0) ? curtosisAcu/(Math.pow(desv,4.0)) : 0;
        
        // Entropia 

        double entropiaAcu=0;
        for (int i=0;i<K;i++)
        {
          // Empty bins are skipped because log 0 is undefined. The natural log gives entropy in
          // nats, for example about 0.693 for the half 0 / half 255 image and 0 for a single grey
          // level.
          if (probabilidad[i]>0)
            entropiaAcu=entropiaAcu+( -Math.log( probabilidad[i] ) )*probabilidad[i];
        } 
        entropia=entropiaAcu;
        
        cadenaTabla=new double[6];
        cadenaTabla[0]=media;
        cadenaTabla[1]=desv;
        cadenaTabla[2]=desvsobremedia;
        cadenaTabla[3]=sesgo;
        cadenaTabla[4]=curtosis;
        cadenaTabla[5]=entropia;
        
        
        return cadenaTabla;
    }  

  
  public boolean SimulateSetUp()
  {
   
    char[] imagen1; 
    char[] imagen2;
    double parecido100=0;
    
    // Mismo tipo de dato
    // Mismo tamaño de dato Hacer coincidir en el tamaño más pequeño 
    w=this.IPin[0].tempWire.ConnComps1.w;
    h=this.IPin[0].tempWire.ConnComps1.h;
    // Both inputs are later resized to this w×h, so their histograms count the same number of
    // pixels.
    if (this.IPin[1].tempWire.ConnComps1.w!=w)
      if (IPin[1].tempWire.ConnComps1.w<w)
        w=IPin[1].tempWire.ConnComps1.w;
        
    if (this.IPin[1].tempWire.ConnComps1.h!=h)
        if (IPin[1].tempWire.ConnComps1.h<h)
          h=IPin[1].tempWire.ConnComps1.h;    
  
  
    if (this.IPin[0].tempWire.ConnComps1.tipoImagen==0)
      imagen1=ConvertResizeBNArray
             (this.IPin[0].tempWire.ConnComps1.imagenColor,
             this.w,this.h,
             this.IPin[0].tempWire.ConnComps1.w,
             this.IPin[0].tempWire.ConnComps1.h);
    else
      imagen1=CopyResizeBNArray
             (this.IPin[0].tempWire.ConnComps1.imagenBN,
             this.w,this.h,
             this.IPin[0].tempWire.ConnComps1.w,
             this.IPin[0].tempWire.ConnComps1.h);
    
    if (this.IPin[1].tempWire.ConnComps1.tipoImagen==0)
      imagen2=ConvertResizeBNArray
             (this.IPin[1].tempWire.ConnComps1.imagenColor,
             this.w,this.h,
             this.IPin[1].tempWire.ConnComps1.w,
             this.IPin[1].tempWire.ConnComps1.h);
    else
      imagen2=CopyResizeBNArray
             (this.IPin[1].tempWire.ConnComps1.imagenBN,
             this.w,this.h,
             this.IPin[1].tempWire.ConnComps1.w,
             this.IPin[1].tempWire.ConnComps1.h);
             
    // Valores estadisticos de ambas
    // Media
    double peso_media=this.double_param[0];
    // Desviación típica
    double peso_desv=this.double_param[1];
    // Desviación típica/Media 
    double peso_desvsobremedia=this.double_param[2];
    // Sesgo
    double peso_sesgo=this.double_param[3];
    // Curtosis (Kurtosis)
    double peso_curtosis=this.double_param[4];
    // Entropia
    double peso_entropia=this.double_param[5];
    double[] std1 = GenerarEstadis(imagen1,h*w);
    double[] std2 = GenerarEstadis(imagen2,h*w);
    
    double[] parecido = new double[6];
    String[] op = new String[6];
    for(int x = 0; x < 6; ++x)
    {
      // The score is 100 minus the percentage difference relative to the first image's value, or
      // to the second's when the first is 0, and 100 when both are 0. For example, means 100 and
      // 120 give 80, while 100 and 250 give -50, so scores have no lower bound.
      if (std1[x]!=0)
      parecido[x] = 100-Math.abs((std1[x]-std2[x])*100/std1[x]);
      else
      {
        if (std2[x]!=0)
        parecido[x] = 100-Math.abs((std1[x]-std2[x])*100/std2[x]);
        else
        parecido[x] = 100;
      }  
      // Shows both statistics rounded to two decimals in the form " (a/b) = ".
      op[x] = " ("+Math.round(std1[x]*100.0)/100.0+"/"+Math.round(std2[x]*100.0)/100.0+") = ";
    }
    
    // Parecido total
    for(int x = 0; x < 6; ++x)
    {
      // The unrounded weighted score is added before the displayed one is rounded. The weights are
      // not normalised: with all six at 1 and every score 80, the total is 480/6 = 80, but raising
      // one weight to 2 with all scores at 100 gives 700/6 ≈ 116.67. Multiplying by 100, rounding
      // and dividing by 100 keeps two decimals.
      parecido100+=parecido[x]*this.double_param[x];   
      parecido[x]=Math.round(parecido[x]*100.0)/100.0;
    }
    parecido100=(parecido100/6)*100;
    parecido100=Math.round(parecido100)/100.0;
    this.cadenaTexto = new String("================\nCoincidencia del "+parecido100+"%\n"+
    "================\n"+
    "Media" + op[0] + parecido[0] + "%\n" + 
    "Desviación Típica" + op[1] + parecido[1] + "%\n" + 
    "Desviación Típica/Media" + op[2] + parecido[2] + "%\n" +
    "Sesgo" + op[3] + parecido[3] + "%\n" +
    "Curtosis" + op[4] + parecido[4] + "%\n" +
    "Entropía" + op[5] + parecido[5] + "%");
    
    return true;
  }
  
  public void ValorInicialParametros()
  {
        // Double
        this.double_param = new double[6];
        this.double_param[0] = 1;
        this.double_param[1] = 1; 
        this.double_param[2] = 1;
        this.double_param[3] = 1;
        this.double_param[4] = 1;
        this.double_param[5] = 1;
        this.double_id = new String[6];
        this.double_id[0] = "Peso Media";
        this.double_id[1] = "Peso Desviacion Tipica";
        this.double_id[2] = "Peso Desv. Tip. / Media";
        this.double_id[3] = "Peso Sesgo";
        this.double_id[4] = "Peso Curtosis";
        this.double_id[5] = "Peso Entropia";
  }
  
    public void readAlgorithmValues(Vector vect)
    {
       // Loads the six weights, in the order of double_id, only when exactly six values arrive.
       // Each must be a Double; any other count leaves the weights unchanged.
       if (vect.size()==6)
               {
                    this.double_param[0]=((Double)vect.elementAt(0)).doubleValue();
                    this.double_param[1]=((Double)vect.elementAt(1)).doubleValue();
                    this.double_param[2]=((Double)vect.elementAt(2)).doubleValue();
                    this.double_param[3]=((Double)vect.elementAt(3)).doubleValue();
                    this.double_param[4]=((Double)vect.elementAt(4)).doubleValue();
                    this.double_param[5]=((Double)vect.elementAt(5)).doubleValue();
               }
    }

	public String saveAlgorithmValues()
	{
		StringBuffer s=new StringBuffer();
                // Writes the six weights space-separated on one " param" line, in the same order
                // readAlgorithmValues takes them.
                s.append(" param "+this.double_param[0]+" "+
                                   this.double_param[1]+" "+
                                   this.double_param[2]+" "+
                                   this.double_param[3]+" "+
                                   this.double_param[4]+" "+
                                   this.double_param[5]+"\n");
		return s.toString();
	}	
}
