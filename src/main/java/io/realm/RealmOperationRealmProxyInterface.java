/*
 * Lists the getter and setter through which Realm reads and writes each persisted field of
 * RealmOperation. These cover scalar state, an OperationConf link, and three RealmList fields that
 * hold its document references, its scans and its expected items.
 */
package io.realm;

import es.obvetor.stockmanager.domain.operation.OperationConf;
import es.obvetor.stockmanager.persistence.RealmExpectedItem;
import es.obvetor.stockmanager.persistence.RealmScan;
import es.obvetor.stockmanager.persistence.primitives.RealmString;

import java.util.Date;

/**
 * One realmGet$/realmSet$ pair per persisted field of RealmOperation, named after the field.
 */
public interface RealmOperationRealmProxyInterface {
    /**
     * The code is a long, the same type as RealmScan's operationCode.
     */
    public long realmGet$code();
    public void realmSet$code(long value);
    public String realmGet$guid();
    public void realmSet$guid(String value);
    public OperationConf realmGet$conf();
    public void realmSet$conf(OperationConf value);
    public RealmList<RealmString> realmGet$docRefList();
    public void realmSet$docRefList(RealmList<RealmString> value);
    public int realmGet$state();
    public void realmSet$state(int value);
    public String realmGet$stateMessage();
    public void realmSet$stateMessage(String value);
    public RealmList<RealmScan> realmGet$scans();
    public void realmSet$scans(RealmList<RealmScan> value);
    /**
     * Both dates are Date objects, so either may be null.
     */
    public Date realmGet$initDate();
    public void realmSet$initDate(Date value);
    public Date realmGet$finishDate();
    public void realmSet$finishDate(Date value);
    /**
     * newDoc is a boxed Boolean and may be null, whereas hasUserChanges is a primitive boolean and
     * is always true or false.
     */
    public Boolean realmGet$newDoc();
    public void realmSet$newDoc(Boolean value);
    public boolean realmGet$hasUserChanges();
    public void realmSet$hasUserChanges(boolean value);
    public RealmList<RealmExpectedItem> realmGet$realmExpectedItems();
    public void realmSet$realmExpectedItems(RealmList<RealmExpectedItem> value);
    public String realmGet$thirdDoc();
    public void realmSet$thirdDoc(String value);
}
