/*
 * Event wrapping a list of item stock entries by size and color, kept as passed.
 */
package es.obvetor.stockmanager.event;

import es.obvetor.stockmanager.domain.item.ItemStockBySizeColor;

import java.util.List;

public class ItemsStockBySizeColorFetchedEvent {

  public List<ItemStockBySizeColor> items;

  public ItemsStockBySizeColorFetchedEvent(List<ItemStockBySizeColor> items) {
    this.items = items;
  }

}
