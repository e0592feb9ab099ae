/*
 * Reads the warehouse list from the inherited nested payload by passing the target ALMACEN and a
 * List of Warehouse type to getData.
 */
package es.obvetor.stockmanager.webservice.response;

import com.google.gson.reflect.TypeToken;

import es.obvetor.stockmanager.domain.Warehouse;

import java.util.List;

public class GetAlmacenesResponse extends NestedJsonPayloadResponse {
    private static final String TARGET = "ALMACEN";

    public List<Warehouse> getWarehouses() {
        return getData(TARGET, new TypeToken<List<Warehouse>>() {
        }.getType());
    }
}
