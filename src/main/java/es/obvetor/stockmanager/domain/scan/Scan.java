/*
 * Domain wrapper around a persisted RealmScan that records one scan within an operation: operation
 * type and code, timestamp, sign, key, line detail, scanned barcode and document reference. New
 * scans are created through a static newInstance that builds the RealmScan from the in-memory
 * fields. Scans loaded from Realm fill each field on first access through mustLoadLazy. Most
 * setters update the in-memory value first and then persist it inside executeInTransaction,
 * looking the record up by id, so a missing record leaves only memory changed. switchOnline marks
 * a scan as online by rewriting its key, which online() then reads.
 */
package es.obvetor.stockmanager.domain.scan;

import android.support.annotation.Nullable;

import es.obvetor.stockmanager.App;
import es.obvetor.stockmanager.domain.BarcodeValue;
import es.obvetor.stockmanager.domain.LineDetail;
import es.obvetor.stockmanager.domain.PersistableDomainObject;
import es.obvetor.stockmanager.domain.Quantity;
import es.obvetor.stockmanager.domain.item.Item;
import es.obvetor.stockmanager.domain.operation.OperationType;
import es.obvetor.stockmanager.persistence.RealmScan;

import io.realm.RealmObject;

import java.util.Date;

public class Scan extends PersistableDomainObject {

	public static final String HAS_NO_DOCREF = "";

	/**
	 * Defaults to the moment the object is built, so a new scan is stamped with its creation time.
	 */
	private Date mDate = new Date();
	private OperationType mOperationType;
	private Long mOperationCode;
	private Boolean mNegative;
	private String mKey;
	private LineDetail mLineDetail;
	private BarcodeValue mScannedBarcode;
	private Long mId;
	private String mDocRef;
	protected Item mItem;

	/**
	 * Carries the per-scan data that the factory passes into the constructors.
	 */
	public static class Bundle {
		public Boolean negative;
		public String key;
		public LineDetail lineDetail;
		public BarcodeValue scannedBarcode;
		public Bundle(Boolean negative, String key, LineDetail lineDetail, BarcodeValue scannedBarcode) {
			this.negative = negative;
			this.key = key;
			this.lineDetail = lineDetail;
			this.scannedBarcode = scannedBarcode;
		}
		/**
		 * Expects negative, lineDetail and scannedBarcode to be non-null; a negative scan is
		 * prefixed with "-".
		 */
		public String toString() { return (negative? "-": "") + key + " " + lineDetail.toString() + " " + scannedBarcode.toString(); }
	}
	protected Scan(OperationType operationType, long operationCode, Bundle extraData, @Nullable String reference) {
		mOperationType = operationType;
		mOperationCode = operationCode;
		mNegative = extraData.negative;
		mKey = extraData.key;
		mLineDetail = extraData.lineDetail;
		mScannedBarcode = extraData.scannedBarcode;
		mDocRef = reference;
	}

	public Scan(RealmObject realmObject) {
		super(realmObject);
	}

	/**
	 * The id is known only once the RealmScan exists, so it is copied after createRealm.
	 */
	static Scan newInstance(OperationType type, long operationCode, Bundle extraData, @Nullable String reference) {
		Scan domainObject = new Scan(type, operationCode, extraData, reference);
		domainObject.createRealm();
		domainObject.mId = ((RealmScan) domainObject.mRealmObject).getId();
		return domainObject;
	}

	@Override
	protected void createRealm() {
		mRealmObject = new RealmScan(
				mOperationType,
				mOperationCode,
				mDate,
				mNegative,
				mKey,
				mLineDetail,
				mScannedBarcode,
				mDocRef
		);
	}

	@Override
	public RealmScan getRealmObject() {
		return (RealmScan) mRealmObject;
	}

	public Date getDate() {
		if (mustLoadLazy(mDate)) mDate = ((RealmScan) mRealmObject).getDate();
		return mDate;
	}

	public OperationType getOperationType() {
		if (mustLoadLazy(mOperationType)) mOperationType = ((RealmScan) mRealmObject).getOperationType();
		return mOperationType;
	}

	public LineDetail getLineDetail() {
		if (mustLoadLazy(mLineDetail)) mLineDetail = ((RealmScan) mRealmObject).getLineDetail();
		return mLineDetail;
	}
	public void setLineDetailDateExpiration(final String dateExpiration) {

		getLineDetail().setExpirationDate(dateExpiration);

		executeInTransaction(new Runnable() {
			@Override
			public void run() {
				RealmScan realm = App.getRealm().where(RealmScan.class).equalTo("id", getId()).findFirst();

				if (realm == null) return;

				// An unmanaged result is copied into Realm so that the change below is written to
				// the stored record.
				if (!realm.isManaged())
					realm = App.getRealm().copyToRealm(realm);

				realm.getLineDetail().setExpirationDate(dateExpiration);
			}
		});
	}

	public void setLineDetailUdsI(final Quantity quantity) {

		getLineDetail().setQuantityUdsI(quantity);

		executeInTransaction(new Runnable() {
			@Override
			public void run() {
				RealmScan realm = App.getRealm().where(RealmScan.class).equalTo("id", getId()).findFirst();

				if (realm == null) return;

				if (!realm.isManaged())
					realm = App.getRealm().copyToRealm(realm);

				realm.getLineDetail().setQuantityUdsI(quantity);
			}
		});
	}

	public void setLineDetailQuantity(final double quantity) {
		// The quantity counts as expected only for an ExpectedScan whose initial pending count is
		// non-zero; the same flag is passed to both the in-memory and the stored line detail.
		final boolean expected = this instanceof ExpectedScan && (((ExpectedScan) this).getUdsPendientesIni() != 0);

		getLineDetail().setQuantity(quantity, expected);

		executeInTransaction(new Runnable() {
			@Override
			public void run() {
				RealmScan realm = App.getRealm().where(RealmScan.class).equalTo("id", getId()).findFirst();

				if (realm == null) return;

				if (!realm.isManaged())
					realm = App.getRealm().copyToRealm(realm);

				realm.getLineDetail().setQuantity(quantity, expected);
			}
		});
	}
	
	public BarcodeValue getScannedBarcode() {
		if (mustLoadLazy(mScannedBarcode)) mScannedBarcode = ((RealmScan) mRealmObject).getScannedBarcode();
		return mScannedBarcode;
	}

	public long getId() {
		if (mustLoadLazy(mId)) mId =  ((RealmScan) mRealmObject).getId();
		return mId;
	}

	public String getKey() {
		if (mustLoadLazy(mKey)) mKey = ((RealmScan) mRealmObject).getKey();
		return mKey;
	}

	public Boolean isNegative() {
		if (mustLoadLazy(mNegative)) mNegative = ((RealmScan) mRealmObject).isNegative();
		return mNegative;
	}

	public String getDocRef() {
		if (mustLoadLazy(mDocRef)) mDocRef = ((RealmScan) mRealmObject).getDocRef();
		return mDocRef;
	}

	public Item getItem() {
		if (mustLoadLazy(mItem)) mItem = ((RealmScan) mRealmObject).getItem();
		return mItem;
	}

	/**
	 * Writes the item straight to the held RealmScan instead of looking the record up by id.
	 */
	public void setItem(final Item item) {
		mItem = item;
		executeInTransaction(new Runnable() {
			@Override
			public void run() {
				((RealmScan) mRealmObject).setItem(item);
			}
		});
	}

	private void setKey(final String key) {
		mKey = key;
		executeInTransaction(new Runnable() {
			@Override
			public void run() {
				((RealmScan) mRealmObject).setKey(key);
			}
		});
	}

	/**
	 * Reads the last character of the key, so the key must be non-empty; switchOnline writes keys
	 * ending in "|1", which makes this true.
	 */
	public boolean online() {
		String key = getKey();
		return key.charAt(key.length() - 1) == '1';
	}

	public void switchOnline(Item item) {
		setKey(item.getCode() + "|" + item.getSize() + "|" + item.getColor() + "|1");

		// Only a current item without sizes or colors and with a null code is replaced: its stored
		// copy is deleted in a separate transaction, then an online item built from the given
		// item's code, size, color and barcode is set. getItem() must return non-null here.
		if(!getItem().hasSizesColors() && getItem().getCode() == null){
			Item scannedItemInTransaction = getRealmObject().getItem();
			if(scannedItemInTransaction != null){

				App.getRealm().beginTransaction();
				scannedItemInTransaction.deleteFromRealm();
				App.getRealm().commitTransaction();
			}

			setItem(Item.newOnline(item.getCode(), item.getSize(), item.getColor(), item.getScannedBarcode()));

		}

	}

}
