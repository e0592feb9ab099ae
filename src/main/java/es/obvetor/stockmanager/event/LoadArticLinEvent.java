/*
 * Event holding a scanned barcode string, the matched item and a quantity value, all assigned
 * straight to public fields.
 */
package es.obvetor.stockmanager.event;

import es.obvetor.stockmanager.domain.item.Item;

public class LoadArticLinEvent {

  public String codBarrasEscaneado;
  public Item item;
  public double udsforzadas;

  public LoadArticLinEvent(String codBarrasEscaneado, Item item, double udsforzadas) {
    this.codBarrasEscaneado = codBarrasEscaneado;
    this.item = item;
    this.udsforzadas = udsforzadas;
  }

}
