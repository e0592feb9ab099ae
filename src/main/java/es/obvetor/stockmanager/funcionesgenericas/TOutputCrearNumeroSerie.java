/*
 * Result of a serial number creation, starting as not ok with empty message, size and color and
 * item code 0.
 */
package es.obvetor.stockmanager.funcionesgenericas;

public class TOutputCrearNumeroSerie {

  public boolean ok;
  public String msgError;
  public int codart;
  public String talla;
  public String color;

  public TOutputCrearNumeroSerie() {
    this.ok = false;
    this.codart = 0;
    this.talla = "";
    this.color = "";
    this.msgError = "";
  }

}
