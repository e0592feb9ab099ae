/*
 * Item validation result that starts invalid, with empty invalid and warning messages.
 */
package es.obvetor.stockmanager.funcionesgenericas;

public class TOutputValidarArticulo {

  public boolean valido;
  public String msgInvalido;
  public String msgAviso;

  public TOutputValidarArticulo() {
    this.valido = false;
    this.msgInvalido = "";
    this.msgAviso = "";
  }

}
