/*
 * Wraps a Supplier as a list item whose code, name and trade name come from ThirdPartyViewModel.
 */
package es.obvetor.stockmanager.viewmodel.item;

import es.obvetor.stockmanager.domain.Supplier;

public class SupplierViewModel extends ThirdPartyViewModel {
    SupplierViewModel(Supplier supplier) {
        mThird = supplier;
    }
}
