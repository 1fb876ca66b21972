import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.util.Random;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The blocks, each in a schematic. Each schematic is written as the program saves it (source
 * block, block under test, Conexion between their pins), opened as an example is opened, and run
 * as the Run button runs it. The sources are ImagenRAW blocks reading pixels written here.
 */
public class BloquesTest {

  static Titere t;
  static File dir;
  static int ficheros = 0;

  @BeforeClass
  public static void arranca() {
    t = Programa.arranca();
    dir = new File("target/bloques").getAbsoluteFile();
    dir.mkdirs();
  }

  static String bloque(String clase, int x, int y, String param) {
    return "describe component " + clase + "\n pos " + x + " " + y + "\n"
        + (param == null ? "" : " param " + param + "\n") + "end describe\n";
  }

  /** From the output pin at (x1,y1) to the input pin at (x2,y2). */
  static String cable(int x1, int y1, int x2, int y2) {
    return "describe component Conexion\n pos " + x1 + " " + y1 + "\n pos2 " + x2 + " " + y2
        + "\nend describe\n";
  }

  /** An ImagenRAW block at (x,y) reading these pixels (grey, or r,g,b interleaved). */
  static String imagen(int x, int y, int w, int h, boolean color, int... px) throws Exception {
    String nombre = "img" + (ficheros++) + ".raw";
    FileOutputStream f = new FileOutputStream(new File(dir, nombre));
    for (int v : px)
      f.write(v);
    f.close();
    return bloque("ImagenRAW", x, y, w + " " + h + " " + (color ? 1 : 0) + " 1 '" + nombre + "' '" + dir + "/'");
  }

  static int[] constante(int n, int v) {
    int[] px = new int[n];
    java.util.Arrays.fill(px, v);
    return px;
  }

  /** Source at (2,2), its output pin at (10,5), wired to the one input of clase at (20,2). */
  static String uno(String fuente, String clase, String param) {
    return fuente + bloque(clase, 20, 2, param) + cable(10, 5, 20, 5);
  }

  static void abre(String esquema) throws Exception {
    FileWriter f = new FileWriter(new File(dir, "esquema.sim"));
    f.write("# Titere file\nversion 1 0\n" + esquema);
    f.close();
    Programa.enEventos(() -> t.frame.LoadExample("target/bloques/esquema.sim"));
  }

  static IPAlgorithm busca(String clase) {
    for (Object o : t.MySchematic.Components)
      if (clase.equals(((IPAlgorithm) o).ClassName))
        return (IPAlgorithm) o;
    throw new AssertionError("no esta " + clase);
  }

  /** Opens the schematic, runs it and returns the block clase, which must have run. */
  static IPAlgorithm ejecuta(String esquema, String clase) throws Exception {
    abre(esquema);
    Programa.enEventos(t::UserWantsRunSchematic);
    IPAlgorithm b = busca(clase);
    assertTrue(clase + ": " + t.errorMessage, b.ImageProcessed);
    return b;
  }

  static void grises(String que, int[] esperado, IPAlgorithm b) {
    assertEquals(que, 1, b.tipoImagen);
    assertEquals(que, esperado.length, b.imagenBN.length);
    for (int i = 0; i < esperado.length; i++)
      assertEquals(que + " pixel " + i, esperado[i], b.imagenBN[i]);
  }

  @Test
  public void minimoDeDosImagenes() throws Exception {
    // Minimo: grey 120 (8x6) and 70 (6x8) give 70 on the smaller size 6x6.
    String dos = bloque("ImagenCte", 2, 2, "1 8 6 120 0 0 0") + bloque("ImagenCte", 2, 12, "1 6 8 70 0 0 0")
        + cable(10, 5, 20, 4) + cable(10, 15, 20, 6);
    IPAlgorithm b = ejecuta(dos + bloque("Minimo", 20, 2, null), "Minimo");
    assertEquals(6, b.w);
    assertEquals(6, b.h);
    grises("Minimo", constante(36, 70), b);
    // MinimoColor keeps the colour of smaller magnitude: (50,50,50) against (200,10,10).
    dos = bloque("ImagenCte", 2, 2, "0 4 4 0 200 10 10") + bloque("ImagenCte", 2, 12, "0 4 4 0 50 50 50")
        + cable(10, 5, 20, 4) + cable(10, 15, 20, 6);
    b = ejecuta(dos + bloque("MinimoColor", 20, 2, "0 0 0"), "MinimoColor");
    assertEquals(0, b.tipoImagen);
    for (int i = 0; i < 16; i++)
      assertEquals("MinimoColor", "50 50 50", (int) b.imagenColor[3 * i] + " "
          + (int) b.imagenColor[3 * i + 1] + " " + (int) b.imagenColor[3 * i + 2]);
  }

  @Test
  public void hsiHsvHlsVuelvenARGB() throws Exception {
    int[] px = new int[16 * 16 * 3];
    Random r = new Random(4);
    for (int i = 0; i < px.length; i++)
      px[i] = r.nextInt(256);
    String[][] pares = {{"RGBaHSI", "HSIaRGB"}, {"RGBaHSV", "HSVaRGB"}, {"RGBaHLS", "HLSaRGB"}};
    for (String[] par : pares) {
      String esquema = uno(imagen(2, 2, 16, 16, true, px), par[0], null) + bloque(par[1], 40, 2, null)
          + cable(28, 5, 40, 5);
      IPAlgorithm b = ejecuta(esquema, par[1]);
      assertEquals(0, b.tipoImagen);
      int max = 0;
      for (int i = 0; i < px.length; i++)
        max = Math.max(max, Math.abs(px[i] - b.imagenColor[i]));
      assertTrue(par[1] + " error " + max, max <= 4);
    }
  }

  @Test
  public void medianasQuitanUnPicoAislado() throws Exception {
    // 7x7 grey 100 with a bright spike at (3,3) and a dark one at (2,4).
    int[] px = constante(49, 100);
    px[24] = 255;
    px[30] = 0;
    grises("Mediana", constante(49, 100), ejecuta(uno(imagen(2, 2, 7, 7, false, px), "Mediana", null), "Mediana"));
    // The default mask weighs the centre 3 against 8 neighbours of weight 1.
    IPAlgorithm b = ejecuta(uno(imagen(2, 2, 7, 7, false, px), "MedianaPonderada", null), "MedianaPonderada");
    grises("MedianaPonderada", constante(49, 100), b);
    // A centre weight of 9 outweighs the 8 neighbours, so the spikes stay.
    b = ejecuta(uno(imagen(2, 2, 7, 7, false, px), "MedianaPonderada", "3 3 1 1 0.0 1.0 1 1 1 1 9 1 1 1 1"),
        "MedianaPonderada");
    grises("MedianaPonderada peso 9", px, b);
  }

  @Test
  public void momentoSeparaDosNiveles() throws Exception {
    // 30% of the pixels at 50 and 70% at 200; the image is its own reference.
    int[] px = constante(100, 200);
    int[] esperado = constante(100, 255);
    for (int i = 0; i < 30; i++) {
      px[i * 3] = 50;
      esperado[i * 3] = 0;
    }
    String esquema = imagen(2, 2, 10, 10, false, px) + imagen(2, 12, 10, 10, false, px)
        + bloque("Momento", 20, 2, "0") + cable(10, 5, 20, 4) + cable(10, 15, 20, 6);
    IPAlgorithm b = ejecuta(esquema, "Momento");
    grises("Momento", esperado, b);
    assertEquals(51, ((Momento) b).umbral);
  }

  @Test
  public void aritmeticoCteAplicaCadaOperacion() throws Exception {
    int[] px = {0, 100, 200, 250};
    String[] nombres = {"Suma", "Resta", "Multiplicacion", "Division"};
    int[][] esperado = {{10, 110, 210, 255}, {0, 90, 190, 240}, {0, 255, 255, 255}, {0, 10, 20, 25}};
    for (int op = 0; op < 4; op++) {
      IPAlgorithm b = ejecuta(uno(imagen(2, 2, 2, 2, false, px), "AritmeticoCte", op + " 0 10.0"), "AritmeticoCte");
      grises(nombres[op], esperado[op], b);
      assertTrue(b.InfoBloqueAdicional(0), b.InfoBloqueAdicional(0).indexOf("(" + nombres[op] + ": 10.0)") >= 0);
    }
    // "Datos 0 a 255 circular" wraps instead of saturating.
    IPAlgorithm b = ejecuta(uno(imagen(2, 2, 2, 2, false, px), "AritmeticoCte", "0 1 10.0"), "AritmeticoCte");
    grises("Suma circular", new int[] {10, 110, 210, 4}, b);
  }

  @Test
  public void argumentoDaLaDireccionDelGradiente() throws Exception {
    // Ramps rising to the right, upwards, to the left and downwards: 0, 64, 128, 191.
    int[] esperado = {0, 64, 128, 191};
    for (int d = 0; d < 4; d++) {
      int[] px = new int[64];
      for (int y = 0; y < 8; y++)
        for (int x = 0; x < 8; x++)
          px[y * 8 + x] = 10 * (d == 0 ? x : d == 1 ? 7 - y : d == 2 ? 7 - x : y);
      IPAlgorithm b = ejecuta(uno(imagen(2, 2, 8, 8, false, px), "Argumento", null), "Argumento");
      int[] e = constante(64, esperado[d]);
      // The shared convolution leaves its four corners at 0: no gradient there.
      e[0] = e[7] = e[56] = e[63] = 0;
      grises("direccion " + d, e, b);
    }
    grises("plana", constante(64, 0), ejecuta(uno(imagen(2, 2, 8, 8, false, constante(64, 9)), "Argumento", null), "Argumento"));
  }

  @Test
  public void areaInteresConservaSoloSuRectangulo() throws Exception {
    // Grey 100, rectangle x 2..5, y 3..6, the rest grey 7.
    int[] esperado = new int[100];
    for (int y = 0; y < 10; y++)
      for (int x = 0; x < 10; x++)
        esperado[y * 10 + x] = (x >= 2 && x <= 5 && y >= 3 && y <= 6) ? 100 : 7;
    IPAlgorithm b = ejecuta(uno(imagen(2, 2, 10, 10, false, constante(100, 100)), "AreaInteres", "2 3 5 6 7 0 0 0"), "AreaInteres");
    grises("AreaInteres", esperado, b);
    // Colour input keeps its colour inside and gets components 1..3 outside.
    b = ejecuta(uno(imagen(2, 2, 10, 10, true, constante(300, 100)), "AreaInteres", "2 3 5 6 7 1 2 3"), "AreaInteres");
    assertEquals(0, b.tipoImagen);
    for (int i = 0; i < 100; i++)
      for (int c = 0; c < 3; c++)
        assertEquals(esperado[i] == 100 ? 100 : c + 1, b.imagenColor[3 * i + c]);
  }

  @Test
  public void algoritmos7a9PasanLaImagenEnGris() throws Exception {
    int[] px = {0, 50, 100, 150, 200, 250};
    for (int n = 7; n <= 9; n++)
      grises("Algoritmo" + n, px, ejecuta(uno(imagen(2, 2, 3, 2, false, px), "Algoritmo" + n, null), "Algoritmo" + n));
  }

  /** The block parameters given in the schematic are written back unchanged when it is saved. */
  @Test
  public void losParametrosSeGuardanYSeLeen() throws Exception {
    String esquema = bloque("AritmeticoCte", 2, 2, "3 2 2.5") + bloque("MinimoColor", 20, 2, "1 2 0")
        + bloque("MedianaPonderada", 40, 2, "3 5 2 1 0.0 1.0 1.0 2.0 3.0 4.0 5.0 6.0 7.0 8.0 9.0 10.0 11.0 12.0 13.0 14.0 15.0")
        + bloque("AreaInteres", 60, 2, "1 2 3 4 5 6 7 8") + bloque("Momento", 80, 2, "1")
        + bloque("AritmeticoCteColor", 100, 2, "1 2 0 3 2.5");
    abre(esquema);
    String guardado = t.MySchematic.Save();
    FileOutputStream f = new FileOutputStream(new File(dir, "guardado.sim"));
    t.MySchematic.Save(f);
    Programa.enEventos(() -> t.frame.LoadExample("target/bloques/guardado.sim"));
    assertEquals(guardado, t.MySchematic.Save());
    for (String linea : esquema.split("\n"))
      if (linea.startsWith(" param"))
        assertTrue(linea, guardado.indexOf(linea + "\n") >= 0);
  }

  /** A file in the folder above the program's (target/bloques under target/bloques/practica) is saved with the way up to it. */
  @Test
  public void elFicheroDeArribaSeGuardaConElCaminoHastaEl() throws Exception {
    abre(imagen(2, 2, 1, 1, false, 7));
    String origen = t.titereLocation;
    t.titereLocation = dir + "/practica";
    try {
      String guardado = t.MySchematic.Save();
      assertTrue(guardado, guardado.contains(" '../'\n"));
    } finally {
      t.titereLocation = origen;
    }
  }

  /** Answers the next file dialogs, one file each, as the user picks a file and presses OK. */
  static Thread responde(final File... elegidos) {
    Thread h = new Thread(() -> {
      for (File elegido : elegidos)
        Programa.eligeFichero(elegido.getParent() + "/", elegido.getName());
    });
    h.start();
    return h;
  }

  @Test
  public void guardaFicheroCalibEscribeLoQueCargaFicheroCalibLee() throws Exception {
    String[] valores = {"768.0", "576.0", "0.0086", "0.0083", "0.0112", "0.0083", "384.5", "288.25", "1.02",
        "16.5", "1.23E-5", "-120.0", "35.5", "900.0", "0.1", "-0.2", "1.5707963", "0.0", "7.0"};
    StringBuffer texto = new StringBuffer();
    for (String v : valores)
      texto.append(v).append(" # valor\n");
    File calib = new File(dir, "calib.txt"), copia = new File(dir, "copia.txt");
    FileWriter f = new FileWriter(calib);
    f.write(texto.toString());
    f.close();
    copia.delete();
    Thread h = responde(calib, copia);
    IPAlgorithm g = ejecuta(bloque("CargaFicheroCalib", 2, 2, null) + bloque("GuardaFicheroCalib", 20, 2, null)
        + cable(10, 5, 20, 5), "GuardaFicheroCalib");
    h.join(10000);
    double[] leidos = busca("CargaFicheroCalib").double_param.clone();
    assertEquals(1.23E-5, leidos[10], 0);
    assertArrayEquals(leidos, g.double_param, 0);
    // Read back, the written file gives the same 28 values.
    h = responde(copia);
    IPAlgorithm c = ejecuta(bloque("CargaFicheroCalib", 2, 2, null), "CargaFicheroCalib");
    h.join(10000);
    assertArrayEquals(leidos, c.double_param, 0);
  }

  /** ImagenRAW -> SalvaGIF and ImagenCte -> SalvaJPEG write files that javax.imageio reads back. */
  @Test
  public void salvaGIFYSalvaJPEGEscribenImagenesLegibles() throws Exception {
    int[] px = new int[7 * 5 * 3];
    Random r = new Random(9);
    for (int i = 0; i < px.length; i++)
      px[i] = r.nextInt(4) * 80;
    File gif = new File(dir, "salida.gif"), jpeg = new File(dir, "salida.jpg");
    gif.delete();
    jpeg.delete();
    IPAlgorithm g = ejecuta(uno(imagen(2, 2, 7, 5, true, px), "SalvaGIF", "'salida.gif' '" + dir + "/'"), "SalvaGIF");
    java.awt.image.BufferedImage im = javax.imageio.ImageIO.read(gif);
    assertEquals(7, im.getWidth());
    assertEquals(5, im.getHeight());
    // its result window shows the colour image it saved
    Programa.enEventos(g::CreateImageTitereWindow);
    for (int i = 0; i < 35; i++) {
      int rgb = (px[3 * i] << 16) | (px[3 * i + 1] << 8) | px[3 * i + 2];
      assertEquals("pixel " + i, rgb, im.getRGB(i % 7, i / 7) & 0xffffff);
      assertEquals("ventana " + i, rgb, g.imagenT.pixelsArray[i] & 0xffffff);
    }
    g.imagenT.dispose();
    ejecuta(uno(bloque("ImagenCte", 2, 2, "1 40 30 90 0 0 0"), "SalvaJPEG", "75 'salida.jpg' '" + dir + "/'"), "SalvaJPEG");
    im = javax.imageio.ImageIO.read(jpeg);
    assertEquals(40, im.getWidth());
    assertEquals(30, im.getHeight());
    assertEquals(90, im.getRaster().getSample(20, 15, 0), 2);
  }

  /** ComparaBordes on two different edge maps, the algorithm's edge on the image border. */
  @Test
  public void comparaBordesMideLaDistanciaJuntoAlBorde() throws Exception {
    int[] algoritmo = new int[25], referencia = new int[25];
    algoritmo[2] = 255; // (x 2, y 0)
    referencia[8] = 255; // (x 3, y 1): one cell away
    String dos = imagen(2, 2, 5, 5, false, algoritmo) + imagen(2, 12, 5, 5, false, referencia)
        + cable(10, 5, 20, 4) + cable(10, 15, 20, 6);
    IPAlgorithm b = ejecuta(dos + bloque("ComparaBordes", 20, 2, null), "ComparaBordes");
    assertTrue(b.cadenaTexto, b.cadenaTexto.contains("Algoritmo a sintetica = 1.0\n"));
    // A three-pixel segment has two ends, each a connectivity loss.
    int[] segmento = new int[25];
    segmento[11] = segmento[12] = segmento[13] = 255;
    dos = imagen(2, 2, 5, 5, false, segmento) + imagen(2, 12, 5, 5, false, segmento)
        + cable(10, 5, 20, 4) + cable(10, 15, 20, 6);
    b = ejecuta(dos + bloque("ComparaBordes", 20, 2, null), "ComparaBordes");
    assertTrue(b.cadenaTexto, b.cadenaTexto.contains("Posibles perdidas conectividad = 2\n"));
  }

  /** Diferencia, Overlay and Dilatacion (their first-commit code) on two real inputs. */
  @Test
  public void diferenciaOverlayYDilatacion() throws Exception {
    String dos = bloque("ImagenCte", 2, 2, "0 4 3 0 200 50 10") + bloque("ImagenCte", 2, 12, "0 5 2 0 50 80 10")
        + cable(10, 5, 20, 4) + cable(10, 15, 20, 6);
    IPAlgorithm b = ejecuta(dos + bloque("Diferencia", 20, 2, null), "Diferencia");
    assertEquals(0, b.tipoImagen);
    assertEquals(4 * 2, b.w * b.h);
    for (int i = 0; i < 8; i++)
      assertEquals("150 30 0", (int) b.imagenColor[3 * i] + " " + (int) b.imagenColor[3 * i + 1] + " " + (int) b.imagenColor[3 * i + 2]);
    // Colour against grey gives grey: the colour input is converted first.
    dos = bloque("ImagenCte", 2, 2, "0 4 3 0 90 90 90") + bloque("ImagenCte", 2, 12, "1 4 3 102 0 0 0")
        + cable(10, 5, 20, 4) + cable(10, 15, 20, 6);
    grises("Diferencia color-gris", constante(12, 12), ejecuta(dos + bloque("Diferencia", 20, 2, null), "Diferencia"));

    // Overlay paints the mask's non-zero pixels in the chosen palette colour (0, red).
    int[] mascara = new int[9];
    mascara[4] = 255;
    dos = bloque("ImagenCte", 2, 2, "1 3 3 60 0 0 0") + imagen(2, 12, 3, 3, false, mascara)
        + cable(10, 5, 20, 4) + cable(10, 15, 20, 6);
    b = ejecuta(dos + bloque("Overlay", 20, 2, "0"), "Overlay");
    for (int i = 0; i < 9; i++)
      assertEquals("Overlay " + i, i == 4 ? "255 0 0" : "60 60 60",
          (int) b.imagenColor[3 * i] + " " + (int) b.imagenColor[3 * i + 1] + " " + (int) b.imagenColor[3 * i + 2]);

    // Dilatacion with its default cross spreads a bright pixel to its four neighbours; the
    // border repeats the nearest computed row or column, the corners too.
    int[] px = constante(25, 10);
    px[12] = 200;
    int[] esperado = {10, 10, 200, 10, 10, 10, 10, 200, 10, 10, 200, 200, 200, 200, 200, 10, 10, 200, 10, 10, 10, 10, 200, 10, 10};
    grises("Dilatacion", esperado, ejecuta(uno(imagen(2, 2, 5, 5, false, px), "Dilatacion", null), "Dilatacion"));
  }

  @Test
  public void suavizadosRellenanLasEsquinas() throws Exception {
    // A flat 5x5 grey 100 stays 100 everywhere, the four corners included.
    for (String c : new String[] {"AlfaMediaRec", "MedGeometrica", "MedArmonica", "MedContraArm", "MediaRecModif", "PuntoMedio"})
      grises(c, constante(25, 100), ejecuta(uno(bloque("ImagenCte", 2, 2, "1 5 5 100 0 0 0"), c, null), c));
  }

  @Test
  public void zoomReplicadoRellenaHastaElBorde() throws Exception {
    // Replication doubles the 2x2 window at (0,0) of a 3x3 image into 4x4, last row and column too.
    int[] px = {10, 20, 30, 40, 50, 60, 70, 80, 90};
    IPAlgorithm b = ejecuta(uno(imagen(2, 2, 3, 3, false, px), "Zoom", "1 0 0 2 2"), "Zoom");
    grises("Zoom replicado", new int[] {10, 10, 20, 20, 10, 10, 20, 20, 40, 40, 50, 50, 40, 40, 50, 50}, b);
  }

  @Test
  public void fourierInvYAlgoritmo10ConAmplitudMasAncha() throws Exception {
    // Amplitude 7x5, grey 128 only at (3,3), the origin of a 5x5 spectrum; phase 5x5 grey 128
    // (phase 0). With factor 50 the 5x5 result of each is the constant 128/64*50 = 100.
    int[] amp = new int[35];
    amp[3 * 7 + 3] = 128;
    String dos = imagen(2, 2, 7, 5, false, amp) + bloque("ImagenCte", 2, 12, "1 5 5 128 0 0 0")
        + cable(10, 5, 20, 4) + cable(10, 15, 20, 6);
    grises("FourierInv", constante(25, 100), ejecuta(dos + bloque("FourierInv", 20, 2, "50.0"), "FourierInv"));
    grises("Algoritmo10", constante(25, 100), ejecuta(dos + bloque("Algoritmo10", 20, 2, "50.0"), "Algoritmo10"));
  }

  /** CompararFirma on two signatures of the same total, one ring brighter and the next darker. */
  @Test
  public void compararFirmaSumaCadaAnillo() throws Exception {
    int[] otra = constante(25, 100);
    otra[12] = 150; // (2,2), ring 1 around the reference point (3,3)
    otra[6] = 50; // (1,1), ring 2
    String dos = bloque("ImagenCte", 2, 2, "1 5 5 100 0 0 0") + imagen(2, 12, 5, 5, false, otra)
        + cable(10, 5, 20, 4) + cable(10, 15, 20, 6);
    IPAlgorithm b = ejecuta(dos + bloque("CompararFirma", 20, 2, null), "CompararFirma");
    assertEquals("DIFERENCIA FIRMAS:  1.0", b.cadenaTexto);
  }

  /** Correlacion with its default position clamped to the corner of a small image. */
  @Test
  public void correlacionConLaVentanaEnLaEsquina() throws Exception {
    String dos = bloque("ImagenCte", 2, 2, "1 8 8 90 0 0 0") + bloque("ImagenCte", 2, 12, "1 8 8 90 0 0 0")
        + cable(10, 5, 20, 4) + cable(10, 15, 20, 6);
    grises("Correlacion", constante(64, 90), ejecuta(dos + bloque("Correlacion", 20, 2, null), "Correlacion"));
  }

  @Test
  public void algoritmo2DosImagenesPlanasCoinciden() throws Exception {
    // Flat images: deviation 0, so skew, kurtosis and deviation/mean must not become 0/0.
    String dos = bloque("ImagenCte", 2, 2, "1 4 4 100 0 0 0") + bloque("ImagenCte", 2, 12, "1 6 3 100 0 0 0")
        + cable(10, 5, 20, 4) + cable(10, 15, 20, 6);
    IPAlgorithm b = ejecuta(dos + bloque("Algoritmo2", 20, 2, null), "Algoritmo2");
    assertTrue(b.cadenaTexto, b.cadenaTexto.startsWith("================\nCoincidencia del 100.0%\n"));
  }

  @Test
  public void mapaDisparidadDescartaLoQueSaleDeLaImagen() throws Exception {
    // 3x3, "Disparidad Negativa" (default): pixel 8 with disparity 2 marks pixel 6; pixel 0 with
    // disparity 2 would land at -2 and is dropped instead of aborting the run.
    int[] px = new int[9];
    px[0] = px[8] = 2;
    int[] esperado = new int[9];
    esperado[6] = 255;
    grises("MapaDisparidad", esperado, ejecuta(uno(imagen(2, 2, 3, 3, false, px), "MapaDisparidad", null), "MapaDisparidad"));
  }

  @Test
  public void umbralesDejanCadaNivelEnSuClase() throws Exception {
    // Half the pixels at 50 and half at 200: Otsu and Entropia put 50 below the threshold.
    int[] px = constante(100, 200), esperado = constante(100, 255);
    for (int i = 0; i < 100; i += 2) {
      px[i] = 50;
      esperado[i] = 0;
    }
    for (String c : new String[] {"Otsu", "Entropia"}) {
      String esquema = imagen(2, 2, 10, 10, false, px) + imagen(2, 12, 10, 10, false, px)
          + bloque(c, 20, 2, "0") + cable(10, 5, 20, 4) + cable(10, 15, 20, 6);
      grises(c, esperado, ejecuta(esquema, c));
    }
    // OtsuMulti, 8x4: one pixel at 10, one at 11, ten each at 12, 13 and 100. The best 4-class
    // split joins 10 and 11 (thresholds 11, 12, 13); a level equal to a threshold stays in the lower class.
    px = new int[32];
    esperado = new int[32];
    int[] nivel = {10, 11, 12, 13, 100}, salida = {0, 0, 85, 170, 255}, cuantos = {1, 1, 10, 10, 10};
    for (int n = 0, i = 0; n < 5; n++)
      for (int c = 0; c < cuantos[n]; c++, i++) {
        px[i] = nivel[n];
        esperado[i] = salida[n];
      }
    String esquema = imagen(2, 2, 8, 4, false, px) + imagen(2, 12, 8, 4, false, px)
        + bloque("OtsuMulti", 20, 2, "4 0") + cable(10, 5, 20, 4) + cable(10, 15, 20, 6);
    grises("OtsuMulti", esperado, ejecuta(esquema, "OtsuMulti"));
  }

  @Test
  public void etiquetadoDaUnaEtiquetaPorRegion() throws Exception {
    // 4x3, one 4-connected region; its last arm meets a label already merged away.
    int[] px = {0, 255, 255, 255, 255, 255, 0, 255, 0, 0, 255, 255};
    grises("Etiquetado", new int[] {0, 3, 3, 3, 3, 3, 0, 3, 0, 0, 3, 3},
        ejecuta(uno(imagen(2, 2, 4, 3, false, px), "Etiquetado", null), "Etiquetado"));
  }

  /** Copying a wire with only one of its blocks leaves the schematic wired: it still runs. */
  @Test
  public void copiarUnCableConUnoDeSusBloquesNoLoDesconecta() throws Exception {
    for (int sin = 0; sin < 2; sin++) {
      abre(uno(bloque("ImagenEjemploBN", 2, 2, null), "Sobel", null));
      final Object otro = t.MySchematic.Components.elementAt(1 - sin); // Sobel, then the source
      Programa.enEventos(() -> {
        t.MySchematicPanel.SelectSchematic.RemoveAllComponents();
        t.MySchematicPanel.SelectSchematic.Components.addElement(t.MySchematic.Components.elementAt(2));
        t.MySchematicPanel.SelectSchematic.Components.addElement(otro);
        t.UserWantsCopySchematic();
      });
      Programa.enEventos(t::UserWantsRunSchematic);
      assertTrue(t.errorMessage, busca("Sobel").ImageProcessed);
      // OK in the source's parameter window marks Sobel to run again.
      Programa.enEventos(() -> new Parameters(busca("ImagenEjemploBN")).aceptarCerrar());
      assertFalse(busca("Sobel").ImageProcessed);
    }
    // The pasted source has no wire: OK in its parameter window marks nothing.
    Programa.enEventos(() -> {
      t.UserWantsPasteSchematic();
      new Parameters((IPAlgorithm) t.MySchematic.Components.lastElement()).aceptarCerrar();
    });
  }
}
