/*
 * Reads suppliers out of the nested JSON string kept by the parent class, taking only its
 * "PROVEEDORES" member.
 */
package es.obvetor.stockmanager.webservice.response;

import com.google.gson.reflect.TypeToken;

import es.obvetor.stockmanager.domain.Supplier;

import java.util.List;

public class GetProveedoresResponse extends NestedJsonPayloadResponse {

    private final static String TARGET = "PROVEEDORES";

    public List<Supplier> getSuppliers() {
        // Each call parses the stored string again. The anonymous TypeToken keeps the
        // List<Supplier> element type, so Gson builds Supplier objects.
        return getData(TARGET, new TypeToken<List<Supplier>>(){}.getType());
    }

}
