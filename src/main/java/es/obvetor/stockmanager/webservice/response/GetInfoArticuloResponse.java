/*
 * Binds the same JSON names and field types as GetInfoArticulo3Response, namely ArticuloLin,
 * Cantidad, Articulos, DisplayBarcode and TipoBusqueda, on top of Result and MsgError.
 */
package es.obvetor.stockmanager.webservice.response;

import com.google.gson.annotations.SerializedName;

import es.obvetor.stockmanager.domain.item.Item;

import java.util.List;

public class GetInfoArticuloResponse extends GenericResponse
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
