/*
 * Holds one color of an item together with its barcode. Gson can read them from the "Color" and
 * "CodBarras" keys, or the constructor can set them, and they are not changed afterwards.
 */
package es.obvetor.stockmanager.domain.item;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Item color.
 */
public class ItemColor implements Serializable {

    @SerializedName("Color")
    private String mColor;

    @SerializedName("CodBarras")
    private String mBarcode;

    public ItemColor(String color, String barcode) {
        mColor = color;
        mBarcode = barcode;
    }

    public String getColor() {
        return mColor;
    }

    public String getBarcode() {
        return mBarcode;
    }
}
