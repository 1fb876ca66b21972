/*
 * Detects edges by zero crossings of a Laplacian. SimulateSetUp takes the first input pin's image
 * as one grey channel, smooths it with a square Gaussian mask sized by
 * CalculaDimensionMascaraGaussiana from double_param[0], and takes two 3x3 Sobel responses. It
 * then computes the gradient magnitude and angle and a 3x3 Laplacian of the smoothed image.
 * calculoZeroCrossing marks pixels where that Laplacian changes sign and the magnitude exceeds
 * int_param[0]. Marked pixels are finally split into 127 or 255 by gradient angle. The parameter
 * arrays are created in ValorInicialParametros and read and saved in the same two-value order.
 */
import java.util.Vector;

class ZeroCrossing extends IPAlgorithm 
{
        public ZeroCrossing(IPAlgorithm ip, int x, int y)
        {
                super(ip,x,y);
        }

        public ZeroCrossing(Pin grid[][], int x, int y, Titere applet)
                {
                        super(applet,x,y,8,6,2,0,4,5,1,1);

                        setName("ZeroCrossing");
                        CreaPinsEntrada(1);
                        CreaPinSalida();
                        DefineTipoImagen(1); // 0=IMAGEN COLOR; 1=IMAGEN BN

                        ValorInicialParametros();
                        RegisterPins(grid,x,y);
                }

        /**
         * Maps the standard deviation to an odd mask side, so the mask always has a single centre
         * cell; for example Sigma 0.2 gives 5 and Sigma 1.0 gives 11, because 0.91 <= 1.0 < 1.4.
         */
        int CalculaDimensionMascaraGaussiana(double Sigma)
        {
           // tamaño de la mascara gaussiana segun la desviacion tipica
           int msk_size;

           if (Sigma<0.6)  msk_size = 5;
           else if (Sigma<0.7) msk_size = 7;
           else if (Sigma<0.91) msk_size = 9;
           else if (Sigma<1.4) msk_size = 11;
           else if (Sigma<2.1) msk_size = 15;
           else msk_size = 17;

           return msk_size;
        }

 public IPAlgorithm Copy(int x, int y)
        {
                return new ZeroCrossing(this, x, y);
        }

public boolean SimulateSetUp()
{
        // Extracting input pins given
        int i;

	double SobelY[]={ 1.0,   2.0,   1.0,  0,  0 , 0, -1.0, -2.0,-1.0};
        double [] SobelX_temp = new double[9];
        SobelX_temp[0]=1.0;SobelX_temp[1]= 0.0 ;SobelX_temp[2]=-1.0;SobelX_temp[3]= 2.0; SobelX_temp[4]=0.0 ;SobelX_temp[5]=-2.0; SobelX_temp[6]= 1.0; SobelX_temp[7] =0   ;SobelX_temp[8]= -1.0;
        double SobelX[]=SobelX_temp;  	double LOG[]={  1.0,   1.0,   1.0, 1.0, -8.0 , 1.0, 1.0, 1.0,1.0};

        char [] imagenDeEntrada;

	int msk_height=3;
	int msk_width =3; 
	int cx=msk_width/2;
	int cy=msk_height/2;

        w=IPin[0].tempWire.ConnComps1.w;
        h=IPin[0].tempWire.ConnComps1.h;

	// double_param[0] es la Desviacion tipica
	double desvt=double_param[0];
	int	msk_size = CalculaDimensionMascaraGaussiana(desvt);
	// msk_size is an int, so msk_size/2 already truncates; for example 5 gives a radius of 2,
	// which anchors the Gaussian at its centre.
	int	msk_radio = (int)Math.floor(msk_size/2);

        if ( IPin[0].tempWire.ConnComps1.tipoImagen==0)
                 imagenDeEntrada =ConvertBNArray(IPin[0].tempWire.ConnComps1.imagenColor, w, h);
        else
                 imagenDeEntrada =CopyBNArray(IPin[0].tempWire.ConnComps1.imagenBN, w, h);

        // suavizar imagen con mascara gaussiana        
	double temp2[]=generaMascaraGaussiana( msk_size,  desvt);

	// The smoothed integer image feeds both the gradient and the Laplacian steps, so the mask size
	// chosen above affects every later stage.
	int[] temp2Int=ConvolveSignedBNArray(imagenDeEntrada, w, h, temp2, msk_size,  msk_size, msk_radio, msk_radio, 1.0, 0.0);

        // calcular gradiente 
	int[] ygradiente=ConvolveSignedBNArray(temp2Int,	w, h,	SobelX, msk_height, msk_width,  cx,  cy,  1.0,   0.0);
	int[] xgradiente=ConvolveSignedBNArray(temp2Int,	w, h,	SobelY, msk_height, msk_width,  cx,  cy,  1.0,   0.0);

// MODULO del gradiente (formula sencilla)
	int[] imagenModulo=calcularModulo(ygradiente,xgradiente,w,h,0);

// ARGUMENTO del gradiente, en grados
	float[] imgArgumento=calcularArgumento(ygradiente,xgradiente,w,h);

// APLICAR OTRO CONVOLVER (laplaciano)
int[] grad2 = 		ConvolveSignedBNArray(temp2Int,	w, h,LOG,  3,  3,  1,  1,  1.0,   0.0);

// METODO ZERO CROSSING
char [] imagen_bn = 		calculoZeroCrossing(grad2,imagenModulo,w,h, msk_size);

// calculoZeroCrossing leaves only 0 or 255; pixels at 0 stay 0.
for (i=0;i<w*h;i++)
{ 
 if (imagen_bn[i]==255)
 {
  // An angle of 45 degrees gives 127, while -135 or exactly 90 gives 255, so the output has three
  // grey levels.
  if (Math.abs(imgArgumento[i])<90){imagen_bn[i]=127;}else{imagen_bn[i]=255;}
 }
}

// Guardar en imagen blanco y negro
imagenBN=imagen_bn;

return true;

}

  public void ValorInicialParametros()
  {
	double_param = new double[1];
        double_param[0]=(double)0.2;//desvt de la gaussiana

	double_id = new String[1];
	double_id[0]="desviacion tip.";

	int_param = new int[1];
        int_param[0]=50;//umbral

        int_id = new String[1];
        int_id[0]="umbral";
  }
  
  /**
   * Returns atan2 of the second array over the first, converted to degrees in the range -180 to
   * 180; a zero vector is given angle 0.
   */
  public float[] calcularArgumento(int Xgradiente[],int Ygradiente[],int w,int h)
  {
     float[] imgArgumento=new float[w*h];
     int i;

     for (i=0;i<w*h;i++)
     {
	if (Xgradiente[i]==0 && Ygradiente[i]==0)
	{
		imgArgumento[i]=0;
	}else
	{
		imgArgumento[i] = (float)(Math.atan2(Ygradiente[i],Xgradiente[i])*180/Math.PI);
	}
     }

    return imgArgumento;
  }

  /**
   * For example the components 3 and -4 give 7 in mode 0, and in mode 1 they give 5, with the
   * square root truncated toward zero.
   */
  public int[] calcularModulo(int Xgradiente[],int Ygradiente[],int w,int h,int modo)
  {//modo=0––>formula sencilla = |Xgradiente|+|Ygradiente|
   //modo=1––>formula completa (raíz cuadrada)
	int i;
        int[] imagenModulo=new int[w*h];
	for (i=0;i<w*h;i++)
	{
		if (Xgradiente[i]==0 && Ygradiente[i]==0)
		{
			imagenModulo[i]=0;
		}else
		{
			if (modo==1)
			{
			      imagenModulo[i] = (int)Math.sqrt(Math.pow((double)Xgradiente[i],2)+Math.pow((double)Ygradiente[i],2));
			}else
			{
			      imagenModulo[i] = Math.abs(Xgradiente[i])+Math.abs(Ygradiente[i]);
			}
		}
        }

        return imagenModulo;
  }

  /**
   * Modifies operadorLaplaciano in place, so the caller's array is changed after this call.
   */
  public char[] calculoZeroCrossing(int operadorLaplaciano[],int imagenModulo[],int w, int h, int msk_size)
  {
	  char[] imagen_bn=new char[w*h];
	  int umbral=int_param[0];

      int i,j,maximo=0,mascara_height=0,mascara_width=0,temp=0;
      

      mascara_width=msk_size;
      mascara_height=msk_size;

      //detección de maximos
      for (i=0;i<h;i++)
      {
	for (j=0;j<w;j++)
	{
		// Keeps only pixels more than msk_size/2 from every edge; for example msk_size 5 keeps
		// rows 3 to h-4. Outside that band the Laplacian is set to zero, and a zero product is
		// never below zero, so no crossing can be found there.
		if (i>=((int)(mascara_height/2)+1) && i<(h-(int)(mascara_height/2)-1) && j>=((int)(mascara_width/2)+1) && j<(w-(int)(mascara_width/2)-1) )
		{
                       if ( Math.abs(operadorLaplaciano[i*w+j])>maximo)
			       {maximo=Math.abs(operadorLaplaciano[i*w+j]); }
		}else
		{
		  operadorLaplaciano[i*w+j]=0;
		}
	}
      }


	for (i=0;i<w*h;i++)
	{
	    temp=(int)255*(int)Math.floor(((double)1.0/(double)maximo)*operadorLaplaciano[i]);
        }

      //zero crossin
      for (i=1;i<h-1;i++)
      {
	for (j=1;j<w-1;j++)
	{
		// A negative product means opposite signs toward the right or lower neighbour. The
		// magnitude must strictly exceed umbral, which defaults to 50.
		if (
			(
			( operadorLaplaciano[i*w+j]*operadorLaplaciano[i*w+j+1]<0.0 || operadorLaplaciano[i*w+j]*operadorLaplaciano[(i+1)*w+j]<0.0 ) && (  Math.abs(imagenModulo[i*w+j]) >umbral)
			)
		   )
		{
		      imagen_bn[i*w+j]=( char)255;
		}
		else
		{
		     imagen_bn[i*w+j]=( char)0;
		}
	}
      }

	for (i=0;i<h;i++)
	{
		for (j=0;j<w;j++)
		{
			// Clears a frame msk_size pixels wide; for example msk_size 5 and w 100 clears columns
			// 0-4 and 96-99.
			if (i<msk_size || i>(h-msk_size) || j<msk_size || j> (w-msk_size))
			{ imagen_bn[i*w+j]=( char)0; }
		}
	}

	return imagen_bn;
  }

  /**
   * Returns an unnormalised Gaussian that equals 1 at x equal to centro.
   */
  double generaLoGDistribucion(double x, double esd, double centro)
  {
        return Math.exp(-(x-centro)*(x-centro)/(2.0*esd*esd));
  }

  /**
   * Builds a one-dimensional profile, normalises it to sum 1, and returns its outer product as a
   * row-major msk_size by msk_size mask.
   */
  double[] generaMascaraGaussiana(int msk_size, double magS)
  {
        int j,k,l,sup,inf;
        double pos,radio;
        double sumtotal;

        radio=3.0*magS;
        k=(int)Math.floor(msk_size/2.0);

        sumtotal=(double)0;

		double[] v=new double[msk_size];
		double[] vec_matr=new double[msk_size*msk_size];

		// tamaño par: el centro cae entre dos posiciones
		if (((double)(msk_size)/2-k)==0)
		{
			pos=0.5;
			sup=k+1;
			inf=k;
		}else
		{
			pos=0;
			sup=k;
			inf=k;
		}
		// rellena simetricamente desde el centro hasta el radio
		while (pos<=radio && sup<msk_size && inf>=0)
		{
			v[sup]=generaLoGDistribucion(pos,magS,0.0);
			v[inf]=v[sup];

			pos++;
			sup++;
			inf--;
		}

		for (j=0;j<msk_size;j++) sumtotal+=v[j];
		// Normalising each row vector to sum 1 makes the outer-product mask also sum to 1.
		if (sumtotal!=0) for (j=0;j<msk_size;j++) v[j]=(double)v[j]/sumtotal;

		l=0;
		while(l!=msk_size)
		{
			for (k=0;k<msk_size;k++)
			{
				vec_matr[l*msk_size+k]=v[l]*v[k] ;
			}
			l++;
		}
		return vec_matr;
}

public void readAlgorithmValues(Vector vec_param) 
{
        // Expects exactly two Double entries, first the standard deviation and then the threshold,
        // which is truncated to an int; any other count leaves the parameters unchanged.
        if(vec_param.size()==2)
        {
                /* double_param and int_param are already allocated */
                double_param[0]=((Double)(vec_param.elementAt(0))).doubleValue();
                int_param[0]=((Double)(vec_param.elementAt(1))).intValue();
        }
}
        
public String saveAlgorithmValues() 
{
        StringBuffer st = new StringBuffer();   
        // Writes the values in the same order that readAlgorithmValues reads them.
        st.append(" param " + double_param[0] + " " + int_param[0]  + "\n");
        return st.toString();
}

}
