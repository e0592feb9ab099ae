/*
 * Maps the Quantity domain object onto a Realm table of four nullable double columns, mQuantity1
 * to mQuantity4. A managed instance reads and writes those columns through two fields: proxyState,
 * which ties it to a Realm and a row, and columnInfo, which holds each column's index.
 * realm$injectObjectContext fills both from the thread's current object context. Static helpers
 * build the expected schema and the column indices, create objects from JSON, copy unmanaged
 * objects into a Realm, insert rows through native table calls and make detached unmanaged copies.
 * While an object is still under construction, its setters write values only if the context
 * accepts default values.
 */
package io.realm;

import android.annotation.TargetApi;
import android.util.JsonReader;
import android.util.JsonToken;

import es.obvetor.stockmanager.domain.Quantity;

import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class QuantityRealmProxy extends Quantity
    implements RealmObjectProxy, QuantityRealmProxyInterface {

    /**
     * Holds the index of each of the four fields in the Quantity table. The indices are looked up
     * by name once, and every getter and setter then uses them, so the physical column order in
     * the table does not matter to the rest of this class.
     */
    static final class QuantityColumnInfo extends ColumnInfo {
        long mQuantity1Index;
        long mQuantity2Index;
        long mQuantity3Index;
        long mQuantity4Index;

        QuantityColumnInfo(OsSchemaInfo schemaInfo) {
            // The 4 passed to the base sizes it for four columns and matches the four
            // addColumnDetails calls below. Adding a field means changing the count, the lookups,
            // the copy method and the schema builder together.
            super(4);
            // "Quantity" must match the class name given to the builder in
            // createExpectedObjectSchemaInfo and returned by getSimpleClassName, since the lookup
            // is by that name.
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("Quantity");
            this.mQuantity1Index = addColumnDetails("mQuantity1", objectSchemaInfo);
            this.mQuantity2Index = addColumnDetails("mQuantity2", objectSchemaInfo);
            this.mQuantity3Index = addColumnDetails("mQuantity3", objectSchemaInfo);
            this.mQuantity4Index = addColumnDetails("mQuantity4", objectSchemaInfo);
        }

        /**
         * Copy constructor: the base constructor handles the mutable flag, then copy(src, this)
         * moves the four indices across.
         */
        QuantityColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        @Override
        protected final ColumnInfo copy(boolean mutable) {
            // Gives a new column-info object with the same indices, made mutable or not as
            // requested.
            return new QuantityColumnInfo(this, mutable);
        }

        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            // Both casts assume the arguments are QuantityColumnInfo; any other ColumnInfo subtype
            // raises ClassCastException here.
            final QuantityColumnInfo src = (QuantityColumnInfo) rawSrc;
            final QuantityColumnInfo dst = (QuantityColumnInfo) rawDst;
            dst.mQuantity1Index = src.mQuantity1Index;
            dst.mQuantity2Index = src.mQuantity2Index;
            dst.mQuantity3Index = src.mQuantity3Index;
            dst.mQuantity4Index = src.mQuantity4Index;
        }
    }

    /**
     * Built once when the class loads and shared by every caller of getExpectedObjectSchemaInfo.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();
    /**
     * columnInfo and proxyState stay null until realm$injectObjectContext runs, so every getter,
     * setter, toString and hashCode depends on that call having happened first.
     */
    private QuantityColumnInfo columnInfo;
    private ProxyState<Quantity> proxyState;
    /**
     * Wrapped as unmodifiable below, so callers of getFieldNames cannot add or remove names from
     * the shared list.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("mQuantity1");
        fieldNames.add("mQuantity2");
        fieldNames.add("mQuantity3");
        fieldNames.add("mQuantity4");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    QuantityRealmProxy() {
        // Precondition: proxyState must already be set by realm$injectObjectContext when this
        // runs. Marking construction finished moves later setter calls off the default-value path
        // and onto the validity-checked write path.
        proxyState.setConstructionFinished();
    }

    @Override
    public void realm$injectObjectContext() {
        // The guard makes injection run at most once per instance: a second call keeps the
        // existing realm and row binding instead of replacing it with whatever the thread context
        // now holds.
        if (this.proxyState != null) {
            return;
        }
        // The context is per-thread state that the Realm prepares before it creates the proxy. It
        // supplies the realm, the row, the column info, whether default values are accepted and
        // which fields are excluded.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (QuantityColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<Quantity>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    @SuppressWarnings("cast")
    public Double realmGet$mQuantity1() {
        // checkIfValid runs before every read, so a read on an invalid Realm throws instead of
        // touching the row.
        proxyState.getRealm$realm().checkIfValid();
        // The column is nullable, so a null cell is reported as null rather than read as a
        // primitive double.
        if (proxyState.getRow$realm().isNull(columnInfo.mQuantity1Index)) {
            return null;
        }
        // The primitive from the row is boxed into a Double for the return type.
        return (double) proxyState.getRow$realm().getDouble(columnInfo.mQuantity1Index);
    }

    public void realmSet$mQuantity1(Double value) {
        // This branch applies only between injection and the end of the constructor. In that
        // window, setter calls made while the object is being built count as default values.
        if (proxyState.isUnderConstruction()) {
            // default value of the field is used.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                // When the context rejects defaults, the value is dropped and the cell keeps what
                // the row already holds.
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                // During construction, writes go through the row's Table with the last argument
                // true, which flags them as default values, and they skip checkIfValid.
                row.getTable().setNull(columnInfo.mQuantity1Index, row.getIndex(), true);
            } else {
                row.getTable().setDouble(columnInfo.mQuantity1Index, row.getIndex(), value, true);
            }
            return;
        }
        // After construction, every write checks validity first and then sets the cell through the
        // row; a null value clears the cell instead of storing a number.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.mQuantity1Index);
        } else {
            proxyState.getRow$realm().setDouble(columnInfo.mQuantity1Index, value);
        }
    }

    @SuppressWarnings("cast")
    public Double realmGet$mQuantity2() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.mQuantity2Index)) {
            return null;
        }
        return (double) proxyState.getRow$realm().getDouble(columnInfo.mQuantity2Index);
    }

    public void realmSet$mQuantity2(Double value) {
        // Same construction-time and normal write logic as realmSet$mQuantity1, applied to the
        // mQuantity2 column.
        if (proxyState.isUnderConstruction()) {
            // default value of the field is used.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.mQuantity2Index, row.getIndex(), true);
            } else {
                row.getTable().setDouble(columnInfo.mQuantity2Index, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.mQuantity2Index);
        } else {
            proxyState.getRow$realm().setDouble(columnInfo.mQuantity2Index, value);
        }
    }

    @SuppressWarnings("cast")
    public Double realmGet$mQuantity3() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.mQuantity3Index)) {
            return null;
        }
        return (double) proxyState.getRow$realm().getDouble(columnInfo.mQuantity3Index);
    }

    public void realmSet$mQuantity3(Double value) {
        // Same construction-time and normal write logic as realmSet$mQuantity1, applied to the
        // mQuantity3 column.
        if (proxyState.isUnderConstruction()) {
            // default value of the field is used.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.mQuantity3Index, row.getIndex(), true);
            } else {
                row.getTable().setDouble(columnInfo.mQuantity3Index, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.mQuantity3Index);
        } else {
            proxyState.getRow$realm().setDouble(columnInfo.mQuantity3Index, value);
        }
    }

    @SuppressWarnings("cast")
    public Double realmGet$mQuantity4() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.mQuantity4Index)) {
            return null;
        }
        return (double) proxyState.getRow$realm().getDouble(columnInfo.mQuantity4Index);
    }

    public void realmSet$mQuantity4(Double value) {
        // Same construction-time and normal write logic as realmSet$mQuantity1, applied to the
        // mQuantity4 column.
        if (proxyState.isUnderConstruction()) {
            // default value of the field is used.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.mQuantity4Index, row.getIndex(), true);
            } else {
                row.getTable().setDouble(columnInfo.mQuantity4Index, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.mQuantity4Index);
        } else {
            proxyState.getRow$realm().setDouble(columnInfo.mQuantity4Index, value);
        }
    }

    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // The builder is sized for four persisted properties and zero computed ones, which matches
        // the four addPersistedProperty calls.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("Quantity", 4, 0);
        // Each column is a DOUBLE with the primary-key, indexed and required flags all false. Not
        // being required is what lets the getters and setters store and return null.
        builder.addPersistedProperty("mQuantity1", RealmFieldType.DOUBLE, false, false, false);
        builder.addPersistedProperty("mQuantity2", RealmFieldType.DOUBLE, false, false, false);
        builder.addPersistedProperty("mQuantity3", RealmFieldType.DOUBLE, false, false, false);
        builder.addPersistedProperty("mQuantity4", RealmFieldType.DOUBLE, false, false, false);
        return builder.build();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Resolves the four column indices against the given schema; see QuantityColumnInfo for the
     * name lookup.
     */
    public static QuantityColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new QuantityColumnInfo(schemaInfo);
    }

    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    @SuppressWarnings("cast")
    public static es.obvetor.stockmanager.domain.Quantity createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        final List<String> excludeFields = Collections.<String> emptyList();
        // The object is created as a managed row with default values accepted and no excluded
        // fields, so construction-time values are stored first. The JSON keys below then overwrite
        // them one by one. A missing key keeps the default, and an explicit JSON null stores null.
        // For example, {"mQuantity2": 5} sets only column two, to 5.0.
        es.obvetor.stockmanager.domain.Quantity obj = realm.createObjectInternal(es.obvetor.stockmanager.domain.Quantity.class, true, excludeFields);
        final QuantityRealmProxyInterface objProxy = (QuantityRealmProxyInterface) obj;
        if (json.has("mQuantity1")) {
            if (json.isNull("mQuantity1")) {
                objProxy.realmSet$mQuantity1(null);
            } else {
                // JSONObject.getDouble accepts numbers and numeric strings and throws
                // JSONException for other values. The call sits inside the caller's transaction,
                // which then has a partly filled row.
                objProxy.realmSet$mQuantity1((double) json.getDouble("mQuantity1"));
            }
        }
        if (json.has("mQuantity2")) {
            if (json.isNull("mQuantity2")) {
                objProxy.realmSet$mQuantity2(null);
            } else {
                objProxy.realmSet$mQuantity2((double) json.getDouble("mQuantity2"));
            }
        }
        if (json.has("mQuantity3")) {
            if (json.isNull("mQuantity3")) {
                objProxy.realmSet$mQuantity3(null);
            } else {
                objProxy.realmSet$mQuantity3((double) json.getDouble("mQuantity3"));
            }
        }
        if (json.has("mQuantity4")) {
            if (json.isNull("mQuantity4")) {
                objProxy.realmSet$mQuantity4(null);
            } else {
                objProxy.realmSet$mQuantity4((double) json.getDouble("mQuantity4"));
            }
        }
        return obj;
    }

    @SuppressWarnings("cast")
    @TargetApi(11)
    public static es.obvetor.stockmanager.domain.Quantity createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        // Unlike the JSONObject path, this builds an unmanaged Quantity and calls copyToRealm only
        // after the whole object is read. If parsing throws partway, nothing reaches the Realm.
        es.obvetor.stockmanager.domain.Quantity obj = new es.obvetor.stockmanager.domain.Quantity();
        final QuantityRealmProxyInterface objProxy = (QuantityRealmProxyInterface) obj;
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("mQuantity1")) {
                // The code peeks before reading because nextDouble throws on a JSON null. A null
                // is consumed with skipValue and then stored as null.
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$mQuantity1((double) reader.nextDouble());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$mQuantity1(null);
                }
            } else if (name.equals("mQuantity2")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$mQuantity2((double) reader.nextDouble());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$mQuantity2(null);
                }
            } else if (name.equals("mQuantity3")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$mQuantity3((double) reader.nextDouble());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$mQuantity3(null);
                }
            } else if (name.equals("mQuantity4")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$mQuantity4((double) reader.nextDouble());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$mQuantity4(null);
                }
            } else {
                // Unknown keys are skipped value and all, so extra properties in the stream do not
                // stop parsing.
                reader.skipValue();
            }
        }
        reader.endObject();
        // copyToRealm turns the filled unmanaged object into a managed one and returns the managed
        // object.
        return realm.copyToRealm(obj);
    }

    public static es.obvetor.stockmanager.domain.Quantity copyOrUpdate(Realm realm, es.obvetor.stockmanager.domain.Quantity object, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        // Fast path for objects that are already managed, decided by proxy type and the presence
        // of a realm in their state.
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy objectProxy = (RealmObjectProxy) object;
            if (objectProxy.realmGet$proxyState().getRealm$realm() != null) {
                final BaseRealm otherRealm = objectProxy.realmGet$proxyState().getRealm$realm();
                // A managed object owned by a Realm on another thread is rejected, based on
                // comparing thread ids.
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other" +
                            " threads cannot be copied into this Realm instance.");
                }
                // The same path means the same Realm file, so the object is returned as is without
                // copying. A managed object from a different file on the same thread falls through
                // and is copied.
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // Within one copy operation, the cache maps each source object to its managed copy, so a
        // source seen again returns the copy already made.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (es.obvetor.stockmanager.domain.Quantity) cachedRealmObject;
        }
        return copy(realm, object, update, cache);
    }

    public static es.obvetor.stockmanager.domain.Quantity copy(Realm realm, es.obvetor.stockmanager.domain.Quantity newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        // Checked again here because copy can also be called directly, not only through
        // copyOrUpdate.
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (es.obvetor.stockmanager.domain.Quantity) cachedRealmObject;
        }
        // The false argument rejects default values, so the row holds no construction-time values.
        // Every column is then set explicitly from the source, including nulls.
        es.obvetor.stockmanager.domain.Quantity realmObject = realm.createObjectInternal(es.obvetor.stockmanager.domain.Quantity.class, false, Collections.<String>emptyList());
        // The cache entry goes in before the fields are copied, so any lookup of this source
        // during the rest of the operation finds the new copy.
        cache.put(newObject, (RealmObjectProxy) realmObject);
        final QuantityRealmProxyInterface realmObjectSource = (QuantityRealmProxyInterface) newObject;
        final QuantityRealmProxyInterface realmObjectCopy = (QuantityRealmProxyInterface) realmObject;
        realmObjectCopy.realmSet$mQuantity1(realmObjectSource.realmGet$mQuantity1());
        realmObjectCopy.realmSet$mQuantity2(realmObjectSource.realmGet$mQuantity2());
        realmObjectCopy.realmSet$mQuantity3(realmObjectSource.realmGet$mQuantity3());
        realmObjectCopy.realmSet$mQuantity4(realmObjectSource.realmGet$mQuantity4());
        return realmObject;
    }

    public static long insert(Realm realm, es.obvetor.stockmanager.domain.Quantity object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy objectProxy = (RealmObjectProxy) object;
            // An object already managed by this same Realm file gets no new row; its existing row
            // index is returned.
            if (objectProxy.realmGet$proxyState().getRealm$realm() != null && objectProxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return objectProxy.realmGet$proxyState().getRow$realm().getIndex();
            }
        }
        Table table = realm.getTable(es.obvetor.stockmanager.domain.Quantity.class);
        long tableNativePtr = table.getNativePtr();
        QuantityColumnInfo columnInfo = (QuantityColumnInfo) realm.getSchema().getColumnInfo(es.obvetor.stockmanager.domain.Quantity.class);
        // createRow appends an empty row. The cache then records which row this object became, for
        // callers that link to it later.
        long rowIndex = OsObject.createRow(table);
        cache.put(object, rowIndex);
        Double realmGet$mQuantity1 = ((QuantityRealmProxyInterface) object).realmGet$mQuantity1();
        // Only non-null values are written, and the final false marks them as ordinary values, not
        // defaults. A null field leaves the new row's initial cell as it is.
        if (realmGet$mQuantity1 != null) {
            Table.nativeSetDouble(tableNativePtr, columnInfo.mQuantity1Index, rowIndex, realmGet$mQuantity1, false);
        }
        Double realmGet$mQuantity2 = ((QuantityRealmProxyInterface) object).realmGet$mQuantity2();
        if (realmGet$mQuantity2 != null) {
            Table.nativeSetDouble(tableNativePtr, columnInfo.mQuantity2Index, rowIndex, realmGet$mQuantity2, false);
        }
        Double realmGet$mQuantity3 = ((QuantityRealmProxyInterface) object).realmGet$mQuantity3();
        if (realmGet$mQuantity3 != null) {
            Table.nativeSetDouble(tableNativePtr, columnInfo.mQuantity3Index, rowIndex, realmGet$mQuantity3, false);
        }
        Double realmGet$mQuantity4 = ((QuantityRealmProxyInterface) object).realmGet$mQuantity4();
        if (realmGet$mQuantity4 != null) {
            Table.nativeSetDouble(tableNativePtr, columnInfo.mQuantity4Index, rowIndex, realmGet$mQuantity4, false);
        }
        return rowIndex;
    }

    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        // The bulk form looks up the table, its native pointer and the column info once and reuses
        // them for every object.
        Table table = realm.getTable(es.obvetor.stockmanager.domain.Quantity.class);
        long tableNativePtr = table.getNativePtr();
        QuantityColumnInfo columnInfo = (QuantityColumnInfo) realm.getSchema().getColumnInfo(es.obvetor.stockmanager.domain.Quantity.class);
        es.obvetor.stockmanager.domain.Quantity object = null;
        while (objects.hasNext()) {
            // Every element is cast to Quantity; an element of another model class raises
            // ClassCastException.
            object = (es.obvetor.stockmanager.domain.Quantity) objects.next();
            // Objects already in the cache are skipped, so an object that appears twice in the
            // iterator gets only one row.
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy) {
                    RealmObjectProxy objectProxy = (RealmObjectProxy) object;
                    if (objectProxy.realmGet$proxyState().getRealm$realm() != null && objectProxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                        // A managed object in this Realm is recorded with its existing row index
                        // and gets no new row.
                        cache.put(object, objectProxy.realmGet$proxyState().getRow$realm().getIndex());
                        continue;
                    }
                }
                // Each remaining object gets a fresh row, filled the same way as in the
                // single-object insert.
                long rowIndex = OsObject.createRow(table);
                cache.put(object, rowIndex);
                Double realmGet$mQuantity1 = ((QuantityRealmProxyInterface) object).realmGet$mQuantity1();
                if (realmGet$mQuantity1 != null) {
                    Table.nativeSetDouble(tableNativePtr, columnInfo.mQuantity1Index, rowIndex, realmGet$mQuantity1, false);
                }
                Double realmGet$mQuantity2 = ((QuantityRealmProxyInterface) object).realmGet$mQuantity2();
                if (realmGet$mQuantity2 != null) {
                    Table.nativeSetDouble(tableNativePtr, columnInfo.mQuantity2Index, rowIndex, realmGet$mQuantity2, false);
                }
                Double realmGet$mQuantity3 = ((QuantityRealmProxyInterface) object).realmGet$mQuantity3();
                if (realmGet$mQuantity3 != null) {
                    Table.nativeSetDouble(tableNativePtr, columnInfo.mQuantity3Index, rowIndex, realmGet$mQuantity3, false);
                }
                Double realmGet$mQuantity4 = ((QuantityRealmProxyInterface) object).realmGet$mQuantity4();
                if (realmGet$mQuantity4 != null) {
                    Table.nativeSetDouble(tableNativePtr, columnInfo.mQuantity4Index, rowIndex, realmGet$mQuantity4, false);
                }
            }
        }
    }

    /**
     * Same flow as the single-object insert, except that null fields are written as explicit nulls
     * instead of being skipped, so all four cells are set. Objects not managed by this Realm
     * always get a newly created row.
     */
    public static long insertOrUpdate(Realm realm, es.obvetor.stockmanager.domain.Quantity object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy objectProxy = (RealmObjectProxy) object;
            if (objectProxy.realmGet$proxyState().getRealm$realm() != null && objectProxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return objectProxy.realmGet$proxyState().getRow$realm().getIndex();
            }
        }
        Table table = realm.getTable(es.obvetor.stockmanager.domain.Quantity.class);
        long tableNativePtr = table.getNativePtr();
        QuantityColumnInfo columnInfo = (QuantityColumnInfo) realm.getSchema().getColumnInfo(es.obvetor.stockmanager.domain.Quantity.class);
        long rowIndex = OsObject.createRow(table);
        cache.put(object, rowIndex);
        Double realmGet$mQuantity1 = ((QuantityRealmProxyInterface) object).realmGet$mQuantity1();
        if (realmGet$mQuantity1 != null) {
            Table.nativeSetDouble(tableNativePtr, columnInfo.mQuantity1Index, rowIndex, realmGet$mQuantity1, false);
        } else {
            // The explicit null makes the stored cell match the object's null field instead of
            // keeping whatever the new row started with.
            Table.nativeSetNull(tableNativePtr, columnInfo.mQuantity1Index, rowIndex, false);
        }
        Double realmGet$mQuantity2 = ((QuantityRealmProxyInterface) object).realmGet$mQuantity2();
        if (realmGet$mQuantity2 != null) {
            Table.nativeSetDouble(tableNativePtr, columnInfo.mQuantity2Index, rowIndex, realmGet$mQuantity2, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.mQuantity2Index, rowIndex, false);
        }
        Double realmGet$mQuantity3 = ((QuantityRealmProxyInterface) object).realmGet$mQuantity3();
        if (realmGet$mQuantity3 != null) {
            Table.nativeSetDouble(tableNativePtr, columnInfo.mQuantity3Index, rowIndex, realmGet$mQuantity3, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.mQuantity3Index, rowIndex, false);
        }
        Double realmGet$mQuantity4 = ((QuantityRealmProxyInterface) object).realmGet$mQuantity4();
        if (realmGet$mQuantity4 != null) {
            Table.nativeSetDouble(tableNativePtr, columnInfo.mQuantity4Index, rowIndex, realmGet$mQuantity4, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.mQuantity4Index, rowIndex, false);
        }
        return rowIndex;
    }

    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        // Bulk form of insertOrUpdate: same cache and managed-object checks as the bulk insert,
        // with explicit null writes for every null field.
        Table table = realm.getTable(es.obvetor.stockmanager.domain.Quantity.class);
        long tableNativePtr = table.getNativePtr();
        QuantityColumnInfo columnInfo = (QuantityColumnInfo) realm.getSchema().getColumnInfo(es.obvetor.stockmanager.domain.Quantity.class);
        es.obvetor.stockmanager.domain.Quantity object = null;
        while (objects.hasNext()) {
            object = (es.obvetor.stockmanager.domain.Quantity) objects.next();
            // Duplicates in the iterator are caught by the cache, so each distinct object is
            // written once.
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy) {
                    RealmObjectProxy objectProxy = (RealmObjectProxy) object;
                    if (objectProxy.realmGet$proxyState().getRealm$realm() != null && objectProxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                        cache.put(object, objectProxy.realmGet$proxyState().getRow$realm().getIndex());
                        continue;
                    }
                }
                // Objects not already in this Realm get a new row every time, and all four columns
                // are set below.
                long rowIndex = OsObject.createRow(table);
                cache.put(object, rowIndex);
                Double realmGet$mQuantity1 = ((QuantityRealmProxyInterface) object).realmGet$mQuantity1();
                if (realmGet$mQuantity1 != null) {
                    Table.nativeSetDouble(tableNativePtr, columnInfo.mQuantity1Index, rowIndex, realmGet$mQuantity1, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.mQuantity1Index, rowIndex, false);
                }
                Double realmGet$mQuantity2 = ((QuantityRealmProxyInterface) object).realmGet$mQuantity2();
                if (realmGet$mQuantity2 != null) {
                    Table.nativeSetDouble(tableNativePtr, columnInfo.mQuantity2Index, rowIndex, realmGet$mQuantity2, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.mQuantity2Index, rowIndex, false);
                }
                Double realmGet$mQuantity3 = ((QuantityRealmProxyInterface) object).realmGet$mQuantity3();
                if (realmGet$mQuantity3 != null) {
                    Table.nativeSetDouble(tableNativePtr, columnInfo.mQuantity3Index, rowIndex, realmGet$mQuantity3, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.mQuantity3Index, rowIndex, false);
                }
                Double realmGet$mQuantity4 = ((QuantityRealmProxyInterface) object).realmGet$mQuantity4();
                if (realmGet$mQuantity4 != null) {
                    Table.nativeSetDouble(tableNativePtr, columnInfo.mQuantity4Index, rowIndex, realmGet$mQuantity4, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.mQuantity4Index, rowIndex, false);
                }
            }
        }
    }

    /**
     * Copies a managed Quantity into a new unmanaged one under a depth limit. A shared cache
     * records the shallowest depth at which each source was copied.
     */
    public static es.obvetor.stockmanager.domain.Quantity createDetachedCopy(es.obvetor.stockmanager.domain.Quantity realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        // A depth past the limit, or a null source, gives null. For example, with maxDepth 0, a
        // call at depth 0 copies the object and a call at depth 1 returns null.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        es.obvetor.stockmanager.domain.Quantity unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new es.obvetor.stockmanager.domain.Quantity();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                // The source was already copied at this depth or a shallower one, so the existing
                // unmanaged copy is returned unchanged.
                return (es.obvetor.stockmanager.domain.Quantity)cachedObject.object;
            } else {
                // The source was first copied at a deeper level, so the same instance is refilled
                // and its recorded depth is lowered to the current one.
                unmanagedObject = (es.obvetor.stockmanager.domain.Quantity)cachedObject.object;
                cachedObject.minDepth = currentDepth;
            }
        }
        final QuantityRealmProxyInterface unmanagedCopy = (QuantityRealmProxyInterface) unmanagedObject;
        final QuantityRealmProxyInterface realmSource = (QuantityRealmProxyInterface) realmObject;
        // Each getter on the managed source reads its row, so this copy takes the row's values as
        // they are at the moment of the call.
        unmanagedCopy.realmSet$mQuantity1(realmSource.realmGet$mQuantity1());
        unmanagedCopy.realmSet$mQuantity2(realmSource.realmGet$mQuantity2());
        unmanagedCopy.realmSet$mQuantity3(realmSource.realmGet$mQuantity3());
        unmanagedCopy.realmSet$mQuantity4(realmSource.realmGet$mQuantity4());
        return unmanagedObject;
    }

    @Override
    public String toString() {
        // An invalid proxy, such as one whose row was deleted, prints a fixed text instead of
        // reading the row.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        // Builds text such as "Quantity =
        // proxy[{mQuantity1:1.5},{mQuantity2:null},{mQuantity3:0.0},{mQuantity4:2.0}]", with
        // "null" for empty cells.
        StringBuilder stringBuilder = new StringBuilder("Quantity = proxy[");
        stringBuilder.append("{mQuantity1:");
        // Each getter is called twice per field, once for the null test and once for the value,
        // and each call reads the row again.
        stringBuilder.append(realmGet$mQuantity1() != null ? realmGet$mQuantity1() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{mQuantity2:");
        stringBuilder.append(realmGet$mQuantity2() != null ? realmGet$mQuantity2() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{mQuantity3:");
        stringBuilder.append(realmGet$mQuantity3() != null ? realmGet$mQuantity3() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{mQuantity4:");
        stringBuilder.append(realmGet$mQuantity4() != null ? realmGet$mQuantity4() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        // Exposes the row binding, which the static helpers use to tell whether an object is
        // managed and by which Realm.
        return proxyState;
    }

    @Override
    public int hashCode() {
        // The hash combines the Realm file path, the table name and the row index, so two proxies
        // of the same row in the same file hash alike whatever their field values.
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        // Standard 17-and-31 combination: each part multiplies the running total by 31 before it
        // is added, with 0 used for a null name.
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit row index into an int by XOR of its high and low halves. For example,
        // index 5 gives 5, and index 2^32 gives 1.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    public static String getSimpleClassName() {
        // Returns the same table name used in the schema builder and the column lookup above.
        return "Quantity";
    }
}
