/*
 * Stock consumption tied to a location, built from a configuration or a stored Realm object; it
 * needs neither a third-party document nor an adjustment concept.
 */
package es.obvetor.stockmanager.domain.operation;

import io.realm.RealmObject;

/**
 * Clase que representa un consumo de existencias.
 */

public class Consumption extends LocationOperation {

    public Consumption(OperationConf conf) {
        super(conf);
    }

    public Consumption(RealmObject realmObject) {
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
