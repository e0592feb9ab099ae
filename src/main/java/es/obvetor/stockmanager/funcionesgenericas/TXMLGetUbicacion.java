/*
 * Sends an article's codart, talla, color and codalmacen with operacion "getubicacion" and keeps
 * the one value read back, ubicacion. The constructor calls clear(), so every string starts empty.
 */
package es.obvetor.stockmanager.funcionesgenericas;

import java.util.List;

import org.w3c.dom.Document;

public class TXMLGetUbicacion extends TXMLStockManagerOperacion
{
	public String codart;
	public String talla;
	public String color;
	public String codalmacen;
	public String ubicacion;
	
	public TXMLGetUbicacion()
	{
		clear();
	}

	public void clear()
	{
		super.clear();
		operacion = "getubicacion";
		codart = "";
		talla = "";
		color = "";
		codalmacen = "";
		ubicacion = "";
	}

	@Override
	protected void addToXML(List<String> XML)
	{
		super.addToXML(XML);

		XML.add("<codart>" + codart + "</codart>");
		XML.add("<talla>" + SMParse(talla) + "</talla>");
		XML.add("<color>" + SMParse(color) + "</color>");
		XML.add("<codalmacen>" + SMParse(codalmacen) + "</codalmacen>");
	}

	@Override
	protected void searchElements(Document document)
	{
		super.searchElements(document);

		// Only ubicacion is taken from the reply, and the request fields keep what the caller set.
		// An absent or empty <ubicacion> sets it to "".
		ubicacion = searchElement(document, "ubicacion");
	}
}
