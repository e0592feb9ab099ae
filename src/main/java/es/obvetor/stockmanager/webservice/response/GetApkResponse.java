/*
 * Adds the Apk string to the base Result and MsgError reply.
 */
package es.obvetor.stockmanager.webservice.response;

import com.google.gson.annotations.SerializedName;

public class GetApkResponse extends GenericResponse
{
    @SerializedName("Apk")
    public String apk;
}
