import java.util.Vector;

//Clase que define los Pin de entrada y salida a los modulos
class Pin
{
	Vector Components = new Vector(); //vector donde guardaremos las conexiones con otros componentes

    /*****************************************************************/
    /********************************************* CONSTRUCTORES *****/
	/*****************************************************************/
    public Pin(){}

	/**
	 * No duplicate check is made, so the same component can be added more than once.
	 */
	public void AddComponent(IPAlgorithm C) { //AÑADE A LA LISTA UN NUEVO COMPONENTE
		Components.addElement(C);
	}

	public int GetSize() { //DEVUELVE EL TAMANO DEL VECTOR
		return Components.size();
	}

	/**
	 * Matching is by reference, and only the first match is removed.
	 */
	public void RemoveComponent(IPAlgorithm C) { //BUSCA UN COMPONENTE Y LO BORRA
		for(int i=0;i<Components.size();i++)
		{
			if (Components.elementAt(i)==C) {
				Components.removeElementAt(i);
				break;
			}
		}
	}
}
