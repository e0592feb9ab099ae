/*
 * Purchase operation, marked by Purchase so operation filters can select it, built either from an
 * OperationConf or from a stored RealmObject.
 */
package es.obvetor.stockmanager.domain.operation;

import io.realm.RealmObject;

public class PurchaseOrder extends ThirdPartyOperation implements Purchase {

    public PurchaseOrder(OperationConf conf){
        super(conf);
    }

    public PurchaseOrder(RealmObject realmObject) {
        super(realmObject);
    }

    @Override
    public RequiresThirdDoc thirdDocRequired() {
        // The third-party document may be left out; when one is given, thirdDocMaxLength caps it
        // at 15 characters.
        return RequiresThirdDoc.OPTIONAL;
    }

    @Override
    public int thirdDocMaxLength() {
        return 15;
    }
}
