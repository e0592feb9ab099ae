/*
 * Wraps one size label, read from the JSON key "Talla" by Gson or built directly; Serializable
 * like ItemSizesColors, which holds lists of it.
 */
package es.obvetor.stockmanager.domain.item;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ItemSize implements Serializable {

    @SerializedName("Talla")
    private String mSize;

    public ItemSize(String size) {
        mSize = size;
    }

    public String getSize() {
        return mSize;
    }

}
