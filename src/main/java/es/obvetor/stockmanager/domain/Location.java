/*
 * Holds a location code in a single observable field for data binding, so views bound to it see
 * later changes; the no-argument constructor starts it as an empty string.
 */
package es.obvetor.stockmanager.domain;

import android.databinding.ObservableField;

public class Location {
    private final ObservableField<String> mLocationCode;

    public Location() {
        mLocationCode = new ObservableField<>("");
    }

    public Location(String locationCode) {
        mLocationCode = new ObservableField<>(locationCode);
    }

    public ObservableField<String> getLocationCode() {
        return mLocationCode;
    }
}
