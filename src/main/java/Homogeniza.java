/**
 * Replaces each pixel of a colour image with one of two extreme colours from its 3x3
 * neighbourhood, which flattens regions and sharpens the borders between them. SimulateSetUp takes
 * the first input pin's image as colour and passes it to filtrar_homogenea. For each pixel, that
 * method collects the neighbours, finds their most distant pair with hallar_extremos_conjunto, and
 * copies whichever member of the pair is nearer under the sum-of-absolute-differences distance.
 */
class Homogeniza extends IPAlgorithm{
	static final int TAMANO_CONJUNTO=25;
	static final int NUM_COLOR=3;

   public Homogeniza(IPAlgorithm Algor,int px,int py) {    // Simulation
		super(Algor,px,py);
   }

   public Homogeniza(Pin [][] GridPin, int px,int py,Titere applet) { // Generation
		super(applet,px,py,8,6,2,0,4,5,1,1);
		setName("Homogeniza");
		CreaPinsEntrada(1);
		CreaPinSalida();
		DefineTipoImagen(0);
		RegisterPins(GridPin,px,py);   // Plop all bodies in grid
   }

	public IPAlgorithm Copy(int xpos,int ypos) {
		return new Homogeniza(this,xpos,ypos);
	}

	/**	SimulateSetUp : Reads the input image as color and applies the homogeneity filter
	*/

	public boolean SimulateSetUp() {
		char []entiendereif=null;

		// The output takes its size from the connected input, so the input wire must already hold
		// a computed image.
		w=IPin[0].tempWire.ConnComps1.w;
		h=IPin[0].tempWire.ConnComps1.h;


		// A tipoImagen of 0 means the input is already colour; any other value is treated as a
		// grey image and widened to three channels.
		if(IPin[0].tempWire.ConnComps1.tipoImagen==0)
			entiendereif=CopyColorArray(IPin[0].tempWire.ConnComps1.imagenColor,w,h);
		else
			entiendereif=CopyBNtoColorArray(IPin[0].tempWire.ConnComps1.imagenBN,w,h);

		imagenColor=this.filtrar_homogenea(w,h,entiendereif);
		return true;
	}


	protected char  []filtrar_homogenea(int ancho,int alto, char []im) {
	    int i,j,i1=0;
	    // Pixel (i,j) occupies three consecutive chars at (i*alto+j)*3, so i selects the column
	    // block and j the position within it.
	    char []im2=new char[ancho*alto*3];
	    char []conjunto_vecinos=new char[3*TAMANO_CONJUNTO];
	    char color0,color1,color2;
	    int dist,dist_max=0,pos=0;

	    // Each pixel takes whichever of the two most distant colors in its 3x3 neighbourhood is closer to it
	    for(i=0;i<ancho;i++)
	    {
		  for(j=0;j<alto;j++)
		  {

		i1=((i*alto+j)*NUM_COLOR);
		color0=im[i1];
		color1=im[i1+1];
		color2=im[i1+2];

	    		int contador = 0;
	    		for(int n=-1;n<=1;n++)
			{
				for(int m=-1;m<=1;m++)
				{
					// Neighbours outside the image are skipped, so corner pixels collect 4
					// colours, edge pixels 6 and interior pixels 9.
					if( ( (i+n)>=0) && (( i+n)<(ancho)) && ( (j+m)>=0) && ((j+m)<(alto))  )
					{
		// This is the index of pixel (i+n, j+m), computed from the centre index with an offset.
		i1=(i*alto+j)*NUM_COLOR+(m+n*alto)*NUM_COLOR;

						conjunto_vecinos[contador*3+0]=im[i1];
						conjunto_vecinos[contador*3+1]=im[i1+1];
						conjunto_vecinos[contador*3+2]=im[i1+2];
						contador++;
					}
				}

			}
	    		pos=0;


		i1=((i*alto+j)*NUM_COLOR);



	    		int []extremos=hallar_extremos_conjunto(contador,conjunto_vecinos);

	    		dist_max=hallar_distancia_valores_vabs(color0,color1,color2,conjunto_vecinos[extremos[0]*3+0],conjunto_vecinos[extremos[0]*3+1],conjunto_vecinos[extremos[0]*3+2]);
	    		dist=hallar_distancia_valores_vabs(color0,color1,color2,conjunto_vecinos[extremos[1]*3+0],conjunto_vecinos[extremos[1]*3+1],conjunto_vecinos[extremos[1]*3+2]);
    			// A tie keeps pos at 0. With distances of 30 to the first extreme and 10 to the
    			// second, pos becomes 1 and the second extreme's colour is written.
    			if(dist<dist_max) pos=1;


			im2[i1]=conjunto_vecinos[extremos[pos]*3+0];
			im2[i1+1]=conjunto_vecinos[extremos[pos]*3+1];
			im2[i1+2]=conjunto_vecinos[extremos[pos]*3+2];


   		}
	}
	return im2;

	}


  	/**
  	 * L1 colour distance. For example, (10,20,30) against (13,18,30) gives 3+2+0=5.
  	 */
  	int hallar_distancia_valores_vabs(char c0, char c1, char c2, char vecino0,char vecino1,char vecino2)
  	{
  		int r=((int)c0)-((int)vecino0);
  		int g=((int)c1)-((int)vecino1);
  		int b=((int)c2)-((int)vecino2);

		if(r<0) r=-r;
		if(g<0) g=-g;
		if(b<0) b=-b;

  		return (r+g+b);
	}


	/**
	 * Compares every pair once and returns their indices. With a single colour the loop never runs
	 * and the result is {0,0}, so the pixel keeps its own colour.
	 */
	protected int []hallar_extremos_conjunto(int longitud_vecinos,char []vecino)
	{
	int i,j;
	int dist,dist_max=0;
	int []mayor_distancia=new int[2];

	mayor_distancia[0]=0;
	mayor_distancia[1]=0;

	for(i=0;i<longitud_vecinos;i++)
	  {
	  for(j=i+1;j<longitud_vecinos;j++)
	    {
	    dist=hallar_distancia_valores_vabs(vecino[i*3+0],vecino[i*3+1],vecino[i*3+2],vecino[j*3+0],vecino[j*3+1],vecino[j*3+2]);

	    // Because the test uses >=, the first pair is always recorded, even at distance 0, and
	    // later pairs win ties.
	    if(dist>=dist_max)
	      {
	      dist_max=dist;
	      mayor_distancia[0]=i;
	      mayor_distancia[1]=j;
	      }
	    }
	  }
	return mayor_distancia;
      }


}
