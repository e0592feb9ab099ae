/*
 * Stand-in for Realm's RealmObject. Realm's native object store is stood in for by an in-memory
 * store, one per configuration name, process-wide (see ObjectStore): a managed object is the
 * stored instance itself, so its fields are the stored values.
 */
package io.realm;

/**
 * Base class of the model classes. An object is unmanaged until a Realm stores it (or it is
 * linked from a stored object when the transaction commits), then managed until deleted.
 */
public abstract class RealmObject implements RealmModel {
    transient ObjectStore store;
    transient boolean deleted;

    /**
     * Deletes this object from its Realm; links to it become null and lists lose it. Needs a
     * write transaction.
     */
    public final void deleteFromRealm() {
        if (managingStore() == null) {
            throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
        }
        if (deleted) {
            throw new IllegalStateException("Object is no longer managed by Realm. Has it been deleted?");
        }
        store.delete(this);
    }

    public final boolean isManaged() {
        return managingStore() != null;
    }

    /**
     * False once the object has been deleted; an unmanaged object is always valid.
     */
    public final boolean isValid() {
        return !deleted;
    }

    /**
     * Queries run synchronously against the in-memory store, so every object is loaded.
     */
    public final boolean isLoaded() {
        return true;
    }

    private ObjectStore managingStore() {
        if (store == null) {
            ObjectStore.storeLinkedInOpenTransactions();
        }
        return store;
    }
}
