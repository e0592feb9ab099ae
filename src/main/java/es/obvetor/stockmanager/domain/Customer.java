/*
 * Customer wrapper over a RealmCustomer record, built on ThirdParty. It caches code, name and
 * trade name in fields. It reads them lazily from the wrapped Realm object, or builds a new
 * RealmCustomer from them when none is wrapped.
 */
package es.obvetor.stockmanager.domain;

import es.obvetor.stockmanager.persistence.RealmCustomer;

import io.realm.RealmObject;

public class Customer extends ThirdParty {
    public Customer(RealmObject realmObject) {
        super(realmObject);
    }

    @Override
    protected void createRealm() {
        mRealmObject = new RealmCustomer(mCode, mName, mTradeName);
    }

    @Override
    public RealmCustomer getRealmObject() {
        // With no wrapped object yet, one is built from the cached fields and kept, so later calls
        // return that same instance.
        if(mRealmObject == null) {
            mRealmObject = new RealmCustomer(mCode, mName, mTradeName);
        }
        return (RealmCustomer) mRealmObject;
    }

    @Override
    public int getCode() {
        // When the inherited mustLoadLazy check asks for it, the cached code is read from the
        // wrapped RealmCustomer; the cached value is then returned. The name and trade-name
        // getters follow the same pattern.
        if (this.mustLoadLazy(mCode)) {
            mCode = ((RealmCustomer) mRealmObject).getCode();
        }
        return mCode;
    }

    @Override
    public String getName() {
        if (this.mustLoadLazy(mName)) {
            mName = ((RealmCustomer) mRealmObject).getName();
        }
        return mName;
    }

    @Override
    public String getTradeName() {
        if (this.mustLoadLazy(mTradeName)) {
            mTradeName = ((RealmCustomer) mRealmObject).getTradeName();
        }
        return mTradeName;
    }
}
