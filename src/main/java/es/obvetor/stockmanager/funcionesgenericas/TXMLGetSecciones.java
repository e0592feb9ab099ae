/*
 * Requests a page of secciones for one dpto and collects the reply into lItems as code/description
 * pairs, one per <item> element. The request carries numPagina and dpto, and neither is reset by
 * clear(). operacion is "getsecciones" only after clear() runs, since the constructor only creates
 * the list.
 */
package es.obvetor.stockmanager.funcionesgenericas;

import es.obvetor.stockmanager.util.TConvert;
import es.obvetor.stockmanager.util.TLItemSeleccionSimple;

import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TXMLGetSecciones extends TXMLStockManagerOperacion
{
	public int numPagina;
	public TLItemSeleccionSimple lItems;
	public int dpto;
	
	public TXMLGetSecciones()
	{
		lItems = new TLItemSeleccionSimple(); 
	}
	
	public void clear()
	{
		super.clear();
		operacion = "getsecciones";
	}

	@Override
	protected void addToXML(List<String> XML)
	{
		super.addToXML(XML);

		XML.add("<numpagina>" + TConvert.intToStr(numPagina) + "</numpagina>");
		XML.add("<dpto>" + TConvert.intToStr(dpto) + "</dpto>");
	}

	@Override
	protected void searchElements(Document document)
	{
		super.searchElements(document);
		
		searchSecciones(document, lItems);
	}
	
	/**
	 * Every <item> anywhere in the reply, in document order, adds one entry after those lItems
	 * already holds. codigo and descripcion come from the item's direct children, or are "" if
	 * absent.
	 */
	private void searchSecciones(Document document, TLItemSeleccionSimple l)
	{
	   	NodeList items = document.getElementsByTagName("item");
        for (int i=0; i<items.getLength(); i++)
        {
           Node node = items.item(i);
           int index = l.addItem();
           l.getItem(index).CODIGO = searchElementNodo(node, "codigo");
           l.getItem(index).DESCRIPCION = searchElementNodo(node, "descripcion");
        }
	}
	
}
