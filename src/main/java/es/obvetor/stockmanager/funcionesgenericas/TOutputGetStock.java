/*
 * Result of a stock query with connection flag, error text, stock amount and serial number flag,
 * all reset by clear.
 */
package es.obvetor.stockmanager.funcionesgenericas;

public class TOutputGetStock {

  public boolean conexionOk;
  public String msgerror;
  public double stock;
  public boolean esNumeroSerie;

  public TOutputGetStock() {
    clear();
  }

  public void clear() {
    this.conexionOk = false;
    this.msgerror = "";
    this.stock = 0;
    this.esNumeroSerie = false;
  }

}
