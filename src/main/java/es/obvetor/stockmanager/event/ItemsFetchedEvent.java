/*
 * Result event for an item lookup: the items found, the barcode that was searched, a quantity and
 * the search type, all kept as passed in public fields.
 */
package es.obvetor.stockmanager.event;

import es.obvetor.stockmanager.domain.BarcodeValue;
import es.obvetor.stockmanager.domain.enums.ItemSearchType;
import es.obvetor.stockmanager.domain.item.Item;

import java.util.List;

public class ItemsFetchedEvent {

  public List<Item> items;
  public BarcodeValue searchedBarcode;
  public double quantity;
  public ItemSearchType itemSearchType;

  public ItemsFetchedEvent(List<Item> items, BarcodeValue searchedBarcode, double quantity, ItemSearchType itemSearchType) {
    this.items = items;
    this.searchedBarcode = searchedBarcode;
    this.quantity = quantity;
    this.itemSearchType = itemSearchType;
  }

}
