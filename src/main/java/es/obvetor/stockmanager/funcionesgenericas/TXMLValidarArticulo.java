/*
 * Article validation message: it is sent with the document and article fields and read back with
 * the verdict. addToXML writes the request fields, valido and, when lsupedido has entries, a
 * listasupedido block. searchElements reads the same names plus msginvalido and msgaviso, and
 * collects every supedido value into lsupedido. permitirnumserie is written but not read, so after
 * loadFromXML it keeps the empty value from clear.
 */
package es.obvetor.stockmanager.funcionesgenericas;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class TXMLValidarArticulo extends TXMLStockManagerOperacion {

	/**
	 * Emptied by clear, so each loadFromXML starts with an empty list before searchSuPedido
	 * appends to it.
	 */
	public List<String> lsupedido = new ArrayList<String>();
	//Campos del documento
	public String 	tipooperacion;
    public String 	idoperacion;
	public String 	codusuario;
	public String 	codcliprov;
	//Campos del artículo
	public String 	codart;
	public String 	talla;
	public String 	color;
	public String 	usarnumserie;
	public String 	permitirnumserie;
	public String 	codbarras;
	public String 	uds;
	public String 	codalmacen;
	//Indica si el artículo es válido o no
	public String 	valido;
	public String 	msginvalido;
    public String 	msgAviso; 
    
    /**
     * The superclass constructor already ran clear once, before lsupedido existed; this second
     * call runs it with the list in place.
     */
    public TXMLValidarArticulo(){
        this.clear();
    }
        
    public void clear(){
    	super.clear();
        this.operacion="validararticulo";
        this.tipooperacion="";
        this.idoperacion="";
        this.codusuario="";
        this.codcliprov="";
        this.codart="";
        this.talla="";
        this.color="";
        this.usarnumserie="";
        this.permitirnumserie="";
        this.codbarras="";
        this.uds="";
        this.codalmacen="";
        // valido starts as "1" rather than empty.
        this.valido="1";
        this.msginvalido="";
        this.msgAviso="";
    	// Desde el constructor de la superclase la lista aún no está creada
    	if (lsupedido!=null) {
    		this.lsupedido.clear();
    	}
    }
    
	/**
	 * tipooperacion, idoperacion, codusuario, codcliprov, codart, uds and valido go out without
	 * SMParse; the other text fields are escaped.
	 */
	protected void addToXML(List<String> aXML){
        super.addToXML(aXML);
        
        aXML.add("<tipooperacion>"+this.tipooperacion+"</tipooperacion>");
        aXML.add("<idoperacion>"+this.idoperacion+"</idoperacion>");
        aXML.add("<codusuario>"+this.codusuario+"</codusuario>");
        aXML.add("<codcliprov>"+this.codcliprov+"</codcliprov>");
        
        aXML.add("<codart>"+this.codart+"</codart>");
        aXML.add("<talla>"+SMParse(this.talla)+"</talla>");
        aXML.add("<color>"+SMParse(this.color)+"</color>");
        aXML.add("<usarnumserie>"+SMParse(this.usarnumserie)+"</usarnumserie>");
        aXML.add("<permitirnumserie>"+SMParse(this.permitirnumserie)+"</permitirnumserie>");
        aXML.add("<codbarras>"+SMParse(this.codbarras)+"</codbarras>");
        aXML.add("<uds>"+this.uds+"</uds>");
        
        aXML.add("<codalmacen>"+SMParse(this.codalmacen)+"</codalmacen>");
        
        aXML.add("<valido>"+this.valido+"</valido>");

    	if (lsupedido.size()>0) {
            aXML.add("<listasupedido>");
            
            for (int i = 0; i < lsupedido.size(); i++){
                	aXML.add("<supedido>"+SMParse(this.lsupedido.get(i).toString())+"</supedido>");
            }
            aXML.add("</listasupedido>");
        }
    }

    /**
     * searchSuPedido appends, so calling this without a prior clear adds to entries already in
     * lsupedido; the warning message is read from the lowercase tag msgaviso.
     */
    protected void searchElements(Document aDocument){
        super.searchElements(aDocument);
        
        this.idoperacion = this.searchElement(aDocument, "idoperacion");
        this.tipooperacion = this.searchElement(aDocument, "tipooperacion");
        this.codusuario = this.searchElement(aDocument, "codusuario");
        this.codcliprov = this.searchElement(aDocument, "codcliprov");
        this.codart = this.searchElement(aDocument, "codart");
        this.talla = this.searchElement(aDocument, "talla");
        this.color = this.searchElement(aDocument, "color");
        this.usarnumserie = this.searchElement(aDocument, "usarnumserie");
        this.codbarras = this.searchElement(aDocument, "codbarras");
        this.uds = this.searchElement(aDocument, "uds");
        this.codalmacen = this.searchElement(aDocument, "codalmacen");
        this.valido = this.searchElement(aDocument, "valido");
        this.msginvalido = this.searchElement(aDocument, "msginvalido");
        this.msgAviso = this.searchElement(aDocument, "msgaviso");
        this.searchSuPedido(aDocument,this.lsupedido);
    }

    private void searchSuPedido(Document aDocument, List<String> alsupedido){
        NodeList lista = aDocument.getElementsByTagName("listasupedido");
        for (int i = 0; i < lista.getLength(); i++){
            // Takes every supedido inside each listasupedido element.
            NodeList items = ((Element)lista.item(i)).getElementsByTagName("supedido");
            for (int j = 0; j < items.getLength(); j++){
                // getTextContent returns the parsed text, so entities are decoded, with &amp;
                // coming back as &, while the %22 and %2F produced by SMParse stay as they are.
                alsupedido.add(items.item(j).getTextContent());
            }
        }
    }
}
