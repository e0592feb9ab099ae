/*
 * Binds the identifiers reply: CodigosBarras as plain strings and Referencias as ItemReference
 * objects, next to Result and MsgError.
 */
package es.obvetor.stockmanager.webservice.response;

import com.google.gson.annotations.SerializedName;

import es.obvetor.stockmanager.domain.item.ItemReference;

import java.util.List;

public class GetIdentificadoresResponse extends GenericResponse
{
    @SerializedName("CodigosBarras")
    public List<String> barcodes;

    @SerializedName("Referencias")
    public List<ItemReference> references;
}
