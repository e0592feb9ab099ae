/*
 * Result of a generic operation: a success flag, output XML text and error text.
 */
package es.obvetor.stockmanager.funcionesgenericas;

public class TOutputGenericStockManagerOperacion {

  public boolean ok;
  public String xmlout;
  public String msgerror;

  public TOutputGenericStockManagerOperacion() {
    this.ok = false;
    this.xmlout = "";
    this.msgerror = "";
  }

  /**
   * Copies the three fields from r; a null r throws NullPointerException.
   */
  public void assign(TOutputGenericStockManagerOperacion r) {
    this.ok = r.ok;
    this.xmlout = r.xmlout;
    this.msgerror = r.msgerror;
  }

}
