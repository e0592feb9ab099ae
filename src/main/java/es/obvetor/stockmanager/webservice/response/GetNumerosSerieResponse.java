/*
 * Binds the NumerosSerie array of the reply to a list of SerialNumber objects.
 */
package es.obvetor.stockmanager.webservice.response;

import com.google.gson.annotations.SerializedName;

import es.obvetor.stockmanager.domain.SerialNumber;

import java.util.List;

public class GetNumerosSerieResponse extends GenericResponse
{
    @SerializedName("NumerosSerie")
    public List<SerialNumber> serialNumbers;
}
