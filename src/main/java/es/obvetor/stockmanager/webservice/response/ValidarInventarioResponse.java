package es.obvetor.stockmanager.webservice.response;

import com.google.gson.annotations.SerializedName;

/**
 * To get a new inventory id and series.
 */
public class ValidarInventarioResponse extends GenericResponse {

    @SerializedName("TipoValidacionInventario")
    public String validationType;

    /**
     * A primitive int, so it defaults to 0 when "Numero" is missing.
     */
    @SerializedName("Numero")
    public int number;

    @SerializedName("Serie")
    public String series;

}
