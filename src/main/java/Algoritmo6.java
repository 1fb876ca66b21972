/*
 * Computes the mean grey level of one input image and reports it as window text, together with the
 * selected menu option and four integer parameters; the block has no output pin. SimulateSetUp
 * builds cadenaTexto, and CreateImageTitereWindow shows the text present when it is called. The
 * option index and four integers are only displayed; readAlgorithmValues and saveAlgorithmValues
 * load and write them in the same order.
 */
import java.util.Vector;

class Algoritmo6 extends IPAlgorithm
{
  public Algoritmo6(IPAlgorithm A,int x,int y)
  {
    super(A,x,y);
  }

  public Algoritmo6(Pin[][] pin,int x,int y,Titere applet)
  {
    super(applet,x,y,8,6,2,0,4,5,1,0);
    setName("Algoritmo6");
    this.CreaPinsEntrada(1);
    this.DefineTipoImagen(1);
    this.ValorInicialParametros();
    RegisterPins(pin,x,y);
  }

  public IPAlgorithm Copy(int x,int y)
  {
    return new Algoritmo6(this,x,y);
  }

  public void CreateImageTitereWindow()
  {
        textoT=new TextoFrame(this,cadenaTexto,ClassName);
  }

  public boolean SimulateSetUp()
  {
    char[] imagen1=null;
    double media;

    w=this.IPin[0].tempWire.ConnComps1.w;
    h=this.IPin[0].tempWire.ConnComps1.h;
    // Target and source sizes are both the input's own w and h, so this yields a grey array of
    // unchanged size, converted from colour for type 0 and copied otherwise.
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
    
    double media0;
    media0=0.0;
    for (int y=0;y<this.h;y++)
    {
         for (int x=0;x<this.w;x++)
         {
           media0=media0+(double)(imagen1[(y)*this.w+x]);
         }
     }
   // Example: a 2×1 image with levels 10 and 30 gives 40/2 = 20. An empty image divides 0 by 0 and
   // reports NaN.
   media0=media0/(double)(this.w*this.h);
   media=media0;
   
   // choice_activo[0] indexes choice_id, so it must stay within 0..3 or this line throws.
   this.cadenaTexto=new String("Algoritmo6\n"+
                               " Opcion: "+this.choice_id[this.choice_activo[0]]+"\n");
   this.cadenaTexto=this.cadenaTexto+new String
                     ("Parametros: "+this.int_param[0]+" "+
                                     this.int_param[1]+" "+
                                     this.int_param[2]+" "+
                                     this.int_param[3]+"\n");
   this.cadenaTexto=this.cadenaTexto+new String
                     ("Media: "+media+"\n");
    return true;
  }
  
  
  
  public void ValorInicialParametros()
  {
        // Choice
        this.choice_param = 1;
        this.choice_elem = 4;
        this.choice_elem_cada_menu = new int[this.choice_param];
        this.choice_elem_cada_menu[0] = 4;        
        this.choice_id = new String[this.choice_elem];
        this.choice_id[0] = "Primera opcion";
        this.choice_id[1] = "Segunda opcion";
        this.choice_id[2] = "Tercera opcion";
        this.choice_id[3] = "Cuarta  opcion";
        this.choice_activo = new int[this.choice_param];
        this.choice_activo[0] = 0;
        
        // Int
        int points_param=4;
        this.int_param = new int[points_param];
        this.int_param[0] = 256;
        this.int_param[1] = 256; 
        this.int_param[2] = 10;
        this.int_param[3] = 10;     
        this.int_id = new String[points_param];
        this.int_id[0] = "Parametro1";
        this.int_id[1] = "Parametro2";
        this.int_id[2] = "Parametro3";
        this.int_id[3] = "Parametro4";     
  }
  
    public void readAlgorithmValues(Vector vect)
    {
       // Loads the option index and the four integers only when exactly five values arrive. Each
       // must be a Double and is truncated by intValue, so 2.9 becomes 2. Any other count keeps
       // the current values.
       if (vect.size()==5)
               {
                    this.choice_activo[0]=((Double)vect.elementAt(0)).intValue();
                    this.int_param[0]=((Double)vect.elementAt(1)).intValue();
                    this.int_param[1]=((Double)vect.elementAt(2)).intValue();
                    this.int_param[2]=((Double)vect.elementAt(3)).intValue();
                    this.int_param[3]=((Double)vect.elementAt(4)).intValue();
               }
    }

	public String saveAlgorithmValues()
	{
		StringBuffer s=new StringBuffer();
                s.append(" param "+this.choice_activo[0]+" "+
                                   this.int_param[0]+" "+
                                   this.int_param[1]+" "+
                                   this.int_param[2]+" "+
                                   this.int_param[3]+"\n");
		return s.toString();
	}	
}
