/*
 * Stand-in for Realm's RealmMigration. Realm's native object store is stood in for by an in-memory
 * store, one per configuration name, process-wide (see ObjectStore); it starts empty, so a
 * migration is configured but never run.
 */
package io.realm;

public interface RealmMigration {
    /**
     * Changes the schema of a stored Realm from oldVersion to newVersion.
     */
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
