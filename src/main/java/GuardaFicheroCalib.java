import java.awt.FileDialog;
import java.awt.Frame;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Vector;

// "Saves Calibration File" IP Algorithm (subclass of IPAlgorithm).
//	Counterpart of CargaFicheroCalib: takes the calibration values of the block
//		wired to its input and writes them to a text file, in the layout
//		CargaFicheroCalib reads.
//	Shows the written file data in a Text Window.
class GuardaFicheroCalib extends IPAlgorithm {
	/**
	 * Holds the calibration values taken from the input block on each run.
	 */
	CalCam ccCp;

	//////////// CREATORES ///////////////////////////////////
	public GuardaFicheroCalib (IPAlgorithm old, int x, int y)
	{
		 super(old, x, y);
		 ccCp = new CalCam();
	} // end of 'copy' constructor for this class

	public GuardaFicheroCalib(Pin[][] pins, int x, int y, Titere applet)
	{
	    super(applet, x, y, 8, 6, 2, 0, 4, 5, 1, 0);
		setName("GuardaFicheroCalib");
		// Only an input pin is created: the values are written to a file, not passed on.
		CreaPinsEntrada(1);
		ccCp = new CalCam();
		DefineTipoImagen(1);
		ValorInicialParametros();
		RegisterPins(pins, x, y); //generic
	} // end of class constructor

	public IPAlgorithm Copy(int x, int y)
	{
	   return new GuardaFicheroCalib(this, x, y);
	}

	/*
	* Same 28 values as CargaFicheroCalib, shown in the parameter window and
	* refreshed from the input on every run.
	*/
	public void ValorInicialParametros()
	{
		int numParametros = 28;
	   double_param = new double[numParametros];		// inform dialog params
	   double_id = new String[numParametros];		// inform dialog param names

		double_id[0] = "Ncx";
	  	double_id[1] = "Nfx";
	  	double_id[2] = "dx";
	  	double_id[3] = "dy";
	  	double_id[4] = "dpx";
	  	double_id[5] = "dpy";
	  	double_id[6] = "Cx";
	  	double_id[7] = "Cy";
	  	double_id[8] = "sx";
		double_id[9] = "f";
	  	double_id[10] = "kappa1";
	  	double_id[11] = "Tx";
	  	double_id[12] = "Ty";
		double_id[13] = "Tz";
		double_id[14] = "Rx";
	  	double_id[15] = "Ry";
	  	double_id[16] = "Rz";
		double_id[17] = "r1";
		double_id[18] = "r2";
		double_id[19] = "r3";
	  	double_id[20] = "r4";
	  	double_id[21] = "r5";
	  	double_id[22] = "r6";
		double_id[23] = "r7";
		double_id[24] = "r8";
		double_id[25] = "r9";
		double_id[26] = "p1";
		double_id[27] = "p2";
	}
	
	/* Parameters come from the input block, so nothing is read here.
	 */
	public void readAlgorithmValues(Vector entradas)
	{
	}

	/* Parameters come from the input block, so nothing is saved.
	 */
	public String saveAlgorithmValues()
	{
		StringBuffer spotParamList=new StringBuffer();
		return spotParamList.toString();
	}

	/*
	 * Displays output of Algorithm TextWindow as image.
	 */
	public void CreateImageTitereWindow()
	{
		cadenaTexto = ccCp.Texto();
	   textoT = new TextoFrame(this, cadenaTexto, ClassName);
	}
	
	/* Takes the 28 values of the input block (a CargaFicheroCalib), asks for
	 * the file to write and writes them in the calibration file layout.
	 */
	public boolean SimulateSetUp()
	{
		double[] origen = IPin[0].tempWire.ConnComps1.double_param;
		if (origen == null || origen.length < 28) {
			applet.escribeConsola("La entrada de "+ClassName+" no da datos de calibracion");
			return false;
		}
		for (int i = 0; i < 28; i++) double_param[i] = origen[i];
		ccCp.Ncx = origen[0];
		ccCp.Nfx = origen[1];
		ccCp.dx = origen[2];
		ccCp.dy = origen[3];
		ccCp.dpx = origen[4];
		ccCp.dpy = origen[5];
		ccCp.Cx = origen[6];
		ccCp.Cy = origen[7];
		ccCp.sx = origen[8];
		ccCp.f = origen[9];
		ccCp.kappa1 = origen[10];
		ccCp.Tx = origen[11];
		ccCp.Ty = origen[12];
		ccCp.Tz = origen[13];
		ccCp.Rx = origen[14];
		ccCp.Ry = origen[15];
		ccCp.Rz = origen[16];
		ccCp.r1 = origen[17];
		ccCp.r2 = origen[18];
		ccCp.r3 = origen[19];
		ccCp.r4 = origen[20];
		ccCp.r5 = origen[21];
		ccCp.r6 = origen[22];
		ccCp.r7 = origen[23];
		ccCp.r8 = origen[24];
		ccCp.r9 = origen[25];
		ccCp.p1 = origen[26];
		ccCp.p2 = origen[27];
		cadenaTexto = ccCp.Texto();

		Frame d = new Frame();
		FileDialog fd = new FileDialog(d, "Guarda el fichero de calibracion", FileDialog.SAVE);
		fd.show();
		d.dispose();
		// Cancel chooses no file.
		if (fd.getFile() == null) return false;
		try {
			PrintWriter pw = new PrintWriter(new FileWriter(new File(fd.getDirectory(), fd.getFile())));
			pw.print(cadenaTexto);
			pw.close();
		}
		catch (IOException e) {
			applet.escribeConsola("No se puede escribir el fichero de calibracion: "+e.getMessage());
			return false;
		}
		return true;
	}

}
//end of class GuardaFicheroCalib
