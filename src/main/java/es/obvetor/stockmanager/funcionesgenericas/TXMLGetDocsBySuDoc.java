/*
 * Sends user code, warehouse and the suDocumento reference with the 'getdocsbysudoc' operation.
 * Each iddoc element of the reply is turned into a TDocumento and appended to lDocumentos. The
 * base class handles its own elements first in both directions.
 */
package es.obvetor.stockmanager.funcionesgenericas;

import es.obvetor.stockmanager.domain.operation.TDocumento;
import es.obvetor.stockmanager.domain.operation.TLDocumentos;
import es.obvetor.stockmanager.util.TConvert;

import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TXMLGetDocsBySuDoc extends TXMLStockManagerOperacion {

	/**
	 * Código del Usuario logado
	 */
	public String codUsuario;
	
	/**
	 * Almacén donde se desea buscar los documentos
	 */
	public String codAlmacen;
	
	/**
	 * Su documento por el que se buscan los documentos
	 */
	public String suDocumento;
	
	/**
	 * Lista de documentos localizados
	 */
	public TLDocumentos lDocumentos = new TLDocumentos();
	
	public TXMLGetDocsBySuDoc() {
		super();
	}
	
	@Override
	public void clear() {
		super.clear();
		operacion = "getdocsbysudoc";
		codUsuario = "";
		codAlmacen = "";
		suDocumento = "";
	}
	
	protected void addToXML(List<String> x) {
		super.addToXML(x);
		// All three request values pass through SMParse before being wrapped in their tags.
		x.add("<codusuario>" + SMParse(codUsuario) + "</codusuario>");
		x.add("<codalmacen>" + SMParse(codAlmacen) + "</codalmacen>");
		x.add("<sudocumento>" + SMParse(suDocumento) + "</sudocumento>");
		
	}
	
	protected void searchElements(Document xDoc) {
		super.searchElements(xDoc);
		searchDocs(xDoc, lDocumentos);
	}
	
	private void searchDocs(Document xDoc, TLDocumentos documentos) {
		// Every iddoc element in the document, at any depth, yields one document; when there is
		// none, the list is left unchanged.
		NodeList xNodes = xDoc.getElementsByTagName("iddoc");
		int numIdDocs = xNodes.getLength();
		for (int j = 0; j < numIdDocs; j++) {
			Node n = xNodes.item(j);
			int newDoc = documentos.addDoc();
			TDocumento doc = documentos.getDoc(newDoc);
			doc.SERIE = searchElementNodo(n, "serie");
			doc.NUMERO = TConvert.strToInt(searchElementNodo(n, "numero"));
			// Dates here are read with setAsStringDMY, not the Spanish-format reader used by
			// TXMLExisteDocumento.
			doc.FECHA.setAsStringDMY(searchElementNodo(n, "fecha"));
			// MENSAJE and UDSREC are not in the reply, so they are set to empty text and zero
			// explicitly.
			doc.MENSAJE = "";
			doc.HORA.setAsString(searchElementNodo(n, "hora"));
			doc.SUDOCUMENTO = searchElementNodo(n, "sudocumento");
			doc.CODCLIPROV = TConvert.strToInt(searchElementNodo(n, "codcliprov"));
			doc.CODALMACENORIGEN = searchElementNodo(n, "codalmacen");
			doc.CAJA = searchElementNodo(n, "caja");
			doc.UDSREC = 0;
		}
	}
	
}
