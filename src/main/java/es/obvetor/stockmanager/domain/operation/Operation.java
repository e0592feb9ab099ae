/*
 * Models a stock operation whose scans are grouped and merged in memory while each change is
 * mirrored into a Realm record. Getters lazily copy values from the backing RealmOperation into
 * fields, and setters write the field first and then the record inside executeInTransaction. New
 * scans go from addScan or addScanList through the ScanFactory into the scan list and then into
 * mGroupsMap. There, updateGroupMap either folds a scan into an existing one of the same document,
 * sign and key or keeps it as a new entry. ScanGroup holds the grouped scans as weak references,
 * uses an enqueued reference to mark a removed scan, and keeps an observable running quantity;
 * editing a FAILED or REVISION operation puts it back to UNFINISHED.
 */
package es.obvetor.stockmanager.domain.operation;

import android.databinding.ObservableDouble;
import android.support.annotation.Nullable;
import android.util.Log;

import com.google.gson.annotations.SerializedName;

import es.obvetor.stockmanager.App;
import es.obvetor.stockmanager.R;
import es.obvetor.stockmanager.domain.BarcodeValue;
import es.obvetor.stockmanager.domain.LineDetail;
import es.obvetor.stockmanager.domain.LineDetailGroup;
import es.obvetor.stockmanager.domain.PersistableDomainObject;
import es.obvetor.stockmanager.domain.Quantity;
import es.obvetor.stockmanager.domain.config.ServerConf;
import es.obvetor.stockmanager.domain.enums.ScanActionType;
import es.obvetor.stockmanager.domain.item.Item;
import es.obvetor.stockmanager.domain.scan.Scan;
import es.obvetor.stockmanager.domain.scan.ScanFactory;
import es.obvetor.stockmanager.event.UploadOperationEvent;
import es.obvetor.stockmanager.exception.LocationException;
import es.obvetor.stockmanager.persistence.RealmOperation;
import es.obvetor.stockmanager.persistence.RealmScan;
import es.obvetor.stockmanager.util.SystemUtil;
import es.obvetor.stockmanager.viewmodel.ViewModelable;
import es.obvetor.stockmanager.viewmodel.item.ItemViewModelBase;
import es.obvetor.stockmanager.viewmodel.item.ItemViewModelFactory;

import io.realm.RealmObject;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class Operation extends PersistableDomainObject implements ViewModelable {

    /**
     * Nested groups: document reference, then scan sign (isNegative), then scan key, each level a
     * LinkedHashMap so groups keep insertion order; a null document reference is a valid key. Held
     * only in memory here, filled by addToGroupsMapOrUpdate and trimmed per key by deleteScan.
     */
    LinkedHashMap<String, Map<Boolean, Map<String, ScanGroup>>> mGroupsMap = new LinkedHashMap<>();

    private List<String> mDocRefList;
    /**
     * Built with this operation as its owner; addScanToOperation is its only caller in this class.
     */
    private ScanFactory mScanFactory = new ScanFactory(this);

    /**
     * Set directly by the creating constructor and otherwise filled lazily from the Realm record
     * by their getters; package-private, so code in this package can read and write them without
     * the lazy getters.
     */
    OperationConf mConf;
    State mState;
    String mStateMessage;
    Date mInitDate;
    private Date mFinishDate;
    Boolean mNewDoc;

    /**
     * Lazily loaded caches; mCode is also the key getRealmObject uses to find the record again.
     */
    private List<Scan> mScans;
    private Long mCode;
    private String mGuid;
    private Boolean mHasUserChanges;

    /**
     * Builds a new operation: UNFINISHED with its default message, started now and flagged as a
     * new document; the Realm record is built later by createRealm.
     */
    protected Operation(OperationConf conf) {
        mConf = conf;
        mState = State.UNFINISHED;
        mStateMessage = State.getStateMessage(mState);
        mInitDate = new Date();
        mNewDoc = true;
    }

    /**
     * Wraps an existing record; the cached fields stay unset and are loaded on first access
     * through the getters.
     */
    public Operation(RealmObject realmObject) {
        super(realmObject);
    }

    /**
     * Copies the in-memory values into a new RealmOperation, passing the document-reference list
     * only when one has been set and using the shorter constructor otherwise.
     */
    @Override
    protected void createRealm() {
        if (mDocRefList != null)
            mRealmObject = new RealmOperation(mConf, mInitDate, mState, mStateMessage, mNewDoc, mDocRefList);
        else
            mRealmObject = new RealmOperation(mConf, mInitDate, mState, mStateMessage, mNewDoc);
    }

    /**
     * Returns a usable record for the current thread. isLoaded is called only to provoke Realm's
     * IllegalStateException when the object belongs to another thread or a closed Realm. That
     * error, or an invalid object, makes it re-query the operation by the cached mCode and replace
     * mRealmObject; if no record matches, findFirst yields null and null is returned.
     */
    @Override
    public RealmOperation getRealmObject() {
        boolean dbError = false;

        try {
            mRealmObject.isLoaded();
        } catch (IllegalStateException ex) {
            dbError = true;
            SystemUtil.writeLogFile("Operation.getRealmObject", ex);
        }

        if (!mRealmObject.isValid() || dbError) {
            Log.e("Operation", "Invalid realmObject/wrong thread, querying db for code:" + mCode);
            mRealmObject = App.getRealm().where(RealmOperation.class).equalTo("code", mCode).findFirst();
        }

        return (RealmOperation) mRealmObject;
    }

    /**
     * Lazy getters like this one cast mRealmObject directly instead of calling getRealmObject, so
     * they skip its thread and validity check.
     */
    public OperationConf getConf() {
        if (mustLoadLazy(mConf)) {
            mConf = ((RealmOperation) mRealmObject).getConf();
        }
        return mConf;
    }

    public OperationType getType() {
        return getConf().getOperationType();
    }

    public long getCode() {
        if (mustLoadLazy(mCode)) {
            mCode = getRealmObject().getCode();
        }
        return mCode;
    }

    @Nullable
    public String getGuid() {
        if (mustLoadLazy(mGuid)) {
            mGuid = getRealmObject().getGuid();
        }
        return mGuid;
    }

    /**
     * Asks the server configuration for the dimension count, choosing the purchase or non-purchase
     * value through esOperacionDeCompra; it is read on each call, not cached.
     */
    public int getDimensiones() {
        return ServerConf.getServerConfAuto(false).realmGet$systemConfig().getDimensiones(esOperacionDeCompra());
    }

    public boolean esOperacionDeCompra(){
        return getConf().getOperationType() == OperationType.PURCHASE_NOTE ||
                getConf().getOperationType() == OperationType.PURCHASE_ORDER ||
                getConf().getOperationType() == OperationType.PURCHASE_ORDER_RECEPTION;
    }

    /**
     * True only for order reception and order dispatching; updateGroupMap uses it to drop
     * zero-quantity scans from a group once a scan with quantity arrives.
     */
    public boolean esOperacionRecepcionOServir(){
        return getConf().getOperationType() == OperationType.PURCHASE_ORDER_RECEPTION ||
                getConf().getOperationType() == OperationType.SALE_ORDER_DISPATCHING;
    }

    public List<String> getScansDocRef() {
        if (mustLoadLazy(mDocRefList)) {
            mDocRefList = ((RealmOperation) mRealmObject).getDocRefList();
        }
        return mDocRefList;
    }

    public Date getInitDate() {
        if (mustLoadLazy(mInitDate)) {
            mInitDate = ((RealmOperation) mRealmObject).getInitDate();
        }
        return mInitDate;
    }

    public Date getFinishDate() {
        if (mustLoadLazy(mFinishDate)) {
            mFinishDate = ((RealmOperation) mRealmObject).getFinishDate();
        }
        return mFinishDate;
    }

    public String getStateMessage() {
        if (mustLoadLazy(mStateMessage)) {
            mStateMessage = ((RealmOperation) mRealmObject).getStateMessage();
        }
        return mStateMessage;
    }

    public boolean isNewDoc() {
        if (mustLoadLazy(mNewDoc)) {
            mNewDoc = ((RealmOperation) mRealmObject).isNewDoc();
        }
        return mNewDoc;
    }

    /**
     * As in the other setters, the field is updated before the transaction so later getters return
     * the new value without reading the record.
     */
    public void setInitDate(final Date date) {
        mInitDate = date;
        executeInTransaction(new Runnable() {
            @Override
            public void run() {
                ((RealmOperation) mRealmObject).setInitDate(date);
            }
        });
    }

    public void setNewDoc(final boolean newDoc) {
        mNewDoc = newDoc;
        executeInTransaction(new Runnable() {
            @Override
            public void run() {
                ((RealmOperation) mRealmObject).setNewDoc(newDoc);
            }
        });
    }

    public State getState() {
        if (mustLoadLazy(mState)) {
            mState = ((RealmOperation) mRealmObject).getState();
        }
        return mState;
    }

    /**
     * The previous state is read before it is overwritten. Any call made while the operation was
     * in REVISION posts UploadOperationEvent after the new state is saved, whatever that new state
     * is. A null message becomes the state's default text: FINISHED with null gets
     * state_message_finished, while UNFINISHED gets an empty string.
     */
    public void setState(State state, @Nullable String stateMessage) {
        State oldState = getState();
        this.mState = state;
        this.mStateMessage = stateMessage == null ? State.getStateMessage(mState) : stateMessage;
        executeInTransaction(new Runnable() {
            @Override
            public void run() {
                ((RealmOperation) mRealmObject).setState(mState);
                ((RealmOperation) mRealmObject).setStateMessage(mStateMessage);
            }
        });
        if (oldState == State.REVISION) {
            App.getBus().post(new UploadOperationEvent());
        }
    }

    /**
     * Returns the list that addScanToOperation and deleteScan change; when the record has no list,
     * an empty in-memory ArrayList is used, so the result is never null.
     */
    public List<Scan> getScans() {
        if (mustLoadLazy(mScans)) {
            mScans = ((RealmOperation) mRealmObject).getScans();
        }
        if (mScans == null) {
            mScans = new ArrayList<>();
        }
        return mScans;
    }

    /**
     * setState already saves the state and message; this second transaction writes them again
     * together with a finish date taken now.
     */
    public void finish() {
        setState(State.FINISHED, null);

        mFinishDate = new Date();
        executeInTransaction(new Runnable() {
            @Override
            public void run() {
                ((RealmOperation) mRealmObject).setState(mState);
                ((RealmOperation) mRealmObject).setStateMessage(mStateMessage);
                ((RealmOperation) mRealmObject).setFinishDate(mFinishDate);
            }
        });
    }

    public LinkedHashMap<String, Map<Boolean, Map<String, ScanGroup>>> getGroupsMap() {
        return mGroupsMap;
    }

    /**
     * Rebuilds groups from the stored scans through the same merge path as new scans, with no user
     * action, so scans sharing document, sign and key end up in one ScanGroup. It adds to whatever
     * mGroupsMap already holds.
     */
    public void initializeGroupsMap() {
        for (Scan scan : getScans()) {
            addToGroupsMapOrUpdate(scan, scan.getDocRef(), ScanActionType.NONE);
        }
    }

    /**
     * Appends the new scan to the list before grouping. The returned scan may be an older one the
     * quantity was merged into; in that case updateGroupMap has already removed the new scan
     * again.
     */
    private Scan addScanToOperation(Scan.Bundle scanBundle, String docRef, ScanActionType actionType) throws LocationException {
        Scan scan = mScanFactory.newScan(scanBundle, docRef);
        getScans().add(scan);

        return addToGroupsMapOrUpdate(scan, docRef, actionType);
    }

    public void markOperationAsEdited() {
        // If the operation is in a pending state, the first change sets its state
        // back to UNFINISHED and resets the state message
        if (!hasUserChanges() || isPendingEditable()) {
            // Runs on the first user change, or whenever the state is FAILED or REVISION; leaving
            // REVISION this way also posts UploadOperationEvent through setState.
            setHasUserChanges(true);
            setState(State.UNFINISHED, null);
        }
    }

    public boolean isPendingEditable() {
        return getState() == State.FAILED
                || getState() == State.REVISION;
    }

    /**
     * Only an untouched operation still in UNFINISHED may be discarded; addScan and deleteScan set
     * the user-changes flag before changing scans.
     */
    public boolean canBeDiscarded() {
        return !hasUserChanges() && getState() == State.UNFINISHED;
    }

    public boolean hasUserChanges() {
        if (mustLoadLazy(mHasUserChanges)) {
            mHasUserChanges = ((RealmOperation) mRealmObject).hasUserChanges();
        }
        return mHasUserChanges;
    }

    private void setHasUserChanges(final boolean hasUserChanges) {
        mHasUserChanges = hasUserChanges;
        executeInTransaction(new Runnable() {
            @Override
            public void run() {
                ((RealmOperation) mRealmObject).setHasUserChanges(hasUserChanges);
            }
        });
    }

    /**
     * Marks the operation edited before the scan is created, so a FAILED or REVISION operation
     * returns to UNFINISHED even if creation then throws LocationException. The scan appended to
     * the record's list is the one returned from grouping, which can be an existing scan rather
     * than the new one.
     */
    public Scan addScan(Scan.Bundle scanBundle, String docRef, ScanActionType actionType) throws LocationException {
        markOperationAsEdited();

        final Scan scan = addScanToOperation(scanBundle, docRef, actionType);

        executeInTransaction(new Runnable() {
            @Override
            public void run() {
                ((RealmOperation) mRealmObject).addScan(scan);
            }
        });

        return scan;
    }

    /**
     * Wraps all the scans and the list update in one explicit Realm transaction begun and
     * committed here. Unlike addScan it does not mark the operation edited, and every scan is
     * grouped with ScanActionType.NONE; realmScanList collects the record of each scan returned
     * from grouping.
     */
    public void addScanList(List<Scan.Bundle> scanBundleList, String docRef) throws LocationException {
        final List<RealmScan> realmScanList = new ArrayList<>();

        App.getRealm().beginTransaction();
        for (Scan.Bundle scanBundle : scanBundleList) {
            Scan scan = addScanToOperation(scanBundle, docRef, ScanActionType.NONE);
            realmScanList.add(scan.getRealmObject());
        }

        executeInTransaction(new Runnable() {
            @Override
            public void run() {
                ((RealmOperation) mRealmObject).addScanList(realmScanList);
            }
        });

        App.getRealm().commitTransaction();
    }

    /**
     * Builds a separate map, keyed like mGroupsMap, of line-detail groups for each scan carrying a
     * serial number, holding newly built line details rather than the scans' own. It first adds
     * the zero-quantity generic scans, so each call also changes the operation, and those scans,
     * with serial ".", appear in the result too.
     */
    public Map<String, Map<Boolean, Map<String, LineDetailGroup>>> getSerialNumbersMap() {
        Map<String, Map<Boolean, Map<String, LineDetailGroup>>> serialNumberMap = new LinkedHashMap<>();
        addGenericSerialNumberScans();
        for (Scan scan : getScans()) {
            if (scan.getLineDetail().getSerialNumber() != null) {
                // An existing group for this document, sign and key gets one more line detail;
                // otherwise the missing levels are created.
                if (serialNumberMap.containsKey(scan.getDocRef())
                        && serialNumberMap.get(scan.getDocRef()).containsKey(scan.isNegative())
                        && serialNumberMap.get(scan.getDocRef()).get(scan.isNegative()).containsKey(scan.getKey()))
                    serialNumberMap.get(scan.getDocRef()).get(scan.isNegative()).get(scan.getKey())
                            .addLineDetail(getNewLineDetail(scan));
                else {
                    Map<Boolean, Map<String, LineDetailGroup>> docRefMap = serialNumberMap.get(scan.getDocRef());
                    if (docRefMap == null)
                        docRefMap = new LinkedHashMap<>();

                    Map<String, LineDetailGroup> groupMap = docRefMap.get(scan.isNegative());
                    if (groupMap == null)
                        groupMap = new LinkedHashMap<>();

                    // These puts run even when a level already existed; putting the same map back
                    // under its key changes nothing.
                    serialNumberMap.put(scan.getDocRef(), docRefMap);
                    docRefMap.put(scan.isNegative(), groupMap);
                    groupMap.put(scan.getKey(), new LineDetailGroup(getNewLineDetail(scan)));
                }
            }
        }

        return serialNumberMap;
    }

    /**
     * For each scan with a real serial number (non-null and not "."), adds a companion scan with
     * serial ".", line number -1, zero quantity and an empty barcode, in the same document, sign
     * and key. Candidates are collected first because addScanToOperation appends to the list being
     * walked, which would throw ConcurrentModificationException. Since line -1 goes through the
     * merge path, a companion can fold into an existing "." scan instead of adding a line.
     */
    private void addGenericSerialNumberScans() {
        List<Scan> scans = new ArrayList<>();

        for (Scan scan : getScans()) {
            String serialNumber = scan.getLineDetail().getSerialNumber();
            if (serialNumber != null && !".".equals(serialNumber)) {
                scans.add(scan);
            }
        }

        for (Scan scan : scans) {
            try {
                // Starts from a copy of the source quantity, then zeroes it.
                Quantity quantity = new Quantity(scan.getLineDetail().getQuantity());
                quantity.setQuantity(0, false);
                LineDetail lineDetail = new LineDetail(-1, quantity, ".", "", "");
                addScanToOperation(new Scan.Bundle(scan.isNegative(), scan.getKey(), lineDetail,
                        new BarcodeValue("")), scan.getDocRef(), ScanActionType.NONE);
            } catch (LocationException ex) {
                SystemUtil.writeLogFile("Operation.addGenericSerialNumberScans " + scan.getItem().toString(), ex);
                ex.printStackTrace();
            }
        }
    }

    private LineDetail getNewLineDetail(Scan scan) {
        Quantity quantity = new Quantity(scan.getLineDetail().getQuantity());
        return new LineDetail(scan.getLineDetail().getLineNumber(), quantity, scan.getLineDetail().getSerialNumber(), scan.getLineDetail().getExpirationDate(), scan.getLineDetail().getDescriptionDoc());
    }

    /**
     * Sums each scan's stored total; e.g. totals 3, 2 and -1 give 4, and no scans give 0.
     */
    public double getTotalQuantity() {
        double totalQty = 0;
        for (Scan scan : getScans()) {
            totalQty += scan.getLineDetail().getQuantity().getTotal();
        }

        return totalQty;
    }

    /**
     * Also true for an operation with no scans, since the loop never runs.
     */
    public boolean isAllScansEmpty() {
        for (Scan scan : getScans()) {
            if (scan.getLineDetail().getQuantity().getTotal() != 0)
                return false;
        }
        return true;
    }

    /**
     * A scan counts only if it has the generic serial "." and a non-zero total, so the
     * zero-quantity companions from addGenericSerialNumberScans do not count.
     */
    public boolean hasScansWithoutSerialNumber() {
        for (Scan scan : getScans()) {
            String serialNumber = scan.getLineDetail().getSerialNumber();
            if (serialNumber != null && ".".equals(serialNumber) && scan.getLineDetail().getQuantity().getTotal() != 0)
                return true;
        }

        return false;
    }

    /**
     * True as soon as one scan's item does not use serial numbers; false when there are no scans.
     */
    public boolean hasScansNotUseSerialNumber() {
        for (Scan scan : getScans()) {
            if (!scan.getItem().isUseSerialNumber())
                return true;
        }
        return false;
    }

    /**
     * Never below 0, so scans numbered -1 do not lower the result; e.g. lines -1, 4 and 2 give 4.
     */
    public int getMaxLineNumber() {
        int maxLineNumber = 0;
        for (Scan scan : getScans()) {
            maxLineNumber = Math.max(maxLineNumber, scan.getLineDetail().getLineNumber());
        }

        return maxLineNumber;
    }

    /**
     * When document, sign and key already have a ScanGroup, updateGroupsMap merges the scan and
     * may return another one. Otherwise the missing map levels are created and a new ScanGroup
     * starts with this scan and its total as its quantity. The returned scan is the one that now
     * holds the quantity.
     */
    Scan addToGroupsMapOrUpdate(Scan scan, @Nullable String docRef, ScanActionType actionType) {
        Boolean isNegativeBoolean = scan.isNegative();
        String key = scan.getKey();

        if (mGroupsMap.containsKey(docRef) && mGroupsMap.get(docRef).containsKey(isNegativeBoolean)
                && mGroupsMap.get(docRef).get(isNegativeBoolean).containsKey(key)) {
            scan = updateGroupsMap(scan, docRef, actionType);
        } else {
            Map<Boolean, Map<String, ScanGroup>> isNegativeGroupMap = mGroupsMap.get(docRef);
            if (isNegativeGroupMap == null) {
                isNegativeGroupMap = new LinkedHashMap<>();
                mGroupsMap.put(docRef, isNegativeGroupMap);
            }

            Map<String, ScanGroup> groupMap = isNegativeGroupMap.get(isNegativeBoolean);
            if (groupMap == null) {
                groupMap = new LinkedHashMap<>();
                isNegativeGroupMap.put(isNegativeBoolean, groupMap);
            }
            groupMap.put(key, new ScanGroup(scan));
        }

        return scan;
    }

    /**
     * Valid only once all three map levels exist for this scan, as addToGroupsMapOrUpdate checks;
     * otherwise the chained get calls throw NullPointerException.
     */
    protected Scan updateGroupsMap(Scan scan, @Nullable String docRef, ScanActionType consolidate) {
        return updateGroupMap(mGroupsMap.get(docRef).get(scan.isNegative()).get(scan.getKey()), scan, consolidate);
    }

    /**
     * Line number -1 marks a scan without a fixed line, which may be folded into an existing scan;
     * a numbered scan is simply appended to the group. Either way the group's observable quantity
     * grows by the incoming total, e.g. a group at 5 receiving a scan of 2 shows 7.
     */
    Scan updateGroupMap(ScanGroup scanGroup, Scan scan, ScanActionType actionType) {
        Quantity quantity = scan.getLineDetail().getQuantity();

        if (scan.getLineDetail().getLineNumber() == -1) {
            // Chosen before any deletion, so the target is picked from the group as it was.
            Scan existingScan = scanGroup.updateScanGroup(esOperacionRecepcionOServir(), getDimensiones(), scan, actionType);
            // Linking a real serial number drops this group's zero-quantity generic scans.
            if (actionType == ScanActionType.LINK_SERIAL_NUMBER) {
                String serialNumber = scan.getLineDetail().getSerialNumber();
                if (serialNumber != null && !".".equals(serialNumber)) {
                    deleteGenericSerialNumberScansWithoutQuantity(scanGroup);
                }
            }
            // In reception or dispatching, a plain scan with quantity removes the group's
            // zero-quantity lines.
            if (esOperacionRecepcionOServir() && quantity.getTotal() != 0.0 && actionType == ScanActionType.NONE)
                deleteScansSinCantidad(scanGroup);

            // When the quantity went into an older scan, the new one is taken out of the list and
            // its record deleted; deleteScan also marks the operation edited.
            if (existingScan != scan) {
                deleteScan(scan, false);
            }

            scan = existingScan;
        } else
            scanGroup.addScan(scan);
        scanGroup.quantity.set(scanGroup.quantity.get() + quantity.getTotal());

        return scan;
    }

    /**
     * Deletes each not yet removed scan of the group from the list and Realm, but leaves the
     * references, and the group itself, in place.
     */
    public void initializeGroup(ScanGroup group) {
        deleteScans(group, false);
    }

    private void deleteScans(ScanGroup group, boolean deleteFromGroup) {
        for (WeakReference<Scan> weakScanRef : group.scans) {
            // An enqueued reference marks a scan already removed from the group, so it is skipped.
            if (!weakScanRef.isEnqueued())
                deleteScan(weakScanRef.get(), deleteFromGroup);
        }
    }

    /**
     * Deletes zero-total scans and drops their references. Removals are collected and applied
     * after the loop because removing from group.scans while iterating it would throw
     * ConcurrentModificationException.
     */
    private void deleteScansSinCantidad(ScanGroup group) {
        List<WeakReference<Scan>> lineasSinCantidad = new ArrayList<>();
        for (WeakReference<Scan> weakScanRef : group.scans) {
            if (weakScanRef.get().getLineDetail().getQuantity().getTotal() == 0) {
                lineasSinCantidad.add(weakScanRef);
                if (!weakScanRef.isEnqueued())
                    deleteScan(weakScanRef.get(), false);
            }
        }

        for (WeakReference<Scan> weakScanRef : lineasSinCantidad) {
            group.scans.remove(weakScanRef);
        }
    }

    /**
     * Same two-pass removal as deleteScansSinCantidad, limited to scans with serial "." and a zero
     * total.
     */
    private void deleteGenericSerialNumberScansWithoutQuantity(ScanGroup group) {
        List<WeakReference<Scan>> lineasSinSerieConCantidadCero = new ArrayList<>();
        for (WeakReference<Scan> weakScanRef : group.scans) {
            String serialNumber = weakScanRef.get().getLineDetail().getSerialNumber();
            if (serialNumber != null && ".".equals(serialNumber) && weakScanRef.get().getLineDetail().getQuantity().getTotal() == 0) {
                lineasSinSerieConCantidadCero.add(weakScanRef);
                if (!weakScanRef.isEnqueued())
                    deleteScan(weakScanRef.get(), false);
            }
        }
        for (WeakReference<Scan> weakScanRef : lineasSinSerieConCantidadCero) {
            group.scans.remove(weakScanRef);
        }
    }

    /**
     * Marks the operation edited, then removes the scan from the list and its record from Realm.
     * With deleteFromGroup the scan's reference is enqueued as a removed marker, and the key is
     * dropped from mGroupsMap when no live reference is left; e.g. deleting A from a group [A]
     * removes the group, while [A, B] keeps it because B is still live. The item's record may then
     * be deleted if it is no longer used.
     */
    public void deleteScan(final Scan scan, final boolean deleteFromGroup) {
        markOperationAsEdited();

        getScans().remove(scan);
        if (deleteFromGroup) {
            ScanGroup group = mGroupsMap.get(scan.getDocRef()).get(scan.isNegative()).get(scan.getKey());
            // The group is removed only when all of its scans are enqueued
            boolean empty = true;
            for (WeakReference<Scan> weakScanRef : group.scans) {
                if (weakScanRef.get() == scan)
                    weakScanRef.enqueue();
                if (!weakScanRef.isEnqueued()) {
                    empty = false;
                    break;
                }
            }
            if (empty) {
                mGroupsMap.get(scan.getDocRef()).get(scan.isNegative()).remove(scan.getKey());
            }
        }

        executeInTransaction(new Runnable() {
            @Override
            public void run() {
                // The record is looked up by id inside the transaction, and nothing is deleted
                // when none matches; it is unlinked from the operation before its own record is
                // deleted.
                RealmScan realmScan = App.getRealm().where(RealmScan.class)
                        .equalTo("id", Long.valueOf(scan.getId()))
                        .findFirst();
                if (realmScan != null) {
                    if (deleteFromGroup) {
                        Item realmItem = realmScan.getItem();
                        if (realmItem != null)
                            realmItem.deleteFromRealmIfNotUsed(getCode(), false);
                    }

                    ((RealmOperation) mRealmObject).deleteFromRealmScan(realmScan);
                    realmScan.deleteFromRealm();
                }
            }
        });
    }

    /**
     * Returns false only when there is no record; otherwise cascadeDelete runs inside a
     * transaction and true is returned.
     */
    @Override
    public boolean drop() {
        if (mRealmObject == null) {
            return false;
        }

        executeInTransaction(new Runnable() {
            @Override
            public void run() {
                ((RealmOperation) mRealmObject).cascadeDelete();
            }
        });
        return true;
    }

    @Override
    public String toString() {
        return "Type: " + getType().toString() + " Code: " + Long.toString(getCode());
    }

    @Override
    public ItemViewModelBase createViewModel() {
        return ItemViewModelFactory.create(this);
    }

    public abstract RequiresThirdDoc thirdDocRequired();

    /**
     * This version ignores both arguments and returns an empty string; subclasses may override it.
     */
    public String tryDetermineDocRef(Boolean operationType, String codeOrBarcode) {
        return "";
    }

    /**
     * Each display name is read from Android resources when the enum is first initialised, so
     * App's context must already be available by then.
     */
    public enum State {
        UNFINISHED(R.string.unfinished),
        FINISHED(R.string.finished),
        FAILED(R.string.failed),
        TIMED_OUT(R.string.timed_out),
        REVISION(R.string.revision);
        // WARNING, if we remove or add more states, the static method State.pendingStates() should also be updated

        private String mName;

        State(int nameResId) {
            mName = App.getContext().getString(nameResId);
        }

        /**
         * Index into values() by declaration order, so reordering the constants changes the state
         * an ordinal yields; an ordinal outside 0 to 4 throws ArrayIndexOutOfBoundsException.
         */
        public static State fromOrdinal(int ordinal) {
            return values()[ordinal];
        }

        @Override
        public String toString() {
            return mName;
        }

        /**
         * Every state except UNFINISHED, in a fixed order, as a new array on each call.
         */
        public static State[] pendingStates() {
            return new State[]{
                    State.REVISION,
                    State.TIMED_OUT,
                    State.FINISHED,
                    State.FAILED
            };
        }

        /**
         * UNFINISHED has no case and yields an empty message; each other state maps to its own
         * string resource. A null state throws NullPointerException at the switch.
         */
        public static String getStateMessage(State state) {
            String message = "";

            switch (state) {
                case FAILED:
                    message = App.getContext().getResources().getString(R.string.state_message_failed);
                    break;
                case TIMED_OUT:
                    message = App.getContext().getResources().getString(R.string.state_message_timed_out);
                    break;
                case FINISHED:
                    message = App.getContext().getResources().getString(R.string.state_message_finished);
                    break;
                case REVISION:
                    message = App.getContext().getResources().getString(R.string.state_message_revision);
                    break;
            }

            return message;
        }
    }

    public enum RequiresThirdDoc {
        MANDATORY, OPTIONAL, NONE
    }

    /**
     * Scans merged under one document, sign and key, plus the group's running total as an
     * ObservableDouble for data binding. Each weak reference gets its own ReferenceQueue, so
     * enqueue() succeeds; since the queue is not kept, nothing polls it and isEnqueued() stays
     * true, serving as the removed flag read by deleteScan and deleteScans.
     */
    public static class ScanGroup {
        public List<WeakReference<Scan>> scans = new ArrayList<>();

        public final ObservableDouble quantity;

        public boolean online;

        /**
         * Item given to scans in this group that have none.
         */
        public Item item;

        public ScanGroup(Scan scan) {
            // We take the value of scan.online() once and store it in a field
            online = scan.online();

            // Without an item, one is built from the key split on "|": parts[0] is parsed as an
            // integer online or used as a barcode offline, and parts[1] and parts[2] are passed
            // on. "12|A|B" gives three parts, but split drops trailing empty parts, so "12|A|"
            // gives two and parts[2] throws; a non-numeric parts[0] online throws
            // NumberFormatException.
            if (scan.getItem() == null) {
                String[] parts = scan.getKey().split("\\|");
                if (online) {
                    item = Item.newOnline(Integer.valueOf(parts[0]), parts[1], parts[2], scan.getScannedBarcode());
                } else {
                    item = Item.newOffline(new BarcodeValue(parts[0]), parts[1], parts[2]);
                }
            } else {
                item = scan.getItem();
            }

            // The initial total is set here because addScan does not touch quantity.
            quantity = new ObservableDouble(scan.getLineDetail().getQuantity().getTotal());
            addScan(scan);
        }

        /**
         * Empty online group built from a key alone: no scans, zero quantity and no scanned
         * barcode.
         */
        ScanGroup(String key) {
            online = true;
            String[] parts = key.split("\\|");
            item = Item.newOnline(Integer.valueOf(parts[0]), parts[1], parts[2], null);
            quantity = new ObservableDouble(0);
        }

        /**
         * Gives a scan without an item the group's item, and gives the item this scan's barcode
         * when it has none yet. Quantity is left to the caller.
         */
        void addScan(Scan scan) {
            if (scan.getItem() == null)
                scan.setItem(item);

            if (item.getScannedBarcode() == null)
                item.setScannedBarcodeInRealm(scan.getScannedBarcode());

            scans.add(new WeakReference<>(scan, new ReferenceQueue<Scan>()));
        }

        /**
         * The insertion index is evaluated before the removal, as Java evaluates arguments left to
         * right, so it is the last slot of the shortened list: moving A in [A, B, C] removes it to
         * leave [B, C] and inserts it at index 2, giving [B, C, A]. A scan not in the group leaves
         * the order unchanged.
         */
        public void moveScanToEnd(Scan scan) {

            for (WeakReference<Scan> s : scans) {
                if (s.get() == scan) {
                    scans.add(scans.size() - 1, scans.remove(scans.indexOf(s)));
                    break;
                }
            }

        }

        /**
         * Adds to the scan's current quantity, not its total; a negative amount subtracts.
         */
        protected void addScanQuantity(Scan existingScan, double scanQuantity) {
            existingScan.setLineDetailQuantity(existingScan.getLineDetail().getQuantity().getCurrent() + scanQuantity);
        }

        /**
         * Gets the existing scan where the quantity should be added.
         *
         * @param esOperacionServirORecepcion Confirma si la operación es de recepción  de pedidos o de servir pedidos.
         * @param scan                        Scan leido
         * @return Returns the scan where the quantity was added.
         */
        @Nullable
        protected Scan updateScanGroup(boolean esOperacionServirORecepcion, int dimensiones, Scan scan, ScanActionType actionType) {
            Scan existingScan;
            Quantity quantity = scan.getLineDetail().getQuantity();
            String serialNumber = scan.getLineDetail().getSerialNumber();

            existingScan = getScanToUpdate(serialNumber, quantity);
            // For a serial-number link, the incoming quantity is first taken from the group's
            // generic "." scans.
            if (actionType == ScanActionType.LINK_SERIAL_NUMBER && serialNumber != null && !".".equals(serialNumber)) {
                removeGenericSerialNumberScanQuantity(quantity);
            }

            // A match absorbs the current quantity and is moved to the end, so the last reference
            // is that match and is returned; otherwise the new scan joins the group and is
            // returned itself.
            if (existingScan != null) {
                addScanQuantity(existingScan, quantity.getCurrent());
                moveScanToEnd(existingScan);

                scan = scans.get(scans.size() - 1).get();
            } else {
                addScan(scan);
            }
            return scan;
        }

        @Nullable
        private Scan getScanToUpdate(@Nullable String serialNumber, Quantity quantity) {
            if (serialNumber != null)
                return getSerialNumberScan(serialNumber, quantity);
            else if (scans.size() == 1)
                return scans.get(0).get().getLineDetail().getQuantity().equals(quantity) ? scans.get(0).get() : null;
            else
                return getScan(-1, null, quantity);
        }

        /**
         * Counts scans with the same serial number and an equal quantity: exactly one is returned
         * directly, several are narrowed to the first with line number -1, and none gives null.
         */
        @Nullable
        public Scan getSerialNumberScan(String serialNumber, Quantity quantity) {
            Scan existingScan = null;
            int count = 0;
            for (WeakReference<Scan> weakScanRef : scans)
                if (serialNumber.equals(weakScanRef.get().getLineDetail().getSerialNumber()) && quantity.equals(weakScanRef.get().getLineDetail().getQuantity())) {
                    existingScan = weakScanRef.get();
                    count++;
                }

            return count == 1 ? existingScan : (count > 0 ? getScan(-1, serialNumber, quantity) : null);
        }

        /**
         * First scan matching line number, quantity and, when given, serial number; a null serial
         * number matches any.
         */
        @Nullable
        Scan getScan(int lineNumber, @Nullable String serialNumber, Quantity quantity) {
            for (WeakReference<Scan> weakScanRef : scans)
                if (weakScanRef.get().getLineDetail().getLineNumber() == lineNumber && (serialNumber == null || serialNumber.equals(weakScanRef.get().getLineDetail().getSerialNumber()))
                        && quantity.equals(weakScanRef.get().getLineDetail().getQuantity()))
                    return weakScanRef.get();

            return null;
        }

        int getNextLineNumber(int lineNumberOffset, @Nullable String serialNumber) {
            int minLineNumber = -1;
            for (WeakReference<Scan> weakScanRef : scans)
                if ((serialNumber == null || serialNumber.equals(weakScanRef.get().getLineDetail().getSerialNumber())) && weakScanRef.get().getLineDetail().getLineNumber() > lineNumberOffset)
                    if (minLineNumber == -1)
                        minLineNumber = weakScanRef.get().getLineDetail().getLineNumber();
                    else
                        minLineNumber = Math.min(weakScanRef.get().getLineDetail().getLineNumber(), minLineNumber);

            return minLineNumber;
        }

        int getPriorLineNumber(int lineNumberOffset, @Nullable String serialNumber) {
            int maxLineNumber = -1;
            for (WeakReference<Scan> weakScanRef : scans)
                if ((serialNumber == null || serialNumber.equals(weakScanRef.get().getLineDetail().getSerialNumber())) && weakScanRef.get().getLineDetail().getLineNumber() < lineNumberOffset)
                    if (maxLineNumber == -1)
                        maxLineNumber = weakScanRef.get().getLineDetail().getLineNumber();
                    else
                        maxLineNumber = Math.max(weakScanRef.get().getLineDetail().getLineNumber(), maxLineNumber);

            return maxLineNumber;
        }

        /**
         * Starts at 0, so an empty group or one with only -1 lines gives 0.
         */
        int getMaxLineNumber() {
            int maxLineNumber = 0;
            for (WeakReference<Scan> weakScanRef : scans)
                maxLineNumber = Math.max(maxLineNumber, weakScanRef.get().getLineDetail().getLineNumber());

            return maxLineNumber;
        }

        /**
         * Quantity of the first scan with this line number and serial (any when null), or a new
         * Quantity(0) when none matches.
         */
        Quantity getLineNumberQuantity(int lineNumber, @Nullable String serialNumber) {
            Quantity quantity = null;
            for (WeakReference<Scan> weakScanRef : scans)
                if ((serialNumber == null || serialNumber.equals(weakScanRef.get().getLineDetail().getSerialNumber())) && weakScanRef.get().getLineDetail().getLineNumber() == lineNumber) {
                    quantity = weakScanRef.get().getLineDetail().getQuantity();
                    break;
                }

            return quantity == null ? new Quantity(0) : quantity;
        }

        /**
         * Takes the incoming quantity out of the group's generic "." scans in line-number order,
         * starting at the lowest line above -2, for at most as many steps as the group has scans.
         * At each line, a "." scan whose quantity equals the incoming one gives up the smaller
         * absolute amount, signed like that scan's current value, which is subtracted from the
         * scan and from the group total.
         */
        private void removeGenericSerialNumberScanQuantity(Quantity quantity) {

            double scanCurrentQuantity = quantity.getCurrent();
            double scanTotalQuantity = quantity.getTotal();
            double totalQuantityToRemove = 0;
            double currentQuantityToRemove = 0;

            int lineNumber = getNextLineNumber(-2, ".");
            for (int i = 0; i < scans.size(); i++) {
                Scan scan = getScan(lineNumber, ".", quantity);
                if (scan != null) {
                    Quantity quantityToRemove = scan.getLineDetail().getQuantity();

                    currentQuantityToRemove = Math.min(Math.abs(quantityToRemove.getCurrent()), Math.abs(scanCurrentQuantity));
                    totalQuantityToRemove = Math.min(Math.abs(quantityToRemove.getTotal()), Math.abs(scanTotalQuantity));

                    if (quantityToRemove.getCurrent() < 0) {
                        currentQuantityToRemove = -currentQuantityToRemove;
                        totalQuantityToRemove = -totalQuantityToRemove;
                    }

                    // E.g. with 3 still to remove and a matching generic scan holding 2, that scan
                    // drops to 0, the group total falls by 2 and 1 remains for the next line; the
                    // method returns once nothing is left.
                    if (currentQuantityToRemove != 0) {
                        this.quantity.set(this.quantity.get() - totalQuantityToRemove);
                        addScanQuantity(scan, -currentQuantityToRemove);
                        scanCurrentQuantity -= currentQuantityToRemove;
                        scanTotalQuantity -= totalQuantityToRemove;

                        // The walk goes by line number, not list position, so this reordering does
                        // not change which scan is visited next.
                        moveScanToEnd(scan);

                        if (scanCurrentQuantity == 0) {
                            return;
                        }
                    }
                }
                lineNumber = getNextLineNumber(lineNumber, ".");
            }
        }
    }

    /**
     * Operation POJO deserialized from the server response.
     * The alternate serialized names cover the different field names the server may return.
     */
    public static class AnemicOperation {
        /**
         * Gson fills each field from its primary name or any alternate; if several appear in one
         * object, the last one read wins. Missing fields keep Java defaults: null for the
         * reference fields and the boxed Double, 0 for number.
         */
        @SerializedName("CAJA")
        public String pos;

        @SerializedName(value = "NUMPEDIDO", alternate = {"NUMALBARAN", "NUMERO"})
        public int number;

        @SerializedName(value = "NUMSERIE", alternate = {"SERIE"})
        public String series;

        @SerializedName(value = "SUPEDIDO", alternate = {"SUALBARAN"})
        public String thirdDoc;

        @SerializedName(value = "FECHAPEDIDO", alternate = {"FECHAALBARAN", "FECHA"})
        public Date date;

        @SerializedName("UNIDADESREC")
        public Double receivedQuantity;
    }
}
