import java.util.Vector;

/**
El algoritmo LeeDeBuff devuelve una imagen (en color o en Blanco y Negro) de las seis posibles contenidas en el Buffer de imagenes.
Recibe un parametro de tipo choice donde el usuario selecciona la imagen a recuperar.
*/
class LeeDeBuff extends IPAlgorithm
{
  public LeeDeBuff(IPAlgorithm obj, int xpos, int ypos)
  {
    super(obj, xpos, ypos);
  }
  public LeeDeBuff(Pin grid[][], int x, int y, Titere app)
  {
    super(app, x, y, 8, 6, 2, 0, 4, 5, 0, 1);
    setName("LeeDeBuff");
    CreaPinSalida();
    DefineTipoImagen(0); // Color por defecto
    ValorInicialParametros();
    RegisterPins(grid, x, y);
  }
  public IPAlgorithm Copy(int x, int y)
  {
    return new LeeDeBuff(this, x, y);
  }
  public boolean SimulateSetUp()
  {
    int recupera=0;
    // Lee el parametro
    recupera=choice_activo[0];
    // An empty slot makes setup fail and leaves w, h and the images as they were.
    if(!applet.bufferImagenes.compruebaOcupacionBuffer(recupera))
      return false;
    w=applet.bufferImagenes.leeAnchoImagenBuffer(recupera);
    h=applet.bufferImagenes.leeAltoImagenBuffer(recupera);
    // The output type follows what the slot holds, overriding the color default set in the
    // constructor. Type 0 is color.
    if(applet.bufferImagenes.leeTipoImagenBuffer(recupera)==0){ // Tipo color.
      DefineTipoImagen(0);
      imagenColor=applet.bufferImagenes.recuperaImagenBuffer(recupera);
    }
    else{ // Tipo BN
      DefineTipoImagen(1);
      imagenBN=applet.bufferImagenes.recuperaImagenBuffer(recupera);
    }
    return true;
  }
  public void ValorInicialParametros()
  {
    choice_param = 1;
    // Six entries named Buffer_0..Buffer_5. The selected index is used directly as the slot
    // number.
    int num_elem_choice = 6;
    choice_elem = num_elem_choice;
    choice_elem_cada_menu = new int[choice_param];
    choice_elem_cada_menu[0] = choice_elem;
    choice_id = new String[num_elem_choice];
    for (int j = 0; j < num_elem_choice; j++)
    {
      choice_id[j] = "Buffer_" + j;
    }
    choice_activo = new int[choice_param];
    // 0=buffer[0] por defecto, es decir se recupera el contenido de [0]
    choice_activo[0] = 0;
  }
  public void readAlgorithmValues(Vector params)
  {
    // A single value is expected, truncated from Double to the slot index.
    if (params.size() == 1)
      choice_activo[0] = (int)((Double)params.elementAt(0)).doubleValue();
  }
  public String saveAlgorithmValues()
  {
    StringBuffer out = new StringBuffer();
    out.append(" param " + choice_activo[0] + "\n");
    return out.toString();
  }
}
