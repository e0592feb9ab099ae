/*
 * Requests a filtered page of proveedores and loads the reply into lProveedores. addToXML sends
 * pagina, the operation type, idConfig, codUsuario, codAlmacen and the SMParse-processed filtro
 * after the base fields. searchElements turns each <proveedor> element into one TProveedor with a
 * numeric code and a name. clear() sets the operation name and the request defaults, and the
 * constructor does not call it.
 */
package es.obvetor.stockmanager.funcionesgenericas;

import es.obvetor.stockmanager.domain.TTipoOperacion;
import es.obvetor.stockmanager.util.TConvert;
import es.obvetor.stockmanager.util.TLProveedores;
import es.obvetor.stockmanager.util.TProveedor;

import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TXMLGetProveedores extends TXMLStockManagerOperacion
{
	public TLProveedores lProveedores;
	public int pagina;
	public TTipoOperacion tipoOperacion;
	public String codAlmacen;	
	public String filtro;
	public int idConfig;
	public int codUsuario;

	public TXMLGetProveedores()
	{
		tipoOperacion = new TTipoOperacion();
		lProveedores = new TLProveedores(); 
	}

	/**
	 * After clear(), idConfig is -1, codUsuario is 0, and codAlmacen and filtro are empty. pagina
	 * and lProveedores keep whatever they held before.
	 */
	public void clear()
	{
		super.clear();
		operacion = "getproveedores";
		idConfig = -1;
		codAlmacen = "";
		codUsuario = 0;
		filtro = "";
	}

	@Override
	protected void addToXML(List<String> XML)
	{
		super.addToXML(XML);

		XML.add("<pagina>" + TConvert.intToStr(pagina) + "</pagina>");
		// Sends the position of tipo within its enum, not its name, so reordering that enum's
		// constants changes the number the server receives.
		XML.add("<tipooperacion>" +TConvert.intToStr(tipoOperacion.tipo.ordinal())  + "</tipooperacion>");
		XML.add("<idconfig>" + TConvert.intToStr(idConfig) + "</idconfig>");
		XML.add("<codusuario>" + TConvert.intToStr(codUsuario) + "</codusuario>");
		// codAlmacen is written as it stands, while filtro passes through SMParse first.
		XML.add("<codalmacen>" + codAlmacen + "</codalmacen>");
		XML.add("<filtro>" + SMParse(filtro) + "</filtro>");
	}

	@Override
	protected void searchElements(Document document)
	{
		super.searchElements(document);

		searchProveedres(document, lProveedores);
	}
	
	/**
	 * Appends one TProveedor per <proveedor> element found anywhere in the reply. codproveedor is
	 * converted with TConvert.strToInt and nomproveedor is kept as text; both are read from the
	 * element's direct children only.
	 */
	private void searchProveedres(Document document, TLProveedores l)
	{
	   	NodeList items = document.getElementsByTagName("proveedor");
        for (int i=0; i<items.getLength(); i++)
        {
           Node node = items.item(i);
           TProveedor p = l.getProveedor(l.addProveedor()); 
           p.codproveedor = TConvert.strToInt(searchElementNodo(node, "codproveedor"));
           p.nomproveedor = searchElementNodo(node, "nomproveedor");
        }
	}
}
