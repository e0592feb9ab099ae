/*
 * Sale operation, marked by Sale so operation filters can select it, built either from an
 * OperationConf or from a stored RealmObject.
 */
package es.obvetor.stockmanager.domain.operation;

import io.realm.RealmObject;

public class SaleOrder extends ThirdPartyOperation implements Sale {

    public SaleOrder(OperationConf conf){
        super(conf);
    }

    public SaleOrder(RealmObject realmObject) {
        super(realmObject);
    }

    @Override
    public RequiresThirdDoc thirdDocRequired() {
        // The third-party document may be left out; it shares PurchaseOrder's 15-character limit.
        return RequiresThirdDoc.OPTIONAL;
    }

    @Override
    public int thirdDocMaxLength() {
        return 15;
    }
}
