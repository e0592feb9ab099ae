/*
 * Printer entry that Gson fills from the "Nombre" key; it is turned into its list item view model
 * through the shared ItemViewModelFactory.
 */
package es.obvetor.stockmanager.domain;

import com.google.gson.annotations.SerializedName;

import es.obvetor.stockmanager.viewmodel.ViewModelable;
import es.obvetor.stockmanager.viewmodel.item.ItemViewModelBase;
import es.obvetor.stockmanager.viewmodel.item.ItemViewModelFactory;

import java.io.Serializable;

public class Printer implements ViewModelable, Serializable {
    @SerializedName("Nombre")
    public String name;

    @Override
    public ItemViewModelBase createViewModel() {
        return ItemViewModelFactory.create(this);
    }
}
