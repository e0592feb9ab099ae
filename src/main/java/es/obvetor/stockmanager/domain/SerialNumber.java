/*
 * Serial number entry that Gson reads from JSON, with the barcode from "CodBarras" and the stock
 * from "Stock". It shows the stock through StringUtil.quantityFormat and builds its list item view
 * model through the factory.
 */
package es.obvetor.stockmanager.domain;

import com.google.gson.annotations.SerializedName;

import es.obvetor.stockmanager.util.StringUtil;
import es.obvetor.stockmanager.viewmodel.ViewModelable;
import es.obvetor.stockmanager.viewmodel.item.ItemViewModelBase;
import es.obvetor.stockmanager.viewmodel.item.ItemViewModelFactory;

import java.io.Serializable;

public class SerialNumber implements ViewModelable, Serializable {
    @SerializedName("CodBarras")
    private String mBarcode;

    /**
     * The field is a primitive, so it stays 0 when the "Stock" key is absent.
     */
    @SerializedName("Stock")
    private double mStock;

    public String getBarcode() {
        return mBarcode;
    }

    public String getDisplayStock() {
        return StringUtil.quantityFormat(mStock);
    }

    @Override
    public ItemViewModelBase createViewModel() {
        return ItemViewModelFactory.create(this);
    }
}
