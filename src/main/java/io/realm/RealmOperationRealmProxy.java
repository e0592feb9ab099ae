/*
 * Binds the RealmOperation model to one row of the "RealmOperation" table in a Realm database.
 * Each getter and setter reads or writes one column of the row this proxy is attached to, using
 * column indices that the nested column-info class resolves once per schema. The static helpers
 * move whole objects in and out of that table: they build or update rows from org.json objects or
 * an Android JsonReader stream, copy unmanaged object graphs in (copyOrUpdate, copy, update),
 * write rows directly through native table calls (insert, insertOrUpdate), and make detached
 * in-memory copies down to a depth limit. The long field code is the primary key: it decides
 * between creating a row and updating one, and it cannot change once the object exists. Linked
 * OperationConf, RealmString, RealmScan and RealmExpectedItem objects are handed to their own
 * proxy classes, with identity maps passed along so an object reached twice maps to one row.
 */
package io.realm;

import android.annotation.TargetApi;
import android.util.JsonReader;
import android.util.JsonToken;

import es.obvetor.stockmanager.domain.operation.OperationConf;
import es.obvetor.stockmanager.persistence.RealmExpectedItem;
import es.obvetor.stockmanager.persistence.RealmOperation;
import es.obvetor.stockmanager.persistence.RealmScan;
import es.obvetor.stockmanager.persistence.primitives.RealmString;

import io.realm.exceptions.RealmException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsList;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RealmOperationRealmProxy extends RealmOperation
    implements RealmObjectProxy, RealmOperationRealmProxyInterface {

    /**
     * Keeps the column index of every persisted field of the table, so accessors use a resolved
     * index instead of looking a column up by name on each call.
     */
    static final class RealmOperationColumnInfo extends ColumnInfo {
        /**
         * One index per persisted field. Each is filled by looking its field name up in the
         * schema, so the values follow the table's layout, not the order of these declarations.
         */
        long codeIndex;
        long guidIndex;
        long confIndex;
        long docRefListIndex;
        long stateIndex;
        long stateMessageIndex;
        long scansIndex;
        long initDateIndex;
        long finishDateIndex;
        long newDocIndex;
        long hasUserChangesIndex;
        long thirdDocIndex;
        long realmExpectedItemsIndex;

        /**
         * Resolves all thirteen indices by field name from the live schema of "RealmOperation".
         * The 13 passed to super matches the number of addColumnDetails calls below, so adding a
         * field means changing both.
         */
        RealmOperationColumnInfo(OsSchemaInfo schemaInfo) {
            super(13);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("RealmOperation");
            this.codeIndex = addColumnDetails("code", objectSchemaInfo);
            this.guidIndex = addColumnDetails("guid", objectSchemaInfo);
            this.confIndex = addColumnDetails("conf", objectSchemaInfo);
            this.docRefListIndex = addColumnDetails("docRefList", objectSchemaInfo);
            this.stateIndex = addColumnDetails("state", objectSchemaInfo);
            this.stateMessageIndex = addColumnDetails("stateMessage", objectSchemaInfo);
            this.scansIndex = addColumnDetails("scans", objectSchemaInfo);
            this.initDateIndex = addColumnDetails("initDate", objectSchemaInfo);
            this.finishDateIndex = addColumnDetails("finishDate", objectSchemaInfo);
            this.newDocIndex = addColumnDetails("newDoc", objectSchemaInfo);
            this.hasUserChangesIndex = addColumnDetails("hasUserChanges", objectSchemaInfo);
            this.thirdDocIndex = addColumnDetails("thirdDoc", objectSchemaInfo);
            this.realmExpectedItemsIndex = addColumnDetails("realmExpectedItems", objectSchemaInfo);
        }

        /**
         * Builds a copy of another column info. The superclass constructor does not know this
         * subclass's index fields, so copy(src, this) carries the thirteen indices over.
         */
        RealmOperationColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        @Override
        protected final ColumnInfo copy(boolean mutable) {
            return new RealmOperationColumnInfo(this, mutable);
        }

        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final RealmOperationColumnInfo src = (RealmOperationColumnInfo) rawSrc;
            final RealmOperationColumnInfo dst = (RealmOperationColumnInfo) rawDst;
            dst.codeIndex = src.codeIndex;
            dst.guidIndex = src.guidIndex;
            dst.confIndex = src.confIndex;
            dst.docRefListIndex = src.docRefListIndex;
            dst.stateIndex = src.stateIndex;
            dst.stateMessageIndex = src.stateMessageIndex;
            dst.scansIndex = src.scansIndex;
            dst.initDateIndex = src.initDateIndex;
            dst.finishDateIndex = src.finishDateIndex;
            dst.newDocIndex = src.newDocIndex;
            dst.hasUserChangesIndex = src.hasUserChangesIndex;
            dst.thirdDocIndex = src.thirdDocIndex;
            dst.realmExpectedItemsIndex = src.realmExpectedItemsIndex;
        }
    }

    /**
     * The table layout this proxy expects. It is built once when the class loads and is returned
     * by getExpectedObjectSchemaInfo.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();
    /**
     * Persisted field names in schema order. They are wrapped read-only, so callers of
     * getFieldNames cannot change the shared list.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>(13);
        fieldNames.add("code");
        fieldNames.add("guid");
        fieldNames.add("conf");
        fieldNames.add("docRefList");
        fieldNames.add("state");
        fieldNames.add("stateMessage");
        fieldNames.add("scans");
        fieldNames.add("initDate");
        fieldNames.add("finishDate");
        fieldNames.add("newDoc");
        fieldNames.add("hasUserChanges");
        fieldNames.add("thirdDoc");
        fieldNames.add("realmExpectedItems");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Index table used by every accessor. It is set together with proxyState in
     * realm$injectObjectContext and is not changed afterwards.
     */
    private RealmOperationColumnInfo columnInfo;
    /**
     * Ties this proxy to its Realm and its row, and carries the construction-time flags (accept
     * default values, excluded fields) that the setters consult.
     */
    private ProxyState<RealmOperation> proxyState;
    /**
     * Lazily built list wrappers, one per list field. The matching getter fills each one on first
     * use and returns the same RealmList after that.
     */
    private RealmList<RealmString> docRefListRealmList;
    private RealmList<RealmScan> scansRealmList;
    private RealmList<RealmExpectedItem> realmExpectedItemsRealmList;

    /**
     * proxyState is assigned only in realm$injectObjectContext, so that method has to have run
     * before this body, or this line throws NullPointerException. Marking construction finished
     * switches every setter from the construction path to the normal row-write path.
     */
    RealmOperationRealmProxy() {
        proxyState.setConstructionFinished();
    }

    @Override
    public void realm$injectObjectContext() {
        if (this.proxyState != null) {
            return;
        }

        // The context must already hold this row's Realm, row and column info; the cast assumes
        // that column info belongs to this table.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        columnInfo = (RealmOperationColumnInfo) context.getColumnInfo();
        proxyState = new ProxyState<RealmOperation>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    @Override
    public long realmGet$code() {
        // Every accessor calls checkIfValid on the Realm before it touches the row, so any failure
        // there stops the call before the column is read or written.
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getLong(columnInfo.codeIndex);
    }

    @Override
    public void realmSet$code(long value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the primary key is always ignored.
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        // The Realm check runs before the exception, so a call on an unusable Realm fails on that
        // check rather than on this message.
        throw new RealmException("Primary key field 'code' cannot be changed after object was created.");
    }

    @Override
    public String realmGet$guid() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.guidIndex);
    }

    @Override
    public void realmSet$guid(String value) {
        if (proxyState.isUnderConstruction()) {
            // When the creating call asked not to accept default values, assignments made during
            // construction are ignored and the row keeps what the creator wrote.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.guidIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.guidIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.guidIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.guidIndex, value);
        }
    }

    @Override
    public OperationConf realmGet$conf() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNullLink(columnInfo.confIndex)) {
            return null;
        }
        return proxyState.getRealm$realm().get(OperationConf.class, proxyState.getRow$realm().getLink(columnInfo.confIndex), false, Collections.<String>emptyList());
    }

    @Override
    public void realmSet$conf(OperationConf value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("conf")) {
                return;
            }
            if (value != null && !RealmObject.isManaged(value)) {
                // The cast to Realm means this branch expects the proxy's Realm to be a Realm
                // instance; any other BaseRealm subtype throws ClassCastException here.
                value = ((Realm) proxyState.getRealm$realm()).copyToRealm(value);
            }

            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.nullifyLink(columnInfo.confIndex);
                return;
            }

            // The value must pass checkValidObject before its row index is read; the cast below
            // relies on it being a managed proxy by then.
            proxyState.checkValidObject(value);
            row.getTable().setLink(columnInfo.confIndex, row.getIndex(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getIndex(), true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        // A null value clears the link and leaves the linked OperationConf row in place.
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.confIndex);
            return;
        }
        proxyState.checkValidObject(value);
        proxyState.getRow$realm().setLink(columnInfo.confIndex, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getIndex());
    }

    @Override
    public RealmList<RealmString> realmGet$docRefList() {
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (docRefListRealmList != null) {
            return docRefListRealmList;
        } else {
            OsList osList = proxyState.getRow$realm().getModelList(columnInfo.docRefListIndex);
            docRefListRealmList = new RealmList<RealmString>(RealmString.class, osList, proxyState.getRealm$realm());
            return docRefListRealmList;
        }
    }

    @Override
    public void realmSet$docRefList(RealmList<RealmString> value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("docRefList")) {
                return;
            }
            if (value != null && !value.isManaged()) {
                final Realm realm = (Realm) proxyState.getRealm$realm();
                final RealmList<RealmString> original = value;
                value = new RealmList<RealmString>();
                for (RealmString item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.copyToRealm(item));
                    }
                }
            }
        }

        // Both paths end here: after construction with the caller's list, or during construction
        // with the prepared list.
        proxyState.getRealm$realm().checkIfValid();
        OsList osList = proxyState.getRow$realm().getModelList(columnInfo.docRefListIndex);
        // Lists are reconciled by length. Example: the row links 3 items and value holds 3, so
        // positions 0 to 2 are overwritten with setRow. If value holds 2, the list is emptied and
        // the 2 rows are appended. A null value just empties the list.
        if (value != null && value.size() == osList.size()) {
            // Same length: replace each element in place.
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                RealmModel linkedObject = value.get(i);
                // Items are not copied here. After construction, an unmanaged item reaches
                // checkValidObject as it is; only the construction branch above copies items into
                // the Realm.
                proxyState.checkValidObject(linkedObject);
                osList.setRow(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getIndex());
            }
        } else {
            // Different lengths: rebuild the list.
            osList.removeAll();
            if (value == null) {
                return;
            }
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                RealmModel linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                osList.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getIndex());
            }
        }
    }

    @Override
    public int realmGet$state() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.stateIndex);
    }

    @Override
    public void realmSet$state(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.stateIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.stateIndex, (long) value);
    }

    @Override
    public String realmGet$stateMessage() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.stateMessageIndex);
    }

    @Override
    public void realmSet$stateMessage(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.stateMessageIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.stateMessageIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.stateMessageIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.stateMessageIndex, value);
        }
    }

    @Override
    public RealmList<RealmScan> realmGet$scans() {
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (scansRealmList != null) {
            return scansRealmList;
        } else {
            OsList osList = proxyState.getRow$realm().getModelList(columnInfo.scansIndex);
            scansRealmList = new RealmList<RealmScan>(RealmScan.class, osList, proxyState.getRealm$realm());
            return scansRealmList;
        }
    }

    @Override
    public void realmSet$scans(RealmList<RealmScan> value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("scans")) {
                return;
            }
            if (value != null && !value.isManaged()) {
                final Realm realm = (Realm) proxyState.getRealm$realm();
                final RealmList<RealmScan> original = value;
                value = new RealmList<RealmScan>();
                for (RealmScan item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.copyToRealm(item));
                    }
                }
            }
        }

        proxyState.getRealm$realm().checkIfValid();
        OsList osList = proxyState.getRow$realm().getModelList(columnInfo.scansIndex);
        // Equal length overwrites positions in place. A different length, or a null value, clears
        // the link list first.
        if (value != null && value.size() == osList.size()) {
            // Same length: replace each element in place.
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                RealmModel linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                osList.setRow(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getIndex());
            }
        } else {
            // Different lengths: rebuild the list.
            osList.removeAll();
            if (value == null) {
                return;
            }
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                RealmModel linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                osList.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getIndex());
            }
        }
    }

    @Override
    public Date realmGet$initDate() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.initDateIndex)) {
            return null;
        }
        return proxyState.getRow$realm().getDate(columnInfo.initDateIndex);
    }

    @Override
    public void realmSet$initDate(Date value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.initDateIndex, row.getIndex(), true);
            } else {
                row.getTable().setDate(columnInfo.initDateIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.initDateIndex);
        } else {
            proxyState.getRow$realm().setDate(columnInfo.initDateIndex, value);
        }
    }

    @Override
    public Date realmGet$finishDate() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.finishDateIndex)) {
            return null;
        }
        return proxyState.getRow$realm().getDate(columnInfo.finishDateIndex);
    }

    @Override
    public void realmSet$finishDate(Date value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.finishDateIndex, row.getIndex(), true);
            } else {
                row.getTable().setDate(columnInfo.finishDateIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.finishDateIndex);
        } else {
            proxyState.getRow$realm().setDate(columnInfo.finishDateIndex, value);
        }
    }

    @Override
    public Boolean realmGet$newDoc() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.newDocIndex)) {
            return null;
        }
        return proxyState.getRow$realm().getBoolean(columnInfo.newDocIndex);
    }

    @Override
    public void realmSet$newDoc(Boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.newDocIndex, row.getIndex(), true);
            } else {
                row.getTable().setBoolean(columnInfo.newDocIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.newDocIndex);
        } else {
            proxyState.getRow$realm().setBoolean(columnInfo.newDocIndex, value);
        }
    }

    @Override
    public boolean realmGet$hasUserChanges() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.hasUserChangesIndex);
    }

    @Override
    public void realmSet$hasUserChanges(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.hasUserChangesIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.hasUserChangesIndex, value);
    }

    @Override
    public String realmGet$thirdDoc() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.thirdDocIndex);
    }

    @Override
    public void realmSet$thirdDoc(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.thirdDocIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.thirdDocIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.thirdDocIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.thirdDocIndex, value);
        }
    }

    @Override
    public RealmList<RealmExpectedItem> realmGet$realmExpectedItems() {
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (realmExpectedItemsRealmList != null) {
            return realmExpectedItemsRealmList;
        } else {
            OsList osList = proxyState.getRow$realm().getModelList(columnInfo.realmExpectedItemsIndex);
            realmExpectedItemsRealmList = new RealmList<RealmExpectedItem>(RealmExpectedItem.class, osList, proxyState.getRealm$realm());
            return realmExpectedItemsRealmList;
        }
    }

    @Override
    public void realmSet$realmExpectedItems(RealmList<RealmExpectedItem> value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("realmExpectedItems")) {
                return;
            }
            if (value != null && !value.isManaged()) {
                final Realm realm = (Realm) proxyState.getRealm$realm();
                final RealmList<RealmExpectedItem> original = value;
                value = new RealmList<RealmExpectedItem>();
                for (RealmExpectedItem item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.copyToRealm(item));
                    }
                }
            }
        }

        proxyState.getRealm$realm().checkIfValid();
        OsList osList = proxyState.getRow$realm().getModelList(columnInfo.realmExpectedItemsIndex);
        // Same-length lists are overwritten position by position; otherwise the list is emptied
        // and refilled in the value's order.
        if (value != null && value.size() == osList.size()) {
            // Same length: replace each element in place.
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                RealmModel linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                osList.setRow(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getIndex());
            }
        } else {
            // Different lengths: rebuild the list.
            osList.removeAll();
            if (value == null) {
                return;
            }
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                RealmModel linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                osList.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getIndex());
            }
        }
    }

    /**
     * Describes the expected table: 13 persisted properties and no computed ones. The three flags
     * of addPersistedProperty are primary key, indexed and required. So code is primary, indexed
     * and required; state and hasUserChanges are required; the other scalar fields are optional.
     * Link properties name their target table.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("RealmOperation", 13, 0);
        builder.addPersistedProperty("code", RealmFieldType.INTEGER, true, true, true);
        builder.addPersistedProperty("guid", RealmFieldType.STRING, false, false, false);
        builder.addPersistedLinkProperty("conf", RealmFieldType.OBJECT, "OperationConf");
        builder.addPersistedLinkProperty("docRefList", RealmFieldType.LIST, "RealmString");
        builder.addPersistedProperty("state", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("stateMessage", RealmFieldType.STRING, false, false, false);
        builder.addPersistedLinkProperty("scans", RealmFieldType.LIST, "RealmScan");
        builder.addPersistedProperty("initDate", RealmFieldType.DATE, false, false, false);
        builder.addPersistedProperty("finishDate", RealmFieldType.DATE, false, false, false);
        builder.addPersistedProperty("newDoc", RealmFieldType.BOOLEAN, false, false, false);
        builder.addPersistedProperty("hasUserChanges", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("thirdDoc", RealmFieldType.STRING, false, false, false);
        builder.addPersistedLinkProperty("realmExpectedItems", RealmFieldType.LIST, "RealmExpectedItem");
        return builder.build();
    }

    /**
     * Returns the layout built when the class was loaded. No new builder is made per call.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Resolves the thirteen column indices against the given schema; RealmOperationColumnInfo
     * looks each one up by field name.
     */
    public static RealmOperationColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new RealmOperationColumnInfo(schemaInfo);
    }

    /**
     * Table name used as the schema key. It must match the names passed to getObjectSchemaInfo and
     * to the schema builder above.
     */
    public static String getSimpleClassName() {
        return "RealmOperation";
    }

    /**
     * Returns the shared read-only list of persisted field names.
     */
    public static java.util.List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    @SuppressWarnings("cast")
    public static RealmOperation createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // Link and list keys present in the JSON go on this list, so construction-time defaults
        // are not applied to them; they are written from the JSON below. The capacity of 4 matches
        // those four fields.
        final java.util.List<String> excludeFields = new ArrayList<String>(4);
        RealmOperationRealmProxy obj = null;
        if (update) {
            Table table = realm.getTable(RealmOperation.class);
            long pkColumnIndex = ((RealmOperationColumnInfo) realm.getSchema().getColumnInfo(RealmOperation.class)).codeIndex;
            long rowIndex = Table.NO_MATCH;
            // A JSON null code skips the lookup, so rowIndex stays NO_MATCH and the object is
            // created below.
            if (!json.isNull("code")) {
                rowIndex = table.findFirstLong(pkColumnIndex, json.getLong("code"));
            }
            if (rowIndex != Table.NO_MATCH) {
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                try {
                    // The proxy constructor reads this context. Clearing it in finally keeps this
                    // row out of the thread-local context even when construction throws.
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(RealmOperation.class), false, Collections.<String> emptyList());
                    obj = new RealmOperationRealmProxy();
                } finally {
                    objectContext.clear();
                }
            }
        }
        if (obj == null) {
            if (json.has("conf")) {
                excludeFields.add("conf");
            }
            if (json.has("docRefList")) {
                excludeFields.add("docRefList");
            }
            if (json.has("scans")) {
                excludeFields.add("scans");
            }
            if (json.has("realmExpectedItems")) {
                excludeFields.add("realmExpectedItems");
            }
            // A present but null code is passed as a null key to createObjectInternal, which
            // decides what happens for this required column. A missing code key throws below.
            if (json.has("code")) {
                if (json.isNull("code")) {
                    obj = (RealmOperationRealmProxy) realm.createObjectInternal(RealmOperation.class, null, true, excludeFields);
                } else {
                    obj = (RealmOperationRealmProxy) realm.createObjectInternal(RealmOperation.class, json.getLong("code"), true, excludeFields);
                }
            } else {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'code'.");
            }
        }
        // From here on the proxy has finished construction, so every setter call below takes the
        // normal row-write path.
        RealmOperationRealmProxyInterface objProxy = (RealmOperationRealmProxyInterface) obj;

        if (json.has("guid")) {
            if (json.isNull("guid")) {
                objProxy.realmSet$guid(null);
            } else {
                objProxy.realmSet$guid((String) json.getString("guid"));
            }
        }
        if (json.has("conf")) {
            if (json.isNull("conf")) {
                objProxy.realmSet$conf(null);
            } else {
                // The nested conf object goes through its own proxy with the same update flag, so
                // it may also update an existing row rather than create one.
                OperationConf confObj = OperationConfRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("conf"), update);
                objProxy.realmSet$conf(confObj);
            }
        }
        if (json.has("docRefList")) {
            if (json.isNull("docRefList")) {
                objProxy.realmSet$docRefList(null);
            } else {
                // The list is cleared and refilled, so the JSON array replaces the whole list in
                // array order. Example: an array of 2 objects over a list of 5 links leaves 2
                // links.
                objProxy.realmGet$docRefList().clear();
                JSONArray array = json.getJSONArray("docRefList");
                for (int i = 0; i < array.length(); i++) {
                    RealmString item = RealmStringRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    objProxy.realmGet$docRefList().add(item);
                }
            }
        }
        if (json.has("state")) {
            if (json.isNull("state")) {
                // state is a required column; JSON null throws instead of writing, and fields
                // already written above stay written.
                throw new IllegalArgumentException("Trying to set non-nullable field 'state' to null.");
            } else {
                objProxy.realmSet$state((int) json.getInt("state"));
            }
        }
        if (json.has("stateMessage")) {
            if (json.isNull("stateMessage")) {
                objProxy.realmSet$stateMessage(null);
            } else {
                objProxy.realmSet$stateMessage((String) json.getString("stateMessage"));
            }
        }
        if (json.has("scans")) {
            if (json.isNull("scans")) {
                objProxy.realmSet$scans(null);
            } else {
                objProxy.realmGet$scans().clear();
                JSONArray array = json.getJSONArray("scans");
                for (int i = 0; i < array.length(); i++) {
                    RealmScan item = RealmScanRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    objProxy.realmGet$scans().add(item);
                }
            }
        }
        if (json.has("initDate")) {
            if (json.isNull("initDate")) {
                objProxy.realmSet$initDate(null);
            } else {
                // Dates take two forms. A string is parsed by JsonUtils.stringToDate; anything
                // else is read with getLong as milliseconds since the epoch. Example: 1500 becomes
                // one and a half seconds after the epoch.
                Object timestamp = json.get("initDate");
                if (timestamp instanceof String) {
                    objProxy.realmSet$initDate(JsonUtils.stringToDate((String) timestamp));
                } else {
                    objProxy.realmSet$initDate(new Date(json.getLong("initDate")));
                }
            }
        }
        if (json.has("finishDate")) {
            if (json.isNull("finishDate")) {
                objProxy.realmSet$finishDate(null);
            } else {
                // Same two-form date handling as initDate, keyed on "finishDate".
                Object timestamp = json.get("finishDate");
                if (timestamp instanceof String) {
                    objProxy.realmSet$finishDate(JsonUtils.stringToDate((String) timestamp));
                } else {
                    objProxy.realmSet$finishDate(new Date(json.getLong("finishDate")));
                }
            }
        }
        if (json.has("newDoc")) {
            if (json.isNull("newDoc")) {
                objProxy.realmSet$newDoc(null);
            } else {
                // A non-null value is read with getBoolean and boxed for the nullable column.
                objProxy.realmSet$newDoc((boolean) json.getBoolean("newDoc"));
            }
        }
        if (json.has("hasUserChanges")) {
            if (json.isNull("hasUserChanges")) {
                // hasUserChanges is required, so JSON null is rejected rather than stored.
                throw new IllegalArgumentException("Trying to set non-nullable field 'hasUserChanges' to null.");
            } else {
                objProxy.realmSet$hasUserChanges((boolean) json.getBoolean("hasUserChanges"));
            }
        }
        if (json.has("thirdDoc")) {
            if (json.isNull("thirdDoc")) {
                objProxy.realmSet$thirdDoc(null);
            } else {
                objProxy.realmSet$thirdDoc((String) json.getString("thirdDoc"));
            }
        }
        if (json.has("realmExpectedItems")) {
            if (json.isNull("realmExpectedItems")) {
                objProxy.realmSet$realmExpectedItems(null);
            } else {
                // Replaces the whole list with the array's items, each created or updated by the
                // RealmExpectedItem proxy with the same update flag.
                objProxy.realmGet$realmExpectedItems().clear();
                JSONArray array = json.getJSONArray("realmExpectedItems");
                for (int i = 0; i < array.length(); i++) {
                    RealmExpectedItem item = RealmExpectedItemRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    objProxy.realmGet$realmExpectedItems().add(item);
                }
            }
        }
        // Returns the managed proxy, whether it was bound to an existing row or newly created.
        return obj;
    }

    @TargetApi(11)
    @SuppressWarnings("cast")
    public static RealmOperation createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        boolean jsonHasPrimaryKey = false;
        // Values are set on an unmanaged instance, so no row exists until copyToRealm at the end
        // of the method.
        final RealmOperation obj = new RealmOperation();
        RealmOperationRealmProxyInterface objProxy = (RealmOperationRealmProxyInterface) obj;
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("code")) {
                // A null code token is consumed before the exception, and the exception aborts the
                // whole read.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'code' to null.");
                } else {
                    objProxy.realmSet$code((long) reader.nextLong());
                }
                // Records that code appeared. The check after the loop throws if it did not, so an
                // object without code is read to its end before it is rejected.
                jsonHasPrimaryKey = true;
            } else if (name.equals("guid")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$guid(null);
                } else {
                    objProxy.realmSet$guid((String) reader.nextString());
                }
            } else if (name.equals("conf")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$conf(null);
                } else {
                    // The nested call reads the whole conf object from the same reader, leaving
                    // the reader on the next name of this object.
                    OperationConf conf = OperationConfRealmProxy.createUsingJsonStream(realm, reader);
                    objProxy.realmSet$conf(conf);
                }
            } else if (name.equals("docRefList")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$docRefList(null);
                } else {
                    // A fresh in-memory list is set first and then appended to through the getter,
                    // so the items stay unmanaged until the final copy.
                    objProxy.realmSet$docRefList(new RealmList<RealmString>());
                    reader.beginArray();
                    while (reader.hasNext()) {
                        RealmString item = RealmStringRealmProxy.createUsingJsonStream(realm, reader);
                        objProxy.realmGet$docRefList().add(item);
                    }
                    reader.endArray();
                }
            } else if (name.equals("state")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'state' to null.");
                } else {
                    // The number is read with nextInt and stored in the int field.
                    objProxy.realmSet$state((int) reader.nextInt());
                }
            } else if (name.equals("stateMessage")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$stateMessage(null);
                } else {
                    objProxy.realmSet$stateMessage((String) reader.nextString());
                }
            } else if (name.equals("scans")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$scans(null);
                } else {
                    objProxy.realmSet$scans(new RealmList<RealmScan>());
                    reader.beginArray();
                    while (reader.hasNext()) {
                        RealmScan item = RealmScanRealmProxy.createUsingJsonStream(realm, reader);
                        objProxy.realmGet$scans().add(item);
                    }
                    reader.endArray();
                }
            } else if (name.equals("initDate")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$initDate(null);
                } else if (reader.peek() == JsonToken.NUMBER) {
                    long timestamp = reader.nextLong();
                    // A negative number is consumed but not stored, so initDate keeps whatever
                    // value it had. Zero and positive numbers become a Date that many milliseconds
                    // after the epoch. Example: -5 leaves the field unchanged, while 1000 becomes
                    // one second after the epoch.
                    if (timestamp > -1) {
                        objProxy.realmSet$initDate(new Date(timestamp));
                    }
                } else {
                    // Any token that is neither null nor a number is read as a string and parsed
                    // with JsonUtils.stringToDate.
                    objProxy.realmSet$initDate(JsonUtils.stringToDate(reader.nextString()));
                }
            } else if (name.equals("finishDate")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$finishDate(null);
                } else if (reader.peek() == JsonToken.NUMBER) {
                    long timestamp = reader.nextLong();
                    // Same rule as initDate: negative timestamps are skipped and the rest become
                    // dates.
                    if (timestamp > -1) {
                        objProxy.realmSet$finishDate(new Date(timestamp));
                    }
                } else {
                    objProxy.realmSet$finishDate(JsonUtils.stringToDate(reader.nextString()));
                }
            } else if (name.equals("newDoc")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$newDoc(null);
                } else {
                    objProxy.realmSet$newDoc((boolean) reader.nextBoolean());
                }
            } else if (name.equals("hasUserChanges")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    // hasUserChanges cannot be null; the token is skipped and reading stops with
                    // an exception.
                    throw new IllegalArgumentException("Trying to set non-nullable field 'hasUserChanges' to null.");
                } else {
                    objProxy.realmSet$hasUserChanges((boolean) reader.nextBoolean());
                }
            } else if (name.equals("thirdDoc")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$thirdDoc(null);
                } else {
                    objProxy.realmSet$thirdDoc((String) reader.nextString());
                }
            } else if (name.equals("realmExpectedItems")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$realmExpectedItems(null);
                } else {
                    objProxy.realmSet$realmExpectedItems(new RealmList<RealmExpectedItem>());
                    reader.beginArray();
                    while (reader.hasNext()) {
                        RealmExpectedItem item = RealmExpectedItemRealmProxy.createUsingJsonStream(realm, reader);
                        objProxy.realmGet$realmExpectedItems().add(item);
                    }
                    reader.endArray();
                }
            } else {
                // Unknown names have their values skipped, so the reader stays aligned on the next
                // name.
                reader.skipValue();
            }
        }
        reader.endObject();
        // Checked after the whole object has been consumed, so the reader sits past this object
        // even when the key is missing.
        if (!jsonHasPrimaryKey) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'code'.");
        }
        // The assembled object and its unmanaged nested objects are copied into the Realm in one
        // call. The managed result is returned, not obj.
        return realm.copyToRealm(obj);
    }

    /**
     * An object already managed by a Realm with the same path is returned as is, and one from a
     * Realm on another thread is rejected. The cache maps source objects to their managed copies,
     * so shared or cyclic references end up on one row. With update, a row with the same code is
     * bound to a new proxy and overwritten by update; otherwise copy creates a new row.
     */
    public static RealmOperation copyOrUpdate(Realm realm, RealmOperation object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null) {
            final BaseRealm otherRealm = ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm();
            // The thread check comes before the path check, so an object from another thread is
            // rejected even if it belongs to the same file.
            if (otherRealm.threadId != realm.threadId) {
                throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
            }
            if (otherRealm.getPath().equals(realm.getPath())) {
                return object;
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // A source object already handled in this call returns its earlier copy, which ends
        // recursion on cycles.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (RealmOperation) cachedRealmObject;
        }

        RealmOperation realmObject = null;
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(RealmOperation.class);
            long pkColumnIndex = ((RealmOperationColumnInfo) realm.getSchema().getColumnInfo(RealmOperation.class)).codeIndex;
            long rowIndex = table.findFirstLong(pkColumnIndex, ((RealmOperationRealmProxyInterface) object).realmGet$code());
            if (rowIndex == Table.NO_MATCH) {
                // No row has this key, so the method falls back to copy, which creates one. The
                // update flag is still passed on, so nested objects may be updated.
                canUpdate = false;
            } else {
                try {
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(RealmOperation.class), false, Collections.<String> emptyList());
                    realmObject = new RealmOperationRealmProxy();
                    // The proxy is cached before update runs, so a nested reference back to this
                    // object resolves to this proxy instead of recursing.
                    cache.put(object, (RealmObjectProxy) realmObject);
                } finally {
                    objectContext.clear();
                }
            }
        }

        return (canUpdate) ? update(realm, realmObject, object, cache) : copy(realm, object, update, cache);
    }

    /**
     * Creates a row with the source's code and registers it in the cache before any link is
     * followed, so cycles stop. Then every field is copied. Links and list items go through their
     * own copyOrUpdate with the same update flag, unless the cache already holds their copy. A
     * null source list leaves the new row's list as it was created.
     */
    public static RealmOperation copy(Realm realm, RealmOperation newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (RealmOperation) cachedRealmObject;
        }

        // Passing false means construction-time defaults are not applied; every field is copied
        // explicitly below.
        RealmOperation realmObject = realm.createObjectInternal(RealmOperation.class, ((RealmOperationRealmProxyInterface) newObject).realmGet$code(), false, Collections.<String>emptyList());
        cache.put(newObject, (RealmObjectProxy) realmObject);
        RealmOperationRealmProxyInterface realmObjectSource = (RealmOperationRealmProxyInterface) newObject;
        RealmOperationRealmProxyInterface realmObjectCopy = (RealmOperationRealmProxyInterface) realmObject;

        realmObjectCopy.realmSet$guid(realmObjectSource.realmGet$guid());

        OperationConf confObj = realmObjectSource.realmGet$conf();
        if (confObj == null) {
            realmObjectCopy.realmSet$conf(null);
        } else {
            // Reuses a copy made earlier in this call instead of copying the same conf again.
            OperationConf cachedconf = (OperationConf) cache.get(confObj);
            if (cachedconf != null) {
                realmObjectCopy.realmSet$conf(cachedconf);
            } else {
                realmObjectCopy.realmSet$conf(OperationConfRealmProxy.copyOrUpdate(realm, confObj, update, cache));
            }
        }

        RealmList<RealmString> docRefListList = realmObjectSource.realmGet$docRefList();
        if (docRefListList != null) {
            RealmList<RealmString> docRefListRealmList = realmObjectCopy.realmGet$docRefList();
            // The new row's list is cleared and then appended in the source order, so positions
            // match the source list.
            docRefListRealmList.clear();
            for (int i = 0; i < docRefListList.size(); i++) {
                RealmString item = docRefListList.get(i);
                RealmString cacheitem = (RealmString) cache.get(item);
                if (cacheitem != null) {
                    docRefListRealmList.add(cacheitem);
                } else {
                    docRefListRealmList.add(RealmStringRealmProxy.copyOrUpdate(realm, item, update, cache));
                }
            }
        }

        // state and hasUserChanges are primitives and are copied as they are; the nullable fields
        // carry nulls across.
        realmObjectCopy.realmSet$state(realmObjectSource.realmGet$state());
        realmObjectCopy.realmSet$stateMessage(realmObjectSource.realmGet$stateMessage());

        RealmList<RealmScan> scansList = realmObjectSource.realmGet$scans();
        if (scansList != null) {
            RealmList<RealmScan> scansRealmList = realmObjectCopy.realmGet$scans();
            scansRealmList.clear();
            for (int i = 0; i < scansList.size(); i++) {
                RealmScan item = scansList.get(i);
                RealmScan cacheitem = (RealmScan) cache.get(item);
                if (cacheitem != null) {
                    scansRealmList.add(cacheitem);
                } else {
                    scansRealmList.add(RealmScanRealmProxy.copyOrUpdate(realm, item, update, cache));
                }
            }
        }

        realmObjectCopy.realmSet$initDate(realmObjectSource.realmGet$initDate());
        realmObjectCopy.realmSet$finishDate(realmObjectSource.realmGet$finishDate());
        realmObjectCopy.realmSet$newDoc(realmObjectSource.realmGet$newDoc());
        realmObjectCopy.realmSet$hasUserChanges(realmObjectSource.realmGet$hasUserChanges());
        realmObjectCopy.realmSet$thirdDoc(realmObjectSource.realmGet$thirdDoc());

        RealmList<RealmExpectedItem> realmExpectedItemsList = realmObjectSource.realmGet$realmExpectedItems();
        if (realmExpectedItemsList != null) {
            RealmList<RealmExpectedItem> realmExpectedItemsRealmList = realmObjectCopy.realmGet$realmExpectedItems();
            // Same clear-and-append as docRefList, with each item resolved through the cache or
            // the RealmExpectedItem proxy.
            realmExpectedItemsRealmList.clear();
            for (int i = 0; i < realmExpectedItemsList.size(); i++) {
                RealmExpectedItem item = realmExpectedItemsList.get(i);
                RealmExpectedItem cacheitem = (RealmExpectedItem) cache.get(item);
                if (cacheitem != null) {
                    realmExpectedItemsRealmList.add(cacheitem);
                } else {
                    realmExpectedItemsRealmList.add(RealmExpectedItemRealmProxy.copyOrUpdate(realm, item, update, cache));
                }
            }
        }

        return realmObject;
    }

    /**
     * Writes one object straight to the table through native calls and returns its row index; no
     * proxy is created. An object already in this Realm just returns its row index. A key that
     * already exists goes to throwDuplicatePrimaryKeyException. Null fields are not written, so
     * the new row keeps its initial cell. Nested objects are inserted recursively, sharing the
     * cache.
     */
    public static long insert(Realm realm, RealmOperation object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(RealmOperation.class);
        long tableNativePtr = table.getNativePtr();
        RealmOperationColumnInfo columnInfo = (RealmOperationColumnInfo) realm.getSchema().getColumnInfo(RealmOperation.class);
        long pkColumnIndex = columnInfo.codeIndex;
        long rowIndex = Table.NO_MATCH;
        Object primaryKeyValue = ((RealmOperationRealmProxyInterface) object).realmGet$code();
        if (primaryKeyValue != null) {
            rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((RealmOperationRealmProxyInterface) object).realmGet$code());
        }
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, ((RealmOperationRealmProxyInterface) object).realmGet$code());
        } else {
            // A key already in the table is passed to Table.throwDuplicatePrimaryKeyException
            // instead of reusing the row; insertOrUpdate reuses it.
            Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        }
        // The row index is cached before nested inserts, so a nested object that refers back to
        // this one reuses rowIndex.
        cache.put(object, rowIndex);
        String realmGet$guid = ((RealmOperationRealmProxyInterface) object).realmGet$guid();
        if (realmGet$guid != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.guidIndex, rowIndex, realmGet$guid, false);
        }

        OperationConf confObj = ((RealmOperationRealmProxyInterface) object).realmGet$conf();
        if (confObj != null) {
            // A conf object already inserted in this call is linked by its cached row index
            // instead of being inserted again.
            Long cacheconf = cache.get(confObj);
            if (cacheconf == null) {
                cacheconf = OperationConfRealmProxy.insert(realm, confObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.confIndex, rowIndex, cacheconf, false);
        }

        RealmList<RealmString> docRefListList = ((RealmOperationRealmProxyInterface) object).realmGet$docRefList();
        if (docRefListList != null) {
            // Wraps the new row's link list and appends items in source order. Example: a source
            // list of 3 items, 2 of them already inserted earlier in the same call, gives 3 links
            // but only 1 new RealmString row.
            OsList docRefListOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.docRefListIndex);
            for (RealmString docRefListItem : docRefListList) {
                Long cacheItemIndexdocRefList = cache.get(docRefListItem);
                if (cacheItemIndexdocRefList == null) {
                    cacheItemIndexdocRefList = RealmStringRealmProxy.insert(realm, docRefListItem, cache);
                }
                docRefListOsList.addRow(cacheItemIndexdocRefList);
            }
        }

        // state and hasUserChanges are primitives, so they are written unconditionally; the other
        // scalar columns are skipped when null.
        Table.nativeSetLong(tableNativePtr, columnInfo.stateIndex, rowIndex, ((RealmOperationRealmProxyInterface) object).realmGet$state(), false);
        String realmGet$stateMessage = ((RealmOperationRealmProxyInterface) object).realmGet$stateMessage();
        if (realmGet$stateMessage != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.stateMessageIndex, rowIndex, realmGet$stateMessage, false);
        }

        RealmList<RealmScan> scansList = ((RealmOperationRealmProxyInterface) object).realmGet$scans();
        if (scansList != null) {
            OsList scansOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.scansIndex);
            for (RealmScan scansItem : scansList) {
                Long cacheItemIndexscans = cache.get(scansItem);
                if (cacheItemIndexscans == null) {
                    cacheItemIndexscans = RealmScanRealmProxy.insert(realm, scansItem, cache);
                }
                scansOsList.addRow(cacheItemIndexscans);
            }
        }

        java.util.Date realmGet$initDate = ((RealmOperationRealmProxyInterface) object).realmGet$initDate();
        if (realmGet$initDate != null) {
            // Dates are stored as the millisecond value from getTime.
            Table.nativeSetTimestamp(tableNativePtr, columnInfo.initDateIndex, rowIndex, realmGet$initDate.getTime(), false);
        }
        java.util.Date realmGet$finishDate = ((RealmOperationRealmProxyInterface) object).realmGet$finishDate();
        if (realmGet$finishDate != null) {
            Table.nativeSetTimestamp(tableNativePtr, columnInfo.finishDateIndex, rowIndex, realmGet$finishDate.getTime(), false);
        }
        Boolean realmGet$newDoc = ((RealmOperationRealmProxyInterface) object).realmGet$newDoc();
        if (realmGet$newDoc != null) {
            Table.nativeSetBoolean(tableNativePtr, columnInfo.newDocIndex, rowIndex, realmGet$newDoc, false);
        }
        Table.nativeSetBoolean(tableNativePtr, columnInfo.hasUserChangesIndex, rowIndex, ((RealmOperationRealmProxyInterface) object).realmGet$hasUserChanges(), false);
        String realmGet$thirdDoc = ((RealmOperationRealmProxyInterface) object).realmGet$thirdDoc();
        if (realmGet$thirdDoc != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.thirdDocIndex, rowIndex, realmGet$thirdDoc, false);
        }

        RealmList<RealmExpectedItem> realmExpectedItemsList = ((RealmOperationRealmProxyInterface) object).realmGet$realmExpectedItems();
        if (realmExpectedItemsList != null) {
            OsList realmExpectedItemsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.realmExpectedItemsIndex);
            for (RealmExpectedItem realmExpectedItemsItem : realmExpectedItemsList) {
                Long cacheItemIndexrealmExpectedItems = cache.get(realmExpectedItemsItem);
                if (cacheItemIndexrealmExpectedItems == null) {
                    cacheItemIndexrealmExpectedItems = RealmExpectedItemRealmProxy.insert(realm, realmExpectedItemsItem, cache);
                }
                realmExpectedItemsOsList.addRow(cacheItemIndexrealmExpectedItems);
            }
        }

        return rowIndex;
    }

    /**
     * Bulk form of insert. The table, native pointer and column info are resolved once for the
     * whole iterator. Objects already in the cache are skipped, so a repeated element is inserted
     * once. Objects managed by this Realm are only recorded with their row index.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(RealmOperation.class);
        long tableNativePtr = table.getNativePtr();
        RealmOperationColumnInfo columnInfo = (RealmOperationColumnInfo) realm.getSchema().getColumnInfo(RealmOperation.class);
        long pkColumnIndex = columnInfo.codeIndex;
        RealmOperation object = null;
        while (objects.hasNext()) {
            // Every element must be a RealmOperation, or this cast throws ClassCastException
            // partway through, after earlier elements have been written.
            object = (RealmOperation) objects.next();
            if(cache.containsKey(object)) {
                continue;
            }
            if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                cache.put(object, ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getIndex());
                continue;
            }
            long rowIndex = Table.NO_MATCH;
            Object primaryKeyValue = ((RealmOperationRealmProxyInterface) object).realmGet$code();
            if (primaryKeyValue != null) {
                rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((RealmOperationRealmProxyInterface) object).realmGet$code());
            }
            if (rowIndex == Table.NO_MATCH) {
                rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, ((RealmOperationRealmProxyInterface) object).realmGet$code());
            } else {
                // A duplicate key goes to throwDuplicatePrimaryKeyException, the same as in
                // single-object insert.
                Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
            }
            cache.put(object, rowIndex);
            String realmGet$guid = ((RealmOperationRealmProxyInterface) object).realmGet$guid();
            if (realmGet$guid != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.guidIndex, rowIndex, realmGet$guid, false);
            }

            OperationConf confObj = ((RealmOperationRealmProxyInterface) object).realmGet$conf();
            if (confObj != null) {
                Long cacheconf = cache.get(confObj);
                if (cacheconf == null) {
                    cacheconf = OperationConfRealmProxy.insert(realm, confObj, cache);
                }
                // Links conf through the Table wrapper; the other columns use the static native
                // setters with the cached pointer.
                table.setLink(columnInfo.confIndex, rowIndex, cacheconf, false);
            }

            RealmList<RealmString> docRefListList = ((RealmOperationRealmProxyInterface) object).realmGet$docRefList();
            if (docRefListList != null) {
                OsList docRefListOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.docRefListIndex);
                for (RealmString docRefListItem : docRefListList) {
                    Long cacheItemIndexdocRefList = cache.get(docRefListItem);
                    if (cacheItemIndexdocRefList == null) {
                        cacheItemIndexdocRefList = RealmStringRealmProxy.insert(realm, docRefListItem, cache);
                    }
                    docRefListOsList.addRow(cacheItemIndexdocRefList);
                }
            }

            // Primitive columns are written for every object; nullable ones are written only when
            // the value is non-null.
            Table.nativeSetLong(tableNativePtr, columnInfo.stateIndex, rowIndex, ((RealmOperationRealmProxyInterface) object).realmGet$state(), false);
            String realmGet$stateMessage = ((RealmOperationRealmProxyInterface) object).realmGet$stateMessage();
            if (realmGet$stateMessage != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.stateMessageIndex, rowIndex, realmGet$stateMessage, false);
            }

            RealmList<RealmScan> scansList = ((RealmOperationRealmProxyInterface) object).realmGet$scans();
            if (scansList != null) {
                OsList scansOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.scansIndex);
                for (RealmScan scansItem : scansList) {
                    Long cacheItemIndexscans = cache.get(scansItem);
                    if (cacheItemIndexscans == null) {
                        cacheItemIndexscans = RealmScanRealmProxy.insert(realm, scansItem, cache);
                    }
                    scansOsList.addRow(cacheItemIndexscans);
                }
            }

            java.util.Date realmGet$initDate = ((RealmOperationRealmProxyInterface) object).realmGet$initDate();
            if (realmGet$initDate != null) {
                Table.nativeSetTimestamp(tableNativePtr, columnInfo.initDateIndex, rowIndex, realmGet$initDate.getTime(), false);
            }
            java.util.Date realmGet$finishDate = ((RealmOperationRealmProxyInterface) object).realmGet$finishDate();
            if (realmGet$finishDate != null) {
                Table.nativeSetTimestamp(tableNativePtr, columnInfo.finishDateIndex, rowIndex, realmGet$finishDate.getTime(), false);
            }
            Boolean realmGet$newDoc = ((RealmOperationRealmProxyInterface) object).realmGet$newDoc();
            if (realmGet$newDoc != null) {
                Table.nativeSetBoolean(tableNativePtr, columnInfo.newDocIndex, rowIndex, realmGet$newDoc, false);
            }
            Table.nativeSetBoolean(tableNativePtr, columnInfo.hasUserChangesIndex, rowIndex, ((RealmOperationRealmProxyInterface) object).realmGet$hasUserChanges(), false);
            String realmGet$thirdDoc = ((RealmOperationRealmProxyInterface) object).realmGet$thirdDoc();
            if (realmGet$thirdDoc != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.thirdDocIndex, rowIndex, realmGet$thirdDoc, false);
            }

            // Appends each RealmExpectedItem link in order, inserting items not yet in the cache.
            RealmList<RealmExpectedItem> realmExpectedItemsList = ((RealmOperationRealmProxyInterface) object).realmGet$realmExpectedItems();
            if (realmExpectedItemsList != null) {
                OsList realmExpectedItemsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.realmExpectedItemsIndex);
                for (RealmExpectedItem realmExpectedItemsItem : realmExpectedItemsList) {
                    Long cacheItemIndexrealmExpectedItems = cache.get(realmExpectedItemsItem);
                    if (cacheItemIndexrealmExpectedItems == null) {
                        cacheItemIndexrealmExpectedItems = RealmExpectedItemRealmProxy.insert(realm, realmExpectedItemsItem, cache);
                    }
                    realmExpectedItemsOsList.addRow(cacheItemIndexrealmExpectedItems);
                }
            }

        }
    }

    /**
     * Like insert, but a row with the same code is reused and overwritten. Nulls are written as
     * null cells or cleared links, so afterwards the row matches the object field for field. Lists
     * are reconciled: equal length overwrites positions, anything else clears and refills, and a
     * null list leaves the list empty.
     */
    public static long insertOrUpdate(Realm realm, RealmOperation object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(RealmOperation.class);
        long tableNativePtr = table.getNativePtr();
        RealmOperationColumnInfo columnInfo = (RealmOperationColumnInfo) realm.getSchema().getColumnInfo(RealmOperation.class);
        long pkColumnIndex = columnInfo.codeIndex;
        long rowIndex = Table.NO_MATCH;
        Object primaryKeyValue = ((RealmOperationRealmProxyInterface) object).realmGet$code();
        if (primaryKeyValue != null) {
            rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((RealmOperationRealmProxyInterface) object).realmGet$code());
        }
        if (rowIndex == Table.NO_MATCH) {
            // A new row is created only when no row has this key; otherwise the found row is
            // overwritten, with no duplicate error.
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, ((RealmOperationRealmProxyInterface) object).realmGet$code());
        }
        cache.put(object, rowIndex);
        String realmGet$guid = ((RealmOperationRealmProxyInterface) object).realmGet$guid();
        if (realmGet$guid != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.guidIndex, rowIndex, realmGet$guid, false);
        } else {
            // Unlike insert, a null value clears the cell, so old data on a reused row does not
            // survive.
            Table.nativeSetNull(tableNativePtr, columnInfo.guidIndex, rowIndex, false);
        }

        OperationConf confObj = ((RealmOperationRealmProxyInterface) object).realmGet$conf();
        if (confObj != null) {
            Long cacheconf = cache.get(confObj);
            if (cacheconf == null) {
                cacheconf = OperationConfRealmProxy.insertOrUpdate(realm, confObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.confIndex, rowIndex, cacheconf, false);
        } else {
            // A null conf removes the link; the previously linked OperationConf row itself is left
            // in place.
            Table.nativeNullifyLink(tableNativePtr, columnInfo.confIndex, rowIndex);
        }

        // Example: the row links 4 strings and the object holds 4, so positions 0 to 3 are set
        // with setRow. If the object holds 2, the list is emptied and 2 links are appended.
        OsList docRefListOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.docRefListIndex);
        RealmList<RealmString> docRefListList = ((RealmOperationRealmProxyInterface) object).realmGet$docRefList();
        if (docRefListList != null && docRefListList.size() == docRefListOsList.size()) {
            int objects = docRefListList.size();
            for (int i = 0; i < objects; i++) {
                RealmString docRefListItem = docRefListList.get(i);
                Long cacheItemIndexdocRefList = cache.get(docRefListItem);
                if (cacheItemIndexdocRefList == null) {
                    cacheItemIndexdocRefList = RealmStringRealmProxy.insertOrUpdate(realm, docRefListItem, cache);
                }
                docRefListOsList.setRow(i, cacheItemIndexdocRefList);
            }
        } else {
            docRefListOsList.removeAll();
            if (docRefListList != null) {
                for (RealmString docRefListItem : docRefListList) {
                    Long cacheItemIndexdocRefList = cache.get(docRefListItem);
                    if (cacheItemIndexdocRefList == null) {
                        cacheItemIndexdocRefList = RealmStringRealmProxy.insertOrUpdate(realm, docRefListItem, cache);
                    }
                    docRefListOsList.addRow(cacheItemIndexdocRefList);
                }
            }
        }

        // Primitive state is written unconditionally on both new and reused rows.
        Table.nativeSetLong(tableNativePtr, columnInfo.stateIndex, rowIndex, ((RealmOperationRealmProxyInterface) object).realmGet$state(), false);
        String realmGet$stateMessage = ((RealmOperationRealmProxyInterface) object).realmGet$stateMessage();
        if (realmGet$stateMessage != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.stateMessageIndex, rowIndex, realmGet$stateMessage, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.stateMessageIndex, rowIndex, false);
        }

        // Same length-based reconciliation as docRefList, using RealmScan's insertOrUpdate for
        // items not yet cached.
        OsList scansOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.scansIndex);
        RealmList<RealmScan> scansList = ((RealmOperationRealmProxyInterface) object).realmGet$scans();
        if (scansList != null && scansList.size() == scansOsList.size()) {
            int objects = scansList.size();
            for (int i = 0; i < objects; i++) {
                RealmScan scansItem = scansList.get(i);
                Long cacheItemIndexscans = cache.get(scansItem);
                if (cacheItemIndexscans == null) {
                    cacheItemIndexscans = RealmScanRealmProxy.insertOrUpdate(realm, scansItem, cache);
                }
                scansOsList.setRow(i, cacheItemIndexscans);
            }
        } else {
            scansOsList.removeAll();
            if (scansList != null) {
                for (RealmScan scansItem : scansList) {
                    Long cacheItemIndexscans = cache.get(scansItem);
                    if (cacheItemIndexscans == null) {
                        cacheItemIndexscans = RealmScanRealmProxy.insertOrUpdate(realm, scansItem, cache);
                    }
                    scansOsList.addRow(cacheItemIndexscans);
                }
            }
        }

        java.util.Date realmGet$initDate = ((RealmOperationRealmProxyInterface) object).realmGet$initDate();
        if (realmGet$initDate != null) {
            Table.nativeSetTimestamp(tableNativePtr, columnInfo.initDateIndex, rowIndex, realmGet$initDate.getTime(), false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.initDateIndex, rowIndex, false);
        }
        java.util.Date realmGet$finishDate = ((RealmOperationRealmProxyInterface) object).realmGet$finishDate();
        if (realmGet$finishDate != null) {
            Table.nativeSetTimestamp(tableNativePtr, columnInfo.finishDateIndex, rowIndex, realmGet$finishDate.getTime(), false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.finishDateIndex, rowIndex, false);
        }
        Boolean realmGet$newDoc = ((RealmOperationRealmProxyInterface) object).realmGet$newDoc();
        if (realmGet$newDoc != null) {
            Table.nativeSetBoolean(tableNativePtr, columnInfo.newDocIndex, rowIndex, realmGet$newDoc, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.newDocIndex, rowIndex, false);
        }
        // hasUserChanges is required and primitive, so it is always written.
        Table.nativeSetBoolean(tableNativePtr, columnInfo.hasUserChangesIndex, rowIndex, ((RealmOperationRealmProxyInterface) object).realmGet$hasUserChanges(), false);
        String realmGet$thirdDoc = ((RealmOperationRealmProxyInterface) object).realmGet$thirdDoc();
        if (realmGet$thirdDoc != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.thirdDocIndex, rowIndex, realmGet$thirdDoc, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.thirdDocIndex, rowIndex, false);
        }

        // Reconciles realmExpectedItems the same way; a null source list leaves the row's list
        // empty.
        OsList realmExpectedItemsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.realmExpectedItemsIndex);
        RealmList<RealmExpectedItem> realmExpectedItemsList = ((RealmOperationRealmProxyInterface) object).realmGet$realmExpectedItems();
        if (realmExpectedItemsList != null && realmExpectedItemsList.size() == realmExpectedItemsOsList.size()) {
            int objects = realmExpectedItemsList.size();
            for (int i = 0; i < objects; i++) {
                RealmExpectedItem realmExpectedItemsItem = realmExpectedItemsList.get(i);
                Long cacheItemIndexrealmExpectedItems = cache.get(realmExpectedItemsItem);
                if (cacheItemIndexrealmExpectedItems == null) {
                    cacheItemIndexrealmExpectedItems = RealmExpectedItemRealmProxy.insertOrUpdate(realm, realmExpectedItemsItem, cache);
                }
                realmExpectedItemsOsList.setRow(i, cacheItemIndexrealmExpectedItems);
            }
        } else {
            realmExpectedItemsOsList.removeAll();
            if (realmExpectedItemsList != null) {
                for (RealmExpectedItem realmExpectedItemsItem : realmExpectedItemsList) {
                    Long cacheItemIndexrealmExpectedItems = cache.get(realmExpectedItemsItem);
                    if (cacheItemIndexrealmExpectedItems == null) {
                        cacheItemIndexrealmExpectedItems = RealmExpectedItemRealmProxy.insertOrUpdate(realm, realmExpectedItemsItem, cache);
                    }
                    realmExpectedItemsOsList.addRow(cacheItemIndexrealmExpectedItems);
                }
            }
        }

        return rowIndex;
    }

    /**
     * Bulk form of insertOrUpdate: shared lookups are resolved once, cached objects are skipped,
     * and objects from this Realm are only recorded. Every other object updates or creates its row
     * exactly as the single-object form does.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(RealmOperation.class);
        long tableNativePtr = table.getNativePtr();
        RealmOperationColumnInfo columnInfo = (RealmOperationColumnInfo) realm.getSchema().getColumnInfo(RealmOperation.class);
        long pkColumnIndex = columnInfo.codeIndex;
        RealmOperation object = null;
        while (objects.hasNext()) {
            object = (RealmOperation) objects.next();
            if(cache.containsKey(object)) {
                continue;
            }
            if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                cache.put(object, ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getIndex());
                continue;
            }
            long rowIndex = Table.NO_MATCH;
            Object primaryKeyValue = ((RealmOperationRealmProxyInterface) object).realmGet$code();
            if (primaryKeyValue != null) {
                rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((RealmOperationRealmProxyInterface) object).realmGet$code());
            }
            if (rowIndex == Table.NO_MATCH) {
                rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, ((RealmOperationRealmProxyInterface) object).realmGet$code());
            }
            cache.put(object, rowIndex);
            String realmGet$guid = ((RealmOperationRealmProxyInterface) object).realmGet$guid();
            if (realmGet$guid != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.guidIndex, rowIndex, realmGet$guid, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.guidIndex, rowIndex, false);
            }

            OperationConf confObj = ((RealmOperationRealmProxyInterface) object).realmGet$conf();
            if (confObj != null) {
                Long cacheconf = cache.get(confObj);
                if (cacheconf == null) {
                    cacheconf = OperationConfRealmProxy.insertOrUpdate(realm, confObj, cache);
                }
                Table.nativeSetLink(tableNativePtr, columnInfo.confIndex, rowIndex, cacheconf, false);
            } else {
                Table.nativeNullifyLink(tableNativePtr, columnInfo.confIndex, rowIndex);
            }

            OsList docRefListOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.docRefListIndex);
            RealmList<RealmString> docRefListList = ((RealmOperationRealmProxyInterface) object).realmGet$docRefList();
            if (docRefListList != null && docRefListList.size() == docRefListOsList.size()) {
                // Named objectsSize because the iterator parameter already uses the name objects.
                int objectsSize = docRefListList.size();
                for (int i = 0; i < objectsSize; i++) {
                    RealmString docRefListItem = docRefListList.get(i);
                    Long cacheItemIndexdocRefList = cache.get(docRefListItem);
                    if (cacheItemIndexdocRefList == null) {
                        cacheItemIndexdocRefList = RealmStringRealmProxy.insertOrUpdate(realm, docRefListItem, cache);
                    }
                    docRefListOsList.setRow(i, cacheItemIndexdocRefList);
                }
            } else {
                docRefListOsList.removeAll();
                if (docRefListList != null) {
                    for (RealmString docRefListItem : docRefListList) {
                        Long cacheItemIndexdocRefList = cache.get(docRefListItem);
                        if (cacheItemIndexdocRefList == null) {
                            cacheItemIndexdocRefList = RealmStringRealmProxy.insertOrUpdate(realm, docRefListItem, cache);
                        }
                        docRefListOsList.addRow(cacheItemIndexdocRefList);
                    }
                }
            }

            Table.nativeSetLong(tableNativePtr, columnInfo.stateIndex, rowIndex, ((RealmOperationRealmProxyInterface) object).realmGet$state(), false);
            String realmGet$stateMessage = ((RealmOperationRealmProxyInterface) object).realmGet$stateMessage();
            if (realmGet$stateMessage != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.stateMessageIndex, rowIndex, realmGet$stateMessage, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.stateMessageIndex, rowIndex, false);
            }

            // Scans are reconciled per object, in place or by clear and refill, depending on
            // whether the lengths match.
            OsList scansOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.scansIndex);
            RealmList<RealmScan> scansList = ((RealmOperationRealmProxyInterface) object).realmGet$scans();
            if (scansList != null && scansList.size() == scansOsList.size()) {
                int objectsSize = scansList.size();
                for (int i = 0; i < objectsSize; i++) {
                    RealmScan scansItem = scansList.get(i);
                    Long cacheItemIndexscans = cache.get(scansItem);
                    if (cacheItemIndexscans == null) {
                        cacheItemIndexscans = RealmScanRealmProxy.insertOrUpdate(realm, scansItem, cache);
                    }
                    scansOsList.setRow(i, cacheItemIndexscans);
                }
            } else {
                scansOsList.removeAll();
                if (scansList != null) {
                    for (RealmScan scansItem : scansList) {
                        Long cacheItemIndexscans = cache.get(scansItem);
                        if (cacheItemIndexscans == null) {
                            cacheItemIndexscans = RealmScanRealmProxy.insertOrUpdate(realm, scansItem, cache);
                        }
                        scansOsList.addRow(cacheItemIndexscans);
                    }
                }
            }

            java.util.Date realmGet$initDate = ((RealmOperationRealmProxyInterface) object).realmGet$initDate();
            if (realmGet$initDate != null) {
                Table.nativeSetTimestamp(tableNativePtr, columnInfo.initDateIndex, rowIndex, realmGet$initDate.getTime(), false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.initDateIndex, rowIndex, false);
            }
            java.util.Date realmGet$finishDate = ((RealmOperationRealmProxyInterface) object).realmGet$finishDate();
            if (realmGet$finishDate != null) {
                Table.nativeSetTimestamp(tableNativePtr, columnInfo.finishDateIndex, rowIndex, realmGet$finishDate.getTime(), false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.finishDateIndex, rowIndex, false);
            }
            Boolean realmGet$newDoc = ((RealmOperationRealmProxyInterface) object).realmGet$newDoc();
            if (realmGet$newDoc != null) {
                Table.nativeSetBoolean(tableNativePtr, columnInfo.newDocIndex, rowIndex, realmGet$newDoc, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.newDocIndex, rowIndex, false);
            }
            // Required boolean column, written for every object in the batch.
            Table.nativeSetBoolean(tableNativePtr, columnInfo.hasUserChangesIndex, rowIndex, ((RealmOperationRealmProxyInterface) object).realmGet$hasUserChanges(), false);
            String realmGet$thirdDoc = ((RealmOperationRealmProxyInterface) object).realmGet$thirdDoc();
            if (realmGet$thirdDoc != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.thirdDocIndex, rowIndex, realmGet$thirdDoc, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.thirdDocIndex, rowIndex, false);
            }

            // Each object's expected-items list is rebuilt or overwritten to match its source
            // list.
            OsList realmExpectedItemsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.realmExpectedItemsIndex);
            RealmList<RealmExpectedItem> realmExpectedItemsList = ((RealmOperationRealmProxyInterface) object).realmGet$realmExpectedItems();
            if (realmExpectedItemsList != null && realmExpectedItemsList.size() == realmExpectedItemsOsList.size()) {
                int objectsSize = realmExpectedItemsList.size();
                for (int i = 0; i < objectsSize; i++) {
                    RealmExpectedItem realmExpectedItemsItem = realmExpectedItemsList.get(i);
                    Long cacheItemIndexrealmExpectedItems = cache.get(realmExpectedItemsItem);
                    if (cacheItemIndexrealmExpectedItems == null) {
                        cacheItemIndexrealmExpectedItems = RealmExpectedItemRealmProxy.insertOrUpdate(realm, realmExpectedItemsItem, cache);
                    }
                    realmExpectedItemsOsList.setRow(i, cacheItemIndexrealmExpectedItems);
                }
            } else {
                realmExpectedItemsOsList.removeAll();
                if (realmExpectedItemsList != null) {
                    for (RealmExpectedItem realmExpectedItemsItem : realmExpectedItemsList) {
                        Long cacheItemIndexrealmExpectedItems = cache.get(realmExpectedItemsItem);
                        if (cacheItemIndexrealmExpectedItems == null) {
                            cacheItemIndexrealmExpectedItems = RealmExpectedItemRealmProxy.insertOrUpdate(realm, realmExpectedItemsItem, cache);
                        }
                        realmExpectedItemsOsList.addRow(cacheItemIndexrealmExpectedItems);
                    }
                }
            }

        }
    }

    /**
     * Makes an unmanaged copy of a managed object, following links down to maxDepth. It returns
     * null past maxDepth or for null input. The cache maps each managed object to its copy and the
     * shallowest depth at which it was filled, so shared and cyclic references yield one copy. At
     * currentDepth equal to maxDepth, scalar fields are still copied but lists are set to null.
     */
    public static RealmOperation createDetachedCopy(RealmOperation realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        RealmOperation unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new RealmOperation();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                return (RealmOperation) cachedObject.object;
            }
            unmanagedObject = (RealmOperation) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        RealmOperationRealmProxyInterface unmanagedCopy = (RealmOperationRealmProxyInterface) unmanagedObject;
        RealmOperationRealmProxyInterface realmSource = (RealmOperationRealmProxyInterface) realmObject;
        // Setting code is allowed here because unmanagedObject is a plain RealmOperation, not a
        // proxy, so the primary-key guard in realmSet$code does not apply.
        unmanagedCopy.realmSet$code(realmSource.realmGet$code());
        unmanagedCopy.realmSet$guid(realmSource.realmGet$guid());

        // Deep copy of conf
        unmanagedCopy.realmSet$conf(OperationConfRealmProxy.createDetachedCopy(realmSource.realmGet$conf(), currentDepth + 1, maxDepth, cache));

        // Deep copy of docRefList
        if (currentDepth == maxDepth) {
            // At the depth limit the list is null rather than empty, which tells callers its
            // contents were not loaded.
            unmanagedCopy.realmSet$docRefList(null);
        } else {
            RealmList<RealmString> manageddocRefListList = realmSource.realmGet$docRefList();
            RealmList<RealmString> unmanageddocRefListList = new RealmList<RealmString>();
            unmanagedCopy.realmSet$docRefList(unmanageddocRefListList);
            int nextDepth = currentDepth + 1;
            // Each item is copied at nextDepth with the shared cache, so an item that appears in
            // two lists becomes one unmanaged object.
            int size = manageddocRefListList.size();
            for (int i = 0; i < size; i++) {
                RealmString item = RealmStringRealmProxy.createDetachedCopy(manageddocRefListList.get(i), nextDepth, maxDepth, cache);
                unmanageddocRefListList.add(item);
            }
        }

        unmanagedCopy.realmSet$state(realmSource.realmGet$state());
        unmanagedCopy.realmSet$stateMessage(realmSource.realmGet$stateMessage());

        // Deep copy of scans
        if (currentDepth == maxDepth) {
            unmanagedCopy.realmSet$scans(null);
        } else {
            RealmList<RealmScan> managedscansList = realmSource.realmGet$scans();
            RealmList<RealmScan> unmanagedscansList = new RealmList<RealmScan>();
            unmanagedCopy.realmSet$scans(unmanagedscansList);
            int nextDepth = currentDepth + 1;
            // Copies each scan at the next depth, in the managed list's order.
            int size = managedscansList.size();
            for (int i = 0; i < size; i++) {
                RealmScan item = RealmScanRealmProxy.createDetachedCopy(managedscansList.get(i), nextDepth, maxDepth, cache);
                unmanagedscansList.add(item);
            }
        }

        unmanagedCopy.realmSet$initDate(realmSource.realmGet$initDate());
        unmanagedCopy.realmSet$finishDate(realmSource.realmGet$finishDate());
        unmanagedCopy.realmSet$newDoc(realmSource.realmGet$newDoc());
        unmanagedCopy.realmSet$hasUserChanges(realmSource.realmGet$hasUserChanges());
        unmanagedCopy.realmSet$thirdDoc(realmSource.realmGet$thirdDoc());

        // Deep copy of realmExpectedItems
        if (currentDepth == maxDepth) {
            unmanagedCopy.realmSet$realmExpectedItems(null);
        } else {
            RealmList<RealmExpectedItem> managedrealmExpectedItemsList = realmSource.realmGet$realmExpectedItems();
            RealmList<RealmExpectedItem> unmanagedrealmExpectedItemsList = new RealmList<RealmExpectedItem>();
            unmanagedCopy.realmSet$realmExpectedItems(unmanagedrealmExpectedItemsList);
            int nextDepth = currentDepth + 1;
            // Copies each expected item at the next depth, reusing cached copies where the depth
            // rules allow.
            int size = managedrealmExpectedItemsList.size();
            for (int i = 0; i < size; i++) {
                RealmExpectedItem item = RealmExpectedItemRealmProxy.createDetachedCopy(managedrealmExpectedItemsList.get(i), nextDepth, maxDepth, cache);
                unmanagedrealmExpectedItemsList.add(item);
            }
        }

        return unmanagedObject;
    }

    /**
     * Overwrites every field of an existing managed row from the source object, except code, which
     * already matches. Links and list items are resolved through the cache or through their
     * proxy's copyOrUpdate with update set to true. Lists are reconciled by length, the same way
     * the list setters do it.
     */
    static RealmOperation update(Realm realm, RealmOperation realmObject, RealmOperation newObject, Map<RealmModel, RealmObjectProxy> cache) {
        RealmOperationRealmProxyInterface realmObjectTarget = (RealmOperationRealmProxyInterface) realmObject;
        RealmOperationRealmProxyInterface realmObjectSource = (RealmOperationRealmProxyInterface) newObject;
        realmObjectTarget.realmSet$guid(realmObjectSource.realmGet$guid());
        OperationConf confObj = realmObjectSource.realmGet$conf();
        if (confObj == null) {
            realmObjectTarget.realmSet$conf(null);
        } else {
            OperationConf cacheconf = (OperationConf) cache.get(confObj);
            if (cacheconf != null) {
                realmObjectTarget.realmSet$conf(cacheconf);
            } else {
                // Nested conf objects are updated as well when their key exists, because update is
                // passed as true.
                realmObjectTarget.realmSet$conf(OperationConfRealmProxy.copyOrUpdate(realm, confObj, true, cache));
            }
        }
        RealmList<RealmString> docRefListList = realmObjectSource.realmGet$docRefList();
        RealmList<RealmString> docRefListRealmList = realmObjectTarget.realmGet$docRefList();
        // Equal length uses set(i, ...) to replace links in place. A different length, or a null
        // source, clears the list first; a null source leaves it empty.
        if (docRefListList != null && docRefListList.size() == docRefListRealmList.size()) {
            // Same length: replace each element in place.
            int objects = docRefListList.size();
            for (int i = 0; i < objects; i++) {
                RealmString docRefListItem = docRefListList.get(i);
                RealmString cachedocRefList = (RealmString) cache.get(docRefListItem);
                if (cachedocRefList != null) {
                    // set replaces the link at position i; the replaced RealmString row itself
                    // stays in the table.
                    docRefListRealmList.set(i, cachedocRefList);
                } else {
                    docRefListRealmList.set(i, RealmStringRealmProxy.copyOrUpdate(realm, docRefListItem, true, cache));
                }
            }
        } else {
            // Different lengths: rebuild the list.
            docRefListRealmList.clear();
            if (docRefListList != null) {
                for (int i = 0; i < docRefListList.size(); i++) {
                    RealmString docRefListItem = docRefListList.get(i);
                    RealmString cachedocRefList = (RealmString) cache.get(docRefListItem);
                    if (cachedocRefList != null) {
                        docRefListRealmList.add(cachedocRefList);
                    } else {
                        docRefListRealmList.add(RealmStringRealmProxy.copyOrUpdate(realm, docRefListItem, true, cache));
                    }
                }
            }
        }

        // Scalar fields are copied as they are, including nulls for the nullable ones.
        realmObjectTarget.realmSet$state(realmObjectSource.realmGet$state());
        realmObjectTarget.realmSet$stateMessage(realmObjectSource.realmGet$stateMessage());
        RealmList<RealmScan> scansList = realmObjectSource.realmGet$scans();
        RealmList<RealmScan> scansRealmList = realmObjectTarget.realmGet$scans();
        // Same in-place or rebuild rule for scans, with each item resolved through the cache
        // first.
        if (scansList != null && scansList.size() == scansRealmList.size()) {
            // Same length: replace each element in place.
            int objects = scansList.size();
            for (int i = 0; i < objects; i++) {
                RealmScan scansItem = scansList.get(i);
                RealmScan cachescans = (RealmScan) cache.get(scansItem);
                if (cachescans != null) {
                    scansRealmList.set(i, cachescans);
                } else {
                    scansRealmList.set(i, RealmScanRealmProxy.copyOrUpdate(realm, scansItem, true, cache));
                }
            }
        } else {
            // Different lengths: rebuild the list.
            scansRealmList.clear();
            if (scansList != null) {
                for (int i = 0; i < scansList.size(); i++) {
                    RealmScan scansItem = scansList.get(i);
                    RealmScan cachescans = (RealmScan) cache.get(scansItem);
                    if (cachescans != null) {
                        scansRealmList.add(cachescans);
                    } else {
                        scansRealmList.add(RealmScanRealmProxy.copyOrUpdate(realm, scansItem, true, cache));
                    }
                }
            }
        }

        realmObjectTarget.realmSet$initDate(realmObjectSource.realmGet$initDate());
        realmObjectTarget.realmSet$finishDate(realmObjectSource.realmGet$finishDate());
        realmObjectTarget.realmSet$newDoc(realmObjectSource.realmGet$newDoc());
        realmObjectTarget.realmSet$hasUserChanges(realmObjectSource.realmGet$hasUserChanges());
        realmObjectTarget.realmSet$thirdDoc(realmObjectSource.realmGet$thirdDoc());
        RealmList<RealmExpectedItem> realmExpectedItemsList = realmObjectSource.realmGet$realmExpectedItems();
        RealmList<RealmExpectedItem> realmExpectedItemsRealmList = realmObjectTarget.realmGet$realmExpectedItems();
        // Same reconciliation for expected items. The target list is read through its getter, so
        // it is the proxy's cached wrapper.
        if (realmExpectedItemsList != null && realmExpectedItemsList.size() == realmExpectedItemsRealmList.size()) {
            // Same length: replace each element in place.
            int objects = realmExpectedItemsList.size();
            for (int i = 0; i < objects; i++) {
                RealmExpectedItem realmExpectedItemsItem = realmExpectedItemsList.get(i);
                RealmExpectedItem cacherealmExpectedItems = (RealmExpectedItem) cache.get(realmExpectedItemsItem);
                if (cacherealmExpectedItems != null) {
                    realmExpectedItemsRealmList.set(i, cacherealmExpectedItems);
                } else {
                    realmExpectedItemsRealmList.set(i, RealmExpectedItemRealmProxy.copyOrUpdate(realm, realmExpectedItemsItem, true, cache));
                }
            }
        } else {
            // Different lengths: rebuild the list.
            realmExpectedItemsRealmList.clear();
            if (realmExpectedItemsList != null) {
                for (int i = 0; i < realmExpectedItemsList.size(); i++) {
                    RealmExpectedItem realmExpectedItemsItem = realmExpectedItemsList.get(i);
                    RealmExpectedItem cacherealmExpectedItems = (RealmExpectedItem) cache.get(realmExpectedItemsItem);
                    if (cacherealmExpectedItems != null) {
                        realmExpectedItemsRealmList.add(cacherealmExpectedItems);
                    } else {
                        realmExpectedItemsRealmList.add(RealmExpectedItemRealmProxy.copyOrUpdate(realm, realmExpectedItemsItem, true, cache));
                    }
                }
            }
        }
        // Returns the managed target that was passed in, now holding the source's values.
        return realmObject;
    }

    @Override
    public String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("RealmOperation = proxy[");
        stringBuilder.append("{code:");
        stringBuilder.append(realmGet$code());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{guid:");
        stringBuilder.append(realmGet$guid() != null ? realmGet$guid() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{conf:");
        stringBuilder.append(realmGet$conf() != null ? "OperationConf" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{docRefList:");
        stringBuilder.append("RealmList<RealmString>[").append(realmGet$docRefList().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{state:");
        stringBuilder.append(realmGet$state());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{stateMessage:");
        stringBuilder.append(realmGet$stateMessage() != null ? realmGet$stateMessage() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{scans:");
        stringBuilder.append("RealmList<RealmScan>[").append(realmGet$scans().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{initDate:");
        stringBuilder.append(realmGet$initDate() != null ? realmGet$initDate() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{finishDate:");
        stringBuilder.append(realmGet$finishDate() != null ? realmGet$finishDate() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{newDoc:");
        stringBuilder.append(realmGet$newDoc() != null ? realmGet$newDoc() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{hasUserChanges:");
        stringBuilder.append(realmGet$hasUserChanges());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{thirdDoc:");
        stringBuilder.append(realmGet$thirdDoc() != null ? realmGet$thirdDoc() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{realmExpectedItems:");
        stringBuilder.append("RealmList<RealmExpectedItem>[").append(realmGet$realmExpectedItems().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        // Other code reaches this object's Realm and row through this method; the setters and copy
        // helpers in this class cast linked objects to RealmObjectProxy to call it.
        return proxyState;
    }

    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        RealmOperationRealmProxy aRealmOperation = (RealmOperationRealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aRealmOperation.proxyState.getRealm$realm().getPath();
        // Null paths count as equal only to each other, so a null on one side and a value on the
        // other gives false.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aRealmOperation.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Compares row indices last, once path and table are known to match, since an index on its
        // own says nothing across tables.
        if (proxyState.getRow$realm().getIndex() != aRealmOperation.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }

}
