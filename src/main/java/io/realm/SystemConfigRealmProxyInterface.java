/*
 * Lists the getter and setter through which Realm reads and writes each persisted field of
 * SystemConfig; every one of them is a String, an int or a primitive boolean.
 */
package io.realm;

/**
 * One realmGet$/realmSet$ pair per persisted field of SystemConfig, named after the field.
 */
public interface SystemConfigRealmProxyInterface {
    /**
     * useTransferQuantity, useAdjustmentConcept and askTransferReason are primitive booleans, so
     * each reads as true or false and never as null.
     */
    public boolean realmGet$useTransferQuantity();
    public void realmSet$useTransferQuantity(boolean value);
    /**
     * The String name fields may be null, unlike the boolean and int fields around them.
     */
    public String realmGet$barcodeName();
    public void realmSet$barcodeName(String value);
    public String realmGet$secondBarcodeName();
    public void realmSet$secondBarcodeName(String value);
    public String realmGet$thirdBarcodeName();
    public void realmSet$thirdBarcodeName(String value);
    public String realmGet$sizeName();
    public void realmSet$sizeName(String value);
    public String realmGet$colorName();
    public void realmSet$colorName(String value);
    public boolean realmGet$useAdjustmentConcept();
    public void realmSet$useAdjustmentConcept(boolean value);
    public boolean realmGet$askTransferReason();
    public void realmSet$askTransferReason(boolean value);
    /**
     * selectInterval is a primitive int and always holds a number.
     */
    public int realmGet$selectInterval();
    public void realmSet$selectInterval(int value);
    public String realmGet$serialNumberName();
    public void realmSet$serialNumberName(String value);
    /**
     * Four String fields whose names end in v are followed by the int dimensventa; the same shape
     * repeats below with c and dimenscompra.
     */
    public String realmGet$dimension1v();
    public void realmSet$dimension1v(String value);
    public String realmGet$dimension2v();
    public void realmSet$dimension2v(String value);
    public String realmGet$dimension3v();
    public void realmSet$dimension3v(String value);
    public String realmGet$dimension4v();
    public void realmSet$dimension4v(String value);
    public int realmGet$dimensventa();
    public void realmSet$dimensventa(int value);
    public String realmGet$dimension1c();
    public void realmSet$dimension1c(String value);
    public String realmGet$dimension2c();
    public void realmSet$dimension2c(String value);
    public String realmGet$dimension3c();
    public void realmSet$dimension3c(String value);
    public String realmGet$dimension4c();
    public void realmSet$dimension4c(String value);
    public int realmGet$dimenscompra();
    public void realmSet$dimenscompra(int value);
}
