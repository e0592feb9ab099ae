/*
 * Stores a customer's code, name and trade name as a Realm object. Each constructor first injects
 * the Realm object context when the instance is a Realm proxy. Every getter and value-taking
 * constructor then goes through the realmGet$ and realmSet$ accessors of the generated proxy
 * interface rather than touching the fields directly.
 */
package es.obvetor.stockmanager.persistence;

import io.realm.RealmCustomerRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

import java.io.Serializable;

public class RealmCustomer extends RealmObject implements Serializable, RealmCustomerRealmProxyInterface {
    private int code;
    private String name;
    private String tradeName;

    /**
     * Realm needs this no-argument constructor to create instances itself; the fields keep their
     * Java defaults.
     */
    public RealmCustomer() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * OperationModel.fetchThirds uses this to wrap each customer returned by the service.
     */
    public RealmCustomer(int code, String name, String tradeName) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$code(code);
        realmSet$name(name);
        realmSet$tradeName(tradeName);
    }

    /**
     * Copies the three values from another customer into a new object that is not linked to the
     * source, so later changes to either do not reach the other.
     */
    public RealmCustomer (RealmCustomer realmCustomer) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$code(realmCustomer.getCode());
        realmSet$name(realmCustomer.getName());
        realmSet$tradeName(realmCustomer.getTradeName());
    }

    public int getCode() {
        return realmGet$code();
    }

    public String getName() {
        return realmGet$name();
    }

    public String getTradeName() {
        return realmGet$tradeName();
    }

    @Override
    public int realmGet$code() {
        return this.code;
    }

    @Override
    public String realmGet$name() {
        return this.name;
    }

    @Override
    public String realmGet$tradeName() {
        return this.tradeName;
    }

    @Override
    public void realmSet$code(int code) {
        this.code = code;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public void realmSet$tradeName(String tradeName) {
        this.tradeName = tradeName;
    }
}
