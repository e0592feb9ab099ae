/*
 * Stock count tied to a location, built from a configuration or a stored Realm object; it needs no
 * third-party document but requires an adjustment concept.
 */
package es.obvetor.stockmanager.domain.operation;

import io.realm.RealmObject;

/**
 * Clase que representa un recuento de existencias.
 */

public class Count extends LocationOperation {

    public Count(OperationConf conf) {
        super(conf);
    }

    public Count(RealmObject realmObject) {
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
