/*
 * Sale operation, marked by Sale so operation filters can select it, built either from an
 * OperationConf or from a stored RealmObject.
 */
package es.obvetor.stockmanager.domain.operation;

import io.realm.RealmObject;

public class SaleNote extends ThirdPartyOperation implements Sale {

    public SaleNote(OperationConf conf) {
        super(conf);
    }

    public SaleNote(RealmObject realmObject) {
        super(realmObject);
    }

    @Override
    public RequiresThirdDoc thirdDocRequired() {
        // Unlike SaleOrder, this operation asks for no third-party document at all.
        return RequiresThirdDoc.NONE;
    }

    @Override
    public int thirdDocMaxLength() {
        return 15;
    }
}
