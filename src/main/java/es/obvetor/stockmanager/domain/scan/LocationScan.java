/*
 * Scan bound to a warehouse and a location code, both written onto the RealmScan when a new scan
 * is created. New instances come from newInstance, which builds the object and then its Realm
 * record; a null location code stops creation with a LocationException before any record exists.
 */
package es.obvetor.stockmanager.domain.scan;

import android.support.annotation.Nullable;

import es.obvetor.stockmanager.domain.operation.OperationType;
import es.obvetor.stockmanager.exception.LocationException;
import es.obvetor.stockmanager.persistence.RealmScan;

import io.realm.RealmObject;

public class LocationScan extends Scan {

	private String mWarehouseCode;
	private String mLocationCode;

	static LocationScan newInstance(OperationType operationType, long operationCode, Bundle extraData,
									@Nullable String reference, String warehouseCode, String locationCode)
			throws LocationException {

		LocationScan scan = new LocationScan(operationType, operationCode, extraData, reference, warehouseCode, locationCode);
		scan.createRealm();
		return scan;
	}

	private LocationScan(OperationType operationType, long operationCode, Bundle extraData,
						 @Nullable String reference, String warehouseCode, String locationCode)
			throws LocationException {
		super(operationType, operationCode, extraData, reference);
		// Only the location code is checked; the warehouse code may be null.
		if (locationCode == null)
			throw new LocationException("locationCode cannot be null for LocationScan");
		mWarehouseCode = warehouseCode;
		mLocationCode = locationCode;
	}

	public LocationScan(RealmObject realmObject) {
		super(realmObject);
	}

	@Override
	protected void createRealm() {
		// super.createRealm creates the RealmScan, so the two codes can only be set on it
		// afterwards.
		super.createRealm();
		((RealmScan) mRealmObject).setWarehouseCode(mWarehouseCode);
		((RealmScan) mRealmObject).setLocationCode(mLocationCode);
	}

}
