/*
 * Binds the Dissenys array of the reply to LabelDesign objects alongside Result and MsgError.
 */
package es.obvetor.stockmanager.webservice.response;

import com.google.gson.annotations.SerializedName;

import es.obvetor.stockmanager.domain.LabelDesign;

import java.util.List;

public class GetDissenysEtiquetasResponse extends GenericResponse
{
    @SerializedName("Dissenys")
    public List<LabelDesign> labelDesigns;
}
