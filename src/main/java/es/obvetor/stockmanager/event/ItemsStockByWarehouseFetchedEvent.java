/*
 * Event carrying item stock entries by warehouse together with a list of label stock entries, both
 * kept by reference in public fields.
 */
package es.obvetor.stockmanager.event;

import es.obvetor.stockmanager.domain.item.ItemLabelStock;
import es.obvetor.stockmanager.domain.item.ItemStockByWarehouse;

import java.util.List;

public class ItemsStockByWarehouseFetchedEvent {

  public List<ItemStockByWarehouse> items;
  public List<ItemLabelStock> labels;

  public ItemsStockByWarehouseFetchedEvent(List<ItemStockByWarehouse> items, List<ItemLabelStock> labels) {
    this.items = items;
    this.labels = labels;
  }

}
