/*
 * Holds one supplier reference of an item, filled from JSON by Gson, and renders it as a two-cell
 * row of reference and supplier under the two titles from getHeader. getAddRow builds a row of the
 * same width whose first cell is the localized "add" text and whose second is blank.
 */
package es.obvetor.stockmanager.domain.item;

import com.google.gson.annotations.SerializedName;

import es.obvetor.stockmanager.App;
import es.obvetor.stockmanager.R;

import java.util.ArrayList;

public class ItemReference {

    @SerializedName("Referencia")
    private String mReference;

    @SerializedName("CodProveedor")
    private int mSupplierCode;

    @SerializedName("NomProveedor")
    private String mSupplierName;

    /**
     * A supplier code of -1 gives an empty cell, otherwise "code - name".
     */
    private String getSupplier() {
        return (mSupplierCode != -1) ? mSupplierCode + " - " + mSupplierName : "";
    }

    public static ArrayList<String> getHeader() {
        ArrayList<String> row = new ArrayList<>();
        row.add(App.getContext().getResources().getString(R.string.reference));
        row.add(App.getContext().getResources().getString(R.string.supplier));
        return row;
    }

    public ArrayList<String> getRow() {
        ArrayList<String> row = new ArrayList<>();
        row.add(mReference);
        row.add(getSupplier());
        return row;
    }

    public ArrayList<String> getAddRow() {
        ArrayList<String> row = new ArrayList<>();
        row.add(App.getContext().getResources().getString(R.string.add));
        row.add("");
        return row;
    }

}
