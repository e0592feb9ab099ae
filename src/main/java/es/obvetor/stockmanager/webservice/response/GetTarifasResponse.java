/*
 * Gson maps the "Tarifas" array of the server reply onto a list of Rate objects.
 */
package es.obvetor.stockmanager.webservice.response;

import com.google.gson.annotations.SerializedName;

import es.obvetor.stockmanager.domain.Rate;

import java.util.List;

/**
 * List of rates.
 */
public class GetTarifasResponse extends GenericResponse {

    @SerializedName("Tarifas")
    public List<Rate> rates;

}
