/*
 * Builds the selection event for a list of item view models, choosing the row layout from the
 * concrete class of the first item.
 */
package es.obvetor.stockmanager.util;

import es.obvetor.stockmanager.R;
import es.obvetor.stockmanager.event.ItemSelectionPayloadEvent;
import es.obvetor.stockmanager.viewmodel.item.CustomerViewModel;
import es.obvetor.stockmanager.viewmodel.item.ItemViewModelBase;
import es.obvetor.stockmanager.viewmodel.item.LabelDesignViewModel;
import es.obvetor.stockmanager.viewmodel.item.PrinterViewModel;
import es.obvetor.stockmanager.viewmodel.item.RateViewModel;
import es.obvetor.stockmanager.viewmodel.item.SupplierViewModel;
import es.obvetor.stockmanager.viewmodel.item.WarehouseViewModel;

import java.util.List;

public class NavHelper {
    public static ItemSelectionPayloadEvent getPayloadEvent(List<ItemViewModelBase> selectedItems) {
        Integer layout = null;
        // Only the first element is inspected, so the list must be non-empty (get(0) throws
        // otherwise) and items after the first are not checked.
        Class<?> type = selectedItems.get(0).getClass();

        // Matching uses equals on the exact runtime class, so a subclass of a listed view model
        // does not match.
        if (type.equals(SupplierViewModel.class)) {
            layout = R.layout.item_supplier;
        } else if (type.equals(CustomerViewModel.class)) {
            layout = R.layout.item_customer;
        } else if (type.equals(WarehouseViewModel.class)) {
            layout = R.layout.item_warehouse;
        } else if (type.equals(PrinterViewModel.class)) {
            layout = R.layout.item_printer;
        } else if (type.equals(LabelDesignViewModel.class)) {
            layout = R.layout.item_label_design;
        } else if (type.equals(RateViewModel.class)) {
            layout = R.layout.item_rate;
        }

        if (layout != null) {
            return new ItemSelectionPayloadEvent(6, layout, selectedItems);
        } else {
            // Types without a mapped layout leave layout null and end here.
            throw new RuntimeException("Not implemented type!");
        }
    }
}
