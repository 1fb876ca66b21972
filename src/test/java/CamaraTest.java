import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Event;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import org.junit.BeforeClass;
import org.junit.Test;

/** El applet de la camara (Camara) y el bloque ImagenCamara, en la pagina de stubs/ con el servidor de prueba. */
public class CamaraTest {
  static PaginaTitere pagina;

  @BeforeClass
  public static void arranca() throws Exception {
    System.setProperty("titere.servidor", "127.0.0.1");
    new ServidorTitere(80, new File("."), Files.createTempDirectory("servidor").toFile());
    pagina = new PaginaTitere(new String[0]);
    final Camara c = pagina.camara;
    pulsa(c, "Visualiza CAPTADOR DE IMAGENES");
    Programa.espera(() -> c.primeraVezHecho);
  }

  // Pulsa el boton de esa etiqueta dentro del contenedor, en el hilo de eventos
  static void pulsa(Container donde, String etiqueta) {
    Button b = boton(donde, etiqueta);
    Programa.enEventos(() -> b.postEvent(new Event(b, Event.ACTION_EVENT, etiqueta)));
  }

  static Button boton(Container donde, String etiqueta) {
    for (Component c : donde.getComponents()) {
      if (c instanceof Button && ((Button) c).getLabel().equals(etiqueta)) return (Button) c;
      if (c instanceof Container && boton((Container) c, etiqueta) != null) return boton((Container) c, etiqueta);
    }
    return null;
  }

  // Teclea los valores y pulsa CAPTURA IMAGEN
  static void captura(String giro, String formato, String tamano) {
    CamaraFrame f = pagina.camara.frame;
    f.giro.setText(giro);
    f.elevacion.setText("-5");
    f.zoom.setText("300");
    f.tipoImagen.select(formato);
    f.tamImagen.select(tamano);
    f.pieza.select("PIEZA 3");
    pulsa(f, "CAPTURA IMAGEN");
  }

  @Test
  public void capturaConLosValoresTecleadosYLaGuardaEnElBuffer() {
    Camara c = pagina.camara;
    assertEquals("ILUMINACION OFF", c.frame.iluminacion.getSelectedItem()); // como dice la camara al abrir
    int n = c.nImagenesEnBuffer;
    captura("10", "RGB24", "320x240");
    // La respuesta del servidor trae los valores pedidos y la imagen es del tamano pedido
    assertEquals(10, c.giroVal);
    assertEquals(-5, c.elevacionVal);
    assertEquals(300, c.zoomVal);
    assertEquals("RGB24", c.tipoImagenVal);
    assertEquals("320x240", c.tamImagenVal);
    assertEquals("PIEZA 3", c.piezaVal);
    assertEquals(320, c.imagenTitere.getWidth(null));
    assertEquals(240, c.imagenTitere.getHeight(null));
    assertTrue(c.frame.areaGrafica.image == c.imagenTitere);
    pulsa(c.frame, "GUARDA IMAGEN EN BUFFER");
    assertEquals(n + 1, c.nImagenesEnBuffer);
    assertEquals("Imagen añadida al buffer correctamente", c.frame.cgiOutput.getText());
    // Un valor que no es un numero: la camara contesta ERROR y se muestra la imagen de camara apagada
    captura("diez", "RGB24", "320x240");
    assertEquals("LA CAMARA SE ENCUENTRA APAGADA", c.frame.cgiOutput.getText().substring(0, 30));
    assertEquals(10, c.giroVal);
  }

  @Test
  public void elBloqueImagenCamaraLeeElBufferYSeGuardaYCarga() throws Exception {
    captura("0", "RGB24", "320x240");
    pulsa(pagina.camara.frame, "GUARDA IMAGEN EN BUFFER");
    captura("20", "BLANCOYNEGRO", "480x360");
    pulsa(pagina.camara.frame, "GUARDA IMAGEN EN BUFFER");
    final Titere t = pagina.titere;
    Programa.enEventos(() -> t.displayb.postEvent(new Event(t.displayb, Event.ACTION_EVENT, Titere.visualizaCadena)));
    Programa.espera(() -> t.MyStatusPanel != null && t.MyStatusPanel.ActMessage.startsWith("Titere inicializado"));
    Programa.enEventos(() -> t.addComponent("ImagenCamara"));
    ImagenCamara b = (ImagenCamara) t.MySchematic.Components.lastElement();
    b.choice_activo[0] = b.choice_elem - 1; // la ultima imagen del buffer
    Programa.enEventos(() -> t.UserWantsRunSchematic());
    assertEquals(480, b.w);
    assertEquals(360, b.h);
    assertEquals(IPAlgorithm.BLANCO_NEGRO, b.tipoImagen);

    String texto = t.MySchematic.Save();
    Programa.enEventos(() -> t.MySchematic = t.frame.LeeEsquema(t.PinGrid, new ByteArrayInputStream(texto.getBytes()), "Carga", null, null));
    b = (ImagenCamara) t.MySchematic.Components.elementAt(0);
    assertEquals(b.choice_elem - 1, b.choice_activo[0]);
    Programa.enEventos(() -> t.UserWantsRunSchematic());
    assertEquals(480, b.w);
  }
}
