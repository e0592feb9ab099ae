/*
 * Persists one scan from a stock operation as a Realm object. The full constructor records the
 * scan itself, including a generated primary key, the operation code and type, date, sign, key,
 * line detail, scanned barcode and an optional document reference. Warehouse, location, expected
 * and missing quantities and the item are set afterwards through setters.
 */
package es.obvetor.stockmanager.persistence;

import android.support.annotation.Nullable;

import es.obvetor.stockmanager.domain.BarcodeValue;
import es.obvetor.stockmanager.domain.LineDetail;
import es.obvetor.stockmanager.domain.item.Item;
import es.obvetor.stockmanager.domain.operation.OperationType;
import es.obvetor.stockmanager.persistence.util.PKFactory;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

public class RealmScan extends RealmObject {

    /**
     * The full constructor fills this from PKFactory.getNext(RealmScan.class); the no-argument
     * constructor leaves it at 0.
     */
    @PrimaryKey
    private long id;
    private long operationCode;
    /**
     * Holds OperationType.ordinal(), which getOperationType turns back into the enum; reordering
     * or inserting enum constants would change what stored rows mean.
     */
    private int operationType;
    private Date date;
    private String key;
    private Boolean negative;

    private LineDetail lineDetail;
    private BarcodeValue scannedBarcode;

    private String docRef;

    private String warehouseCode;
    private String locationCode;

    private double expected;
    /**
     * Boxed so that null can mean no missing quantity has been recorded yet; expected, being
     * primitive, starts at 0.0 instead.
     */
    private Double missing;

    private Item item;

    /**
     * Realm needs this no-argument constructor to build instances itself.
     */
    public RealmScan(){
        missing = null;
    }

    public RealmScan(OperationType operationType, long operationCode, Date date, Boolean negative,
                     String key, LineDetail lineDetail, BarcodeValue scannedBarcode, @Nullable String docRef) {
        missing = null;
        id = PKFactory.getNext(RealmScan.class);
        this.operationType = operationType.ordinal();
        this.operationCode = operationCode;
        this.date = date;
        this.negative = negative;
        this.key = key;
        this.lineDetail = lineDetail;
        this.scannedBarcode = scannedBarcode;
        this.docRef = docRef;
    }

    public long getId() {
        return id;
    }

    public Date getDate(){
        return date;
    }

    public OperationType getOperationType(){
        return OperationType.fromOrdinal(operationType);
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public Boolean isNegative() {
        return negative;
    }

    public LineDetail getLineDetail() {
        return lineDetail;
    }

    public BarcodeValue getScannedBarcode() {
        return scannedBarcode;
    }

    public String getDocRef() {
        return docRef;
    }

    public void setWarehouseCode(String warehouseCode) {
        this.warehouseCode = warehouseCode;
    }

    public String getLocationCode() {
        return locationCode;
    }

    public void setLocationCode(String locationCode) {
        this.locationCode = locationCode;
    }

    public double getExpected() {
        return expected;
    }

    public void setExpected(double expected) {
        this.expected = expected;
    }

    @Nullable
    public Double getMissing() {
        return missing;
    }

    /**
     * Takes a primitive, so once a value is set, this setter cannot put missing back to null.
     */
    public void setMissing(double missing) {
        this.missing = missing;
    }

    public Item getItem(){
        return item;
    }

    public void setItem(Item item) {
        this.item = item;
    }
}
