/*
 * Carries the item lookup reply: one Item under ArticuloLin, a Cantidad double, a list of items
 * under Articulos, and the DisplayBarcode and TipoBusqueda strings.
 */
package es.obvetor.stockmanager.webservice.response;

import com.google.gson.annotations.SerializedName;

import es.obvetor.stockmanager.domain.item.Item;

import java.util.List;

/**
 * Web service response class to handle item fetch results
 */
public class GetInfoArticulo3Response extends GenericResponse
{
    @SerializedName("ArticuloLin")
    public Item itemLin;

    @SerializedName("Cantidad")
    public double quantity;

    @SerializedName("Articulos")
    public List<Item> items;

    @SerializedName("DisplayBarcode")
    public String displayBarcode;

    @SerializedName("TipoBusqueda")
    public String searchType;
}
