/*
 * Binds the PreciosCompra array to a list of ItemPurchasePrice objects, exposed as the field
 * items.
 */
package es.obvetor.stockmanager.webservice.response;

import com.google.gson.annotations.SerializedName;

import es.obvetor.stockmanager.domain.item.ItemPurchasePrice;

import java.util.List;

public class GetPreciosCompraArticuloResponse extends GenericResponse
{
    @SerializedName("PreciosCompra")
    public List<ItemPurchasePrice> items;
}
