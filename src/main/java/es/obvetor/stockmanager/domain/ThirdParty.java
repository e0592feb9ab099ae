/*
 * Abstract base for parties such as suppliers and customers that Gson reads from JSON and that are
 * backed by a Realm object through PersistableDomainObject. Subclasses supply the getters, and the
 * view model comes from ItemViewModelFactory.
 */
package es.obvetor.stockmanager.domain;

import com.google.gson.annotations.SerializedName;

import es.obvetor.stockmanager.viewmodel.ViewModelable;
import es.obvetor.stockmanager.viewmodel.item.ItemViewModelBase;
import es.obvetor.stockmanager.viewmodel.item.ItemViewModelFactory;

import io.realm.RealmObject;

import java.io.Serializable;

public abstract class ThirdParty extends PersistableDomainObject implements Serializable, ViewModelable {

    /**
     * Each name in value or alternate fills mCode, so supplier, customer or warehouse JSON all
     * land in the same field.
     */
    @SerializedName(value = "CODPROVEEDOR", alternate = {"CodCliente", "CODALMACEN"})
    Integer mCode;
    @SerializedName(value = "NOMPROVEEDOR", alternate = {"NombreCliente", "NOMBREALMACEN"})
    String mName;
    @SerializedName(value = "NOMCOMERCIAL", alternate = "NombreComercial")
    String mTradeName;

    ThirdParty(RealmObject realm) {
        super(realm);
    }

    public abstract int getCode();

    public abstract String getName();

    public abstract String getTradeName();

    @Override
    public ItemViewModelBase createViewModel() {
        return ItemViewModelFactory.create(this);
    }

    public String getThirdPartyName() {
        // Returns null for any subclass that is neither Supplier nor Customer.
        String result = null;
        if (this instanceof Supplier) {
            result = "Supplier";
        } else if (this instanceof Customer) {
            result = "Customer";
        }
        return result;
    }
}
