/*
 * Stand-in for Realm's DynamicRealm, as a RealmMigration receives it. Realm's native object store
 * is stood in for by an in-memory store, one per configuration name, process-wide (see
 * ObjectStore); here it only carries the schema that a migration changes.
 */
package io.realm;

public class DynamicRealm {
    private final RealmSchema schema;

    DynamicRealm(RealmSchema schema) {
        this.schema = schema;
    }

    public RealmSchema getSchema() {
        return schema;
    }
}
