/*
 * Owns a list of code/description items; addItem appends an empty one and returns its index, and
 * assign empties this list and then copies each source item into a new entry through
 * TItemSeleccionSimple.assign.
 */
package es.obvetor.stockmanager.util;

import java.util.ArrayList;
import java.util.List;

public class TLItemSeleccionSimple {
	
	private List<TItemSeleccionSimple> lprivItemSeleccionSimple;
	
	public TLItemSeleccionSimple() {
		lprivItemSeleccionSimple = new ArrayList<TItemSeleccionSimple>();
	}
	
	public int addItem() {
		lprivItemSeleccionSimple.add(new TItemSeleccionSimple());
		return count()-1;
	}
	
	public int count() {
		return lprivItemSeleccionSimple.toArray().length;
	}	
	
	public void clear() {
		lprivItemSeleccionSimple.clear();
	}
	
	public TItemSeleccionSimple getItem(int nIndex) {
		return lprivItemSeleccionSimple.get(nIndex);
	}
	
	public void assign(TLItemSeleccionSimple l) {
		int i=0;
		clear();
		while (i<l.count()) {
			this.getItem(this.addItem()).assign(l.getItem(i));;
			i++;
		}
	}
}
