import java.util.Vector;

class SeparaCanales extends IPAlgorithm {
  
  public SeparaCanales(IPAlgorithm original,int x,int y) {
    super(original,x,y);
  }
  
  public SeparaCanales(Pin[][] grid,int posicion_x,int posicion_y,Titere titere) { 
    
   super(titere,posicion_x,posicion_y,8,6,2,0,4,5,1,1);
       
   setName("SeparaCanales");
   
   //Primero defino las entradas y la salida
   CreaPinsEntrada(1);
   CreaPinSalida();
   DefineTipoImagen(1);
   
   ValorInicialParametros();

   //al final debe ir el registro
   RegisterPins(grid,posicion_x,posicion_y);
  }
  
  public IPAlgorithm Copy(int posicion_x,int posicion_y) {
    return new SeparaCanales(this,posicion_x,posicion_y);
  }
  
  /**
   * The output is always black-and-white. A color input gives the channel chosen in
   * choice_activo[0]. A black-and-white input is copied and the choice is ignored.
   */
  public boolean SimulateSetUp() {
    w=IPin[0].tempWire.ConnComps1.w;
    h=IPin[0].tempWire.ConnComps1.h;
    
    if (IPin[0].tempWire.ConnComps1.tipoImagen==0) {
      imagenBN=leeCanal(IPin[0].tempWire.ConnComps1.imagenColor,w,h,choice_activo[0]);
    }
    else {
      imagenBN=CopyBNArray(IPin[0].tempWire.ConnComps1.imagenBN,w,h);
    }
    
    return true;
  }

  public void ValorInicialParametros() {
    choice_param=1;
    choice_elem=3;
      
    choice_elem_cada_menu=new int[choice_param];
    for (int i=0;i<choice_param;i++) {
      choice_elem_cada_menu[i]=choice_elem;
    }
    choice_id=new String[choice_elem];
    choice_id[0]="PRIMEL CANAL";
    choice_id[1]="SEGUNDO CANAL";
    choice_id[2]="TERCER CANAL";  
    
    choice_activo=new int[choice_param];
    choice_activo[0]=0;  
  }
   
 /**
  Lee un canal de la imagen pasada según el valor de color_selec.
  
  @param color_selec 0-primer canal,1-segundo canal,2-tercer canal
  
  @return imagenBNres imagen en blanco y negro con el canal pretendido
 */
  protected char[] leeCanal(char[] imagenColor,int w,int h,int color_selec) {
    char[] imagenBNres;
    char res,R,G,B;

    imagenBNres=new char[w*h];

    for (int y=0;y<h;y++) {
      for (int x=0;x<w;x++) {
        //Miro del vector color los canales R,G,B en el píxel x,y
        R=imagenColor[3*y*w+3*x];
        G=imagenColor[3*y*w+3*x+1];
        B=imagenColor[3*y*w+3*x+2];
        
        switch(color_selec) {
          case(0):res=R;break;
          case(1):res=G;break;
          case(2):res=B;break;
          // A color_selec outside 0..2 gives an all-zero image.
          default:res=0;break;
        }
        imagenBNres[y*w+x]=res;
      } 
    }  

    return imagenBNres;
  }

  /**
   * Only a list of exactly one value is applied. It must be a Double, and its truncated value
   * selects the channel.
   */
  public void readAlgorithmValues(Vector v) {
    if (v.size()==1) {
      choice_activo[0]=((Double) v.elementAt(0)).intValue();
    }
  }
    
  public String saveAlgorithmValues() {
    StringBuffer sb=new StringBuffer();
    
    sb.append(" param "+choice_activo[0]+"\n");
     
    return sb.toString();
  }
}
