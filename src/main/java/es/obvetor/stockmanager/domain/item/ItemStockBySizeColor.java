/*
 * Holds the stock quantity and location for one size/color combination, filled from JSON by Gson.
 * Its static helpers lay out a stock grid with sizes as columns and colors as rows. Grid index 0
 * is the label column, so the index helpers return the list position plus one and use 0 for no
 * match.
 */
package es.obvetor.stockmanager.domain.item;

import com.google.gson.annotations.SerializedName;

import es.obvetor.stockmanager.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class ItemStockBySizeColor {

    @SerializedName("Talla")
    private String mSize;

    @SerializedName("Color")
    private String mColor;

    @SerializedName("Stock")
    private double mStock;

    @SerializedName("Ubicacion")
    private String mLocation;

    public String getSize() {
        return mSize;
    }

    public String getColor() {
        return mColor;
    }

    public double getStock() {
        return mStock;
    }

    public String getDisplayStock() {
        return StringUtil.quantityFormat(mStock);
    }

    public String getLocation() {
        return mLocation;
    }

    public static ArrayList<String> getSizes(List<ItemSize> itemSizeList) {
        ArrayList<String> header = new ArrayList<>();
        header.add("");
        for (ItemSize itemSize : itemSizeList) {
            header.add(itemSize.getSize());
        }
        return header;
    }

    public static ArrayList<String> getColorOrBarcode(ItemColor itemColor, List<ItemSize> sizes) {
        ArrayList<String> colorRow = new ArrayList<>();

        // A single size with an empty label stands for an item without sizes. The row label is
        // then the color's barcode, or blank when the color is ".", instead of the color name.
        if ((sizes.size() == 1) && "".equals(sizes.get(0).getSize())) {
            colorRow.add(".".equals(itemColor.getColor()) ? "" : itemColor.getBarcode());
        } else {
            colorRow.add(itemColor.getColor());
        }

        // Adds one empty cell per size so the row is as wide as the header from getSizes.
        for (int i = 0; i < sizes.size(); i++) {
            colorRow.add("");
        }
        return colorRow;
    }

    /**
     * An empty size label in the list matches any size, and the last match wins: sizes ["", "M"]
     * looked up with "M" give 1 at i=0, then 2 at i=1, so the result is 2.
     */
    public static int indexOfSize(String size, List<ItemSize> sizes) {
        int index = 0;
        for (int i = 0; i < sizes.size(); i++) {
            ItemSize itemSize = sizes.get(i);
            if (size.equals(itemSize.getSize()) || "".equals(itemSize.getSize())) {
                index = i + 1;
            }
        }
        return index;
    }

    /**
     * Returns the last matching color's position plus one, or 0 when none matches.
     */
    public static int indexOfColor(String color, List<ItemColor> colors) {
        int index = 0;
        for (int i = 0; i < colors.size(); i++) {
            if (color.equals(colors.get(i).getColor())) {
                index = i + 1;
            }
        }
        return index;
    }

}
