/*
 * Holds the Result code and MsgError text that most response classes here inherit.
 */
package es.obvetor.stockmanager.webservice.response;

import com.google.gson.annotations.SerializedName;

public class GenericResponse
{
    @SerializedName("MsgError")
    public String errorMsg;

    @SerializedName("Result")
    public int result;
}
