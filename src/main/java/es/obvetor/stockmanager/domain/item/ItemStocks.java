/*
 * Gathers an item's stock per size/color, stock per warehouse, and the stock column labels, and
 * reads totals and single cells from them. Each list starts empty and can be replaced, even with
 * null, through its setter; the reading methods then give a zero total or an empty string.
 * Size/color lookups match on the exact size and color strings and take the first matching entry.
 */
package es.obvetor.stockmanager.domain.item;

import es.obvetor.stockmanager.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class ItemStocks {

    private List<ItemStockBySizeColor> mStockBySizeColor = new ArrayList<>();
    private List<ItemStockByWarehouse> mStockByWarehouse = new ArrayList<>();
    private List<ItemLabelStock> mLabelStock = new ArrayList<>();

    public List<ItemStockBySizeColor> getStockBySizeColor() {
        return mStockBySizeColor;
    }

    public void setStockBySizeColor(List<ItemStockBySizeColor> stockBySizeColor) {
        mStockBySizeColor = stockBySizeColor;
    }

    public List<ItemStockByWarehouse> getStockByWarehouse() {
        return mStockByWarehouse;
    }

    public void setStockByWarehouse(List<ItemStockByWarehouse> stockByWarehouse) {
        mStockByWarehouse = stockByWarehouse;
    }

    public List<ItemLabelStock> getLabelStock() {
        return mLabelStock;
    }

    public void setLabelStock(List<ItemLabelStock> labelStock) {
        mLabelStock = labelStock;
    }

    /**
     * Adds only index 0 of each warehouse's stock values, so every warehouse needs at least one
     * value. Two warehouses with first values 3 and 4.5 give 7.5 before formatting.
     */
    public String getDisplayTotalStock() {
        double totalStock = 0d;

        if (mStockByWarehouse != null) {
            for (ItemStockByWarehouse itemStockByWarehouse : mStockByWarehouse) {
                // Sums the first stock value of each warehouse
                totalStock += itemStockByWarehouse.getStockValues().get(0);
            }
        }
        return StringUtil.quantityFormat(totalStock);
    }

    /**
     * With sum set, the size and color arguments are ignored and every size/color entry is added
     * up. Otherwise the first entry matching both strings gives its own formatted stock, and no
     * match gives an empty string.
     */
    public String getDisplaySizeColorStock(boolean sum, String size, String color) {
        if (mStockBySizeColor != null) {
            if (sum) {
                double totalStock = 0d;

                for (ItemStockBySizeColor itemStockBySizeColor : mStockBySizeColor) {
                    totalStock += itemStockBySizeColor.getStock();
                }
                return StringUtil.quantityFormat(totalStock);
            } else {
                for (ItemStockBySizeColor itemStockBySizeColor : mStockBySizeColor) {
                    if (size.equals(itemStockBySizeColor.getSize()) && color.equals(itemStockBySizeColor.getColor())) {
                        return itemStockBySizeColor.getDisplayStock();
                    }
                }
            }
        }
        return "";
    }

    /**
     * Returns the location of the first entry matching both strings, or an empty string when none
     * matches or the list is null.
     */
    public String getSizeColorLocation(String size, String color) {
        if (mStockBySizeColor != null) {
            for (ItemStockBySizeColor itemStockBySizeColor : mStockBySizeColor) {
                if (size.equals(itemStockBySizeColor.getSize()) && color.equals(itemStockBySizeColor.getColor())) {
                    return itemStockBySizeColor.getLocation();
                }
            }
        }
        return "";
    }

}
