/*
 * Gson fills items from the "PreciosVenta" array of the reply, alongside the fields inherited from
 * GenericResponse.
 */
package es.obvetor.stockmanager.webservice.response;

import com.google.gson.annotations.SerializedName;

import es.obvetor.stockmanager.domain.item.ItemSalePrice;

import java.util.List;

/**
 * Get prices by item.
 */
public class GetPreciosVentaArticuloResponse extends GenericResponse {

    @SerializedName("PreciosVenta")
    public List<ItemSalePrice> items;

}
