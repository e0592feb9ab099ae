/*
 * Pairs an item with a numeric quantity in a serializable holder whose toString gives the item's
 * description. Instances are built through the static create factory.
 */
package es.obvetor.stockmanager.helper;

import es.obvetor.stockmanager.domain.item.Item;

import java.io.Serializable;

public class ItemQtyPair implements Serializable {
    public Item item;
    public double quantity;

    private ItemQtyPair(Item item, double quantity) {
        this.item = item;
        this.quantity = quantity;
    }

    @Override
    public String toString() {
        return item.getDescription();
    }

    public static ItemQtyPair create(Item item, double quantity) {
        return new ItemQtyPair(item, quantity);
    }
}
