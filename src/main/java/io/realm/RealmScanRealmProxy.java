/*
 * Backs the RealmScan model with a row of a Realm table, so that each realmGet$ or realmSet$
 * accessor reads or writes one column through an index resolved once per schema in
 * RealmScanColumnInfo. The static methods move objects into and out of the Realm: from a
 * JSONObject or a JsonReader stream, from unmanaged instances through copyOrUpdate, copy and
 * update, through insert and insertOrUpdate that write columns straight into the native table, and
 * back out through createDetachedCopy. The three link fields, lineDetail, scannedBarcode and item,
 * are passed to the matching proxy class of the linked type. A cache map threaded through each
 * recursive call maps every source object to one target, so shared or cyclic links are written
 * once. Where this class builds a proxy itself, it fills the thread-local object context first and
 * clears it afterwards, because realm$injectObjectContext reads its realm, row and column info
 * from there.
 */
package io.realm;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.JsonReader;
import android.util.JsonToken;

import es.obvetor.stockmanager.domain.BarcodeValue;
import es.obvetor.stockmanager.domain.LineDetail;
import es.obvetor.stockmanager.domain.item.Item;
import es.obvetor.stockmanager.persistence.RealmScan;

import io.realm.exceptions.RealmException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;
import io.realm.internal.android.JsonUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each accessor first checks the owning Realm and then goes through proxyState's row, so the
 * inherited RealmScan fields are not what a managed instance reads or writes.
 */
public class RealmScanRealmProxy extends RealmScan
    implements RealmObjectProxy, RealmScanRealmProxyInterface {

    /**
     * Caches, per schema, the column index of each RealmScan property, so the accessors and the
     * native writers never have to look columns up by name on each access.
     */
    static final class RealmScanColumnInfo extends ColumnInfo {
        /**
         * Each field holds the index that addColumnDetails returned for the property of the same
         * name; a property added to the schema needs a field here, an assignment in the schema
         * constructor and a line in copy(src, dst).
         */
        long idIndex;
        long dateIndex;
        long operationTypeIndex;
        long operationCodeIndex;
        long negativeIndex;
        long keyIndex;
        long lineDetailIndex;
        long scannedBarcodeIndex;
        long docRefIndex;
        long itemIndex;
        long warehouseCodeIndex;
        long locationCodeIndex;
        long expectedIndex;
        long missingIndex;

        /**
         * Resolves every index from the live schema, so the values reflect the column layout of
         * the file that is actually open.
         */
        RealmScanColumnInfo(OsSchemaInfo schemaInfo) {
            // The 14 matches the number of addColumnDetails calls below; the two must change
            // together when a property is added or removed.
            super(14);
            // The class name looked up here has to be the same "RealmScan" that
            // createExpectedObjectSchemaInfo and getSimpleClassName use, or no schema entry is
            // found.
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("RealmScan");
            this.idIndex = addColumnDetails("id", objectSchemaInfo);
            this.dateIndex = addColumnDetails("date", objectSchemaInfo);
            this.operationTypeIndex = addColumnDetails("operationType", objectSchemaInfo);
            this.operationCodeIndex = addColumnDetails("operationCode", objectSchemaInfo);
            this.negativeIndex = addColumnDetails("negative", objectSchemaInfo);
            this.keyIndex = addColumnDetails("key", objectSchemaInfo);
            this.lineDetailIndex = addColumnDetails("lineDetail", objectSchemaInfo);
            this.scannedBarcodeIndex = addColumnDetails("scannedBarcode", objectSchemaInfo);
            this.docRefIndex = addColumnDetails("docRef", objectSchemaInfo);
            this.itemIndex = addColumnDetails("item", objectSchemaInfo);
            this.warehouseCodeIndex = addColumnDetails("warehouseCode", objectSchemaInfo);
            this.locationCodeIndex = addColumnDetails("locationCode", objectSchemaInfo);
            this.expectedIndex = addColumnDetails("expected", objectSchemaInfo);
            this.missingIndex = addColumnDetails("missing", objectSchemaInfo);
        }

        /**
         * Builds a duplicate of another column info; the base constructor takes the mutable flag,
         * and copy(src, this) then fills in the 14 index fields that only this subclass knows.
         */
        RealmScanColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        /**
         * Lets the base class clone this info without knowing its concrete type, by delegating to
         * the copying constructor above.
         */
        @Override
        protected final ColumnInfo copy(boolean mutable) {
            return new RealmScanColumnInfo(this, mutable);
        }

        /**
         * Both arguments are cast to RealmScanColumnInfo, so passing column info of another model
         * class throws ClassCastException.
         */
        @Override
        protected final void copy(ColumnInfo rawSrcColumnInfo, ColumnInfo rawDstColumnInfo) {
            final RealmScanColumnInfo src = (RealmScanColumnInfo) rawSrcColumnInfo;
            final RealmScanColumnInfo dst = (RealmScanColumnInfo) rawDstColumnInfo;
            // Every index field is copied one by one; a field left out of this list would keep the
            // Java default of 0 in the copy and would then point at the first column.
            dst.idIndex = src.idIndex;
            dst.dateIndex = src.dateIndex;
            dst.operationTypeIndex = src.operationTypeIndex;
            dst.operationCodeIndex = src.operationCodeIndex;
            dst.negativeIndex = src.negativeIndex;
            dst.keyIndex = src.keyIndex;
            dst.lineDetailIndex = src.lineDetailIndex;
            dst.scannedBarcodeIndex = src.scannedBarcodeIndex;
            dst.docRefIndex = src.docRefIndex;
            dst.itemIndex = src.itemIndex;
            dst.warehouseCodeIndex = src.warehouseCodeIndex;
            dst.locationCodeIndex = src.locationCodeIndex;
            dst.expectedIndex = src.expectedIndex;
            dst.missingIndex = src.missingIndex;
        }
    }

    /**
     * Built once when the class is initialised and shared by every caller of
     * getExpectedObjectSchemaInfo.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Describes the table layout that RealmScan needs, in the same property order as FIELD_NAMES
     * and the column info constructor.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // The 14 is the number of properties added below.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("RealmScan", 14, 0);
        // arguments: isPrimaryKey, isIndexed, isRequired
        builder.addPersistedProperty("id", RealmFieldType.INTEGER, true, true, true);
        // The date column is added as nullable, which is why realmGet$date can return null and the
        // setters can store null.
        builder.addPersistedProperty("date", RealmFieldType.DATE, false, false, false);
        // operationType and operationCode are required integers, so the JSON readers throw when
        // either is given as null instead of writing it.
        builder.addPersistedProperty("operationType", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("operationCode", RealmFieldType.INTEGER, false, false, true);
        // negative is nullable to match the boxed Boolean its accessors use, and key below is a
        // nullable string.
        builder.addPersistedProperty("negative", RealmFieldType.BOOLEAN, false, false, false);
        builder.addPersistedProperty("key", RealmFieldType.STRING, false, false, false);
        // Link properties carry the name of the target class instead of flags; a link left empty
        // reads back as null through the link getters.
        builder.addPersistedLinkProperty("lineDetail", RealmFieldType.OBJECT, "LineDetail");
        builder.addPersistedLinkProperty("scannedBarcode", RealmFieldType.OBJECT, "BarcodeValue");
        builder.addPersistedProperty("docRef", RealmFieldType.STRING, false, false, false);
        builder.addPersistedLinkProperty("item", RealmFieldType.OBJECT, "Item");
        builder.addPersistedProperty("warehouseCode", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("locationCode", RealmFieldType.STRING, false, false, false);
        // expected is required, matching its primitive double accessors, while missing on the next
        // line is nullable and uses a boxed Double.
        builder.addPersistedProperty("expected", RealmFieldType.DOUBLE, false, false, true);
        builder.addPersistedProperty("missing", RealmFieldType.DOUBLE, false, false, false);
        return builder.build();
    }

    /**
     * Returns the same shared instance on every call instead of building a new description.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Filled only by realm$injectObjectContext; every accessor resolves its column through this
     * object.
     */
    private RealmScanColumnInfo columnInfo;
    /**
     * Holds this proxy's realm, row, construction flag, default-value flag and excluded fields; it
     * stays null until realm$injectObjectContext runs.
     */
    private ProxyState<RealmScan> proxyState;

    /**
     * Package-private, so within this class proxies are created only right after the thread-local
     * object context has been set.
     */
    RealmScanRealmProxy() {
        // Relies on proxyState having been set by realm$injectObjectContext before this body runs;
        // after this call isUnderConstruction is false, so later setter calls take the managed
        // path rather than the default-value path.
        proxyState.setConstructionFinished();
    }

    /**
     * Binds this proxy to the realm, row, column info and flags placed in the thread-local object
     * context by the code that creates the proxy.
     */
    @Override
    public void realm$injectObjectContext() {
        // A second call leaves the existing binding untouched, so a proxy can never be moved to
        // another row this way.
        if (this.proxyState != null) {
            return;
        }
        // The context is per thread, so the caller has to set it on the same thread and keep it
        // set until the constructor has finished.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        // The column info in the context has to be RealmScanColumnInfo; any other kind makes this
        // cast throw ClassCastException.
        this.columnInfo = (RealmScanColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<RealmScan>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        // This flag and the excluded fields below decide, while construction is running, whether
        // setter calls from field initialisers are written to the row or ignored.
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    /**
     * checkIfValid throws if the Realm is closed or used from another thread, so every getter here
     * fails fast instead of reading a stale row.
     */
    @SuppressWarnings("cast")
    public long realmGet$id() {
        proxyState.getRealm$realm().checkIfValid();
        return (long) proxyState.getRow$realm().getLong(columnInfo.idIndex);
    }

    /**
     * After construction the key cannot change: the method still checks the Realm, so an invalid
     * Realm is reported first, and then it throws RealmException every time.
     */
    public void realmSet$id(long value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the primary key is always ignored.
            return;
        }

        // Primary Key
        proxyState.getRealm$realm().checkIfValid();
        // Reached for every call made after construction, including one that passes the current id
        // value.
        throw new io.realm.exceptions.RealmException("Primary key field 'id' cannot be changed after object was created.");
    }

    /**
     * Returns null when the stored timestamp is null instead of asking the row for a date.
     */
    @SuppressWarnings("cast")
    public java.util.Date realmGet$date() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.dateIndex)) {
            return null;
        }
        return (java.util.Date) proxyState.getRow$realm().getDate(columnInfo.dateIndex);
    }

    /**
     * Shows the pattern every simple setter below follows: one branch for calls during
     * construction and one for later calls on a managed object.
     */
    public void realmSet$date(java.util.Date value) {
        // During construction the calls come from initialising the object; they are written only
        // when the creating code asked for default values to be accepted.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // Writes through the table with a row index rather than through Row, and the trailing
            // true marks the write as a default value, unlike the later branch.
            Row row = proxyState.getRow$realm();
            if (value == null) {
                // A null date is stored as a null cell rather than as a timestamp, which the
                // nullable schema entry allows.
                row.getTable().setNull(columnInfo.dateIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setDate(columnInfo.dateIndex, row.getIndex(), value, true);
            return;
        }

        // Outside construction the Realm must be open and on this thread before the row is
        // changed.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            // A null here clears the stored timestamp, so realmGet$date returns null afterwards.
            proxyState.getRow$realm().setNull(columnInfo.dateIndex);
            return;
        }
        proxyState.getRow$realm().setDate(columnInfo.dateIndex, value);
    }

    /**
     * The column is stored as a 64-bit integer and narrowed to int here; a stored 4294967297 would
     * come back as 1, because the cast keeps only the low 32 bits.
     */
    @SuppressWarnings("cast")
    public int realmGet$operationType() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.operationTypeIndex);
    }

    /**
     * Same pattern as realmSet$date, but a primitive int can't be null, so there is no null branch
     * and the value is widened to long when written.
     */
    public void realmSet$operationType(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.operationTypeIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.operationTypeIndex, value);
    }

    /**
     * Returns the stored 64-bit integer as it is, with no narrowing, unlike
     * realmGet$operationType.
     */
    @SuppressWarnings("cast")
    public long realmGet$operationCode() {
        proxyState.getRealm$realm().checkIfValid();
        return (long) proxyState.getRow$realm().getLong(columnInfo.operationCodeIndex);
    }

    /**
     * Follows the same two branches as realmSet$operationType for the operationCode column.
     */
    public void realmSet$operationCode(long value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.operationCodeIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.operationCodeIndex, value);
    }

    /**
     * The stored flag is unboxed and then boxed again into a Boolean; a null cell returns null
     * rather than false.
     */
    @SuppressWarnings("cast")
    public Boolean realmGet$negative() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.negativeIndex)) {
            return null;
        }
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.negativeIndex);
    }

    /**
     * Accepts null as well as true and false, since the column is nullable.
     */
    public void realmSet$negative(Boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.negativeIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setBoolean(columnInfo.negativeIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.negativeIndex);
            return;
        }
        proxyState.getRow$realm().setBoolean(columnInfo.negativeIndex, value);
    }

    /**
     * Strings need no explicit null check here: the getter's result is simply passed through, and
     * callers below treat a null key as an empty cell.
     */
    public String realmGet$key() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.keyIndex);
    }

    /**
     * Same pattern as the date setter: null clears the cell, and during construction writes happen
     * only if default values are accepted.
     */
    public void realmSet$key(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.keyIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.keyIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.keyIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.keyIndex, value);
    }

    /**
     * Returns null for an empty link; otherwise it fetches the LineDetail at the linked row index
     * from the same Realm, with no excluded fields.
     */
    public LineDetail realmGet$lineDetail() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNullLink(columnInfo.lineDetailIndex)) {
            return null;
        }
        // The false and the empty list are the same default-value flag and excluded-field
        // arguments that copyOrUpdate passes to objectContext.set when it builds a proxy.
        return proxyState.getRealm$realm().get(LineDetail.class, proxyState.getRow$realm().getLink(columnInfo.lineDetailIndex), false, Collections.<String>emptyList());
    }

    /**
     * Link setters also copy unmanaged targets into the Realm, and they store the target's row
     * index, so the target must be a managed object.
     */
    public void realmSet$lineDetail(LineDetail value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // Fields named in excludeFields are skipped here, so createOrUpdateUsingJsonObject can
            // set lineDetail from the JSON afterwards without first saving an initialised default.
            if (proxyState.getExcludeFields$realm().contains("lineDetail")) {
                return;
            }
            // An unmanaged LineDetail is first copied into this Realm, and the managed copy
            // replaces the value, because a link can only point at an existing row.
            if (value != null && !RealmObject.isManaged(value)) {
                value = ((Realm) proxyState.getRealm$realm()).copyToRealm(value);
            }

            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.nullifyLink(columnInfo.lineDetailIndex);
                return;
            }
            // Rejects a value that is not a valid managed object of this Realm before its row
            // index is read.
            proxyState.checkValidObject(value);
            // The link is stored as the target's row index, with true marking it as a
            // default-value write, as for the other construction-time writes.
            row.getTable().setLink(columnInfo.lineDetailIndex, row.getIndex(), ((RealmObjectProxy)value).realmGet$proxyState().getRow$realm().getIndex(), true);
            return;
        }

        // After construction, an unmanaged value is not copied: it goes straight to
        // checkValidObject, so callers have to pass an object already managed by this Realm.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.lineDetailIndex);
            return;
        }
        proxyState.checkValidObject(value);
        proxyState.getRow$realm().setLink(columnInfo.lineDetailIndex, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getIndex());
    }

    /**
     * Reads the scannedBarcode link the same way realmGet$lineDetail reads its link.
     */
    public BarcodeValue realmGet$scannedBarcode() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNullLink(columnInfo.scannedBarcodeIndex)) {
            return null;
        }
        return proxyState.getRealm$realm().get(BarcodeValue.class, proxyState.getRow$realm().getLink(columnInfo.scannedBarcodeIndex), false, Collections.<String>emptyList());
    }

    /**
     * Follows the same steps as realmSet$lineDetail, with "scannedBarcode" as the name checked
     * against the excluded fields.
     */
    public void realmSet$scannedBarcode(BarcodeValue value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("scannedBarcode")) {
                return;
            }
            if (value != null && !RealmObject.isManaged(value)) {
                value = ((Realm) proxyState.getRealm$realm()).copyToRealm(value);
            }

            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.nullifyLink(columnInfo.scannedBarcodeIndex);
                return;
            }
            proxyState.checkValidObject(value);
            row.getTable().setLink(columnInfo.scannedBarcodeIndex, row.getIndex(), ((RealmObjectProxy)value).realmGet$proxyState().getRow$realm().getIndex(), true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.scannedBarcodeIndex);
            return;
        }
        proxyState.checkValidObject(value);
        proxyState.getRow$realm().setLink(columnInfo.scannedBarcodeIndex, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getIndex());
    }

    /**
     * Passes the stored docRef string through, null included.
     */
    public String realmGet$docRef() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.docRefIndex);
    }

    /**
     * Follows the same pattern as realmSet$key for the docRef column.
     */
    public void realmSet$docRef(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.docRefIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.docRefIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.docRefIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.docRefIndex, value);
    }

    /**
     * Reads the item link the same way realmGet$lineDetail reads its link.
     */
    public Item realmGet$item() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNullLink(columnInfo.itemIndex)) {
            return null;
        }
        return proxyState.getRealm$realm().get(Item.class, proxyState.getRow$realm().getLink(columnInfo.itemIndex), false, Collections.<String>emptyList());
    }

    /**
     * Follows the same steps as realmSet$lineDetail, with "item" as the name checked against the
     * excluded fields.
     */
    public void realmSet$item(Item value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("item")) {
                return;
            }
            if (value != null && !RealmObject.isManaged(value)) {
                value = ((Realm) proxyState.getRealm$realm()).copyToRealm(value);
            }

            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.nullifyLink(columnInfo.itemIndex);
                return;
            }
            proxyState.checkValidObject(value);
            row.getTable().setLink(columnInfo.itemIndex, row.getIndex(), ((RealmObjectProxy)value).realmGet$proxyState().getRow$realm().getIndex(), true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.itemIndex);
            return;
        }
        proxyState.checkValidObject(value);
        proxyState.getRow$realm().setLink(columnInfo.itemIndex, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getIndex());
    }

    /**
     * Passes the stored warehouseCode string through, null included.
     */
    public String realmGet$warehouseCode() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.warehouseCodeIndex);
    }

    /**
     * Follows the same pattern as realmSet$key; the locationCode pair below does the same for its
     * own column.
     */
    public void realmSet$warehouseCode(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.warehouseCodeIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.warehouseCodeIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.warehouseCodeIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.warehouseCodeIndex, value);
    }

    public String realmGet$locationCode() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.locationCodeIndex);
    }

    public void realmSet$locationCode(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.locationCodeIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.locationCodeIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.locationCodeIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.locationCodeIndex, value);
    }

    /**
     * expected is required, so the getter reads the double without checking for null.
     */
    public double realmGet$expected() {
        proxyState.getRealm$realm().checkIfValid();
        return (double) proxyState.getRow$realm().getDouble(columnInfo.expectedIndex);
    }

    /**
     * A primitive double can't be null, so both branches write the value directly.
     */
    public void realmSet$expected(double value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setDouble(columnInfo.expectedIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setDouble(columnInfo.expectedIndex, value);
    }

    /**
     * Returns null for an empty cell; otherwise the primitive double is boxed into a Double.
     */
    @SuppressWarnings("cast")
    public Double realmGet$missing() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.missingIndex)) {
            return null;
        }
        return (double) proxyState.getRow$realm().getDouble(columnInfo.missingIndex);
    }

    /**
     * Like realmSet$expected but with a null branch, because missing is nullable.
     */
    public void realmSet$missing(Double value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.missingIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setDouble(columnInfo.missingIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.missingIndex);
            return;
        }
        proxyState.getRow$realm().setDouble(columnInfo.missingIndex, value);
    }

    /**
     * Called once the schema is known; the result is what realm$injectObjectContext later reads
     * back from the object context.
     */
    public static RealmScanColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new RealmScanColumnInfo(schemaInfo);
    }

    /**
     * Lists the persisted properties in the same order as the schema builder and the column info
     * constructor.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<>(14);
        fieldNames.add("id");
        fieldNames.add("date");
        fieldNames.add("operationType");
        fieldNames.add("operationCode");
        fieldNames.add("negative");
        fieldNames.add("key");
        fieldNames.add("lineDetail");
        fieldNames.add("scannedBarcode");
        fieldNames.add("docRef");
        fieldNames.add("item");
        fieldNames.add("warehouseCode");
        fieldNames.add("locationCode");
        fieldNames.add("expected");
        fieldNames.add("missing");
        // Wrapped as unmodifiable, so callers of getFieldNames can't change the shared list.
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * Applies a JSONObject to a RealmScan in the Realm; with update true, an existing row with the
     * same id is reused, otherwise a new object is created. Only keys present in the JSON are
     * written, so absent keys keep the row's current or default value.
     */
    public static RealmScan createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // Sized for the three link fields, which are the only names this list can hold.
        final List<String> excludeFields = new ArrayList<String>(3);
        RealmScanRealmProxy obj = null;
        // Without update, no lookup is made, so a new object is always created below.
        if (update) {
            Table table = realm.getTable(RealmScan.class);
            RealmScanColumnInfo columnInfo = (RealmScanColumnInfo) realm.getSchema().getColumnInfo(RealmScan.class);
            long pkColumnIndex = columnInfo.idIndex;
            long rowIndex = Table.NO_MATCH;
            // A missing "id" key also counts as null for JSONObject.isNull, so then no lookup is
            // made and rowIndex stays NO_MATCH.
            if (!json.isNull("id")) {
                rowIndex = table.findFirstLong(pkColumnIndex, json.getLong("id"));
            }
            // Found: a proxy is bound to the existing row instead of creating one, so the fields
            // below overwrite that row in place.
            if (rowIndex != Table.NO_MATCH) {
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                try {
                    // The false means the setters called during construction are ignored for this
                    // existing row, so its stored values are not overwritten with defaults.
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(RealmScan.class), false, Collections.<String> emptyList());
                    obj = new io.realm.RealmScanRealmProxy();
                } finally {
                    // Clearing in finally keeps the thread-local context from leaking into the
                    // next proxy built on this thread, even if the constructor throws.
                    objectContext.clear();
                }
            }
        }
        // Reached when update is false or when no row has the given id.
        if (obj == null) {
            // Link fields that the JSON will set are excluded from default initialisation, since
            // they are assigned just below.
            if (json.has("lineDetail")) {
                excludeFields.add("lineDetail");
            }
            if (json.has("scannedBarcode")) {
                excludeFields.add("scannedBarcode");
            }
            if (json.has("item")) {
                excludeFields.add("item");
            }
            // An explicit null id passes null as the key to createObjectInternal, while a missing
            // id is rejected with IllegalArgumentException.
            if (json.has("id")) {
                if (json.isNull("id")) {
                    obj = (io.realm.RealmScanRealmProxy) realm.createObjectInternal(RealmScan.class, null, true, excludeFields);
                } else {
                    obj = (io.realm.RealmScanRealmProxy) realm.createObjectInternal(RealmScan.class, json.getLong("id"), true, excludeFields);
                }
            } else {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'id'.");
            }
        }

        // From here on, every field is written through the proxy's setters, so each write goes
        // through the managed-object branch.
        final RealmScanRealmProxyInterface objProxy = (RealmScanRealmProxyInterface) obj;
        // A JSON null clears the date; a string is parsed by JsonUtils.stringToDate; anything else
        // is read as epoch milliseconds, so 86400000 means one day after the epoch.
        if (json.has("date")) {
            if (json.isNull("date")) {
                objProxy.realmSet$date(null);
            } else {
                Object timestamp = json.get("date");
                if (timestamp instanceof String) {
                    objProxy.realmSet$date(JsonUtils.stringToDate((String) timestamp));
                } else {
                    objProxy.realmSet$date(new Date(json.getLong("date")));
                }
            }
        }
        // Non-nullable fields reject a JSON null with IllegalArgumentException; the object has
        // already been created or found at that point, and fields applied earlier keep their new
        // values.
        if (json.has("operationType")) {
            if (json.isNull("operationType")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'operationType' to null.");
            } else {
                objProxy.realmSet$operationType((int) json.getInt("operationType"));
            }
        }
        if (json.has("operationCode")) {
            if (json.isNull("operationCode")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'operationCode' to null.");
            } else {
                objProxy.realmSet$operationCode((long) json.getLong("operationCode"));
            }
        }
        if (json.has("negative")) {
            if (json.isNull("negative")) {
                objProxy.realmSet$negative(null);
            } else {
                objProxy.realmSet$negative((boolean) json.getBoolean("negative"));
            }
        }
        if (json.has("key")) {
            if (json.isNull("key")) {
                objProxy.realmSet$key(null);
            } else {
                objProxy.realmSet$key((String) json.getString("key"));
            }
        }
        // Nested objects are created or updated through their own proxy with the same update flag,
        // and the managed result is linked here.
        if (json.has("lineDetail")) {
            if (json.isNull("lineDetail")) {
                objProxy.realmSet$lineDetail(null);
            } else {
                LineDetail lineDetailObj = LineDetailRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("lineDetail"), update);
                objProxy.realmSet$lineDetail(lineDetailObj);
            }
        }
        if (json.has("scannedBarcode")) {
            if (json.isNull("scannedBarcode")) {
                objProxy.realmSet$scannedBarcode(null);
            } else {
                BarcodeValue scannedBarcodeObj = BarcodeValueRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("scannedBarcode"), update);
                objProxy.realmSet$scannedBarcode(scannedBarcodeObj);
            }
        }
        if (json.has("docRef")) {
            if (json.isNull("docRef")) {
                objProxy.realmSet$docRef(null);
            } else {
                objProxy.realmSet$docRef((String) json.getString("docRef"));
            }
        }
        if (json.has("item")) {
            if (json.isNull("item")) {
                objProxy.realmSet$item(null);
            } else {
                Item itemObj = ItemRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("item"), update);
                objProxy.realmSet$item(itemObj);
            }
        }
        if (json.has("warehouseCode")) {
            if (json.isNull("warehouseCode")) {
                objProxy.realmSet$warehouseCode(null);
            } else {
                objProxy.realmSet$warehouseCode((String) json.getString("warehouseCode"));
            }
        }
        if (json.has("locationCode")) {
            if (json.isNull("locationCode")) {
                objProxy.realmSet$locationCode(null);
            } else {
                objProxy.realmSet$locationCode((String) json.getString("locationCode"));
            }
        }
        // expected is required, so an explicit null is refused just like operationType and
        // operationCode.
        if (json.has("expected")) {
            if (json.isNull("expected")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'expected' to null.");
            } else {
                objProxy.realmSet$expected((double) json.getDouble("expected"));
            }
        }
        if (json.has("missing")) {
            if (json.isNull("missing")) {
                objProxy.realmSet$missing(null);
            } else {
                objProxy.realmSet$missing((double) json.getDouble("missing"));
            }
        }
        // Returns the proxy bound to the created or updated row.
        return obj;
    }

    /**
     * Reads one JSON object from a stream into a new RealmScan and copies it into the Realm at the
     * end; keys may come in any order, and unknown keys are skipped.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static RealmScan createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        // Values are gathered on an unmanaged instance first, because the id is only known once
        // its key has been read, and it may come after other keys.
        RealmScan obj = new RealmScan();
        final RealmScanRealmProxyInterface objProxy = (RealmScanRealmProxyInterface) obj;
        // Tracks whether an "id" key was seen, since the check can only run after the whole object
        // has been read.
        boolean hasPrimaryKey = false;
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("id")) {
                // The null token is consumed before throwing, so the reader is positioned past the
                // value when the exception is raised.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'id' to null.");
                } else {
                    objProxy.realmSet$id((long) reader.nextLong());
                }
                hasPrimaryKey = true;
            } else if (name.equals("date")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$date(null);
                } else if (reader.peek() == JsonToken.NUMBER) {
                    long timestamp = reader.nextLong();
                    if (timestamp > -1) {
                        objProxy.realmSet$date(new Date(timestamp));
                    }
                } else {
                    // Any token that is neither null nor a number is read as a string and parsed
                    // by JsonUtils.stringToDate.
                    objProxy.realmSet$date(JsonUtils.stringToDate(reader.nextString()));
                }
            } else if (name.equals("operationType")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'operationType' to null.");
                } else {
                    objProxy.realmSet$operationType((int) reader.nextInt());
                }
            } else if (name.equals("operationCode")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'operationCode' to null.");
                } else {
                    objProxy.realmSet$operationCode((long) reader.nextLong());
                }
            } else if (name.equals("negative")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$negative(null);
                } else {
                    objProxy.realmSet$negative((boolean) reader.nextBoolean());
                }
            } else if (name.equals("key")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$key(null);
                } else {
                    objProxy.realmSet$key((String) reader.nextString());
                }
            } else if (name.equals("lineDetail")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$lineDetail(null);
                } else {
                    // The nested object is read from the same reader by the linked type's proxy,
                    // which consumes the whole nested value before this loop goes on.
                    LineDetail lineDetailObj = LineDetailRealmProxy.createUsingJsonStream(realm, reader);
                    objProxy.realmSet$lineDetail(lineDetailObj);
                }
            } else if (name.equals("scannedBarcode")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$scannedBarcode(null);
                } else {
                    BarcodeValue scannedBarcodeObj = BarcodeValueRealmProxy.createUsingJsonStream(realm, reader);
                    objProxy.realmSet$scannedBarcode(scannedBarcodeObj);
                }
            } else if (name.equals("docRef")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$docRef(null);
                } else {
                    objProxy.realmSet$docRef((String) reader.nextString());
                }
            } else if (name.equals("item")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$item(null);
                } else {
                    Item itemObj = ItemRealmProxy.createUsingJsonStream(realm, reader);
                    objProxy.realmSet$item(itemObj);
                }
            } else if (name.equals("warehouseCode")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$warehouseCode(null);
                } else {
                    objProxy.realmSet$warehouseCode((String) reader.nextString());
                }
            } else if (name.equals("locationCode")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$locationCode(null);
                } else {
                    objProxy.realmSet$locationCode((String) reader.nextString());
                }
            } else if (name.equals("expected")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'expected' to null.");
                } else {
                    objProxy.realmSet$expected((double) reader.nextDouble());
                }
            } else if (name.equals("missing")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$missing(null);
                } else {
                    objProxy.realmSet$missing((double) reader.nextDouble());
                }
            } else {
                // Skipping unknown values keeps the reader in step, so the next nextName call
                // lands on the following key.
                reader.skipValue();
            }
        }
        reader.endObject();
        // A stream with no "id" key is rejected only after it has been fully read, so nothing has
        // been copied into the Realm yet at this point.
        if (!hasPrimaryKey) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'id'.");
        }
        // Only this call writes to the Realm, so a failure while parsing leaves no RealmScan
        // behind.
        return realm.copyToRealm(obj);
    }

    /**
     * Returns a managed RealmScan for the given object: the same instance if it already belongs to
     * this Realm file, the updated existing row when update is true and the id is found, otherwise
     * a new copy.
     */
    public static RealmScan copyOrUpdate(Realm realm, RealmScan object, boolean update,
            Map<RealmModel, RealmObjectProxy> cache) {
        // Only proxies can already be bound to a Realm; plain instances skip straight to the cache
        // lookup.
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy cachedRealmObject = (RealmObjectProxy) object;
            if (cachedRealmObject.realmGet$proxyState().getRealm$realm() != null) {
                final BaseRealm otherRealm = cachedRealmObject.realmGet$proxyState().getRealm$realm();
                // Objects from a Realm opened on another thread are refused outright rather than
                // copied.
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other" +
                            " threads cannot be copied into this Realm instance.");
                }
                // Same file and same thread: the object is already stored here, so it is returned
                // without copying.
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The cache maps source objects to the managed objects made in this pass, so an object
        // reached twice through links is copied only once.
        RealmModel cachedObject = (RealmModel) cache.get(object);
        if (cachedObject != null) {
            return (RealmScan) cachedObject;
        } else {
            RealmScan realmObject = null;
            // Starts as the caller's flag and falls back to false when no row has this id, so a
            // missing row is created instead of updated.
            boolean canUpdate = update;
            if (canUpdate) {
                Table table = realm.getTable(RealmScan.class);
                long pkColumnIndex = ((RealmScanColumnInfo) realm.getSchema().getColumnInfo(RealmScan.class)).idIndex;
                // The existing row is found by the primary key read from the source object.
                long rowIndex = table.findFirstLong(pkColumnIndex, ((RealmScanRealmProxyInterface) object).realmGet$id());
                if (rowIndex != Table.NO_MATCH) {
                    try {
                        // The proxy for the existing row is created with default values turned
                        // off, so building it does not touch the stored values before update
                        // overwrites them.
                        objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(RealmScan.class), false, Collections.<String> emptyList());
                        realmObject = new io.realm.RealmScanRealmProxy();
                        // Cached before update runs, so a link cycle that comes back to this
                        // object reuses this proxy instead of recursing forever.
                        cache.put(object, (RealmObjectProxy) realmObject);
                    } finally {
                        objectContext.clear();
                    }
                } else {
                    canUpdate = false;
                }
            }

            // update writes onto the proxy found above; copy creates a new row with the source id.
            if (canUpdate) {
                return update(realm, realmObject, object, cache);
            } else {
                return copy(realm, object, update, cache);
            }
        }
    }

    /**
     * Creates a new managed row with the source object's id and copies every other field onto it,
     * recursing into links.
     */
    public static RealmScan copy(Realm realm, RealmScan newObject, boolean update,
            Map<RealmModel, RealmObjectProxy> cache) {
        // A source object already copied in this pass returns the existing managed copy.
        RealmModel cachedObject = (RealmModel) cache.get(newObject);
        if (cachedObject != null) {
            return (RealmScan) cachedObject;
        } else {
            // default values are not accepted for the new object
            RealmScan realmObject = realm.createObjectInternal(RealmScan.class, ((RealmScanRealmProxyInterface) newObject).realmGet$id(), false, Collections.<String>emptyList());
            // Registered before the links are copied, so a link that leads back to newObject
            // resolves to this new row.
            cache.put(newObject, (RealmObjectProxy) realmObject);
            ((RealmScanRealmProxyInterface) realmObject).realmSet$date(((RealmScanRealmProxyInterface) newObject).realmGet$date());
            ((RealmScanRealmProxyInterface) realmObject).realmSet$operationType(((RealmScanRealmProxyInterface) newObject).realmGet$operationType());
            ((RealmScanRealmProxyInterface) realmObject).realmSet$operationCode(((RealmScanRealmProxyInterface) newObject).realmGet$operationCode());
            ((RealmScanRealmProxyInterface) realmObject).realmSet$negative(((RealmScanRealmProxyInterface) newObject).realmGet$negative());
            ((RealmScanRealmProxyInterface) realmObject).realmSet$key(((RealmScanRealmProxyInterface) newObject).realmGet$key());

            // Each link is resolved in the same order of checks: null clears it, a cached managed
            // copy is reused, and otherwise copyOrUpdate creates or updates the target with the
            // same update flag.
            LineDetail lineDetailObj = ((RealmScanRealmProxyInterface) newObject).realmGet$lineDetail();
            if (lineDetailObj == null) {
                ((RealmScanRealmProxyInterface) realmObject).realmSet$lineDetail(null);
            } else {
                LineDetail cachelineDetail = (LineDetail) cache.get(lineDetailObj);
                if (cachelineDetail != null) {
                    ((RealmScanRealmProxyInterface) realmObject).realmSet$lineDetail(cachelineDetail);
                } else {
                    ((RealmScanRealmProxyInterface) realmObject).realmSet$lineDetail(LineDetailRealmProxy.copyOrUpdate(realm, lineDetailObj, update, cache));
                }
            }

            BarcodeValue scannedBarcodeObj = ((RealmScanRealmProxyInterface) newObject).realmGet$scannedBarcode();
            if (scannedBarcodeObj == null) {
                ((RealmScanRealmProxyInterface) realmObject).realmSet$scannedBarcode(null);
            } else {
                BarcodeValue cachescannedBarcode = (BarcodeValue) cache.get(scannedBarcodeObj);
                if (cachescannedBarcode != null) {
                    ((RealmScanRealmProxyInterface) realmObject).realmSet$scannedBarcode(cachescannedBarcode);
                } else {
                    ((RealmScanRealmProxyInterface) realmObject).realmSet$scannedBarcode(BarcodeValueRealmProxy.copyOrUpdate(realm, scannedBarcodeObj, update, cache));
                }
            }

            ((RealmScanRealmProxyInterface) realmObject).realmSet$docRef(((RealmScanRealmProxyInterface) newObject).realmGet$docRef());

            Item itemObj = ((RealmScanRealmProxyInterface) newObject).realmGet$item();
            if (itemObj == null) {
                ((RealmScanRealmProxyInterface) realmObject).realmSet$item(null);
            } else {
                Item cacheitem = (Item) cache.get(itemObj);
                if (cacheitem != null) {
                    ((RealmScanRealmProxyInterface) realmObject).realmSet$item(cacheitem);
                } else {
                    ((RealmScanRealmProxyInterface) realmObject).realmSet$item(ItemRealmProxy.copyOrUpdate(realm, itemObj, update, cache));
                }
            }

            ((RealmScanRealmProxyInterface) realmObject).realmSet$warehouseCode(((RealmScanRealmProxyInterface) newObject).realmGet$warehouseCode());
            ((RealmScanRealmProxyInterface) realmObject).realmSet$locationCode(((RealmScanRealmProxyInterface) newObject).realmGet$locationCode());
            ((RealmScanRealmProxyInterface) realmObject).realmSet$expected(((RealmScanRealmProxyInterface) newObject).realmGet$expected());
            ((RealmScanRealmProxyInterface) realmObject).realmSet$missing(((RealmScanRealmProxyInterface) newObject).realmGet$missing());
            // Returns the new proxy, now holding every field of newObject.
            return realmObject;
        }
    }

    /**
     * Writes one object straight into the native table and returns its row index; an id that is
     * already present makes it throw instead of overwriting the row.
     */
    public static long insert(Realm realm, RealmScan object, Map<RealmModel, Long> cache) {
        // An object already managed by this Realm file is not written again; its existing row
        // index is returned.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(RealmScan.class);
        long tableNativePtr = table.getNativePtr();
        RealmScanColumnInfo columnInfo = (RealmScanColumnInfo) realm.getSchema().getColumnInfo(RealmScan.class);
        long pkColumnIndex = columnInfo.idIndex;
        long rowIndex = Table.NO_MATCH;
        // The id is boxed here so that it can also be handed to the duplicate-key exception below.
        Object primaryKeyValue = ((RealmScanRealmProxyInterface) object).realmGet$id();
        if (primaryKeyValue != null) {
            rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((RealmScanRealmProxyInterface) object).realmGet$id());
        }
        // A new row is created with the key already set, and every other column is then written
        // into that row.
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, ((RealmScanRealmProxyInterface) object).realmGet$id());
        } else {
            // A row with this id already exists, so the duplicate is reported by throwing rather
            // than by updating the row.
            Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        }
        // Cached before the links are followed, so links back to this object reuse this row index
        // instead of inserting it again.
        cache.put(object, rowIndex);
        java.util.Date realmGet$date = ((RealmScanRealmProxyInterface) object).realmGet$date();
        // Nullable values that are null are skipped, leaving the new row's cell as created; the
        // date is stored as epoch milliseconds from getTime.
        if (realmGet$date != null) {
            Table.nativeSetTimestamp(tableNativePtr, columnInfo.dateIndex, rowIndex, realmGet$date.getTime(), false);
        }
        // Required numeric columns are always written, since primitives can't be null.
        Table.nativeSetLong(tableNativePtr, columnInfo.operationTypeIndex, rowIndex, ((RealmScanRealmProxyInterface) object).realmGet$operationType(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.operationCodeIndex, rowIndex, ((RealmScanRealmProxyInterface) object).realmGet$operationCode(), false);
        Boolean realmGet$negative = ((RealmScanRealmProxyInterface) object).realmGet$negative();
        if (realmGet$negative != null) {
            Table.nativeSetBoolean(tableNativePtr, columnInfo.negativeIndex, rowIndex, realmGet$negative, false);
        }
        String realmGet$key = ((RealmScanRealmProxyInterface) object).realmGet$key();
        if (realmGet$key != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.keyIndex, rowIndex, realmGet$key, false);
        }

        // A linked object is inserted through its own proxy unless the cache already holds its row
        // index, and the link then stores that index.
        LineDetail lineDetailObj = ((RealmScanRealmProxyInterface) object).realmGet$lineDetail();
        if (lineDetailObj != null) {
            Long cachelineDetail = cache.get(lineDetailObj);
            if (cachelineDetail == null) {
                cachelineDetail = LineDetailRealmProxy.insert(realm, lineDetailObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.lineDetailIndex, rowIndex, cachelineDetail, false);
        }

        BarcodeValue scannedBarcodeObj = ((RealmScanRealmProxyInterface) object).realmGet$scannedBarcode();
        if (scannedBarcodeObj != null) {
            Long cachescannedBarcode = cache.get(scannedBarcodeObj);
            if (cachescannedBarcode == null) {
                cachescannedBarcode = BarcodeValueRealmProxy.insert(realm, scannedBarcodeObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.scannedBarcodeIndex, rowIndex, cachescannedBarcode, false);
        }

        String realmGet$docRef = ((RealmScanRealmProxyInterface) object).realmGet$docRef();
        if (realmGet$docRef != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.docRefIndex, rowIndex, realmGet$docRef, false);
        }

        Item itemObj = ((RealmScanRealmProxyInterface) object).realmGet$item();
        if (itemObj != null) {
            Long cacheitem = cache.get(itemObj);
            if (cacheitem == null) {
                cacheitem = ItemRealmProxy.insert(realm, itemObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.itemIndex, rowIndex, cacheitem, false);
        }

        String realmGet$warehouseCode = ((RealmScanRealmProxyInterface) object).realmGet$warehouseCode();
        if (realmGet$warehouseCode != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.warehouseCodeIndex, rowIndex, realmGet$warehouseCode, false);
        }
        String realmGet$locationCode = ((RealmScanRealmProxyInterface) object).realmGet$locationCode();
        if (realmGet$locationCode != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.locationCodeIndex, rowIndex, realmGet$locationCode, false);
        }
        // expected is required and written unconditionally, while missing on the next lines is
        // written only when it is not null.
        Table.nativeSetDouble(tableNativePtr, columnInfo.expectedIndex, rowIndex, ((RealmScanRealmProxyInterface) object).realmGet$expected(), false);
        Double realmGet$missing = ((RealmScanRealmProxyInterface) object).realmGet$missing();
        if (realmGet$missing != null) {
            Table.nativeSetDouble(tableNativePtr, columnInfo.missingIndex, rowIndex, realmGet$missing, false);
        }
        // The returned index is also what the caller's cache now holds for this object.
        return rowIndex;
    }

    /**
     * Inserts a sequence of objects, sharing one table handle and column info across the loop;
     * each object goes through the same steps as the single-object insert.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(RealmScan.class);
        long tableNativePtr = table.getNativePtr();
        RealmScanColumnInfo columnInfo = (RealmScanColumnInfo) realm.getSchema().getColumnInfo(RealmScan.class);
        long pkColumnIndex = columnInfo.idIndex;
        RealmScan object = null;
        while (objects.hasNext()) {
            object = (RealmScan) objects.next();
            // Objects already in the cache, for example ones reached earlier through a link, are
            // skipped so they are not written twice.
            if(!cache.containsKey(object)) {
                // Managed objects of this Realm file are only recorded with their row index and
                // nothing is written for them.
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                long rowIndex = Table.NO_MATCH;
                Object primaryKeyValue = ((RealmScanRealmProxyInterface) object).realmGet$id();
                if (primaryKeyValue != null) {
                    rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((RealmScanRealmProxyInterface) object).realmGet$id());
                }
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, ((RealmScanRealmProxyInterface) object).realmGet$id());
                } else {
                    // A duplicate id throws part way through the loop, so objects earlier in the
                    // sequence have already been written when it does.
                    Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
                }
                cache.put(object, rowIndex);
                java.util.Date realmGet$date = ((RealmScanRealmProxyInterface) object).realmGet$date();
                if (realmGet$date != null) {
                    Table.nativeSetTimestamp(tableNativePtr, columnInfo.dateIndex, rowIndex, realmGet$date.getTime(), false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.operationTypeIndex, rowIndex, ((RealmScanRealmProxyInterface) object).realmGet$operationType(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.operationCodeIndex, rowIndex, ((RealmScanRealmProxyInterface) object).realmGet$operationCode(), false);
                Boolean realmGet$negative = ((RealmScanRealmProxyInterface) object).realmGet$negative();
                if (realmGet$negative != null) {
                    Table.nativeSetBoolean(tableNativePtr, columnInfo.negativeIndex, rowIndex, realmGet$negative, false);
                }
                String realmGet$key = ((RealmScanRealmProxyInterface) object).realmGet$key();
                if (realmGet$key != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.keyIndex, rowIndex, realmGet$key, false);
                }

                LineDetail lineDetailObj = ((RealmScanRealmProxyInterface) object).realmGet$lineDetail();
                if (lineDetailObj != null) {
                    Long cachelineDetail = cache.get(lineDetailObj);
                    if (cachelineDetail == null) {
                        cachelineDetail = LineDetailRealmProxy.insert(realm, lineDetailObj, cache);
                    }
                    // Links here are written through the Table wrapper with the cached or newly
                    // inserted row index, rather than through nativeSetLink as in the single
                    // insert.
                    table.setLink(columnInfo.lineDetailIndex, rowIndex, cachelineDetail, false);
                }

                BarcodeValue scannedBarcodeObj = ((RealmScanRealmProxyInterface) object).realmGet$scannedBarcode();
                if (scannedBarcodeObj != null) {
                    Long cachescannedBarcode = cache.get(scannedBarcodeObj);
                    if (cachescannedBarcode == null) {
                        cachescannedBarcode = BarcodeValueRealmProxy.insert(realm, scannedBarcodeObj, cache);
                    }
                    table.setLink(columnInfo.scannedBarcodeIndex, rowIndex, cachescannedBarcode, false);
                }

                String realmGet$docRef = ((RealmScanRealmProxyInterface) object).realmGet$docRef();
                if (realmGet$docRef != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.docRefIndex, rowIndex, realmGet$docRef, false);
                }

                Item itemObj = ((RealmScanRealmProxyInterface) object).realmGet$item();
                if (itemObj != null) {
                    Long cacheitem = cache.get(itemObj);
                    if (cacheitem == null) {
                        cacheitem = ItemRealmProxy.insert(realm, itemObj, cache);
                    }
                    table.setLink(columnInfo.itemIndex, rowIndex, cacheitem, false);
                }

                String realmGet$warehouseCode = ((RealmScanRealmProxyInterface) object).realmGet$warehouseCode();
                if (realmGet$warehouseCode != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.warehouseCodeIndex, rowIndex, realmGet$warehouseCode, false);
                }
                String realmGet$locationCode = ((RealmScanRealmProxyInterface) object).realmGet$locationCode();
                if (realmGet$locationCode != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.locationCodeIndex, rowIndex, realmGet$locationCode, false);
                }
                Table.nativeSetDouble(tableNativePtr, columnInfo.expectedIndex, rowIndex, ((RealmScanRealmProxyInterface) object).realmGet$expected(), false);
                Double realmGet$missing = ((RealmScanRealmProxyInterface) object).realmGet$missing();
                if (realmGet$missing != null) {
                    Table.nativeSetDouble(tableNativePtr, columnInfo.missingIndex, rowIndex, realmGet$missing, false);
                }
            }
        }
    }

    /**
     * Like insert, but an existing row with the same id is overwritten instead of causing an
     * exception.
     */
    public static long insertOrUpdate(Realm realm, RealmScan object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(RealmScan.class);
        long tableNativePtr = table.getNativePtr();
        RealmScanColumnInfo columnInfo = (RealmScanColumnInfo) realm.getSchema().getColumnInfo(RealmScan.class);
        long pkColumnIndex = columnInfo.idIndex;
        long rowIndex = Table.NO_MATCH;
        Object primaryKeyValue = ((RealmScanRealmProxyInterface) object).realmGet$id();
        if (primaryKeyValue != null) {
            rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((RealmScanRealmProxyInterface) object).realmGet$id());
        }
        // An existing row is reused as it is; only a missing id leads to a new row.
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, ((RealmScanRealmProxyInterface) object).realmGet$id());
        }
        // Cached before links are followed so that cycles reuse this row index.
        cache.put(object, rowIndex);
        java.util.Date realmGet$date = ((RealmScanRealmProxyInterface) object).realmGet$date();
        if (realmGet$date != null) {
            Table.nativeSetTimestamp(tableNativePtr, columnInfo.dateIndex, rowIndex, realmGet$date.getTime(), false);
        } else {
            // Unlike insert, a null value clears the cell, so a field that is null on the object
            // no longer keeps the row's old value.
            Table.nativeSetNull(tableNativePtr, columnInfo.dateIndex, rowIndex, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.operationTypeIndex, rowIndex, ((RealmScanRealmProxyInterface) object).realmGet$operationType(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.operationCodeIndex, rowIndex, ((RealmScanRealmProxyInterface) object).realmGet$operationCode(), false);
        Boolean realmGet$negative = ((RealmScanRealmProxyInterface) object).realmGet$negative();
        if (realmGet$negative != null) {
            Table.nativeSetBoolean(tableNativePtr, columnInfo.negativeIndex, rowIndex, realmGet$negative, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.negativeIndex, rowIndex, false);
        }
        String realmGet$key = ((RealmScanRealmProxyInterface) object).realmGet$key();
        if (realmGet$key != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.keyIndex, rowIndex, realmGet$key, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.keyIndex, rowIndex, false);
        }

        LineDetail lineDetailObj = ((RealmScanRealmProxyInterface) object).realmGet$lineDetail();
        if (lineDetailObj != null) {
            Long cachelineDetail = cache.get(lineDetailObj);
            if (cachelineDetail == null) {
                cachelineDetail = LineDetailRealmProxy.insertOrUpdate(realm, lineDetailObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.lineDetailIndex, rowIndex, cachelineDetail, false);
        } else {
            // A null link is cleared as well, so a reused row doesn't keep pointing at its former
            // target.
            Table.nativeNullifyLink(tableNativePtr, columnInfo.lineDetailIndex, rowIndex);
        }

        BarcodeValue scannedBarcodeObj = ((RealmScanRealmProxyInterface) object).realmGet$scannedBarcode();
        if (scannedBarcodeObj != null) {
            Long cachescannedBarcode = cache.get(scannedBarcodeObj);
            if (cachescannedBarcode == null) {
                cachescannedBarcode = BarcodeValueRealmProxy.insertOrUpdate(realm, scannedBarcodeObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.scannedBarcodeIndex, rowIndex, cachescannedBarcode, false);
        } else {
            Table.nativeNullifyLink(tableNativePtr, columnInfo.scannedBarcodeIndex, rowIndex);
        }

        String realmGet$docRef = ((RealmScanRealmProxyInterface) object).realmGet$docRef();
        if (realmGet$docRef != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.docRefIndex, rowIndex, realmGet$docRef, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.docRefIndex, rowIndex, false);
        }

        Item itemObj = ((RealmScanRealmProxyInterface) object).realmGet$item();
        if (itemObj != null) {
            Long cacheitem = cache.get(itemObj);
            if (cacheitem == null) {
                cacheitem = ItemRealmProxy.insertOrUpdate(realm, itemObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.itemIndex, rowIndex, cacheitem, false);
        } else {
            Table.nativeNullifyLink(tableNativePtr, columnInfo.itemIndex, rowIndex);
        }

        String realmGet$warehouseCode = ((RealmScanRealmProxyInterface) object).realmGet$warehouseCode();
        if (realmGet$warehouseCode != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.warehouseCodeIndex, rowIndex, realmGet$warehouseCode, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.warehouseCodeIndex, rowIndex, false);
        }
        String realmGet$locationCode = ((RealmScanRealmProxyInterface) object).realmGet$locationCode();
        if (realmGet$locationCode != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.locationCodeIndex, rowIndex, realmGet$locationCode, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.locationCodeIndex, rowIndex, false);
        }
        Table.nativeSetDouble(tableNativePtr, columnInfo.expectedIndex, rowIndex, ((RealmScanRealmProxyInterface) object).realmGet$expected(), false);
        Double realmGet$missing = ((RealmScanRealmProxyInterface) object).realmGet$missing();
        if (realmGet$missing != null) {
            Table.nativeSetDouble(tableNativePtr, columnInfo.missingIndex, rowIndex, realmGet$missing, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.missingIndex, rowIndex, false);
        }
        // Returns the index of the row that now holds the object's values, whether it was found or
        // created.
        return rowIndex;
    }

    /**
     * Bulk form of insertOrUpdate: same per-object steps, one table handle and column info for the
     * whole loop.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(RealmScan.class);
        long tableNativePtr = table.getNativePtr();
        RealmScanColumnInfo columnInfo = (RealmScanColumnInfo) realm.getSchema().getColumnInfo(RealmScan.class);
        long pkColumnIndex = columnInfo.idIndex;
        RealmScan object = null;
        while (objects.hasNext()) {
            object = (RealmScan) objects.next();
            // Objects already in the cache, and managed objects of this file, are skipped the same
            // way as in the bulk insert.
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                long rowIndex = Table.NO_MATCH;
                Object primaryKeyValue = ((RealmScanRealmProxyInterface) object).realmGet$id();
                if (primaryKeyValue != null) {
                    rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((RealmScanRealmProxyInterface) object).realmGet$id());
                }
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, ((RealmScanRealmProxyInterface) object).realmGet$id());
                }
                cache.put(object, rowIndex);
                java.util.Date realmGet$date = ((RealmScanRealmProxyInterface) object).realmGet$date();
                if (realmGet$date != null) {
                    Table.nativeSetTimestamp(tableNativePtr, columnInfo.dateIndex, rowIndex, realmGet$date.getTime(), false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.dateIndex, rowIndex, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.operationTypeIndex, rowIndex, ((RealmScanRealmProxyInterface) object).realmGet$operationType(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.operationCodeIndex, rowIndex, ((RealmScanRealmProxyInterface) object).realmGet$operationCode(), false);
                Boolean realmGet$negative = ((RealmScanRealmProxyInterface) object).realmGet$negative();
                if (realmGet$negative != null) {
                    Table.nativeSetBoolean(tableNativePtr, columnInfo.negativeIndex, rowIndex, realmGet$negative, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.negativeIndex, rowIndex, false);
                }
                String realmGet$key = ((RealmScanRealmProxyInterface) object).realmGet$key();
                if (realmGet$key != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.keyIndex, rowIndex, realmGet$key, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.keyIndex, rowIndex, false);
                }

                LineDetail lineDetailObj = ((RealmScanRealmProxyInterface) object).realmGet$lineDetail();
                if (lineDetailObj != null) {
                    Long cachelineDetail = cache.get(lineDetailObj);
                    if (cachelineDetail == null) {
                        cachelineDetail = LineDetailRealmProxy.insertOrUpdate(realm, lineDetailObj, cache);
                    }
                    Table.nativeSetLink(tableNativePtr, columnInfo.lineDetailIndex, rowIndex, cachelineDetail, false);
                } else {
                    Table.nativeNullifyLink(tableNativePtr, columnInfo.lineDetailIndex, rowIndex);
                }

                BarcodeValue scannedBarcodeObj = ((RealmScanRealmProxyInterface) object).realmGet$scannedBarcode();
                if (scannedBarcodeObj != null) {
                    Long cachescannedBarcode = cache.get(scannedBarcodeObj);
                    if (cachescannedBarcode == null) {
                        cachescannedBarcode = BarcodeValueRealmProxy.insertOrUpdate(realm, scannedBarcodeObj, cache);
                    }
                    Table.nativeSetLink(tableNativePtr, columnInfo.scannedBarcodeIndex, rowIndex, cachescannedBarcode, false);
                } else {
                    Table.nativeNullifyLink(tableNativePtr, columnInfo.scannedBarcodeIndex, rowIndex);
                }

                String realmGet$docRef = ((RealmScanRealmProxyInterface) object).realmGet$docRef();
                if (realmGet$docRef != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.docRefIndex, rowIndex, realmGet$docRef, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.docRefIndex, rowIndex, false);
                }

                Item itemObj = ((RealmScanRealmProxyInterface) object).realmGet$item();
                if (itemObj != null) {
                    Long cacheitem = cache.get(itemObj);
                    if (cacheitem == null) {
                        cacheitem = ItemRealmProxy.insertOrUpdate(realm, itemObj, cache);
                    }
                    Table.nativeSetLink(tableNativePtr, columnInfo.itemIndex, rowIndex, cacheitem, false);
                } else {
                    Table.nativeNullifyLink(tableNativePtr, columnInfo.itemIndex, rowIndex);
                }

                String realmGet$warehouseCode = ((RealmScanRealmProxyInterface) object).realmGet$warehouseCode();
                if (realmGet$warehouseCode != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.warehouseCodeIndex, rowIndex, realmGet$warehouseCode, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.warehouseCodeIndex, rowIndex, false);
                }
                String realmGet$locationCode = ((RealmScanRealmProxyInterface) object).realmGet$locationCode();
                if (realmGet$locationCode != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.locationCodeIndex, rowIndex, realmGet$locationCode, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.locationCodeIndex, rowIndex, false);
                }
                Table.nativeSetDouble(tableNativePtr, columnInfo.expectedIndex, rowIndex, ((RealmScanRealmProxyInterface) object).realmGet$expected(), false);
                Double realmGet$missing = ((RealmScanRealmProxyInterface) object).realmGet$missing();
                if (realmGet$missing != null) {
                    Table.nativeSetDouble(tableNativePtr, columnInfo.missingIndex, rowIndex, realmGet$missing, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.missingIndex, rowIndex, false);
                }
            }
        }
    }

    /**
     * Builds an unmanaged copy of a managed RealmScan, following links down to maxDepth; links
     * beyond that depth come out as null, so with maxDepth 0 the copy keeps its plain fields and
     * all three links are null.
     */
    public static RealmScan createDetachedCopy(RealmScan realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // Depth check first: for a child reached at depth maxDepth + 1, the linked proxy's
        // createDetachedCopy returns null here, which the setter then stores as an empty link.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        // The cache maps each managed object to its unmanaged copy and to the lowest depth at
        // which it was copied, so shared links give shared copies.
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        RealmScan unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new RealmScan();
            // Cached before the links are copied, so a cycle back to this object ends at this copy
            // instead of recursing.
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                // Seen before at the same or a shallower depth, so its links were copied at least
                // as deep as they would be now.
                return (RealmScan)cachedObject.object;
            }
            // Reached earlier but deeper, say first at depth 2 and now at 1: the same instance is
            // refilled with children taken from depth 2 instead of 3, so more of its graph is
            // kept.
            unmanagedObject = (RealmScan)cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        ((RealmScanRealmProxyInterface) unmanagedObject).realmSet$id(((RealmScanRealmProxyInterface) realmObject).realmGet$id());
        ((RealmScanRealmProxyInterface) unmanagedObject).realmSet$date(((RealmScanRealmProxyInterface) realmObject).realmGet$date());
        ((RealmScanRealmProxyInterface) unmanagedObject).realmSet$operationType(((RealmScanRealmProxyInterface) realmObject).realmGet$operationType());
        ((RealmScanRealmProxyInterface) unmanagedObject).realmSet$operationCode(((RealmScanRealmProxyInterface) realmObject).realmGet$operationCode());
        ((RealmScanRealmProxyInterface) unmanagedObject).realmSet$negative(((RealmScanRealmProxyInterface) realmObject).realmGet$negative());
        ((RealmScanRealmProxyInterface) unmanagedObject).realmSet$key(((RealmScanRealmProxyInterface) realmObject).realmGet$key());

        // Deep copy of lineDetail
        ((RealmScanRealmProxyInterface) unmanagedObject).realmSet$lineDetail(LineDetailRealmProxy.createDetachedCopy(((RealmScanRealmProxyInterface) realmObject).realmGet$lineDetail(), currentDepth + 1, maxDepth, cache));

        // Deep copy of scannedBarcode
        ((RealmScanRealmProxyInterface) unmanagedObject).realmSet$scannedBarcode(BarcodeValueRealmProxy.createDetachedCopy(((RealmScanRealmProxyInterface) realmObject).realmGet$scannedBarcode(), currentDepth + 1, maxDepth, cache));
        ((RealmScanRealmProxyInterface) unmanagedObject).realmSet$docRef(((RealmScanRealmProxyInterface) realmObject).realmGet$docRef());

        // Deep copy of item
        ((RealmScanRealmProxyInterface) unmanagedObject).realmSet$item(ItemRealmProxy.createDetachedCopy(((RealmScanRealmProxyInterface) realmObject).realmGet$item(), currentDepth + 1, maxDepth, cache));
        ((RealmScanRealmProxyInterface) unmanagedObject).realmSet$warehouseCode(((RealmScanRealmProxyInterface) realmObject).realmGet$warehouseCode());
        ((RealmScanRealmProxyInterface) unmanagedObject).realmSet$locationCode(((RealmScanRealmProxyInterface) realmObject).realmGet$locationCode());
        ((RealmScanRealmProxyInterface) unmanagedObject).realmSet$expected(((RealmScanRealmProxyInterface) realmObject).realmGet$expected());
        ((RealmScanRealmProxyInterface) unmanagedObject).realmSet$missing(((RealmScanRealmProxyInterface) realmObject).realmGet$missing());
        // Returns the copy, including when it was a cached instance filled again at a shallower
        // depth.
        return unmanagedObject;
    }

    /**
     * Overwrites every field but id on the managed realmObject with values from newObject; the id
     * is left as it is because the row was found by that id.
     */
    static RealmScan update(Realm realm, RealmScan realmObject, RealmScan newObject, Map<RealmModel, RealmObjectProxy> cache) {
        ((RealmScanRealmProxyInterface) realmObject).realmSet$date(((RealmScanRealmProxyInterface) newObject).realmGet$date());
        ((RealmScanRealmProxyInterface) realmObject).realmSet$operationType(((RealmScanRealmProxyInterface) newObject).realmGet$operationType());
        ((RealmScanRealmProxyInterface) realmObject).realmSet$operationCode(((RealmScanRealmProxyInterface) newObject).realmGet$operationCode());
        ((RealmScanRealmProxyInterface) realmObject).realmSet$negative(((RealmScanRealmProxyInterface) newObject).realmGet$negative());
        ((RealmScanRealmProxyInterface) realmObject).realmSet$key(((RealmScanRealmProxyInterface) newObject).realmGet$key());
        // Links follow the same cache-then-copyOrUpdate rule as copy, but always with update true,
        // so linked objects with existing keys are updated as well.
        LineDetail lineDetailObj = ((RealmScanRealmProxyInterface) newObject).realmGet$lineDetail();
        if (lineDetailObj == null) {
            ((RealmScanRealmProxyInterface) realmObject).realmSet$lineDetail(null);
        } else {
            LineDetail cachelineDetail = (LineDetail) cache.get(lineDetailObj);
            if (cachelineDetail != null) {
                ((RealmScanRealmProxyInterface) realmObject).realmSet$lineDetail(cachelineDetail);
            } else {
                ((RealmScanRealmProxyInterface) realmObject).realmSet$lineDetail(LineDetailRealmProxy.copyOrUpdate(realm, lineDetailObj, true, cache));
            }
        }
        BarcodeValue scannedBarcodeObj = ((RealmScanRealmProxyInterface) newObject).realmGet$scannedBarcode();
        if (scannedBarcodeObj == null) {
            ((RealmScanRealmProxyInterface) realmObject).realmSet$scannedBarcode(null);
        } else {
            BarcodeValue cachescannedBarcode = (BarcodeValue) cache.get(scannedBarcodeObj);
            if (cachescannedBarcode != null) {
                ((RealmScanRealmProxyInterface) realmObject).realmSet$scannedBarcode(cachescannedBarcode);
            } else {
                ((RealmScanRealmProxyInterface) realmObject).realmSet$scannedBarcode(BarcodeValueRealmProxy.copyOrUpdate(realm, scannedBarcodeObj, true, cache));
            }
        }
        ((RealmScanRealmProxyInterface) realmObject).realmSet$docRef(((RealmScanRealmProxyInterface) newObject).realmGet$docRef());
        Item itemObj = ((RealmScanRealmProxyInterface) newObject).realmGet$item();
        if (itemObj == null) {
            ((RealmScanRealmProxyInterface) realmObject).realmSet$item(null);
        } else {
            Item cacheitem = (Item) cache.get(itemObj);
            if (cacheitem != null) {
                ((RealmScanRealmProxyInterface) realmObject).realmSet$item(cacheitem);
            } else {
                ((RealmScanRealmProxyInterface) realmObject).realmSet$item(ItemRealmProxy.copyOrUpdate(realm, itemObj, true, cache));
            }
        }
        ((RealmScanRealmProxyInterface) realmObject).realmSet$warehouseCode(((RealmScanRealmProxyInterface) newObject).realmGet$warehouseCode());
        ((RealmScanRealmProxyInterface) realmObject).realmSet$locationCode(((RealmScanRealmProxyInterface) newObject).realmGet$locationCode());
        ((RealmScanRealmProxyInterface) realmObject).realmSet$expected(((RealmScanRealmProxyInterface) newObject).realmGet$expected());
        ((RealmScanRealmProxyInterface) realmObject).realmSet$missing(((RealmScanRealmProxyInterface) newObject).realmGet$missing());
        // Returns the managed object it was given, now holding newObject's values.
        return realmObject;
    }

    /**
     * Lists every field for debugging; linked objects appear only as their type name or null, so
     * printing doesn't walk into linked objects.
     */
    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        // A deleted object or closed Realm is reported as text instead of reading the row, which
        // would throw.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        // For example, a row with id 5 starts "RealmScan = proxy[{id:5},{date:null},", and the
        // fields follow in schema order.
        StringBuilder stringBuilder = new StringBuilder("RealmScan = proxy[");
        stringBuilder.append("{id:");
        stringBuilder.append(realmGet$id());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{date:");
        stringBuilder.append(realmGet$date() != null ? realmGet$date() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{operationType:");
        stringBuilder.append(realmGet$operationType());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{operationCode:");
        stringBuilder.append(realmGet$operationCode());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{negative:");
        stringBuilder.append(realmGet$negative() != null ? realmGet$negative() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{key:");
        stringBuilder.append(realmGet$key() != null ? realmGet$key() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{lineDetail:");
        // Only whether the link is set is shown, not the linked object's contents.
        stringBuilder.append(realmGet$lineDetail() != null ? "LineDetail" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{scannedBarcode:");
        stringBuilder.append(realmGet$scannedBarcode() != null ? "BarcodeValue" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{docRef:");
        stringBuilder.append(realmGet$docRef() != null ? realmGet$docRef() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{item:");
        stringBuilder.append(realmGet$item() != null ? "Item" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{warehouseCode:");
        stringBuilder.append(realmGet$warehouseCode() != null ? realmGet$warehouseCode() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{locationCode:");
        stringBuilder.append(realmGet$locationCode() != null ? realmGet$locationCode() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{expected:");
        stringBuilder.append(realmGet$expected());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{missing:");
        stringBuilder.append(realmGet$missing() != null ? realmGet$missing() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Exposes the row binding that the copy and insert methods use to spot objects already managed
     * by a Realm.
     */
    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Derived from where the object is stored rather than its field values, so it matches equals
     * and stays the same while fields change.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        // Each part is mixed in with the 31 multiplier, and a null path or table name adds 0.
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // The 64-bit row index is folded by XOR-ing its two halves: row 5 gives 5, and row
        // 4294967301 gives 4294967300 after the XOR, which the int cast turns into 4.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal when they point at the same row of the same table in the same Realm
     * file, whatever their field values.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires exactly this proxy class, so a plain unmanaged RealmScan never equals a proxy.
        if (o == null || getClass() != o.getClass()) return false;

        RealmScanRealmProxy aRealmScan = (RealmScanRealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aRealmScan.proxyState.getRealm$realm().getPath();
        // Paths are compared null-aware, so two null paths count as equal.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aRealmScan.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Same file and table, so the row index alone decides.
        if (proxyState.getRow$realm().getIndex() != aRealmScan.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }

    /**
     * Gives the class name used in the schema description, the column info lookup and toString.
     */
    public static String getSimpleClassName() {
        return "RealmScan";
    }
}
