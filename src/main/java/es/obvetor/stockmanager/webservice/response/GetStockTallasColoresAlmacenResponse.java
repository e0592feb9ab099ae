/*
 * Gson maps the reply's "TallasColoresStock" array onto a list of size/color stock entries. The
 * list is null when the key is missing.
 */
package es.obvetor.stockmanager.webservice.response;

import com.google.gson.annotations.SerializedName;

import es.obvetor.stockmanager.domain.item.ItemStockBySizeColor;

import java.util.List;

/**
 * Stocks by warehouse and size/color.
 */
public class GetStockTallasColoresAlmacenResponse extends GenericResponse {

    @SerializedName("TallasColoresStock")
    public List<ItemStockBySizeColor> items;

}
