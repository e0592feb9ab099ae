/*
 * Holds one warehouse's stock figures, filled from JSON by Gson, and renders them as a row of
 * warehouse name, one cell per stock value, and location. getHeader builds its titles from a list
 * of ItemLabelStock labels. The header only lines up with getRow when that list has as many
 * entries as mStockValues.
 */
package es.obvetor.stockmanager.domain.item;

import com.google.gson.annotations.SerializedName;

import es.obvetor.stockmanager.App;
import es.obvetor.stockmanager.R;
import es.obvetor.stockmanager.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class ItemStockByWarehouse {

    @SerializedName("CodAlmacen")
    private String mWarehouseCode;

    @SerializedName("DescAlmacen")
    private String mWarehouseName;

    @SerializedName("Ubicacion")
    private String mLocation;

    @SerializedName("StockCompleto")
    private List<Double> mStockValues;

    /**
     * A value whose formatted text is exactly "0" shows as an empty cell; whether a value formats
     * to "0" is decided by StringUtil.quantityFormat.
     */
    private String getDisplayNumber(Double value) {
        String valueStr = StringUtil.quantityFormat(value);
        return "0".equals(valueStr) ? "" : valueStr;
    }

    public List<Double> getStockValues() {
        return mStockValues;
    }

    public static ArrayList<String> getHeader(List<ItemLabelStock> labelStock) {
        ArrayList<String> row = new ArrayList<>();
        row.add("");

        for (ItemLabelStock itemLabelStock : labelStock) {
            row.add(itemLabelStock.getLabel());
        }

        row.add(App.getContext().getResources().getString(R.string.location));
        return row;
    }

    public ArrayList<String> getRow() {
        ArrayList<String> row = new ArrayList<>();
        row.add(mWarehouseName);

        for (Double stock : mStockValues) {
            row.add(getDisplayNumber(stock));
        }

        row.add(mLocation);
        return row;
    }

}
