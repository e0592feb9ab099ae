package es.obvetor.stockmanager.domain.operation;

import io.realm.RealmObject;

/**
 * Clase que representa una consulta de información de un producto
 */
public class ItemInfoOperation extends Operation {

    public ItemInfoOperation(OperationConf conf) {
        super(conf);
    }

    public ItemInfoOperation(RealmObject realmObject) {
        super(realmObject);
    }

    /**
     * Item information lookups never need a third-party document.
     */
    @Override
    public RequiresThirdDoc thirdDocRequired() {
        return RequiresThirdDoc.NONE;
    }
}
