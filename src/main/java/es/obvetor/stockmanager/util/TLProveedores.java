package es.obvetor.stockmanager.util;

import java.util.ArrayList;
import java.util.List;

public class TLProveedores {

	private List<TProveedor> lprivProveedores;

	public TLProveedores() {
		lprivProveedores = new ArrayList<TProveedor>();
	}

	public void clear() {
		lprivProveedores.clear();
	} //clear

	/**
	 * Returns the index of the new empty supplier so the caller can fill it in place.
	 */
	public int addProveedor() {
		lprivProveedores.add(new TProveedor());
		// The new entry is last, so its index is the new size minus one.
		return (lprivProveedores.toArray().length -1);
	} //addProveedor

	/**
	 * An index outside 0 to count()-1 throws IndexOutOfBoundsException.
	 */
	public TProveedor getProveedor(int index) {
		return (lprivProveedores.get(index));
	} //getProveedor

	public int count() {
		return lprivProveedores.toArray().length;
	} //count

	/**
	 * Clears first, so passing this list to itself leaves it empty.
	 */
	public void assign(TLProveedores l) {
		clear();
		int i=0;

		while (i<l.count()) {
			// Copies fields into a new entry, so later changes to l's suppliers do not reach this
			// list.
			this.getProveedor(addProveedor()).assign(l.getProveedor(i));
			i++;
		}
	} //assign
}
