/*
 * Backs the Document model with a six-column Realm table, so that each field read or write on a
 * managed object goes to a table row and not to a Java field. Each proxy gets its realm, row and
 * column indexes from the thread-local BaseRealm.objectContext in realm$injectObjectContext. Every
 * getter and setter then resolves cells through the shared DocumentColumnInfo indexes. Static
 * helpers declare the expected schema, build managed objects from JSON, copy unmanaged objects in,
 * write rows directly through native table calls, and make detached unmanaged copies. The
 * caller-supplied cache maps in those helpers let a source object met twice in one call map to a
 * single result.
 */
package io.realm;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.JsonReader;
import android.util.JsonToken;

import es.obvetor.stockmanager.domain.Document;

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

public class DocumentRealmProxy extends Document
    implements RealmObjectProxy, DocumentRealmProxyInterface {

  /**
   * Caches the column index of each persisted field, looked up by name in a realm's schema, so
   * accessors address cells by index instead of by name on every call.
   */
  static final class DocumentColumnInfo extends ColumnInfo {
    long mSeriesIndex;
    long mNumberIndex;
    long mPosIndex;
    long mThirdDocIndex;
    long mDateIndex;
    long mReceivedQuantityIndex;

    /**
     * super(6) sizes the base for six columns. Each addColumnDetails call finds the named property
     * in the "Document" object schema and returns its column index, so these names must match the
     * ones in createExpectedObjectSchemaInfo.
     */
    DocumentColumnInfo(OsSchemaInfo schemaInfo) {
      super(6);
      OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("Document");
      this.mSeriesIndex = addColumnDetails("mSeries", objectSchemaInfo);
      this.mNumberIndex = addColumnDetails("mNumber", objectSchemaInfo);
      this.mPosIndex = addColumnDetails("mPos", objectSchemaInfo);
      this.mThirdDocIndex = addColumnDetails("mThirdDoc", objectSchemaInfo);
      this.mDateIndex = addColumnDetails("mDate", objectSchemaInfo);
      this.mReceivedQuantityIndex = addColumnDetails("mReceivedQuantity", objectSchemaInfo);
    }

    /**
     * The base constructor copies its own state with the requested mutability; copy(src, this)
     * then carries over the six index fields this subclass adds.
     */
    DocumentColumnInfo(ColumnInfo src, boolean mutable) {
      super(src, mutable);
      copy(src, this);
    }

    @Override
    protected final ColumnInfo copy(boolean mutable) {
      return new DocumentColumnInfo(this, mutable);
    }

    /**
     * Both casts require DocumentColumnInfo, so any other ColumnInfo subtype throws
     * ClassCastException. An index field missing from this list would keep its default 0 in the
     * copy.
     */
    @Override
    protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
      final DocumentColumnInfo src = (DocumentColumnInfo) rawSrc;
      final DocumentColumnInfo dst = (DocumentColumnInfo) rawDst;
      dst.mSeriesIndex = src.mSeriesIndex;
      dst.mNumberIndex = src.mNumberIndex;
      dst.mPosIndex = src.mPosIndex;
      dst.mThirdDocIndex = src.mThirdDocIndex;
      dst.mDateIndex = src.mDateIndex;
      dst.mReceivedQuantityIndex = src.mReceivedQuantityIndex;
    }
  }

  /**
   * Built once at class load and returned unchanged by getExpectedObjectSchemaInfo.
   */
  private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();
  /**
   * Assigned by realm$injectObjectContext and read by every getter and setter to find the column
   * of its field.
   */
  private DocumentColumnInfo columnInfo;
  /**
   * Stays null until realm$injectObjectContext runs. It holds the owning realm, the backing row,
   * the construction flag and the default-value flag. Every accessor dereferences it, so it must
   * be set before any field access.
   */
  private ProxyState<Document> proxyState;
  private static final List<String> FIELD_NAMES;
  static {
    List<String> fieldNames = new ArrayList<String>();
    fieldNames.add("mSeries");
    fieldNames.add("mNumber");
    fieldNames.add("mPos");
    fieldNames.add("mThirdDoc");
    fieldNames.add("mDate");
    fieldNames.add("mReceivedQuantity");
    FIELD_NAMES = Collections.unmodifiableList(fieldNames);
  }

  /**
   * Relies on realm$injectObjectContext having set proxyState before this body runs, or this call
   * throws NullPointerException. Marking construction finished switches every setter from the
   * default-value path to the validated row-write path.
   */
  DocumentRealmProxy() {
    proxyState.setConstructionFinished();
  }

  @Override
  public void realm$injectObjectContext() {
    if (this.proxyState != null) {
      return;
    }
    final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
    this.columnInfo = (DocumentColumnInfo) context.getColumnInfo();
    this.proxyState = new ProxyState<Document>(this);
    proxyState.setRealm$realm(context.getRealm());
    proxyState.setRow$realm(context.getRow());
    proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
    proxyState.setExcludeFields$realm(context.getExcludeFields());
  }

  @Override
  @SuppressWarnings("cast")
  public String realmGet$mSeries() {
    // The realm is checked before the row is touched, so a read on a closed realm or from the
    // wrong thread fails here and not inside the row access.
    proxyState.getRealm$realm().checkIfValid();
    return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.mSeriesIndex);
  }

  @Override
  public void realmSet$mSeries(String value) {
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      final Row row = proxyState.getRow$realm();
      if (value == null) {
        row.getTable().setNull(columnInfo.mSeriesIndex, row.getIndex(), true);
      } else {
        row.getTable().setString(columnInfo.mSeriesIndex, row.getIndex(), value, true);
      }
      return;
    }
    proxyState.getRealm$realm().checkIfValid();
    if (value == null) {
      proxyState.getRow$realm().setNull(columnInfo.mSeriesIndex);
    } else {
      proxyState.getRow$realm().setString(columnInfo.mSeriesIndex, value);
    }
  }

  @Override
  @SuppressWarnings("cast")
  public int realmGet$mNumber() {
    proxyState.getRealm$realm().checkIfValid();
    // The column is stored as a 64-bit integer and narrowed to int, so a stored 2147483648 (2^31)
    // would read back as -2147483648.
    return (int) proxyState.getRow$realm().getLong(columnInfo.mNumberIndex);
  }

  @Override
  public void realmSet$mNumber(int value) {
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      final Row row = proxyState.getRow$realm();
      row.getTable().setLong(columnInfo.mNumberIndex, row.getIndex(), value, true);
      return;
    }
    proxyState.getRealm$realm().checkIfValid();
    proxyState.getRow$realm().setLong(columnInfo.mNumberIndex, value);
  }

  @Override
  @SuppressWarnings("cast")
  public String realmGet$mPos() {
    proxyState.getRealm$realm().checkIfValid();
    return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.mPosIndex);
  }

  @Override
  public void realmSet$mPos(String value) {
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      final Row row = proxyState.getRow$realm();
      if (value == null) {
        row.getTable().setNull(columnInfo.mPosIndex, row.getIndex(), true);
      } else {
        row.getTable().setString(columnInfo.mPosIndex, row.getIndex(), value, true);
      }
      return;
    }
    proxyState.getRealm$realm().checkIfValid();
    if (value == null) {
      proxyState.getRow$realm().setNull(columnInfo.mPosIndex);
    } else {
      proxyState.getRow$realm().setString(columnInfo.mPosIndex, value);
    }
  }

  @Override
  @SuppressWarnings("cast")
  public String realmGet$mThirdDoc() {
    proxyState.getRealm$realm().checkIfValid();
    return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.mThirdDocIndex);
  }

  @Override
  public void realmSet$mThirdDoc(String value) {
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      final Row row = proxyState.getRow$realm();
      if (value == null) {
        row.getTable().setNull(columnInfo.mThirdDocIndex, row.getIndex(), true);
      } else {
        row.getTable().setString(columnInfo.mThirdDocIndex, row.getIndex(), value, true);
      }
      return;
    }
    proxyState.getRealm$realm().checkIfValid();
    if (value == null) {
      proxyState.getRow$realm().setNull(columnInfo.mThirdDocIndex);
    } else {
      proxyState.getRow$realm().setString(columnInfo.mThirdDocIndex, value);
    }
  }

  @Override
  @SuppressWarnings("cast")
  public Date realmGet$mDate() {
    proxyState.getRealm$realm().checkIfValid();
    // The null test comes first, so an empty cell returns null instead of reaching getDate.
    if (proxyState.getRow$realm().isNull(columnInfo.mDateIndex)) {
      return null;
    }
    return (java.util.Date) proxyState.getRow$realm().getDate(columnInfo.mDateIndex);
  }

  @Override
  public void realmSet$mDate(Date value) {
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      final Row row = proxyState.getRow$realm();
      if (value == null) {
        row.getTable().setNull(columnInfo.mDateIndex, row.getIndex(), true);
      } else {
        row.getTable().setDate(columnInfo.mDateIndex, row.getIndex(), value, true);
      }
      return;
    }
    proxyState.getRealm$realm().checkIfValid();
    if (value == null) {
      proxyState.getRow$realm().setNull(columnInfo.mDateIndex);
    } else {
      proxyState.getRow$realm().setDate(columnInfo.mDateIndex, value);
    }
  }

  @Override
  @SuppressWarnings("cast")
  public Double realmGet$mReceivedQuantity() {
    proxyState.getRealm$realm().checkIfValid();
    // A null cell returns null rather than 0.0, which keeps "not set" apart from a real zero
    // quantity.
    if (proxyState.getRow$realm().isNull(columnInfo.mReceivedQuantityIndex)) {
      return null;
    }
    // getDouble yields a primitive, which is autoboxed to Double for the return.
    return (java.lang.Double) proxyState.getRow$realm().getDouble(columnInfo.mReceivedQuantityIndex);
  }

  @Override
  public void realmSet$mReceivedQuantity(Double value) {
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      final Row row = proxyState.getRow$realm();
      if (value == null) {
        row.getTable().setNull(columnInfo.mReceivedQuantityIndex, row.getIndex(), true);
      } else {
        row.getTable().setDouble(columnInfo.mReceivedQuantityIndex, row.getIndex(), value, true);
      }
      return;
    }
    proxyState.getRealm$realm().checkIfValid();
    if (value == null) {
      proxyState.getRow$realm().setNull(columnInfo.mReceivedQuantityIndex);
    } else {
      proxyState.getRow$realm().setDouble(columnInfo.mReceivedQuantityIndex, value);
    }
  }

  private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
    // The arguments 6 and 0 mean six persisted properties and no computed ones. The three booleans
    // on each property are primary key, indexed and required. Only mNumber is required, and no
    // property is a primary key or indexed.
    OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("Document", 6, 0);
    builder.addPersistedProperty("mSeries", RealmFieldType.STRING, false, false, false);
    builder.addPersistedProperty("mNumber", RealmFieldType.INTEGER, false, false, true);
    builder.addPersistedProperty("mPos", RealmFieldType.STRING, false, false, false);
    builder.addPersistedProperty("mThirdDoc", RealmFieldType.STRING, false, false, false);
    builder.addPersistedProperty("mDate", RealmFieldType.DATE, false, false, false);
    builder.addPersistedProperty("mReceivedQuantity", RealmFieldType.DOUBLE, false, false, false);
    return builder.build();
  }

  public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
    return expectedObjectSchemaInfo;
  }

  /**
   * Resolves the column indexes against the given live schema; see the DocumentColumnInfo
   * constructor.
   */
  public static DocumentColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
    return new DocumentColumnInfo(schemaInfo);
  }

  public static List<String> getFieldNames() {
    return FIELD_NAMES;
  }

  @SuppressWarnings("cast")
  public static Document createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
      throws JSONException {
    final List<String> excludeFields = Collections.<String> emptyList();
    Document obj = realm.createObjectInternal(Document.class, true, excludeFields);
    final DocumentRealmProxyInterface objProxy = (DocumentRealmProxyInterface) obj;
    if (json.has("mSeries")) {
      if (json.isNull("mSeries")) {
        objProxy.realmSet$mSeries(null);
      } else {
        objProxy.realmSet$mSeries((String) json.getString("mSeries"));
      }
    }
    if (json.has("mNumber")) {
      if (json.isNull("mNumber")) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'mNumber' to null.");
      } else {
        // getInt converts numeric JSON values, so 3.9 becomes 3 and the string "7" becomes 7. A
        // non-numeric value throws JSONException.
        objProxy.realmSet$mNumber((int) json.getInt("mNumber"));
      }
    }
    if (json.has("mPos")) {
      if (json.isNull("mPos")) {
        objProxy.realmSet$mPos(null);
      } else {
        objProxy.realmSet$mPos((String) json.getString("mPos"));
      }
    }
    if (json.has("mThirdDoc")) {
      if (json.isNull("mThirdDoc")) {
        objProxy.realmSet$mThirdDoc(null);
      } else {
        objProxy.realmSet$mThirdDoc((String) json.getString("mThirdDoc"));
      }
    }
    if (json.has("mDate")) {
      if (json.isNull("mDate")) {
        objProxy.realmSet$mDate(null);
      } else {
        // A string value is parsed by JsonUtils.stringToDate. Any other value is read with getLong
        // as epoch milliseconds, so 1500 becomes 1500 ms after the epoch.
        Object timestamp = json.get("mDate");
        if (timestamp instanceof String) {
          objProxy.realmSet$mDate(JsonUtils.stringToDate((String) timestamp));
        } else {
          objProxy.realmSet$mDate(new Date(json.getLong("mDate")));
        }
      }
    }
    if (json.has("mReceivedQuantity")) {
      if (json.isNull("mReceivedQuantity")) {
        objProxy.realmSet$mReceivedQuantity(null);
      } else {
        // getDouble also accepts numeric strings. The double is autoboxed to match the Double
        // setter.
        objProxy.realmSet$mReceivedQuantity((double) json.getDouble("mReceivedQuantity"));
      }
    }
    return obj;
  }

  @SuppressWarnings("cast")
  @TargetApi(Build.VERSION_CODES.HONEYCOMB)
  public static Document createUsingJsonStream(Realm realm, JsonReader reader) throws IOException {
    Document obj = new Document();
    final DocumentRealmProxyInterface objProxy = (DocumentRealmProxyInterface) obj;
    reader.beginObject();
    while (reader.hasNext()) {
      // Keys arrive in any order. Names not listed below are consumed by skipValue in the final
      // branch so that the reader stays aligned.
      String name = reader.nextName();
      if (name.equals("mSeries")) {
        if (reader.peek() != JsonToken.NULL) {
          objProxy.realmSet$mSeries((String) reader.nextString());
        } else {
          reader.skipValue();
          objProxy.realmSet$mSeries(null);
        }
      } else if (name.equals("mNumber")) {
        // skipValue consumes the null token before the exception, so the reader is not left on an
        // unread value.
        if (reader.peek() == JsonToken.NULL) {
          reader.skipValue();
          throw new IllegalArgumentException("Trying to set non-nullable field 'mNumber' to null.");
        } else {
          objProxy.realmSet$mNumber((int) reader.nextInt());
        }
      } else if (name.equals("mPos")) {
        if (reader.peek() != JsonToken.NULL) {
          objProxy.realmSet$mPos((String) reader.nextString());
        } else {
          reader.skipValue();
          objProxy.realmSet$mPos(null);
        }
      } else if (name.equals("mThirdDoc")) {
        if (reader.peek() != JsonToken.NULL) {
          objProxy.realmSet$mThirdDoc((String) reader.nextString());
        } else {
          reader.skipValue();
          objProxy.realmSet$mThirdDoc(null);
        }
      } else if (name.equals("mDate")) {
        if (reader.peek() == JsonToken.NULL) {
          reader.skipValue();
          objProxy.realmSet$mDate(null);
        } else if (reader.peek() == JsonToken.NUMBER) {
          // Only values above -1 are applied. For example, -5 is consumed and ignored, leaving
          // mDate as it was, while 0 sets the epoch itself.
          long timestamp = reader.nextLong();
          if (timestamp > -1) {
            objProxy.realmSet$mDate(new Date(timestamp));
          }
        } else {
          // Any non-null, non-number token is read as a string and parsed by
          // JsonUtils.stringToDate.
          objProxy.realmSet$mDate(JsonUtils.stringToDate(reader.nextString()));
        }
      } else if (name.equals("mReceivedQuantity")) {
        if (reader.peek() != JsonToken.NULL) {
          objProxy.realmSet$mReceivedQuantity((double) reader.nextDouble());
        } else {
          reader.skipValue();
          objProxy.realmSet$mReceivedQuantity(null);
        }
      } else {
        reader.skipValue();
      }
    }
    reader.endObject();
    return realm.copyToRealm(obj);
  }

  public static Document copyOrUpdate(Realm realm, Document object, boolean update,
      Map<RealmModel, RealmObjectProxy> cache) {
    // A proxy already attached to a realm is handled first. One from another thread throws, and
    // one from a realm at the same path is returned as it is, without a copy. Proxies from a
    // different path fall through and are copied.
    if (object instanceof RealmObjectProxy) {
      RealmObjectProxy existingVal = (RealmObjectProxy) object;
      if (existingVal.realmGet$proxyState().getRealm$realm() != null) {
        final BaseRealm otherRealm = existingVal.realmGet$proxyState().getRealm$realm();
        if (otherRealm.threadId != realm.threadId) {
          throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }
        if (otherRealm.getPath().equals(realm.getPath())) {
          return object;
        }
      }
    }
    final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
    // The cache is keyed by source object, so a source already copied in this call returns its
    // earlier copy.
    RealmObjectProxy cachedRealmObject = cache.get(object);
    if (cachedRealmObject != null) {
      return (Document) cachedRealmObject;
    }
    return copy(realm, object, update, cache);
  }

  public static Document copy(Realm realm, Document newObject, boolean update,
      Map<RealmModel, RealmObjectProxy> cache) {
    // The lookup is repeated because copy can also be called directly, without going through
    // copyOrUpdate.
    RealmObjectProxy cachedRealmObject = cache.get(newObject);
    if (cachedRealmObject != null) {
      return (Document) cachedRealmObject;
    }
    // A new managed row is created with no default values, because every field is set right below.
    // The cache entry is stored before the fields are copied, so later lookups of the same source
    // return this object.
    Document realmObject = realm.createObjectInternal(Document.class, false, Collections.<String>emptyList());
    cache.put(newObject, (RealmObjectProxy) realmObject);
    DocumentRealmProxyInterface realmObjectSource = (DocumentRealmProxyInterface) newObject;
    DocumentRealmProxyInterface realmObjectCopy = (DocumentRealmProxyInterface) realmObject;
    realmObjectCopy.realmSet$mSeries(realmObjectSource.realmGet$mSeries());
    realmObjectCopy.realmSet$mNumber(realmObjectSource.realmGet$mNumber());
    realmObjectCopy.realmSet$mPos(realmObjectSource.realmGet$mPos());
    realmObjectCopy.realmSet$mThirdDoc(realmObjectSource.realmGet$mThirdDoc());
    realmObjectCopy.realmSet$mDate(realmObjectSource.realmGet$mDate());
    realmObjectCopy.realmSet$mReceivedQuantity(realmObjectSource.realmGet$mReceivedQuantity());
    return realmObject;
  }

  public static long insert(Realm realm, Document object, Map<RealmModel, Long> cache) {
    // An object already managed by a realm at this path is not written again; its existing row
    // index is returned and the cache is left untouched.
    if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
      return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
    }
    Table table = realm.getTable(Document.class);
    long tableNativePtr = table.getNativePtr();
    DocumentColumnInfo columnInfo = (DocumentColumnInfo) realm.getSchema().getColumnInfo(Document.class);
    // A new row is appended on each call. Fields that are null are skipped, so those cells keep
    // the new row's initial values.
    long rowIndex = OsObject.createRow(table);
    cache.put(object, rowIndex);
    String realmGet$mSeries = ((DocumentRealmProxyInterface) object).realmGet$mSeries();
    if (realmGet$mSeries != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.mSeriesIndex, rowIndex, realmGet$mSeries, false);
    }
    // mNumber is a primitive and is always written, with no null test.
    Table.nativeSetLong(tableNativePtr, columnInfo.mNumberIndex, rowIndex, ((DocumentRealmProxyInterface) object).realmGet$mNumber(), false);
    String realmGet$mPos = ((DocumentRealmProxyInterface) object).realmGet$mPos();
    if (realmGet$mPos != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.mPosIndex, rowIndex, realmGet$mPos, false);
    }
    String realmGet$mThirdDoc = ((DocumentRealmProxyInterface) object).realmGet$mThirdDoc();
    if (realmGet$mThirdDoc != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.mThirdDocIndex, rowIndex, realmGet$mThirdDoc, false);
    }
    Date realmGet$mDate = ((DocumentRealmProxyInterface) object).realmGet$mDate();
    if (realmGet$mDate != null) {
      // The Date is stored as a timestamp built from getTime(), in epoch milliseconds.
      Table.nativeSetTimestamp(tableNativePtr, columnInfo.mDateIndex, rowIndex, realmGet$mDate.getTime(), false);
    }
    Double realmGet$mReceivedQuantity = ((DocumentRealmProxyInterface) object).realmGet$mReceivedQuantity();
    if (realmGet$mReceivedQuantity != null) {
      Table.nativeSetDouble(tableNativePtr, columnInfo.mReceivedQuantityIndex, rowIndex, realmGet$mReceivedQuantity, false);
    }
    return rowIndex;
  }

  public static void insert(Realm realm, Iterator<? extends RealmModel> objects,
      Map<RealmModel, Long> cache) {
    Table table = realm.getTable(Document.class);
    long tableNativePtr = table.getNativePtr();
    DocumentColumnInfo columnInfo = (DocumentColumnInfo) realm.getSchema().getColumnInfo(Document.class);
    Document object = null;
    while (objects.hasNext()) {
      object = (Document) objects.next();
      if(cache.containsKey(object)) {
        continue;
      }
      if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
        cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
        continue;
      }
      long rowIndex = OsObject.createRow(table);
      cache.put(object, rowIndex);
      String realmGet$mSeries = ((DocumentRealmProxyInterface) object).realmGet$mSeries();
      if (realmGet$mSeries != null) {
        Table.nativeSetString(tableNativePtr, columnInfo.mSeriesIndex, rowIndex, realmGet$mSeries, false);
      }
      Table.nativeSetLong(tableNativePtr, columnInfo.mNumberIndex, rowIndex, ((DocumentRealmProxyInterface) object).realmGet$mNumber(), false);
      String realmGet$mPos = ((DocumentRealmProxyInterface) object).realmGet$mPos();
      if (realmGet$mPos != null) {
        Table.nativeSetString(tableNativePtr, columnInfo.mPosIndex, rowIndex, realmGet$mPos, false);
      }
      String realmGet$mThirdDoc = ((DocumentRealmProxyInterface) object).realmGet$mThirdDoc();
      if (realmGet$mThirdDoc != null) {
        Table.nativeSetString(tableNativePtr, columnInfo.mThirdDocIndex, rowIndex, realmGet$mThirdDoc, false);
      }
      Date realmGet$mDate = ((DocumentRealmProxyInterface) object).realmGet$mDate();
      if (realmGet$mDate != null) {
        Table.nativeSetTimestamp(tableNativePtr, columnInfo.mDateIndex, rowIndex, realmGet$mDate.getTime(), false);
      }
      Double realmGet$mReceivedQuantity = ((DocumentRealmProxyInterface) object).realmGet$mReceivedQuantity();
      if (realmGet$mReceivedQuantity != null) {
        Table.nativeSetDouble(tableNativePtr, columnInfo.mReceivedQuantityIndex, rowIndex, realmGet$mReceivedQuantity, false);
      }
    }
  }

  /**
   * Matches insert, except that null fields are written explicitly as null instead of being
   * skipped. No primary key is declared, so this still appends a new row rather than finding an
   * existing one to update.
   */
  public static long insertOrUpdate(Realm realm, Document object, Map<RealmModel, Long> cache) {
    if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
      return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
    }
    Table table = realm.getTable(Document.class);
    long tableNativePtr = table.getNativePtr();
    DocumentColumnInfo columnInfo = (DocumentColumnInfo) realm.getSchema().getColumnInfo(Document.class);
    long rowIndex = OsObject.createRow(table);
    cache.put(object, rowIndex);
    String realmGet$mSeries = ((DocumentRealmProxyInterface) object).realmGet$mSeries();
    if (realmGet$mSeries != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.mSeriesIndex, rowIndex, realmGet$mSeries, false);
    } else {
      Table.nativeSetNull(tableNativePtr, columnInfo.mSeriesIndex, rowIndex, false);
    }
    Table.nativeSetLong(tableNativePtr, columnInfo.mNumberIndex, rowIndex, ((DocumentRealmProxyInterface) object).realmGet$mNumber(), false);
    String realmGet$mPos = ((DocumentRealmProxyInterface) object).realmGet$mPos();
    if (realmGet$mPos != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.mPosIndex, rowIndex, realmGet$mPos, false);
    } else {
      Table.nativeSetNull(tableNativePtr, columnInfo.mPosIndex, rowIndex, false);
    }
    String realmGet$mThirdDoc = ((DocumentRealmProxyInterface) object).realmGet$mThirdDoc();
    if (realmGet$mThirdDoc != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.mThirdDocIndex, rowIndex, realmGet$mThirdDoc, false);
    } else {
      Table.nativeSetNull(tableNativePtr, columnInfo.mThirdDocIndex, rowIndex, false);
    }
    Date realmGet$mDate = ((DocumentRealmProxyInterface) object).realmGet$mDate();
    if (realmGet$mDate != null) {
      Table.nativeSetTimestamp(tableNativePtr, columnInfo.mDateIndex, rowIndex, realmGet$mDate.getTime(), false);
    } else {
      Table.nativeSetNull(tableNativePtr, columnInfo.mDateIndex, rowIndex, false);
    }
    Double realmGet$mReceivedQuantity = ((DocumentRealmProxyInterface) object).realmGet$mReceivedQuantity();
    if (realmGet$mReceivedQuantity != null) {
      Table.nativeSetDouble(tableNativePtr, columnInfo.mReceivedQuantityIndex, rowIndex, realmGet$mReceivedQuantity, false);
    } else {
      Table.nativeSetNull(tableNativePtr, columnInfo.mReceivedQuantityIndex, rowIndex, false);
    }
    return rowIndex;
  }

  public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects,
      Map<RealmModel, Long> cache) {
    Table table = realm.getTable(Document.class);
    long tableNativePtr = table.getNativePtr();
    DocumentColumnInfo columnInfo = (DocumentColumnInfo) realm.getSchema().getColumnInfo(Document.class);
    Document object = null;
    while (objects.hasNext()) {
      object = (Document) objects.next();
      if(cache.containsKey(object)) {
        continue;
      }
      if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
        cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
        continue;
      }
      long rowIndex = OsObject.createRow(table);
      cache.put(object, rowIndex);
      String realmGet$mSeries = ((DocumentRealmProxyInterface) object).realmGet$mSeries();
      if (realmGet$mSeries != null) {
        Table.nativeSetString(tableNativePtr, columnInfo.mSeriesIndex, rowIndex, realmGet$mSeries, false);
      } else {
        Table.nativeSetNull(tableNativePtr, columnInfo.mSeriesIndex, rowIndex, false);
      }
      Table.nativeSetLong(tableNativePtr, columnInfo.mNumberIndex, rowIndex, ((DocumentRealmProxyInterface) object).realmGet$mNumber(), false);
      String realmGet$mPos = ((DocumentRealmProxyInterface) object).realmGet$mPos();
      if (realmGet$mPos != null) {
        Table.nativeSetString(tableNativePtr, columnInfo.mPosIndex, rowIndex, realmGet$mPos, false);
      } else {
        Table.nativeSetNull(tableNativePtr, columnInfo.mPosIndex, rowIndex, false);
      }
      String realmGet$mThirdDoc = ((DocumentRealmProxyInterface) object).realmGet$mThirdDoc();
      if (realmGet$mThirdDoc != null) {
        Table.nativeSetString(tableNativePtr, columnInfo.mThirdDocIndex, rowIndex, realmGet$mThirdDoc, false);
      } else {
        Table.nativeSetNull(tableNativePtr, columnInfo.mThirdDocIndex, rowIndex, false);
      }
      Date realmGet$mDate = ((DocumentRealmProxyInterface) object).realmGet$mDate();
      if (realmGet$mDate != null) {
        Table.nativeSetTimestamp(tableNativePtr, columnInfo.mDateIndex, rowIndex, realmGet$mDate.getTime(), false);
      } else {
        Table.nativeSetNull(tableNativePtr, columnInfo.mDateIndex, rowIndex, false);
      }
      Double realmGet$mReceivedQuantity = ((DocumentRealmProxyInterface) object).realmGet$mReceivedQuantity();
      if (realmGet$mReceivedQuantity != null) {
        Table.nativeSetDouble(tableNativePtr, columnInfo.mReceivedQuantityIndex, rowIndex, realmGet$mReceivedQuantity, false);
      } else {
        Table.nativeSetNull(tableNativePtr, columnInfo.mReceivedQuantityIndex, rowIndex, false);
      }
    }
  }

  /**
   * Returns null once currentDepth passes maxDepth or the source is null. The cache keeps, for
   * each source, the unmanaged copy and the smallest depth at which it was filled.
   */
  public static Document createDetachedCopy(Document realmObject, int currentDepth, int maxDepth,
      Map<RealmModel, CacheData<RealmModel>> cache) {
    if (currentDepth > maxDepth || realmObject == null) {
      return null;
    }
    CacheData<RealmModel> cachedObject = cache.get(realmObject);
    Document unmanagedObject;
    if (cachedObject == null) {
      unmanagedObject = new Document();
      cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
    } else {
      // A source seen again at the same or a deeper level reuses the copy as it is. Seen at a
      // shallower level, the copy is refilled and minDepth is lowered. For example, a source first
      // reached at depth 2 and later at depth 1 is refilled with minDepth 1, while one reached
      // later at depth 3 is returned from the cache.
      if (currentDepth >= cachedObject.minDepth) {
        return (Document) cachedObject.object;
      }
      unmanagedObject = (Document) cachedObject.object;
      cachedObject.minDepth = currentDepth;
    }
    // Only scalar fields exist here, so filling the copy needs no recursion to deeper levels.
    DocumentRealmProxyInterface unmanagedCopy = (DocumentRealmProxyInterface) unmanagedObject;
    DocumentRealmProxyInterface realmSource = (DocumentRealmProxyInterface) realmObject;
    unmanagedCopy.realmSet$mSeries(realmSource.realmGet$mSeries());
    unmanagedCopy.realmSet$mNumber(realmSource.realmGet$mNumber());
    unmanagedCopy.realmSet$mPos(realmSource.realmGet$mPos());
    unmanagedCopy.realmSet$mThirdDoc(realmSource.realmGet$mThirdDoc());
    unmanagedCopy.realmSet$mDate(realmSource.realmGet$mDate());
    unmanagedCopy.realmSet$mReceivedQuantity(realmSource.realmGet$mReceivedQuantity());
    return unmanagedObject;
  }

  @Override
  public ProxyState<?> realmGet$proxyState() {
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
    // The high 32 bits of the index are folded into the low ones. For example, row index
    // 4294967297 (2^32 + 1) XOR 1 gives 4294967296, whose int cast contributes 0.
    result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
    return result;
  }

  /**
   * Returns the same "Document" name used for the object schema and for the column lookups.
   */
  public static String getSimpleClassName() {
    return "Document";
  }
}
