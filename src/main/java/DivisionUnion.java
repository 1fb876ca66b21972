/*
 * Builds a three-channel gray output from one input. A color input is first reduced to gray by
 * ConvertBNArray, a gray input is copied, and each gray value is then written into all three
 * channels of imagenColor. The block also carries four integer thresholds and a two-entry choice
 * menu. ValorInicialParametros sets them, readAlgorithmValues loads them and saveAlgorithmValues
 * writes them back, all in the same order: the four integers first, then the choice.
 */
import java.util.Vector;

class DivisionUnion extends IPAlgorithm{
	
	public DivisionUnion(IPAlgorithm original,int newx,int newy){
		super(original,newx,newy);
	}
	
	public DivisionUnion(Pin grid[][],int x,int y,Titere applet){
		super(applet,x,y,8,6,2,0,4,5,1,1);
		setName("DivisionUnion");
		CreaPinsEntrada(1);
		CreaPinSalida();
		DefineTipoImagen(0);
		ValorInicialParametros();
		RegisterPins(grid,x,y);
	}
		
	public IPAlgorithm Copy(int newx,int newy){
		return new DivisionUnion(this,newx,newy);	
	}

	public boolean SimulateSetUp(){
		char frame_or[];
	
		w=IPin[0].tempWire.ConnComps1.w;
		h=IPin[0].tempWire.ConnComps1.h;

		// Allocated fresh on every run, so the output size always follows the current input's w
		// and h.
		imagenColor=new char[3*w*h];
		if (IPin[0].tempWire.ConnComps1.tipoImagen==0){
			frame_or=ConvertBNArray(IPin[0].tempWire.ConnComps1.imagenColor,w,h);
		}
		else {
			frame_or=CopyBNArray(IPin[0].tempWire.ConnComps1.imagenBN,w,h);
		}

		int umbral1=int_param[0];
		int umbral2=int_param[1];
		int umbral3=int_param[2];
		int umbral4=int_param[3];

		int ChoiceSel=choice_activo[0];

		for (int i=0;i<h;i++){
			for (int j=0;j<w;j++){
				// Pixel (i,j) of the gray frame lands at offset 3*(i*w+j); for example j=2 of row
				// 0 fills offsets 6, 7 and 8.
				imagenColor[3*i*w+3*j]=frame_or[i*w+j];
				imagenColor[3*i*w+3*j+1]=frame_or[i*w+j];
				imagenColor[3*i*w+3*j+2]=frame_or[i*w+j];
			}
		}

		return true;
	
	}

	public void ValorInicialParametros(){

		// Valores iniciales parametros enteros
		int_param=new int[4];
		int_param[0]=10;
		int_param[1]=10;
		int_param[2]=10;
		int_param[3]=10;

		// y sus etiquetas
		int_id=new String[4];
		int_id[0]=new String("Umbral1");
		int_id[1]=new String("Umbral2");
		int_id[2]=new String("Umbral3");
		int_id[3]=new String("Umbral4");

		choice_param=1;
		choice_elem=2;
		// numero de elementos de cada choice menu
		choice_elem_cada_menu=new int[choice_param];
		choice_elem_cada_menu[0]=2;

		// etiquetas de los elementos
		choice_id=new String[choice_elem];
		choice_id[0]="Imagen Division";
		choice_id[1]="Imagen Union";

		// cual es el elemento activo por defecto
		choice_activo=new int[choice_param];
		choice_activo[0]=0;

	}

	public void readAlgorithmValues(Vector paramsV){
		int offSetEnteros=0;

		// Values are applied only when exactly five are given, four integers plus one choice; any
		// other count leaves the current parameters untouched. Each element must be a Double.
		if (paramsV.size()==int_param.length+choice_param){
			for (int j=0;j<int_param.length;j++)
				int_param[j]=((Double)paramsV.elementAt(offSetEnteros+j)).intValue();
			offSetEnteros=offSetEnteros+int_param.length;
			for (int j=0;j<choice_param;j++)
				choice_activo[j]=((Double)paramsV.elementAt(offSetEnteros+j)).intValue();
		}
	}

	public String saveAlgorithmValues(){

		StringBuffer bufferAux=new StringBuffer();
		
		int j=0;
		for (j=0;j<int_param.length;j++)
			bufferAux.append(new StringBuffer(" param ").append(int_param[j]).append("\n").toString());
		for (j=0;j<choice_param;j++){
			bufferAux.append(new StringBuffer(" param ").append(choice_activo[j]).append("\n").toString());
		}

		return bufferAux.toString();
	}


}
