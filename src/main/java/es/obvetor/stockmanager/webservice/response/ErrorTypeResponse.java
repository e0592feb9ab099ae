/*
 * Extends the base Result and MsgError reply with an integer TipoError.
 */
package es.obvetor.stockmanager.webservice.response;

import com.google.gson.annotations.SerializedName;

public class ErrorTypeResponse extends GenericResponse
{
    @SerializedName("TipoError")
    public int errorType;
}
