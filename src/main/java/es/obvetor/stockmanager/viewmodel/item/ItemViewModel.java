/*
 * Exposes an Item's description for a list row; until setOwner is called, clicks reach no
 * listener.
 */
package es.obvetor.stockmanager.viewmodel.item;

import es.obvetor.stockmanager.domain.item.Item;

public class ItemViewModel extends ItemViewModelBase {
    private Item mItem;

    public ItemViewModel(Item item) {
        mItem = item;
    }

    public String getDescription() {
        return mItem.getDescription();
    }
}
