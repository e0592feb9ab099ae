/*
 * Mutable request parameters for fetching a document, including operation id, type, series,
 * number, date and warehouse, reset as a group by clear.
 */
package es.obvetor.stockmanager.funcionesgenericas;

import es.obvetor.stockmanager.util.TFecha;

public class TInputGetDocumento {

  public int idoperacion;
  public String tipodocumento;
  public String serie;
  public int numero;
  public String n;
  public String caja;
  public TFecha fecha;
  public String codalmacen;

  public TInputGetDocumento() {
    // The date object must exist before clear runs, since clear resets it in place instead of
    // replacing it.
    this.fecha = new TFecha();
    clear();
  }

  public void clear() {
    this.idoperacion = 0;
    this.tipodocumento = "";
    this.serie = "";
    this.numero = -1;
    this.n = "";
    this.caja = "";
    this.fecha.clear();
    this.codalmacen = "";
  }

}
