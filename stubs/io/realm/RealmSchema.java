/*
 * Stand-in for Realm's RealmSchema, as a migration edits it. Realm's native object store is stood
 * in for by an in-memory store, one per configuration name, process-wide (see ObjectStore); the
 * schema is a record of classes and fields kept in memory.
 */
package io.realm;

import java.util.LinkedHashMap;
import java.util.Map;

public class RealmSchema {
    private final Map<String, RealmObjectSchema> classes = new LinkedHashMap<>();

    RealmSchema() {
    }

    /**
     * @return the schema of the class, or null if there is no such class
     */
    public RealmObjectSchema get(String className) {
        return classes.get(className);
    }

    public RealmObjectSchema create(String className) {
        if (classes.containsKey(className)) {
            throw new IllegalArgumentException("Class already exists: " + className);
        }
        RealmObjectSchema objectSchema = new RealmObjectSchema(className);
        classes.put(className, objectSchema);
        return objectSchema;
    }
}
