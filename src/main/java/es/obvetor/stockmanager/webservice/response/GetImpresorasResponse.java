/*
 * Binds the Impresoras array of the reply to a list of Printer objects.
 */
package es.obvetor.stockmanager.webservice.response;

import com.google.gson.annotations.SerializedName;

import es.obvetor.stockmanager.domain.Printer;

import java.util.List;

public class GetImpresorasResponse extends GenericResponse
{
    @SerializedName("Impresoras")
    public List<Printer> printers;
}
