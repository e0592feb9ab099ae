/*
 * Binds the Clientes array of the reply to a list of Customer objects.
 */
package es.obvetor.stockmanager.webservice.response;

import com.google.gson.annotations.SerializedName;

import es.obvetor.stockmanager.domain.Customer;

import java.util.List;

public class GetClientesResponse extends GenericResponse
{
    @SerializedName("Clientes")
    public List<Customer> customers;
}
