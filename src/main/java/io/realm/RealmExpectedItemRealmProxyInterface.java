/*
 * Lists the getter and setter through which Realm reads and writes each persisted field of
 * RealmExpectedItem, including links to an Item and a LineDetailGroup.
 */
package io.realm;

import es.obvetor.stockmanager.domain.LineDetailGroup;
import es.obvetor.stockmanager.domain.item.Item;

/**
 * One realmGet$/realmSet$ pair per persisted field of RealmExpectedItem, named after the field.
 */
public interface RealmExpectedItemRealmProxyInterface {
    public Item realmGet$item();
    public void realmSet$item(Item value);
    /**
     * Boxed Boolean, so negative may be null as well as true or false.
     */
    public Boolean realmGet$negative();
    public void realmSet$negative(Boolean value);
    public String realmGet$key();
    public void realmSet$key(String value);
    public String realmGet$docRef();
    public void realmSet$docRef(String value);
    public LineDetailGroup realmGet$lineDetailGroup();
    public void realmSet$lineDetailGroup(LineDetailGroup value);
}
