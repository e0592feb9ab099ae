/*
 * Stand-in for Realm's native object store: an in-memory store, one per configuration name,
 * process-wide. Each model class is a table holding the stored instances themselves (by
 * identity). Storing an object also stores the objects it links to, through link fields and
 * RealmLists; a commit stores whatever stored objects link to by then, as Realm does when a link
 * is set or an object is added to a managed list. A write transaction holds the store's lock.
 * Cancelling one drops the objects it stored; changes made to fields are kept (no snapshot).
 */
package io.realm;

import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

final class ObjectStore {
    private static final Map<String, ObjectStore> STORES = new HashMap<>();
    private static final Map<Class<?>, List<Field>> FIELDS = new ConcurrentHashMap<>();

    private final Map<Class<?>, List<RealmObject>> tables = new LinkedHashMap<>();
    private final ReentrantLock writeLock = new ReentrantLock();
    private List<RealmObject> created;

    static synchronized ObjectStore forName(String name) {
        ObjectStore store = STORES.get(name);
        if (store == null) {
            store = new ObjectStore();
            STORES.put(name, store);
        }
        return store;
    }

    /**
     * Stores what the stores in a write transaction of this thread link to by now, so an object
     * linked inside the transaction counts as managed before the commit.
     */
    static void storeLinkedInOpenTransactions() {
        List<ObjectStore> stores;
        synchronized (ObjectStore.class) {
            stores = new ArrayList<>(STORES.values());
        }
        for (ObjectStore store : stores) {
            if (store.isInTransaction()) {
                store.storeLinked();
            }
        }
    }

    boolean isInTransaction() {
        return writeLock.isHeldByCurrentThread();
    }

    void beginTransaction() {
        if (isInTransaction()) {
            throw new IllegalStateException("The Realm is already in a write transaction.");
        }
        writeLock.lock();
        created = new ArrayList<>();
    }

    void commitTransaction() {
        checkInTransaction();
        storeLinked();
        created = null;
        writeLock.unlock();
    }

    void cancelTransaction() {
        checkInTransaction();
        synchronized (this) {
            for (RealmObject object : created) {
                removeFromTable(object);
                object.store = null;
            }
        }
        created = null;
        writeLock.unlock();
    }

    void checkInTransaction() {
        if (!isInTransaction()) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    /**
     * Stores the object and what it links to, and returns the stored object. An object whose
     * @PrimaryKey value is already stored replaces that object's field values when update is set
     * (the stored object is returned and linked in its place); otherwise it is refused.
     */
    @SuppressWarnings("unchecked")
    synchronized <E extends RealmModel> E store(E object, boolean update) {
        checkInTransaction();
        return (E) store((RealmObject) object, update, new IdentityHashMap<Object, RealmObject>());
    }

    synchronized void delete(RealmObject object) {
        checkInTransaction();
        removeFromTable(object);
        object.deleted = true;
        // As in Realm, links to a deleted object become null and lists lose it.
        for (List<RealmObject> table : tables.values()) {
            for (RealmObject owner : table) {
                for (Field field : fields(owner.getClass())) {
                    Object value = read(field, owner);
                    if (value == object) {
                        write(field, owner, null);
                    } else if (value instanceof List) {
                        for (Iterator<?> it = ((List<?>) value).iterator(); it.hasNext(); ) {
                            if (it.next() == object) {
                                it.remove();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The stored objects of a class, in the order they were stored.
     */
    synchronized List<RealmObject> rows(Class<?> clazz) {
        if (isInTransaction()) {
            storeLinked();
        }
        return new ArrayList<>(table(clazz));
    }

    private synchronized void storeLinked() {
        Map<Object, RealmObject> done = new IdentityHashMap<>();
        for (List<RealmObject> table : new ArrayList<>(tables.values())) {
            for (RealmObject object : new ArrayList<>(table)) {
                store(object, true, done);
            }
        }
    }

    private RealmObject store(RealmObject object, boolean update, Map<Object, RealmObject> done) {
        RealmObject stored = done.get(object);
        if (stored != null) {
            return stored;
        }
        if (object.deleted) {
            throw new IllegalArgumentException("Only valid objects can be stored: this "
                    + object.getClass().getSimpleName() + " was deleted.");
        }
        stored = object;
        if (object.store != this) {
            Field primaryKey = primaryKey(object.getClass());
            RealmObject existing = primaryKey == null ? null
                    : findFirst(object.getClass(), primaryKey, read(primaryKey, object));
            if (existing != null) {
                if (!update) {
                    throw new IllegalArgumentException("Primary key value already exists: "
                            + read(primaryKey, object) + " in " + object.getClass().getSimpleName());
                }
                for (Field field : fields(object.getClass())) {
                    write(field, existing, read(field, object));
                }
                stored = existing;
            } else {
                table(object.getClass()).add(object);
                object.store = this;
                created.add(object);
            }
        }
        done.put(object, stored);
        done.put(stored, stored);
        for (Field field : fields(stored.getClass())) {
            Object value = read(field, stored);
            if (value instanceof RealmObject) {
                RealmObject linked = store((RealmObject) value, update, done);
                if (linked != value) {
                    write(field, stored, linked);
                }
            } else if (value instanceof List) {
                @SuppressWarnings("unchecked")
                List<Object> list = (List<Object>) value;
                for (int i = 0; i < list.size(); i++) {
                    Object element = list.get(i);
                    if (element instanceof RealmObject) {
                        RealmObject linked = store((RealmObject) element, update, done);
                        if (linked != element) {
                            list.set(i, linked);
                        }
                    }
                }
                if (value instanceof RealmList) {
                    ((RealmList<?>) value).store = this;
                }
            }
        }
        return stored;
    }

    private RealmObject findFirst(Class<?> clazz, Field field, Object value) {
        for (RealmObject row : table(clazz)) {
            Object rowValue = read(field, row);
            if (value == null ? rowValue == null : value.equals(rowValue)) {
                return row;
            }
        }
        return null;
    }

    private List<RealmObject> table(Class<?> clazz) {
        List<RealmObject> table = tables.get(clazz);
        if (table == null) {
            table = new ArrayList<>();
            tables.put(clazz, table);
        }
        return table;
    }

    private void removeFromTable(RealmObject object) {
        List<RealmObject> table = table(object.getClass());
        for (int i = 0; i < table.size(); i++) {
            if (table.get(i) == object) {
                table.remove(i);
                return;
            }
        }
    }

    /**
     * The persisted fields of a model class: its own and inherited fields below RealmObject,
     * without static, transient and @Ignore ones.
     */
    static List<Field> fields(Class<?> clazz) {
        List<Field> fields = FIELDS.get(clazz);
        if (fields == null) {
            fields = new ArrayList<>();
            for (Class<?> c = clazz; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers)
                            && !field.isAnnotationPresent(Ignore.class)) {
                        field.setAccessible(true);
                        fields.add(field);
                    }
                }
            }
            FIELDS.put(clazz, fields);
        }
        return fields;
    }

    static Field field(Class<?> clazz, String name) {
        for (Field field : fields(clazz)) {
            if (field.getName().equals(name)) {
                return field;
            }
        }
        throw new IllegalArgumentException("Invalid query: field '" + name + "' not found in class '"
                + clazz.getSimpleName() + "'.");
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Field field : fields(clazz)) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return field;
            }
        }
        return null;
    }

    static Object read(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void write(Field field, Object object, Object value) {
        try {
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
