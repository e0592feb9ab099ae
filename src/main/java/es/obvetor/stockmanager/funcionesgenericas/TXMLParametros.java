/*
 * Fetches the parameter set with operacion "getparametros" and keeps each value from the reply as
 * raw text in a public field. searchElements fills the fields from the reply. saveParametrosInBD
 * then converts them, numbers through TConvert.strToInt and flags by comparing with "1", and hands
 * them to a new TParametros built on the given TBaseDatos. The request adds nothing of its own
 * after the base fields.
 */
package es.obvetor.stockmanager.funcionesgenericas;

import es.obvetor.stockmanager.SQLLite.TBaseDatos;
import es.obvetor.stockmanager.SQLLite.TParametros;
import es.obvetor.stockmanager.util.TConvert;

import java.util.List;

import org.w3c.dom.Document;

public class TXMLParametros extends TXMLStockManagerOperacion
{
	/**
	 * Every field stays null until clear() or searchElements assigns it, because the class
	 * declares no constructor.
	 */
	public String NOMBRENUMEROSERIE;
	public String NOMBRETALLA;
	public String NOMBRECOLOR;
	
	public String USARUDSCOMPRAARTICSTRASPASO;
	
	/**
	 * Four names for the C set and four for the V set, matched in count by NUMDIMENSIONESC and
	 * NUMDIMENSIONESV.
	 */
	public String NOMBREDIMENSION1C;
	public String NOMBREDIMENSION2C;
	public String NOMBREDIMENSION3C;
	public String NOMBREDIMENSION4C;
	
	public String NOMBREDIMENSION1V;
	public String NOMBREDIMENSION2V;
	public String NOMBREDIMENSION3V;
	public String NOMBREDIMENSION4V;

	/**
	 * Counts are kept as text, and saveParametrosInBD converts them with TConvert.strToInt.
	 */
	public String NUMDIMENSIONESC;
	public String NUMDIMENSIONESV;
	
	public String NOMBRECODBARRAS;
	public String NOMBRECODBARRAS2;
	public String NOMBRECODBARRAS3;
	
	/**
	 * Flag fields such as these, USARUDSCOMPRAARTICSTRASPASO and CANDECIMALESUDS1 count as true
	 * only for the exact text "1" when saved. "0", "", "true" and " 1" all become false.
	 */
	public String SOLICITARMOTIVOTRASPASO;
	public String USARCONCEPTOAJUSTE;
	public String PERMITIRTRASPASARSINSTOCK;
	public String CANDECIMALESUDS1;
	public String AVISARSINSTOCK;
	public String NUMREGISTROS;
	
	/**
	 * Sets the operation name and resets every field to "". That also lets the .equals calls in
	 * saveParametrosInBD run on an object that has seen no reply yet.
	 */
	public void clear()
	{
		operacion = "getparametros";
		NOMBRENUMEROSERIE = "";
		NOMBRETALLA = "";
		NOMBRECOLOR = "";
		USARUDSCOMPRAARTICSTRASPASO = "";
		NOMBREDIMENSION1C = "";
		NOMBREDIMENSION2C = "";
		NOMBREDIMENSION3C = "";
		NOMBREDIMENSION4C = "";
		NOMBREDIMENSION1V = "";
		NOMBREDIMENSION2V = "";
		NOMBREDIMENSION3V = "";
		NOMBREDIMENSION4V = "";
		NUMDIMENSIONESC = "";
		NUMDIMENSIONESV = "";
		NOMBRECODBARRAS = "";
		NOMBRECODBARRAS2 = "";
		NOMBRECODBARRAS3 = "";
		SOLICITARMOTIVOTRASPASO = "";
		USARCONCEPTOAJUSTE = "";
		PERMITIRTRASPASARSINSTOCK = "";
		CANDECIMALESUDS1 = "";
		AVISARSINSTOCK = "";
		NUMREGISTROS = "";
	}

	/**
	 * Each searchElement scans the whole reply by tag name. A missing or empty tag gives "", and a
	 * tag that appears twice gives the text of its last non-empty occurrence.
	 */
	@Override
	protected void searchElements(Document document)
	{
		super.searchElements(document);
		
		NOMBRENUMEROSERIE = searchElement(document, "nombrenumeroserie"); 
		NOMBRETALLA = searchElement(document, "nombretalla"); 
		NOMBRECOLOR = searchElement(document, "nombrecolor"); 
		USARUDSCOMPRAARTICSTRASPASO = searchElement(document, "usarudscompraarticstraspaso");
		NOMBREDIMENSION1C = searchElement(document, "nombredimension1c");
		NOMBREDIMENSION2C = searchElement(document, "nombredimension2c");
		NOMBREDIMENSION3C = searchElement(document, "nombredimension3c");
		NOMBREDIMENSION4C = searchElement(document, "nombredimension4c");
		NOMBREDIMENSION1V = searchElement(document, "nombredimension1v");
		NOMBREDIMENSION2V = searchElement(document, "nombredimension2v");
		NOMBREDIMENSION3V = searchElement(document, "nombredimension3v");
		NOMBREDIMENSION4V = searchElement(document, "nombredimension4v");
		NUMDIMENSIONESC = searchElement(document, "numdimensionesc");
		NUMDIMENSIONESV = searchElement(document, "numdimensionesv");
		NOMBRECODBARRAS = searchElement(document, "nombrecodbarras");
		NOMBRECODBARRAS2 = searchElement(document, "nombrecodbarras2");
		NOMBRECODBARRAS3 = searchElement(document, "nombrecodbarras3");
		SOLICITARMOTIVOTRASPASO = searchElement(document, "solicitarmotivotraspaso");
		USARCONCEPTOAJUSTE = searchElement(document, "usarconceptoajuste");
		PERMITIRTRASPASARSINSTOCK = searchElement(document, "permitirtraspasarsinstock");
		CANDECIMALESUDS1 = searchElement(document, "candecimalesuds1");
		AVISARSINSTOCK = searchElement(document, "avisarsinstock");
		NUMREGISTROS = searchElement(document, "numregistros");
	}

	/**
	 * Nothing beyond the base fields is sent; the parameters come only from the reply.
	 */
	@Override
	protected void addToXML(List<String> XML)
	{
		super.addToXML(XML);
	}
	
	/**
	 * Needs every field non-null, as after clear() or searchElements; on a fresh instance the
	 * first .equals throws NullPointerException. Each setter is called once, in the order the
	 * fields are declared.
	 */
	public void saveParametrosInBD(TBaseDatos baseDatos)
	{
		TParametros parametros = new TParametros(baseDatos);
		
		parametros.setNombreNumeroSerie(NOMBRENUMEROSERIE);
		parametros.setNombreTalla(NOMBRETALLA);
		parametros.setNombreColor(NOMBRECOLOR);
		// For example, USARUDSCOMPRAARTICSTRASPASO "1" passes true, while "0" or a missing tag
		// ("") passes false.
		parametros.setUsarUdsCompraArticsTraspaso(USARUDSCOMPRAARTICSTRASPASO.equals("1"));
		parametros.setNombreDimension1C(NOMBREDIMENSION1C);
		parametros.setNombreDimension2C(NOMBREDIMENSION2C);
		parametros.setNombreDimension3C(NOMBREDIMENSION3C);
		parametros.setNombreDimension4C(NOMBREDIMENSION4C);
		parametros.setNombreDimension1V(NOMBREDIMENSION1V);
		parametros.setNombreDimension2V(NOMBREDIMENSION2V);
		parametros.setNombreDimension3V(NOMBREDIMENSION3V);
		parametros.setNombreDimension4V(NOMBREDIMENSION4V);
		// The dimension counts go through TConvert.strToInt, so reply text such as "3" is stored
		// as the number 3.
		parametros.setNumDimensionesC(TConvert.strToInt(NUMDIMENSIONESC));
		parametros.setNumDimensionesV(TConvert.strToInt(NUMDIMENSIONESV));
		parametros.setNombreCodbarras(NOMBRECODBARRAS);
		parametros.setNombreCodBarras2(NOMBRECODBARRAS2);
		parametros.setNombreCodBarras3(NOMBRECODBARRAS3);
		parametros.setSolicitarMotivoTraspaso(SOLICITARMOTIVOTRASPASO.equals("1"));
		parametros.setUsarConceptoAjuste(USARCONCEPTOAJUSTE.equals("1"));
		parametros.setPermitirTraspasarSinStock(PERMITIRTRASPASARSINSTOCK.equals("1"));
		parametros.setCanDecimalesUds1(CANDECIMALESUDS1.equals("1"));
		parametros.setAvisarSinStock(AVISARSINSTOCK.equals("1"));
		parametros.setNumRegistros(TConvert.strToInt(NUMREGISTROS));
	}
}
