/*
 * Stock inventory tied to a location, built from a configuration or a stored Realm object; it
 * needs neither a third-party document nor an adjustment concept.
 */
package es.obvetor.stockmanager.domain.operation;

import io.realm.RealmObject;

/**
 * Clase que representa un inventario de existencias.
 */

public class Inventory extends LocationOperation {

    public Inventory(OperationConf conf) {
        super(conf);
    }

    public Inventory(RealmObject realmObject) {
        super(realmObject);
    }

    @Override
    public RequiresThirdDoc thirdDocRequired() {
        return RequiresThirdDoc.NONE;
    }

    @Override
    public boolean adjustmentConceptRequired() {
        return false;
    }
}
