package es.obvetor.stockmanager.domain.operation;

import es.obvetor.stockmanager.domain.LineDetailGroup;

import io.realm.RealmObject;

import java.util.Map;

/**
 * Dispatching of an expected sale, checked against prior details; the third-party document is
 * optional, up to 15 characters.
 */
public class SaleOrderDispatching extends ExpectedOperation implements Sale {


    /**
     * Creates the operation from its configuration and expected details.
     *
     * @param conf      Operation configuration.
     * @param purchases Expected sale details.
     */
    public SaleOrderDispatching(OperationConf conf, Map<String, Map<Boolean,
            Map<String, LineDetailGroup>>> purchases) {
        super(conf, purchases);
    }

    public SaleOrderDispatching(RealmObject realmObject) {
        super(realmObject);
    }

    @Override
    public RequiresThirdDoc thirdDocRequired() {
        return RequiresThirdDoc.OPTIONAL;
    }

    @Override
    public int thirdDocMaxLength() {
        return 15;
    }
}
