/*
 * Stock adjustment tied to a location, built from a configuration or a stored Realm object; it
 * needs no third-party document but does require an adjustment concept.
 */
package es.obvetor.stockmanager.domain.operation;

import io.realm.RealmObject;

/**
 * Clase que representa un ajuste de existencias.
 */

public class Adjustment extends LocationOperation {

    public Adjustment(OperationConf conf) {
        super(conf);
    }

    public Adjustment(RealmObject realmObject) {
        super(realmObject);
    }

    @Override
    public RequiresThirdDoc thirdDocRequired() {
        return RequiresThirdDoc.NONE;
    }

    @Override
    public boolean adjustmentConceptRequired() {
        return true;
    }
}
