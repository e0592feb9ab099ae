/*
 * Builds the 'getartic' request, which looks up an article by source warehouse, scanned barcode,
 * article code, size and colour. The reply is parsed into a list of TArticLin rows plus an error
 * message. addToXML and searchElements both call the base class first and then handle their own
 * elements. Each articlin element in the reply becomes one new entry in larticLin.
 */
package es.obvetor.stockmanager.funcionesgenericas;

import es.obvetor.stockmanager.util.TArticLin;
import es.obvetor.stockmanager.util.TConvert;
import es.obvetor.stockmanager.util.TLArticLin;

import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TXMLGetArtic extends TXMLStockManagerOperacion {

	public String codalmacenorigen;
	public String codBarrasEscaneado;
	public int codart;
	public String talla;
	public String color;
	/**
	 * Filled by searchArticulos, which only appends, so earlier rows stay in the list.
	 */
	public TLArticLin larticLin = new TLArticLin();
	public String msgError;
	
	public TXMLGetArtic() {
		super();
	}
	
	@Override
	public void clear() {
		codalmacenorigen = "";
		codBarrasEscaneado = "";
		// After clear(), -1 is sent as the article code unless the caller sets one.
		codart = -1;
		talla = "";
		color = "";
		operacion = "getartic";
	}
	
	protected void addToXML(List<String> x) {
		super.addToXML(x);
		x.add("<codalmacenorigen>" + SMParse(codalmacenorigen) + "</codalmacenorigen>");
		// The scanned barcode is concatenated as is, while warehouse, size and colour pass through
		// SMParse.
		x.add("<codbarrasescaneado>" + codBarrasEscaneado + "</codbarrasescaneado>");
		x.add("<codart>" + TConvert.intToStr(codart) + "</codart>");
		x.add("<talla>" + SMParse(talla) + "</talla>");
		x.add("<color>" + SMParse(color) + "</color>");
	}
	
	protected void searchElements(Document xDoc) {
		super.searchElements(xDoc);
		codalmacenorigen = searchElement(xDoc, "codalmacenorigen");
		// The reply's warehouse and barcode overwrite the values that were sent; codart, talla and
		// color are not read back here.
		codBarrasEscaneado = searchElement(xDoc, "codbarrasescaneado");
		msgError = searchElement(xDoc, "msgerror");
		searchArticulos(xDoc, larticLin);
	}
	
	private void searchArticulos(Document xDoc, TLArticLin articulos) {
		// getElementsByTagName matches articlin elements at any depth, in document order, so each
		// one found yields a row.
		NodeList xNodes = xDoc.getElementsByTagName("articlin");
		int numServicios = xNodes.getLength();
		for (int j = 0; j < numServicios; j++) {
			Node n = xNodes.item(j);
			// addArticLin returns the key of the new entry, which getArticLin uses to fetch that
			// entry for filling.
			int newCodArt = articulos.addArticLin();
			TArticLin x = articulos.getArticLin(newCodArt);
			x.referencia = searchElementNodo(n, "referencia");
			x.codart = TConvert.strToInt(searchElementNodo(n, "codart"));
			x.descripcion = searchElementNodo(n, "descripcion");
			x.talla = searchElementNodo(n, "talla");
			x.color = searchElementNodo(n, "color");
			x.codbarras = searchElementNodo(n, "codbarras");
			// Flags are true only when the text is exactly "1"; "0", empty text or any other value
			// gives false.
			x.usarnumserie = searchElementNodo(n, "usarnumserie").equals("1");
			x.tienetc = searchElementNodo(n, "tienetc").equals("1");
			// Quantities are parsed as doubles by TConvert.strToDouble, so fractional units are
			// kept.
			x.unid1c = TConvert.strToDouble(searchElementNodo(n, "unid1c"));
			x.unid2c = TConvert.strToDouble(searchElementNodo(n, "unid2c"));
			x.unid3c = TConvert.strToDouble(searchElementNodo(n, "unid3c"));
			x.unid4c = TConvert.strToDouble(searchElementNodo(n, "unid4c"));
			x.unid1v = TConvert.strToDouble(searchElementNodo(n, "unid1v"));
			x.unid2v = TConvert.strToDouble(searchElementNodo(n, "unid2v"));
			x.unid3v = TConvert.strToDouble(searchElementNodo(n, "unid3v"));
			x.unid4v = TConvert.strToDouble(searchElementNodo(n, "unid4v"));
			x.udstraspaso = TConvert.strToDouble(searchElementNodo(n, "udstraspaso"));
			x.udsdefecto = TConvert.strToDouble(searchElementNodo(n, "udsdefecto"));
			x.garantiacompra = searchElementNodo(n, "garantiacompra");
			x.garantiaventa = searchElementNodo(n, "garantiaventa");
			x.temporada = searchElementNodo(n, "temporada");
			x.descdpto = searchElementNodo(n, "descdpto");
			x.descseccion = searchElementNodo(n, "descseccion");
			x.descfamilia = searchElementNodo(n, "descfamilia");
			x.descsubfamilia = searchElementNodo(n, "descsubfamilia");
			x.descmarca = searchElementNodo(n, "descmarca");
			x.desclinea = searchElementNodo(n, "desclinea");
			x.descatalogado = searchElementNodo(n, "descatalogado").equals("1");
			x.usastocks = searchElementNodo(n, "usastocks").equals("1");
			x.foto = searchElementNodo(n, "foto");
			x.dosis1 = TConvert.strToDouble(searchElementNodo(n, "dosis1"));
			x.codformato = TConvert.strToInt(searchElementNodo(n, "codformato"));
			x.descformato = searchElementNodo(n, "descformato");
			x.porpeso = searchElementNodo(n, "porpeso").equals("1");
			x.unidades = TConvert.strToDouble(searchElementNodo(n, "unidades"));
			x.ubicacion = searchElementNodo(n, "ubicacion");
			x.displaybarcode = searchElementNodo(n, "displaybarcode");
		}
	}

	
}
