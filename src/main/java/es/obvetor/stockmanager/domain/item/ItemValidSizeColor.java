/*
 * Pairs a size label and a color label, read from the JSON keys "Talla" and "Color" by Gson or
 * built directly. ItemSizesColors uses a list of these as its valid pairs.
 */
package es.obvetor.stockmanager.domain.item;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ItemValidSizeColor implements Serializable {

    @SerializedName("Talla")
    private String mSize;

    @SerializedName("Color")
    private String mColor;

    public ItemValidSizeColor(String size, String color) {
        mSize = size;
        mColor = color;
    }

    public String getSize() {
        return mSize;
    }

    public String getColor() {
        return mColor;
    }

}
