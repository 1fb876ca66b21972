import java.util.Vector;

/**
*Morfologia.java
*Algoritmo de morfología:
*	Dilatacion
*	Erosion
*/

class Morfologia extends IPAlgorithm{

    //parametros del elemento estructurante
    int morf_kernel[]=null;
    /**
     * Structuring element: rows, columns, and the origin cell inside it. The kernel is row-major,
     * so cell (row, column) sits at row*morf_n_columnas+column, and only cells equal to 1 take
     * part in dilation and erosion.
     */
    int morf_n_filas=3, morf_n_columnas=3;
    int morf_x_or=1,morf_y_or=1;
    int morf_iteraciones=1;

    //constructor copia, usado desde el metodo Copy
    public Morfologia(IPAlgorithm alg, int x,int y){
        super(alg, x, y);

        // Geometry, kernel and mask flags are copied only from a Morfologia source. From any other
        // IPAlgorithm the field defaults stay and the kernel stays null.
        if(alg instanceof Morfologia){
            morf_n_filas=((Morfologia)alg).morf_n_filas;
            morf_n_columnas=((Morfologia)alg).morf_n_columnas;
            morf_x_or=((Morfologia)alg).morf_x_or;
            morf_y_or=((Morfologia)alg).morf_y_or;
            morf_iteraciones=((Morfologia)alg).morf_iteraciones;

            if((((Morfologia)alg).morf_kernel)!=null) {
                // The copy gets its own kernel array, filled from the first filas*columnas cells
                // of the source, so editing one instance's kernel leaves the other unchanged.
                morf_kernel=new int[morf_n_filas*morf_n_columnas];
                for(int i=0; i<morf_n_filas*morf_n_columnas; i++)
                    morf_kernel[i]=((Morfologia)alg).morf_kernel[i];
            }

            morfoMascara=alg.morfoMascara;
            hitOrMissMascara=alg.hitOrMissMascara;
        }
    }

    //constructor publico
    public Morfologia(Titere ti, int x, int y, int dim_x, int dim_y, int h_b_x, int h_b_y, int h_b_s_x, int h_b_s_y, int in, int out) {

        super(ti, x, y, dim_x, dim_y, h_b_x, h_b_y,
         h_b_s_x, h_b_s_y, in, out);

        morfoMascara = true;
    }

    //public IPAlgorithm Copy(int x,int y)
    //Pre:
    //  x>0, y>0
    //Post:
    //  Devuelve devuelve un IPAlgorithm igual al su objeto
    public IPAlgorithm Copy(int x,int y){
        return new Morfologia(this, x, y);
    }//endCopy

    //char[] DilateBNImage(char [] imagenbn,int w, int h,int[] morf_kernel, int kh, int kw, int kx, int ky)
    //Pre:
    //          0<kw<w
    //          0<kh<h
    //Post:
    //          Si se satisfacen las precondiciones, devuelve una imagen en blando y negro que es la
    //          dilatación de la imagen pasada como primer parametro, siendo el elemento estructurante el parametro
    //          morf_kernel.
    //	Propiedades:
    //	*No modifica la imagen de entrada imagenBN;
    //    char   imagenbn[]; imagen de entrada
    //    int    w, h; relativas a imagenBN
    //    int    morf_kernel; elemento estructurante
    //    int    kw,kh; wigth y rows del morf_kernel
    //    int    kx,ky; posicion del pixel central
    //	*Solo se tienen en cuenta las posiciones del elemento estructurante que valen 1
    public char[] DilateBNImage( char[] imagenbn,int w, int h, int[] morf_kernel, int kh, int kw , int kx , int ky )
    {
        int		x, y, k, l, p;
        int		x_, y_;
        char		max;
        //Crea una nueva imagen del mismo tamano que la original
        char[] temp1 = new char[w*h];
        // Window buffer with one slot per kernel cell, in the same row-major order as the kernel.
        // It is refilled for every output pixel.
        char[] temp2 = new char[kw*kh];

        // Only pixels where the whole kernel lies inside the image are computed. Example: h=10,
        // kh=3, ky=1 gives rows 1 to 8, and w=10, kw=3, kx=1 gives columns 1 to 8. The other cells
        // of temp1 stay 0 until the border fill.
        for(y=ky;y<h-(kh-ky-1); y++) {
            for(x=kx;x<w-(kw-kx-1);x++){
                p=0;
                for( k= 0; k< kh; k++) {
                    y_=y+k-ky;
                    for( l= 0; l< kw; l++,p++) {
                        x_=x+l-kx;
                        // Cells not equal to 1 contribute 0, which can never beat a pixel value
                        // because char is unsigned. Any non-1 value, 2 included, is ignored.
                        if (morf_kernel[k*kw+l]==1)
                            temp2[p]= imagenbn[y_*w+x_];
                        else //elemento estructurante 0
                        temp2[p]= 0;
                    }
                }
                // Starting at 0 means a window with no 1 cells yields 0.
                max = 0;
                for( p= 0; p<kh*kw; p++)
                    if( temp2[p] > max)
                        max = temp2[p];
                temp1[y*w+x] = (char)max;
            }
        }
        //Rellena los bordes de la nueva imagen
        for(y=0;y<ky; y++) for(x=0;x<w;x++){
            // The border is filled by copying the nearest computed row or column outward. Rows
            // above ky take row ky, and bottom rows take row h-(kh-ky), the last computed one (8
            // in the example above). Rows are filled before columns, so the side copies below
            // already see the copied rows.
            temp1[y*w+x]=temp1[ky*w+x];
        }
        for(y=h-(kh-ky-1);y<h; y++) for(x=0;x<w;x++){
            temp1[y*w+x]=temp1[(h-(kh-ky))*w+x];
        }
        // The side fills run over every row, so the corners take the nearest computed value.
        for(y=0;y<h; y++) for(x=0;x<kx;x++) {
            temp1[y*w+x]=temp1[y*w+kx];
        }
        for(y=0;y<h; y++) for(x=w-(kw-kx-1);x<w;x++){
            // Right-hand columns copy column w-(kw-kx), which is column 8 with w=10, kw=3, kx=1.
            temp1[y*w+x]=temp1[y*w+w-(kw-kx)];
        }
        return( temp1);
    }//endDilateBNImage

    //char[] DilateBNImage(char [] iniimagen,int w, int h,int[] morf_kernel, int kh, int kw, int kx, int ky, int veces)
    //Pre:
    //          0<kw<w
    //          0<kh<h
    //						veces>0
    //Post:
    //          Si se satisfacen las precondiciones, devuelve una imagen en blando y negro que es la
    //          dilatación de la imagen pasada como primer parametro, siendo el elemento estructurante el parametro
    //          morf_kernel.
    //	Propiedades:
    //	*No modifica la imagen de entrada imagenBN;
    //    char   imagenbn[]; imagen de entrada
    //    int    w, h; relativas a imagenBN
    //    int    morf_kernel; elemento estructurante
    //    int    kw,kh; wigth y rows del morf_kernel
    //    int    kx,ky; posicion del pixel central
    //	*Solo se tienen en cuenta las posiciones del elemento estructurante que valen 1
    //  *Dilata la imagen iniial "veces" veces
    //  *Los bordes se rellenan solo tras la ultima iteracion
    public char[] DilateBNImage( char[] iniimagen,int w, int h, int[] morf_kernel, int kh, int kw , int kx , int ky, int veces){
        int		x, y, k, l, p, a=veces;
        int		x_, y_;
        char		max;
        //Crea una nueva imagen del mismo tamano que la original
        char[] temp1 = new char[w*h];
        // temp1 and temp3 are the two output buffers used in turn, and the input array is only
        // read.
        char[] temp2 = new char[kw*kh], temp3 = new char[w*h];

        //imagenbn es la imagen de origen y imagenbn2 la de destino de cada iteracion
        char[]  imagenbn=iniimagen,imagenbn2=temp1;

        // When veces is 0 or less the loop is skipped, and an all-zero w*h image is returned.
        while (a>0){
            // On the first pass a equals veces, so the input is read and temp1 is written. Every
            // later pass reads the previous result and writes the other buffer.
            if (a<veces) {
                imagenbn=imagenbn2;
                if (imagenbn2==temp1) imagenbn2=temp3;
                else imagenbn2=temp1;
            }

            // Each pass writes only the cells where the whole kernel fits. The remaining cells of
            // the destination keep what that buffer held before, zero on its first use.
            for(y=ky;y<h-(kh-ky-1); y++) {
                for(x=kx;x<w-(kw-kx-1);x++){

                    p=0;
                    for( k= 0; k< kh; k++) {
                        y_=y+k-ky;

                        for( l= 0; l< kw; l++,p++) {
                            x_=x+l-kx;
                            if (morf_kernel[k*kw+l]==1)
                                temp2[p]= imagenbn[y_*w+x_];
                            else //elemento estructurante 0
                            temp2[p]= 0;
                        }
                    }

                    max = 0;

                    for( p= 0; p<kh*kw; p++)
                        if( temp2[p] > max)
                            max = temp2[p];

                    imagenbn2[y*w+x] = (char)max;
                }
            }

            a--;
        }//end_while

        //Rellena los bordes de la nueva imagen
        for(y=0;y<ky; y++) for(x=0;x<w;x++){
            // The border fill is applied once, to the final buffer, with the same rules as the
            // single-pass version.
            imagenbn2[y*w+x]=imagenbn2[ky*w+x];
        }
        for(y=h-(kh-ky-1);y<h; y++) for(x=0;x<w;x++){
            imagenbn2[y*w+x]=imagenbn2[(h-(kh-ky))*w+x];
        }
        for(y=0;y<h; y++) for(x=0;x<kx;x++) {
            imagenbn2[y*w+x]=imagenbn2[y*w+kx];
        }
        for(y=0;y<h; y++) for(x=w-(kw-kx-1);x<w;x++){
            imagenbn2[y*w+x]=imagenbn2[y*w+w-(kw-kx)];
        }
        return( imagenbn2);
    }//endDilateBNImage

    //char[] ErodeBNImage(char [] imagenbn,int w, int h,int[] morf_kernel, int kh, int kw, int kx, int ky)
    //Pre:
    //          0<kw<w
    //          0<kh<h
    //Post:
    //          Si se satisfacen las precondiciones, devuelve una imagen en blando y negro que es la
    //          erosión de la imagen pasada como primer parametro, siendo el elemento estructurante el parametro
    //          morf_kernel.
    //	Propiedades:
    //	*No modifica la imagen de entrada imagenBN;
    //    char   imagenbn[];  imagen de entrada
    //    int    w, h;  relativas a imagenBN
    //    int    morf_kernel; elemento estructurante
    //    int    kw,kh; wigth y rows del morf_kernel
    //    int    kx,ky; posicion del pixel central
    //  *No considera el pixel central del ee cuando se halla en "2"
    public char[] ErodeBNImage( char[] imagenbn,int w, int h, int[] morf_kernel, int kh, int kw , int kx , int ky )
    {
        int		x, y, k, l, min, p;
        int		x_, y_;

        char[] temp1 = new char[w*h];
        char[] temp2 = new char[kw*kh];

        for(y=ky;y<h-(kh-ky-1); y++) {
            for(x=kx;x<w-(kw-kx-1);x++){
                p=0;
                for( k= 0; k< kh; k++)
                    for( l= 0; l< kw; l++,p++)
                        if (morf_kernel[k*kw+l]==1){
                            x_=x+l-kx; y_=y+k-ky;
                            temp2[p]= imagenbn[y_*w+x_] ;
                        }
                        else temp2[p]= (char) 255;

                // Because min starts at 255, results are capped at 255, and a window with no 1
                // cells gives 255.
                min = 255;
                for( p= 0; p<kh*kw; p++)
                    if( temp2[p]<min)
                        min = temp2[p];

                temp1[y*w+x] = (char)min;
            }
        }

        //Rellena los bordes de la nueva imagen
        for(y=0;y<ky; y++) for(x=0;x<w;x++){
            // The border fill follows the same rules as in the dilation.
            temp1[y*w+x]=temp1[ky*w+x];
        }
        for(y=h-(kh-ky-1);y<h; y++) for(x=0;x<w;x++){
            temp1[y*w+x]=temp1[(h-(kh-ky))*w+x];
        }
        for(y=0;y<h; y++) for(x=0;x<kx;x++) {
            temp1[y*w+x]=temp1[y*w+kx];
        }
        for(y=0;y<h; y++) for(x=w-(kw-kx-1);x<w;x++){
            temp1[y*w+x]=temp1[y*w+w-(kw-kx)];
        }

        return( temp1);

    }//endErodeBNImage

    public char[] ErodeBNImage(  char[] iniimagen,int w, int h, int[] morf_kernel, int kh, int kw, int kx, int ky, int veces)
    //Pre:
    //          0<kw<w
    //          0<kh<h
    //						veces>0
    //@param    iniimagen   imagen en blando y negro a la que se desa aplicar la erosion
    //@param    w           ancho en píxeles de la imagen
    //@param    h           alto en píxeles de la imagen
    //@param    morf_kernel         elemento estructurante
    //@param    kh          alto del elemento estructurante
    //@param    kw          ancho del elemento estructurante
    //@param    kx          coordenada x del ee de referencia
    //@param    ky          coordenada y del ee de referencia
    //@param    veces       número de veces que se aplica la erosion contra el ee
    //@return               Devuelve una imagen en blando y negro que es la erosion de la
    //                      imagen pasada como primer parametro, siendo el elemento
    //                      estructurante el parametro morf_kernel.
    //*NO modifica los datos de entrada
    //*No considera el pixel central del ee cuando se halla en "2"
    //*Los bordes se rellenan tras cada iteracion
    {
        int		x, y, k, l, min, p, a=veces;
        int		x_, y_;

        char[] temp2 = new char[kw*kh];

        char[] temp1 = new char[w*h],temp3=new char[w*h];

        //imagenbn es la imagen de origen y imagenbn2 la de destino de cada iteracion
        char[]  imagenbn=iniimagen,imagenbn2=temp1;
        // Buffers alternate as in the iterated dilation. The first pass reads iniimagen into
        // temp1, and later passes swap between temp1 and temp3. When veces is 0 or less an
        // all-zero image is returned.
        while (a>0){
            if (a<veces) {
                imagenbn=imagenbn2;
                if (imagenbn2==temp1)imagenbn2=temp3;
                else imagenbn2=temp1;
            }

            for(y=ky;y<h-(kh-ky-1); y++) {
                for(x=kx;x<w-(kw-kx-1);x++){
                    p=0;
                    for( k= 0; k< kh; k++)
                        for( l= 0; l< kw; l++,p++)
                            if (morf_kernel[k*kw+l]==1){
                                x_=x+l-kx; y_=y+k-ky;
                                temp2[p]=  imagenbn[y_*w+x_] ;
                            }
                            else temp2[p]= (char) 255;

                    min = 255;
                    for( p= 0; p<kh*kw; p++)
                        if( temp2[p]<min)
                            min = temp2[p];

                    imagenbn2[y*w+x] = (char)min;
                }
            }


            //Rellena los bordes de la nueva imagen
            for(y=0;y<ky; y++) for(x=0;x<w;x++){
                // The border fill runs after every pass, on that pass's buffer.
                imagenbn2[y*w+x]=imagenbn2[ky*w+x];
            }
            for(y=h-(kh-ky-1);y<h; y++) for(x=0;x<w;x++){
                imagenbn2[y*w+x]=imagenbn2[(h-(kh-ky))*w+x];
            }
            for(y=0;y<h; y++) for(x=0;x<kx;x++) {
                imagenbn2[y*w+x]=imagenbn2[y*w+kx];
            }
            for(y=0;y<h; y++) for(x=w-(kw-kx-1);x<w;x++){
                imagenbn2[y*w+x]=imagenbn2[y*w+w-(kw-kx)];
            }
            a--;
        }
        return( imagenbn2);
    }//end ErodeBN

    //ValorInicialParametros()
    //*Asigna los valores de los parametros a los valores inciales: morf_kernel 3x3 en forma de cruz
    public void ValorInicialParametros(){
        // tipoImagen is set on every call, but geometry and kernel are reset only while no kernel
        // exists, so a loaded or edited kernel is kept.
        tipoImagen=1;
        if (morf_kernel == null){
            morf_n_filas=3;
            morf_n_columnas=3;
            morf_x_or=1;
            morf_y_or=1;
            morf_iteraciones=1;

            if (morf_kernel==null)
                morf_kernel=new int[morf_n_filas*morf_n_columnas];

            // Here x is the row and y the column. Cells with x+y even are 0 except the origin, and
            // all others are 1. For 3x3 with origin (1,1) this gives 0 1 0 / 1 1 1 / 0 1 0, a
            // cross.
            for (int x=0;x<morf_n_filas;x++) for (int y=0;y<morf_n_columnas;y++)
            if (((x+y)/2)*2==(x+y)&&(x!=morf_x_or || y!=morf_y_or))morf_kernel[x*morf_n_columnas+y]=0;
            else morf_kernel[x*morf_n_columnas+y]=1;
        }
    }//endValorInicialParametros

    //readAlgorithmValues(Vector v)
    //*lee los vectores de la clase almacenados en v
    public void readAlgorithmValues(Vector v){
        // leer atributos ya definidos de la clase: se sobreescribe con los guardados
        if( v.size() != 0){
            //morf_geometria
            morf_n_filas = ( (Double) v.elementAt(0)).intValue();
            // Elements are read as Double in the order saveAlgorithmValues writes them: rows,
            // columns, origin x, origin y, iterations. An element of any other type throws
            // ClassCastException, and an empty vector keeps the current header.
            morf_n_columnas = ( (Double) v.elementAt(1)).intValue();
            morf_x_or = ( (Double) v.elementAt(2)).intValue();
            morf_y_or = ( (Double) v.elementAt(3)).intValue();
            //morf_iteraciones
            morf_iteraciones = ( (Double) v.elementAt(4)).intValue();
        }
        // The kernel is read only when the vector holds exactly 5 + rows*columns values, 14 for
        // 3x3. Otherwise the previous kernel array is left unchanged.
        if (v.size()==morf_n_filas*morf_n_columnas+5){
            // A new array is made only when the size differs; otherwise the existing array is
            // overwritten in place.
            if (morf_kernel==null || morf_kernel.length!=morf_n_filas*morf_n_columnas)
                morf_kernel=new int[morf_n_filas*morf_n_columnas];
            for( int i=0; i<morf_n_filas; i++)
                for ( int j=0; j<morf_n_columnas; j++){
                    //morf_kernel[ ]
                    morf_kernel[i*morf_n_columnas+j] = ( (Double) v.elementAt( 5+i*morf_n_columnas+j)).intValue();
                }
        }
    }//endreadAlgorithmValues

    //saveAlgorithmValues()
    //Post:
    //*Crea el vector String de los parametro del algortimo y lo devuelve
    public String saveAlgorithmValues(){
        // Writes " param", then the five header values, then the kernel row-major, separated by
        // spaces and ending in a newline. The default setup gives " param 3 3 1 1 1 0 1 0 1 1 1 0
        // 1 0". A kernel with at least rows*columns cells is required.
        StringBuffer vValores=new StringBuffer();
        vValores.append(new StringBuffer(" param ").append(morf_n_filas).append(" ").append(morf_n_columnas).append(" ")
        .append(morf_x_or).append(" ").append(morf_y_or).append(" ").append(morf_iteraciones).toString() );
        for( int i=0; i<morf_n_filas; i++)
            for( int j=0; j<morf_n_columnas; j++) {
                vValores.append(new StringBuffer(" ").append(morf_kernel[i*morf_n_columnas+j]).toString());
            }
        vValores.append("\n");
        return( vValores.toString());
    }
}
