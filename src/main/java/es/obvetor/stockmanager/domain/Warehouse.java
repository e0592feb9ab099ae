/*
 * Warehouse with a code and a name that Gson fills from CODALMACEN and NOMBREALMACEN, backed by a
 * RealmWarehouse. Its getters read from the Realm copy whenever mustLoadLazy says so.
 */
package es.obvetor.stockmanager.domain;

import com.google.gson.annotations.SerializedName;

import es.obvetor.stockmanager.persistence.RealmWarehouse;
import es.obvetor.stockmanager.viewmodel.ViewModelable;
import es.obvetor.stockmanager.viewmodel.item.ItemViewModelBase;
import es.obvetor.stockmanager.viewmodel.item.ItemViewModelFactory;

import io.realm.RealmObject;

import java.io.Serializable;

public class Warehouse extends PersistableDomainObject implements Serializable, ViewModelable {

    @SerializedName("CODALMACEN")
    private String mCode;
    @SerializedName("NOMBREALMACEN")
    private String mName;

    public Warehouse(RealmObject realm) {
        super(realm);
    }

    @Override
    protected void createRealm() {
        mRealmObject = new RealmWarehouse(mCode,mName);
    }

    @Override
    public RealmWarehouse getRealmObject() {
        // Builds the Realm object once from the current fields. Later calls return that same
        // instance, so fields changed afterwards are not copied into it.
        if(mRealmObject == null) {
            mRealmObject = new RealmWarehouse(mCode,mName);
        }
        return (RealmWarehouse) mRealmObject;
    }

    public String getCode() {
        // Casts mRealmObject to RealmWarehouse, so the backing object must be one whenever lazy
        // loading applies. The loaded value is then stored in the field.
        if (mustLoadLazy(mCode)) {
            mCode = ((RealmWarehouse)this.mRealmObject).getCode();
        }
        return mCode;
    }

    public String getName() {
        if (mustLoadLazy(mName)) {
            mName = ((RealmWarehouse)this.mRealmObject).getName();
        }
        return mName;
    }

    @Override
    public ItemViewModelBase createViewModel() {
        return ItemViewModelFactory.create(this);
    }
}
