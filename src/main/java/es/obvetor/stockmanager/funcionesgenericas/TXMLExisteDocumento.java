/*
 * Asks whether a document exists. The request sends config id, document type and the series,
 * number and till of the held TDocumento, and the reply is parsed back into that same TDocumento.
 * Because request and reply share one object, parsing overwrites the series and number that were
 * sent.
 */
package es.obvetor.stockmanager.funcionesgenericas;

import es.obvetor.stockmanager.domain.operation.TDocumento;
import es.obvetor.stockmanager.util.TConvert;

import java.util.List;

import org.w3c.dom.Document;

public class TXMLExisteDocumento extends TXMLStockManagerOperacion {

	String idconfig;
	String tipoDoc;
	/**
	 * Indica el documento que se desea consultar
	 */
	TDocumento documento = new TDocumento();
	
	
	@Override
	public void clear() {
		super.clear();
		operacion = "existedoc";
		this.tipoDoc = "";
		this.idconfig = "";
	}
	
	protected void addToXML(List<String> x) {
		super.addToXML(x);
		x.add("<idconfig>" + idconfig + "</idconfig>");
		x.add("<tipodoc>" + tipoDoc + "</tipodoc>");
		x.add("<serie>" + SMParse(documento.SERIE) + "</serie>");
		x.add("<numero>" + TConvert.intToStr(documento.NUMERO) + "</numero>");
		x.add("<caja>" + documento.CAJA + "</caja>");
	}
	
	/**
	 * Numbers go through TConvert.strToInt, the date is read in the Spanish format and the time
	 * with setAsString.
	 */
	protected void searchElements(Document xDoc) {
		documento.SERIE = searchElement(xDoc, "serie");
		documento.NUMERO = TConvert.strToInt(searchElement(xDoc, "numero"));
		documento.MENSAJE = searchElement(xDoc, "mensaje");
		documento.CODCLIPROV = TConvert.strToInt(searchElement(xDoc, "codcliprov"));
		documento.SUDOCUMENTO = searchElement(xDoc, "sudocumento");
		documento.FECHA.setAsStringSpanish(searchElement(xDoc, "fecha"));
		documento.HORA.setAsString(searchElement(xDoc, "hora"));
	}
	
	
}
