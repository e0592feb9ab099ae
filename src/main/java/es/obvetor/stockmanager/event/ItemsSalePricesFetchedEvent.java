/*
 * Event wrapping a list of item sale prices, stored by reference without copying.
 */
package es.obvetor.stockmanager.event;

import es.obvetor.stockmanager.domain.item.ItemSalePrice;

import java.util.List;

public class ItemsSalePricesFetchedEvent {

  public List<ItemSalePrice> items;

  public ItemsSalePricesFetchedEvent(List<ItemSalePrice> items) {
    this.items = items;
  }

}
