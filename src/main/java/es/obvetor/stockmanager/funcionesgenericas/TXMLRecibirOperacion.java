/*
 * Builds a recibiroperacion request from five text values; the constructor calls clear(), so
 * operacion is set and the values start empty.
 */
package es.obvetor.stockmanager.funcionesgenericas;

import java.util.List;

public class TXMLRecibirOperacion extends TXMLStockManagerOperacion
{
	public String idoperacion;
	public String codusuario;
	public String serie;
	public String numero;
	public String n;

	public TXMLRecibirOperacion()
	{
		clear();
	}
	
	public void clear()
	{
		super.clear();
		operacion = "recibiroperacion";
		idoperacion = "";
		codusuario = ""; 
		serie = "";
		numero = "";
		n = "";
	}

	/**
	 * All five values are written as they stand, without SMParse, and this class reads nothing
	 * back from the reply.
	 */
	@Override
	protected void addToXML(List<String> XML)
	{
		super.addToXML(XML);

		XML.add("<idoperacion>" + idoperacion + "</idoperacion>");
		XML.add("<codusuario>" + codusuario + "</codusuario>");
		XML.add("<serie>" + serie + "</serie>");
		XML.add("<numero>" + numero + "</numero>");
		XML.add("<n>" + n + "</n>");
	}

}
