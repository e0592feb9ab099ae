/*
 * Wraps one nullable Integer in a Realm object so the value can be stored as its own record or
 * held in a RealmList.
 */
package es.obvetor.stockmanager.persistence.primitives;

import io.realm.RealmObject;

public class RealmInteger extends RealmObject {

    private Integer value;

    public RealmInteger() { }

    public RealmInteger(Integer value) {
        this.value = value;
    }

    public Integer getValue() {
        return value;
    }

    public void setValue(Integer value) {
        this.value = value;
    }
}
