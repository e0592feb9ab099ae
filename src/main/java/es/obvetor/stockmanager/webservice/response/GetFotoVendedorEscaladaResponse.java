/*
 * Adds the Foto string, holding the picture, to the base reply.
 */
package es.obvetor.stockmanager.webservice.response;

import com.google.gson.annotations.SerializedName;

public class GetFotoVendedorEscaladaResponse extends GenericResponse
{
    @SerializedName("Foto")
    public String picture;
}
