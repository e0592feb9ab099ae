/*
 * Requests one page of departments with the 'getdepartamentos' operation. Each item element of the
 * reply is parsed into lItems as a code and description pair. Base-class elements are written and
 * read before numpagina and the items.
 */
package es.obvetor.stockmanager.funcionesgenericas;

import es.obvetor.stockmanager.util.TConvert;
import es.obvetor.stockmanager.util.TLItemSeleccionSimple;

import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TXMLGetDepartamentos extends TXMLStockManagerOperacion {

	/**
	 * Número de página solicitada
	 */
	public int numPagina;
	
	/**
	 * Lista de departamentos cargados
	 */
	public TLItemSeleccionSimple lItems = new TLItemSeleccionSimple();
	
	public TXMLGetDepartamentos() {
		super();
	}
	
	@Override
	public void clear() {
		super.clear();
		operacion = "getdepartamentos";
	}
	
	protected void addToXML(List<String> x) {
		super.addToXML(x);
		// numPagina is sent as given; clear() does not reset it.
		x.add("<numpagina>" + TConvert.intToStr(numPagina) + "</numpagina>");
	}
	
	protected void searchElements(Document xDoc) {
		super.searchElements(xDoc);
		searchDepartamentos(xDoc, lItems);
	}
	
	private void searchDepartamentos(Document xDoc, TLItemSeleccionSimple items) {
		NodeList xNodes = xDoc.getElementsByTagName("item");
		int numItems = xNodes.getLength();
		for (int i = 0; i < numItems; i++) {
			Node n = xNodes.item(i);
			// addItem returns the new entry's key; getItem is called with that key for each field,
			// so codigo and descripcion land in the same entry.
			int newItem = items.addItem();
			items.getItem(newItem).CODIGO = searchElementNodo(n, "codigo");
			items.getItem(newItem).DESCRIPCION = searchElementNodo(n, "descripcion");
		}
		
	}
	
}
