/*
 * Delete-line operation message that adds the item code, size and color to the XML built by the
 * base class.
 */
package es.obvetor.stockmanager.funcionesgenericas;

import java.util.List;

public class TXMLBorrarArticLin extends TXMLStockManagerOperacion {

  public String codart;
  public String talla;
  public String color;

  public TXMLBorrarArticLin() {
    clear();
  }

  @Override
  public void clear() {
    super.clear();
    // Set after the base reset so this operation name is the one kept.
    this.operacion = "borrararticlin";
    this.codart = "";
    this.talla = "";
    this.color = "";
  }

  @Override
  protected void addToXML(List<String> xmldoc) {
    super.addToXML(xmldoc);
    // The item code is written as is, while size and color pass through SMParse.
    xmldoc.add("<codart>" + codart + "</codart>");
    xmldoc.add("<talla>" + SMParse(talla) + "</talla>");
    xmldoc.add("<color>" + SMParse(color) + "</color>");
  }

}
