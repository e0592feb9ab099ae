/*
 * Stand-in for Realm's @Ignore annotation. Realm's native object store is stood in for by an
 * in-memory store, one per configuration name, process-wide (see io.realm.ObjectStore), which
 * reads it at run time.
 */
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field that is not stored: queries cannot use it and storing an object does not follow it.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Ignore {
}
