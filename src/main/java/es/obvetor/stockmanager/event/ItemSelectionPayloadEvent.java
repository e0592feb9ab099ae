/*
 * Event carrying two int values, br and a layout resource id, plus a list of item view models, all
 * kept in public fields as passed.
 */
package es.obvetor.stockmanager.event;

import es.obvetor.stockmanager.viewmodel.item.ItemViewModelBase;

import java.util.List;

public class ItemSelectionPayloadEvent {

  public ItemSelectionPayloadEvent(int br, int layoutRes, List<ItemViewModelBase> itemViewModels) {
    this.br = br;
    this.layoutRes = layoutRes;
    this.itemViewModels = itemViewModels;
  }

  public int br;
  public int layoutRes;
  public List<ItemViewModelBase> itemViewModels;

}
