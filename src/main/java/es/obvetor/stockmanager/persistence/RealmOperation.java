/*
 * Stores one operation in Realm: its configuration, its state as an ordinal, dates, document
 * references, scans and expected items. The value-taking constructors chain: the first assigns a
 * new primary key from PKFactory and a random guid, the next adds document references, and the
 * last flattens a per-document, per-sign, per-key map of expected line groups into
 * RealmExpectedItem records. getExpectedItemsPerDocRef rebuilds that map from the references, and
 * getScans wraps each stored scan in the scan class its fields call for. addScan replaces an
 * equivalent stored scan, carrying over its expected and missing values, and cascadeDelete removes
 * the record together with the objects it holds.
 */
package es.obvetor.stockmanager.persistence;

import es.obvetor.stockmanager.domain.BarcodeValue;
import es.obvetor.stockmanager.domain.LineDetail;
import es.obvetor.stockmanager.domain.LineDetailGroup;
import es.obvetor.stockmanager.domain.item.Item;
import es.obvetor.stockmanager.domain.operation.Operation;
import es.obvetor.stockmanager.domain.operation.OperationConf;
import es.obvetor.stockmanager.domain.scan.ExpectedScan;
import es.obvetor.stockmanager.domain.scan.LocationScan;
import es.obvetor.stockmanager.domain.scan.Scan;
import es.obvetor.stockmanager.persistence.primitives.RealmString;
import es.obvetor.stockmanager.persistence.util.PKFactory;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.RealmOperationRealmProxyInterface;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class RealmOperation extends RealmObject implements RealmOperationRealmProxyInterface {
    /**
     * Assigned from PKFactory by the value-taking constructors; OperationModel.loadOperationFromDb
     * looks operations up by it.
     */
    @PrimaryKey
    private long code;
    /**
     * A random UUID string set once at construction.
     */
    private String guid;
    private OperationConf conf;
    /**
     * The document references of an expected operation, in document order;
     * getExpectedItemsPerDocRef walks this list, so an expected item whose docRef is not here is
     * never read back.
     */
    private RealmList<RealmString> docRefList;
    /**
     * Operation.State stored by ordinal; the queries in OperationModel match the same ordinals, so
     * reordering the enum changes what stored values mean.
     */
    private int state;
    private String stateMessage;
    private RealmList<RealmScan> scans;
    private Date initDate;
    private Date finishDate;
    /**
     * Boxed, but isNewDoc unboxes it, so it needs a value before being read; the no-argument
     * constructor leaves it null.
     */
    private Boolean newDoc;
    private boolean hasUserChanges;
    /**
     * Only the expected-items constructor creates this list; the other constructors leave it null.
     */
    private RealmList<RealmExpectedItem> realmExpectedItems;
    private String thirdDoc;

    /**
     * Realm's no-argument constructor creates the empty reference and scan lists but assigns no
     * key or guid.
     */
    public RealmOperation() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        this.realmSet$docRefList(new RealmList<>());
        this.realmSet$scans(new RealmList<>());
    }

    public RealmOperation(OperationConf conf, Date date, Operation.State state, String stateMessage, boolean isNewDoc) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        this.realmSet$docRefList(new RealmList<>());
        this.realmSet$scans(new RealmList<>());
        this.realmSet$code(PKFactory.getNext(RealmOperation.class));
        this.realmSet$guid(UUID.randomUUID().toString());
        this.realmSet$conf(conf);
        this.realmSet$initDate(date);
        this.realmSet$state(state.ordinal());
        this.realmSet$stateMessage(stateMessage);
        this.realmSet$newDoc(isNewDoc);
        // A new record starts without user changes.
        this.realmSet$hasUserChanges(false);
    }

    public RealmOperation(OperationConf conf, Date date, Operation.State state, String stateMessage, boolean isNewDoc, List<String> docRefs) {
        this(conf, date, state, stateMessage, isNewDoc);
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // Each reference is wrapped in a RealmString, since the list type is
        // RealmList<RealmString>.
        for (String docRef : docRefs) {
            this.realmGet$docRefList().add(new RealmString(docRef));
        }
    }

    public RealmOperation(OperationConf conf, Date date, Operation.State state, String stateMessage, boolean isNewDoc, Map<String,Map<Boolean,Map<String, LineDetailGroup>>> expectedItemsPerDocRef) {
        // The reference list comes from the map's keys in iteration order, which for the
        // LinkedHashMap built in OperationModel is document order.
        this(conf, date, state, stateMessage, isNewDoc, new ArrayList<>(expectedItemsPerDocRef.keySet()));
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        this.realmSet$realmExpectedItems(new RealmList<>());
        // Flattens the nested map into one RealmExpectedItem per document, sign and key; the sign
        // key itself is not stored, because RealmExpectedItem recomputes it from the group total.
        for (Map.Entry<String,Map<Boolean,Map<String, LineDetailGroup>>> by1: expectedItemsPerDocRef.entrySet()) {
            String docRef = by1.getKey();
            for ( Map.Entry<Boolean, Map<String, LineDetailGroup>> by2 : by1.getValue().entrySet()) {
                for (Map.Entry<String, LineDetailGroup> by3 : by2.getValue().entrySet()) {
                    this.getRealmExpectedItems().add(new RealmExpectedItem(by3.getKey(), by3.getValue(), docRef));
                }
            }
        }
    }

    /**
     * Deletes children before the record itself, since a deleted Realm object can no longer be
     * read. For each scan, the item is asked to delete itself if unused, passing this operation's
     * code, and the scan's barcode and line detail are removed; expected items lose their line
     * groups the same way.
     */
    public void cascadeDelete() {
        for (RealmScan realmScan : (RealmList<RealmScan>) this.realmGet$scans()) {
            Item item = realmScan.getItem();
            if (item != null) {
                item.deleteFromRealmIfNotUsed(this.getCode(), true);
            }
            this.deleteFromRealmScan(realmScan);
        }
        for (RealmExpectedItem realmExpectedItem : this.getRealmExpectedItems()) {
            Item item = realmExpectedItem.getItem();
            if (item != null) {
                item.deleteFromRealmIfNotUsed(this.getCode(), true);
            }
            this.deleteFromRealmExpectedItem(realmExpectedItem);
        }

        // deleteAllFromRealm removes the listed objects from the database, not just from the list,
        // so the scans, expected items and reference strings are deleted too.
        this.realmGet$scans().deleteAllFromRealm();
        this.realmGet$realmExpectedItems().deleteAllFromRealm();
        this.realmGet$docRefList().deleteAllFromRealm();
        // The configuration is cascaded through its own cascadeDelete before this record is
        // deleted.
        this.getConf().cascadeDelete();
        this.deleteFromRealm();
    }

    public OperationConf getConf() {
        return realmGet$conf();
    }

    public long getCode() {
        return realmGet$code();
    }

    public String getGuid() {
        return realmGet$guid();
    }

    /**
     * Returns a plain copy; changing it does not change the stored list.
     */
    public List<String> getDocRefList() {
        List<String> docRefList = new ArrayList<>();
        for (RealmString realm : (RealmList<RealmString>) realmGet$docRefList()) {
            docRefList.add(realm.getValue());
        }
        return docRefList;
    }

    public Operation.State getState() {
        return Operation.State.fromOrdinal(realmGet$state());
    }

    public void setState(Operation.State state) {
        this.realmSet$state(state.ordinal());
    }

    public String getStateMessage() {
        return realmGet$stateMessage();
    }

    public void setStateMessage(String stateMessage) {
        this.realmSet$stateMessage(stateMessage);
    }

    /**
     * The scan class is chosen per stored scan: a location code gives LocationScan, otherwise a
     * missing value gives ExpectedScan, otherwise a plain Scan; a scan with both a location code
     * and a missing value becomes a LocationScan.
     */
    public List<Scan> getScans() {
        List<Scan> scans = new ArrayList<>();
        for (RealmScan realmScan : (RealmList<RealmScan>) realmGet$scans()) {
            if (realmScan.getLocationCode() != null) {
                scans.add(new LocationScan(realmScan));
            } else if (realmScan.getMissing() != null) {
                scans.add(new ExpectedScan(realmScan));
            } else {
                scans.add(new Scan(realmScan));
            }
        }
        return scans;
    }

    public Date getInitDate() {
        return realmGet$initDate();
    }

    public void setInitDate(Date initDate) {
        this.realmSet$initDate(initDate);
    }

    public Date getFinishDate() {
        return realmGet$finishDate();
    }

    public void setFinishDate(Date finishDate) {
        this.realmSet$finishDate(finishDate);
    }

    public boolean isNewDoc() {
        return realmGet$newDoc();
    }

    public void setNewDoc(boolean newDoc) {
        this.realmSet$newDoc(newDoc);
    }

    public boolean hasUserChanges() {
        return realmGet$hasUserChanges();
    }

    public void setHasUserChanges (boolean hasUserChanges) {
        realmSet$hasUserChanges(hasUserChanges);
    }

    /**
     * Rebuilds the nested map for each reference, in docRefList order, by scanning all expected
     * items, so a reference without items still appears with an empty map. For references "A 1"
     * and "A 2" and one positive item keyed k from "A 2", the result is {"A 1": {}, "A 2": {false:
     * {k: group}}}.
     */
    public Map<String,Map<Boolean,Map<String, LineDetailGroup>>> getExpectedItemsPerDocRef() {
        Map<String,Map<Boolean,Map<String, LineDetailGroup>>> expectedItemsPerDocRef = new LinkedHashMap<>();
        for (RealmString realmString: (RealmList<RealmString>) realmGet$docRefList()) {
            Map<Boolean, Map<String, LineDetailGroup>> allItms = new LinkedHashMap<>();
            for (RealmExpectedItem realmExpectedItem : (RealmList<RealmExpectedItem>) realmGet$realmExpectedItems()) {
                if (realmExpectedItem.getDocRef().equals(realmString.getValue())) {
                    Map<String, LineDetailGroup> itms = allItms.get(realmExpectedItem.isNegative());
                    if (itms == null) {
                        itms = new LinkedHashMap<>();
                    }
                    // Putting the map back on every match is harmless, since it is the same map
                    // when it already existed.
                    allItms.put(realmExpectedItem.isNegative(), itms);
                    itms.put(realmExpectedItem.getKey(), realmExpectedItem.getLineDetailGroup());
                }
            }
            expectedItemsPerDocRef.put(realmString.getValue(), allItms);
        }
        return expectedItemsPerDocRef;

    }

    public RealmList<RealmExpectedItem> getRealmExpectedItems() {
        return realmGet$realmExpectedItems();
    }

    /**
     * Searches all documents and sets the item only on the first expected item with that sign and
     * key.
     */
    public void setItemForExpectedItem(Item item, Boolean negative, String key) {
        for (RealmExpectedItem realmExpectedItem: (RealmList<RealmExpectedItem>) realmGet$realmExpectedItems()) {
            if (realmExpectedItem.isNegative() == negative && realmExpectedItem.getKey().equals(key)) {
                realmExpectedItem.setItem(item);
                break;
            }
        }
    }

    /**
     * At most one equivalent stored scan is removed before the scan's own object is appended at
     * the end; if that equivalent is the scan's own object, it is simply moved to the end of the
     * list.
     */
    public void addScan (Scan scan) {
        this.removeEquivalentScan(scan);
        realmGet$scans().add(scan.getRealmObject());
    }

    private void removeEquivalentScan (Scan scan) {
        RealmScan realmObjectToRemove = null;
        for (RealmScan realmObjectScan: (RealmList<RealmScan>) realmGet$scans()) {
            if (realmObjectScan.getDocRef().equals(scan.getDocRef()) &&
                    realmObjectScan.isNegative() == scan.isNegative() &&
                    realmObjectScan.getKey().equals(scan.getKey()) &&
                    this.hasSameSerialNumber(realmObjectScan, scan) &&
                    this.hasSameDimension(realmObjectScan, scan)) {
                // Both without line number, or both with the same line number
                if (realmObjectScan.getLineDetail().getLineNumber() == -1 && scan.getLineDetail().getLineNumber() == -1) {
                    realmObjectToRemove = realmObjectScan;
                    removeEquivalentRealmScan (realmObjectToRemove, scan);
                    break;
                } else if (realmObjectScan.getLineDetail().getLineNumber() != -1 && scan.getLineDetail().getLineNumber() != -1 &&
                        realmObjectScan.getLineDetail().getLineNumber() == scan.getLineDetail().getLineNumber()) {
                    realmObjectToRemove = realmObjectScan;
                    removeEquivalentRealmScan (realmObjectToRemove, scan);
                    break;
                }
            }
        }
        if (realmObjectToRemove != null) {
            realmGet$scans().remove(realmObjectToRemove);
        }
    }

    private void removeEquivalentRealmScan (RealmScan realmObjectToRemove, Scan scan) {
        // Only a different stored scan is merged: the new scan inherits its expected value and,
        // when set, its missing value, and the old scan's barcode and line detail are deleted.
        // removeEquivalentScan then takes the old RealmScan itself out of the list.
        if (!realmObjectToRemove.equals(scan.getRealmObject())) {
            scan.getRealmObject().setExpected(realmObjectToRemove.getExpected());
            if (realmObjectToRemove.getMissing() != null) {
                scan.getRealmObject().setMissing(realmObjectToRemove.getMissing());
            }
            this.deleteFromRealmScan(realmObjectToRemove);
        }
    }

    /**
     * Deletes only the scan's barcode and line detail; the caller must remove the RealmScan object
     * itself.
     */
    public void deleteFromRealmScan(RealmScan realmObjectToRemove) {
        BarcodeValue barcodeValue = realmObjectToRemove.getScannedBarcode();
        if (barcodeValue != null) {
            barcodeValue.deleteFromRealm();
        }
        LineDetail lineDetail = realmObjectToRemove.getLineDetail();
        if (lineDetail != null) {
            lineDetail.deleteFromRealm();
        }
    }

    private void deleteFromRealmExpectedItem (RealmExpectedItem realmObjectToRemove) {
        // Deletes the group's stored objects but not the expected item itself, which cascadeDelete
        // removes with the list.
        LineDetailGroup lineDetailGroup = realmObjectToRemove.getLineDetailGroup();
        if (lineDetailGroup != null) {
            lineDetailGroup.deleteAllFromRealm();
        }
    }

    private boolean hasSameSerialNumber(RealmScan realmScan, Scan scan) {
        boolean result;
        // Two scans without serial numbers count as the same; one with and one without do not.
        if (realmScan.getLineDetail().getSerialNumber() == null && scan.getLineDetail().getSerialNumber() == null) {
            result = true;
        } else if (realmScan.getLineDetail().getSerialNumber() != null && scan.getLineDetail().getSerialNumber() != null) {
            result = realmScan.getLineDetail().getSerialNumber().equals(scan.getLineDetail().getSerialNumber());
        } else {
            result = false;
        }
        return result;
    }

    private boolean hasSameDimension(RealmScan realmScan, Scan scan) {
        // Compares the two quantities with Quantity.equals, so scans whose quantities are not
        // equal by that method stay separate.
        return realmScan.getLineDetail().getQuantity().equals(scan.getLineDetail().getQuantity());
    }

    public void addScanList (List<RealmScan> scans) {
        // Appends without the equivalence check that addScan applies.
        realmGet$scans().addAll(scans);
    }

    public String getThirdDoc() {
        return realmGet$thirdDoc();
    }

    public void setThirdDoc(String thirdDoc) {
        this.realmSet$thirdDoc(thirdDoc);
    }


    @Override
    public long realmGet$code() {
        return this.code;
    }

    @Override
    public OperationConf realmGet$conf() {
        return this.conf;
    }

    @Override
    public RealmList realmGet$docRefList() {
        return this.docRefList;
    }

    @Override
    public Date realmGet$finishDate() {
        return this.finishDate;
    }

    @Override
    public String realmGet$guid() {
        return this.guid;
    }

    @Override
    public boolean realmGet$hasUserChanges() {
        return this.hasUserChanges;
    }

    @Override
    public Date realmGet$initDate() {
        return this.initDate;
    }

    @Override
    public Boolean realmGet$newDoc() {
        return this.newDoc;
    }

    @Override
    public RealmList realmGet$realmExpectedItems() {
        return this.realmExpectedItems;
    }

    @Override
    public RealmList realmGet$scans() {
        return this.scans;
    }

    @Override
    public int realmGet$state() {
        return this.state;
    }

    @Override
    public String realmGet$stateMessage() {
        return this.stateMessage;
    }

    @Override
    public String realmGet$thirdDoc() {
        return this.thirdDoc;
    }

    @Override
    public void realmSet$code(long code) {
        this.code = code;
    }

    @Override
    public void realmSet$conf(OperationConf conf) {
        this.conf = conf;
    }

    @Override
    public void realmSet$docRefList(RealmList docRefList) {
        this.docRefList = docRefList;
    }

    @Override
    public void realmSet$finishDate(Date finishDate) {
        this.finishDate = finishDate;
    }

    @Override
    public void realmSet$guid(String guid) {
        this.guid = guid;
    }

    @Override
    public void realmSet$hasUserChanges(boolean hasUserChanges) {
        this.hasUserChanges = hasUserChanges;
    }

    @Override
    public void realmSet$initDate(Date initDate) {
        this.initDate = initDate;
    }

    @Override
    public void realmSet$newDoc(Boolean newDoc) {
        this.newDoc = newDoc;
    }

    @Override
    public void realmSet$realmExpectedItems(RealmList realmExpectedItems) {
        this.realmExpectedItems = realmExpectedItems;
    }

    @Override
    public void realmSet$scans(RealmList scans) {
        this.scans = scans;
    }

    @Override
    public void realmSet$state(int state) {
        this.state = state;
    }

    @Override
    public void realmSet$stateMessage(String stateMessage) {
        this.stateMessage = stateMessage;
    }

    @Override
    public void realmSet$thirdDoc(String thirdDoc) {
        this.thirdDoc = thirdDoc;
    }
}
