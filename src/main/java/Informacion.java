/**
 * Holds the measurements of one image region: an id, area, perimeter, bounding box corners, centre
 * of gravity, shape ratios, a grey or tint level, two invariant ratios, principal axis of inertia,
 * length and width. Every setter stores its value and also raises conDatos, so any write marks the
 * record as holding data; only the no-argument constructor and reset leave it false. GetParamI
 * returns the sixteen measurements other than the id by index, in the same order as the parametros
 * labels, so index i of one matches index i of the other.
 */
class Informacion {
	int id = 0;
	int area = 0;
	int perimetro = 0;
	int x_min = 0;
	int y_min = 0;
	int x_max = 0;
	int y_max = 0;
	float cdg_x = 0;
	float cdg_y = 0;
	float compacidad = 0;
	float excentricidad = 0;
	int tinteGris = 0;
	float relInvar1 = 0;
	float relInvar2 = 0;
	float ejePInercia = 0;
	float longitud = 0;
	float anchura = 0;
	/**
	 * False until a value is written; because every setter sets it to true, it tells a filled
	 * record from one built empty or cleared by reset.
	 */
	boolean conDatos = false;
	 
	/**
	 * Labels for GetParamI indices 0 to 15, one per entry; the id has neither a label nor an
	 * index. A new measurement needs a label and a case at the same position.
	 */
	static final String parametros[] = {
      "Area", "Perimetro", "X minima", "Y minima", "X maxima", "Y maxima",
      "CDG X","CDG Y", "Compacidad", "Excentricidad", "Tinte/Gris",
      "Rel Invar 1","Rel Invar 2", "EjePInercia", "Longitud", "Anchura"
    };
	/**
	 * Column headings: the parameter name, then its last value, mean, standard deviation and
	 * range.
	 */
	static final String nombreEstadisticos[] = {
      "Parametros", "Ultimo valor", "  Media  ", "Desv. tipica", "Recorrido"
    };
	static final int NUMERO_CALCULOS_GLOBALES = 3;
	
	
	/**
	 * Goes through the setters, so each field is stored as they store it; longitud and anchura
	 * arrive as int and are widened to float.
	 */
	public Informacion(int id, int area, int perimetro, int x_min, int y_min,
	                   int x_max, int y_max, float cdg_x, float cdg_y,
		                 float compacidad, float excentricidad, int tinteGris,
		                 float relInvar1, float relInvar2, float ejePInercia,
		                 int longitud, int anchura)
	{
		this.SetId(id);
		this.SetArea(area);
		this.SetPerimetro(perimetro);
		this.SetCDGX(cdg_x);
		this.SetCDGY(cdg_y);
		this.SetMINX(x_min);
		this.SetMINY(y_min);
		this.SetMAXX(x_max);
		this.SetMAXY(y_max);
		this.SetCompacidad(compacidad);
		this.SetExcentricidad(excentricidad);
		this.SetTinteGris(tinteGris);
		this.SetRelacionInvariante1(relInvar1);
		this.SetRelacionInvariante2(relInvar2);
		this.SetEjePrincipalInercia(ejePInercia);
		this.SetLongitud(longitud);
		this.SetAnchura(anchura);
		this.conDatos = true;
	}
	
	public Informacion()
	{
		this.conDatos = false;
	}

	public float GetAnchura() {
		return anchura;
	}

	public int GetArea() {
		return area;
	}

	public float GetCDGX() {
		return cdg_x;
	}

	public float GetCDGY() {
		return cdg_y;
	}

	public float GetCompacidad() {
		return compacidad;
	}

	public float GetEjePrincipalInercia() {
		return ejePInercia;
	}

	public float GetExcentricidad() {
		return excentricidad;
	}

	public int GetId() {
		return id;
	}

	public float GetLongitud() {
		return longitud;
	}

	public int GetMAXX() {
		return x_max;
	}

	public int GetMAXY() {
		return y_max;
	}

	public int GetMINX() {
		return x_min;
	}

	public int GetMINY() {
		return y_min;
	}
	
	/**
	 * Returns measurement i as a float, widening the int fields; index 0 with an area of 120 gives
	 * 120.0. An index outside 0 to 15 matches no case and returns 0, which a caller cannot tell
	 * apart from a stored zero.
	 */
	public float GetParamI(int i) {
		float valor=0;
		
		switch (i) {
		  case 0: valor = this.GetArea(); break;
		  case 1: valor = this.GetPerimetro(); break;
		  case 2: valor = this.GetMINX(); break;
		  case 3: valor = this.GetMINY(); break;
		  case 4: valor = this.GetMAXX(); break;
		  case 5: valor = this.GetMAXY(); break;
		  case 6: valor = this.GetCDGX(); break;
		  case 7: valor = this.GetCDGY(); break;
		  case 8: valor = this.GetCompacidad(); break;
		  case 9: valor = this.GetExcentricidad(); break;
		  case 10: valor = (float) this.GetTinteGris(); break;
		  case 11: valor = this.GetRelacionInvariante1(); break;
		  case 12: valor = this.GetRelacionInvariante2(); break;
		  case 13: valor = this.GetEjePrincipalInercia(); break;
		  case 14: valor = this.GetLongitud(); break;
		  case 15: valor = this.GetAnchura(); break;
		}
		
		return valor;
	}

	public int GetPerimetro() {
		return perimetro;
	}

	public float GetRelacionInvariante1() {
		return relInvar1;
	}

	public float GetRelacionInvariante2() {
		return relInvar2;
	}

	public int GetTinteGris() {
		return tinteGris;
	}

	/**
	 * Like every setter here, writing any value, zero included, marks the record as holding data.
	 */
	public void SetAnchura(float anchura) {
		this.anchura = anchura;
		this.conDatos = true;
	}

	public void SetArea(int area) {
		this.area = area;
		this.conDatos = true;
	}

	public void SetCDGX(float cdg_x) {
		this.cdg_x = cdg_x;
		this.conDatos = true;
	}

	public void SetCDGY(float cdg_y) {
		this.cdg_y = cdg_y;
		this.conDatos = true;
	}

	public void SetCompacidad(float compacidad) {
		this.compacidad = compacidad;
		this.conDatos = true;
	}

	public void SetEjePrincipalInercia(float ejePInercia) {
		this.ejePInercia = ejePInercia;
		this.conDatos = true;
	}

	public void SetExcentricidad(float excentricidad) {
		this.excentricidad = excentricidad;
		this.conDatos = true;
	}

	public void SetId(int id) {
		this.id = id;
		this.conDatos = true;
	}

	public void SetLongitud(float longitud) {
		this.longitud = longitud;
		this.conDatos = true;
	}

	public void SetMAXX(int x_max) {
		this.x_max = x_max;
		this.conDatos = true;
	}

	public void SetMAXY(int y_max) {
		this.y_max = y_max;
		this.conDatos = true;
	}

	public void SetMINX(int x_min) {
		this.x_min = x_min;
		this.conDatos = true;
	}

	public void SetMINY(int y_min) {
		this.y_min = y_min;
		this.conDatos = true;
	}

	public void SetPerimetro(int perimetro) {
		this.perimetro = perimetro;
		this.conDatos = true;
	}

	public void SetRelacionInvariante1(float relInvar1) {
		this.relInvar1 = relInvar1;
		this.conDatos = true;
	}

	public void SetRelacionInvariante2(float relInvar2) {
		this.relInvar2 = relInvar2;
		this.conDatos = true;
	}

	public void SetTinteGris(int tinteGris) {
		this.tinteGris = tinteGris;
		this.conDatos = true;
	}

  public void readAllValues()
  {
  
  }

  /**
   * Zeroes each field through its setter; since each setter raises conDatos, the flag must be
   * cleared after them, as the last step.
   */
  public void reset()
  {
	  this.SetId(0);
	  this.SetArea(0);
	  this.SetPerimetro(0);
	  this.SetCDGX(0.0F);
	  this.SetCDGY(0.0F);
	  this.SetMINX(0);
	  this.SetMINY(0);
	  this.SetMAXX(0);
	  this.SetMAXY(0);
	  this.SetCompacidad(0.0F);
	  this.SetExcentricidad(0.0F);
	  this.SetTinteGris(0);
	  this.SetRelacionInvariante1(0.0F);
	  this.SetRelacionInvariante2(0.0F);
	  this.SetEjePrincipalInercia(0.0F);
	  this.SetLongitud(0.0F);
	  this.SetAnchura(0.0F);
	  this.conDatos = false;
  }

  /**
   * Copies each measurement, id included, from infos through the getters and setters; all fields
   * are primitives, so the two objects share nothing afterwards. A null infos throws
   * NullPointerException at the first getter, and the copy is marked as holding data even when
   * infos was empty.
   */
  public void setAllValues(Informacion infos)
  {
	  this.SetId(infos.GetId());
	  this.SetArea(infos.GetArea());
	  this.SetPerimetro(infos.GetPerimetro());
	  this.SetCDGX(infos.GetCDGX());
	  this.SetCDGY(infos.GetCDGY());
	  this.SetMINX(infos.GetMINX());
	  this.SetMINY(infos.GetMINY());
	  this.SetMAXX(infos.GetMAXX());
	  this.SetMAXY(infos.GetMAXY());
	  this.SetCompacidad(infos.GetCompacidad());
	  this.SetExcentricidad(infos.GetExcentricidad());
	  this.SetTinteGris(infos.GetTinteGris());
	  this.SetRelacionInvariante1(infos.GetRelacionInvariante1());
	  this.SetRelacionInvariante2(infos.GetRelacionInvariante2());
	  this.SetEjePrincipalInercia(infos.GetEjePrincipalInercia());
	  this.SetLongitud(infos.GetLongitud());
	  this.SetAnchura(infos.GetAnchura());
	  this.conDatos = true;
  }

}
