/*
 * Lists the getter and setter through which Realm reads and writes each persisted field of
 * ServerConf, linking one SystemConfig and a RealmList of OperationConf.
 */
package io.realm;

import es.obvetor.stockmanager.domain.config.SystemConfig;
import es.obvetor.stockmanager.domain.operation.OperationConf;

/**
 * One realmGet$/realmSet$ pair per persisted field of ServerConf, named after the field.
 */
public interface ServerConfRealmProxyInterface {
    /**
     * pk is a primitive int, so it always holds a number.
     */
    public int realmGet$pk();
    public void realmSet$pk(int value);
    public String realmGet$version();
    public void realmSet$version(String value);
    public SystemConfig realmGet$systemConfig();
    public void realmSet$systemConfig(SystemConfig value);
    public RealmList<OperationConf> realmGet$configuredOperations();
    public void realmSet$configuredOperations(RealmList<OperationConf> value);
}
