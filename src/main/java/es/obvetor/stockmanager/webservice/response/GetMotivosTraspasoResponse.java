/*
 * Binds the MotivosTraspaso array to TransferReason objects next to the base Result and MsgError.
 */
package es.obvetor.stockmanager.webservice.response;

import com.google.gson.annotations.SerializedName;

import es.obvetor.stockmanager.domain.TransferReason;

import java.util.List;

public class GetMotivosTraspasoResponse extends GenericResponse
{
    @SerializedName("MotivosTraspaso")
    public List<TransferReason> transferReasons;
}
