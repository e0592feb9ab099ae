/*
 * Base for domain objects backed by a RealmObject that subclasses build in createRealm when none
 * exists yet. persist, persistOrUpdate and drop all run their Realm work through
 * executeInTransaction. After a copy, the field holds the managed object that Realm returns, so
 * later lazy reads go to stored data. executeInTransaction joins a transaction already open on
 * App.getRealm() and commits or cancels only a transaction it began itself.
 */
package es.obvetor.stockmanager.domain;

import android.util.Log;

import es.obvetor.stockmanager.App;

import io.realm.Realm;
import io.realm.RealmObject;

import java.util.Date;

public abstract class PersistableDomainObject {

    protected RealmObject mRealmObject;

    protected PersistableDomainObject() {

    }

    protected PersistableDomainObject(RealmObject realmObject) {
        mRealmObject = realmObject;
    }

    public abstract RealmObject getRealmObject();

    protected abstract void createRealm();

    /**
     * True only when the cached value is missing and a Realm object exists to read it from;
     * subclasses use it to fill their fields on first access.
     */
    protected boolean mustLoadLazy(Object field) {
        return field == null && mRealmObject != null;
    }

    public void persistOrUpdate() {
        if (mRealmObject == null) {
            createRealm();
        }


        Runnable insert = new Runnable() {
            public void run() {
                Realm realm = App.getRealm();
                // copyToRealmOrUpdate replaces an existing row that has the same primary key, and
                // the managed copy it returns takes the place of the unmanaged object.
                mRealmObject = realm.copyToRealmOrUpdate(mRealmObject);
            }
        };

        executeInTransaction(insert);
    }


    public RealmObject persist() {
        if (mRealmObject == null) {
            createRealm();
        }

        executeInTransaction(new Runnable() {
            @Override
            public void run() {
                Realm realm = App.getRealm();
                // copyToRealm inserts a new row and fails when a row with the same primary key
                // already exists.
                mRealmObject = realm.copyToRealm(mRealmObject);
            }
        });


        return mRealmObject;
    }

    public boolean drop() {
        // Returns false without touching Realm when no object was ever created or loaded.
        if (mRealmObject != null) {
            executeInTransaction(new Runnable() {
                @Override
                public void run() {
                    mRealmObject.deleteFromRealm();
                }
            });
            return true;
        }
        return false;
    }

    protected void executeInTransaction(Runnable r) {
        Realm realm = App.getRealm();

        boolean alreadyInTransaction = realm.isInTransaction();
        Date startDate = new Date();

        if (!alreadyInTransaction) {
            realm.beginTransaction();
        }

        try {
            r.run();
        } catch (RuntimeException e) {
            // The rollback happens only if this method opened the transaction, and the exception
            // is rethrown so that the owner of an outer transaction handles it.
            if (!alreadyInTransaction) {
                realm.cancelTransaction();
            }
            throw e;
        }

        if (!alreadyInTransaction) {
            realm.commitTransaction();
        }

        Date endDate = new Date();

        // Logs the elapsed milliseconds: a start at 100 ms and an end at 130 ms log "30". Nothing
        // is logged when run() throws.
        Log.i("DB execution time", String.valueOf(endDate.getTime() - startDate.getTime()));
    }
}
