/*
 * Wraps a Rate for a list row, showing its id as text and its description.
 */
package es.obvetor.stockmanager.viewmodel.item;

import es.obvetor.stockmanager.domain.Rate;

public class RateViewModel extends ItemViewModelBase {
    private Rate mRate;

    RateViewModel(Rate rate) {
        mRate = rate;
    }

    public Rate getRate() {
        return mRate;
    }

    /**
     * The id is converted with String.valueOf so the layout gets text.
     */
    public String getId() {return String.valueOf(mRate.realmGet$id());}

    public String getDescription() {return mRate.realmGet$description();}
}
