/*
 * Plain code/description pair, with both strings empty after clear and copied field by field by
 * assign.
 */
package es.obvetor.stockmanager.util;

public class TItemSeleccionSimple {
	
	public String CODIGO;
	public String DESCRIPCION;
	
	public TItemSeleccionSimple() {
		clear();
	}
	
	public void clear() {
		CODIGO = "";
		DESCRIPCION = ""; 
	}
	
	public void assign(TItemSeleccionSimple i) {
		CODIGO = i.CODIGO;
		DESCRIPCION = i.DESCRIPCION;
	}
}
