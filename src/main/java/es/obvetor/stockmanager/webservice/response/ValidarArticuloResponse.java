package es.obvetor.stockmanager.webservice.response;

import com.google.gson.annotations.SerializedName;

/**
 * Validates if a given item can be used in the operation.
 */
public class ValidarArticuloResponse extends GenericResponse {

    @SerializedName("TipoValidacionArticulo")
    public String validationType;

}
