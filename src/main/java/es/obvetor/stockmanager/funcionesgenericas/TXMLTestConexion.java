/*
 * Connection test message: clear names it testconexion and sets resultado to "0", and resultado is
 * written and read as one element after operacion.
 */
package es.obvetor.stockmanager.funcionesgenericas;

import java.util.List;

import org.w3c.dom.Document;

public class TXMLTestConexion extends TXMLStockManagerOperacion {

    public String resultado;
        
    public void clear(){
    	super.clear();
        this.operacion="testconexion";
        this.resultado=this.boolToStr(false);
    }
    
	protected void addToXML(List<String> aXML){
        super.addToXML(aXML);
        aXML.add("<resultado>"+this.resultado+"</resultado>");
	}
	
    protected void searchElements(Document aDocument){
        super.searchElements(aDocument);
        this.resultado = this.searchElement(aDocument, "resultado");
	}

}
