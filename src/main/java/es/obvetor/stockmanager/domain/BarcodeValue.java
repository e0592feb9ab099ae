/*
 * Realm-stored barcode holding a raw value and a display value. Both setters write inside a Realm
 * transaction on App.getRealm(). If the caller already has a transaction open, they join it;
 * otherwise they open and commit their own. This lets them run alone or be batched with other
 * writes.
 */
package es.obvetor.stockmanager.domain;

import es.obvetor.stockmanager.App;

import io.realm.Realm;
import io.realm.RealmObject;

public class BarcodeValue extends RealmObject {
    private String mRawValue;
    private String mDisplayValue;

    public BarcodeValue() {
    }

    /**
     * The one-argument form uses the same string as both the raw and the display value.
     */
    public BarcodeValue(String barcodeValue) {
        this.mRawValue = barcodeValue;
        this.mDisplayValue = barcodeValue;
    }

    public BarcodeValue(String rawValue, String displayValue) {
        this.mRawValue = rawValue;
        this.mDisplayValue = displayValue;
    }

    @Override
    public String toString() {
        return mRawValue + " " + mDisplayValue;
    }

    public void setBarcodeValue(BarcodeValue value) {
        Realm realm = App.getRealm();
        // Whether a transaction was already open decides who commits: only a transaction begun in
        // this method is committed here, and an open one is left for the caller.
        boolean isSameTransaction = realm.isInTransaction();
        if (!isSameTransaction) {
            realm.beginTransaction();
        }

        this.mDisplayValue = value.getDisplayValue();
        this.mRawValue = value.getRawValue();

        if (!isSameTransaction) {
            realm.commitTransaction();
        }
    }

    public String getRawValue() {
        return mRawValue;
    }

    public String getDisplayValue() {
        return mDisplayValue;
    }

    public void setDisplayValue(String displayValue) {
        Realm realm = App.getRealm();
        boolean isSameTransaction = realm.isInTransaction();
        if (!isSameTransaction) {
            realm.beginTransaction();
        }

        // An empty display value falls back to the raw value, so raw "123" with "" stores "123". A
        // null display value is stored as given.
        if ("".equals(displayValue)) {
            displayValue = this.getRawValue();
        }

        this.mDisplayValue = displayValue;

        if (!isSameTransaction) {
            realm.commitTransaction();
        }
    }

    /**
     * This overloads Object.equals rather than overriding it, so it applies only where the
     * argument's static type is BarcodeValue. Both the raw and the display values must match.
     */
    public boolean equals(BarcodeValue barcodeValue) {
        if (barcodeValue != null &&
                this.getRawValue().equals(barcodeValue.getRawValue()) &&
                this.getDisplayValue().equals(barcodeValue.getDisplayValue()))
            return true;
        else
            return false;
    }
}
