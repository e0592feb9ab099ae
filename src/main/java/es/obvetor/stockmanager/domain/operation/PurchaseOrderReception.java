package es.obvetor.stockmanager.domain.operation;

import es.obvetor.stockmanager.domain.LineDetailGroup;

import io.realm.RealmObject;

import java.util.Map;

/**
 * Reception of an expected purchase, checked against prior details; it always needs a third-party
 * document of up to 60 characters.
 */
public class PurchaseOrderReception extends ExpectedOperation implements Purchase {

    /**
     * Creates the operation from its configuration and expected details.
     *
     * @param conf      Operation configuration.
     * @param purchases Purchase details.
     */
    public PurchaseOrderReception(OperationConf conf, Map<String, Map<Boolean,
            Map<String, LineDetailGroup>>> purchases) {
        super(conf, purchases);
    }

    public PurchaseOrderReception(RealmObject realmObject) {
        super(realmObject);
    }

    @Override
    public RequiresThirdDoc thirdDocRequired() {
        return RequiresThirdDoc.MANDATORY;
    }

    @Override
    public int thirdDocMaxLength() {
        return 60;
    }
}
