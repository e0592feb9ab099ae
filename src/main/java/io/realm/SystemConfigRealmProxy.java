/*
 * Maps the twenty persisted fields of a SystemConfig onto one Realm table row. Each
 * realmGet$/realmSet$ pair reads or writes one column through the Row held in proxyState, at the
 * column index stored in SystemConfigColumnInfo. The static methods build the expected schema,
 * create objects from a JSONObject or a streamed JsonReader, copy unmanaged objects into a Realm,
 * insert rows through native Table calls, and make detached unmanaged copies. The constructor body
 * dereferences proxyState, so realm$injectObjectContext must already have filled columnInfo and
 * proxyState from BaseRealm.objectContext before it runs. Setters behave one way while the proxy
 * is under construction and another way afterwards.
 */
package io.realm;

import android.annotation.TargetApi;
import android.util.JsonReader;
import android.util.JsonToken;

import es.obvetor.stockmanager.domain.config.SystemConfig;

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

@SuppressWarnings("all")
public class SystemConfigRealmProxy extends SystemConfig
    implements RealmObjectProxy, SystemConfigRealmProxyInterface {

    /**
     * Holds the column index of every persisted SystemConfig field for one schema. The accessors
     * read these indices on each get and set, and the static insert methods pass them to the
     * native Table setters. An index that points at the wrong column makes every accessor for that
     * field read or write the wrong column.
     */
    static final class SystemConfigColumnInfo extends ColumnInfo {
        /**
         * Each index is filled by addColumnDetails from the field name and copied field by field
         * in copy(ColumnInfo, ColumnInfo). A new field needs an entry in both places. If it is
         * missing from the copy method, copies keep Java's default long value of 0 for it.
         */
        long selectIntervalIndex;
        long serialNumberNameIndex;
        long barcodeNameIndex;
        long secondBarcodeNameIndex;
        long thirdBarcodeNameIndex;
        long sizeNameIndex;
        long colorNameIndex;
        long useTransferQuantityIndex;
        long useAdjustmentConceptIndex;
        long askTransferReasonIndex;
        long dimension1cIndex;
        long dimension2cIndex;
        long dimension3cIndex;
        long dimension4cIndex;
        long dimension1vIndex;
        long dimension2vIndex;
        long dimension3vIndex;
        long dimension4vIndex;
        long dimenscompraIndex;
        long dimensventaIndex;

        /**
         * Looks up the "SystemConfig" object schema and records each field's column index. The 20
         * passed to super equals the number of addColumnDetails calls below and the property count
         * given to the builder in createExpectedObjectSchemaInfo. Keep the three in step when
         * fields are added or removed.
         */
        SystemConfigColumnInfo(OsSchemaInfo schemaInfo) {
            super(20);
            // The class name string here must match the one in createExpectedObjectSchemaInfo and
            // getSimpleClassName, or the lookup does not reach this table's schema.
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("SystemConfig");
            this.selectIntervalIndex = addColumnDetails("selectInterval", objectSchemaInfo);
            this.serialNumberNameIndex = addColumnDetails("serialNumberName", objectSchemaInfo);
            this.barcodeNameIndex = addColumnDetails("barcodeName", objectSchemaInfo);
            this.secondBarcodeNameIndex = addColumnDetails("secondBarcodeName", objectSchemaInfo);
            this.thirdBarcodeNameIndex = addColumnDetails("thirdBarcodeName", objectSchemaInfo);
            this.sizeNameIndex = addColumnDetails("sizeName", objectSchemaInfo);
            this.colorNameIndex = addColumnDetails("colorName", objectSchemaInfo);
            this.useTransferQuantityIndex = addColumnDetails("useTransferQuantity", objectSchemaInfo);
            this.useAdjustmentConceptIndex = addColumnDetails("useAdjustmentConcept", objectSchemaInfo);
            this.askTransferReasonIndex = addColumnDetails("askTransferReason", objectSchemaInfo);
            this.dimension1cIndex = addColumnDetails("dimension1c", objectSchemaInfo);
            this.dimension2cIndex = addColumnDetails("dimension2c", objectSchemaInfo);
            this.dimension3cIndex = addColumnDetails("dimension3c", objectSchemaInfo);
            this.dimension4cIndex = addColumnDetails("dimension4c", objectSchemaInfo);
            this.dimension1vIndex = addColumnDetails("dimension1v", objectSchemaInfo);
            this.dimension2vIndex = addColumnDetails("dimension2v", objectSchemaInfo);
            this.dimension3vIndex = addColumnDetails("dimension3v", objectSchemaInfo);
            this.dimension4vIndex = addColumnDetails("dimension4v", objectSchemaInfo);
            this.dimenscompraIndex = addColumnDetails("dimenscompra", objectSchemaInfo);
            this.dimensventaIndex = addColumnDetails("dimensventa", objectSchemaInfo);
        }

        /**
         * Builds a copy with the given mutability: the base constructor takes src and the flag,
         * then copy(src, this) transfers the twenty index fields. The base constructor does not
         * assign these subclass fields.
         */
        SystemConfigColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        /**
         * Returns a new column-info object with the same indices through the copying constructor
         * above. Only the mutability flag can differ from this one.
         */
        @Override
        protected final ColumnInfo copy(boolean mutable) {
            return new SystemConfigColumnInfo(this, mutable);
        }

        /**
         * Both arguments are cast without a check, so passing any other ColumnInfo subclass throws
         * ClassCastException before any field is copied. The assignments run in declaration order
         * and copy only indices, not schema objects.
         */
        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final SystemConfigColumnInfo src = (SystemConfigColumnInfo) rawSrc;
            final SystemConfigColumnInfo dst = (SystemConfigColumnInfo) rawDst;
            dst.selectIntervalIndex = src.selectIntervalIndex;
            dst.serialNumberNameIndex = src.serialNumberNameIndex;
            dst.barcodeNameIndex = src.barcodeNameIndex;
            dst.secondBarcodeNameIndex = src.secondBarcodeNameIndex;
            dst.thirdBarcodeNameIndex = src.thirdBarcodeNameIndex;
            dst.sizeNameIndex = src.sizeNameIndex;
            dst.colorNameIndex = src.colorNameIndex;
            dst.useTransferQuantityIndex = src.useTransferQuantityIndex;
            dst.useAdjustmentConceptIndex = src.useAdjustmentConceptIndex;
            dst.askTransferReasonIndex = src.askTransferReasonIndex;
            dst.dimension1cIndex = src.dimension1cIndex;
            dst.dimension2cIndex = src.dimension2cIndex;
            dst.dimension3cIndex = src.dimension3cIndex;
            dst.dimension4cIndex = src.dimension4cIndex;
            dst.dimension1vIndex = src.dimension1vIndex;
            dst.dimension2vIndex = src.dimension2vIndex;
            dst.dimension3vIndex = src.dimension3vIndex;
            dst.dimension4vIndex = src.dimension4vIndex;
            dst.dimenscompraIndex = src.dimenscompraIndex;
            dst.dimensventaIndex = src.dimensventaIndex;
        }
    }

    /**
     * Set once by realm$injectObjectContext from the context's column info. Every accessor reads
     * its index from this object, so it must be set before any realmGet$ or realmSet$ call.
     */
    private SystemConfigColumnInfo columnInfo;
    /**
     * Null until realm$injectObjectContext runs. That method's null check uses it to inject only
     * once. It then links this proxy to its Realm, row, default-value flag and exclude list.
     */
    private ProxyState<SystemConfig> proxyState;
    /**
     * Built once when the class is initialised and shared by all instances.
     * getExpectedObjectSchemaInfo returns this same object rather than building a new one per
     * call.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Persisted field names, in the same order as the column registrations and the schema builder
     * calls. Exposed read-only through getFieldNames.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("selectInterval");
        fieldNames.add("serialNumberName");
        fieldNames.add("barcodeName");
        fieldNames.add("secondBarcodeName");
        fieldNames.add("thirdBarcodeName");
        fieldNames.add("sizeName");
        fieldNames.add("colorName");
        fieldNames.add("useTransferQuantity");
        fieldNames.add("useAdjustmentConcept");
        fieldNames.add("askTransferReason");
        fieldNames.add("dimension1c");
        fieldNames.add("dimension2c");
        fieldNames.add("dimension3c");
        fieldNames.add("dimension4c");
        fieldNames.add("dimension1v");
        fieldNames.add("dimension2v");
        fieldNames.add("dimension3v");
        fieldNames.add("dimension4v");
        fieldNames.add("dimenscompra");
        fieldNames.add("dimensventa");
        // Wrapping the list makes it read-only for callers of getFieldNames; calling add or remove
        // on it throws UnsupportedOperationException.
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Marks construction finished so that later realmSet$ calls go through the validity-checked
     * row path instead of the default-value path. If proxyState were still null here, this line
     * would throw NullPointerException.
     */
    SystemConfigRealmProxy() {
        proxyState.setConstructionFinished();
    }

    /**
     * Pulls the Realm, row, column info, default-value flag and exclude list from the context
     * returned by BaseRealm.objectContext.get(). That context must describe this object when the
     * method is called.
     */
    @Override
    public void realm$injectObjectContext() {
        // A proxy already holding state keeps it, so a second call cannot rebind the object to
        // another row or Realm.
        if (this.proxyState != null) {
            return;
        }
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        // The cast expects the context's column info to be a SystemConfigColumnInfo. Any other
        // type throws ClassCastException before proxyState is created.
        this.columnInfo = (SystemConfigColumnInfo) context.getColumnInfo();
        // proxyState is created only after columnInfo is set. Its fields are filled from the same
        // context, so all five values come from one snapshot.
        this.proxyState = new ProxyState<SystemConfig>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        // The default-value flag decides whether setter calls made before setConstructionFinished
        // write to the row or are dropped. The exclude list is stored alongside it.
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    /**
     * Checks that the Realm is still valid, then reads the column as a long and narrows it to int.
     * The cast keeps the low 32 bits. Every value this class writes comes from an int, so those
     * values come back unchanged; for example, 30 is stored as 30L and read as 30.
     */
    @SuppressWarnings("cast")
    public int realmGet$selectInterval() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.selectIntervalIndex);
    }

    /**
     * Two paths. While the proxy is under construction, the value is written through the row's
     * Table with a trailing true flag, or dropped when the context does not accept default values.
     * After construction, the Realm is checked for validity and the value goes straight to the
     * row. Later string, boolean and int setters follow the same shape.
     */
    public void realmSet$selectInterval(int value) {
        if (proxyState.isUnderConstruction()) {
            // With default values refused, an assignment made during construction leaves the
            // column as the row already has it; nothing is written.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            // The int widens to long for setLong; for example, -1 is written as -1L.
            row.getTable().setLong(columnInfo.selectIntervalIndex, row.getIndex(), value, true);
            return;
        }

        // checkIfValid runs before the write, so a write on a closed or invalid Realm fails before
        // the row is touched.
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.selectIntervalIndex, value);
    }

    /**
     * String getters return whatever the row holds, including null. The schema builder passes
     * false as the last flag for string columns, unlike the int and boolean columns, which get
     * true.
     */
    public String realmGet$serialNumberName() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.serialNumberNameIndex);
    }

    /**
     * A null value goes through setNull and any other value through setString, in both the
     * construction path and the normal path. The column accepts null because of the false last
     * flag in the schema builder.
     */
    public void realmSet$serialNumberName(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            // During construction the null or string write still goes through the Table with the
            // trailing true flag, like the int setter above.
            if (value == null) {
                row.getTable().setNull(columnInfo.serialNumberNameIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.serialNumberNameIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.serialNumberNameIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.serialNumberNameIndex, value);
        }
    }

    /**
     * Same validity check and direct string read as serialNumberName, at barcodeNameIndex.
     */
    public String realmGet$barcodeName() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.barcodeNameIndex);
    }

    /**
     * Same null-or-string split as realmSet$serialNumberName, targeting barcodeNameIndex. Passing
     * "" stores an empty string, not null, because only a null reference takes the setNull branch.
     */
    public void realmSet$barcodeName(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.barcodeNameIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.barcodeNameIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.barcodeNameIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.barcodeNameIndex, value);
        }
    }

    /**
     * Reads secondBarcodeNameIndex after the validity check; a null column comes back as null.
     */
    public String realmGet$secondBarcodeName() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.secondBarcodeNameIndex);
    }

    /**
     * Same two-path write as the other string setters, at secondBarcodeNameIndex.
     */
    public void realmSet$secondBarcodeName(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.secondBarcodeNameIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.secondBarcodeNameIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.secondBarcodeNameIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.secondBarcodeNameIndex, value);
        }
    }

    /**
     * Reads thirdBarcodeNameIndex after checking that the Realm is valid.
     */
    public String realmGet$thirdBarcodeName() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.thirdBarcodeNameIndex);
    }

    /**
     * Same two-path, null-aware write at thirdBarcodeNameIndex. During construction it is dropped
     * when default values are refused.
     */
    public void realmSet$thirdBarcodeName(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.thirdBarcodeNameIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.thirdBarcodeNameIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.thirdBarcodeNameIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.thirdBarcodeNameIndex, value);
        }
    }

    /**
     * Returns the sizeName column as stored, null included.
     */
    public String realmGet$sizeName() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.sizeNameIndex);
    }

    /**
     * Writes sizeName: setNull for null, setString otherwise. During construction the write is
     * dropped when default values are refused.
     */
    public void realmSet$sizeName(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.sizeNameIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.sizeNameIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.sizeNameIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.sizeNameIndex, value);
        }
    }

    /**
     * Returns the colorName column as stored, null included.
     */
    public String realmGet$colorName() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.colorNameIndex);
    }

    /**
     * Writes colorName with the same null handling and construction check as the other string
     * setters.
     */
    public void realmSet$colorName(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.colorNameIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.colorNameIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.colorNameIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.colorNameIndex, value);
        }
    }

    /**
     * The (boolean) cast does not change the value Row.getBoolean returns. The column is
     * registered with true as the last schema flag, like the int columns.
     */
    public boolean realmGet$useTransferQuantity() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.useTransferQuantityIndex);
    }

    /**
     * Boolean setters have no null branch: a primitive boolean cannot be null, so the value goes
     * to setBoolean on either path.
     */
    public void realmSet$useTransferQuantity(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.useTransferQuantityIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.useTransferQuantityIndex, value);
    }

    /**
     * Reads useAdjustmentConceptIndex as a boolean after the validity check.
     */
    public boolean realmGet$useAdjustmentConcept() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.useAdjustmentConceptIndex);
    }

    /**
     * Same construction and direct-row paths as realmSet$useTransferQuantity, at
     * useAdjustmentConceptIndex.
     */
    public void realmSet$useAdjustmentConcept(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.useAdjustmentConceptIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.useAdjustmentConceptIndex, value);
    }

    /**
     * Reads askTransferReasonIndex as a boolean after the validity check.
     */
    public boolean realmGet$askTransferReason() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.askTransferReasonIndex);
    }

    /**
     * Writes askTransferReason through setBoolean on either path. During construction the write is
     * dropped when default values are refused.
     */
    public void realmSet$askTransferReason(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.askTransferReasonIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.askTransferReasonIndex, value);
    }

    /**
     * The dimension1c through dimension4c and dimension1v through dimension4v accessors all follow
     * the nullable-string pattern of serialNumberName, each at its own column index.
     */
    public String realmGet$dimension1c() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.dimension1cIndex);
    }

    /**
     * A null dimension1c takes the setNull branch and any other string takes setString, including
     * during construction.
     */
    public void realmSet$dimension1c(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.dimension1cIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.dimension1cIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.dimension1cIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.dimension1cIndex, value);
        }
    }

    /**
     * Reads dimension2cIndex after the validity check.
     */
    public String realmGet$dimension2c() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.dimension2cIndex);
    }

    public void realmSet$dimension2c(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.dimension2cIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.dimension2cIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.dimension2cIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.dimension2cIndex, value);
        }
    }

    /**
     * Reads dimension3cIndex after the validity check.
     */
    public String realmGet$dimension3c() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.dimension3cIndex);
    }

    public void realmSet$dimension3c(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.dimension3cIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.dimension3cIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.dimension3cIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.dimension3cIndex, value);
        }
    }

    /**
     * Reads dimension4cIndex after the validity check.
     */
    public String realmGet$dimension4c() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.dimension4cIndex);
    }

    public void realmSet$dimension4c(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.dimension4cIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.dimension4cIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.dimension4cIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.dimension4cIndex, value);
        }
    }

    /**
     * Reads dimension1vIndex after the validity check.
     */
    public String realmGet$dimension1v() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.dimension1vIndex);
    }

    public void realmSet$dimension1v(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.dimension1vIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.dimension1vIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.dimension1vIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.dimension1vIndex, value);
        }
    }

    /**
     * Reads dimension2vIndex after the validity check.
     */
    public String realmGet$dimension2v() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.dimension2vIndex);
    }

    public void realmSet$dimension2v(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.dimension2vIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.dimension2vIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.dimension2vIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.dimension2vIndex, value);
        }
    }

    /**
     * Reads dimension3vIndex after the validity check.
     */
    public String realmGet$dimension3v() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.dimension3vIndex);
    }

    public void realmSet$dimension3v(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.dimension3vIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.dimension3vIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.dimension3vIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.dimension3vIndex, value);
        }
    }

    /**
     * Reads dimension4vIndex after the validity check; the column may hold null.
     */
    public String realmGet$dimension4v() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.dimension4vIndex);
    }

    /**
     * Same two-path, null-aware write as the other dimension setters, at dimension4vIndex.
     */
    public void realmSet$dimension4v(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.dimension4vIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.dimension4vIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.dimension4vIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.dimension4vIndex, value);
        }
    }

    /**
     * Reads the long column and narrows it to int, like selectInterval. Values written through
     * realmSet$dimenscompra round-trip unchanged; for example, 2 reads back as 2.
     */
    @SuppressWarnings("cast")
    public int realmGet$dimenscompra() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.dimenscompraIndex);
    }

    /**
     * Int setter following the selectInterval pattern: a default write through the Table during
     * construction, otherwise a validity check and a direct setLong on the row.
     */
    public void realmSet$dimenscompra(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.dimenscompraIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.dimenscompraIndex, value);
    }

    /**
     * Reads dimensventaIndex as a long and narrows it to int after the validity check.
     */
    @SuppressWarnings("cast")
    public int realmGet$dimensventa() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.dimensventaIndex);
    }

    /**
     * Same int write paths as realmSet$dimenscompra, at dimensventaIndex.
     */
    public void realmSet$dimensventa(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.dimensventaIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.dimensventaIndex, value);
    }

    /**
     * Describes the table the code expects: twenty persisted properties and zero computed ones, in
     * the same order as FIELD_NAMES. In each addPersistedProperty call the first two flags are
     * false for every field, so no column is a primary key or indexed. The last flag is true for
     * the five int and boolean fields and false for the thirteen strings, which matches the
     * setters that take null.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // The 20 here must equal the number of addPersistedProperty calls that follow; the 0 is
        // the count of computed properties.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("SystemConfig", 20, 0);
        builder.addPersistedProperty("selectInterval", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("serialNumberName", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("barcodeName", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("secondBarcodeName", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("thirdBarcodeName", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("sizeName", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("colorName", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("useTransferQuantity", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("useAdjustmentConcept", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("askTransferReason", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("dimension1c", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("dimension2c", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("dimension3c", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("dimension4c", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("dimension1v", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("dimension2v", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("dimension3v", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("dimension4v", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("dimenscompra", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("dimensventa", RealmFieldType.INTEGER, false, false, true);
        // build() produces the object schema stored once in expectedObjectSchemaInfo.
        return builder.build();
    }

    /**
     * Returns the shared schema built when the class was initialised; no new builder runs per
     * call.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Reads column indices from the given schema through SystemConfigColumnInfo's lookup
     * constructor. That schema must contain a "SystemConfig" object schema.
     */
    public static SystemConfigColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new SystemConfigColumnInfo(schemaInfo);
    }

    /**
     * Returns the read-only name list; callers cannot change it.
     */
    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * Creates a managed object first, then sets only the keys present in the JSON. Absent keys
     * leave the new row's columns as creation left them. A null for an int or boolean key throws
     * IllegalArgumentException after the row exists, and fields set before that key stay written.
     * Because no field is a primary key, no existing row is looked up; the update argument is not
     * read.
     */
    public static SystemConfig createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        final List<String> excludeFields = Collections.<String> emptyList();
        // The true here is the same flag realm$injectObjectContext stores as the default-value
        // setting, so setters running during construction may write defaults. The exclude list is
        // empty.
        SystemConfig obj = realm.createObjectInternal(SystemConfig.class, true, excludeFields);
        final SystemConfigRealmProxyInterface objProxy = (SystemConfigRealmProxyInterface) obj;
        // has() is false for a missing key. isNull() then separates an explicit JSON null, which
        // is rejected for this int field, from a real value.
        if (json.has("selectInterval")) {
            if (json.isNull("selectInterval")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'selectInterval' to null.");
            } else {
                // getInt coerces numeric strings, so "30" becomes 30. A value that cannot be read
                // as a number raises JSONException out of this method.
                objProxy.realmSet$selectInterval((int) json.getInt("selectInterval"));
            }
        }
        // String fields accept an explicit JSON null and store it as a null column through the
        // setter's setNull branch.
        if (json.has("serialNumberName")) {
            if (json.isNull("serialNumberName")) {
                objProxy.realmSet$serialNumberName(null);
            } else {
                // getString coerces non-string values to their text, so a JSON number 123 is
                // stored as "123".
                objProxy.realmSet$serialNumberName((String) json.getString("serialNumberName"));
            }
        }
        if (json.has("barcodeName")) {
            if (json.isNull("barcodeName")) {
                objProxy.realmSet$barcodeName(null);
            } else {
                objProxy.realmSet$barcodeName((String) json.getString("barcodeName"));
            }
        }
        if (json.has("secondBarcodeName")) {
            if (json.isNull("secondBarcodeName")) {
                objProxy.realmSet$secondBarcodeName(null);
            } else {
                objProxy.realmSet$secondBarcodeName((String) json.getString("secondBarcodeName"));
            }
        }
        if (json.has("thirdBarcodeName")) {
            if (json.isNull("thirdBarcodeName")) {
                objProxy.realmSet$thirdBarcodeName(null);
            } else {
                objProxy.realmSet$thirdBarcodeName((String) json.getString("thirdBarcodeName"));
            }
        }
        if (json.has("sizeName")) {
            if (json.isNull("sizeName")) {
                objProxy.realmSet$sizeName(null);
            } else {
                objProxy.realmSet$sizeName((String) json.getString("sizeName"));
            }
        }
        if (json.has("colorName")) {
            if (json.isNull("colorName")) {
                objProxy.realmSet$colorName(null);
            } else {
                objProxy.realmSet$colorName((String) json.getString("colorName"));
            }
        }
        // The three boolean keys reject JSON null the same way the int keys do, and throw before
        // the setter is called.
        if (json.has("useTransferQuantity")) {
            if (json.isNull("useTransferQuantity")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'useTransferQuantity' to null.");
            } else {
                // getBoolean also accepts the strings "true" and "false"; any other value raises
                // JSONException.
                objProxy.realmSet$useTransferQuantity((boolean) json.getBoolean("useTransferQuantity"));
            }
        }
        if (json.has("useAdjustmentConcept")) {
            if (json.isNull("useAdjustmentConcept")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'useAdjustmentConcept' to null.");
            } else {
                objProxy.realmSet$useAdjustmentConcept((boolean) json.getBoolean("useAdjustmentConcept"));
            }
        }
        if (json.has("askTransferReason")) {
            if (json.isNull("askTransferReason")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'askTransferReason' to null.");
            } else {
                objProxy.realmSet$askTransferReason((boolean) json.getBoolean("askTransferReason"));
            }
        }
        if (json.has("dimension1c")) {
            if (json.isNull("dimension1c")) {
                objProxy.realmSet$dimension1c(null);
            } else {
                objProxy.realmSet$dimension1c((String) json.getString("dimension1c"));
            }
        }
        if (json.has("dimension2c")) {
            if (json.isNull("dimension2c")) {
                objProxy.realmSet$dimension2c(null);
            } else {
                objProxy.realmSet$dimension2c((String) json.getString("dimension2c"));
            }
        }
        if (json.has("dimension3c")) {
            if (json.isNull("dimension3c")) {
                objProxy.realmSet$dimension3c(null);
            } else {
                objProxy.realmSet$dimension3c((String) json.getString("dimension3c"));
            }
        }
        if (json.has("dimension4c")) {
            if (json.isNull("dimension4c")) {
                objProxy.realmSet$dimension4c(null);
            } else {
                objProxy.realmSet$dimension4c((String) json.getString("dimension4c"));
            }
        }
        if (json.has("dimension1v")) {
            if (json.isNull("dimension1v")) {
                objProxy.realmSet$dimension1v(null);
            } else {
                objProxy.realmSet$dimension1v((String) json.getString("dimension1v"));
            }
        }
        if (json.has("dimension2v")) {
            if (json.isNull("dimension2v")) {
                objProxy.realmSet$dimension2v(null);
            } else {
                objProxy.realmSet$dimension2v((String) json.getString("dimension2v"));
            }
        }
        if (json.has("dimension3v")) {
            if (json.isNull("dimension3v")) {
                objProxy.realmSet$dimension3v(null);
            } else {
                objProxy.realmSet$dimension3v((String) json.getString("dimension3v"));
            }
        }
        if (json.has("dimension4v")) {
            if (json.isNull("dimension4v")) {
                objProxy.realmSet$dimension4v(null);
            } else {
                objProxy.realmSet$dimension4v((String) json.getString("dimension4v"));
            }
        }
        // dimenscompra and dimensventa are non-null ints; JSON null for either throws, while any
        // earlier keys have already been written to the row.
        if (json.has("dimenscompra")) {
            if (json.isNull("dimenscompra")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'dimenscompra' to null.");
            } else {
                objProxy.realmSet$dimenscompra((int) json.getInt("dimenscompra"));
            }
        }
        if (json.has("dimensventa")) {
            if (json.isNull("dimensventa")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'dimensventa' to null.");
            } else {
                objProxy.realmSet$dimensventa((int) json.getInt("dimensventa"));
            }
        }
        // The object returned is the managed one created at the top, not a copy.
        return obj;
    }

    /**
     * Reads one JSON object token by token into an unmanaged SystemConfig and copies it into the
     * Realm only after endObject. A parse error or rejected null therefore throws before
     * copyToRealm, and nothing is added to the Realm. If a key appears twice, the later value
     * overwrites the earlier one; for example, "selectInterval":1 followed by "selectInterval":2
     * stores 2.
     */
    @TargetApi(11)
    public static SystemConfig createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        SystemConfig obj = new SystemConfig();
        final SystemConfigRealmProxyInterface objProxy = (SystemConfigRealmProxyInterface) obj;
        reader.beginObject();
        // Loops over name/value pairs until the object ends. Each branch must consume exactly one
        // value so that the next nextName call lands on a name.
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("selectInterval")) {
                // The null token is consumed with skipValue before the exception, so the reader
                // sits past the value when the caller sees IllegalArgumentException.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'selectInterval' to null.");
                } else {
                    // nextInt parses a quoted numeric string such as "30" as 30, and throws
                    // NumberFormatException for a value like 2.5 that is not an int.
                    objProxy.realmSet$selectInterval((int) reader.nextInt());
                }
            } else if (name.equals("serialNumberName")) {
                // For string fields, the null is skipped and a null column is set, which keeps the
                // reader aligned for the next name.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$serialNumberName(null);
                } else {
                    objProxy.realmSet$serialNumberName((String) reader.nextString());
                }
            } else if (name.equals("barcodeName")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$barcodeName(null);
                } else {
                    objProxy.realmSet$barcodeName((String) reader.nextString());
                }
            } else if (name.equals("secondBarcodeName")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$secondBarcodeName(null);
                } else {
                    objProxy.realmSet$secondBarcodeName((String) reader.nextString());
                }
            } else if (name.equals("thirdBarcodeName")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$thirdBarcodeName(null);
                } else {
                    objProxy.realmSet$thirdBarcodeName((String) reader.nextString());
                }
            } else if (name.equals("sizeName")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$sizeName(null);
                } else {
                    objProxy.realmSet$sizeName((String) reader.nextString());
                }
            } else if (name.equals("colorName")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$colorName(null);
                } else {
                    objProxy.realmSet$colorName((String) reader.nextString());
                }
            } else if (name.equals("useTransferQuantity")) {
                // Boolean keys reject null; nextBoolean throws IllegalStateException if the token
                // is not a boolean.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'useTransferQuantity' to null.");
                } else {
                    objProxy.realmSet$useTransferQuantity((boolean) reader.nextBoolean());
                }
            } else if (name.equals("useAdjustmentConcept")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'useAdjustmentConcept' to null.");
                } else {
                    objProxy.realmSet$useAdjustmentConcept((boolean) reader.nextBoolean());
                }
            } else if (name.equals("askTransferReason")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'askTransferReason' to null.");
                } else {
                    objProxy.realmSet$askTransferReason((boolean) reader.nextBoolean());
                }
            } else if (name.equals("dimension1c")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$dimension1c(null);
                } else {
                    objProxy.realmSet$dimension1c((String) reader.nextString());
                }
            } else if (name.equals("dimension2c")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$dimension2c(null);
                } else {
                    objProxy.realmSet$dimension2c((String) reader.nextString());
                }
            } else if (name.equals("dimension3c")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$dimension3c(null);
                } else {
                    objProxy.realmSet$dimension3c((String) reader.nextString());
                }
            } else if (name.equals("dimension4c")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$dimension4c(null);
                } else {
                    objProxy.realmSet$dimension4c((String) reader.nextString());
                }
            } else if (name.equals("dimension1v")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$dimension1v(null);
                } else {
                    objProxy.realmSet$dimension1v((String) reader.nextString());
                }
            } else if (name.equals("dimension2v")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$dimension2v(null);
                } else {
                    objProxy.realmSet$dimension2v((String) reader.nextString());
                }
            } else if (name.equals("dimension3v")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$dimension3v(null);
                } else {
                    objProxy.realmSet$dimension3v((String) reader.nextString());
                }
            } else if (name.equals("dimension4v")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$dimension4v(null);
                } else {
                    objProxy.realmSet$dimension4v((String) reader.nextString());
                }
            } else if (name.equals("dimenscompra")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'dimenscompra' to null.");
                } else {
                    objProxy.realmSet$dimenscompra((int) reader.nextInt());
                }
            } else if (name.equals("dimensventa")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'dimensventa' to null.");
                } else {
                    objProxy.realmSet$dimensventa((int) reader.nextInt());
                }
            } else {
                // Unknown keys have their value, including nested objects or arrays, skipped
                // whole, so extra JSON fields are ignored.
                reader.skipValue();
            }
        }
        reader.endObject();
        // copyToRealm turns the filled unmanaged object into a managed one, which is returned.
        return realm.copyToRealm(obj);
    }

    /**
     * Returns the object itself when it is already managed by a Realm at the same path. Throws
     * when its Realm belongs to another thread. Otherwise it reuses a proxy already made for it in
     * this pass, or copies it into a new row.
     */
    public static SystemConfig copyOrUpdate(Realm realm, SystemConfig object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.realmGet$proxyState().getRealm$realm() != null) {
                final BaseRealm otherRealm = proxy.realmGet$proxyState().getRealm$realm();
                // The thread check comes before the path check, so an object from another thread
                // is rejected even when both Realms share a path.
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The cache maps each source object to the proxy already created for it in this copy pass,
        // so one source is never copied into two rows.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (SystemConfig) cachedRealmObject;
        }
        return copy(realm, object, update, cache);
    }

    /**
     * Creates a fresh row and copies all twenty fields from the source through the accessor
     * interface. The createObjectInternal flag is false here, where the JSON path passes true.
     * Fields are written in schema order; the update argument is not read.
     */
    public static SystemConfig copy(Realm realm, SystemConfig newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (SystemConfig) cachedRealmObject;
        }
        SystemConfig realmObject = realm.createObjectInternal(SystemConfig.class, false, Collections.<String>emptyList());
        // The new proxy is put in the cache before its fields are copied, so any lookup of the
        // same source during this pass finds this row instead of creating another.
        cache.put(newObject, (RealmObjectProxy) realmObject);
        SystemConfigRealmProxyInterface realmObjectSource = (SystemConfigRealmProxyInterface) newObject;
        SystemConfigRealmProxyInterface realmObjectCopy = (SystemConfigRealmProxyInterface) realmObject;
        // From here the copy's proxy is past construction, so each setter checks the Realm's
        // validity and writes straight to its row.
        realmObjectCopy.realmSet$selectInterval(realmObjectSource.realmGet$selectInterval());
        realmObjectCopy.realmSet$serialNumberName(realmObjectSource.realmGet$serialNumberName());
        realmObjectCopy.realmSet$barcodeName(realmObjectSource.realmGet$barcodeName());
        realmObjectCopy.realmSet$secondBarcodeName(realmObjectSource.realmGet$secondBarcodeName());
        realmObjectCopy.realmSet$thirdBarcodeName(realmObjectSource.realmGet$thirdBarcodeName());
        realmObjectCopy.realmSet$sizeName(realmObjectSource.realmGet$sizeName());
        realmObjectCopy.realmSet$colorName(realmObjectSource.realmGet$colorName());
        realmObjectCopy.realmSet$useTransferQuantity(realmObjectSource.realmGet$useTransferQuantity());
        realmObjectCopy.realmSet$useAdjustmentConcept(realmObjectSource.realmGet$useAdjustmentConcept());
        realmObjectCopy.realmSet$askTransferReason(realmObjectSource.realmGet$askTransferReason());
        realmObjectCopy.realmSet$dimension1c(realmObjectSource.realmGet$dimension1c());
        realmObjectCopy.realmSet$dimension2c(realmObjectSource.realmGet$dimension2c());
        realmObjectCopy.realmSet$dimension3c(realmObjectSource.realmGet$dimension3c());
        realmObjectCopy.realmSet$dimension4c(realmObjectSource.realmGet$dimension4c());
        realmObjectCopy.realmSet$dimension1v(realmObjectSource.realmGet$dimension1v());
        realmObjectCopy.realmSet$dimension2v(realmObjectSource.realmGet$dimension2v());
        realmObjectCopy.realmSet$dimension3v(realmObjectSource.realmGet$dimension3v());
        realmObjectCopy.realmSet$dimension4v(realmObjectSource.realmGet$dimension4v());
        realmObjectCopy.realmSet$dimenscompra(realmObjectSource.realmGet$dimenscompra());
        realmObjectCopy.realmSet$dimensventa(realmObjectSource.realmGet$dimensventa());
        return realmObject;
    }

    /**
     * Writes one object as a new row using static native Table setters, bypassing proxy accessors
     * on the destination. An object already managed by a Realm at the same path only has its
     * existing row index returned. The returned index is also recorded in the cache against the
     * object.
     */
    public static long insert(Realm realm, SystemConfig object, Map<RealmModel, Long> cache) {
        // The path comparison decides "same Realm". A managed object from a different path falls
        // through and is copied into a new row.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(SystemConfig.class);
        // The native table pointer and column info are read once so that each native setter call
        // below can use them directly.
        long tableNativePtr = table.getNativePtr();
        SystemConfigColumnInfo columnInfo = (SystemConfigColumnInfo) realm.getSchema().getColumnInfo(SystemConfig.class);
        long rowIndex = OsObject.createRow(table);
        cache.put(object, rowIndex);
        // The final false on every native setter here marks the write as an ordinary value, unlike
        // the true passed by proxy setters during construction.
        Table.nativeSetLong(tableNativePtr, columnInfo.selectIntervalIndex, rowIndex, ((SystemConfigRealmProxyInterface) object).realmGet$selectInterval(), false);
        // Each string is read once into a local. A null string is skipped, so that column keeps
        // whatever the new row was created with.
        String realmGet$serialNumberName = ((SystemConfigRealmProxyInterface) object).realmGet$serialNumberName();
        if (realmGet$serialNumberName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.serialNumberNameIndex, rowIndex, realmGet$serialNumberName, false);
        }
        String realmGet$barcodeName = ((SystemConfigRealmProxyInterface) object).realmGet$barcodeName();
        if (realmGet$barcodeName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.barcodeNameIndex, rowIndex, realmGet$barcodeName, false);
        }
        String realmGet$secondBarcodeName = ((SystemConfigRealmProxyInterface) object).realmGet$secondBarcodeName();
        if (realmGet$secondBarcodeName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.secondBarcodeNameIndex, rowIndex, realmGet$secondBarcodeName, false);
        }
        String realmGet$thirdBarcodeName = ((SystemConfigRealmProxyInterface) object).realmGet$thirdBarcodeName();
        if (realmGet$thirdBarcodeName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.thirdBarcodeNameIndex, rowIndex, realmGet$thirdBarcodeName, false);
        }
        String realmGet$sizeName = ((SystemConfigRealmProxyInterface) object).realmGet$sizeName();
        if (realmGet$sizeName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.sizeNameIndex, rowIndex, realmGet$sizeName, false);
        }
        String realmGet$colorName = ((SystemConfigRealmProxyInterface) object).realmGet$colorName();
        if (realmGet$colorName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.colorNameIndex, rowIndex, realmGet$colorName, false);
        }
        // Booleans and ints have no null case and are always written.
        Table.nativeSetBoolean(tableNativePtr, columnInfo.useTransferQuantityIndex, rowIndex, ((SystemConfigRealmProxyInterface) object).realmGet$useTransferQuantity(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.useAdjustmentConceptIndex, rowIndex, ((SystemConfigRealmProxyInterface) object).realmGet$useAdjustmentConcept(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.askTransferReasonIndex, rowIndex, ((SystemConfigRealmProxyInterface) object).realmGet$askTransferReason(), false);
        String realmGet$dimension1c = ((SystemConfigRealmProxyInterface) object).realmGet$dimension1c();
        if (realmGet$dimension1c != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.dimension1cIndex, rowIndex, realmGet$dimension1c, false);
        }
        String realmGet$dimension2c = ((SystemConfigRealmProxyInterface) object).realmGet$dimension2c();
        if (realmGet$dimension2c != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.dimension2cIndex, rowIndex, realmGet$dimension2c, false);
        }
        String realmGet$dimension3c = ((SystemConfigRealmProxyInterface) object).realmGet$dimension3c();
        if (realmGet$dimension3c != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.dimension3cIndex, rowIndex, realmGet$dimension3c, false);
        }
        String realmGet$dimension4c = ((SystemConfigRealmProxyInterface) object).realmGet$dimension4c();
        if (realmGet$dimension4c != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.dimension4cIndex, rowIndex, realmGet$dimension4c, false);
        }
        String realmGet$dimension1v = ((SystemConfigRealmProxyInterface) object).realmGet$dimension1v();
        if (realmGet$dimension1v != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.dimension1vIndex, rowIndex, realmGet$dimension1v, false);
        }
        String realmGet$dimension2v = ((SystemConfigRealmProxyInterface) object).realmGet$dimension2v();
        if (realmGet$dimension2v != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.dimension2vIndex, rowIndex, realmGet$dimension2v, false);
        }
        String realmGet$dimension3v = ((SystemConfigRealmProxyInterface) object).realmGet$dimension3v();
        if (realmGet$dimension3v != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.dimension3vIndex, rowIndex, realmGet$dimension3v, false);
        }
        String realmGet$dimension4v = ((SystemConfigRealmProxyInterface) object).realmGet$dimension4v();
        if (realmGet$dimension4v != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.dimension4vIndex, rowIndex, realmGet$dimension4v, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.dimenscompraIndex, rowIndex, ((SystemConfigRealmProxyInterface) object).realmGet$dimenscompra(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.dimensventaIndex, rowIndex, ((SystemConfigRealmProxyInterface) object).realmGet$dimensventa(), false);
        // The index returned is the newly created row's.
        return rowIndex;
    }

    /**
     * Bulk form of insert: the table, pointer and column info are fetched once for the whole
     * iterator. Each object is cast to SystemConfig, so an element of another model type throws
     * ClassCastException.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(SystemConfig.class);
        long tableNativePtr = table.getNativePtr();
        SystemConfigColumnInfo columnInfo = (SystemConfigColumnInfo) realm.getSchema().getColumnInfo(SystemConfig.class);
        SystemConfig object = null;
        while (objects.hasNext()) {
            object = (SystemConfig) objects.next();
            // An object already in the cache is skipped, so the same instance appearing twice in
            // the iterator gets one row, not two.
            if (!cache.containsKey(object)) {
                // Same-path managed objects are recorded under their existing row index and not
                // written again.
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                // The row is created and cached before its columns are set, matching the
                // single-object insert.
                long rowIndex = OsObject.createRow(table);
                cache.put(object, rowIndex);
                Table.nativeSetLong(tableNativePtr, columnInfo.selectIntervalIndex, rowIndex, ((SystemConfigRealmProxyInterface) object).realmGet$selectInterval(), false);
                String realmGet$serialNumberName = ((SystemConfigRealmProxyInterface) object).realmGet$serialNumberName();
                if (realmGet$serialNumberName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.serialNumberNameIndex, rowIndex, realmGet$serialNumberName, false);
                }
                String realmGet$barcodeName = ((SystemConfigRealmProxyInterface) object).realmGet$barcodeName();
                if (realmGet$barcodeName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.barcodeNameIndex, rowIndex, realmGet$barcodeName, false);
                }
                String realmGet$secondBarcodeName = ((SystemConfigRealmProxyInterface) object).realmGet$secondBarcodeName();
                if (realmGet$secondBarcodeName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.secondBarcodeNameIndex, rowIndex, realmGet$secondBarcodeName, false);
                }
                String realmGet$thirdBarcodeName = ((SystemConfigRealmProxyInterface) object).realmGet$thirdBarcodeName();
                if (realmGet$thirdBarcodeName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.thirdBarcodeNameIndex, rowIndex, realmGet$thirdBarcodeName, false);
                }
                String realmGet$sizeName = ((SystemConfigRealmProxyInterface) object).realmGet$sizeName();
                if (realmGet$sizeName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.sizeNameIndex, rowIndex, realmGet$sizeName, false);
                }
                String realmGet$colorName = ((SystemConfigRealmProxyInterface) object).realmGet$colorName();
                if (realmGet$colorName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.colorNameIndex, rowIndex, realmGet$colorName, false);
                }
                Table.nativeSetBoolean(tableNativePtr, columnInfo.useTransferQuantityIndex, rowIndex, ((SystemConfigRealmProxyInterface) object).realmGet$useTransferQuantity(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.useAdjustmentConceptIndex, rowIndex, ((SystemConfigRealmProxyInterface) object).realmGet$useAdjustmentConcept(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.askTransferReasonIndex, rowIndex, ((SystemConfigRealmProxyInterface) object).realmGet$askTransferReason(), false);
                String realmGet$dimension1c = ((SystemConfigRealmProxyInterface) object).realmGet$dimension1c();
                if (realmGet$dimension1c != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.dimension1cIndex, rowIndex, realmGet$dimension1c, false);
                }
                String realmGet$dimension2c = ((SystemConfigRealmProxyInterface) object).realmGet$dimension2c();
                if (realmGet$dimension2c != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.dimension2cIndex, rowIndex, realmGet$dimension2c, false);
                }
                String realmGet$dimension3c = ((SystemConfigRealmProxyInterface) object).realmGet$dimension3c();
                if (realmGet$dimension3c != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.dimension3cIndex, rowIndex, realmGet$dimension3c, false);
                }
                String realmGet$dimension4c = ((SystemConfigRealmProxyInterface) object).realmGet$dimension4c();
                if (realmGet$dimension4c != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.dimension4cIndex, rowIndex, realmGet$dimension4c, false);
                }
                String realmGet$dimension1v = ((SystemConfigRealmProxyInterface) object).realmGet$dimension1v();
                if (realmGet$dimension1v != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.dimension1vIndex, rowIndex, realmGet$dimension1v, false);
                }
                String realmGet$dimension2v = ((SystemConfigRealmProxyInterface) object).realmGet$dimension2v();
                if (realmGet$dimension2v != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.dimension2vIndex, rowIndex, realmGet$dimension2v, false);
                }
                String realmGet$dimension3v = ((SystemConfigRealmProxyInterface) object).realmGet$dimension3v();
                if (realmGet$dimension3v != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.dimension3vIndex, rowIndex, realmGet$dimension3v, false);
                }
                String realmGet$dimension4v = ((SystemConfigRealmProxyInterface) object).realmGet$dimension4v();
                if (realmGet$dimension4v != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.dimension4vIndex, rowIndex, realmGet$dimension4v, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.dimenscompraIndex, rowIndex, ((SystemConfigRealmProxyInterface) object).realmGet$dimenscompra(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.dimensventaIndex, rowIndex, ((SystemConfigRealmProxyInterface) object).realmGet$dimensventa(), false);
            }
        }
    }

    /**
     * Same steps as insert, except that null strings are written explicitly with nativeSetNull
     * instead of being skipped. With no primary key in the schema, nothing is looked up, so every
     * unmanaged object still gets a new row.
     */
    public static long insertOrUpdate(Realm realm, SystemConfig object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(SystemConfig.class);
        long tableNativePtr = table.getNativePtr();
        SystemConfigColumnInfo columnInfo = (SystemConfigColumnInfo) realm.getSchema().getColumnInfo(SystemConfig.class);
        long rowIndex = OsObject.createRow(table);
        cache.put(object, rowIndex);
        // The int widens to long for nativeSetLong, as in insert.
        Table.nativeSetLong(tableNativePtr, columnInfo.selectIntervalIndex, rowIndex, ((SystemConfigRealmProxyInterface) object).realmGet$selectInterval(), false);
        String realmGet$serialNumberName = ((SystemConfigRealmProxyInterface) object).realmGet$serialNumberName();
        if (realmGet$serialNumberName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.serialNumberNameIndex, rowIndex, realmGet$serialNumberName, false);
        } else {
            // The explicit null write is the only difference from insert for string columns.
            Table.nativeSetNull(tableNativePtr, columnInfo.serialNumberNameIndex, rowIndex, false);
        }
        String realmGet$barcodeName = ((SystemConfigRealmProxyInterface) object).realmGet$barcodeName();
        if (realmGet$barcodeName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.barcodeNameIndex, rowIndex, realmGet$barcodeName, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.barcodeNameIndex, rowIndex, false);
        }
        String realmGet$secondBarcodeName = ((SystemConfigRealmProxyInterface) object).realmGet$secondBarcodeName();
        if (realmGet$secondBarcodeName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.secondBarcodeNameIndex, rowIndex, realmGet$secondBarcodeName, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.secondBarcodeNameIndex, rowIndex, false);
        }
        String realmGet$thirdBarcodeName = ((SystemConfigRealmProxyInterface) object).realmGet$thirdBarcodeName();
        if (realmGet$thirdBarcodeName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.thirdBarcodeNameIndex, rowIndex, realmGet$thirdBarcodeName, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.thirdBarcodeNameIndex, rowIndex, false);
        }
        String realmGet$sizeName = ((SystemConfigRealmProxyInterface) object).realmGet$sizeName();
        if (realmGet$sizeName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.sizeNameIndex, rowIndex, realmGet$sizeName, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.sizeNameIndex, rowIndex, false);
        }
        String realmGet$colorName = ((SystemConfigRealmProxyInterface) object).realmGet$colorName();
        if (realmGet$colorName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.colorNameIndex, rowIndex, realmGet$colorName, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.colorNameIndex, rowIndex, false);
        }
        Table.nativeSetBoolean(tableNativePtr, columnInfo.useTransferQuantityIndex, rowIndex, ((SystemConfigRealmProxyInterface) object).realmGet$useTransferQuantity(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.useAdjustmentConceptIndex, rowIndex, ((SystemConfigRealmProxyInterface) object).realmGet$useAdjustmentConcept(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.askTransferReasonIndex, rowIndex, ((SystemConfigRealmProxyInterface) object).realmGet$askTransferReason(), false);
        String realmGet$dimension1c = ((SystemConfigRealmProxyInterface) object).realmGet$dimension1c();
        if (realmGet$dimension1c != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.dimension1cIndex, rowIndex, realmGet$dimension1c, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.dimension1cIndex, rowIndex, false);
        }
        String realmGet$dimension2c = ((SystemConfigRealmProxyInterface) object).realmGet$dimension2c();
        if (realmGet$dimension2c != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.dimension2cIndex, rowIndex, realmGet$dimension2c, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.dimension2cIndex, rowIndex, false);
        }
        String realmGet$dimension3c = ((SystemConfigRealmProxyInterface) object).realmGet$dimension3c();
        if (realmGet$dimension3c != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.dimension3cIndex, rowIndex, realmGet$dimension3c, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.dimension3cIndex, rowIndex, false);
        }
        String realmGet$dimension4c = ((SystemConfigRealmProxyInterface) object).realmGet$dimension4c();
        if (realmGet$dimension4c != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.dimension4cIndex, rowIndex, realmGet$dimension4c, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.dimension4cIndex, rowIndex, false);
        }
        String realmGet$dimension1v = ((SystemConfigRealmProxyInterface) object).realmGet$dimension1v();
        if (realmGet$dimension1v != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.dimension1vIndex, rowIndex, realmGet$dimension1v, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.dimension1vIndex, rowIndex, false);
        }
        String realmGet$dimension2v = ((SystemConfigRealmProxyInterface) object).realmGet$dimension2v();
        if (realmGet$dimension2v != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.dimension2vIndex, rowIndex, realmGet$dimension2v, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.dimension2vIndex, rowIndex, false);
        }
        String realmGet$dimension3v = ((SystemConfigRealmProxyInterface) object).realmGet$dimension3v();
        if (realmGet$dimension3v != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.dimension3vIndex, rowIndex, realmGet$dimension3v, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.dimension3vIndex, rowIndex, false);
        }
        String realmGet$dimension4v = ((SystemConfigRealmProxyInterface) object).realmGet$dimension4v();
        if (realmGet$dimension4v != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.dimension4vIndex, rowIndex, realmGet$dimension4v, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.dimension4vIndex, rowIndex, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.dimenscompraIndex, rowIndex, ((SystemConfigRealmProxyInterface) object).realmGet$dimenscompra(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.dimensventaIndex, rowIndex, ((SystemConfigRealmProxyInterface) object).realmGet$dimensventa(), false);
        return rowIndex;
    }

    /**
     * Bulk form of insertOrUpdate: it uses the same cache and same-path checks as the bulk insert,
     * and writes explicit nulls for missing strings.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(SystemConfig.class);
        long tableNativePtr = table.getNativePtr();
        SystemConfigColumnInfo columnInfo = (SystemConfigColumnInfo) realm.getSchema().getColumnInfo(SystemConfig.class);
        SystemConfig object = null;
        while (objects.hasNext()) {
            object = (SystemConfig) objects.next();
            // Cached objects are skipped, so duplicates in the iterator produce one row.
            if (!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                // Each uncached, unmanaged object gets a fresh row; no existing row is searched
                // for.
                long rowIndex = OsObject.createRow(table);
                cache.put(object, rowIndex);
                Table.nativeSetLong(tableNativePtr, columnInfo.selectIntervalIndex, rowIndex, ((SystemConfigRealmProxyInterface) object).realmGet$selectInterval(), false);
                String realmGet$serialNumberName = ((SystemConfigRealmProxyInterface) object).realmGet$serialNumberName();
                if (realmGet$serialNumberName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.serialNumberNameIndex, rowIndex, realmGet$serialNumberName, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.serialNumberNameIndex, rowIndex, false);
                }
                String realmGet$barcodeName = ((SystemConfigRealmProxyInterface) object).realmGet$barcodeName();
                if (realmGet$barcodeName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.barcodeNameIndex, rowIndex, realmGet$barcodeName, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.barcodeNameIndex, rowIndex, false);
                }
                String realmGet$secondBarcodeName = ((SystemConfigRealmProxyInterface) object).realmGet$secondBarcodeName();
                if (realmGet$secondBarcodeName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.secondBarcodeNameIndex, rowIndex, realmGet$secondBarcodeName, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.secondBarcodeNameIndex, rowIndex, false);
                }
                String realmGet$thirdBarcodeName = ((SystemConfigRealmProxyInterface) object).realmGet$thirdBarcodeName();
                if (realmGet$thirdBarcodeName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.thirdBarcodeNameIndex, rowIndex, realmGet$thirdBarcodeName, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.thirdBarcodeNameIndex, rowIndex, false);
                }
                String realmGet$sizeName = ((SystemConfigRealmProxyInterface) object).realmGet$sizeName();
                if (realmGet$sizeName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.sizeNameIndex, rowIndex, realmGet$sizeName, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.sizeNameIndex, rowIndex, false);
                }
                String realmGet$colorName = ((SystemConfigRealmProxyInterface) object).realmGet$colorName();
                if (realmGet$colorName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.colorNameIndex, rowIndex, realmGet$colorName, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.colorNameIndex, rowIndex, false);
                }
                Table.nativeSetBoolean(tableNativePtr, columnInfo.useTransferQuantityIndex, rowIndex, ((SystemConfigRealmProxyInterface) object).realmGet$useTransferQuantity(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.useAdjustmentConceptIndex, rowIndex, ((SystemConfigRealmProxyInterface) object).realmGet$useAdjustmentConcept(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.askTransferReasonIndex, rowIndex, ((SystemConfigRealmProxyInterface) object).realmGet$askTransferReason(), false);
                String realmGet$dimension1c = ((SystemConfigRealmProxyInterface) object).realmGet$dimension1c();
                if (realmGet$dimension1c != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.dimension1cIndex, rowIndex, realmGet$dimension1c, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.dimension1cIndex, rowIndex, false);
                }
                String realmGet$dimension2c = ((SystemConfigRealmProxyInterface) object).realmGet$dimension2c();
                if (realmGet$dimension2c != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.dimension2cIndex, rowIndex, realmGet$dimension2c, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.dimension2cIndex, rowIndex, false);
                }
                String realmGet$dimension3c = ((SystemConfigRealmProxyInterface) object).realmGet$dimension3c();
                if (realmGet$dimension3c != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.dimension3cIndex, rowIndex, realmGet$dimension3c, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.dimension3cIndex, rowIndex, false);
                }
                String realmGet$dimension4c = ((SystemConfigRealmProxyInterface) object).realmGet$dimension4c();
                if (realmGet$dimension4c != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.dimension4cIndex, rowIndex, realmGet$dimension4c, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.dimension4cIndex, rowIndex, false);
                }
                String realmGet$dimension1v = ((SystemConfigRealmProxyInterface) object).realmGet$dimension1v();
                if (realmGet$dimension1v != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.dimension1vIndex, rowIndex, realmGet$dimension1v, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.dimension1vIndex, rowIndex, false);
                }
                String realmGet$dimension2v = ((SystemConfigRealmProxyInterface) object).realmGet$dimension2v();
                if (realmGet$dimension2v != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.dimension2vIndex, rowIndex, realmGet$dimension2v, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.dimension2vIndex, rowIndex, false);
                }
                String realmGet$dimension3v = ((SystemConfigRealmProxyInterface) object).realmGet$dimension3v();
                if (realmGet$dimension3v != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.dimension3vIndex, rowIndex, realmGet$dimension3v, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.dimension3vIndex, rowIndex, false);
                }
                String realmGet$dimension4v = ((SystemConfigRealmProxyInterface) object).realmGet$dimension4v();
                if (realmGet$dimension4v != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.dimension4vIndex, rowIndex, realmGet$dimension4v, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.dimension4vIndex, rowIndex, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.dimenscompraIndex, rowIndex, ((SystemConfigRealmProxyInterface) object).realmGet$dimenscompra(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.dimensventaIndex, rowIndex, ((SystemConfigRealmProxyInterface) object).realmGet$dimensventa(), false);
            }
        }
    }

    /**
     * Builds an unmanaged SystemConfig holding the same field values. Returns null when
     * realmObject is null or currentDepth exceeds maxDepth; for example, with maxDepth 0, depth 0
     * copies and depth 1 returns null. The cache keeps the shallowest depth each source was seen
     * at.
     */
    public static SystemConfig createDetachedCopy(SystemConfig realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        SystemConfig unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new SystemConfig();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // A source already copied at the same or a smaller depth is returned as cached. For
            // example, cached at depth 1 and reached again at depth 2, the cached copy comes back
            // untouched.
            if (currentDepth >= cachedObject.minDepth) {
                return (SystemConfig)cachedObject.object;
            }
            // Reached at a smaller depth than before, for example depth 1 after depth 2: the
            // cached object is reused, minDepth drops to 1, and the fields below are copied again
            // into it.
            unmanagedObject = (SystemConfig)cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        // Every field is scalar or a string, so the copy is flat and currentDepth is only used by
        // the checks above.
        SystemConfigRealmProxyInterface unmanagedCopy = (SystemConfigRealmProxyInterface) unmanagedObject;
        SystemConfigRealmProxyInterface realmSource = (SystemConfigRealmProxyInterface) realmObject;
        unmanagedCopy.realmSet$selectInterval(realmSource.realmGet$selectInterval());
        unmanagedCopy.realmSet$serialNumberName(realmSource.realmGet$serialNumberName());
        unmanagedCopy.realmSet$barcodeName(realmSource.realmGet$barcodeName());
        unmanagedCopy.realmSet$secondBarcodeName(realmSource.realmGet$secondBarcodeName());
        unmanagedCopy.realmSet$thirdBarcodeName(realmSource.realmGet$thirdBarcodeName());
        unmanagedCopy.realmSet$sizeName(realmSource.realmGet$sizeName());
        unmanagedCopy.realmSet$colorName(realmSource.realmGet$colorName());
        unmanagedCopy.realmSet$useTransferQuantity(realmSource.realmGet$useTransferQuantity());
        unmanagedCopy.realmSet$useAdjustmentConcept(realmSource.realmGet$useAdjustmentConcept());
        unmanagedCopy.realmSet$askTransferReason(realmSource.realmGet$askTransferReason());
        unmanagedCopy.realmSet$dimension1c(realmSource.realmGet$dimension1c());
        unmanagedCopy.realmSet$dimension2c(realmSource.realmGet$dimension2c());
        unmanagedCopy.realmSet$dimension3c(realmSource.realmGet$dimension3c());
        unmanagedCopy.realmSet$dimension4c(realmSource.realmGet$dimension4c());
        unmanagedCopy.realmSet$dimension1v(realmSource.realmGet$dimension1v());
        unmanagedCopy.realmSet$dimension2v(realmSource.realmGet$dimension2v());
        unmanagedCopy.realmSet$dimension3v(realmSource.realmGet$dimension3v());
        unmanagedCopy.realmSet$dimension4v(realmSource.realmGet$dimension4v());
        unmanagedCopy.realmSet$dimenscompra(realmSource.realmGet$dimenscompra());
        unmanagedCopy.realmSet$dimensventa(realmSource.realmGet$dimensventa());
        return unmanagedObject;
    }

    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        // A removed or closed object prints "Invalid object" instead of reading columns, which
        // would fail the validity check.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        // Output has the form SystemConfig =
        // proxy[{selectInterval:5},{serialNumberName:null},...]. Null strings print as the word
        // null, and each field is wrapped in braces and separated by commas.
        StringBuilder stringBuilder = new StringBuilder("SystemConfig = proxy[");
        stringBuilder.append("{selectInterval:");
        stringBuilder.append(realmGet$selectInterval());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{serialNumberName:");
        // Each non-null string getter is called twice, once for the null test and once to append,
        // and both calls read the row.
        stringBuilder.append(realmGet$serialNumberName() != null ? realmGet$serialNumberName() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{barcodeName:");
        stringBuilder.append(realmGet$barcodeName() != null ? realmGet$barcodeName() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{secondBarcodeName:");
        stringBuilder.append(realmGet$secondBarcodeName() != null ? realmGet$secondBarcodeName() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{thirdBarcodeName:");
        stringBuilder.append(realmGet$thirdBarcodeName() != null ? realmGet$thirdBarcodeName() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{sizeName:");
        stringBuilder.append(realmGet$sizeName() != null ? realmGet$sizeName() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{colorName:");
        stringBuilder.append(realmGet$colorName() != null ? realmGet$colorName() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{useTransferQuantity:");
        stringBuilder.append(realmGet$useTransferQuantity());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{useAdjustmentConcept:");
        stringBuilder.append(realmGet$useAdjustmentConcept());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{askTransferReason:");
        stringBuilder.append(realmGet$askTransferReason());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{dimension1c:");
        stringBuilder.append(realmGet$dimension1c() != null ? realmGet$dimension1c() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{dimension2c:");
        stringBuilder.append(realmGet$dimension2c() != null ? realmGet$dimension2c() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{dimension3c:");
        stringBuilder.append(realmGet$dimension3c() != null ? realmGet$dimension3c() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{dimension4c:");
        stringBuilder.append(realmGet$dimension4c() != null ? realmGet$dimension4c() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{dimension1v:");
        stringBuilder.append(realmGet$dimension1v() != null ? realmGet$dimension1v() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{dimension2v:");
        stringBuilder.append(realmGet$dimension2v() != null ? realmGet$dimension2v() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{dimension3v:");
        stringBuilder.append(realmGet$dimension3v() != null ? realmGet$dimension3v() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{dimension4v:");
        stringBuilder.append(realmGet$dimension4v() != null ? realmGet$dimension4v() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{dimenscompra:");
        stringBuilder.append(realmGet$dimenscompra());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{dimensventa:");
        stringBuilder.append(realmGet$dimensventa());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Exposes the proxy's state so static helpers can read its Realm and row. Returns null if
     * injection never ran.
     */
    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Hashes the Realm path, table name and row index, so two proxies for the same row hash alike.
     * The row index folds to int by XOR of its high and low halves; for example, 4294967296 gives
     * 4294967297, which narrows to 1.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        // Starts at 17 and multiplies by 31 before each term; a null path or table name
        // contributes 0.
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Equal when both are this proxy class and share Realm path, table name and row index; field
     * values are not compared. A plain SystemConfig never equals a proxy because getClass differs.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SystemConfigRealmProxy aSystemConfig = (SystemConfigRealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aSystemConfig.proxyState.getRealm$realm().getPath();
        // Null-safe comparison: two null paths count as equal, while null against non-null does
        // not.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aSystemConfig.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Row indices are compared last, after path and table name match.
        if (proxyState.getRow$realm().getIndex() != aSystemConfig.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }

    /**
     * Returns the same class name string used for the schema lookup and the schema builder.
     */
    public static String getSimpleClassName() {
        return "SystemConfig";
    }
}
