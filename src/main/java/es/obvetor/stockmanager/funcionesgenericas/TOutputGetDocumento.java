/*
 * Header and lines of a fetched document; clear resets the header fields and empties the line list
 * held in lineas.
 */
package es.obvetor.stockmanager.funcionesgenericas;

public class TOutputGetDocumento {

  public int codcliprov;
  public String nombrecliprov;
  public String codalmacendestino;
  public String codalmacenorigen;
  public int motivotraspaso;
  public int conceptoajuste;
  public TLDocLin lineas;
  public String observaciones;

  public TOutputGetDocumento() {
    // Created before clear, which empties this same list object and would throw
    // NullPointerException on a null field.
    this.lineas = new TLDocLin();
    clear();
  }

  public void clear() {
    this.codcliprov = 0;
    this.nombrecliprov = "";
    this.codalmacenorigen = "";
    this.codalmacendestino = "";
    this.motivotraspaso = -1;
    this.conceptoajuste = -1;
    this.observaciones = "";
    this.lineas.clear();
  }

}
