/*
 * Builds the list-item view model that matches a domain object's concrete type, so callers can
 * handle every ViewModelable the same way.
 */
package es.obvetor.stockmanager.viewmodel.item;

import es.obvetor.stockmanager.domain.Customer;
import es.obvetor.stockmanager.domain.LabelDesign;
import es.obvetor.stockmanager.domain.Printer;
import es.obvetor.stockmanager.domain.Rate;
import es.obvetor.stockmanager.domain.Supplier;
import es.obvetor.stockmanager.domain.Warehouse;
import es.obvetor.stockmanager.domain.operation.Operation;
import es.obvetor.stockmanager.viewmodel.ViewModelable;

public class ItemViewModelFactory {
    /**
     * Checks run in order and the first match wins. Any other ViewModelable type reaches the
     * throw, and so does null, because instanceof is false for null.
     */
    public static ItemViewModelBase create(ViewModelable model) {
        ItemViewModelBase itemViewModel;

        // Suppliers and customers both become ThirdPartyViewModel subclasses and share its code,
        // name and trade name getters.
        if (model instanceof Supplier) {
            itemViewModel = new SupplierViewModel((Supplier) model);
        }
        else if (model instanceof  Customer) {
            itemViewModel = new CustomerViewModel((Customer) model);
        }
        else if (model instanceof Warehouse) {
            itemViewModel = new WarehouseViewModel((Warehouse) model);
        }
        else if (model instanceof LabelDesign) {
            itemViewModel = new LabelDesignViewModel((LabelDesign) model);
        }
        else if (model instanceof Rate) {
            itemViewModel = new RateViewModel((Rate) model);
        }
        else if (model instanceof Printer) {
            itemViewModel = new PrinterViewModel((Printer) model);
        }
        else if (model instanceof Operation) {
            itemViewModel = new OperationViewModel((Operation) model);
        }
        else {
            // Adding a new ViewModelable type without a branch here makes this throw at run time
            // rather than at compile time.
            throw  new RuntimeException("Missing case in if-else for view model creation.");
        }
        return itemViewModel;
    }
}
