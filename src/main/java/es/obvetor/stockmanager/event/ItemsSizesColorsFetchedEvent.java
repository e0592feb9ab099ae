/*
 * Event carrying three lists fetched together: item sizes, item colors and the valid size and
 * color combinations, each assigned directly to a public field.
 */
package es.obvetor.stockmanager.event;

import es.obvetor.stockmanager.domain.item.ItemColor;
import es.obvetor.stockmanager.domain.item.ItemSize;
import es.obvetor.stockmanager.domain.item.ItemValidSizeColor;

import java.util.List;

public class ItemsSizesColorsFetchedEvent {

  public List<ItemSize> sizes;
  public List<ItemColor> colors;
  public List<ItemValidSizeColor> validSizesColors;

  public ItemsSizesColorsFetchedEvent(List<ItemSize> sizes, List<ItemColor> colors, List<ItemValidSizeColor> validSizesColors) {
    this.sizes = sizes;
    this.colors = colors;
    this.validSizesColors = validSizesColors;
  }

}
