import java.awt.FileDialog;
import java.awt.Frame;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Vector;

// "Loads Calibration File" IP Algorithm (subclass of IPAlgorithm).
//	Loads a text file containing the camera calibration parameters
//		instead of reading images.
//	Shows the loaded file data in a Text Window.
class CargaFicheroCalib extends IPAlgorithm {
	/**
	 * Holds the calibration values that load_cp_cc_data fills in. The same instance is reused on
	 * every reload, so a field not set by a new file keeps its earlier value.
	 */
	CalCam ccCp;

	//////////// CREATORES ///////////////////////////////////
	/**
	* 'Copy' constructor: to be called only by Copy method of (child) self.
	* Calls parent - IPAlgorithm - 'Copy' constructor.
	* Makes valid copy of (child, i.e. subclass) self
	*                     of old (sub)instance.
	*/
	public CargaFicheroCalib (IPAlgorithm old, int x, int y)
	{
		 super(old, x, y);
		 ccCp = new CalCam();
	} // end of 'copy' constructor for this class

	public CargaFicheroCalib(Pin[][] pins, int x, int y, Titere applet)
	{
	    super(applet, x, y, 8, 6, 2, 0, 4, 5, 0, 1);
		setName("CargaFicheroCalib");
		// Only an output pin is created. The values come from the file chosen in
		// LeerFicheroCalibracion, not from an input.
		CreaPinSalida();
		ccCp = new CalCam();
		DefineTipoImagen(1);
		this.applet=applet;
		ValorInicialParametros();
		RegisterPins(pins, x, y); //generic
	} // end of class constructor

	/**
	* 'Copy' method: creates clone of self.
	* Calls 'copy' constructor of (self) this class only.
	*/
	public IPAlgorithm Copy(int x, int y)
	{
	   return new CargaFicheroCalib(this, x, y);
	}

/*
	* Algorithm-specific ValorInicialParametros method.
	* Creates double_param[] and sets the parameter names.
	*/
	public void ValorInicialParametros()
	{
		// One slot per calibration value. The indices and names here must stay in step with the
		// copies made in SimulateSetUp.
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
	
	/* Parameters come from the calibration file, so nothing is read here.
	 */
	public void readAlgorithmValues(Vector entradas)
	{
	}

	/* Parameters come from the calibration file, so nothing is saved.
	 */
	public String saveAlgorithmValues()
	{
		// Always empty, because the values are reloaded from the file on each SimulateSetUp.
		StringBuffer spotParamList=new StringBuffer();
		return spotParamList.toString();
	}

	/*
	 * Displays output of Algorithm TextWindow as image.
	 * Specific to each Algorithm.
	 */
	public void CreateImageTitereWindow()
	{
		cadenaTexto = ccCp.Texto();
	   textoT = new TextoFrame(this, cadenaTexto, ClassName);
	}
	
	/* LeerFicheroCalibracion:
	 * (1) choose calibration file thru selector dialog
	 * (2) establish stream reader (fr, br) over file
	 * (3) read file and place values in ccCp
	 * (4) close stream
	 */
	 public boolean LeerFicheroCalibracion(){

		Frame d = new Frame();
		FileDialog fd = new FileDialog(
			d, "Tria l'arxiu de calibració", FileDialog.LOAD);
		System.out.println("Mostrant diàleg");
		fd.show();
		fd.hide();
		d.dispose();
		System.out.println("Obrint l'arxiu de calibració");
		if (fd.getFile() == null) return false;
		File file=new File(fd.getDirectory(), fd.getFile());
		try{
				FileReader fr = new FileReader(file);
				BufferedReader br = new BufferedReader(fr);
				try {
				System.out.println("Llegint l'arxiu de calibració");
				load_cp_cc_data(br);
				} finally {
				System.out.println("Tancant l'arxiu de calibració");
				br.close();
				}
			} //end of try
			catch(FileNotFoundException e) {
				System.out.println(e.getMessage());
			} //end of catch
			catch(IOException e) {}
		// Returns true even when the file could not be opened or read, and ccCp then keeps what it
		// held before.
		return true;
	} // end of LeerFicheroCalibracion

	/* Reads the calibration file and copies its values
	 * from ccCp into double_param.
	 * Returns true, to indicate success
	 */
	public boolean SimulateSetUp()
	{
		// The copy below runs whatever the outcome of the read.
		LeerFicheroCalibracion();

		double_param[0] = ccCp.Ncx;
		double_param[1] = ccCp.Nfx;
		double_param[2] = ccCp.dx;
		double_param[3] = ccCp.dy;
		double_param[4] = ccCp.dpx;
		double_param[5] = ccCp.dpy;
		double_param[6] = ccCp.Cx;
		double_param[7] = ccCp.Cy;
		double_param[8] = ccCp.sx;
		double_param[9] = ccCp.f;
		double_param[10] = ccCp.kappa1;
		double_param[11] = ccCp.Tx;
		double_param[12] = ccCp.Ty;
		double_param[13] = ccCp.Tz;
		double_param[14] = ccCp.Rx;
		double_param[15] = ccCp.Ry;
		double_param[16] = ccCp.Rz;
		double_param[17] = ccCp.r1;
		double_param[18] = ccCp.r2;
		double_param[19] = ccCp.r3;
		double_param[20] = ccCp.r4;
		double_param[21] = ccCp.r5;
		double_param[22] = ccCp.r6;
		double_param[23] = ccCp.r7;
		double_param[24] = ccCp.r8;
		double_param[25] = ccCp.r9;
		double_param[26] = ccCp.p1;
		double_param[27] = ccCp.p2;
		return true;
	}

	/* Reads the calibration values from text file 'br' into ccCp,
	 * one value per line, and computes the rotation matrix.
	 * note: change of file format affects this method as well
	 */
	public void load_cp_cc_data(BufferedReader br)
	{
		String linea = new String();
		try
		{
			// Values are positional: the n-th line sets the n-th field. A missing line leaves that
			// field and all later ones unchanged.
			if((linea = br.readLine()) != null)
				ccCp.Ncx= skip_comment(linea);
			if((linea = br.readLine()) != null)
				ccCp.Nfx= skip_comment(linea);
			if((linea = br.readLine()) != null)
				ccCp.dx= skip_comment(linea);
			if((linea = br.readLine()) != null)
				ccCp.dy= skip_comment(linea);
			if((linea = br.readLine()) != null)
				ccCp.dpx= skip_comment(linea);
			if((linea = br.readLine()) != null)
				ccCp.dpy= skip_comment(linea);
			if((linea = br.readLine()) != null)
				ccCp.Cx= skip_comment(linea);
			if((linea = br.readLine()) != null)
				ccCp.Cy= skip_comment(linea);
			if((linea = br.readLine()) != null)
				ccCp.sx= skip_comment(linea);
			if((linea = br.readLine()) != null)
				ccCp.f= skip_comment(linea);
			if((linea = br.readLine()) != null)
				ccCp.kappa1= skip_comment(linea);
			if((linea = br.readLine()) != null)
				ccCp.Tx= skip_comment(linea);
			if((linea = br.readLine()) != null)
				ccCp.Ty= skip_comment(linea);
			if((linea = br.readLine()) != null)
				ccCp.Tz= skip_comment(linea);
			if((linea = br.readLine()) != null)
				ccCp.Rx= skip_comment(linea);
			if((linea = br.readLine()) != null)
				ccCp.Ry= skip_comment(linea);
			if((linea = br.readLine()) != null)
				ccCp.Rz= skip_comment(linea);
			// These locals are sines and cosines of the angles, taken as radians; sx here is not
			// the scale factor ccCp.sx. This block must run after Rz is read.
			double sx = Math.sin(ccCp.Rx);
			double cx = Math.cos(ccCp.Rx);
			double sy = Math.sin(ccCp.Ry);
			double cy = Math.cos(ccCp.Ry);
			double sz = Math.sin(ccCp.Rz);
			double cz = Math.cos(ccCp.Rz);
			// compute rotation matrix
			ccCp.r1=  cy*cz;
			// r1..r9 are Rz·Ry·Rx row by row. With all angles 0 they form the identity
			// (r1=r5=r9=1, the rest 0). Rz=π/2 alone gives r2=-1, r4=1, r9=1.
			ccCp.r2=  cz*sx*sy - cx*sz;
			ccCp.r3=  sx*sz + cx*cz*sy;
			ccCp.r4=  sz*cy;
			ccCp.r5=  sx*sy*sz + cx*cz;
			ccCp.r6=  cx*sy*sz - cz*sx;
			ccCp.r7= -sy;
			ccCp.r8=  sx*cy;
			ccCp.r9=  cx*cy;
			// p1 and p2 follow Rz in the file; the matrix itself is never read from it.
			if((linea = br.readLine()) != null)
				ccCp.p1= skip_comment(linea);
			if((linea = br.readLine()) != null)
				ccCp.p2= skip_comment(linea);
		} //end try
		catch(IOException e){
			System.out.println(e.getMessage());
		} //end catch
	}

	// Returns the number written before the '#' comment of a line.
	public double skip_comment(String str)
	{
		String linea = new String();
		// Every line needs a '#', and the text before it is kept: "640 # sels" gives "640 ".
		// With no '#' the end index is negative and substring throws
		// StringIndexOutOfBoundsException, which the IOException catch in
		// load_cp_cc_data does not catch.
		linea = str.substring(0, str.indexOf('#'));
		// Surrounding whitespace is trimmed, and text that is not a number throws
		// NumberFormatException.
		Double R = new Double(linea);
		return R.doubleValue();
	}

}
//end of class CargaFicheroCalib
