/*
 * Helpers that pull text values out of a parsed DOM reply. searchElement looks a tag up anywhere
 * in the document. searchElementNodo looks only among one node's direct children and follows
 * dotted paths one segment per level, using stringToStringList and stringListToString to peel off
 * the first segment. Both return "" when nothing is found and otherwise the value of the matching
 * element's first child node.
 */
package es.obvetor.stockmanager.funcionesgenericas;

import es.obvetor.stockmanager.util.TConvert;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TXMLReader
{
	/**
	 * Integer.parseInt throws NumberFormatException on "" or non-digit text, so an absent tag
	 * passed through here fails instead of giving 0.
	 */
	public int strToInt(String c)
	{
		return Integer.parseInt(c);
	}

	/**
	 * Plain names scan every element with that tag in document order, and each one with content
	 * overwrites result, so the last one wins. With two <stock> elements holding 3 and 5, this
	 * returns "5".
	 */
	protected String searchElement(Document document, String etiqueta)
	{
		String result = "";
		
		if (!etiqueta.contains("."))
		{
			NodeList itemDetails = document.getElementsByTagName(etiqueta);
			for (int j = 0; j < itemDetails.getLength(); j++)			
			{
				Node subNode = itemDetails.item(j);
				if (subNode.getNodeType() == Node.ELEMENT_NODE)
				{
					Element detail = (Element) subNode;
					if (detail.getChildNodes().getLength() >= 1)
					{
						result = detail.getChildNodes().item(0).getNodeValue().toString();
					}
				}
			}
		}
		else
		{
			// Dotted names start at the document's root element: "a.b" finds <a> directly under
			// the root, then <b> under that.
			for (int i=0; i<document.getChildNodes().getLength(); i++)
			{
				if (document.getChildNodes().item(i).getNodeType() == Node.ELEMENT_NODE)
					result = searchElementNodo(document.getChildNodes().item(i), etiqueta);
			}				
		}
		
		return result;
	}
	
	/**
	 * Splits on '.': "permisos.vercostes" gives [permisos, vercostes], "a..b" gives [a, "", b],
	 * and a trailing dot adds nothing.
	 */
	protected List<String> stringToStringList(String cadena, String caracter)
	{
		List<String> lResult = new ArrayList<String>();
		String s = "";
		int i = 0;
		while (i < cadena.length()) 
		{
			if(!cadena.substring(i,i+1).equals("."))
			{
				s = s + cadena.substring(i,i+1);
			}
			else
			{
				lResult.add(s);
				s = "";
			}
			i++;
		}
		if (!s.equals(""))
			lResult.add(s);
		
		return lResult;
	}

	/**
	 * Concatenates the pieces in list order; for the one-piece remainder [vercostes] of a
	 * two-level path it returns "vercostes".
	 */
	public String stringListToString(List<String> lCadena, String caracter)
	{
		String sResult = "";
		for (int i=0; i<lCadena.toArray().length; i++)
			sResult = sResult.concat(lCadena.get(i).toString());
		return sResult;
	}

	/**
	 * The dotted branch stops at the first direct child named like the first segment and recurses
	 * with the rest. The plain branch passes over matching children without content and takes the
	 * first one that has any.
	 */
	public String searchElementNodo(Node pNode, String etiqueta)
	{
		String result = "";
		boolean apagar = false;
		
		if (etiqueta.contains("."))
		{
			List<String> l = stringToStringList(etiqueta, ".");
			String primerCampo = l.get(0).toString();
			l.remove(0);
			String nuevoCampo = stringListToString(l, ".");
			for (int j=0; j<pNode.getChildNodes().getLength() && !apagar;)
			{
				if ((pNode.getChildNodes().item(j).getNodeType() == Node.ELEMENT_NODE) && (pNode.getChildNodes().item(j).getNodeName().equals(primerCampo)))
				{
					result = searchElementNodo(pNode.getChildNodes().item(j), nuevoCampo);  
					apagar = true;
				}
			    if (!apagar)
			    	j++;
			}			
		}
		else
		{
			boolean encontrado = false;
			for (int j=0; j<pNode.getChildNodes().getLength() && !encontrado;)
			{
				if ((pNode.getChildNodes().item(j).getNodeType() == Node.ELEMENT_NODE) && (pNode.getChildNodes().item(j).getNodeName().toString().equals(etiqueta)))
					if (pNode.getChildNodes().item(j).getChildNodes().getLength() > 0)
					{
						result = pNode.getChildNodes().item(j).getChildNodes().item(0).getNodeValue().toString();
				 		encontrado = true;
					}
				if (!encontrado)
					j++;
			}
		}
		
		return result;
	}
	
	/**
	 * Delegates to TConvert.SMParse, which lets subclasses call it without naming TConvert.
	 */
	public String SMParse(String valor)
	{
		return TConvert.SMParse(valor);
	}
}
