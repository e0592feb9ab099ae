/*
 * Label printing operation, built from a configuration or a stored Realm object; it needs no
 * third-party document and has no location.
 */
package es.obvetor.stockmanager.domain.operation;

import io.realm.RealmObject;

/**
 * Clase que representa una impresión de etiquetas.
 */

public class LabelPrintingOperation extends Operation {

    public LabelPrintingOperation(OperationConf conf) {
        super(conf);
    }

    public LabelPrintingOperation(RealmObject realmObject) {
        super(realmObject);
    }

    @Override
    public RequiresThirdDoc thirdDocRequired() {
        return RequiresThirdDoc.NONE;
    }
}
