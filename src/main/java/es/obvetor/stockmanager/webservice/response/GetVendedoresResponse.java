/*
 * Gson maps the reply's "Vendedores" array onto the employees list, which stays null when that key
 * is absent.
 */
package es.obvetor.stockmanager.webservice.response;

import com.google.gson.annotations.SerializedName;

import es.obvetor.stockmanager.domain.Employee;

import java.util.List;

/**
 * List of employees.
 */
public class GetVendedoresResponse extends GenericResponse {

    @SerializedName("Vendedores")
    public List<Employee> employees;

}
