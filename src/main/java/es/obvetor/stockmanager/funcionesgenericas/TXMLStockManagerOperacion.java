/*
 * Builds and reads the XML messages of the stock manager protocol. generarXML collects the text
 * pieces that addToXML appends, wraps them in a stockmng element and joins them into one string.
 * loadFromXML parses a string into a DOM document and passes it to searchElements, which fills the
 * fields. Subclasses override clear, addToXML and searchElements and call the super version first,
 * so the operacion element comes first and the name a subclass sets in clear is not reset
 * afterwards. The remaining methods convert between text and numbers or booleans, escape text with
 * SMParse, and encode or decode backslash-u sequences.
 */
package es.obvetor.stockmanager.funcionesgenericas;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Each subclass sets its message name in clear, because the constructor runs clear and loadFromXML
 * runs it again before parsing.
 */
public class TXMLStockManagerOperacion extends TXMLReader {
	/**
	 * Message name, written as the operacion element and read back from it; clear resets it to an
	 * empty string before a subclass puts its own name in it.
	 */
	public String operacion;
    
    /**
     * clear is dispatched to the subclass override here, before that subclass's field initializers
     * have run, so an override must cope with fields that are still null.
     */
    public TXMLStockManagerOperacion(){
        this.clear();
    }
    

	/**
	 * The name is written without SMParse.
	 */
	protected void addToXML(List<String> aXML){
    	aXML.add("<operacion>"+this.operacion+"</operacion>");
	}
    	
    protected void searchElements(Document aDocument){
        operacion = this.searchElement(aDocument, "operacion");
    }

    public void clear(){
    	this.operacion="";
    }

	/**
	 * Each piece gets a leading space, so for TXMLTestConexion after clear the result is "
	 * <stockmng> <operacion>testconexion</operacion> <resultado>0</resultado> </stockmng>", with
	 * no XML declaration.
	 */
	public String generarXML() {

		List<String> aXML = new ArrayList<String>();
        aXML.add("<stockmng>");
        this.addToXML(aXML);
		aXML.add("</stockmng>");
		// Generación del XML
		String ret="";
		for (int i = 0; i < aXML.toArray().length; i++){
			ret+= " "+aXML.get(i).toString();
		}
		return ret;
    }
	
	/**
	 * Returns true only if parsing and searchElements both finish; IO, SAX and parser
	 * configuration errors are swallowed and give false, leaving the fields as clear set them,
	 * while other runtime exceptions propagate.
	 */
	public boolean loadFromXML(String aXML) {
        boolean correcto = false;
        // Clearing first means a failed parse never leaves values from an earlier message, and the
        // subclass name is restored before reading.
        this.clear();
		DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
		// Sin DOCTYPE no se resuelven entidades externas (si el parser lo admite)
		try {
			// With this feature on, any input carrying a DOCTYPE fails to parse and the method
			// returns false; a parser that does not know the feature throws here and the exception
			// is ignored.
			dbFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (ParserConfigurationException e) {
		}
    	DocumentBuilder dBuilder;
    	Document doc=null;
		try {
	    	// The declaration is prepended, so the input must not carry its own; a second
	    	// declaration after other content makes the parse fail.
	    	aXML = "<?xml version='1.0' encoding='utf-8' ?>" + aXML;
			dBuilder = dbFactory.newDocumentBuilder();
	    	StringReader sr = new StringReader(aXML);
	    	InputSource isnew = new InputSource(sr);
	    	doc = dBuilder.parse(isnew);
			searchElements(doc);
            correcto = true;
		} catch (IOException e) {
		} catch (SAXException e) {
		} catch (ParserConfigurationException e) {
		}
		return correcto;
	}

	/**
	 * Accepts comma or point decimals, so "3,5" and "3.5" both give 3.5; non-numeric text throws
	 * NumberFormatException.
	 */
	public double strToDouble(String aTexto){
		return Double.parseDouble(aTexto.replace(",", "."));
	}

	/**
	 * Only exactly "1" is true; "true", " 1" or "" give false, and null throws.
	 */
	public boolean strToBool(String aTexto){
		if (aTexto.equals("1")) {
			return true;
		}else{
			return false;
		}
	}

	public String intToStr(int aValor){
		return Integer.toString(aValor);
	}

	/**
	 * Writes a comma decimal separator, so 2.5 becomes "2,5" and strToDouble reads it back; large
	 * values keep Java's exponent form, as in "1,0E7".
	 */
	public String doubleToStr(double aValor){
		return Double.toString(aValor).replace(".", ",");
	}
	
	/**
	 * Order matters: & is replaced before < and >, so "a<b&c" becomes "a&lt;b&amp;c", and the
	 * entities produced by later steps are not escaped again. A double quote becomes %22 and each
	 * pair of slashes becomes %2F, while a single slash stays; characters not listed pass through
	 * unchanged.
	 */
	@Override
	public String SMParse(String aValor){
		return aValor
			.replaceAll("\"", "%22")
			.replaceAll("//", "%2F")

			.replaceAll("&", "&amp;")
			.replaceAll("<", "&lt;")
			.replaceAll(">", "&gt;")

			.replaceAll("½", "&#x00BD;")
			.replaceAll("€", "&#8364;")

			.replaceAll("Ñ", "&#x00D1;")
			.replaceAll("ñ", "&#x00F1;")

			.replaceAll("á", "&#x00E1;")
			.replaceAll("é", "&#x00E9;")
			.replaceAll("í", "&#x00ED;")
			.replaceAll("ó", "&#x00F3;")
			.replaceAll("ú", "&#x00FA;")
			.replaceAll("Á", "&#x00C1;")
			.replaceAll("É", "&#x00C9;")
			.replaceAll("Í", "&#x00CD;")
			.replaceAll("Ó", "&#x00D3;")
			.replaceAll("Ú", "&#x00DA;")
			.replaceAll("º", "&#176;")
			.replaceAll("ª", "&#170;")
			.replaceAll("å", "&#x00E5;")
			.replaceAll("Å", "&#x00C5;")
			.replaceAll("Ä", "&#x00C4;")
			.replaceAll("ä", "&#x00E4;")

			.replaceAll("ö", "&#x00F6;")
			.replaceAll("Ö", "&#x00D6;")
			.replaceAll("ë", "&#x00EB;")
			.replaceAll("ï", "&#x00EF;")
			.replaceAll("ü", "&#x00FC;")
			.replaceAll("Ë", "&#x00CB;")
			.replaceAll("Ï", "&#x00CF;")
			.replaceAll("Ü", "&#x00DC;")

			;
	}

	/**
	 * Strips backslashes, splits on the letter u and parses each piece after the first as
	 * hexadecimal, so the escapes for 0041 and 00f1 give "Añ"; anything before the first u is
	 * dropped, and a piece that is not hex throws NumberFormatException.
	 */
	public String fromUnicode(String unicode){
	          String[] parts = unicode.replace("\\", "").split("u");
	          StringBuffer buffer = new StringBuffer();
	          for (int i = 1; i < parts.length; i++) {
	                String hex = parts[i];
	                buffer.append(Character.toChars(Integer.parseInt(hex, 16)));
	          }
	          return buffer.toString();
    }

	/**
	 * Writes each code point as a backslash, a u and at least four lowercase hex digits, so "Añ"
	 * gives the escapes for 0041 and 00f1.
	 */
	public String toUnicode(String input) {
	          StringBuffer unicode = new StringBuffer();
	          for(int i = 0; i < input.length(); i++) {
	               // Grab the next code point.
	               int cp = input.codePointAt(i);

	               // Surrogate pair.
	               if(cp > 0xffff) {
	                    // A code point above FFFF takes two chars, so the low surrogate is skipped
	                    // and the code point is written whole with five or six digits, such as
	                    // 1f600.
	                    i++;
	               }

	               // Convert cp to hex and zero-pad it.
	               String hexCp = Integer.toHexString(cp);
	               unicode.append("\\u");
	               // Pads to four digits, so "f1" becomes "00f1"; longer values get no padding.
	               for (int j = 0; j < 4 - hexCp.length(); j++) {
	                    unicode.append("0");
	               }
	               unicode.append(hexCp);
	          }
	          return unicode.toString();
    }

    /**
     * Inverse of strToBool: true gives "1" and false gives "0".
     */
    public String boolToStr(boolean aValor){
		if (aValor) return "1"; else return "0";
	}

}
