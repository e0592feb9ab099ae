/*
 * Gson copies the reply's "Version" value into version as text, without parsing it.
 */
package es.obvetor.stockmanager.webservice.response;

import com.google.gson.annotations.SerializedName;

/**
 * Version of current configuration.
 */
public class GetVersionConfiguracionResponse extends GenericResponse {

    @SerializedName("Version")
    public String version;

}
