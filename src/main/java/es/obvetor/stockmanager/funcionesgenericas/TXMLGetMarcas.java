/*
 * Requests a page of marcas and collects the reply as code/description entries in lItems, one per
 * <item> element. The request carries numPagina after the base fields. operacion only becomes
 * "getmarcas" once clear() runs, because the constructor just creates lItems.
 */
package es.obvetor.stockmanager.funcionesgenericas;

import es.obvetor.stockmanager.util.TConvert;
import es.obvetor.stockmanager.util.TLItemSeleccionSimple;

import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TXMLGetMarcas extends TXMLStockManagerOperacion
{
	public int numPagina;
	public TLItemSeleccionSimple lItems;
	
	public TXMLGetMarcas()
	{
		lItems = new TLItemSeleccionSimple();		
	}
	
	public void clear()
	{
		super.clear();
		operacion = "getmarcas";
	}

	@Override
	protected void addToXML(List<String> XML)
	{
		super.addToXML(XML);

		XML.add("<numpagina>" + TConvert.intToStr(numPagina) + "</numpagina>");
	}

	@Override
	protected void searchElements(Document document)
	{
		super.searchElements(document);

		searchMarcas(document, lItems);
	}
	
	/**
	 * Walks every <item> element anywhere in the reply, in document order, and appends one entry
	 * per element. codigo and descripcion are read from the item's direct children and come back
	 * as "" when absent. Entries are added after whatever lItems already holds, and clear() does
	 * not empty it.
	 */
	private void searchMarcas(Document document, TLItemSeleccionSimple l)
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
