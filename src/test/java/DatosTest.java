/*
 * Checks that the image-source blocks read their data files, all on one Titere started once by
 * Programa.arranca. Each test adds blocks on the AWT event thread and then reads the block fields
 * w, h, imagenBN and ImageProcessed. eligeYEjecuta picks an entry through a real Parameters window
 * and runs the schematic, and tamanoDelFichero compares the result with the file as decoded by
 * ImageIO. No test empties the schematic first, so blocks from one test stay for the next. avisa
 * finds and closes the error dialog that a failed read leaves showing.
 */
import static org.junit.Assert.*;

import java.awt.Button;
import java.awt.Container;
import java.awt.Event;
import java.awt.Menu;
import java.awt.MenuItem;
import java.awt.image.BufferedImage;
import java.io.File;
import javax.imageio.ImageIO;
import org.junit.BeforeClass;
import org.junit.Test;

/** Los ficheros de datos que leen los bloques de imagen y las practicas (fotos/, practicas/). */
public class DatosTest {
  /**
   * Shared by every test and set once, before any of them runs.
   */
  static Titere t;

  @BeforeClass
  public static void arranca() {
    t = Programa.arranca();
  }

  /** Pone el bloque, elige la imagen en su ventana de parametros (Aceptar) y pulsa Run. */
  static IPAlgorithm eligeYEjecuta(String bloque, int indice) {
    // The block added here becomes the last element of Components, which the next line relies on
    // to get it.
    Programa.enEventos(() -> t.addComponent(bloque));
    IPAlgorithm b = (IPAlgorithm) t.MySchematic.Components.lastElement();
    // Building the window, selecting the entry, posting Aceptar and running all happen in one
    // event-thread task, so the choice is applied before Run starts.
    Programa.enEventos(() -> {
      Parameters p = new Parameters(b);
      p.choice[0].select(indice);
      // The Aceptar button is taken as the first child of the window's first child, so this lookup
      // depends on how Parameters lays out its components.
      Button aceptar = (Button) ((Container) p.getComponent(0)).getComponent(0);
      p.postEvent(new Event(aceptar, Event.ACTION_EVENT, "Aceptar"));
      t.UserWantsRunSchematic();
    });
    // The block name is the failure message, so a failing check says which block did not process.
    assertTrue(bloque, b.ImageProcessed);
    return b;
  }

  /**
   * Width and height must match the decoded file, and imagenBN must hold exactly one entry per
   * pixel. For example, a 320x240 image needs 76800 entries.
   */
  static void tamanoDelFichero(IPAlgorithm b, String fichero) throws Exception {
    BufferedImage f = ImageIO.read(new File(fichero));
    assertEquals(fichero, f.getWidth(), b.w);
    assertEquals(fichero, f.getHeight(), b.h);
    assertEquals(fichero, b.w * b.h, b.imagenBN.length);
  }

  /** Las extensiones que arma cada bloque: .jpg, .gif (Color 30, Practica1 desde 12, 16, 24). */
  @Test
  public void elegirImagenYEjecutarDaLaImagenDelFichero() throws Exception {
    // The second argument is a position in the block's first choice, and each line pairs it with
    // the file that position must load.
    tamanoDelFichero(eligeYEjecuta("ImagenEjemplo", 11), "fotos/Imrgb24.jpg");
    tamanoDelFichero(eligeYEjecuta("ImagenEjemploBN", 15), "fotos/CuadradosSubPixel.jpg");
    tamanoDelFichero(eligeYEjecuta("ImagenEjemploColor", 30), "fotos/FigurasColor.gif");
    tamanoDelFichero(eligeYEjecuta("ImagenPractica1", 11), "practicas/imagenes/practica1/ruido_10.jpg");
    tamanoDelFichero(eligeYEjecuta("ImagenPractica1", 12), "practicas/imagenes/practica1/ruido_11.gif");
    tamanoDelFichero(eligeYEjecuta("ImagenPractica24", 11), "practicas/imagenes/practica24/WoolenCloth.gif");
  }

  /** Cada nombre que ofrece el menu de cada bloque tiene su fichero (sin el, la imagen es -1x-1). */
  @Test
  public void cadaImagenDeLosMenusSeLee() {
    String[] bloques = {"ImagenEjemplo", "ImagenEjemploBN", "ImagenEjemploColor", "ImagenPractica1",
        "ImagenPractica2", "ImagenPractica3", "ImagenPractica4", "ImagenPractica5", "ImagenPractica6",
        "ImagenPractica7", "ImagenPractica8", "ImagenPractica9", "ImagenPractica16", "ImagenPractica23",
        "ImagenPractica24", "ImagenPractica27"};
    for (String bloque : bloques) {
      Programa.enEventos(() -> t.addComponent(bloque));
      IPAlgorithm b = (IPAlgorithm) t.MySchematic.Components.lastElement();
      // Each entry is tried by writing choice_activo[0] directly and calling realizaProcesamiento,
      // with no window. A missing file shows up as a size that is not positive, and choice_id[i]
      // names the failing entry.
      for (int i = 0; i < b.choice_elem; i++) {
        b.choice_activo[0] = i;
        assertTrue(b.realizaProcesamiento());
        assertTrue(bloque + " " + b.choice_id[i], b.w > 0 && b.h > 0);
      }
    }
  }

  /** Menu Practicas: carga practicas/practicaN.sim, con su bloque ImagenPracticaN, que se ejecuta. */
  @Test
  public void practicaDelMenuCargaYEjecuta() {
    // The Practicas submenu is looked up by label in menu 0 of the frame's bar, and the test needs
    // it to be there.
    Menu archivo = t.frame.getMenuBar().getMenu(0), practicas = null;
    for (int i = 0; i < archivo.getItemCount(); i++)
      if (archivo.getItem(i).getLabel().equals("Practicas")) practicas = (Menu) archivo.getItem(i);
    for (int i = 0; i < practicas.getItemCount(); i++) {
      MenuItem m = practicas.getItem(i);
      Programa.enEventos(() -> {
        // Modified is cleared so the item loads at once; with changes pending it would ask for
        // confirmation first, as VentanasTest.j_practicas shows.
        t.MySchematic.Modified = false;
        m.postEvent(new Event(m, Event.ACTION_EVENT, m.getLabel()));
      });
      assertEquals(1, t.MySchematic.Components.size());
      IPAlgorithm b = (IPAlgorithm) t.MySchematic.Components.elementAt(0);
      // The practice number is the label from index 9 on. For example, "Practica 3" gives "3",
      // which names the block ImagenPractica3.
      assertEquals("ImagenPractica" + m.getLabel().substring(9), b.getName());
      Programa.enEventos(() -> t.UserWantsRunSchematic());
      assertTrue(b.getName(), b.ImageProcessed && b.w > 0 && b.h > 0);
    }
    assertEquals(13, practicas.getItemCount());
  }

  /**
   * Looks at every window for a showing SimpleDialog whose first component is a DialogPanel with
   * that caption. Each match is disposed so it cannot match a later check, and the result is true
   * if at least one was found.
   */
  static boolean avisa() {
    boolean aviso = false;
    for (java.awt.Window w : java.awt.Window.getWindows())
      if (w instanceof SimpleDialog && w.isShowing()
          && ((DialogPanel) ((Container) w).getComponent(0)).Capt.equals("Error al acceder a la imagen")) {
        aviso = true;
        w.dispose();
      }
    return aviso;
  }

  /** Sin el fichero de la imagen, o si no es una imagen, el bloque no se ejecuta y avisa. */
  @Test
  public void sinFicheroAvisa() {
    // Moving titereLocation to its target subdirectory makes the image lookup fail. The finally
    // block puts it back so later tests read the real data.
    String dir = t.titereLocation;
    t.titereLocation = dir + "/target";
    try {
      Programa.enEventos(() -> {
        t.addComponent("ImagenEjemploColor");
        t.UserWantsRunSchematic();
      });
      assertFalse(((IPAlgorithm) t.MySchematic.Components.lastElement()).ImageProcessed);
      assertTrue(avisa());
    } finally {
      t.titereLocation = dir;
    }
    Programa.enEventos(() -> t.addComponent("ImgJpegGif"));
    IPAlgorithm b = (IPAlgorithm) t.MySchematic.Components.lastElement();
    // The directory ends with a separator, and the named file is help text rather than an image,
    // so the run must fail and warn.
    b.directorioFichero = new File("ayuda").getAbsolutePath() + File.separator;
    b.nombreFichero = "ayuda.txt";
    Programa.enEventos(t::UserWantsRunSchematic);
    assertFalse(b.ImageProcessed);
    assertTrue(avisa());
  }
}
