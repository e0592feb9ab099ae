/*
 * Mutable record for one document line, holding item code, size, color, format, quantities,
 * barcode, location and related flags, all public and reset together by clear.
 */
package es.obvetor.stockmanager.funcionesgenericas;

public class TDocLin {

  public int numlinea;
  public int codart;
  public String talla;
  public String color;
  public boolean usastocks;
  public int codformato;
  public String descformato;
  public String referencia;
  public String descripcion;
  public boolean usarnumserie;
  public boolean tienetc;
  public String codbarras;
  public String garantia;
  public double uds1;
  public double uds2;
  public double uds3;
  public double uds4;
  public double udstotal;
  public String supedido;
  public int codvendedor;
  public String ubicacion;

  /**
   * Delegates to clear so a new line and a reset line start from the same values.
   */
  public TDocLin() {
    clear();
  }

  /**
   * Sets every numeric field to 0, every string to empty and every flag to false, so no string
   * field is left null.
   */
  public void clear() {
    this.numlinea = 0;
    this.codart = 0;
    this.talla = "";
    this.color = "";
    this.referencia = "";
    this.descripcion = "";
    this.usarnumserie = false;
    this.tienetc = false;
    this.codbarras = "";
    this.garantia = "";
    this.uds1 = 0;
    this.uds2 = 0;
    this.uds3 = 0;
    this.uds4 = 0;
    this.udstotal = 0;
    this.supedido = "";
    this.codvendedor = 0;
    this.codformato = 0;
    this.descformato = "";
    this.usastocks = false;
    this.ubicacion = "";
  }

}
