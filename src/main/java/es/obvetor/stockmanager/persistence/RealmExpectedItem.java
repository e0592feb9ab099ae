/*
 * Stores one expected group of lines from a server document: its key, its sign, the reference of
 * the document it came from, the lines as a LineDetailGroup and, once known, the matching item.
 * RealmOperation creates one per document, sign and key from the expected-lines map, reads them
 * back into that map in getExpectedItemsPerDocRef, attaches items through setItemForExpectedItem,
 * and deletes their line groups in cascadeDelete.
 */
package es.obvetor.stockmanager.persistence;

import es.obvetor.stockmanager.domain.LineDetailGroup;
import es.obvetor.stockmanager.domain.item.Item;

import io.realm.RealmExpectedItemRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

public class RealmExpectedItem extends RealmObject implements RealmExpectedItemRealmProxyInterface {
    /**
     * Null until RealmOperation.setItemForExpectedItem attaches the matching item.
     */
    private Item item;
    /**
     * Boxed, so it is null on an instance made by the no-argument constructor.
     */
    private Boolean negative;
    private String key;
    private String docRef;
    private LineDetailGroup lineDetailGroup;

    public RealmExpectedItem() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Package-private, so only persistence classes such as RealmOperation build these.
     */
    RealmExpectedItem(String key, LineDetailGroup lineDetailGroup, String docRef) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // The sign is recomputed from the group's total rather than taken from the map the group
        // came from: a group totalling -3 is negative, one totalling 0 is not.
        this.realmSet$negative(lineDetailGroup.getTotalQuantity() < 0 ? true : false);
        this.realmSet$key(key);
        this.realmSet$lineDetailGroup(lineDetailGroup);
        this.realmSet$docRef(docRef);
    }

    public String getKey() {
        return realmGet$key();
    }

    public Boolean isNegative() {
        return realmGet$negative();
    }

    public LineDetailGroup getLineDetailGroup() {
        return realmGet$lineDetailGroup();
    }

    /**
     * Matches one entry of the owning operation's docRefList, which is how
     * getExpectedItemsPerDocRef sorts items back to their documents.
     */
    public String getDocRef() {
        return realmGet$docRef();
    }

    public Item getItem() {
        return realmGet$item();
    }

    public void setItem(Item item) {
        this.realmSet$item(item);
    }

    @Override
    public String realmGet$docRef() {
        return this.docRef;
    }

    @Override
    public Item realmGet$item() {
        return this.item;
    }

    @Override
    public String realmGet$key() {
        return this.key;
    }

    @Override
    public LineDetailGroup realmGet$lineDetailGroup() {
        return this.lineDetailGroup;
    }

    @Override
    public Boolean realmGet$negative() {
        return this.negative;
    }

    @Override
    public void realmSet$docRef(String docRef) {
        this.docRef = docRef;
    }

    @Override
    public void realmSet$item(Item item) {
        this.item = item;
    }

    @Override
    public void realmSet$key(String key) {
        this.key = key;
    }

    @Override
    public void realmSet$lineDetailGroup(LineDetailGroup lineDetailGroup) {
        this.lineDetailGroup = lineDetailGroup;
    }

    @Override
    public void realmSet$negative(Boolean negative) {
        this.negative = negative;
    }
}
