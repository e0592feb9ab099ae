/*
 * Wraps a single label text that Gson reads from the "Texto" key; it is set once in the
 * constructor.
 */
package es.obvetor.stockmanager.domain.item;

import com.google.gson.annotations.SerializedName;

/**
 * Item label stock.
 */
public class ItemLabelStock {

    @SerializedName("Texto")
    private String mLabel;

    public ItemLabelStock(String label) {
        this.mLabel = label;
    }

    public String getLabel() {
        return mLabel;
    }
}
