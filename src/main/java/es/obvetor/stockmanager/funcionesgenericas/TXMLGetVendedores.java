/*
 * Fetches the vendedores and builds one Employee per <vendedor> element, with its code, photo
 * flag, name, password, user code and a set of permission flags. The request adds nothing of its
 * own after the base fields; its operation name comes from clear(). Results are appended to
 * lVendedores, which clear() does not empty, so a reused instance keeps earlier entries.
 */
package es.obvetor.stockmanager.funcionesgenericas;

import es.obvetor.stockmanager.domain.Employee;
import es.obvetor.stockmanager.domain.EmployeePermissions;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TXMLGetVendedores extends TXMLStockManagerOperacion {

	public List<Employee> lVendedores;

	/**
	 * clear() in this class reads nothing from lVendedores, so calling it before the list is
	 * created works.
	 */
	public TXMLGetVendedores() {
		clear();

		lVendedores = new ArrayList<Employee>();
	}

	public void clear() {
		super.clear();
		operacion = "getvendedores";
	}

	@Override
	protected void addToXML(List<String> XML) {
		super.addToXML(XML);
	}

	@Override
	protected void searchElements(Document document) {
		super.searchElements(document);

		searchVendedores(document, lVendedores);
	}

	/**
	 * Each <vendedor> anywhere in the reply, in document order, yields a new Employee. Its values
	 * come from the element's direct children, so a tag nested one level deeper than named reads
	 * as "".
	 */
	protected void searchVendedores(Document document, List<Employee> l) {
		NodeList items = document.getElementsByTagName("vendedor");
		for (int i = 0; i < items.getLength(); i++) {
			Node node = items.item(i);
			Employee e = new Employee();

			e.setCode(strToInt(searchElementNodo(node, "codvendedor")));
			e.setHasPicture(strToBool(searchElementNodo(node, "tienefoto")));
			e.setName(searchElementNodo(node, "nomvendedor"));
			e.setPassword(searchElementNodo(node, "newpassentrada"));
			e.setUserCode(strToInt(searchElementNodo(node, "codusuario")));

			// Permission names are dotted paths one level deep. "permisos.vercostes" finds the
			// vendedor's first <permisos> child and reads its <vercostes> child; without
			// <permisos>, every flag is read from "".
			EmployeePermissions ePermissions = new EmployeePermissions();

			ePermissions.allowDiscontinuedItemPurchase = strToBool(searchElementNodo(node, "permisos.comprardescatalogados"));
			ePermissions.allowDiscontinuedItemPurchaseOrder = strToBool(searchElementNodo(node, "permisos.adddescatalogadospedcompra"));
			ePermissions.allowDiscontinuedItemSale = strToBool(searchElementNodo(node, "permisos.venderdescatalogados"));
			ePermissions.allowDiscontinuedItemTransfer = strToBool(searchElementNodo(node, "permisos.traspasardescatalogados"));
			ePermissions.allowDocumentsWithoutSerialNumber = strToBool(searchElementNodo(node, "permisos.permitirdocssinns"));
			ePermissions.changeAskQuantity = strToBool(searchElementNodo(node, "permisos.cambiarpedirunidades"));
			ePermissions.changeLocation = strToBool(searchElementNodo(node, "permisos.cambiarubicacion"));
			ePermissions.showCostPrice = strToBool(searchElementNodo(node, "permisos.vercostes"));
			ePermissions.venderSinStock = strToBool(searchElementNodo(node, "permisos.vendersinstock"));
			ePermissions.venderTraspNSsinStock = strToBool(searchElementNodo(node, "permisos.vendertraspnssinstock"));
			ePermissions.modificarDocumentos = strToBool(searchElementNodo(node, "permisos.modificardocumentos"));

			e.setPermissions(ePermissions);

			l.add(e);
		}
	}
}
