/*
 * Stand-in for Realm's RealmModel. Realm's native object store is stood in for by an in-memory
 * store, one per configuration name, process-wide (see ObjectStore).
 */
package io.realm;

/**
 * Marks a class whose objects can be stored in a Realm.
 */
public interface RealmModel {
}
