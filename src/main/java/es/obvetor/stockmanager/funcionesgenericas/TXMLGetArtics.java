/*
 * Builds the 'getartics' request, which sends user, page size, page number, a purchase-or-sale
 * flag, customer or supplier, source warehouse and scanned barcode. The reply is parsed into a
 * list of articles plus how they were found and an error message. Both serialisation and parsing
 * call the base class first. Each articlin element is read field by field into a new TArticLin,
 * with the same fields as TXMLGetArtic.
 */
package es.obvetor.stockmanager.funcionesgenericas;

import es.obvetor.stockmanager.util.TArticLin;
import es.obvetor.stockmanager.util.TConvert;
import es.obvetor.stockmanager.util.TEncontradoPor;
import es.obvetor.stockmanager.util.TLArticLin;

import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Operaci\u00F3n para conocer los datos de un art\u00EDculo dibujado en
 * base a la consulta realidad en el servidor.
 *
 */
public class TXMLGetArtics extends TXMLStockManagerOperacion {

	/**
	 * Usuario logado
	 */
	public int codusuario;
	
	/**
	 * topx and pagina are sent as integers and both default to -1 in clear().
	 */
	public int topx;
	public int pagina;
	public String msgError;
	
	/**
	 * Cliente o proveedor con el que se desea operar. Este dato es opcional.
	 */
	public int codcliprov;
	
	/**
	 * Aplicar logica de compras o ventas?
	 */
	public boolean esCompra;
	
	/**
	 * Almac\u00E9n de origen
	 */
	public String codalmacenorigen;
	
	/**
	 * C\u00F3digo de barras escaneado.
	 */
	public String codbarrasEscaneado;
	
	/**
	 * Listado de art\u00EDculos hallados. Es posible recuperar varios
	 * art\u00EDculos a la vez
	 */
	public TLArticLin lArticLin = new TLArticLin();
	
	/**
	 * Indica como se ha encontrado el art\u00EDculo
	 */
	public TEncontradoPor encontradoPor;
	
	public TXMLGetArtics() {
		super();
	}
	
	@Override
	public void clear() {
		super.clear();
		// clear() resets these inputs and sets encontradoPor to ep_CodBarras; codcliprov, esCompra
		// and codbarrasEscaneado keep their previous values.
		topx = -1;
		pagina = -1;
		msgError = "";
		codalmacenorigen = "";
		codusuario = 0;
		encontradoPor = TEncontradoPor.ep_CodBarras;
		operacion = "getartics";
	}
	
	protected void addToXML(List<String> x) {
		super.addToXML(x);
		x.add("<codusuario>" + TConvert.intToStr(codusuario) + "</codusuario>");
		x.add("<topx>" + TConvert.intToStr(topx) + "</topx>");
		x.add("<pagina>" + TConvert.intToStr(pagina) + "</pagina>");
		// The flag goes out through TConvert.boolToStr10 and is read back in searchElements by
		// comparing its integer value with 1.
		x.add("<escompra>" + TConvert.boolToStr10(esCompra) + "</escompra>");
		x.add("<codcliprov>" + TConvert.intToStr(codcliprov) + "</codcliprov>");
		// The warehouse code is concatenated as is, while the scanned barcode passes through
		// SMParse.
		x.add("<codalmacenorigen>" + codalmacenorigen + "</codalmacenorigen>");
		x.add("<codbarrasescaneado>" + SMParse(codbarrasEscaneado) + "</codbarrasescaneado>");
	}
	
	protected void searchElements(Document xDoc) {
		super.searchElements(xDoc);
		// esCompra is true only when escompra parses to the integer 1; any other value gives
		// false.
		esCompra = TConvert.strToInt(searchElement(xDoc, "escompra")) == 1;
		codalmacenorigen = searchElement(xDoc, "codalmacenorigen");
		codcliprov = TConvert.strToInt(searchElement(xDoc, "codcliprov"));
		codbarrasEscaneado = searchElement(xDoc, "codbarrasescaneado");
		// The integer in encontradopor is mapped to a TEncontradoPor by
		// TConvert.intToTEncontradoPor, replacing the default set in clear().
		encontradoPor = TConvert.intToTEncontradoPor(TConvert.strToInt(searchElement(xDoc, "encontradopor")));
		msgError = searchElement(xDoc, "msgerror");
		// Rows are appended to lArticLin, which is not emptied here, so parsing two replies into
		// one object keeps both sets of articles.
		searchArticulos(xDoc, lArticLin);
	}
	
	private void searchArticulos(Document xDoc, TLArticLin articulos) {
		// Every articlin element in the document is visited, in document order and at any depth.
		NodeList xNodes = xDoc.getElementsByTagName("articlin");
		int numServicios = xNodes.getLength();
		for (int j = 0; j < numServicios; j++) {
			Node n = xNodes.item(j);
			// Each element gets a fresh entry: addArticLin returns its key and getArticLin returns
			// the entry to fill.
			int newCodArt = articulos.addArticLin();
			TArticLin x = articulos.getArticLin(newCodArt);
			x.referencia = searchElementNodo(n, "referencia");
			x.codart = TConvert.strToInt(searchElementNodo(n, "codart"));
			x.descripcion = searchElementNodo(n, "descripcion");
			x.talla = searchElementNodo(n, "talla");
			x.color = searchElementNodo(n, "color");
			x.codbarras = searchElementNodo(n, "codbarras");
			// Boolean fields count as true only for the exact text "1".
			x.usarnumserie = searchElementNodo(n, "usarnumserie").equals("1");
			x.tienetc = searchElementNodo(n, "tienetc").equals("1");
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
			// unidades and dosis1 are doubles, so fractional quantities survive parsing.
			x.unidades = TConvert.strToDouble(searchElementNodo(n, "unidades"));
			x.ubicacion = searchElementNodo(n, "ubicacion");
			x.displaybarcode = searchElementNodo(n, "displaybarcode");
		}
	}
	
}
