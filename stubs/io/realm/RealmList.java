/*
 * Stand-in for Realm's RealmList. Realm's native object store is stood in for by an in-memory
 * store, one per configuration name, process-wide (see ObjectStore): a list held by a stored
 * object is managed, and its elements are stored with it.
 */
package io.realm;

import java.util.ArrayList;

/**
 * List of linked model objects held by a model field.
 */
public class RealmList<E> extends ArrayList<E> {
    transient ObjectStore store;

    public RealmList() {
    }

    /**
     * Deletes every object of the list from the Realm, which empties the list. Only for a managed
     * list, in a write transaction.
     * @return false if the list was already empty
     */
    public boolean deleteAllFromRealm() {
        if (store == null) {
            ObjectStore.storeLinkedInOpenTransactions();
        }
        if (store == null) {
            throw new UnsupportedOperationException("This method is only available in managed mode.");
        }
        if (isEmpty()) {
            return false;
        }
        for (Object element : new ArrayList<>(this)) {
            RealmObject object = (RealmObject) element;
            if (object.isValid()) {
                object.deleteFromRealm();
            }
        }
        clear();
        return true;
    }
}
