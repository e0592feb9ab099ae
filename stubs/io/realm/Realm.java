/*
 * Stand-in for Realm's Realm class. Realm's native object store is stood in for by an in-memory
 * store, one per configuration name, process-wide (see ObjectStore): it starts empty in each
 * process, so no migration ever runs.
 */
package io.realm;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * A thread's handle on the store of a configuration. getDefaultInstance() gives the thread the
 * same open instance each time, counting references; close() releases one.
 */
public class Realm {
    private static RealmConfiguration defaultConfiguration;
    private static final ThreadLocal<Map<String, Realm>> OPEN_INSTANCES = new ThreadLocal<Map<String, Realm>>() {
        @Override
        protected Map<String, Realm> initialValue() {
            return new HashMap<>();
        }
    };

    private final RealmConfiguration configuration;
    private final ObjectStore store;
    private final Thread thread;
    private int references;

    private Realm(RealmConfiguration configuration) {
        this.configuration = configuration;
        this.store = ObjectStore.forName(configuration.name);
        this.thread = Thread.currentThread();
    }

    /**
     * Sets the default configuration to the store "default.realm" unless one is set already.
     */
    public static synchronized void init(Context context) {
        // The context is unused here, unlike Realm, which needs it for its files and rejects null.
        if (defaultConfiguration == null) {
            defaultConfiguration = new RealmConfiguration.Builder().build();
        }
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        RealmConfiguration configuration;
        synchronized (Realm.class) {
            configuration = defaultConfiguration;
        }
        if (configuration == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        Map<String, Realm> open = OPEN_INSTANCES.get();
        Realm realm = open.get(configuration.name);
        if (realm == null) {
            realm = new Realm(configuration);
            open.put(configuration.name, realm);
        }
        realm.references++;
        return realm;
    }

    public boolean isClosed() {
        return references == 0;
    }

    /**
     * Releases one reference; the last one closes the instance, cancelling a transaction left
     * open.
     */
    public void close() {
        checkThread();
        if (references == 0) {
            return;
        }
        references--;
        if (references == 0) {
            if (store.isInTransaction()) {
                store.cancelTransaction();
            }
            OPEN_INSTANCES.get().remove(configuration.name);
        }
    }

    public void beginTransaction() {
        checkIfValid();
        store.beginTransaction();
    }

    public void commitTransaction() {
        checkIfValid();
        store.commitTransaction();
    }

    /**
     * Drops the objects stored since beginTransaction(); field changes are not undone.
     */
    public void cancelTransaction() {
        checkIfValid();
        store.cancelTransaction();
    }

    public boolean isInTransaction() {
        checkIfValid();
        return store.isInTransaction();
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkIfValid();
        return new RealmQuery<>(store, clazz);
    }

    /**
     * Stores the object and the objects it links to; an already stored object is returned as it
     * is. A @PrimaryKey value that is already stored is refused.
     * @return the stored object
     */
    public <E extends RealmModel> E copyToRealm(E object) {
        checkIfValid();
        checkNotNull(object);
        return store.store(object, false);
    }

    /**
     * Like copyToRealm(), but an object whose @PrimaryKey value is stored already updates that
     * object's fields, and that object is returned.
     */
    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        checkIfValid();
        checkNotNull(object);
        return store.store(object, true);
    }

    private static void checkNotNull(Object object) {
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
    }

    private void checkIfValid() {
        if (references == 0) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
        checkThread();
    }

    private void checkThread() {
        if (thread != Thread.currentThread()) {
            throw new IllegalStateException("Realm access from incorrect thread. Realm objects can only be accessed on the thread they were created.");
        }
    }
}
