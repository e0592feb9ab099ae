/*
 * Builds the 'getclientes' request with page, operation type, config id, user, warehouse and a
 * text filter. Each cliente element of the reply is parsed into a TCliente and appended to
 * lClientes. The base class writes and parses its own part before these fields.
 */
package es.obvetor.stockmanager.funcionesgenericas;

import es.obvetor.stockmanager.domain.TTipoOperacion;
import es.obvetor.stockmanager.util.TCliente;
import es.obvetor.stockmanager.util.TConvert;
import es.obvetor.stockmanager.util.TLClientes;

import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Petici\u00F3n de lista de clientes.
 *
 */
public class TXMLGetClientes extends TXMLStockManagerOperacion {
	
	public int idConfig;
	public String codAlmacen;
	public int pagina;
	public String filtro;
	public TTipoOperacion tipoOperacion = new TTipoOperacion();
	
	/**
	 * Lista de clientes solicitada
	 */
	public TLClientes lClientes = new TLClientes();
	
	public int codUsuario;

	@Override
	public void clear() {
		super.clear();
		operacion = "getclientes";
		idConfig = -1;
		codAlmacen = "";
		codUsuario = 0;
		filtro = "";
	}
	
	protected void addToXML(List<String> x) {
		super.addToXML(x);
		// pagina is not reset by clear(), so it keeps the value the caller last set.
		x.add("<pagina>" + TConvert.intToStr(pagina) + "</pagina>");
		// The operation type is sent as the ordinal of tipoOperacion.tipo, so reordering that
		// enum's constants changes the number sent.
		x.add("<tipooperacion>" + TConvert.intToStr(tipoOperacion.tipo.ordinal()) + "</tipooperacion>");
		x.add("<idconfig>" + TConvert.intToStr(idConfig) + "</idconfig>");
		x.add("<codusuario>" + TConvert.intToStr(codUsuario) + "</codusuario>");
		x.add("<codalmacen>" + codAlmacen + "</codalmacen>");
		x.add("<filtro>" + SMParse(filtro) + "</filtro>");
	}
	
	protected void searchElements(Document xDoc) {
		super.searchElements(xDoc);
		searchClientes(xDoc, lClientes);
	}
	
	private void searchClientes(Document xDoc, TLClientes clientes) {
		// Each cliente element, at any depth, adds one entry holding its code, name and trade
		// name.
		NodeList xNodes = xDoc.getElementsByTagName("cliente");
		int numClientes = xNodes.getLength();
		for (int j = 0; j < numClientes; j++) {
			Node n = xNodes.item(j);
			// Entries go into the lClientes field and accumulate across calls, since nothing here
			// empties the list.
			int newCliente = lClientes.addCliente();
			TCliente cliente = lClientes.getCliente(newCliente);
			cliente.codcliente = TConvert.strToInt(searchElementNodo(n, "codcliente"));
			cliente.nombrecliente = searchElementNodo(n, "nombrecliente");
			cliente.nombrecomercial = searchElementNodo(n, "nombrecomercial");
		}
	}
	
}
