/*
 * Builds the 'crearnumeroserie' request from a config id, article code and barcode, and reads the
 * same fields plus size and colour back from a reply document. The base class writes and reads its
 * own elements before these in both directions.
 */
package es.obvetor.stockmanager.funcionesgenericas;

import java.util.List;

import org.w3c.dom.Document;

public class TXMLCrearNumeroSerie extends TXMLStockManagerOperacion {

	public String idConfig;
	public String codart;
	public String codbarras;
	public String talla;
	public String color;
	
	/**
	 * Calls clear() after super(), so operacion is set and every text field starts empty.
	 */
	public TXMLCrearNumeroSerie() {
		super();
		clear();
	}
	
	@Override
	public void clear() {
		operacion = "crearnumeroserie";
		idConfig = "";
		codart = "";
		codbarras = "";
		talla = "";
		color = "";
	}
	
	protected void addToXML(List<String> x) {
		super.addToXML(x);
		x.add("<idconfig>" + idConfig + "</idconfig>");
		x.add("<codart>" + codart + "</codart>");
		x.add("<codbarras>" + SMParse(codbarras) + "</codbarras>");
	}
	
	protected void searchElements(Document xDoc) {
		super.searchElements(xDoc);
		idConfig = searchElement(xDoc, "idconfig");
		codart = searchElement(xDoc, "codart");
		codbarras = searchElement(xDoc, "codbarras");
		// talla and color are read from the reply even though addToXML does not write them.
		talla = searchElement(xDoc, "talla");
		color = searchElement(xDoc, "color");
	}
	
}
