/*
 * Maps the ExisteDocumento reply: an Existe flag plus the date, both warehouse codes, the
 * third-party code and SuDocumento, bound by Gson from the annotated names.
 */
package es.obvetor.stockmanager.webservice.response;

import com.google.gson.annotations.SerializedName;

public class ExisteDocumentoResponse extends GenericResponse
{
    @SerializedName("Existe")
    public boolean exist;

    @SerializedName("Fecha")
    public String date;

    @SerializedName("CodAlmacen2")
    public String secondWarehouseCode;

    @SerializedName("CodTercero")
    public int thirdCode;

    @SerializedName("SuDocumento")
    public String thirdDoc;

    @SerializedName("CodAlmacen")
    public String warehouseCode;
}
