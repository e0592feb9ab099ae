/*
 * Gson fills two lists from one stock reply: per-warehouse item stock from "Stocks" and label
 * stock entries from "LabelStocks". Either list stays null when its key is absent.
 */
package es.obvetor.stockmanager.webservice.response;

import com.google.gson.annotations.SerializedName;

import es.obvetor.stockmanager.domain.item.ItemLabelStock;
import es.obvetor.stockmanager.domain.item.ItemStockByWarehouse;

import java.util.List;

/**
 * Stocks by item.
 */
public class GetStockArticuloResponse extends GenericResponse {

    @SerializedName("Stocks")
    public List<ItemStockByWarehouse> items;

    @SerializedName("LabelStocks")
    public List<ItemLabelStock> labels;

}
