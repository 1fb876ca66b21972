import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.Scrollbar;
import java.util.Vector;

/**
 * SchematicPanel manages user interface actions on the plotting surface.  
 * Actions include component movement and selection, dynamic wire creation,
 * group selection, cut and paste, panning, and opening of parameter and
 * result windows.  Double buffering is used for drawing.  View scrolling is
 * made from scrollbar and not in a scrolling way.
 *
 */

class SchematicPanel extends Panel 
{
      
   protected Scrollbar myHorizontal;
   protected Scrollbar myVertical;   
   Titere applet; //Envolvente
   
   static final int GridStep = 8; //Longitud en pixels de la malla del plano
   /**
    * This is also the half-cell used to round pointer positions to the nearest cell.
    */
   static final int hgs = GridStep/2; //Separacion de la imagen en los bordes
   Conexion NewWire = null; //Componente (wire) en un estado intermedio de manipulacion
   IPAlgorithm ComponentPressed = null; //Componente sobre el que se está apuntando
   IPAlgorithm PrevSelectedComponent = null;    
   int OldMouseX = 0; //Posiciones anteriores del cursor
   int OldMouseY = 0; 
   boolean WireDrawing = false; //TRUE si estamos dibujando un WIRE (conector)   
   protected Font SchematicFont; //Tipo de letra para escribir las etiquetas
   protected FontMetrics SchematicFontMetrics; //Dimensiones del tipo de letra
   static final Color BorderColor = Color.red;  //Color del borde  
   /**
    * Offsets are counted in cells, not pixels, and are multiplied by GridStep when drawing.
    */
   int GridXOffset = 0; //Cuantas posiciones ha avanzado la vista en X
   int GridYOffset = 0; //Cuantas posiciones ha avanzado la vista en Y
    
   boolean SelectBox = false; //Estamos dibujando el cuadro de seleccion
    
   //Coordenadas del cuadro de seleccion definido por el usuario mediante un raton
   int SelectBoxX1;
   int SelectBoxY1;
   int SelectBoxX2;
   int SelectBoxY2;
   Schematic SelectSchematic; //Conjunto de los componentes seleccionados

   /**
    * This stays null until the first Copy or Cut, and Paste does nothing while it is null.
    */
   Schematic CopySchematic = null; //Conjunto seleccionado por ultima vez    
    
   IPAlgorithm algToProcess = null;
   IPAlgorithm algToViewParameters = null;
   IPAlgorithm algToViewResults = null;    
    
    
   /**
    * Constructor de SchematicPanel
    */
public SchematicPanel(Titere applet)
{
   this.applet = applet;
   SelectSchematic = new Schematic(this.applet);    
   setLayout(new BorderLayout()); //Disposicion para los scrollbars
    
    
   //Habilita el tipo de letra (ver paquete java.awt.Font.*)
   SchematicFont = new Font("TimesRoman", Font.PLAIN, 20); 
   SchematicFontMetrics = getFontMetrics(SchematicFont);
   setFont(SchematicFont); 

   //Disposicion para los componentes internos
   super.setLayout(new BorderLayout());     
    
   //Los scrollbars se añaden a los bordes
   myVertical = new Scrollbar(Scrollbar.VERTICAL);
   this.add("East", myVertical);
   myHorizontal = new Scrollbar(Scrollbar.HORIZONTAL);
   this.add("South", myHorizontal);    
    
   //Muestra la ventana
   this.repaint();
    
}  
    
    
   /**
    * Recorre los componentes del esquema c; no realiza ninguna accion sobre ellos.
    */
public void ActualizaWires(Schematic c)
{
   Vector Wires=null;
   int i;   
    
   for (i=0; i<c.size(); i++) 
   {
      IPAlgorithm g = ((IPAlgorithm)c.Components.elementAt(i));
   }
   return;
}


   /**
    * Recalcula los rangos de los scrollbars dependendiendo de la dimensión del panel vista
    */
public void AdjustScrollbars() 
{
   int rWidth, rHeight;

   GridXOffset = myHorizontal.getValue();   
   GridYOffset = myVertical.getValue();   
    
   // This is the visible cells minus one. For example, 800/8-1 = 99.
   rWidth = size().width / GridStep - 1;  //Numero de GridStep en la pantalla
   rHeight = size().height / GridStep - 1;     

   //Excepcion para SetValues en Windows 95/NT
   String OStype=System.getProperty("os.name");
   // setValues takes value, visible, minimum and maximum. On other systems the maximum is reduced
   // by the visible amount; on Windows 95 and NT the full 251/221 is passed.
   if (!OStype.equals("Windows 95") && !OStype.equals("Windows NT"))
   {
       myVertical.setValues(GridYOffset, rHeight, 0, 221 - rHeight);   
       myHorizontal.setValues(GridXOffset, rWidth, 0, 251 - rWidth);
   }
   else
   {
       myVertical.setValues(GridYOffset, rHeight, 0, 221);   
       myHorizontal.setValues(GridXOffset, rWidth, 0, 251);
   }   
}
//Fin excepcion erores WIN_NT y WIN_95



   /**
    * Redimensiona los límites al tamaño de panel vista
    */
public void CheckDimensions() 
{
   int width, height, x, y;
    
   width = size().width;
   height = size().height;   

   x = (width / GridStep) - 1;
   y = (height / GridStep) - 1;

   // This is the number of cells by which the view runs past the 250 by 220 grid edge. For
   // example, a width of 800 gives 99 cells; with an offset of 200, 99+200-251=48, so the offset
   // is pulled back to 152. It never goes below 0 when the panel is wider than the grid.
   x = x + GridXOffset - 250 - 1;
   y = y + GridYOffset - 220 - 1;

   if (x > 0) 
   {
      GridXOffset = GridXOffset - x; //Desplaza la malla
      if (GridXOffset < 0)
        GridXOffset = 0;
      myHorizontal.setValue(GridXOffset);
   }

   if (y > 0) 
   {
      GridYOffset = GridYOffset - y;
      if (GridYOffset < 0)
        GridYOffset = 0;
      myVertical.setValue(GridYOffset);
   }
}
//Comprueba presencia de una fuente (pin de salida) en la celda x,y


public boolean CheckIPSourcePresence(Pin[][] g, int x, int y) 
{
   Conexion c = null;
   int count = 0;
   boolean found = false;
   int size = 0;

   // x and y index the pin grid directly and are not range-checked. Callers pass the clamped
   // GetXCoord/GetYCoord values.
   size = g[x][y].GetSize();
   if (size == 0)
      return found;
   
   do 
   {
      if (g[x][y].Components.elementAt(count) instanceof Conexion) 
      {      
      } 
      else 
      {
         // Wires are skipped, so only a processing component's output pin at this cell counts as a
         // wire source.
         if (((IPAlgorithm)g[x][y].Components.elementAt(count)).CheckOutputPin(x, y)) 
            return true;
      }
      count++;
   } while (count < size);
   return false;
}


public void CompruebaWiresAisladosTrasCopyOCut()
{
   int i;
   int j;
   int k;
   IPAlgorithm a=null;
   Vector Wires=new Vector(); 

   if (CopySchematic!=null) 
   {
      //Compruebo que no hay ningún Wire aislado; es decir, que tenga
      //un componente sin procesamiento tras hacer un CUT
      for (i=0; i<CopySchematic.Components.size(); i++)
      {
         if (CopySchematic.Components.elementAt(i) instanceof Conexion) 
         {
            Wires.addElement(CopySchematic.Components.elementAt(i));
         }
      }
       
      //Recorre cada uno de los enlaces
      for (i=0; i<Wires.size(); i++)
      {
         //Comprueba el primer componente del conector
         if (!CopySchematic.Components.contains(((Conexion)Wires.elementAt(i)).ConnComps1))
         {
            a=((Conexion)Wires.elementAt(i)).ConnComps2;
            //Obtiene la posicion del wire a borrar
            k=CopySchematic.Components.indexOf(Wires.elementAt(i));  
    
            //Actualiza el algoritmo de procesamiento (IPin) destino eliminado
            for (j=0; j<a.Inputs; j++)           
            {           
               if (a.IPin[j].tempWire!=null)             
               {              
                  //Desconecta la entrada unida al wire borrado
                  if (a.IPin[j].tempWire==CopySchematic.Components.elementAt(k) && !applet.MySchematic.Components.contains(a))
                     a.IPin[j].connected=false;
               }           
            }

            //Borra el propio WIRE en sí de las estructuras de datos
            CopySchematic.Components.removeElement(CopySchematic.Components.elementAt(k));
         }
         else 
         {
            //otherwise, make sure that the second component is in Cpy 
            if (!CopySchematic.Components.contains(((Conexion)Wires.elementAt(i)).ConnComps2))
            {
              a=((Conexion)Wires.elementAt(i)).ConnComps1;
              //Obtiene la posicion del wire a borrar
              k = CopySchematic.Components.indexOf(Wires.elementAt(i));  

              //Actualiza el algoritmo de procesamiento (OPin) origen eliminado
              for (j=0; j<a.Outputs; j++)
              {
                 if (a.OPin[j].tempWire!=null)
                 {
                    //Desconecta la salida si el wire borrado es su unica conexion
                    for (int l=0; l<a.OPin[j].tempWire.size(); l++)
                    {
                       if (a.OPin[j].tempWire.elementAt(l) == CopySchematic.Components.elementAt(k)) 
                       {
                          if (a.OPin[j].tempWire.size()==1 && !applet.MySchematic.Components.contains(a))
                             a.OPin[j].connected=false;
                       }
                    }                 
                 }
              }

              //Borra el propio WIRE en sí de las estructuras de datos
              CopySchematic.Components.removeElement(CopySchematic.Components.elementAt(k));
            }
         }
     }
     return;
  }
}
//Fin Compruebo Wires


public void CompruebaWiresAisladosTrasCut()
{
   int i;
   int j;
   int k;
   IPAlgorithm a=null;
   Vector Wires=new Vector(); 

   //Compruebo que no hay ningún Wire aislado; es decir, que tenga
   //un componente sin procesamiento tras hacer un CUT
   for (i=0; i<applet.MySchematic.size(); i++)
   {
      if (applet.MySchematic.Components.elementAt(i) instanceof Conexion) 
      {
         Wires.addElement(applet.MySchematic.Components.elementAt(i));
      }
   }
       
   //Recorre cada uno de los enlaces
   for (i=0; i<Wires.size(); i++)
   {
      //Comprueba el primer componente del conector
      if (!applet.MySchematic.Components.contains(((Conexion)Wires.elementAt(i)).ConnComps1))
      {
         a=((Conexion)Wires.elementAt(i)).ConnComps2;
         //Obtiene la posicion del wire a borrar
         k=applet.MySchematic.Components.indexOf(Wires.elementAt(i));  
    
         //Actualiza el algoritmo de procesamiento (IPin) destino eliminado
            for (j=0; j<a.Inputs; j++)           
            {           
               if (a.IPin[j].tempWire!=null)             
               {              
                  //Desconecta la entrada unida al wire borrado
                  if (a.IPin[j].tempWire==applet.MySchematic.Components.elementAt(k))                 
                     a.IPin[j].connected=false;
               }           
            }

         //Borra el propio WIRE en sí de las estructuras de datos
         ((Conexion)applet.MySchematic.Components.elementAt(k)).RemovePinsGrid(applet.PinGrid);
         applet.MySchematic.Components.removeElement(applet.MySchematic.Components.elementAt(k));
      }
      else 
      {
         //otherwise, make sure that the second component is in Cpy 
         if (!applet.MySchematic.Components.contains(((Conexion)Wires.elementAt(i)).ConnComps2))
         {
           a=((Conexion)Wires.elementAt(i)).ConnComps1;
           //Obtiene la posicion del wire a borrar
           k=applet.MySchematic.Components.indexOf(Wires.elementAt(i));  

           //Actualiza el algoritmo de procesamiento (OPin) origen eliminado
            for (j=0; j<a.Outputs; j++)
            {
               if (a.OPin[j].tempWire!=null)
               {
                  //Desconecta la salida si el wire borrado es su unica conexion
                  for (int l=0; l<a.OPin[j].tempWire.size(); l++)
                  {
                     if (a.OPin[j].tempWire.elementAt(l) == applet.MySchematic.Components.elementAt(k)) 
                     {
                        if (a.OPin[j].tempWire.size()==1)
                           a.OPin[j].connected=false;
                     }
                  }                 
               }
            }

           //Borra el propio WIRE en sí de las estructuras de datos
           ((Conexion)applet.MySchematic.Components.elementAt(k)).RemovePinsGrid(applet.PinGrid);
           applet.MySchematic.Components.removeElement(applet.MySchematic.Components.elementAt(k));
         }
      }
   }
}
//Fin Compruebo Wires



public void Copy()
{
   CopySchematic = new Schematic(SelectSchematic);
   // Wires whose ends are not both in the selection are pruned from the clipboard, so a paste does
   // not bring in wires with a missing end.
   CompruebaWiresAisladosTrasCopyOCut();
}


/**
 * Mueve al clipboard-interno los componentes seleccionados
 */
public void Cut() 
{          
   //Quita componentes del esquema activo
   applet.MySchematic.RemoveSameElements(applet.PinGrid, SelectSchematic);  
    
   //Copia al clipboard-interno
   CopySchematic = new Schematic(SelectSchematic);
   SelectSchematic.RemoveAllComponents();
  
   CompruebaWiresAisladosTrasCut();
   CompruebaWiresAisladosTrasCopyOCut();
    
   repaint(); 
}
 
    
   /**
    * Draws the border of the drawing area 
    */
public void DrawBorder(Graphics g)
{
   g.setColor(BorderColor);
   // The rectangle starts at half a cell so its lines fall between grid points, and it spans 249
   // cells in each direction. Positions are shifted by the offset in pixels.
   g.drawRect(0 - GridXOffset*GridStep + hgs,0 - GridYOffset*GridStep + hgs,249*GridStep,219*GridStep);

   //Dibuja con el color de fondo los limites inferior y derecho del area
   g.setColor(applet.BackGroundColor);
   // The right column and bottom row just past the border are overdrawn in the background color.
   g.drawLine((250 - GridXOffset)*GridStep,0,(250 - GridXOffset)*GridStep,(220 - GridYOffset)*GridStep);
   g.drawLine(0,(220 - GridYOffset)*GridStep,(250 - GridXOffset)*GridStep,(220 - GridYOffset)*GridStep);    
}
//Fin Dibujo Borde


/**
 * Dibuja el cuadro de seleccion en la pantalla
 */
public void DrawSelectBox()
{
   // The corners are normalized because the box may be dragged up or to the left. For example,
   // X1=100 and X2=60 give x0=60 and width=40.
   int width = Math.abs(SelectBoxX2 - SelectBoxX1);
   int height = Math.abs(SelectBoxY2 - SelectBoxY1);
   int x0 = SelectBoxX1 < SelectBoxX2?SelectBoxX1:SelectBoxX2;
   int y0 = SelectBoxY1 < SelectBoxY2?SelectBoxY1:SelectBoxY2;
    
   applet.ibg.setColor(Color.white);
   applet.ibg.drawRect(x0, y0, width, height);          
}
//Fin Dibujo del cuadro de seleccion
 

/**
 * Funcion para calcular las coordenadas X
 */
public int GetXCoord(int x) 
{
   int rX;

   // This converts a pointer pixel to the nearest cell by adding half a cell before dividing. For
   // example, x=13 gives (13+4)/8 = 1, plus GridXOffset. The result is kept within 1..249.
   rX = ((x + hgs) / GridStep) + GridXOffset;
    
   if (rX < 1)
     rX = 1;
   if (rX >= 250)
     rX = 249;

   return rX;
}
//Dada la coordenada X del raton obtiene la posicion en la malla

 
/**
 * Funcion para calcular las coordenadas Y
 */
public int GetYCoord(int y) 
{
   int rY;

   // Same rounding as GetXCoord, with the result kept within 1..219.
   rY = ((y + hgs) / GridStep) + GridYOffset;
   
   if (rY < 1)
     rY = 1;
   if (rY >= 220)
     rY = 219;

   return rY;
}
//Dada la coordenada Y del raton obtiene la posicion en la malla


/**
 * Pega el schematic del clipboard interno en el esquema activo
 */
public void Paste()
{
   if (CopySchematic!=null)
   {
      SelectSchematic.RemoveAllComponents();
      // The pasted components become the new selection, placed relative to the current view offset
      // in cells.
      SelectSchematic = applet.MySchematic.PasteSchematic(applet.PinGrid, CopySchematic, GridXOffset, GridYOffset);                      
      applet.frame.CutMenuItem.enable();
      applet.frame.CopyMenuItem.enable();
      applet.MyControlPanel.EnableButton("Cortar");
      applet.MyControlPanel.EnableButton("Copiar");
      repaint();
      return;
   }
}


/** 
 * SelectAll procedures ends up by selecting all of the components on 
 * the plotting surface.
 */
public void SelectAll()
{
   this.SelectSchematic = new Schematic(applet.MySchematic);
    
   // Check if SELECT-ALL operation selected any component or not
   if (SelectSchematic.size()>0)
   {
      SelectSchematic.SetAllComponentsSelected();
      applet.frame.CutMenuItem.enable();
      applet.frame.CopyMenuItem.enable();
      applet.frame.PasteMenuItem.enable();
      applet.MyControlPanel.EnableButton("Cortar");
      applet.MyControlPanel.EnableButton("Copiar");
      applet.MyControlPanel.EnableButton("Pegar");
   }
    
   else 
   {
      applet.frame.CutMenuItem.disable();
      applet.frame.CopyMenuItem.disable();
      applet.frame.PasteMenuItem.disable();
      applet.MyControlPanel.DisableButton("Cortar");
      applet.MyControlPanel.DisableButton("Copiar");
      applet.MyControlPanel.DisableButton("Pegar");            
   }
    
   repaint();
}
//Selecciona todos los componentes del esquema


   /**
    * Escribe el el Status Bar del entorno el mensaje "msg" 
    */
public void StatusMessage(String msg) 
{
   applet.StatusMessage(msg);
}
 

   /** 
    * Printout a wait message on the client screen.
    */  
public void TellNotReady(Graphics g) 
{
   String msg = "Espere un momento. Se esta cargando el entorno de trabajo";

   g.setColor(Color.green);
   g.fillRect(0, 0, size().width, size().height);
   g.setColor(Color.black);
   g.drawString(msg, (size().width / 2) - (SchematicFontMetrics.stringWidth(msg) / 2), size().height / 2);
}


public void WireMouseDown(int x, int y) 
{
   StatusMessage("Mueva el raton a la posicion destino y libere el boton.");
   // Both ends start at the pressed cell, so the wire has zero length until the pointer is
   // dragged.
   NewWire = new Conexion(applet.PinGrid, GetXCoord(x), GetYCoord(y));
   NewWire.Set2ndCoord(applet.PinGrid, GetXCoord(x), GetYCoord(y));
}


   /**
    * WireMouseDrag informs the user about the desired final position 
    * through a Status Bar message. A new connection line (wire) is 
    * being drawn on the plotting surface.
    */
public void WireMouseDrag(int x, int y) 
{
   StatusMessage("Libere el boton del raton para situar la conexion aqui.");
   if (NewWire!=null) 
   {
      NewWire.Set2ndCoord(applet.PinGrid, GetXCoord(x), GetYCoord(y));
      repaint();
   }
}


   /**
    * WireMouseUp places the new connection line (wire) if its position 
    * is valid, discards it otherwise, and returns the cursor to its 
    * regular shape.
    */
public void WireMouseUp(int x, int y)
{
   if (NewWire!=null) 
   {
      //Comprueba si las coordenadas no son las mismas
      if (NewWire.x1==GetXCoord(x) && NewWire.y1==GetYCoord(y)) 
      {
         StatusMessage("Lo siento. No se puede situar la conexion aqui. La longitud debe ser superior a una casilla.");
         NewWire=null;
         repaint();
         applet.UserWantsPointer();
         return;
      }   

      //Destino-Destino?
      if (NewWire.CheckIPPresence(applet.PinGrid)) 
      {
         StatusMessage("Lo siento. No se puede situar la conexion.");
         NewWire=null;
         repaint();
         applet.UserWantsPointer();
         return;
      }           

      //Actualiza el conector
      NewWire.Set2ndCoord(applet.PinGrid, GetXCoord(x), GetYCoord(y));     
      // The wire is added and checked before its pins enter the grid, and NewWire is cleared so
      // update stops drawing it as a wire in progress.
      applet.addComponent(NewWire);
      NewWire.CheckPosition();
      NewWire.PlacePinsHere(applet.PinGrid);
      NewWire=null;
      repaint();
    }
    // The pointer mode is restored on every release, whether or not a wire was placed.
    applet.UserWantsPointer();
}


   /**
    * Repinta el panel cuando el evento procede de un scrollbar.
    */
public boolean handleEvent (Event evt)
{
   // A scrollbar event only repaints; update then picks up the new scroll values. Other events go
   // to the default AWT handling, which dispatches them to mouseDown, mouseDrag and mouseUp.
   if (evt.target instanceof Scrollbar)
   {
      repaint();     
      return true;
   }     
   else
   {
      super.handleEvent(evt);
      return false;
   }
}


   /**
    * MouseDown starts drawing a wire, selects the clicked component or
    * starts the selection box, and launches the pending parameter, result
    * or processing actions of the clicked component.
    */
public synchronized boolean mouseDown (Event evt, int x, int y) 
{
   // The box flag is reset on every press, so a box is only drawn while a press that started on
   // empty space is held.
   SelectBox = false;

   // In help mode the press does nothing: mouseUp shows the help.
   if (applet.HelpWanted)
      return true;
    
   if (WireDrawing) 
   {
      WireMouseDown(x, y);
      return true;
   }
    
   // A click on an output pin starts a wire even when it also lies on a component, so this check
   // must stay before the component lookup.
   if (CheckIPSourcePresence(applet.PinGrid, GetXCoord(x), GetYCoord(y)))
   {//Wire discovered 
      WireDrawing = true;
      applet.UserWantsWireDrawing();
      WireMouseDown(x, y);
      return true;
   }

   IPAlgorithm a = applet.MySchematic.CheckIfComponentClicked(GetXCoord(x), GetYCoord(y));
   if (a != null) 
   {
      PrevSelectedComponent = a;
      if (SelectSchematic.size() > 0) 
      {
         // A click on an unselected component without shift drops the old selection. The block
         // below then sees size 0 and selects only the clicked one.
         if (!SelectSchematic.InSchematic(a)) 
         {
            if (evt.shiftDown()) 
            {
               a.Selected = true;
               SelectSchematic.addComponent(a);
            } 
            else
              SelectSchematic.RemoveAllComponents();
            repaint();
         }
      }
         
      if (SelectSchematic.size() > 0) 
      {
         boolean OnlyConn = true;
         for (int i = 0; i < SelectSchematic.size(); i++) 
         {
            if (!(SelectSchematic.Components.elementAt(i) instanceof Conexion)) 
            {
               OnlyConn = false;
               break;
            }
         }
            
         if (!OnlyConn) 
         {
            // Pins are lifted from the grid while the selection is dragged and are put back by
            // PlacePinsHere in mouseUp. A selection made only of wires is neither lifted nor
            // moved.
            SelectSchematic.RemovePinsGrid(applet.PinGrid);
            if (SelectSchematic.size() > 1)
              StatusMessage("Desplace todos los componentes a la posicion deseada y libere el boton del raton.");
            else 
            {
               IPAlgorithm comp = (IPAlgorithm)SelectSchematic.Components.elementAt(0);
               StatusMessage("Mueva " + comp.getName() + " a la posicion deseada y libere el boton del raton.");
            }  
         }
      } 
      else 
      {
         a.Selected = true;
         SelectSchematic.addComponent(a);
         StatusMessage("Mueva " + a.getName() + " a la posicion deseada y libere el boton del raton.");
         a.RemovePinsGrid(applet.PinGrid);
         repaint();
      }
      OldMouseX = x;
      OldMouseY = y;
      
      // Only the flags set on the component are recorded here. mouseUp completes each pending
      // action and clears its flag.
      if (a.visualizaParametros) 
      {   
         algToViewParameters = a;
         applet.lanzaVentanaParametros();
         repaint();         
      }

      if (a.visualizaResultados) 
      {   
         algToViewResults = a;
         applet.lanzaVentanaResultados();
         repaint();         
      }

      if (a.procesaAlgoritmo) 
      {   
         algToProcess = a;
         applet.startProcessing();
         repaint();         
      }
   } 
   else 
   {
      SelectSchematic.RemoveAllComponents();
      SelectBox = true;
      SelectBoxX2 = x;SelectBoxX1 = x;
      SelectBoxY2 = y;SelectBoxY1 = y; 
      repaint();
   }
   return true;
}
//Fin MouseDown


   /**
    * MouseDrag moves the wire being drawn, the selected components
    * or the corner of the selection box.
    */
public synchronized boolean mouseDrag (Event evt, int x, int y) 
{
   // Drag events with a coordinate of -1 are ignored, and so are drags in help mode.
   if (x == -1 || y == -1 || applet.HelpWanted)
  	      return true;
    
   if (WireDrawing) 
   {
      WireMouseDrag(x, y);
      return true;
   }
    
   boolean OnlyConn = true;
   for (int i = 0; i < SelectSchematic.size(); i++) 
   {
      if (!(SelectSchematic.Components.elementAt(i) instanceof Conexion)) 
      {
         OnlyConn = false;
         break;
      }
   }
   // A selection made only of wires is never moved by dragging.
   if (SelectSchematic.size() > 0 && !OnlyConn) 
   {
      // Java integer division truncates toward zero, so a move of fewer than 8 pixels in either
      // direction gives 0 and nothing moves yet.
      int DX = (x - OldMouseX) / GridStep;
      int DY = (y - OldMouseY) / GridStep;    
      if (DX != 0 || DY != 0) 
      {
         // Keep the remainder of the pointer travel that did not make a whole cell, so slow drags
         // still add up. For example, Old=100 and x=119 give a difference of 19, DX=2 and a
         // remainder of 3, so Old becomes 116. With x=81 the difference is -19, DX=-2 and the
         // remainder is -3, so Old becomes 84.
         OldMouseX = x - (x - OldMouseX) % GridStep;
         OldMouseY = y - (y - OldMouseY) % GridStep;
         SelectSchematic.AdjustPosition(applet.PinGrid, DX, DY);
         applet.MySchematic.Modified=true;
         repaint();
       }
   } 
   else if (SelectBox) 
   {
      SelectBoxX2 = x;
      SelectBoxY2 = y;
      repaint();
   }
   return true;
}
//Fin MouseDrag


   /**
    * MouseUp shows help, finishes wire drawing, places the selected
    * components or closes the selection box, and then runs the pending
    * processing and opens the pending parameter and result windows.
    */
   public synchronized boolean mouseUp (Event evt, int x, int y) 
   {
   IPAlgorithm comp;
   // In help mode a release only opens help for the component under the pointer, or for the
   // schematic, and skips all other handling.
   if (applet.HelpWanted) 
   { //HELP
      comp = applet.MySchematic.CheckIfComponentClicked(GetXCoord(x), GetYCoord(y));
      if (comp != null) 
      {
         // The lookup also arms the block's buttons; help disarms them.
         comp.visualizaParametros = comp.visualizaResultados = comp.procesaAlgoritmo = false;
         HelpDialog fb = new HelpDialog(applet.frame, comp.ComponentName);
      } 
      else 
      {
         HelpDialog fb = new HelpDialog(applet.frame, "Schematic");
      }
      return true;
   }
    
   if (WireDrawing) 
   {
      WireMouseUp(x, y);
      return true;
   }

   if (SelectSchematic.size() > 0) 
   { //not wire drawing but the selection of one or more components
      // Positions are validated before pins go back into the grid.
      SelectSchematic.CheckPosition();
      SelectSchematic.PlacePinsHere(applet.PinGrid);
      StatusMessage("Preparado. Seleccione otro algoritmo de procesamiento o ejecute alguno de los ya situados.");
      repaint();
   } 
   else if (SelectBox) 
   {
      SelectBox = false;
      // The box corners are converted to cells with the same clamping used for clicks, in whatever
      // order the user dragged them.
      applet.MySchematic.CheckIfComponentsInSelectBox(SelectSchematic, 
                                               GetXCoord(SelectBoxX1), GetYCoord(SelectBoxY1), 
                                               GetXCoord(SelectBoxX2), GetYCoord(SelectBoxY2));
      if (SelectSchematic.size() > 0) 
      {
         repaint();
      }
   }

   if (SelectSchematic.size() > 0) 
   {
      applet.frame.CutMenuItem.enable();
      applet.frame.CopyMenuItem.enable();
      applet.MyControlPanel.EnableButton("Cortar");
      applet.MyControlPanel.EnableButton("Copiar");
   }
   else 
   {
      applet.frame.CutMenuItem.disable();
      applet.frame.CopyMenuItem.disable();
      applet.MyControlPanel.DisableButton("Cortar");
      applet.MyControlPanel.DisableButton("Copiar");
   }

   if (algToProcess != null) 
   { //Componente seleccionado para ser procesado
      // The algorithm runs only if its flag is still set. The flag is cleared so it does not run
      // again, and the reference is dropped either way.
      if (algToProcess.procesaAlgoritmo) 
      {
         algToProcess.realizaProcesamiento();
         algToProcess.procesaAlgoritmo = false;
      }     
      algToProcess = null;
   }
    
   if (algToViewParameters != null) 
   {   
      if (algToViewParameters.visualizaParametros) 
      {   
         try 
         {
            // For file-based parameters the dialog is handed to the applet, and
            // visualizaParametros stays set.
            if (algToViewParameters.dialogoDeFicheros) 
            {
               applet.dialogoArchivo = true;
               applet.algoritmoDialogo = algToViewParameters;               
            } 
            else 
            {
               algToViewParameters.ventana = new Parameters(algToViewParameters);
               algToViewParameters.visualizaParametros = false;
            } 
         } 
         catch (OutOfMemoryError OME) 
         {
            applet.errorMessage = "Falta memoria virtual. Libere espacio";            
            applet.errorViewingParameters();
            algToViewParameters.visualizaParametros = false;
            
            String Error = new String(applet.errorMessage);
            String [] buttons = {"OK"};
            SimpleDialog d = new SimpleDialog(applet.frame,"Error en ejecucion",Error, buttons, 
                                               1, 0, 0, 2);
            // Returning here skips the result-window step below for this release.
            return (true);
         }
      }     
   }
     
   if (algToViewResults != null) 
   {   
      try 
      {
         if (algToViewResults.visualizaResultados) 
         {   
            algToViewResults.ParameterWindow=true;

            if (algToViewResults instanceof Histograma) 
            {
               // A new window is created only when none exists or the current one is hidden, so a
               // visible window is not duplicated.
               if (algToViewResults.histoT == null || !algToViewResults.histoT.visible) 
               {
                  algToViewResults.CreateImageTitereWindow();
               }
            } 
            else if (algToViewResults.texto) 
            {
               if (algToViewResults.textoT == null || !algToViewResults.textoT.visible) 
               {
                  algToViewResults.CreateImageTitereWindow();
               }
            } 
            else 
            {
               if (algToViewResults.imagenT == null || !algToViewResults.imagenT.visible) 
               {
                  algToViewResults.CreateImageTitereWindow();
               }
            }
            algToViewResults.visualizaResultados = false;
         }          
      } 
      catch (OutOfMemoryError OME) 
      {
         applet.errorMessage = "Falta memoria virtual. Libere espacio";             
         applet.errorViewingImage();
         if (algToViewResults.visualizaResultados) 
         {
            algToViewResults.visualizaResultados = false;
            algToViewResults.ParameterWindow=false;

            // The window reference is dropped, so the next request creates a fresh window instead
            // of reusing a partly built one.
            if (algToViewResults instanceof Histograma)
              algToViewResults.histoT = null;            
            else if (algToViewResults.texto)
              algToViewResults.textoT = null;           
            else
              algToViewResults.imagenT = null;            
            
            algToViewResults.visualizaResultados = false;
         }
         
         String Error = new String(applet.errorMessage);
         String [] buttons = {"OK"};
         SimpleDialog d = new SimpleDialog(applet.frame,"Error en ejecucion",Error, buttons, 
                                           1, 0, 0, 2);
      }
   }    
    
   return true;
}
//Fin MouseUp


   /**
    * Paint draws the off-screen image buffer, or a "not ready" message
    * while the images are not available.
    */
public synchronized void paint(Graphics g) 
{  
   CheckDimensions();

   // If the buffer is smaller than the panel, update rebuilds and redraws it first.
   if (applet.OffScreenWidth < size().width || applet.OffScreenHeight < size().height) 
   {
      update(g);  //only update
   }
    
   if (applet.ImagesReady() == true)
     g.drawImage(applet.ImageBuffer, 0, 0, this);
   else
     TellNotReady(g);   
}

   /**
    * Update procedure creates the plotting surface images needed and 
    * ends up by repainting using the corresponding images and graphics.
    */
   public synchronized void update(Graphics g) 
   {
   CheckDimensions();
    
  	// The buffer only grows; a smaller panel reuses the larger images.
  	if (applet.OffScreenWidth < size().width || applet.OffScreenHeight < size().height)
    {
     	applet.OffScreenHeight = size().height;
     	applet.OffScreenWidth = size().width;
     	applet.SetUpImages();
  	}
  	
  	// This reads the scrollbar positions into GridXOffset/GridYOffset before anything is drawn
  	// with them.
  	AdjustScrollbars();

   if (applet.ImagesReady() == true)
   {
      // The drawing order sets what covers what: grid, then border, then components, then the wire
      // being drawn, then the selection box. Everything is drawn off-screen first and copied in
      // one step.
      applet.ibg.drawImage(applet.GridImage, 0, 0, this);
      DrawBorder(applet.ibg);
      applet.MySchematic.draw(applet.ibg, GridXOffset, GridYOffset, GridStep);
      if (NewWire != null)
        NewWire.draw(applet.ibg, GridXOffset, GridYOffset, GridStep);
      if (SelectBox)
        DrawSelectBox();
      g.drawImage(applet.ImageBuffer, 0, 0, this);
   } 
   else
     TellNotReady(g);
}
//Fin update

}
//Fin Clase
