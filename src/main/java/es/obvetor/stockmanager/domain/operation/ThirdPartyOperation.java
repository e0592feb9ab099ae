/*
 * Base for operations tied to a third-party document; each subclass gives the document's maximum
 * length through thirdDocMaxLength.
 */
package es.obvetor.stockmanager.domain.operation;

import io.realm.RealmObject;

public abstract class ThirdPartyOperation extends Operation {

	/**
	 * True for this class and for any subclass of it.
	 */
	public static boolean isThirdPartyOperation(Class<? extends Operation> clazz) {
		return ThirdPartyOperation.class.isAssignableFrom(clazz);
	}

	protected ThirdPartyOperation(OperationConf conf) {
		super(conf);
	}

	public ThirdPartyOperation(RealmObject realmObject) {
		super(realmObject);
	}

	public abstract int thirdDocMaxLength();

}
