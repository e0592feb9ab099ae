/*
 * Gson reads two Item objects from one reply, "Articulo" and "ArticuloLin". Either stays null when
 * its key is absent.
 */
package es.obvetor.stockmanager.webservice.response;

import com.google.gson.annotations.SerializedName;

import es.obvetor.stockmanager.domain.item.Item;

/**
 * For a barcode read (Article or ArticleLin).
 */
public class LoadInfoArticuloResponse extends GenericResponse {

    @SerializedName("Articulo")
    public Item item;

    @SerializedName("ArticuloLin")
    public Item itemLin;

}
