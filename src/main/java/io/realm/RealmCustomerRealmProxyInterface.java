package io.realm;

/**
 * One realmGet$/realmSet$ pair per persisted field of RealmCustomer, named after the field.
 */
public interface RealmCustomerRealmProxyInterface {
    /**
     * A primitive int: code can never be null, unlike name and tradeName.
     */
    public int realmGet$code();
    public void realmSet$code(int value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$tradeName();
    public void realmSet$tradeName(String value);
}
