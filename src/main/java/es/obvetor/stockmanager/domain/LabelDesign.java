/*
 * Realm-stored record, filled by Gson from JSON, with an id read from the "IdDisseny" key and a
 * description. It supplies its own list-item view model through ItemViewModelFactory and is
 * Java-serializable.
 */
package es.obvetor.stockmanager.domain;

import com.google.gson.annotations.SerializedName;

import es.obvetor.stockmanager.viewmodel.ViewModelable;
import es.obvetor.stockmanager.viewmodel.item.ItemViewModelBase;
import es.obvetor.stockmanager.viewmodel.item.ItemViewModelFactory;

import io.realm.RealmObject;

import java.io.Serializable;

public class LabelDesign extends RealmObject implements ViewModelable, Serializable {

    @SerializedName("IdDisseny")
    public int id;
    @SerializedName("Descripcion")
    public String description;

    /**
     * The factory is called anew each time, so every call returns a separate view model.
     */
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
