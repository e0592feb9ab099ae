/*
 * Holds an item's barcodes and references in memory only. Both lists start empty, so the getters
 * do not return null unless a setter stored null. The setters replace the list reference without
 * copying it.
 */
package es.obvetor.stockmanager.domain.item;

import java.util.ArrayList;
import java.util.List;

/**
 * Item barcodes and references.
 */
public class ItemIdentifiers {

    private List<String> mBarcodes = new ArrayList<>();

    private List<ItemReference> mReferences = new ArrayList<>();

    public ItemIdentifiers() {
    }

    public List<String> getBarcodes() {
        return mBarcodes;
    }

    public void setBarcodes(List<String> barcodes) {
        mBarcodes = barcodes;
    }

    public List<ItemReference> getReferences() {
        return mReferences;
    }

    public void setReferences(List<ItemReference> references) {
        mReferences = references;
    }

}
