/*
 * Wraps a Customer as a list item whose code, name and trade name come from ThirdPartyViewModel.
 */
package es.obvetor.stockmanager.viewmodel.item;

import es.obvetor.stockmanager.domain.Customer;

public class CustomerViewModel extends ThirdPartyViewModel {
    CustomerViewModel(Customer customer) {
        mThird = customer;
    }
}
