/*
 * Binds the ConceptosAjuste array to AdjustmentConcept objects on top of the base Result and
 * MsgError fields.
 */
package es.obvetor.stockmanager.webservice.response;

import com.google.gson.annotations.SerializedName;

import es.obvetor.stockmanager.domain.AdjustmentConcept;

import java.util.List;

public class GetConceptosAjusteResponse extends GenericResponse
{
    @SerializedName("ConceptosAjuste")
    public List<AdjustmentConcept> adjustmentConcepts;
}
