/*
 * Wraps one nullable String in a Realm object so the value can be stored as its own record or held
 * in a RealmList.
 */
package es.obvetor.stockmanager.persistence.primitives;

import io.realm.RealmObject;

public class RealmString extends RealmObject {

    private String value;

    public RealmString() { }

    public RealmString(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
