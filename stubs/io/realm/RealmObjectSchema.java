/*
 * Stand-in for Realm's RealmObjectSchema, as a migration edits it. Realm's native object store is
 * stood in for by an in-memory store, one per configuration name, process-wide (see ObjectStore);
 * a class schema is a record of its fields and their types kept in memory.
 */
package io.realm;

import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RealmObjectSchema {
    private static final List<Class<?>> FIELD_TYPES = Arrays.<Class<?>>asList(
            int.class, long.class, short.class, byte.class, boolean.class, float.class, double.class,
            Integer.class, Long.class, Short.class, Byte.class, Boolean.class, Float.class, Double.class,
            String.class, Date.class, byte[].class);

    private final String className;
    /** Field name to its type: a Java type name, "object:Class" or "list:Class". */
    private final Map<String, String> fields = new LinkedHashMap<>();

    RealmObjectSchema(String className) {
        this.className = className;
    }

    /**
     * Adds a field of a plain type (numbers, boolean, String, Date, byte[]); links need
     * addRealmObjectField() or addRealmListField().
     */
    public RealmObjectSchema addField(String fieldName, Class<?> fieldType) {
        if (!FIELD_TYPES.contains(fieldType)) {
            throw new IllegalArgumentException("Realm doesn't support this field type: " + fieldName + "(" + fieldType + ")");
        }
        return put(fieldName, fieldType.getName());
    }

    public RealmObjectSchema addRealmObjectField(String fieldName, RealmObjectSchema objectSchema) {
        return put(fieldName, "object:" + objectSchema.className);
    }

    public RealmObjectSchema addRealmListField(String fieldName, RealmObjectSchema objectSchema) {
        return put(fieldName, "list:" + objectSchema.className);
    }

    public RealmObjectSchema removeField(String fieldName) {
        checkFieldExists(fieldName);
        fields.remove(fieldName);
        return this;
    }

    public RealmObjectSchema renameField(String currentFieldName, String newFieldName) {
        checkFieldExists(currentFieldName);
        String type = fields.remove(currentFieldName);
        return put(newFieldName, type);
    }

    private RealmObjectSchema put(String fieldName, String type) {
        if (fields.containsKey(fieldName)) {
            throw new IllegalArgumentException("Field already exists in '" + className + "': " + fieldName);
        }
        fields.put(fieldName, type);
        return this;
    }

    private void checkFieldExists(String fieldName) {
        if (!fields.containsKey(fieldName)) {
            throw new IllegalStateException("Field name doesn't exist on object '" + className + "': " + fieldName);
        }
    }
}
