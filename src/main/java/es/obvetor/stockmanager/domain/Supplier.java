/*
 * Supplier whose data lives in a RealmSupplier. Code, name and trade name are read from that
 * object on first access and cached in the inherited fields. When no Realm object exists yet, one
 * is built from those same fields.
 */
package es.obvetor.stockmanager.domain;

import es.obvetor.stockmanager.persistence.RealmSupplier;

import io.realm.RealmObject;

public class Supplier extends ThirdParty {

    public Supplier(RealmObject realmObject) {
        super(realmObject);
    }

    @Override
    protected void createRealm() {
        mRealmObject = new RealmSupplier(mCode, mName, mTradeName);
    }

    /**
     * Builds the object on demand in the same way as createRealm, so callers get a non-null
     * RealmSupplier even before anything is persisted.
     */
    @Override
    public RealmSupplier getRealmObject() {
        if (mRealmObject == null) {
            mRealmObject = new RealmSupplier(mCode, mName, mTradeName);
        }

        return (RealmSupplier) mRealmObject;
    }

    @Override
    public int getCode() {
        if (mustLoadLazy(mCode)) {
            mCode = ((RealmSupplier) mRealmObject).getCode();
        }

        return mCode;
    }

    @Override
    public String getName() {
        if (mustLoadLazy(mName)) {
            mName = ((RealmSupplier) mRealmObject).getName();
        }

        return mName;
    }

    @Override
    public String getTradeName() {
        if (mustLoadLazy(mTradeName)) {
            mTradeName = ((RealmSupplier) mRealmObject).getTradeName();
        }

        return mTradeName;
    }
}
