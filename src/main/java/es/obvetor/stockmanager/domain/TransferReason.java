/*
 * Transfer reason stored directly as a Realm object and filled by Gson from the Id and Descripcion
 * JSON keys. ItemViewModelFactory turns it into an item view model.
 */
package es.obvetor.stockmanager.domain;

import com.google.gson.annotations.SerializedName;

import es.obvetor.stockmanager.viewmodel.ViewModelable;
import es.obvetor.stockmanager.viewmodel.item.ItemViewModelBase;
import es.obvetor.stockmanager.viewmodel.item.ItemViewModelFactory;

import io.realm.RealmObject;

import java.io.Serializable;

public class TransferReason extends RealmObject implements ViewModelable, Serializable {

    @SerializedName("Id")
    public int id;

    @SerializedName("Descripcion")
    public String description;

    /**
     * Realm model classes need a public no-argument constructor so that instances can be built.
     */
    public TransferReason() {
    }

    @Override
    public ItemViewModelBase createViewModel() {
        return ItemViewModelFactory.create(this);
    }

    // Field accessors that Realm's bytecode transformer adds to a model class; app code calls them.
    public int realmGet$id() {
        return id;
    }

    public String realmGet$description() {
        return description;
    }
}
