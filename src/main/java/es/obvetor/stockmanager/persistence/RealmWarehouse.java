/*
 * Stores a warehouse's code and name as a Realm object; the copy constructor builds a new instance
 * by reading both values through the source's getters.
 */
package es.obvetor.stockmanager.persistence;

import io.realm.RealmObject;

import java.io.Serializable;

public class RealmWarehouse extends RealmObject implements Serializable {

    private String code;
    private String name;

    public RealmWarehouse() { }

    public RealmWarehouse(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public RealmWarehouse(RealmWarehouse warehouse) {
        this.code = warehouse.getCode();
        this.name = warehouse.getName();
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
