/*
 * Wraps a Warehouse for a list row, passing its code and name through unchanged.
 */
package es.obvetor.stockmanager.viewmodel.item;

import es.obvetor.stockmanager.domain.Warehouse;

public class WarehouseViewModel extends ItemViewModelBase {
    private Warehouse mWarehouse;

    WarehouseViewModel(Warehouse warehouse) {
        mWarehouse = warehouse;
    }

    /**
     * Unlike the other rows, the code is already text and is returned as is.
     */
    public String getCode() {return mWarehouse.getCode();}
    public String getName() {return mWarehouse.getName();}

    public Warehouse getWarehouse() {
        return mWarehouse;
    }
}
