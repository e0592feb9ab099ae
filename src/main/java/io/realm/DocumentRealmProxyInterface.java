/*
 * Lists the getter and setter through which Realm reads and writes each persisted field of
 * Document.
 */
package io.realm;

import java.util.Date;

/**
 * One realmGet$/realmSet$ pair per persisted field of Document, named after the field.
 */
public interface DocumentRealmProxyInterface {
    public String realmGet$mSeries();
    public void realmSet$mSeries(String value);
    public int realmGet$mNumber();
    public void realmSet$mNumber(int value);
    public String realmGet$mPos();
    public void realmSet$mPos(String value);
    public String realmGet$mThirdDoc();
    public void realmSet$mThirdDoc(String value);
    public Date realmGet$mDate();
    public void realmSet$mDate(Date value);
    /**
     * Boxed Double, so the received quantity may be null; the int number always holds a value.
     */
    public Double realmGet$mReceivedQuantity();
    public void realmSet$mReceivedQuantity(Double value);
}
