/*
 * Overlays the nonzero pixels of a second input image onto a first and writes a colour output,
 * painting those pixels in one of five fixed colours. The constructor sets up two input pins, one
 * output pin and a single five-entry colour menu. SimulateSetUp reads both images from their wires
 * and brings each to a common size with CopyResizeColorArray or CopyResizeBNArray, then composes
 * them pixel by pixel. The chosen colour index lives in choice_activo[0]: ValorInicialParametros
 * sets it, readAlgorithmValues restores it and saveAlgorithmValues writes it out.
 */
import java.util.Vector;

class Overlay extends IPAlgorithm
{
	public Overlay(IPAlgorithm alg, int x, int y) {
		super(alg, x, y);
	}

	public Overlay(Pin pin[][], int x, int y, Titere applet) {
		super(applet, x, y, 8, 6, 2, 0, 4, 5, 2, 1);

		setName("Overlay");

		CreaPinsEntrada(2);
		CreaPinSalida();

		// Type 0 is the same code SimulateSetUp tests for to take an input's imagenColor, so the
		// output is declared as a colour image.
		DefineTipoImagen(0);

		// Must run before SimulateSetUp, which indexes the colour table with choice_activo[0].
		ValorInicialParametros();

		RegisterPins(pin, x, y);
	}

	public IPAlgorithm Copy(int x, int y) {
		return new Overlay(this, x, y);
	}

	public boolean SimulateSetUp() {
		boolean valido = true;
		int r = 0;
		int g = 0;
		int b = 0;
		int r0 = 0;
		int g0 = 0;
		int b0 = 0;
		char color0[] = null;
		char color1[] = null;
		char c0_r = 0;
		char c0_g = 0;
		char c0_b = 0;
		char c1_r = 0;
		char c1_g = 0;
		char c1_b = 0;
		// true when the corresponding input image is a colour image
		boolean k_type = true;
		boolean k_type1 = true;

		// Rows are RGB triples in the same order as choice_id: red, green, blue, yellow, cyan.
		int color[][] = new int[5][3];

		color[0][0] = 255;
		color[0][1] = 0;
		color[0][2] = 0;
		color[1][0] = 0;
		color[1][1] = 255;
		color[1][2] = 0;
		color[2][0] = 0;
		color[2][1] = 0;
		color[2][2] = 255;
		color[3][0] = 255;
		color[3][1] = 255;
		color[3][2] = 0;
		color[4][0] = 0;
		color[4][1] = 255;
		color[4][2] = 255;

		// Each dimension takes the smaller of the two inputs; for example, 320x240 and 200x300
		// give a 200x240 output.
		w = IPin[0].tempWire.ConnComps1.w;
		h = IPin[0].tempWire.ConnComps1.h;

		if( IPin[1].tempWire.ConnComps1.w != w)
		{
			if(IPin[1].tempWire.ConnComps1.w < w)
			{
				w = IPin[1].tempWire.ConnComps1.w;
			}
		}
		if( IPin[1].tempWire.ConnComps1.h != h)
		{
			if(IPin[1].tempWire.ConnComps1.h < h)
			{
				h = IPin[1].tempWire.ConnComps1.h;
			}
		}

		// Three chars per pixel, row-major, so pixel (x,y) starts at y*3*w+x*3; single-channel
		// arrays use y*w+x instead.
		imagenColor = new char[w*h*3];

		if(IPin[0].tempWire.ConnComps1.tipoImagen == 0)
		{
			color0 = CopyResizeColorArray( IPin[0].tempWire.ConnComps1.imagenColor,
				w,h,
				IPin[0].tempWire.ConnComps1.w,
				IPin[0].tempWire.ConnComps1.h);
			k_type = true;
		}
		else
		{
			color0 = CopyResizeBNArray( IPin[0].tempWire.ConnComps1.imagenBN,
				w,h,
				IPin[0].tempWire.ConnComps1.w,
				IPin[0].tempWire.ConnComps1.h);
			k_type = false;
		}
		if(IPin[1].tempWire.ConnComps1.tipoImagen == 0)
		{
			color1 = CopyResizeColorArray( IPin[1].tempWire.ConnComps1.imagenColor,
				w,h,
				IPin[1].tempWire.ConnComps1.w,
				IPin[1].tempWire.ConnComps1.h);
			k_type1 = true;
		}
		else
		{
			color1 = CopyResizeBNArray( IPin[1].tempWire.ConnComps1.imagenBN,
				w,h,
				IPin[1].tempWire.ConnComps1.w,
				IPin[1].tempWire.ConnComps1.h);
			k_type1 = false;
		}

		for(int y = 0; y < h; y++)
		{
			for(int x = 0; x < w; x++)
			{
				// A pixel of the second input is marked when any of its channels is nonzero.
				// Marked pixels take the selected colour. Other pixels copy the first input, with
				// a grey value repeated into all three channels.
				if(k_type1)
				{
					c1_r = color1[y*3*w+x*3];
					c1_g = color1[y*3*w+x*3+1];
					c1_b = color1[y*3*w+x*3+2];
					if(c1_r != 0 || c1_g != 0 || c1_b != 0)
					{
						imagenColor[y*3*w+x*3]   = (char) color[choice_activo[0]][0];
						imagenColor[y*3*w+x*3+1] = (char) color[choice_activo[0]][1];
						imagenColor[y*3*w+x*3+2] = (char) color[choice_activo[0]][2];
					}
					else
					{
						if(k_type)
						{
							c0_r = color0[y*3*w+x*3];
							c0_g = color0[y*3*w+x*3+1];
							c0_b = color0[y*3*w+x*3+2];
						}
						else
						{
							c0_r = color0[y*w+x];
							c0_g = color0[y*w+x];
							c0_b = color0[y*w+x];
						}
						imagenColor[y*3*w+x*3]   = (char) c0_r;
						imagenColor[y*3*w+x*3+1] = (char) c0_g;
						imagenColor[y*3*w+x*3+2] = (char) c0_b;
					}
				}
				else
				{
					c1_r = color1[y*w+x];
					if(c1_r != 0)
					{
						imagenColor[y*3*w+x*3]   = (char) color[choice_activo[0]][0];
						imagenColor[y*3*w+x*3+1] = (char) color[choice_activo[0]][1];
						imagenColor[y*3*w+x*3+2] = (char) color[choice_activo[0]][2];
					}
					else
					{
						if(k_type)
						{
							c0_r = color0[y*3*w+x*3];
							c0_g = color0[y*3*w+x*3+1];
							c0_b = color0[y*3*w+x*3+2];
						}
						else
						{
							c0_r = color0[y*w+x];
							c0_g = color0[y*w+x];
							c0_b = color0[y*w+x];
						}
						imagenColor[y*3*w+x*3]   = (char) c0_r;
						imagenColor[y*3*w+x*3+1] = (char) c0_g;
						imagenColor[y*3*w+x*3+2] = (char) c0_b;
					}
				}
			}
		}

		// Always true, since nothing above changes valido.
		return valido;
	}

	public void ValorInicialParametros() {
		//memoria
		choice_param = 1;
		choice_elem  = 5;

		choice_elem_cada_menu = new int[choice_param];
		choice_elem_cada_menu[0] = 5;

		choice_id = new String[choice_elem];

		choice_id[0] = "Rojo";
		choice_id[1] = "Verde";
		choice_id[2] = "Azul";
		choice_id[3] = "Amarillo";
		choice_id[4] = "Cian";

		choice_activo = new int[choice_param];

		//valores iniciales de choice
		choice_activo[0] = 0; //RED
	}

	public void readAlgorithmValues(Vector vector) {

		// Only a one-element vector is applied; any other size keeps the current choice. The
		// Double is truncated, so 3.0 selects yellow.
		if(vector.size() == 1)
		{
			choice_activo[0] = (int) ( (Double) vector.elementAt(0)).doubleValue();
		}
	}

	public String saveAlgorithmValues() {

		StringBuffer text = new StringBuffer();
		// Writes the index in the form readAlgorithmValues reads back; for example, blue gives "
		// param 2" and a newline.
		text.append(new StringBuffer( " param ").append(choice_activo[0]).append("\n").toString());

		return text.toString();
	}

}
