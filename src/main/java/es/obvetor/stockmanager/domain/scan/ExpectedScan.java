/*
 * Scan that tracks units against an expected total: udsPendientesIni is the initial expected count
 * and udsPendientes the units still missing, stored as the RealmScan's expected and missing
 * fields. New scans start with both at zero. Instances rebuilt from Realm copy the stored values
 * and read a null missing value as 0. Setters change the in-memory field first and then write it
 * to the stored record in a transaction.
 */
package es.obvetor.stockmanager.domain.scan;

import android.databinding.ObservableDouble;
import android.support.annotation.Nullable;

import es.obvetor.stockmanager.App;
import es.obvetor.stockmanager.domain.operation.OperationType;
import es.obvetor.stockmanager.persistence.RealmScan;

import io.realm.RealmObject;

public class ExpectedScan extends Scan {

	private double udsPendientesIni;
	private ObservableDouble udsPendientes;

	static ExpectedScan newInstance(OperationType operationType, long operationCode, Bundle extraData, @Nullable String reference) {
		ExpectedScan scan = new ExpectedScan(operationType, operationCode, extraData, reference);
		scan.createRealm();
		return scan;
	}

	private ExpectedScan(OperationType operationType, long operationCode, Bundle extraData, @Nullable String reference) {
		super(operationType, operationCode, extraData, reference);
		udsPendientesIni = 0;
		udsPendientes = new ObservableDouble(udsPendientesIni);
	}

	public ExpectedScan(RealmObject realmObject) {
		super(realmObject);
		RealmScan realmScan = (RealmScan) realmObject;
		udsPendientesIni = realmScan.getExpected();
		udsPendientes = realmScan.getMissing() != null ? new ObservableDouble(realmScan.getMissing()) : new ObservableDouble(0);
	}

	@Override
	protected void createRealm() {
		// super.createRealm builds the RealmScan object, so it must run before the two counts are
		// written onto it.
		super.createRealm();
		((RealmScan) mRealmObject).setExpected(udsPendientesIni);
		((RealmScan) mRealmObject).setMissing(udsPendientes.get());
	}

	/**
	 * Received units are the expected total minus those still missing; with 10 expected and 3
	 * missing this returns 7.
	 */
	public double getUdsRecibidas() {
		return getUdsPendientesIni() - getUdsPendientes().get();
	}

	public double getUdsPendientesIni() {
		if (mustLoadLazy(udsPendientesIni)) udsPendientesIni = ((RealmScan) mRealmObject).getExpected();
		return udsPendientesIni;
	}

	public void setUdsPendientesIni(double udsPendientesIni) {
		this.udsPendientesIni = udsPendientesIni;

		executeInTransaction(new Runnable() {
			@Override
			public void run() {
				RealmScan realm = App.getRealm().where(RealmScan.class).equalTo("id", getId()).findFirst();

				// When no stored scan matches this id, nothing is persisted and only the in-memory
				// value has changed.
				if (realm == null) return;

				if (!realm.isManaged())
					realm = App.getRealm().copyToRealm(realm);

				realm.setExpected(ExpectedScan.this.udsPendientesIni);
			}
		});
	}

	public ObservableDouble getUdsPendientes() {
		if (mustLoadLazy(udsPendientes)) udsPendientes = ((RealmScan) mRealmObject).getMissing() != null ? new ObservableDouble(((RealmScan) mRealmObject).getMissing()) : new ObservableDouble(0);
		return udsPendientes;
	}

	/**
	 * Replaces the observable instance itself, so anything bound to the previous ObservableDouble
	 * does not see later changes; the stored missing value takes the new instance's current value.
	 */
	public void setUdsPendientes(ObservableDouble udsPendientes) {
		this.udsPendientes = udsPendientes;

		executeInTransaction(new Runnable() {
			@Override
			public void run() {
				RealmScan realm = App.getRealm().where(RealmScan.class).equalTo("id", getId()).findFirst();

				if (realm == null) return;

				if (!realm.isManaged())
					realm = App.getRealm().copyToRealm(realm);

				realm.setMissing(ExpectedScan.this.udsPendientes.get());
			}
		});
	}
}
