/*
 * Groups an item's purchase and sale price lists. Both start empty, and the getters return the
 * live lists, so callers can add to them. The setters put the given list in place without copying
 * it.
 */
package es.obvetor.stockmanager.domain.item;

import java.util.ArrayList;
import java.util.List;

/**
 * Item purchase and sale prices.
 */
public class ItemPrices {

    private List<ItemPurchasePrice> mPurchasePrices = new ArrayList<>();

    private List<ItemSalePrice> mSalePrices = new ArrayList<>();

    public ItemPrices() {
    }

    public List<ItemPurchasePrice> getPurchasePrices() {
        return mPurchasePrices;
    }

    public void setPurchasePrices(List<ItemPurchasePrice> purchasePrices) {
        mPurchasePrices = purchasePrices;
    }

    public List<ItemSalePrice> getSalePrices() {
        return mSalePrices;
    }

    public void setSalePrices(List<ItemSalePrice> salePrices) {
        mSalePrices = salePrices;
    }

}
