/*
 * Stand-in for Realm's internal RealmObjectProxy. Realm's native object store is stood in for by
 * an in-memory store, one per configuration name, process-wide (see io.realm.ObjectStore), which
 * stores the model objects themselves: no generated proxy class implements this here, so the
 * models' "this instanceof RealmObjectProxy" checks are false.
 */
package io.realm.internal;

import io.realm.RealmModel;

/**
 * Type of the generated subclasses through which Realm's native store hands out managed objects.
 */
public interface RealmObjectProxy extends RealmModel {
    void realm$injectObjectContext();
}
