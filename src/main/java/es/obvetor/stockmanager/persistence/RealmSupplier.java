/*
 * Stores a supplier as a Realm object with an integer code, a name and a trade name; the copy
 * constructor builds a new instance from the source's getters.
 */
package es.obvetor.stockmanager.persistence;

import io.realm.RealmObject;
import io.realm.annotations.Index;

import java.io.Serializable;

public class RealmSupplier extends RealmObject implements Serializable{

    /**
     * Indexed so that Realm queries filtering on code run faster.
     */
    @Index
    private int code;
    private String name;
    private String tradeName;

    public RealmSupplier() { }

    public RealmSupplier(int code, String name, String tradeName) {
        this.code = code;
        this.name = name;
        this.tradeName = tradeName;
    }

    public RealmSupplier(RealmSupplier supplier) {
        this.code = supplier.getCode();
        this.name = supplier.getName();
        this.tradeName = supplier.getTradeName();
    }

    public int getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getTradeName() {
        return tradeName;
    }
}
