/**
 * Converts H, L and S, each in 0..255 and stored in that order as RGBaHLS writes them, back to RGB.
 */
class HLSaRGB extends IPAlgorithm
{
  
  public HLSaRGB(IPAlgorithm algoritmoOriginal,int x,int y)
  {	super(algoritmoOriginal,x,y);
  }

  public HLSaRGB(Pin grid[][],int x,int y,Titere titere)
  {
	super(titere,x,y,8,6,2,0,4,5,1,1);

	setName("HLSaRGB");

	// Creamos Pins de entrada
	CreaPinsEntrada(1);

	// Creamos Pin de salida
	CreaPinSalida();

        //Generamos imagen de color
        DefineTipoImagen(0);

	RegisterPins(grid,x,y);
  }

  public IPAlgorithm Copy(int x,int y)
  {	return new HLSaRGB(this,x,y);
  }

  public boolean SimulateSetUp()
  {
      char[] HLSimagen=null;

      w = IPin[0].tempWire.ConnComps1.w;
      h = IPin[0].tempWire.ConnComps1.h;

      if(IPin[0].tempWire.ConnComps1.tipoImagen==0){
	  HLSimagen=CopyColorArray(IPin[0].tempWire.ConnComps1.imagenColor,w,h);
      }
      else HLSimagen=CopyBNtoColorArray(IPin[0].tempWire.ConnComps1.imagenBN,w,h);

      //Realizamos la conversion HLS a RGB
      imagenColor=convertHLStoRGB(HLSimagen,w,h);

      return true;
  }

  protected char[] convertHLStoRGB(char[] imagenHLS,int w, int h)
  {  char[] imagenRGB=new char[3*w*h];
     double H, L, S, m1, m2;
     double[] rgb=new double[3];

     for(int i=0;i<h;i++)
     {	for(int j=0; j<w; j++)
	{   H=imagenHLS[i*3*w+j*3]*360.0/255.0;
	    L=imagenHLS[i*3*w+j*3+1];
	    S=imagenHLS[i*3*w+j*3+2]/255.0;
	    // RGBaHLS divides by sum below L 128 and by 510-sum above, so the top of the range is 255.
	    if(L<128) m2=L*(1+S);
	    else m2=L+S*(255-L);
	    m1=2*L-m2;
	    rgb[0]=valorHLS(m1,m2,H+120);
	    rgb[1]=valorHLS(m1,m2,H);
	    rgb[2]=valorHLS(m1,m2,H-120);
	    for(int c=0;c<3;c++)
	    {	long v=Math.round(rgb[c]);
		if(v<0) v=0;
		if(v>255) v=255;
		imagenRGB[i*3*w+j*3+c]=(char)v;
	    }
	}
     }
     return imagenRGB;
  }

  // Valor de un canal a partir de su tono en grados
  private double valorHLS(double m1, double m2, double tono)
  {  while(tono<0) tono=tono+360;
     while(tono>=360) tono=tono-360;
     if(tono<60) return m1+(m2-m1)*tono/60.0;
     if(tono<180) return m2;
     if(tono<240) return m1+(m2-m1)*(240-tono)/60.0;
     return m1;
  }

}
