/*
 * Asks for the stock of one article variant in one almacen and reads the reply back into the same
 * fields. The constructor calls clear(), so operacion is "getstock" and every key starts empty,
 * with stock at "0". After a reply, all six fields hold what the server returned.
 */
package es.obvetor.stockmanager.funcionesgenericas;

import java.util.List;

import org.w3c.dom.Document;

public class TXMLGetStock extends TXMLStockManagerOperacion
{
	public String codart;
	public String talla;
	public String color;
	public String codbarras;
	public String codalmacen;
	public String stock;
	
	public TXMLGetStock()
	{
		clear();
	}
	
	public void clear()
	{
		super.clear();
		operacion = "getstock";
		codart = "";
		talla = "";
		color = "";
		codbarras = "";
		codalmacen = "";
		stock = "0";
	}

	@Override
	protected void addToXML(List<String> XML)
	{
		super.addToXML(XML);

		// codart and stock go out as they stand, and the other four pass through SMParse.
		XML.add("<codart>" + codart + "</codart>");
		XML.add("<talla>" + SMParse(talla) + "</talla>");
		XML.add("<color>" + SMParse(color) + "</color>");
		XML.add("<codbarras>" + SMParse(codbarras) + "</codbarras>");
		XML.add("<codalmacen>" + SMParse(codalmacen) + "</codalmacen>");
		XML.add("<stock>" + stock + "</stock>");
	}

	@Override
	protected void searchElements(Document document)
	{
		super.searchElements(document);

		// Each lookup scans the whole reply. A tag the reply lacks sets its field to "", so stock
		// ends up "" rather than "0" when <stock> is missing.
		codart = searchElement(document, "codart");
		talla = searchElement(document, "talla");
		color = searchElement(document, "color");
		codbarras = searchElement(document, "codbarras");
		codalmacen = searchElement(document, "codalmacen");
		stock = searchElement(document, "stock");
	}
}
