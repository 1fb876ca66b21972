/*
 * Passes one of three input images through unchanged as the node's output, chosen by the single
 * menu setting choice_activo[0]. The constructor builds three input pins and one output and loads
 * the menu defaults before registering the pins on the grid. At simulation time SimulateSetUp
 * reads the chosen input's size and image type from its wire, sets the output type to match, and
 * copies the color or black-and-white array at that same size. saveAlgorithmValues writes the menu
 * index as a single number and readAlgorithmValues restores it.
 */
import java.util.Vector;

class Seleccion extends IPAlgorithm {
  
  public Seleccion(IPAlgorithm original,int x,int y) {
    super(original,x,y);
  }
  
  public Seleccion(Pin[][] grid,int posicion_x,int posicion_y,Titere titere) { 
    
   super(titere,posicion_x,posicion_y,8,6,2,0,4,5,3,1);
       
   setName("Seleccion");
   
   //Primero defino las entradas y la salida
   CreaPinsEntrada(3);
   CreaPinSalida();
   DefineTipoImagen(0);
   
   ValorInicialParametros();

   //al final debe ir el registro
   RegisterPins(grid,posicion_x,posicion_y);
  }
  
  public IPAlgorithm Copy(int posicion_x,int posicion_y) {
    return new Seleccion(this,posicion_x,posicion_y);
  }
  
  /**
   * Any index other than 0 or 1 falls to the third input, so a saved value outside the menu still
   * selects a pin instead of failing.
   */
  public boolean SimulateSetUp() {
    if (choice_activo[0]==0) {
      w=IPin[0].tempWire.ConnComps1.w;
      h=IPin[0].tempWire.ConnComps1.h;
      // Type 0 is handled as color and every other type as black-and-white; the source width and
      // height are passed twice, so the resize copy keeps the original size.
      if (IPin[0].tempWire.ConnComps1.tipoImagen==0) {
        DefineTipoImagen(0);
        imagenColor=CopyResizeColorArray(IPin[0].tempWire.ConnComps1.imagenColor,
          w,h,IPin[0].tempWire.ConnComps1.w,IPin[0].tempWire.ConnComps1.h);
      }
      else {
        DefineTipoImagen(1);
        imagenBN=CopyResizeBNArray(IPin[0].tempWire.ConnComps1.imagenBN,
            w,h,IPin[0].tempWire.ConnComps1.w,IPin[0].tempWire.ConnComps1.h);
      }
    }
    else if (choice_activo[0]==1) {
      w=IPin[1].tempWire.ConnComps1.w;
      h=IPin[1].tempWire.ConnComps1.h;
      if (IPin[1].tempWire.ConnComps1.tipoImagen==0) {
        DefineTipoImagen(0);
        imagenColor=CopyResizeColorArray(IPin[1].tempWire.ConnComps1.imagenColor,
          w,h,IPin[1].tempWire.ConnComps1.w,IPin[1].tempWire.ConnComps1.h);
      }
      else {
        DefineTipoImagen(1);
        imagenBN=CopyResizeBNArray(IPin[1].tempWire.ConnComps1.imagenBN,
            w,h,IPin[1].tempWire.ConnComps1.w,IPin[1].tempWire.ConnComps1.h);
      }
    }
    else { //Tercera imagen
      w=IPin[2].tempWire.ConnComps1.w;
      h=IPin[2].tempWire.ConnComps1.h;
      if (IPin[2].tempWire.ConnComps1.tipoImagen==0) {
        DefineTipoImagen(0);
        imagenColor=CopyResizeColorArray(IPin[2].tempWire.ConnComps1.imagenColor,
          w,h,IPin[2].tempWire.ConnComps1.w,IPin[2].tempWire.ConnComps1.h);
      }
      else {
        DefineTipoImagen(1);
        imagenBN=CopyResizeBNArray(IPin[2].tempWire.ConnComps1.imagenBN,
            w,h,IPin[2].tempWire.ConnComps1.w,IPin[2].tempWire.ConnComps1.h);
      }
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
    choice_id[0]="Primera imagen";
    choice_id[1]="Segunda imagen";
    choice_id[2]="Tercera imagen";  
    
    choice_activo=new int[choice_param];
    choice_activo[0]=0;  
  }
   
  /**
   * The value is applied only when exactly one arrives; a stored 1.7 would be truncated by
   * intValue to 1, the second image.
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
