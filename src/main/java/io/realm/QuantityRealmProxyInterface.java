package io.realm;

/**
 * One realmGet$/realmSet$ pair per persisted field of Quantity, named after the field.
 */
public interface QuantityRealmProxyInterface {
    /**
     * All four quantities are boxed Double, so each can be null on its own; unboxing a null one
     * throws a NullPointerException.
     */
    public Double realmGet$mQuantity1();
    public void realmSet$mQuantity1(Double value);
    public Double realmGet$mQuantity2();
    public void realmSet$mQuantity2(Double value);
    public Double realmGet$mQuantity3();
    public void realmSet$mQuantity3(Double value);
    public Double realmGet$mQuantity4();
    public void realmSet$mQuantity4(Double value);
}
