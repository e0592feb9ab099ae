/*
 * Lists the getter and setter through which Realm reads and writes each persisted field of
 * RealmScan, with links to LineDetail, BarcodeValue and Item.
 */
package io.realm;

import es.obvetor.stockmanager.domain.BarcodeValue;
import es.obvetor.stockmanager.domain.LineDetail;
import es.obvetor.stockmanager.domain.item.Item;

import java.util.Date;

/**
 * One realmGet$/realmSet$ pair per persisted field of RealmScan, named after the field.
 */
public interface RealmScanRealmProxyInterface {
    public long realmGet$id();
    public void realmSet$id(long value);
    /**
     * operationCode is a long, the same type as RealmOperation's code; operationType is an int.
     */
    public long realmGet$operationCode();
    public void realmSet$operationCode(long value);
    public int realmGet$operationType();
    public void realmSet$operationType(int value);
    public Date realmGet$date();
    public void realmSet$date(Date value);
    public String realmGet$key();
    public void realmSet$key(String value);
    /**
     * Boxed Boolean, so negative may be null.
     */
    public Boolean realmGet$negative();
    public void realmSet$negative(Boolean value);
    public LineDetail realmGet$lineDetail();
    public void realmSet$lineDetail(LineDetail value);
    public BarcodeValue realmGet$scannedBarcode();
    public void realmSet$scannedBarcode(BarcodeValue value);
    public String realmGet$docRef();
    public void realmSet$docRef(String value);
    public String realmGet$warehouseCode();
    public void realmSet$warehouseCode(String value);
    public String realmGet$locationCode();
    public void realmSet$locationCode(String value);
    /**
     * expected is a primitive double and never null, while missing is a boxed Double that may be
     * null.
     */
    public double realmGet$expected();
    public void realmSet$expected(double value);
    public Double realmGet$missing();
    public void realmSet$missing(Double value);
    public Item realmGet$item();
    public void realmSet$item(Item value);
}
