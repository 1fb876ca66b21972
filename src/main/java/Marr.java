import java.util.Vector;

// CLASE NECESARIA PARA IMPLEMENTAR EL ALGORITMO DE MARR
// ASI COMO EL CONTROL DE TODOS SUS PARAMETROS

class Marr extends IPAlgorithm 
{


  //-------------------------------------------------------------------------		
  public Marr(IPAlgorithm algorithm, int x, int y)	
  //------------------------------------------------------------
	{
		super(algorithm,x,y);
	}

  //-------------------------------------------------------------------------		
  public Marr(Pin Pins[][], int x, int y, Titere titere)	
  //------------------------------------------------------------
	{
		super(titere,x,y,8,6,2,0,4,5,2,1);

		setName("Marr");
		CreaPinsEntrada(2);				//Pone las entradas en las posciones adecuadas
		CreaPinSalida();
                DefineTipoImagen(1);                                                                                                                  
	        ValorInicialParametros();     // Inicializa el int_id, int_param Y ETC...
                                      
                
                RegisterPins(Pins,x,y);
                      
                                       


	}

  
 
  
  //-------------------------------------------------------------------------		
  public IPAlgorithm Copy(int x, int y)	
  //---------------------------
	{
		return new Marr(this,x,y);
	}
  
  
  
  // ---------------------------------------------
  public float[] CorrespondenciaEpipolar(char[] Ei, char[] Ed) 
  // ---------------------------------------------
  // Función que calcula la correspondencia entre una linea epipolar
  // izquierda y la correspondiente derecha.
  // entrada: 
  //      -Ei:linea epipolar izquierda.
  //      -Ed:linea epipolar derecha.
  // salida: matriz w*w con 1 donde hay correspondencia
  {    
    // El objetivo de esta función es obtener una funcion de correspondencia
    // que contemple la indeterminación de Marr.Poggio.
    // 1ºcalculamos el máximo desplazamiento entre una subimagen y otra.
    int i,j;
    float[] c = new float[w*w];
    int desplazamiento=  Math.abs(int_param[1]);
    
    // Calculo de la correspondencia
    for (i=0;i<w*w;i++)
	    c[i] = (float)0;
    
    for (i=0;i<w;i++) {
       if (Ed[i] != (char)0)
          for (j=i;j<=i+desplazamiento && j<w;j++) { 
    	    if (Ed[i] == Ei[j]) {
 	           c[i*w+j] = (float)1;
 	   	    }
    	    }
    }
	 
    return c;
  }

  

  // ---------------------------------------------
  public char[] AlgoritmoRelajacion(float[] correspondencia)
  // ---------------------------------------------
  // VAMOS A APLICAR EL ALGRITMO DE RELAJACION, VAMOS A PARTIR DE UNA FUNCION
  // INICIAL S, QUE VAMOS A MODIFICAR POR UNA RELAJACION ITERATIVA. DE MANERA QUE AL FINAL 
  // OBTENGAMOS Y PODREMOS DETERMINAR CUANDO SE HAN PRODUCIDO ESAS CORRESPONDENCIAS CON LAS
  // MISMAS DISPARIDADES DE ESTA MANERA SI NOS FIJAMOS CON QUE DESPLAZAMIENTOS SE PRODUCEN
  // LAS CORRESPONDENCIAS, PASAMOS A OBTENER EL MAPA "COOPERATIVO" DE CORRESPONDENCIAS
  {
    int i,k,j;
    int iteraciones=int_param[0]; 
    char[] z = new char[w];
    
    float[] s = new float[w*w]; 
    float[] aux = new float[w*w];
    
    double umbral = double_param[0]; 
    double c = double_param[1];

    for(i=0;i<w;i++) z[i] = (char)0;
    
    // Copiamos a s[i,j] la correspondencia inicial.
    for(i=0;i<w*w;i++) s[i] = correspondencia[i];

    // Iteraciones de la relajacion
    for (k=0;k<iteraciones;k++) {
    	for(i=1;i<w-1;i++)
           for(j=1;j<w-1;j++) {
	     if (correspondencia[i*w+j] != (float)0.0)
              aux[i*w+j] = (float)((float)s[(i-1)*w+(j-1)]+(float)s[(i+1)*w+(j+1)]-c*((float)s[i*w+(j+1)]+(float)s[i*w+(j-1)]+(float)s[(i-1)*w+j]+(float)s[(i+1)*w+j]));
	  }
       
       // Aqui se aplica el umbral y se fija cuando hay correspondencia o no.
       for(i=0;i<w*w;i++) {
               if (correspondencia[i] != (float)0.0)
         	 s[i] = s[i] + aux[i];
         	
	 if ((double)s[i] > umbral){
	 	s[i] = (float)1.0;
	    }
	 else {
	     s[i] = (float)0.0;
	 }
 
    	}
    }

    // Se lee el mapa por las lineas
    for(i=0;i<w;i++) {
      j=i;
      while (j<w) {
    	 if (s[i*w+j] == (float)1.0){
	   if (choice_activo[0] == 0)
    	      z[j] = (char)(j-i);
	   else
    	      z[i] = (char)(j-i);
    	   break;
    	 }
         j++;
      }

    }
	
  	
    return z;
  }

 
  //-------------------------------------------------------------------------		
  public char[] CalcularCorrespondencia(char[] imagenBNIzq, char[] imagenBNDer) 
  //---------------------------
  {
    int l;
    float[] corresp;
    char[] ImagenLineaIzq = new char[w];
    char[] ImagenLineaDer = new char[w];
    
    char[] ImagenLineaRelaj;
    char[] destino = new char[w*h];
    
    
    for (l=0;l<h;l++)
    {
      int ss;
      // OBTENCIÓN DE LA LINEA EPIPOLAR SOBRE LA MATRIZ CUADRADA QUE TIENE LA
      // IMAGEN. SE OBTIENEN UNA POR UNA PARA HACER EL CALCULO.
      for(ss=0;ss<w;ss++) ImagenLineaIzq[ss] = (char)(imagenBNIzq[l*w+ss]);
      for(ss=0;ss<w;ss++) ImagenLineaDer[ss] = (char)(imagenBNDer[l*w+ss]);      
	    	
      // CALCULO DE LA CORRESPONDENCIA
      corresp= CorrespondenciaEpipolar(ImagenLineaIzq,ImagenLineaDer);

      // APLICAMOS EL ALGORITMO DE RELAJACION
      ImagenLineaRelaj = AlgoritmoRelajacion(corresp);
      // y la copiamos a nuestra imagen destino
      for(ss=0;ss<w;ss++) destino[l*w+ss] = ImagenLineaRelaj[ss];
    }
    
    return destino;
  }
  

  //-------------------------------------------------------------------------		
  public boolean SimulateSetUp(){
  //---------------------------  
    
    w = IPin[0].tempWire.ConnComps1.w;		
    h = IPin[0].tempWire.ConnComps1.h;
    
    // Se trabaja con el tamaño menor de las dos imagenes
    if (IPin[1].tempWire.ConnComps1.w != w) { 
	if ((IPin[1].tempWire.ConnComps1.w < w)) w = IPin[1].tempWire.ConnComps1.w;
    }
    if (IPin[1].tempWire.ConnComps1.h != h) { 
	if ((IPin[1].tempWire.ConnComps1.h < h)) h = IPin[1].tempWire.ConnComps1.h;
    }
    
    char[] imagenBNIzq;
    char[] imagenBNDer;
        
    
    if (IPin[0].tempWire.ConnComps1.tipoImagen == 0)
        imagenBNIzq = ConvertResizeBNArray(IPin[0].tempWire.ConnComps1.imagenColor,w,h,IPin[0].tempWire.ConnComps1.w,IPin[0].tempWire.ConnComps1.h);
    else   		    
        imagenBNIzq = CopyResizeBNArray(IPin[0].tempWire.ConnComps1.imagenBN,w,h,IPin[0].tempWire.ConnComps1.w,IPin[0].tempWire.ConnComps1.h);

    if (IPin[1].tempWire.ConnComps1.tipoImagen == 0)
        imagenBNDer = ConvertResizeBNArray(IPin[1].tempWire.ConnComps1.imagenColor,w,h,IPin[1].tempWire.ConnComps1.w,IPin[1].tempWire.ConnComps1.h);
    else   		    
        imagenBNDer = CopyResizeBNArray(IPin[1].tempWire.ConnComps1.imagenBN,w,h,IPin[1].tempWire.ConnComps1.w,IPin[1].tempWire.ConnComps1.h);  
    
    
    imagenBN = CalcularCorrespondencia(imagenBNIzq, imagenBNDer);
         
    
    return true;  // it was ok
  }


  //-------------------------------------------------------------------------		
  public void ValorInicialParametros()
  //---------------------------
  {
        int_param = new int[2];
        int_param[0] = 10;
        int_param[1] = 15;

        int_id = new String[2];
        int_id[0] = "Iteraciones";    
        int_id[1] = "Disparidad Maxima";
   
        double_param = new double[2];
        double_param[0] = (double)0.3;  
        double_param[1] = (double)0.30;  

        double_id = new String[2];
        double_id[0] = "Umbral Corresp.";
        double_id[1] = "Factor Ponderacion";
        
    
        choice_param = 1;
        choice_elem = 2; 
    
    	choice_elem_cada_menu = new int[choice_param];    
    	choice_elem_cada_menu[0] = 2;
    			       
        choice_id = new String[choice_elem];
	    choice_id[0] = "Referido Im. Izqda.";       			
	    choice_id[1] = "Referido Im. Dcha.";       
    
	    choice_activo = new int[choice_param];
  	    choice_activo[0] = 0;
    
  }


  //-------------------------------------------------------------------------		
  public void readAlgorithmValues(Vector v) 
  //---------------------------
  {
                  int i=0;

                  if (v.size()== 5) {
                            choice_activo[0] = ((Double) v.elementAt(i++)).intValue ();
                          int_param[0] = ((Double) v.elementAt(i++)).intValue ();              
                          int_param[1] = ((Double) v.elementAt(i++)).intValue ();              
 	                        double_param[0] = ((Double) v.elementAt(i++)).doubleValue ();                     
 	                        double_param[1] = ((Double) v.elementAt(i++)).doubleValue ();                     
                   }
 
  }

  //-------------------------------------------------------------------------		
  public String saveAlgorithmValues() 
  //---------------------------
  {
    StringBuffer buf = new StringBuffer ();
                          
    buf.append(" param "+ choice_activo[0] +" "+ int_param[0] +" "+ int_param[1] +" "+ double_param[0] +" "+double_param[1]+"\n");         
 
    return buf.toString ();

  }

  

}
