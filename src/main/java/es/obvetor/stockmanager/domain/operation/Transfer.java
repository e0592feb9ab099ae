/*
 * Location-based operation that needs no third-party document but always requires an adjustment
 * concept.
 */
package es.obvetor.stockmanager.domain.operation;

import io.realm.RealmObject;

public class Transfer extends LocationOperation {

	public Transfer(OperationConf conf) {
		super(conf);
	}

	public Transfer(RealmObject realmObject) {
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
