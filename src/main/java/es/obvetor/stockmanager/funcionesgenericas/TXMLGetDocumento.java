/*
 * Requests the detail of one document with the 'getdocumento' operation. The request writes the
 * fields of input inside an input element. The reply is parsed into output: header fields first,
 * after output.clear(), then one line per linea element. Input and output are separate objects, so
 * parsing never alters what was sent.
 */
package es.obvetor.stockmanager.funcionesgenericas;

import es.obvetor.stockmanager.util.TConvert;

import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Petición del detalle de un documento
 *
 */
public class TXMLGetDocumento extends TXMLStockManagerOperacion {

	/**
	 * Datos de entrada
	 */
	TInputGetDocumento input = new TInputGetDocumento();
	
	/**
	 * Datos de salida
	 */
	TOutputGetDocumento output = new TOutputGetDocumento();
	
	/**
	 * Calls clear() after super(), so operacion is 'getdocumento' as soon as the object exists.
	 */
	public TXMLGetDocumento() {
		super();
		clear();
	}
	
	@Override
	public void clear() {
		super.clear();
		operacion = "getdocumento";
	}
	
	protected void addToXML(List<String> x) {
		super.addToXML(x);
		// Input fields are wrapped in an input element after the base elements; only serie passes
		// through SMParse, and the other text fields are concatenated as they are.
		x.add("<input>");
		x.add("<idoperacion>" + TConvert.intToStr(input.idoperacion) + "</idoperacion>");
		x.add("<tipodocumento>" + input.tipodocumento + "</tipodocumento>");
		x.add("<serie>" + SMParse(input.serie) + "</serie>");
		x.add("<numero>" + TConvert.intToStr(input.numero) + "</numero>");
		x.add("<n>" + input.n + "</n>");
		x.add("<caja>" + input.caja + "</caja>");
		// The date is written with getAsStringSpanish, so the receiver has to read that same
		// format.
		x.add("<fecha>" + input.fecha.getAsStringSpanish() + "</fecha>");
		x.add("<codalmacen>" + input.codalmacen + "</codalmacen>");
		x.add("</input>");
	}
	
	protected void searchElements(Document xDoc) {
		// output.clear() runs before any header field or line is read; header names are passed to
		// searchElement with an output. prefix.
		output.clear();
		output.codcliprov = TConvert.strToInt(searchElement(xDoc, "output.codcliprov"));
		output.nombrecliprov = searchElement(xDoc, "output.nombrecliprov");
		output.codalmacenorigen = searchElement(xDoc, "output.codalmacenorigen");
		output.codalmacendestino = searchElement(xDoc, "output.codalmacendestino");
		output.motivotraspaso = TConvert.strToInt(searchElement(xDoc, "output.motivotraspaso"));
		output.conceptoajuste = TConvert.strToInt(searchElement(xDoc, "output.conceptoajuste"));
		output.observaciones = searchElement(xDoc, "output.observaciones");
		searchLineas(xDoc, output.lineas);
	}
	
	private void searchLineas(Document xDoc, TLDocLin lineas) {
		// Each linea element, at any depth of the document, becomes one new line in lineas.
		NodeList xNodes = xDoc.getElementsByTagName("linea");
		int numLineas = xNodes.getLength();
		for (int j = 0; j < numLineas; j++) {
			Node n = xNodes.item(j);
			// addLin returns the new line's key, and every field below fetches that line again
			// with getLin(cod).
			int cod = lineas.addLin();
			lineas.getLin(cod).numlinea = TConvert.strToInt(searchElementNodo(n, "numlinea"));
			lineas.getLin(cod).codart = TConvert.strToInt(searchElementNodo(n, "codart"));
			lineas.getLin(cod).talla = searchElementNodo(n, "talla");
			lineas.getLin(cod).color = searchElementNodo(n, "color");
			lineas.getLin(cod).referencia = searchElementNodo(n, "referencia");
			lineas.getLin(cod).descripcion = searchElementNodo(n, "descripcion");
			// usarnumserie, tienetc and usastocks are true only when the text is exactly "1".
			lineas.getLin(cod).usarnumserie = searchElementNodo(n, "usarnumserie").equals("1");
			lineas.getLin(cod).tienetc = searchElementNodo(n, "tienetc").equals("1");
			lineas.getLin(cod).codbarras = searchElementNodo(n, "codbarras");
			lineas.getLin(cod).garantia = searchElementNodo(n, "garantia");
			// uds1 to uds4 and udstotal are parsed as doubles; udstotal is read from the reply,
			// not added up here.
			lineas.getLin(cod).uds1 = TConvert.strToDouble(searchElementNodo(n, "uds1"));
			lineas.getLin(cod).uds2 = TConvert.strToDouble(searchElementNodo(n, "uds2"));
			lineas.getLin(cod).uds3 = TConvert.strToDouble(searchElementNodo(n, "uds3"));
			lineas.getLin(cod).uds4 = TConvert.strToDouble(searchElementNodo(n, "uds4"));
			lineas.getLin(cod).udstotal = TConvert.strToDouble(searchElementNodo(n, "udstotal"));
			lineas.getLin(cod).supedido = searchElementNodo(n, "supedido");
			lineas.getLin(cod).codvendedor = TConvert.strToInt(searchElementNodo(n, "codvendedor"));
			lineas.getLin(cod).codformato = TConvert.strToInt(searchElementNodo(n, "codformato"));
			lineas.getLin(cod).descformato = searchElementNodo(n, "descformato");
			lineas.getLin(cod).usastocks = searchElementNodo(n, "usastocks").equals("1");
			lineas.getLin(cod).ubicacion = searchElementNodo(n, "ubicacion");
		}
	}

	
}
