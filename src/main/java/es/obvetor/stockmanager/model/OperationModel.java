/*
 * Holds the current operation and employee in a lazily created singleton and connects the screens,
 * the local Realm store and the stock web services. Stored operations are queried by employee,
 * state or type. A new operation is started offline from a configuration or built from server
 * documents fetched as XML, and then becomes the current operation that scan, group and barcode
 * calls act on until it is finished, discarded or released. Item look-ups turn XML article lines
 * into Item objects through a JSON object read by Gson. The asynchronous fetches run the blocking
 * call on a new thread and post the resulting event on the bus from the main thread. getScans,
 * newScan, the scan and group deletions and the item look-ups dereference the current operation,
 * so they need one to be set first.
 */
package es.obvetor.stockmanager.model;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import es.obvetor.stockmanager.App;
import es.obvetor.stockmanager.R;
import es.obvetor.stockmanager.connection.ConnectionManager;
import es.obvetor.stockmanager.dao.TicgCloud;
import es.obvetor.stockmanager.dao.WsConfigDao;
import es.obvetor.stockmanager.dao.WsItemDao;
import es.obvetor.stockmanager.dao.WsOperationDao;
import es.obvetor.stockmanager.dao.WsSupportDao;
import es.obvetor.stockmanager.domain.BarcodeValue;
import es.obvetor.stockmanager.domain.Customer;
import es.obvetor.stockmanager.domain.Document;
import es.obvetor.stockmanager.domain.DomainFactory;
import es.obvetor.stockmanager.domain.Employee;
import es.obvetor.stockmanager.domain.LineDetail;
import es.obvetor.stockmanager.domain.LineDetailGroup;
import es.obvetor.stockmanager.domain.Quantity;
import es.obvetor.stockmanager.domain.Supplier;
import es.obvetor.stockmanager.domain.TTipoOperacion;
import es.obvetor.stockmanager.domain.ThirdParty;
import es.obvetor.stockmanager.domain.Warehouse;
import es.obvetor.stockmanager.domain.enums.ItemSearchType;
import es.obvetor.stockmanager.domain.enums.ScanActionType;
import es.obvetor.stockmanager.domain.item.Item;
import es.obvetor.stockmanager.domain.operation.ExpectedOperation;
import es.obvetor.stockmanager.domain.operation.Operation;
import es.obvetor.stockmanager.domain.operation.OperationConf;
import es.obvetor.stockmanager.domain.operation.OperationType;
import es.obvetor.stockmanager.domain.scan.Scan;
import es.obvetor.stockmanager.event.HttpFailureEvent;
import es.obvetor.stockmanager.event.ItemsFetchedEvent;
import es.obvetor.stockmanager.event.ItemsFetchedFailureEvent;
import es.obvetor.stockmanager.event.ItemsPopulatedEvent;
import es.obvetor.stockmanager.event.ItemsSizesColorsFetchedEvent;
import es.obvetor.stockmanager.event.MessageEvent;
import es.obvetor.stockmanager.event.ValidatedInventoryEvent;
import es.obvetor.stockmanager.exception.LocationException;
import es.obvetor.stockmanager.exception.OperationException;
import es.obvetor.stockmanager.exception.WsException;
import es.obvetor.stockmanager.exception.WsResultErrorException;
import es.obvetor.stockmanager.funcionesgenericas.TGenericStockManagerOperacion;
import es.obvetor.stockmanager.funcionesgenericas.TOutputGenericStockManagerOperacion;
import es.obvetor.stockmanager.funcionesgenericas.TXMLGetArtic;
import es.obvetor.stockmanager.funcionesgenericas.TXMLGetArtics;
import es.obvetor.stockmanager.funcionesgenericas.TXMLStockManagerOperacion;
import es.obvetor.stockmanager.persistence.RealmCustomer;
import es.obvetor.stockmanager.persistence.RealmOperation;
import es.obvetor.stockmanager.persistence.RealmSupplier;
import es.obvetor.stockmanager.util.SystemUtil;
import es.obvetor.stockmanager.util.TArticLin;
import es.obvetor.stockmanager.util.TConvert;
import es.obvetor.stockmanager.util.TFecha;
import es.obvetor.stockmanager.util.TLArticLin;
import es.obvetor.stockmanager.util.TLClientes;
import es.obvetor.stockmanager.util.TLProveedores;
import es.obvetor.stockmanager.viewmodel.ViewModelable;

import io.realm.RealmQuery;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class OperationModel {
    /**
     * Created on the first getInstance call and kept in this static field, so every caller shares
     * the same current operation and employee.
     */
    private static OperationModel sInstance;

    /**
     * The operation that scans, groups and barcode changes apply to; null until one is set and
     * again after releaseCurrentOperation. setCurrentOperation rebuilds its groups, but
     * newOperationFromScratch and the single-document branch of fetchServerDocument assign it
     * directly.
     */
    private Operation mCurrentOperation;
    /**
     * Supplies the employee code that filters operation queries, the permissions and the user code
     * sent to the services; when null, the query-building methods skip the employee filter.
     */
    private Employee mCurrentEmployee;

    /**
     * Lazy creation with a plain null check; the private constructor makes this the only way to
     * get an instance.
     */
    public static OperationModel getInstance() {
        if (sInstance == null) {
            sInstance = new OperationModel();
        }
        return sInstance;
    }

    private OperationModel() {
    }

    /**
     * Only forgets the reference; the operation stays stored in Realm in whatever state it had.
     */
    public void releaseCurrentOperation(){
        mCurrentOperation = null;
    }

    public Operation getCurrentOperation() {
        return mCurrentOperation;
    }

    /**
     * Dereferences the current operation, so it throws NullPointerException when none is set.
     */
    public List<Scan> getScans() {
        return mCurrentOperation.getScans();
    }

    public Employee getCurrentEmployee() {
        return mCurrentEmployee;
    }

    public void setCurrentEmployee(Employee currentEmployee) {
        this.mCurrentEmployee = currentEmployee;
    }

    /**
     * The double cast through List<?> reuses the DAO's list as a List<ViewModelable> without
     * building a new one; the cast is unchecked, so a wrong element type shows only when an
     * element is read.
     */
    public static List<ViewModelable> fetchAdjustmentConcepts() throws WsResultErrorException, IOException, WsException {
        return ((List<ViewModelable>) ((List<?>) WsSupportDao.getAdjustmentConcepts()));
    }

    public static List<ViewModelable> fetchTransferReasons() throws WsResultErrorException, IOException, WsException {
        return ((List<ViewModelable>) ((List<?>) WsSupportDao.getTransferReasons()));
    }

    public boolean validateSeries(String series) throws WsResultErrorException, IOException, WsException {
        return WsOperationDao.validateSeries(series);
    }

    /**
     * With no states every state matches, and a null employee matches every employee;
     * DomainFactory turns the Realm results into domain operations.
     */
    public static List<Operation> getOperations(@Nullable Employee employee, Operation.State... states) {
        RealmQuery<RealmOperation> query = buildOperationsQuery(employee, states);
        return DomainFactory.fromRealmOperationResults(query.findAll());
    }

    /**
     * Passes an empty states array, so buildOperationsQuery adds no state condition.
     */
    private static List<Operation> getAllOperations(@Nullable Employee employee) {
        return getOperations(employee);
    }

    /**
     * Builds employee AND (state = s1 OR state = s2 ...), with the states inside a group so the or
     * does not absorb the employee condition. For states A and B the loop adds equalTo(A), then
     * or() and equalTo(B). States are matched by ordinal, as RealmOperation stores them, so
     * reordering Operation.State changes which stored rows match.
     */
    private static RealmQuery<RealmOperation> buildOperationsQuery(@Nullable Employee employe, Operation.State... states) {
        RealmQuery<RealmOperation> query = App.getRealm().where(RealmOperation.class);
        if (employe != null) {
            query.equalTo("conf.employee.code", employe.realmGet$code());
        }
        if (states.length > 0) {
            query.beginGroup();
            for (Operation.State state : states) {
                if (state != states[0] && states.length > 1) {
                    query = query.or();
                }
                query = query.equalTo("state", state.ordinal());
            }
            query.endGroup();
        }
        return query;
    }

    /**
     * Same employee filter, then matches the configuration's operation type by ordinal;
     * dropItemInfoOperations uses it for ITEM_INFO operations.
     */
    private static RealmQuery<RealmOperation> buildOperationsQuery(@Nullable Employee employe, OperationType operationType) {
        RealmQuery<RealmOperation> query = App.getRealm().where(RealmOperation.class);
        if (employe != null) {
            query.equalTo("conf.employee.code", employe.realmGet$code());
        }
        query.equalTo("conf.operationType", operationType.ordinal());
        return query;
    }

    /**
     * Counts operations of the current employee in any state, or of every employee when none is
     * set.
     */
    public boolean existAnyOperation() {
        return getAllOperations(OperationModel.getInstance().getCurrentEmployee()).size() > 0;
    }

    /**
     * Drops every stored operation of the current employee in any state, then clears the current
     * operation reference unconditionally.
     */
    public void dropAllOperations() {
        List<Operation> operationList = getAllOperations(OperationModel.getInstance().getCurrentEmployee());
        for (Operation operation : operationList) {
            operation.drop();
        }
        releaseCurrentOperation();
    }

    /**
     * Resumes the employee's unfinished operation of this configuration (1), starts a new one
     * offline when the configuration needs nothing more (0), or returns 2 when the user still has
     * to complete it online.
     */
    public int initiateOperation(OperationConf operationConf) throws OperationException {
        // Resuming comes first: an unfinished operation with the same server id is resumed even
        // when online, and the first match in query order wins.
        for (Operation operation : getOperations(mCurrentEmployee, Operation.State.UNFINISHED)) {
            if (operation.getConf().getServerId() == operationConf.getServerId()) {
                setCurrentOperation(operation);
                return 1;
            }
        }
        // Online starts are left to the caller, so the offline checks below only run without a
        // connection.
        if (ConnectionManager.isOnline()) {
            return 2;
        }
        // Expected operations start from server documents, so they cannot start offline.
        if (!operationConf.fullyDefined() || ExpectedOperation.isExpectedOperation(operationConf)) {
            throw new OperationException(App.getContext().getString(R.string.cannot_start_offline));
        }
        // No date is passed, so the init date stays as the new operation set it.
        newOperationFromScratch(operationConf, null);
        return 0;
    }

    /**
     * Loads by primary key through setCurrentOperation, so the groups are rebuilt; get(0) throws
     * IndexOutOfBoundsException when no stored operation has that code.
     */
    public void loadOperationFromDb(Long code) {
        setCurrentOperation(DomainFactory.fromRealmOperationResults(
                App.getRealm().where(RealmOperation.class).equalTo("code", code).findAll()).get(0));
    }

    private void setCurrentOperation(Operation operation) {
        mCurrentOperation = operation;
        // The groups live in memory only, so they are rebuilt from the stored scans.
        mCurrentOperation.initializeGroupsMap();
    }

    /**
     * Creates and persists an operation without expected lines; a given date replaces the init
     * date after the operation has been persisted, and the groups are not rebuilt here.
     */
    public void newOperationFromScratch(OperationConf operationConf, @Nullable Date date) {
        mCurrentOperation = createOperation(operationConf, null);
        if (date != null) {
            mCurrentOperation.setInitDate(date);
        }
    }

    /**
     * Builds and stores an operation of the configuration's class; expected operations take the
     * expected lines per document.
     */
    private static Operation createOperation(OperationConf operationConf, @Nullable Map<String, Map<Boolean, Map<String, LineDetailGroup>>> expected) {
        Class<? extends Operation> operationClass = operationConf.getOperationClass();
        Operation operation;
        // getConstructor finds only public constructors, so each operation class needs a public
        // (OperationConf) constructor, and expected classes a public (OperationConf, Map) one; a
        // missing or failing constructor becomes a RuntimeException naming the class.
        try {
            if (expected == null) {
                operation = operationClass.getConstructor(OperationConf.class).newInstance(operationConf);
            } else {
                operation = operationClass.getConstructor(OperationConf.class, Map.class).newInstance(operationConf, expected);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Cannot create " + operationClass.getSimpleName(), e);
        }
        // Every created operation is stored at once, before any scan; finishCurrentOperation drops
        // it again if it ends empty.
        operation.persist();
        return operation;
    }

    /**
     * Same server-id match that initiateOperation uses to resume, but it only reports the match
     * and leaves the current operation alone.
     */
    public boolean isOperationAlreadyStarted(OperationConf operationConf) {
        for (Operation operation : getOperations(mCurrentEmployee, Operation.State.UNFINISHED)) {
            if (operation.getConf().getServerId() == operationConf.getServerId()) {
                return true;
            }
        }
        return false;
    }

    /**
     * An unfinished operation of another configuration blocks every other one.
     */
    public boolean canProceedWithOperation(OperationConf operationConf) {
        // True when there are no unfinished operations or all of them share this server id; a
        // single unfinished operation with another server id gives false.
        for (Operation operation : getOperations(mCurrentEmployee, Operation.State.UNFINISHED)) {
            if (operation.getConf().getServerId() != operationConf.getServerId()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Compares by operation code: true only when every unfinished operation of the employee is the
     * one to edit, for example when none is unfinished or only that one is.
     */
    public boolean canEditOperation(Operation operationToEdit) {
        for (Operation operation : getOperations(mCurrentEmployee, Operation.State.UNFINISHED)) {
            if (operation.getCode() != operationToEdit.getCode()) {
                return false;
            }
        }
        return true;
    }

    /**
     * A document already loaded into an operation of the same configuration on this device cannot
     * be loaded again.
     */
    public boolean canProceedWithDocument(OperationConf operationConf, ArrayList<Document> documents) {
        // Looks at all stored operations of every employee and in any state, not just unfinished
        // ones.
        for (Operation operation : getOperations(null)) {
            if (operation.getConf().getServerId() == operationConf.getServerId()) {
                for (Document document : documents) {
                    // A document matches when its reference is among the operation's scan
                    // references, or when its series and number equal the operation's own; for a
                    // document with no third-party document, series A and number 12, the reference
                    // checked is "A 12".
                    if (operation.getScansDocRef().contains(docRef(document))
                            || (document.getSeries().equals(operation.getConf().getSeries()) && document.getNumber() == operation.getConf().getNumber())) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * An operation without scans is dropped instead of being finished.
     */
    public void finishCurrentOperation() {
        if (mCurrentOperation.getScans().isEmpty()) {
            mCurrentOperation.drop();
        } else {
            mCurrentOperation.finish();
        }
        // The reference is released in both branches, so later calls need a new current operation.
        releaseCurrentOperation();
    }

    /**
     * Drops the stored operation whatever its scans, then clears the reference.
     */
    public void discardCurrentOperation() {
        mCurrentOperation.drop();
        releaseCurrentOperation();
    }

    /**
     * Drops every ITEM_INFO operation of the current employee in any state and leaves the current
     * operation reference untouched.
     */
    public void dropItemInfoOperations() {
        for (Operation operation : DomainFactory.fromRealmOperationResults(buildOperationsQuery(mCurrentEmployee, OperationType.ITEM_INFO).findAll())) {
            operation.drop();
        }
    }

    public void dropScan(Scan scan) {
        mCurrentOperation.deleteScan(scan, true);
    }

    public void deleteGroup(Operation.ScanGroup group) {
        // Iterates over a copy so that changes deleteScan may make to group.scans cannot disturb
        // the loop; references already enqueued are skipped.
        for (WeakReference<Scan> scanRef : new ArrayList<>(group.scans)) {
            if (!scanRef.isEnqueued()) {
                mCurrentOperation.deleteScan(scanRef.get(), true);
            }
        }
    }

    public void initializeGroup(Operation.ScanGroup group) {
        mCurrentOperation.initializeGroup(group);
    }

    /**
     * Delegates to the current operation; a LocationException from addScan reaches the caller
     * unchanged.
     */
    public Scan newScan(Scan.Bundle bundle, String docRef, ScanActionType actionType) throws LocationException {
        return mCurrentOperation.addScan(bundle, docRef, actionType);
    }

    /**
     * Null when the current employee may add the item to the current operation; otherwise the
     * reason, which only concerns discontinued items.
     */
    @Nullable
    public String getItemNotAllowedMessage(Item item) {
        // A null item, or any item that is not discontinued, is allowed without looking at the
        // operation or the permissions.
        if (item == null || !item.isDiscontinued()) {
            return null;
        }
        boolean allowed;
        int messageId;
        // Each operation type maps to one permission flag and its message; types not listed, such
        // as INVENTORY or COUNT, allow discontinued items.
        switch (mCurrentOperation.getType()) {
            case PURCHASE_ORDER:
                allowed = mCurrentEmployee.getPermissions().allowDiscontinuedItemPurchaseOrder;
                messageId = R.string.not_allow_discontinued_item_purchase_order;
                break;
            case PURCHASE_NOTE:
            case PURCHASE_ORDER_RECEPTION:
                allowed = mCurrentEmployee.getPermissions().allowDiscontinuedItemPurchase;
                messageId = R.string.not_allow_discontinued_item_purchase;
                break;
            case SALE_ORDER:
            case SALE_NOTE:
            case SALE_ORDER_DISPATCHING:
                allowed = mCurrentEmployee.getPermissions().allowDiscontinuedItemSale;
                messageId = R.string.not_allow_discontinued_item_sale;
                break;
            case TRANSFER:
                allowed = mCurrentEmployee.getPermissions().allowDiscontinuedItemTransfer;
                messageId = R.string.not_allow_discontinued_item_transfer;
                break;
            default:
                return null;
        }
        return allowed ? null : App.getContext().getString(messageId);
    }

    /**
     * The supplier of the current operation, or -1 when it has none.
     */
    public int getSupplierCode() {
        ThirdParty third = mCurrentOperation.getConf().getThird();
        // A customer as third party also gives -1, as does no third party at all.
        return third instanceof Supplier ? third.getCode() : -1;
    }

    /**
     * -1 stands for no third party in the service requests built here.
     */
    private static int getThirdCode(OperationConf operationConf) {
        return operationConf.getThird() != null ? operationConf.getThird().getCode() : -1;
    }

    @Nullable
    private static String getWarehouseCode(@Nullable Warehouse warehouse) {
        return warehouse != null ? warehouse.getCode() : null;
    }

    private static TTipoOperacion getTipoOperacion(OperationConf operationConf) {
        TTipoOperacion tipoOperacion = new TTipoOperacion();
        // The XML protocol numbers the types as the web service codes.
        tipoOperacion.tipo = tipoOperacion.intToTTipo(operationConf.getOperationType().getWebServiceCode());
        return tipoOperacion;
    }

    /**
     * Suppliers for purchases, customers for sales; page -1 asks for all of them.
     */
    public static List<ViewModelable> fetchThirds(OperationConf operationConf, Employee employee) throws WsResultErrorException, WsException, IOException {
        List<ViewModelable> thirds = new ArrayList<>();
        String warehouseCode = getWarehouseCode(operationConf.getWarehouse());
        // Both branches assign out and fill the list before the status is checked, so a failed
        // call throws and the partly filled list is discarded.
        TOutputGenericStockManagerOperacion out;
        if (operationConf.isPurchaseOperation()) {
            TLProveedores suppliers = new TLProveedores();
            out = TGenericStockManagerOperacion.icgCloud_getProveedores(-1, getTipoOperacion(operationConf), operationConf.getServerId(),
                    employee.getUserCode(), warehouseCode == null ? "" : warehouseCode, "", suppliers);
            for (int i = 0; i < suppliers.count(); i++) {
                // Suppliers get an empty third field, while customers keep their trade name.
                thirds.add(new Supplier(new RealmSupplier(suppliers.getProveedor(i).codproveedor, suppliers.getProveedor(i).nomproveedor, "")));
            }
        } else {
            TLClientes customers = new TLClientes();
            out = TGenericStockManagerOperacion.icgCloud_getClientes(-1, getTipoOperacion(operationConf), operationConf.getServerId(),
                    employee.getUserCode(), warehouseCode == null ? "" : warehouseCode, "", customers);
            for (int i = 0; i < customers.count(); i++) {
                thirds.add(new Customer(new RealmCustomer(customers.getCliente(i).codcliente, customers.getCliente(i).nombrecliente,
                        customers.getCliente(i).nombrecomercial)));
            }
        }
        if (!out.ok) {
            throw new WsException(out.msgerror);
        }
        return thirds;
    }

    /**
     * The first warehouse of a transfer is asked with the transfer-series flag.
     */
    public static List<ViewModelable> fetchWarehouses(OperationConf operationConf, Employee employee, boolean first) throws WsResultErrorException, WsException, IOException {
        return ((List<ViewModelable>) ((List<?>) WsSupportDao.getAlmacenes(employee.getUserCode(), operationConf.getServerId(), first)));
    }

    public static List<ViewModelable> fetchPrinters(Integer terminal) throws WsResultErrorException, WsException, IOException {
        return ((List<ViewModelable>) ((List<?>) WsSupportDao.getPrinters(terminal)));
    }

    public static List<ViewModelable> fetchLabelDesigns() throws WsResultErrorException, WsException, IOException {
        return ((List<ViewModelable>) ((List<?>) WsSupportDao.getLabelDesigns()));
    }

    public static List<ViewModelable> fetchRates(Employee employee) throws WsResultErrorException, WsException, IOException {
        return ((List<ViewModelable>) ((List<?>) WsSupportDao.getRates(employee)));
    }

    /**
     * Both the item and the warehouse must be non-null, since their codes are read here.
     */
    public static List<ViewModelable> fetchSerialNumbers(Item item, Warehouse warehouse) throws WsResultErrorException, WsException, IOException {
        return ((List<ViewModelable>) ((List<?>) WsItemDao.getSerialNumbers(item.getCode(), warehouse.getCode())));
    }

    /**
     * Static, but it reads the current employee from the singleton, so an employee must be set.
     * Missing warehouses are sent as "" and a missing third party as -1, and page and pageSize
     * pass through unchanged.
     */
    public static List<Operation.AnemicOperation> fetchServerDocuments(OperationConf operationConf, int page, int pageSize) throws WsResultErrorException, WsException, IOException {
        String warehouseCode = getWarehouseCode(operationConf.getWarehouse());
        String secondWarehouseCode = getWarehouseCode(operationConf.getSecondWarehouse());
        return TicgCloud.fetchServerDocuments(operationConf.getServerId(), getTipoOperacion(operationConf), operationConf.getSeries(), getThirdCode(operationConf),
                warehouseCode == null ? "" : warehouseCode, secondWarehouseCode == null ? "" : secondWarehouseCode,
                getInstance().getCurrentEmployee().getUserCode(), page, pageSize);
    }

    /**
     * Null when the document exists on the server, otherwise the message to show.
     */
    @Nullable
    public String existDocument(OperationConf operationConf, Document document) throws WsResultErrorException, WsException, IOException {
        // An absent point of sale is sent as "".
        String message = TicgCloud.existDocument(operationConf.getServerId(), document.getSeries(), document.getNumber(),
                document.getPos() == null ? "" : document.getPos()).MENSAJE;
        // Both an empty and a null MENSAJE give null, because "".equals(null) is false and the
        // null message is returned as it is.
        return "".equals(message) ? null : message;
    }

    /**
     * Each document is named in the operation by its third-party document, or by its series and
     * number when it has none.
     */
    private static String docRef(Document document) {
        // A third-party document of "X1" gives "X1"; a null or empty one with series "A" and
        // number 12 gives "A 12".
        return document.getThirdDoc() != null && !"".equals(document.getThirdDoc()) ? document.getThirdDoc()
                : document.getSeries() + " " + document.getNumber();
    }

    /**
     * Loads the lines of the picked documents and makes them the current operation: expected lines
     * for expected operations, scans of the single document otherwise.
     */
    public void fetchServerDocument(OperationConf operationConf, ArrayList<Document> documents) throws WsResultErrorException, WsException, IOException {
        // Keeps the documents in the order given; two documents with the same reference leave only
        // the later one's lines.
        Map<String, List<Scan.Bundle>> linesPerDocRef = new LinkedHashMap<>();
        for (Document document : documents) {
            DocumentLinesXml xml = new DocumentLinesXml(operationConf, document);
            // A failed call or an unreadable reply throws before any operation is created, so a
            // failure partway through the list stores nothing.
            TOutputGenericStockManagerOperacion out = WsConfigDao.GenericStockManagerOperacion(xml.generarXML());
            if (!out.ok || !xml.loadFromXML(out.xmlout)) {
                throw new WsException(out.msgerror);
            }
            linesPerDocRef.put(docRef(document), xml.lines);
        }

        if (ExpectedOperation.isExpectedOperation(operationConf)) {
            // Groups each document's lines by sign and then by key. Two positive lines keyed
            // "10|M|RED|1" in one document become one LineDetailGroup holding both line details,
            // while a negative line with that key goes into a separate group.
            Map<String, Map<Boolean, Map<String, LineDetailGroup>>> expected = new LinkedHashMap<>();
            for (Map.Entry<String, List<Scan.Bundle>> entry : linesPerDocRef.entrySet()) {
                Map<Boolean, Map<String, LineDetailGroup>> groupsPerSign = new LinkedHashMap<>();
                expected.put(entry.getKey(), groupsPerSign);
                for (Scan.Bundle line : entry.getValue()) {
                    if (!groupsPerSign.containsKey(line.negative)) {
                        groupsPerSign.put(line.negative, new LinkedHashMap<String, LineDetailGroup>());
                    }
                    Map<String, LineDetailGroup> groups = groupsPerSign.get(line.negative);
                    if (groups.containsKey(line.key)) {
                        groups.get(line.key).addLineDetail(line.lineDetail);
                    } else {
                        groups.put(line.key, new LineDetailGroup(line.lineDetail));
                    }
                }
            }
            // Goes through setCurrentOperation, so the groups are rebuilt from the new operation.
            setCurrentOperation(createOperation(operationConf, expected));
        } else {
            // Only the first document is used in this branch; the lines of any other documents
            // were fetched but are not added.
            Document document = documents.get(0);
            // The document's identity is copied into the configuration before createOperation, so
            // the persisted operation carries it.
            operationConf.setSeries(document.getSeries());
            operationConf.setNumber(document.getNumber());
            operationConf.setPos(document.getPos());
            operationConf.setThirdDoc(document.getThirdDoc());
            mCurrentOperation = createOperation(operationConf, null);
            // Marks the operation as an existing server document rather than a new one.
            mCurrentOperation.setNewDoc(false);
            if (document.getDate() != null) {
                mCurrentOperation.setInitDate(document.getDate());
            }
            try {
                // The scans are added without a document reference, unlike the expected branch,
                // which keeps the per-document references.
                mCurrentOperation.addScanList(linesPerDocRef.get(docRef(document)), Scan.HAS_NO_DOCREF);
            } catch (LocationException e) {
                // By this point the operation is already persisted and current; the location error
                // is rethrown as a WsException so callers handle one failure type.
                throw new WsException(e.getMessage());
            }
        }
    }

    /**
     * XML request "getdocumento" for one document; the reply lines become scan bundles keyed as
     * code|size|colour|1.
     */
    private static class DocumentLinesXml extends TXMLStockManagerOperacion {
        /**
         * Filled once in the constructor and written by addToXML inside the input element.
         */
        private final List<String> mInput = new ArrayList<>();
        /**
         * Filled by searchElements while a reply is parsed; fetchServerDocument reads it after
         * loadFromXML succeeds.
         */
        final List<Scan.Bundle> lines = new ArrayList<>();

        DocumentLinesXml(OperationConf operationConf, Document document) {
            operacion = "getdocumento";
            TFecha date = new TFecha();
            if (document.getDate() != null) {
                date.setDate(document.getDate());
            } else {
                date.getFechaActual();
            }
            String warehouseCode = getWarehouseCode(operationConf.getWarehouse());
            mInput.add("<idoperacion>" + TConvert.intToStr(operationConf.getServerId()) + "</idoperacion>");
            mInput.add("<tipodocumento>" + getTipoDocumento(operationConf.getOperationType()) + "</tipodocumento>");
            // Only the series goes through SMParse; the other values are written into the XML as
            // they are.
            mInput.add("<serie>" + SMParse(document.getSeries()) + "</serie>");
            mInput.add("<numero>" + TConvert.intToStr(document.getNumber()) + "</numero>");
            mInput.add("<n>B</n>");
            mInput.add("<caja>" + (document.getPos() == null ? "" : document.getPos()) + "</caja>");
            mInput.add("<fecha>" + date.getAsStringSpanish() + "</fecha>");
            mInput.add("<codalmacen>" + (warehouseCode == null ? "" : warehouseCode) + "</codalmacen>");
        }

        /**
         * Operation types not listed give an empty tipodocumento element.
         */
        private static String getTipoDocumento(OperationType operationType) {
            switch (operationType) {
                case PURCHASE_ORDER:
                    return "PC";
                case SALE_ORDER:
                    return "PV";
                case PURCHASE_NOTE:
                    return "AC";
                case SALE_NOTE:
                    return "AV";
                case PURCHASE_ORDER_RECEPTION:
                    return "RECIBIR";
                case SALE_ORDER_DISPATCHING:
                    return "SERVIR";
                case INVENTORY:
                    return "INV";
                case COUNT:
                    return "RECUENTO";
                case ADJUSTMENT:
                    return "AJUSTE";
                case CONSUMPTION:
                    return "CONSUMO";
                case TRANSFER:
                    return "TRASP";
                default:
                    return "";
            }
        }

        @Override
        protected void addToXML(List<String> aXML) {
            // The superclass content goes first, then the input block with the values gathered in
            // the constructor.
            super.addToXML(aXML);
            aXML.add("<input>");
            aXML.addAll(mInput);
            aXML.add("</input>");
        }

        @Override
        protected void searchElements(org.w3c.dom.Document aDocument) {
            super.searchElements(aDocument);
            // Every linea element of the reply becomes one bundle, in reply order.
            NodeList nodes = aDocument.getElementsByTagName("linea");
            for (int i = 0; i < nodes.getLength(); i++) {
                Node node = nodes.item(i);
                Quantity quantity = new Quantity(TConvert.strToDouble(searchElementNodo(node, "uds1")), TConvert.strToDouble(searchElementNodo(node, "uds2")),
                        TConvert.strToDouble(searchElementNodo(node, "uds3")), TConvert.strToDouble(searchElementNodo(node, "uds4")));
                // For codart 10, talla M and color RED the key is "10|M|RED|1"; if the four unit
                // fields total -2 the bundle is negative, and a total of 0 counts as positive.
                String key = searchElementNodo(node, "codart") + "|" + searchElementNodo(node, "talla") + "|" + searchElementNodo(node, "color") + "|1";
                // The line keeps its server line number from numlinea and the server's
                // description.
                LineDetail lineDetail = new LineDetail(TConvert.strToInt(searchElementNodo(node, "numlinea")), quantity, null, "",
                        searchElementNodo(node, "descripcion"));
                lines.add(new Scan.Bundle(quantity.getTotal() < 0, key, lineDetail, new BarcodeValue(searchElementNodo(node, "codbarras"))));
            }
        }
    }

    public ValidatedInventoryEvent validateInventory(Date date, Warehouse warehouse, int serverId) throws WsResultErrorException, WsException, IOException {
        // A null warehouse is passed on as a null code.
        return WsSupportDao.validateInventory(date, getWarehouseCode(warehouse), serverId);
    }

    public boolean validateWarehouseLockDate(Date date, @Nullable Warehouse warehouse, @Nullable Warehouse secondWarehouse) throws WsResultErrorException, WsException, IOException {
        return WsSupportDao.validateWarehouseLockDate(date, getWarehouseCode(warehouse), getWarehouseCode(secondWarehouse));
    }

    /**
     * TicgCloud reports its own errors on the bus and answers false.
     */
    public boolean validateThirdDoc(OperationConf operationConf, String thirdDoc) throws WsResultErrorException, WsException, IOException {
        return TicgCloud.validarSuDocumento(operationConf.getServerId(), getThirdCode(operationConf), operationConf.getSeries(), operationConf.getNumber(), thirdDoc);
    }

    /**
     * 0 changed, 1 the barcode exists already.
     */
    public int changeBarcode(Item item, String barcode, String barcodeField) throws WsResultErrorException, WsException, IOException {
        // Always sent unconfirmed, with the barcode field named by the caller rather than by the
        // operation.
        return WsItemDao.changeBarcode(item.getCode(), item.getSize(), item.getColor(), barcode, barcodeField, false);
    }

    /**
     * Links a barcode to the item in the field the operation names; 2 asks to confirm a
     * replacement, which is then sent with confirmed set.
     */
    public int changeBarcode(Item item, String barcode, boolean confirmed) throws WsResultErrorException, WsException, IOException {
        return WsItemDao.changeBarcode(item.getCode(), item.getSize(), item.getColor(), barcode,
                mCurrentOperation.getConf().getBarcodeFieldName(), confirmed);
    }

    public int addReference(Item item, int supplierCode, String reference) throws WsResultErrorException, WsException, IOException {
        return WsItemDao.addReference(item.getCode(), supplierCode, reference);
    }

    /**
     * TicgCloud reports the server's error itself; the failure is passed on so the caller keeps
     * the old location.
     */
    public void changeLocation(Warehouse warehouse, Item item, String location) throws WsResultErrorException, WsException, IOException {
        // A false answer becomes a WsException with a generic changing-location text, since the
        // server's own error was already reported.
        if (!TicgCloud.cambiarUbicacion(warehouse.getCode(), item.getCode(), item.getSize(), item.getColor(), location)) {
            throw new WsException(App.getContext().getString(R.string.changing_location));
        }
    }

    /**
     * Runs on the calling thread and needs a current operation and employee to build the request.
     */
    public ItemsFetchedEvent fetchItems(BarcodeValue barcode) throws WsResultErrorException, WsException, IOException {
        return fetchItems(barcode, getItemsRequest(barcode));
    }

    /**
     * Posts ItemsFetchedEvent, or ItemsFetchedFailureEvent when the look-up fails.
     */
    public void fetchItemsAsync(final BarcodeValue barcode) {
        // The request is built on the calling thread, so the worker never reads the current
        // operation and the look-up uses the configuration in effect at call time.
        final TXMLGetArtics request = getItemsRequest(barcode);
        postAsync(new Callable<Object>() {
            @Override
            public Object call() {
                try {
                    return fetchItems(barcode, request);
                } catch (IOException e) {
                    // An IO failure posts an HttpFailureEvent straight from the worker thread,
                    // then returns a failure event that postAsync posts on the main thread, so
                    // subscribers get two events.
                    App.getBus().post(new HttpFailureEvent(R.string.loading_item_data, e));
                    return new ItemsFetchedFailureEvent(barcode, e);
                } catch (WsResultErrorException | WsException e) {
                    // Service errors do the same, with a MessageEvent carrying the exception text.
                    App.getBus().post(new MessageEvent(e.getMessage()));
                    return new ItemsFetchedFailureEvent(barcode, e);
                }
            }
        });
    }

    /**
     * XML look-up "getartics" of a scanned or typed code for the current operation.
     */
    private TXMLGetArtics getItemsRequest(BarcodeValue barcode) {
        OperationConf operationConf = mCurrentOperation.getConf();
        String warehouseCode = getWarehouseCode(operationConf.getWarehouse());
        TXMLGetArtics request = new TXMLGetArtics();
        request.codusuario = mCurrentEmployee.getUserCode();
        request.esCompra = operationConf.isPurchaseOperation();
        request.codcliprov = getThirdCode(operationConf);
        request.codalmacenorigen = warehouseCode == null ? "" : warehouseCode;
        request.codbarrasEscaneado = barcode.getRawValue();
        return request;
    }

    /**
     * No item found gives a null list.
     */
    private static ItemsFetchedEvent fetchItems(BarcodeValue barcode, TXMLGetArtics request) throws WsResultErrorException, WsException, IOException {
        TOutputGenericStockManagerOperacion out = WsConfigDao.GenericStockManagerOperacion(request.generarXML());
        // A failed call or an unparsable reply throws with the service's error text.
        if (!out.ok || !request.loadFromXML(out.xmlout)) {
            throw new WsException(out.msgerror);
        }
        TLArticLin found = request.lArticLin;
        List<Item> items = null;
        // The list stays null rather than empty when nothing is found, and the event passes that
        // null on.
        if (found.count() > 0) {
            items = new ArrayList<>();
            for (int i = 0; i < found.count(); i++) {
                items.add(toItem(found.getArticLin(i)));
            }
        }
        // The quantity comes from the first line's units only, and is 0 when nothing is found.
        double quantity = found.count() > 0 ? found.getArticLin(0).unidades : 0;
        // The service's match kind is mapped to ItemSearchType by position, so both enums must
        // list their values in the same order; an ordinal past the end, such as 5 when
        // ItemSearchType has 3 values, falls back to BARCODE.
        int searchType = request.encontradoPor.ordinal();
        return new ItemsFetchedEvent(items, barcode, quantity,
                searchType < ItemSearchType.values().length ? ItemSearchType.values()[searchType] : ItemSearchType.BARCODE);
    }

    /**
     * The item as the JSON item services describe it, built from an XML article line.
     */
    private static Item toItem(TArticLin articLin) {
        // The property names must match what Gson maps onto Item's fields; a key Gson cannot map
        // is ignored, and a field with no matching key keeps its default.
        JsonObject json = new JsonObject();
        json.addProperty("CodArticulo", articLin.codart);
        json.addProperty("Descripcion", articLin.descripcion);
        json.addProperty("TieneTC", articLin.tienetc);
        json.addProperty("Talla", articLin.talla);
        json.addProperty("Color", articLin.color);
        json.addProperty("RefProveedor", articLin.referencia);
        json.addProperty("CodBarras", articLin.codbarras);
        json.addProperty("Temporada", articLin.temporada);
        json.addProperty("DescDpto", articLin.descdpto);
        json.addProperty("DescSeccion", articLin.descseccion);
        json.addProperty("DescFamilia", articLin.descfamilia);
        json.addProperty("DescSubfamilia", articLin.descsubfamilia);
        json.addProperty("DescMarca", articLin.descmarca);
        json.addProperty("DescLinea", articLin.desclinea);
        json.addProperty("Descatalogado", articLin.descatalogado);
        json.addProperty("UsarNumSerie", articLin.usarnumserie);
        json.addProperty("TieneStock", articLin.usastocks);
        json.addProperty("Foto", articLin.foto);
        json.addProperty("Unid1C", articLin.unid1c);
        json.addProperty("Unid2C", articLin.unid2c);
        json.addProperty("Unid3C", articLin.unid3c);
        json.addProperty("Unid4C", articLin.unid4c);
        json.addProperty("Unid1V", articLin.unid1v);
        json.addProperty("Unid2V", articLin.unid2v);
        json.addProperty("Unid3V", articLin.unid3v);
        json.addProperty("Unid4V", articLin.unid4v);
        json.addProperty("UdsTraspaso", articLin.udstraspaso);
        json.addProperty("UdsDefecto", articLin.udsdefecto);
        // A new Gson instance is created for each item.
        return new Gson().fromJson(json, Item.class);
    }

    /**
     * Completes a stored item with its catalogue data (XML "getartic") in the background, then
     * posts ItemsPopulatedEvent. Offline items have no code and are left alone.
     */
    public static void tryPopulateItemAsync(final Item item) {
        // Items without a code, and any call made offline, return at once and post nothing.
        if (item.getCode() == null || !ConnectionManager.isOnline()) {
            return;
        }
        // The request is built before the thread starts, so the worker reads only the values
        // copied here.
        final TXMLGetArtic request = new TXMLGetArtic();
        request.codart = item.getCode();
        request.talla = item.getSize();
        request.color = item.getColor();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    TOutputGenericStockManagerOperacion out = WsConfigDao.GenericStockManagerOperacion(request.generarXML());
                    // Nothing is posted when the call fails, when the reply cannot be parsed, or
                    // when no article line comes back.
                    if (out.ok && request.loadFromXML(out.xmlout) && request.larticLin.count() > 0) {
                        final Item catalogueItem = toItem(request.larticLin.getArticLin(0));
                        // The item is updated on the main thread, the same thread the bus
                        // subscribers use.
                        runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                item.populate(catalogueItem);
                                App.getBus().post(new ItemsPopulatedEvent());
                            }
                        });
                    }
                } catch (Exception e) {
                    // Any failure is only logged; no event tells the caller.
                    SystemUtil.writeLogFile("OperationModel.tryPopulateItemAsync", e);
                }
            }
        }).start();
    }

    /**
     * Blocking call for the item's code on the calling thread.
     */
    public ItemsSizesColorsFetchedEvent fetchSizesColors(Item item) throws WsResultErrorException, WsException, IOException {
        return WsItemDao.fetchSizesColors(item.getCode());
    }

    public void fetchSizesColorsAsync(Item item) {
        // Only the int code is captured, so the worker never touches the item.
        final int code = item.getCode();
        postAsync(new Callable<Object>() {
            @Override
            public Object call() {
                return TicgCloud.getTallasColoresArtic(code);
            }
        });
    }

    public void fetchStockBySizeColorAsync(Item item, final String warehouseCode) {
        final int code = item.getCode();
        postAsync(new Callable<Object>() {
            @Override
            public Object call() {
                return TicgCloud.fetchStockBySizeColorAsync(code, warehouseCode);
            }
        });
    }

    public void fetchStockByWarehouseAsync(Item item, final String size, final String color, Employee employee) {
        final int code = item.getCode();
        final int userCode = employee.getUserCode();
        // Read from the current operation on the calling thread, so an operation must be set.
        final boolean showWarehousesWithoutStock = mCurrentOperation.getConf().verAlmacenesSinStock();
        postAsync(new Callable<Object>() {
            @Override
            public Object call() {
                return TicgCloud.fetchStockByWarehouseAsync(showWarehousesWithoutStock, code, size, color, userCode);
            }
        });
    }

    public void fetchPurchasePricesAsync(Item item, final int supplierCode) {
        final int code = item.getCode();
        final String size = item.getSize();
        final String color = item.getColor();
        postAsync(new Callable<Object>() {
            @Override
            public Object call() {
                return TicgCloud.fetchPurchasePricesAsync(code, size, color, supplierCode);
            }
        });
    }

    public void fetchSalePricesAsync(Item item, Employee employee) {
        final int code = item.getCode();
        final String size = item.getSize();
        final String color = item.getColor();
        final int userCode = employee.getUserCode();
        postAsync(new Callable<Object>() {
            @Override
            public Object call() {
                return TicgCloud.fetchSalePricesAsync(code, size, color, userCode);
            }
        });
    }

    public void fetchIdentifiersAsync(Item item) {
        final int code = item.getCode();
        final String size = item.getSize();
        final String color = item.getColor();
        postAsync(new Callable<Object>() {
            @Override
            public Object call() {
                return TicgCloud.getIdentificadoresICGCLOUD(code, size, color);
            }
        });
    }

    /**
     * Runs the blocking call on a worker thread and posts its event on the main thread, where the
     * subscribers touch the views. A failed call posts nothing (TicgCloud has reported it).
     */
    private static void postAsync(final Callable<Object> call) {
        // Each call starts a new thread; there is no pool or cancellation.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final Object event = call.call();
                    // A null result means TicgCloud has reported the failure itself, so nothing is
                    // posted.
                    if (event != null) {
                        runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                App.getBus().post(event);
                            }
                        });
                    }
                } catch (Exception e) {
                    // Exceptions thrown by the call are only logged.
                    SystemUtil.writeLogFile("OperationModel.postAsync", e);
                }
            }
        }).start();
    }

    private static void runOnMainThread(Runnable runnable) {
        // Posts even when already on the main thread, so the runnable runs later rather than
        // inline.
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
