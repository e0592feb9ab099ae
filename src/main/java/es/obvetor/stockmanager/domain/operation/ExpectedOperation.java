/*
 * Tracks scanning against expected items, keyed by document reference, then by a negative flag,
 * then by item key. Each key becomes an ExpectedScanGroup whose pending units fall as scans add
 * quantity and rise again when the group is reset. The expected items come either from the
 * constructor or from the stored RealmOperation. initializeGroupsMap turns them into groups in
 * mGroupsMap. For a fresh operation it seeds one zero-quantity ExpectedScan per expected line;
 * otherwise it replays the stored scans, generic "." serial scans first. tryDetermineDocRef
 * chooses the document for a new scan, and updateGroupsMap charges each scan against its group's
 * pending units.
 */
package es.obvetor.stockmanager.domain.operation;

import android.databinding.ObservableDouble;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;

import es.obvetor.stockmanager.domain.BarcodeValue;
import es.obvetor.stockmanager.domain.LineDetail;
import es.obvetor.stockmanager.domain.LineDetailGroup;
import es.obvetor.stockmanager.domain.Quantity;
import es.obvetor.stockmanager.domain.config.ServerConf;
import es.obvetor.stockmanager.domain.enums.ScanActionType;
import es.obvetor.stockmanager.domain.scan.ExpectedScan;
import es.obvetor.stockmanager.domain.scan.Scan;
import es.obvetor.stockmanager.exception.LocationException;
import es.obvetor.stockmanager.persistence.RealmOperation;
import es.obvetor.stockmanager.util.SystemUtil;

import io.realm.RealmObject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class ExpectedOperation extends ThirdPartyOperation {

    /**
     * Expected lines per document reference, then negative flag, then item key; passed to
     * RealmOperation in createRealm and read back from it when restoring.
     */
    private Map<String, Map<Boolean, Map<String, LineDetailGroup>>> mExpectedItemsPerDocRef;

    /**
     * Decides by class alone, so it can be asked before any operation instance exists.
     */
    public static boolean isExpectedOperation(OperationConf operationConf) {
        return ExpectedOperation.class.isAssignableFrom(operationConf.getOperationClass());
    }

    public ExpectedOperation(OperationConf conf, Map<String, Map<Boolean, Map<String, LineDetailGroup>>> expectedItemsPerDocRef) {
        super(conf);
        mExpectedItemsPerDocRef = expectedItemsPerDocRef;
    }

    public ExpectedOperation(RealmObject realmObject) {
        super(realmObject);
        // mRealmObject must be a RealmOperation here; the expected map is read back from it
        // instead of being passed in.
        mExpectedItemsPerDocRef = ((RealmOperation) mRealmObject).getExpectedItemsPerDocRef();
    }

    @Override
    public void initializeGroupsMap() {
        // Computed once before the loop, so scans seeded by addExpectedScan below do not change
        // which path runs after it.
        boolean scansEmpty = getScans().size() == 0;
        for (Map.Entry<String, Map<Boolean, Map<String, LineDetailGroup>>> expectedItemsPerDocRefEntry : mExpectedItemsPerDocRef.entrySet()) {
            final String docRef = expectedItemsPerDocRefEntry.getKey();

            final Map<Boolean, Map<String, ScanGroup>> groupsPerDocRef = new LinkedHashMap<>();
            for (Map.Entry<Boolean, Map<String, LineDetailGroup>> expectedItemsGroupPerNegativeEntry : expectedItemsPerDocRefEntry.getValue().entrySet()) {
                final Boolean keys = expectedItemsGroupPerNegativeEntry.getKey();
                for (Map.Entry<String, LineDetailGroup> group : expectedItemsGroupPerNegativeEntry.getValue().entrySet()) {
                    // Pending units start at the expected group total, e.g. lines of 4 and 6 give
                    // udsPendientes 10 and expected 10.
                    final ExpectedScanGroup expectedScanGroup = new ExpectedScanGroup(group.getKey(), group.getValue().getTotalQuantity(), docRef);

                    // Reuses the map already made for this sign, so several items of the same sign
                    // share one inner map.
                    Map<String, ScanGroup> scansGroupMap = groupsPerDocRef.get(keys);
                    if (scansGroupMap == null)
                        scansGroupMap = new LinkedHashMap<>();
                    groupsPerDocRef.put(expectedItemsGroupPerNegativeEntry.getKey(), scansGroupMap);
                    scansGroupMap.put(group.getKey(), expectedScanGroup);
                    // Writes the group's item back onto the matching expected item in Realm,
                    // inside a transaction.
                    executeInTransaction(new Runnable() {
                        @Override
                        public void run() {
                            ((RealmOperation) mRealmObject).setItemForExpectedItem(expectedScanGroup.item, keys, group.getKey());
                        }
                    });
                }
            }
            // The group map for this document is registered even when it has no groups.
            mGroupsMap.put(docRef, groupsPerDocRef);

            // Only a fresh operation gets seed scans, one per expected line detail, carrying the
            // expected units as pending.
            if (scansEmpty) {
                for (Map.Entry<Boolean, Map<String, LineDetailGroup>> detailsPerNegativeEntry : expectedItemsPerDocRefEntry.getValue().entrySet()) {
                    for (Map.Entry<String, LineDetailGroup> groupForItemEntry : detailsPerNegativeEntry.getValue().entrySet()) {
                        for (LineDetail ld : groupForItemEntry.getValue().getLinesDetail()) {
                            addExpectedScan(groupForItemEntry.getKey(), ld, docRef);
                        }
                    }
                }
            }
        }

        // Stored scans are replayed through addToGroupsMapOrUpdate with ScanActionType.NONE, in
        // two passes, so every generic "." scan is in its group before any other scan is added.
        if (!scansEmpty) {
            // Antes de inicializar el mapa de grupos, cargamos todos los scanMissing de los scans genéricos
            initializeAllGenericSerialNumberScanMissing();

            // Insertamos primero los escaneos genéricos
            for (Scan s : getScans()) {
                String serialNumber = s.getLineDetail().getSerialNumber();
                if (serialNumber != null && ".".equals(serialNumber)) {
                    addToGroupsMapOrUpdate(s, s.getDocRef(), ScanActionType.NONE);
                }
            }

            // Insertamos los escaneos de números de serie y los que no tienen número de serie asignado
            for (Scan s : getScans()) {
                String serialNumber = s.getLineDetail().getSerialNumber();
                if (serialNumber == null || !".".equals(serialNumber)) {
                    addToGroupsMapOrUpdate(s, s.getDocRef(), ScanActionType.NONE);
                }
            }
        }
    }

    // Cargamos todos los scans genéricos con números de serie añadiendo el scanMissing inicial que tuviera al nuevo campo
    // para mostrar correctamente las unidades pendientes por pedir al usuario que las escanee por primera vez.
    private void initializeAllGenericSerialNumberScanMissing() {
        // Resets each generic scan's pending to its initial pending minus the quantity it already
        // holds, e.g. initial 10 and stored quantity 4 give 6.
        for (Scan s : getScans()) {
            String serialNumber = s.getLineDetail().getSerialNumber();
            if (serialNumber != null && ".".equals(serialNumber)) {
                final ExpectedScan es = (ExpectedScan) s;
                es.setUdsPendientes(new ObservableDouble(es.getUdsPendientesIni() - s.getLineDetail().getQuantity().getTotal()));
            }
        }
    }

    /**
     * Builds a copy of the line's quantity set to zero, so the seed scan starts uncounted. Its
     * negative flag comes from the sign of the expected total, and its barcode is empty. Pending
     * and initial pending both take the expected total, e.g. -3 gives a negative scan pending -3.
     * A LocationException is logged and swallowed, so one bad line does not stop initialization.
     */
    private void addExpectedScan(String key, LineDetail ld, String docRef) {
        try {
            Quantity uds = new Quantity(ld.getQuantity());
            uds.setQuantity(0, true);
            LineDetail ldNoUds = new LineDetail(ld.getLineNumber(), uds, ld.getSerialNumber(), ld.getExpirationDate(), ld.getDescriptionDoc());
            Scan scan = addScan(new Scan.Bundle(ld.getQuantity().getTotal() < 0, key, ldNoUds, new BarcodeValue("")), docRef, ScanActionType.NONE);
            ((ExpectedScan) scan).setUdsPendientesIni(ld.getQuantity().getTotal());
            ((ExpectedScan) scan).setUdsPendientes(new ObservableDouble(ld.getQuantity().getTotal()));
        } catch (LocationException e) {
            SystemUtil.writeLogFile("ExpectedOperation.addExpectedScan " + key + " " + ld.toString() + " " + docRef, e);
            e.printStackTrace();
        }
    }

    @Override
    protected void createRealm() {
        // Passes the expected items map along, so the stored operation can restore it through the
        // RealmObject constructor.
        mRealmObject = new RealmOperation(mConf, mInitDate, mState, mStateMessage, mNewDoc, mExpectedItemsPerDocRef);
    }

    @Override
    public String tryDetermineDocRef(Boolean negative, String key) {
        String docRef;
        if (getScansDocRef().size() == 1) {
            return getScansDocRef().get(0);
        }

        // isGuided returns false, so only the else branch runs. The guided branch would return the
        // first document whose group for the key still has non-zero pending units.
        if (isGuided()) {
            for (Map.Entry<String, Map<Boolean, Map<String, ScanGroup>>> entry : mGroupsMap.entrySet()) {
                for (Map.Entry<Boolean, Map<String, ScanGroup>> entryNeg : entry.getValue().entrySet()) {
                    Map<String, ScanGroup> scansGroup = entryNeg.getValue();
                    if (entryNeg.getKey() == negative) {
                        if (entryNeg.getKey() == negative) {
                            if (scansGroup.containsKey(key)) {
                                ExpectedScanGroup group = (ExpectedScanGroup) scansGroup.get(key);
                                if (group.udsPendientes.get() != 0) {
                                    // Encontrado documento!!!
                                    docRef = entry.getKey();
                                    return docRef;
                                }
                            }
                        }
                    }
                }
            }
        } else {
            // Holds each distinct document whose group for this sign contains the key.
            List<String> docRefFound = new ArrayList<>();
            for (Map.Entry<String, Map<Boolean, Map<String, ScanGroup>>> entry : mGroupsMap.entrySet()) {
                for (Map.Entry<Boolean, Map<String, ScanGroup>> entryNeg : entry.getValue().entrySet()) {
                    Map<String, ScanGroup> scansGroup = entryNeg.getValue();
                    if (entryNeg.getKey() == negative) {
                        if (scansGroup.containsKey(key)) {
                            if (!docRefFound.contains(entry.getKey()))
                                docRefFound.add(entry.getKey());

                            // Leaves only the inner loop over signs; the outer loop still visits
                            // the remaining documents.
                            if (docRefFound.size() > 1) {
                                break;
                            }
                        }
                    }
                }
            }
            // Example: key found under documents A and B gives null. Case 0 reads index size() -
            // 1, so getScansDocRef() must not be empty there.
            switch (docRefFound.size()) {
                case 0:
                    return getScansDocRef().get(getScansDocRef().size() - 1);
                case 1:
                    return docRefFound.get(0);
                default:
                    return null;
            }
        }
        return null;
    }

    @Override
    protected Scan updateGroupsMap(Scan scan, @Nullable String category, ScanActionType scanActionType) {
        // The document, sign and key must already be in mGroupsMap, because each get is
        // dereferenced directly.
        ScanGroup sg = mGroupsMap.get(category).get(scan.isNegative()).get(scan.getKey());
        Quantity scanQuantity = scan.getLineDetail().getQuantity();

        ServerConf sc = ServerConf.getServerConfAuto(false);
        boolean isPurchaseOperation = esOperacionDeCompra();
        sc.realmGet$systemConfig().getDimensiones(isPurchaseOperation);

        Scan newScan = updateGroupMap(sg, scan, scanActionType);

        // Only expected groups track pending units, e.g. pending 10 and a scan of 3 leave 7.
        if (sg instanceof ExpectedScanGroup) {
            ((ExpectedScanGroup) sg).udsPendientes.set(((ExpectedScanGroup) sg).udsPendientes.get() - scanQuantity.getTotal());
        }

        return newScan;
    }

    private boolean isGuided() {
        return false;
    }

    @Override
    public void initializeGroup(ScanGroup removeCanceledScanGroup) {
        if (removeCanceledScanGroup instanceof ExpectedScanGroup) {
            initializeScans(removeCanceledScanGroup);
            // Read before the reset below, because that value is what returns to pending.
            final double goodQuantity = removeCanceledScanGroup.quantity.get();
            removeCanceledScanGroup.quantity.set(0);
            ((ExpectedScanGroup) removeCanceledScanGroup).udsPendientes.set(((ExpectedScanGroup) removeCanceledScanGroup).udsPendientes.get() + goodQuantity);
        } else {
            super.initializeGroup(removeCanceledScanGroup);
        }
    }

    private void initializeScans(ScanGroup group) {
        // Serial-number scans are deleted without deleting a file. Removal from group.scans waits
        // until the loop ends, so the list is not changed while it is being iterated.
        List<WeakReference<Scan>> listToRemove = new ArrayList<>();
        for (WeakReference<Scan> weakReference : group.scans) {
            boolean deleteFile = false;
            String serialNumber = weakReference.get().getLineDetail().getSerialNumber();
            if (serialNumber != null && !".".equals(serialNumber)) {
                listToRemove.add(weakReference);
                if (!weakReference.isEnqueued()) {
                    deleteScan(weakReference.get(), deleteFile);
                }
            }
        }
        for (WeakReference<Scan> weakReference : listToRemove) {
            group.scans.remove(weakReference);
        }
        // Generic or serial-less scans are zeroed. If serial scans were removed, their pending
        // keeps its value. Otherwise their old quantity returns to pending, e.g. quantity 4 and
        // pending 6 give 0 and 10.
        for (WeakReference<Scan> weakReference : group.scans) {
            String serialNumber = weakReference.get().getLineDetail().getSerialNumber();
            if (serialNumber == null || ".".equals(serialNumber)) {
                Quantity auxQuantity = new Quantity(weakReference.get().getLineDetail().getQuantity());
                weakReference.get().setLineDetailQuantity(0);
                if (weakReference.get() instanceof ExpectedScan) {
                    if (listToRemove.size() > 0) {
                        ((ExpectedScan) weakReference.get()).setUdsPendientes(new ObservableDouble(((ExpectedScan) weakReference.get()).getUdsPendientes().get()));
                    } else {
                        double udsPendientes = ((ExpectedScan) weakReference.get()).getUdsPendientes().get();
                        ((ExpectedScan) weakReference.get()).setUdsPendientes(new ObservableDouble(udsPendientes + auxQuantity.getTotal()));
                    }
                }
            }
        }
    }

    /**
     * Returns the held map itself.
     */
    public Map<String, Map<Boolean, Map<String, LineDetailGroup>>> getExpectedItemsPerDocRef() {
        return mExpectedItemsPerDocRef;
    }

    /**
     * Scan group with pending units, the document it belongs to and the expected total it started
     * from.
     */
    public static class ExpectedScanGroup extends ScanGroup {
        /**
         * Pending units, lowered as scans add quantity and raised when quantity is given back.
         */
        public final ObservableDouble udsPendientes;
        public final String docRef;
        /** The pending units the group started with. */
        public final double expected;

        public ExpectedScanGroup(String key, double udsPendientes, String docRef) {
            super(key);
            this.udsPendientes = new ObservableDouble(udsPendientes);
            this.expected = udsPendientes;
            this.docRef = docRef;
        }

        /**
         * Adds to the scan's total and takes the same amount off its pending, e.g. total 2 and
         * pending 8 plus 3 give 5 and 5.
         */
        @Override
        protected void addScanQuantity(Scan scan, double quantity) {
            scan.setLineDetailQuantity(scan.getLineDetail().getQuantity().getTotal() + quantity);
            ((ExpectedScan) scan).setUdsPendientes(new ObservableDouble(((ExpectedScan) scan).getUdsPendientes().get() - quantity));
        }

        /**
         * Replaces the scan's units with the given quantity and subtracts that quantity's total
         * from the scan's pending.
         */
        protected void addScanUdsI(Scan scan, Quantity quantity) {
            scan.setLineDetailUdsI(quantity);
            double udsTotal = quantity.getTotal();
            ((ExpectedScan) scan).setUdsPendientes(new ObservableDouble(((ExpectedScan) scan).getUdsPendientes().get() - udsTotal));
        }

        /**
         * Spreads scanMissing, the negated scanned total, across the generic "." scans' pending
         * units. When its sign matches the group's first scan, lines are walked from the highest
         * line number down, and units each scan consumed are given back. Otherwise lines are
         * walked upward from the first, and pending is consumed. Whatever is left goes onto the
         * last scan used, and that scan is moved to the end.
         */
        public void addGenericSerialNumberScanMissing(double scanMissing, String serialNumber) {
            Scan scanToUse = null;
            if (restoreScanMissing(scanMissing)) {
                int maxLineNumber = getMaxLineNumber();
                int prevL = getPriorLineNumber(maxLineNumber + 1, ".");
                // The loop runs at most scans.size() times; a line number of -1 means no line
                // remains.
                for (int i = 0; i < scans.size(); i++) {
                    if (prevL != -1) {
                        scanToUse = getScan(prevL, ".", getLineNumberQuantity(prevL, "."));
                        if (scanToUse != null && scanMissing != 0) {
                            double udsInitial = ((ExpectedScan) scanToUse).getUdsPendientesIni();
                            double udsPend = ((ExpectedScan) scanToUse).getUdsPendientes().get();
                            // Units consumed so far, capped at the initial pending, plus any
                            // overscan. E.g. initial 5 and pending 1 give 4; initial 5 and pending
                            // -2 give 5 + 2 = 7.
                            double udsRemove = udsInitial - udsPend;
                            double udsAdd = Math.min(Math.abs(udsRemove), Math.abs(udsInitial));
                            if (Math.abs(udsRemove) > Math.abs(udsInitial)) {
                                udsAdd += Math.abs(udsPend);
                            }
                            scanMissing = getScanMissing(scanToUse, scanMissing, scanMissing < 0 ? -udsAdd : udsAdd, udsPend);

                            if (scanMissing == 0) {
                                break;
                            }
                        }
                        prevL = getPriorLineNumber(prevL, ".");
                    }
                }
            } else {
                int nextL = getNextLineNumber(0, ".");
                for (int i = 0; i < scans.size(); i++) {
                    if (nextL != -1) {
                        scanToUse = getScan(nextL, ".", getLineNumberQuantity(nextL, "."));
                        if (scanToUse != null && scanMissing != 0) {
                            double udsPend = ((ExpectedScan) scanToUse).getUdsPendientes().get();
                            // Offers the whole pending, e.g. pending 6 and scanMissing -4 leave
                            // pending 2 and scanMissing 0.
                            scanMissing = getScanMissing(scanToUse, scanMissing, udsPend, udsPend);

                            if (scanMissing == 0) {
                                break;
                            }
                        }
                        nextL = getNextLineNumber(nextL, ".");
                    }
                }
            }
            // Leftover goes on the last scan used, e.g. pending 2 and scanMissing -5 end at
            // pending -3.
            if(scanToUse != null) {
                ((ExpectedScan) scanToUse).setUdsPendientes(new ObservableDouble(((ExpectedScan) scanToUse).getUdsPendientes().get() + scanMissing));
                if (!".".equals(serialNumber)) {
                    moveAllGenericSerialNumberScanToEnd();
                }
                moveScanToEnd(scanToUse);
            }
        }

        /**
         * False on an empty group or zero scanMissing; otherwise true when scanMissing has the
         * same sign as the first scan.
         */
        private boolean restoreScanMissing(double scanMissing) {
            return scans.size() > 0 && ((scans.get(0).get().isNegative() && scanMissing < 0) || (!scans.get(0).get().isNegative() && scanMissing > 0));
        }

        /**
         * Moves at most |udsAdd| of scanMissing into the scan's pending, with scanMissing's sign,
         * and returns the rest. A zero udsAdd changes nothing. The scan is moved to the end only
         * when something remains.
         */
        private double getScanMissing(Scan scanToUse, double scanMissing, double udsAdd, double udsPend) {
            if (udsAdd != 0) {
                double quantity = Math.min(Math.abs(udsAdd), Math.abs(scanMissing));
                if (scanMissing < 0) {
                    quantity = -quantity;
                }

                ((ExpectedScan) scanToUse).setUdsPendientes(new ObservableDouble(udsPend + quantity));
                scanMissing -= quantity;
                if (scanMissing != 0) {
                    moveScanToEnd(scanToUse);
                }
            }
            return scanMissing;
        }

        private void moveAllGenericSerialNumberScanToEnd() {
            // Generic scans are gathered into a separate list first, so they are not moved while
            // this.scans is being iterated.
            List<Scan> listSort = new ArrayList<>();
            for (WeakReference<Scan> weakReference : this.scans) {
                String serialNumber = weakReference.get().getLineDetail().getSerialNumber();
                if (serialNumber != null && ".".equals(serialNumber)) {
                    listSort.add(weakReference.get());
                }
            }
            for (Scan scan : listSort) {
                moveScanToEnd(scan);
            }
        }

        /**
         * A serial-number scan is merged into a matching scan or added, and then its negated total
         * is charged to the generic scans' pending. A scan with no serial number accumulates on
         * the first scan unless a separate line is needed.
         */
        @Nullable
        @Override
        protected Scan updateScanGroup(boolean avoidMerge, int scanCount, Scan scan, ScanActionType scanActionType) {
            Quantity scanQuantity = scan.getLineDetail().getQuantity();
            Scan existingScan;
            double udsIniScan = 0;
            double udsFinalesScan = 0;
            // Negated scanned total, e.g. a scan of 3 gives -3.
            double scanMissing = -scanQuantity.getTotal();
            double udsAdd = scanQuantity.getTotal();
            int lineNumber = -1;
            String serialNumber = scan.getLineDetail().getSerialNumber();
            if (serialNumber != null) {
                if (".".equals(serialNumber)) {
                    // Obtenemos el Scan que se puede actualizar por tener el scanMissing inicial pendiente y lo actualizamos
                    Pair<Scan, Double> pair = getScanToUpdate(udsAdd, ".");
                    existingScan = pair.first;
                    udsAdd = pair.second;
                } else {
                    // Un numero de serie no existe nunca en el mismo grupo de escaneos que un número genérico
                    // Buscamos si ya hay un escaneo del mismo numero de serie, para actualizarlo en vez de añadir uno nuevo
                    existingScan = getSerialNumberScan(serialNumber, scanQuantity);
                }

                if (existingScan != null) {
                    // For "." the remainder is added; for another serial, the matching scan's
                    // total is increased by the full scanned total.
                    existingScan.setLineDetailQuantity(existingScan.getLineDetail().getQuantity().getTotal() + udsAdd);
                    moveScanToEnd(existingScan);
                    scan = existingScan;
                } else {
                    addScan(scan);
                }

                addGenericSerialNumberScanMissing(scanMissing, serialNumber);
                return scan;
            }

            // Por defecto se acumula sobre el primer escaneo del grupo
            boolean mergeScans = true;
            if (this.scans.size() >= 1) {
                existingScan = this.scans.get(0).get();
                udsIniScan = ((ExpectedScan) existingScan).getUdsPendientesIni();
                udsFinalesScan = ((ExpectedScan) existingScan).getUdsPendientes().get();

                // Once the first scan has getUdsRecibidas non-zero, merging needs scanCount of at
                // least 2 and uds234Iguales true.
                if (((ExpectedScan) existingScan).getUdsRecibidas() != 0) {
                    mergeScans = scanCount >= 2 && this.scans.get(0).get().getLineDetail().getQuantity().uds234Iguales(scanQuantity);
                }
                lineNumber = ((ExpectedScan) existingScan).getLineDetail().getLineNumber();
                ((ExpectedScan) existingScan).setUdsPendientes(new ObservableDouble(udsFinalesScan - scanQuantity.getTotal()));
            } else {
                existingScan = null;
            }
            if (!mergeScans) {
                // The new line takes the group's item and the first scan's line number, or -1 when
                // the group is empty; its pending and initial pending equal the first scan's
                // initial pending.
                scan.setItem(item);
                scan.setLineDetailUdsI(scanQuantity);
                scan.getLineDetail().setLineNumber(lineNumber);
                addScan(scan);
                ((ExpectedScan) scan).setUdsPendientes(new ObservableDouble(udsIniScan));
                ((ExpectedScan) scan).setUdsPendientesIni(udsIniScan);
            } else {
                // Units 1 are added together; units 2 to 4 come from the new scan, with 1 used
                // when null. E.g. 2 plus 3 with units 2 null gives setUdsI(5, 1, 1, 1).
                double uds1 = existingScan.getLineDetail().getQuantity().getQuantity1() + scanQuantity.getQuantity1();
                double uds2 = scanQuantity.getQuantity2() == null ? 1 : scanQuantity.getQuantity2();
                double uds3 = scanQuantity.getQuantity3() == null ? 1 : scanQuantity.getQuantity3();
                double uds4 = scanQuantity.getQuantity4() != null ? scanQuantity.getQuantity4() : 1;

                existingScan.getLineDetail().getQuantity().setUdsI(uds1, uds2, uds3, uds4);
                ((ExpectedScan) existingScan).setUdsPendientes(new ObservableDouble(udsFinalesScan - scanQuantity.getTotal()));
                ((ExpectedScan) existingScan).setUdsPendientesIni(udsIniScan);
                scan = existingScan;
            }
            moveScanToEnd(scan);
            return scan;
        }

        /**
         * Walks lines upward from the first. For each scan it takes the signed smaller of its
         * pending and the remaining units. That amount is applied only while the remainder exceeds
         * the scan's pending; otherwise the walk stops. E.g. pendings 4 and 5 with 6 to add: line
         * one gets 4, the walk stops at line two, and 2 is returned with it.
         */
        private Pair<Scan, Double> getScanToUpdate(double udsAdd, @Nullable String serialNumber) {
            Scan scanToUse = null;
            int nextL = getNextLineNumber(0, serialNumber);
            for (int i = 0; i < scans.size(); i++) {
                scanToUse = getScan(nextL, serialNumber, getLineNumberQuantity(nextL, serialNumber));
                if (scanToUse != null) {
                    double scanAddPend = ((ExpectedScan) scanToUse).getUdsPendientes().get();
                    double udsAddS = getMinQuantity(scanToUse.isNegative(), scanAddPend, udsAdd);
                    if (udsAddS != 0) {
                        if (Math.abs(udsAdd) > Math.abs(scanAddPend)) {
                            // A null serial also lowers pending through addScanQuantity; a "."
                            // serial only changes the total here, and pending is adjusted
                            // afterwards by addGenericSerialNumberScanMissing.
                            if (serialNumber == null) {
                                addScanQuantity(scanToUse, udsAddS);
                            } else {
                                scanToUse.setLineDetailQuantity(scanToUse.getLineDetail().getQuantity().getTotal() + udsAddS);
                            }
                            udsAdd -= udsAddS;
                            moveScanToEnd(scanToUse);
                        } else {
                            break;
                        }
                    }
                }
                nextL = getNextLineNumber(nextL, serialNumber);
            }
            return Pair.create(scanToUse, udsAdd);
        }

        /**
         * Uses max for negative scans, which picks the value nearer zero, e.g. pending -4 and
         * quantity -6 give -4.
         */
        private double getMinQuantity(Boolean scanNeg, double scanUdsPend, double quantity) {
            if (scanNeg) {
                return  Math.max(scanUdsPend, quantity);
            } else {
                return Math.min(scanUdsPend, quantity);
            }
        }

        @Nullable
        @Override
        public Scan getSerialNumberScan(final String serialNumber, Quantity quantity) {
            for (WeakReference<Scan> weakReference : scans) {
                if (serialNumber.equals(weakReference.get().getLineDetail().getSerialNumber()) && quantity.equals(weakReference.get().getLineDetail().getQuantity())) {
                    return weakReference.get();
                }
            }
            return null;
        }
    }
}
