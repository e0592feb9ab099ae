/*
 * Event holding two lists fetched together, barcode strings and item references, each stored by
 * reference as given.
 */
package es.obvetor.stockmanager.event;

import es.obvetor.stockmanager.domain.item.ItemReference;

import java.util.List;

public class ItemsIdentifiersFetchedEvent {

  public List<String> barcodes;
  public List<ItemReference> references;

  public ItemsIdentifiersFetchedEvent(List<String> barcodes, List<ItemReference> references) {
    this.barcodes = barcodes;
    this.references = references;
  }

}
