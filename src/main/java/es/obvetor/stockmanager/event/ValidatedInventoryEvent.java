/*
 * Event reporting a validated inventory by its series string and number, together with the
 * validation type, all held in public fields.
 */
package es.obvetor.stockmanager.event;

import es.obvetor.stockmanager.domain.enums.InventoryValidationType;

public class ValidatedInventoryEvent {

  public String series;
  public int number;
  public InventoryValidationType inventoryValidationType;

  public ValidatedInventoryEvent(String series, int number, InventoryValidationType inventoryValidationType) {
    this.series = series;
    this.number = number;
    this.inventoryValidationType = inventoryValidationType;
  }

}
