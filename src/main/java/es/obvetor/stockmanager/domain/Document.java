/*
 * Realm-stored reference to a source document, keyed by series, number and an optional pos. It
 * also carries an optional third-party document reference, a date and a received quantity. Its
 * equals decides identity from series, number and pos only.
 */
package es.obvetor.stockmanager.domain;

import android.support.annotation.Nullable;

import io.realm.RealmObject;

import java.io.Serializable;
import java.util.Date;

public class Document extends RealmObject implements Serializable {
    private String mSeries;
    private int mNumber;
    private String mPos;
    private String mThirdDoc;
    private Date mDate;
    private Double mReceivedQuantity;

    public Document() {
    }

    /**
     * Only series and number are required; the other four values may be null.
     */
    public Document(String series, int number, @Nullable String pos, @Nullable String thirdDoc, @Nullable Date date, @Nullable Double receivedQuantity) {
        this.mSeries = series;
        this.mNumber = number;
        this.mPos = pos;
        this.mThirdDoc = thirdDoc;
        this.mDate = date;
        this.mReceivedQuantity = receivedQuantity;
    }

    public String toString() {
        return mSeries + " " + mNumber + " " + mPos + " " + mThirdDoc;
    }

    /**
     * Two documents match when the series is non-null and equal, the numbers are equal, and the
     * pos values are equal or both null. The third-party document, date and received quantity are
     * ignored. For example, ("A", 5, null) matches ("A", 5, null) but not ("A", 5, "2"). This
     * overloads Object.equals rather than overriding it.
     */
    public boolean equals(Document doc) {
        if (doc == null)
            return false;
        else
            //TODO no revisar date
            if (this.getSeries() != null && this.getSeries().equals(doc.getSeries()) &&
                    this.getNumber() == doc.getNumber()) {
                if (this.getPos() != null)
                    return this.getPos().equals(doc.getPos());
                else if (doc.getPos() == null)
                    return true;
                else
                    return false;
            } else
                return false;
    }

    public String getSeries() {
        return mSeries;
    }

    public int getNumber() {
        return mNumber;
    }

    public String getPos() {
        return mPos;
    }

    public String getThirdDoc() {
        return mThirdDoc;
    }

    public void setThirdDoc(String thirdDoc) {
        this.mThirdDoc = thirdDoc;
    }

    public Date getDate() {
        return mDate;
    }

    public void setDate(Date date) {
        this.mDate = date;
    }

    /**
     * Both null and zero count as no received quantity: null and 0.0 give false, while 2.5 gives
     * true.
     */
    public boolean hasReceivedQuantity() {
        return mReceivedQuantity != null && mReceivedQuantity != 0;
    }
}
