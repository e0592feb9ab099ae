/*
 * Realm-stored document line holding a line number, a Quantity, and an optional serial number,
 * expiration date and document description. Most setters write inside a Realm transaction on
 * App.getRealm(), joining one already open or else opening and committing their own. addQuantity
 * and setDescription write without opening one. Quantity changes are delegated to the held
 * Quantity object, so it must be set before any quantity method runs.
 */
package es.obvetor.stockmanager.domain;

import android.support.annotation.Nullable;

import es.obvetor.stockmanager.App;

import io.realm.Realm;
import io.realm.RealmObject;

public class LineDetail extends RealmObject {
    private int mLineNumber;
    private Quantity mQuantity;
    private String mSerialNumber;
    private String mExpirationDate;
    private String mDescriptionDoc;

    public LineDetail() {
    }

    public LineDetail(int lineNumber, Quantity quantity, @Nullable String serialNumber, @Nullable String expirationDate, @Nullable String description) {
        this.mLineNumber = lineNumber;
        this.mDescriptionDoc = description;
        this.mQuantity = quantity;
        this.mSerialNumber = serialNumber;
        this.mExpirationDate = expirationDate;
    }

    /**
     * Copies field by field. The Quantity reference is shared with the source line, not cloned.
     */
    public LineDetail(LineDetail lineDetail) {
        this.mLineNumber = lineDetail.getLineNumber();
        this.mQuantity = lineDetail.getQuantity();
        this.mSerialNumber = lineDetail.getSerialNumber();
        this.mExpirationDate = lineDetail.getExpirationDate();
        this.mDescriptionDoc = lineDetail.getDescriptionDoc();
    }

    public String toString() {
        return mLineNumber + " " + mQuantity.getTotal() + " " + mSerialNumber + " " + mDescriptionDoc;
    }

    /**
     * Every field must match. A null serial number, expiration date or description on this line
     * gives false even when the other line's value is also null, so two lines that both lack a
     * serial number are never equal. This overloads Object.equals rather than overriding it.
     */
    public boolean equals(LineDetail lineDetail) {
        if (lineDetail == null
                || this.mLineNumber != lineDetail.getLineNumber()
                || this.mSerialNumber == null
                || !this.mSerialNumber.equals(lineDetail.getSerialNumber())
                || !this.mQuantity.equals(lineDetail.getQuantity())
                || this.mExpirationDate == null
                || !this.mExpirationDate.equals(lineDetail.getExpirationDate())
                || this.mDescriptionDoc == null
                || !this.mDescriptionDoc.equals(lineDetail.getDescriptionDoc()))
            return false;
        else
            return true;
    }

    public int getLineNumber() {
        return mLineNumber;
    }

    public void setLineNumber(int lineNumber) {
        this.mLineNumber = lineNumber;
    }

    public Quantity getQuantity() {
        return mQuantity;
    }

    /**
     * The change is delegated to Quantity.setQuantity inside a transaction. When the caller
     * already holds a transaction, the write joins it and the caller commits.
     */
    public void setQuantity(double newQuantity, boolean sameCartonSize) {
        Realm realm = App.getRealm();
        boolean isSameTransaction = realm.isInTransaction();
        if (!isSameTransaction)
            realm.beginTransaction();

        this.mQuantity.setQuantity(newQuantity, sameCartonSize);

        if (!isSameTransaction) {
            realm.commitTransaction();
        }
    }

    /**
     * quantity1 is always replaced. Quantities 2 and 3 are copied only when the new value's are
     * non-null, so a null keeps the current ones. quantity4 is copied, even when null, whenever
     * this line's quantity3 is non-null after that step.
     */
    public void setQuantityUdsI(Quantity newQuantity) {
        Realm realm = App.getRealm();
        boolean isSameTransaction = realm.isInTransaction();
        if (!isSameTransaction)
            realm.beginTransaction();

        this.mQuantity.setQuantity1(newQuantity.getQuantity1());
        if (newQuantity.getQuantity2() != null) {
            this.mQuantity.setQuantity2(newQuantity.getQuantity2());
        }
        if (newQuantity.getQuantity3() != null) {
            this.mQuantity.setQuantity3(newQuantity.getQuantity3());
        }
        if (this.mQuantity.getQuantity3() != null) {
            this.mQuantity.setQuantity4(newQuantity.getQuantity4());
        }

        if (!isSameTransaction) {
            realm.commitTransaction();
        }
    }

    /**
     * Same rules as setQuantityUdsI, except that quantity1 is left untouched.
     */
    public void setQuantityUds234(Quantity newQuantity) {
        Realm realm = App.getRealm();
        boolean isSameTransaction = realm.isInTransaction();
        if (!isSameTransaction)
            realm.beginTransaction();

        if (newQuantity.getQuantity2() != null) {
            this.mQuantity.setQuantity2(newQuantity.getQuantity2());
        }
        if (newQuantity.getQuantity3() != null) {
            this.mQuantity.setQuantity3(newQuantity.getQuantity3());
        }
        if (this.mQuantity.getQuantity3() != null) {
            this.mQuantity.setQuantity4(newQuantity.getQuantity4());
        }

        if (!isSameTransaction) {
            realm.commitTransaction();
        }
    }

    public String getSerialNumber() {
        return mSerialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        Realm realm = App.getRealm();
        boolean isSameTransaction = realm.isInTransaction();
        if (!isSameTransaction)
            realm.beginTransaction();

        this.mSerialNumber = serialNumber;

        if (!isSameTransaction) {
            realm.commitTransaction();
        }
    }

    /**
     * Adds the two current values and stores the sum with sameCartonSize false; for example, 3
     * plus 2 stores 5. Unlike the setters, it opens no transaction of its own.
     */
    public void addQuantity(Quantity quantity) {
        double currentQuantity = mQuantity.getCurrent();
        double extraQuantity = quantity.getCurrent();
        double newQuantity = currentQuantity + extraQuantity;

        mQuantity.setQuantity(newQuantity, false);
    }

    public String getExpirationDate() {
        return mExpirationDate;
    }

    public void setExpirationDate(String expirationDate) {
        Realm realm = App.getRealm();
        boolean isSameTransaction = realm.isInTransaction();
        if (!isSameTransaction)
            realm.beginTransaction();

        this.mExpirationDate = expirationDate;

        if (!isSameTransaction) {
            realm.commitTransaction();
        }
    }

    public String getDescriptionDoc() {
        return mDescriptionDoc;
    }

    /**
     * Writes the field directly, without the transaction handling the other setters use.
     */
    public void setDescription(String descriptionDoc) {
        this.mDescriptionDoc = descriptionDoc;
    }
}
