package es.obvetor.stockmanager.domain.item;

import com.google.gson.annotations.SerializedName;

/**
 * One allowed size and color pair; matching compares both with equals.
 */
public class ItemValidSizeColor {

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
