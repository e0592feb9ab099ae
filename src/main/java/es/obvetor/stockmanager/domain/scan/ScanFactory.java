/*
 * Picks the scan subclass from the operation's type: a plain Scan for order, note, label and
 * item-info operations, LocationScan for location-based ones, and ExpectedScan for reception and
 * dispatching. Any other type throws a RuntimeException.
 */
package es.obvetor.stockmanager.domain.scan;

import android.support.annotation.Nullable;

import es.obvetor.stockmanager.domain.operation.LocationOperation;
import es.obvetor.stockmanager.domain.operation.Operation;
import es.obvetor.stockmanager.exception.LocationException;

public class ScanFactory {

	private Operation mOperation;

	public ScanFactory(Operation operation) {
		mOperation = operation;
	}

	public Scan newScan(Scan.Bundle extraData, @Nullable String reference) throws LocationException {
		switch (mOperation.getType()) {

			case PURCHASE_ORDER:
			case PURCHASE_NOTE:
			case SALE_ORDER:
			case SALE_NOTE:
			case LABEL_PRINTING:
			case ITEM_INFO:
				return Scan.newInstance(mOperation.getType(), mOperation.getCode(), extraData, reference);


			case INVENTORY:
			case TRANSFER:
			case CONSUMPTION:
			case COUNT:
			case ADJUSTMENT:
				// These types assume the operation is a LocationOperation with a current location;
				// the warehouse and current location codes are passed on, and a null location code
				// comes back as a LocationException.
				return LocationScan.newInstance(mOperation.getType(), mOperation.getCode(), extraData, reference, mOperation.getConf().getWarehouse().getCode(), ((LocationOperation) mOperation).getCurLocation().getLocationCode().get());

			case PURCHASE_ORDER_RECEPTION:
			case SALE_ORDER_DISPATCHING:
				return ExpectedScan.newInstance(mOperation.getType(), mOperation.getCode(), extraData, reference);
			default:
				throw new RuntimeException("Not implemented yet: " + mOperation.getType());
		}

	}
}
