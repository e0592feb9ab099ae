/*
 * Owns a list of TCliente entries; addCliente appends a blank one and returns its index for
 * filling through getCliente. assign empties this list first and then copies each source client
 * into a new entry through TCliente.assign.
 */
package es.obvetor.stockmanager.util;

import java.util.ArrayList;
import java.util.List;

public class TLClientes {
	
	private List<TCliente> lprivClientes;
	
	public TLClientes() {
		lprivClientes = new ArrayList<TCliente>();
	}
	
	public void clear() {
		lprivClientes.clear();
	} //clear

	public int addCliente() {
		lprivClientes.add(new TCliente());
		return (lprivClientes.toArray().length -1);
	} //addCliente
	
	public TCliente getCliente(int index) {
		return (lprivClientes.get(index));
	} //getCliente

	public int count() {
		return lprivClientes.toArray().length;
	} //count

	public void assign(TLClientes l) {
		clear();
		int i=0;

		while (i<l.count()) {
			this.getCliente(addCliente()).assign(l.getCliente(i));
			i++;
		}	
	} //assign
}
