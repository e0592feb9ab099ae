/*
 * Adds lower-case msgerror and xmlout fields, which Gson binds separately from the inherited
 * MsgError.
 */
package es.obvetor.stockmanager.webservice.response;

import com.google.gson.annotations.SerializedName;

public class GetGenericStockManagerOperacionResponse extends GenericResponse
{
    @SerializedName("msgerror")
    public String msgerror;

    @SerializedName("xmlout")
    public String xmlout;
}
