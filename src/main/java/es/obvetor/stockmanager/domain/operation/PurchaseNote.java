/*
 * Purchase operation, marked by Purchase so operation filters can select it, built either from an
 * OperationConf or from a stored RealmObject.
 */
package es.obvetor.stockmanager.domain.operation;

import io.realm.RealmObject;

public class PurchaseNote extends ThirdPartyOperation implements Purchase {

    public PurchaseNote(OperationConf conf) {
        super(conf);
    }

    public PurchaseNote(RealmObject realmObject) {
        super(realmObject);
    }

    @Override
    public RequiresThirdDoc thirdDocRequired() {
        // Unlike PurchaseOrder, this operation cannot go without a third-party document, and it
        // allows a longer one (60 characters).
        return RequiresThirdDoc.MANDATORY;
    }

    @Override
    public int thirdDocMaxLength() {
        return 60;
    }
}
