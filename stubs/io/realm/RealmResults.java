/*
 * Stand-in for Realm's RealmResults. Realm's native object store is stood in for by an in-memory
 * store, one per configuration name, process-wide (see ObjectStore): results are the stored
 * objects that matched the query when it ran.
 */
package io.realm;

import java.util.AbstractList;
import java.util.List;

/**
 * Read-only list of the objects a query found.
 */
public class RealmResults<E> extends AbstractList<E> {
    private final List<E> rows;

    RealmResults(List<E> rows) {
        this.rows = rows;
    }

    @Override
    public E get(int location) {
        return rows.get(location);
    }

    @Override
    public int size() {
        return rows.size();
    }
}
