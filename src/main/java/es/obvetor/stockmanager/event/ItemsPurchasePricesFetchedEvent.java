/*
 * Event wrapping a list of item purchase prices, stored by reference without copying.
 */
package es.obvetor.stockmanager.event;

import es.obvetor.stockmanager.domain.item.ItemPurchasePrice;

import java.util.List;

public class ItemsPurchasePricesFetchedEvent {

  public List<ItemPurchasePrice> items;

  public ItemsPurchasePricesFetchedEvent(List<ItemPurchasePrice> items) {
    this.items = items;
  }

}
