package es.obvetor.stockmanager.webservice.response;

import com.google.gson.annotations.SerializedName;

import es.obvetor.stockmanager.domain.EmployeePermissions;

/**
 * Web service response class to handle employee-related permissions.
 */
public class GetPermisosResponse extends GenericResponse
{
    /**
     * A single permissions object, not a list.
     */
    @SerializedName("Permisos")
    public EmployeePermissions permissions;
}
