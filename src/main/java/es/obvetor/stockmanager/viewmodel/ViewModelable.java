/*
 * Lets a domain object produce its own list-item view model for display.
 */
package es.obvetor.stockmanager.viewmodel;

import es.obvetor.stockmanager.viewmodel.item.ItemViewModelBase;

public interface ViewModelable {
    ItemViewModelBase createViewModel();
}
