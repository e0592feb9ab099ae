/*
 * Stores one stock-operation configuration as a Realm record. It holds the operation type, the
 * document series and last number, the source and destination warehouses, an optional supplier or
 * customer, label-printing settings, and flags for reading quantities, serial numbers and
 * barcodes. Records are built by the long constructor from server values, or cloned by
 * createManagedCopy into a new managed record with its own key and an employee. Each setter wraps
 * its field write in its own transaction on App.getRealm(). Type predicates derive behaviour from
 * the stored type and its mapped Operation class, and fullyDefined checks that the references each
 * class needs are present.
 */
package es.obvetor.stockmanager.domain.operation;

import android.support.annotation.Nullable;

import es.obvetor.stockmanager.App;
import es.obvetor.stockmanager.domain.AdjustmentConcept;
import es.obvetor.stockmanager.domain.Customer;
import es.obvetor.stockmanager.domain.Employee;
import es.obvetor.stockmanager.domain.LabelDesign;
import es.obvetor.stockmanager.domain.Rate;
import es.obvetor.stockmanager.domain.Supplier;
import es.obvetor.stockmanager.domain.ThirdParty;
import es.obvetor.stockmanager.domain.TransferReason;
import es.obvetor.stockmanager.domain.Warehouse;
import es.obvetor.stockmanager.persistence.RealmCustomer;
import es.obvetor.stockmanager.persistence.RealmSupplier;
import es.obvetor.stockmanager.persistence.RealmWarehouse;
import es.obvetor.stockmanager.persistence.primitives.RealmInteger;
import es.obvetor.stockmanager.persistence.util.PKFactory;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.RealmQuery;
import io.realm.annotations.Index;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unused", "CanBeFinal"})
public class OperationConf extends RealmObject implements Serializable {

    // Local primary key. Both constructors leave it 0, createManagedCopy takes the next value from
    // PKFactory, and findById and findLast query it.
    @Index
    public long id;
    // Kept as the ordinal of OperationType and turned back by getOperationType, so reordering the
    // enum constants would change the meaning of records already saved.
    @Index
    private int operationType;
    public String description;
    // Receives the id argument of the long constructor. It is kept apart from the local id, so
    // createManagedCopy can make several records that share one serverId.
    @Index
    public int serverId;  // Code

    // Allowed user codes, each boxed in a RealmInteger; getUserCodes unboxes them into plain
    // Integers.
    private RealmList<RealmInteger> mUserCodes;               // USUARIOS
    // The constructor fills this or mCustomer depending on the runtime type of its third argument.
    // getThird reads this one first.
    private RealmSupplier mSupplier;                    // PROVEEDOR
    private RealmCustomer mCustomer;                    // CLIENTE

    private String series;                                    // SERIE
    // Last document number of the series; setNumber writes it back in its own transaction.
    private int number;                                       // ULTIMO_NUMERO
    private String pos;                                       // POS
    private String thirdDoc;                                  // FOLDER_ALBARAN

    private RealmWarehouse mWarehouse;                  // ALMACEN
    private RealmWarehouse mSecondWarehouse;            // ALMACEN_DESTINO

    private boolean askQuantity;                              // PEDIR_CANTIDAD
    private boolean allowDecimalQuantity;                     // PERMITIR_DECIMALES
    private boolean allowNegativeQuantity;                    // PERMITIR_NEGATIVOS

    private boolean readAllQuantity;                          // LEER_TODA_CANTIDAD
    private boolean assignFirstDimension;                     // LEER_TODA_CANTIDAD

    private boolean showPendingScans;                         // MOSTRAR_PENDIENTES

    public boolean changeDate;                                // PEDIR_FECHA_DOCUMENTO

    private boolean linkSerialNumber;                         // ANYADIR_NUMEROSERIE
    private boolean allowSerialNumber;                        // PERMITIR_NUMEROSERIE_MULTIPLE
    private boolean linkBarcode;                              // ANYADIR_EANS
    private String barcodeFieldName;                          // NOM_EAN
    private boolean changeTotalQuantity;                      // PEDIR_CANT_TOTAL
    private boolean selectSerialNumber;                       // PEDIR_NUMEROSERIE

    private AdjustmentConcept mAdjustmentConcept;       // CONCEPTO_AJUSTE
    private TransferReason mTransferReason;             // MOTIVO_TRASPASO
    private String mComment;                                  // COMENTARIO
    private boolean askComment;                               // PEDIR_COMENTARIO

    private boolean useThirdOrder;                            // INICIALIZAR_ALBARANES

    private boolean listView;                                 // VISTA_ALTERNATIVA

    private int minDimension;                                 // COEFMINDIMEN

    private String mPrinter;                                  // IMPRESORA
    private LabelDesign mDesign;                        // DISENO
    private Rate mRate;                                 // TARIFA

    private Employee employee;

    private boolean readNegativeQuantity;   // permitir leer negativos con la pistola
    // An Integer rather than an int, so it may be null when the constructor receives no terminal.
    private Integer mTerminal;  // single operation

    private boolean servirMasUnidadesPedido; // allow importing more pending quantity than ordered
    private boolean verAlmacenesSinStock; // show warehouses without stock
    private boolean pedirDimensiones1111;

    // Realm needs a public no-argument constructor; createManagedCopy also starts from it, with id
    // 0 and an empty user list.
    public OperationConf() {
        id = 0;
        mUserCodes = new RealmList<RealmInteger>();
    }

    // Builds an unmanaged instance: id stays 0, and the id argument goes to serverId. Null
    // warehouses leave their fields unset, and a third that is neither RealmSupplier nor
    // RealmCustomer throws a RuntimeException naming the received class. Adjustment concept,
    // transfer reason and comment start null. Employee, thirdDoc and readNegativeQuantity keep
    // their defaults.
    public OperationConf(int id, OperationType operationType, String series, int lastNumber,
                         String pos, String description, RealmList<RealmInteger> allowedUsers, @Nullable RealmWarehouse warehouse,
                         @Nullable RealmWarehouse destinationWarehouse, @Nullable RealmObject third, boolean askQuantity,
                         boolean allowDecimals, boolean allowNegatives, boolean readAll,
                         boolean assignFirstDimensions, boolean showPendingScans,
                         boolean changeDate, boolean linkSerialNumber, boolean allowSerialNumber,
                         boolean linkBarcode, String barcodeFieldName, boolean changeTotalQty,
                         boolean selectSerialNumber, boolean askComment, boolean useThirdOrder,
                         boolean listView, int minDimension, Integer terminal,
                         String printer, LabelDesign design, Rate rate, boolean servirMasUnidadesPedido,
                         boolean verAlmacenesSinStock, boolean pedirDimensiones111) {
        this.id = 0;
        this.mUserCodes = new RealmList<RealmInteger>();
        this.serverId = id;
        // The operationType argument must not be null, since ordinal() is called on it directly.
        this.operationType = operationType.ordinal();
        this.series = series;
        this.number = lastNumber;
        this.pos = pos;
        this.description = description;
        this.mUserCodes = allowedUsers;
        if (warehouse != null)
            this.mWarehouse = warehouse;
        if (destinationWarehouse != null)
            this.mSecondWarehouse = destinationWarehouse;
        // Only one of supplier or customer is set here. For example, passing a RealmWarehouse as
        // third throws with "Received: RealmWarehouse".
        if (third != null) {
            if (third instanceof RealmSupplier) {
                this.mSupplier = (RealmSupplier) third;
            } else if (third instanceof RealmCustomer) {
                this.mCustomer = (RealmCustomer) third;
            } else throw new RuntimeException("Wrong parameter type: third. RealmSupplier or " +
                    "RealmCustomer expected. Received: " + third.getClass().getSimpleName());
        }
        this.askQuantity = askQuantity;
        this.allowDecimalQuantity = allowDecimals;
        this.allowNegativeQuantity = allowNegatives;
        this.readAllQuantity = readAll;
        this.assignFirstDimension = assignFirstDimensions;
        this.showPendingScans = showPendingScans;
        this.changeDate = changeDate;
        this.linkSerialNumber = linkSerialNumber;
        this.allowSerialNumber = allowSerialNumber;
        this.linkBarcode = linkBarcode;
        this.barcodeFieldName = barcodeFieldName;
        this.changeTotalQuantity = changeTotalQty;
        this.selectSerialNumber = selectSerialNumber;
        this.askComment = askComment;
        this.useThirdOrder = useThirdOrder;
        this.listView = listView;
        this.minDimension = minDimension;
        this.servirMasUnidadesPedido = servirMasUnidadesPedido;
        this.verAlmacenesSinStock = verAlmacenesSinStock;
        this.pedirDimensiones1111 = pedirDimensiones111;
        this.mTerminal = terminal;

        this.mPrinter = printer;
        this.mDesign = design;
        this.mRate = rate;

        this.mAdjustmentConcept = null;
        this.mTransferReason = null;
        this.mComment = null;

    }

    @Nullable
    public static OperationConf findById(long id) {
        // Realm's findFirst gives null when no record has this id, which the Nullable annotation
        // reflects.
        return App.getRealm().where(OperationConf.class).equalTo("id", id).findFirst();
    }

    // Copies the settings of conf into a new record with the next PKFactory key and the given
    // employee, then stores it with copyToRealm in its own transaction. mUserCodes, thirdDoc and
    // readNegativeQuantity are not carried over, so the copy starts with an empty user list, a
    // null thirdDoc and false.
    public static OperationConf createManagedCopy(OperationConf conf, Employee employee) {
        OperationConf result = new OperationConf();
        result.id = PKFactory.getNext(OperationConf.class);
        result.employee = employee;

        result.serverId = conf.serverId;
        result.operationType = conf.operationType;
        result.series = conf.series;
        result.number = conf.number;
        result.pos = conf.pos;
        result.description = conf.description;
        // Warehouses, supplier and customer go through their copy constructors. Printer, design,
        // rate, concept, reason and comment are assigned as the same references.
        result.mWarehouse = conf.mWarehouse != null ? new RealmWarehouse(conf.mWarehouse) : null;
        result.mSecondWarehouse = conf.mSecondWarehouse != null ? new RealmWarehouse(conf.mSecondWarehouse) : null;
        result.askQuantity = conf.askQuantity;
        result.allowDecimalQuantity = conf.allowDecimalQuantity;
        result.allowNegativeQuantity = conf.allowNegativeQuantity;
        result.readAllQuantity = conf.readAllQuantity;
        result.assignFirstDimension = conf.assignFirstDimension;
        result.showPendingScans = conf.showPendingScans;
        result.mSupplier = conf.mSupplier != null ? new RealmSupplier(conf.mSupplier) : null;
        result.mCustomer = conf.mCustomer != null ? new RealmCustomer(conf.mCustomer) : null;
        result.changeDate = conf.changeDate;
        result.linkSerialNumber = conf.linkSerialNumber;
        result.allowSerialNumber = conf.allowSerialNumber;
        result.linkBarcode = conf.linkBarcode;
        result.barcodeFieldName = conf.barcodeFieldName;
        result.changeTotalQuantity = conf.changeTotalQuantity;
        result.selectSerialNumber = conf.selectSerialNumber;
        result.askComment = conf.askComment;
        result.useThirdOrder = conf.useThirdOrder;
        result.listView = conf.listView;
        result.minDimension = conf.minDimension;
        result.mTerminal = conf.mTerminal;
        result.mPrinter = conf.mPrinter;
        result.mDesign = conf.mDesign;
        result.mRate = conf.mRate;
        result.mAdjustmentConcept = conf.mAdjustmentConcept;
        result.mTransferReason = conf.mTransferReason;
        result.mComment = conf.mComment;
        result.servirMasUnidadesPedido = conf.servirMasUnidadesPedido;
        result.verAlmacenesSinStock = conf.verAlmacenesSinStock;
        result.pedirDimensiones1111 = conf.pedirDimensiones1111;
        App.getRealm().beginTransaction();
        // copyToRealm returns the managed object. Reassigning result makes the method return it
        // rather than the unmanaged instance built above, and callers should keep using the
        // returned one.
        result = App.getRealm().copyToRealm(result);
        App.getRealm().commitTransaction();
        return result;
    }

    // Never returns null. When no employee is linked, a new empty Employee is returned instead.
    public Employee getEmployee() {
        // The substitute Employee is made on every call and never stored, so changes to it do not
        // reach this record.
        if (employee == null) {
            return new Employee();
        }
        return employee;
    }

    public int getServerId() {
        return serverId;
    }

    public boolean verAlmacenesSinStock() {
        return verAlmacenesSinStock;
    }

    public boolean pedirDimensiones1111() {
        return pedirDimensiones1111;
    }

    public boolean servirMasUnidadesPedido() {
        return servirMasUnidadesPedido;
    }

    public OperationType getOperationType() {
        return OperationType.fromOrdinal(operationType);
    }

    public boolean isSerialNumberDetailed() {
        // True for every operation type except purchase orders and sale orders.
        return getOperationType() != OperationType.PURCHASE_ORDER
                && getOperationType() != OperationType.SALE_ORDER;
    }

    public boolean operacionTrabajaConDimensiones() {
        // operacionTrabajaConDimensionesCompra below is the transfer-and-purchase subset of this
        // list.
        return getOperationType() == OperationType.TRANSFER
                || getOperationType() == OperationType.SALE_ORDER_DISPATCHING
                || getOperationType() == OperationType.SALE_ORDER
                || getOperationType() == OperationType.SALE_NOTE
                || getOperationType() == OperationType.SALE_ORDER
                || getOperationType() == OperationType.PURCHASE_ORDER_RECEPTION
                || getOperationType() == OperationType.SALE_ORDER_SHIPPING
                || getOperationType() == OperationType.PURCHASE_ORDER
                || getOperationType() == OperationType.PURCHASE_NOTE;
    }

    public boolean operacionTrabajaConDimensionesCompra() {
        return getOperationType() == OperationType.TRANSFER
                || getOperationType() == OperationType.PURCHASE_ORDER_RECEPTION
                || getOperationType() == OperationType.PURCHASE_ORDER
                || getOperationType() == OperationType.PURCHASE_NOTE;
    }

    public boolean canSerialNumberLinked() {
        // True for purchase and sale notes, and for any type whose mapped class
        // LocationOperation.isLocationOperation accepts.
        return getOperationType() == OperationType.PURCHASE_NOTE
                || getOperationType() == OperationType.SALE_NOTE
                || LocationOperation.isLocationOperation(getOperationClass());
    }

    public boolean isPurchaseOperation() {
        return getOperationType() == OperationType.PURCHASE_ORDER
                || getOperationType() == OperationType.PURCHASE_NOTE
                || getOperationType() == OperationType.PURCHASE_ORDER_RECEPTION;
    }

    public boolean isSaleOperation() {
        return getOperationType() == OperationType.SALE_ORDER
                || getOperationType() == OperationType.SALE_NOTE
                || getOperationType() == OperationType.SALE_ORDER_DISPATCHING
                || getOperationType() == OperationType.SALE_ORDER_SHIPPING;
    }

    // Purchase types always give true, and so do location classes other than Transfer. Transfer
    // depends on the flag: with inventoriesWithPurchaseWeight true, every clause is false and the
    // result is false; with it false, the last clause gives true.
    public boolean isUsePurchaseQuantities(boolean inventoriesWithPurchaseWeight) {
        Class<? extends Operation> operationClass = this.getOperationClass();
        return isPurchaseOperation()
                || (LocationOperation.isLocationOperation(operationClass) && !Transfer.class.equals(operationClass))
                || (Transfer.class.equals(operationClass) && !inventoriesWithPurchaseWeight);
    }

    @Nullable
    public String getSeries() {
        return series;
    }

    // Like every setter below, this opens and commits its own transaction. It cannot be called
    // while a write transaction is already open on App.getRealm(), since Realm does not nest
    // transactions.
    public void setSeries(String series) {
        App.getRealm().beginTransaction();
        this.series = series;
        App.getRealm().commitTransaction();
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        App.getRealm().beginTransaction();
        this.number = number;
        App.getRealm().commitTransaction();
    }

    public String getPos() {
        return pos;
    }

    public void setPos(String pos) {
        App.getRealm().beginTransaction();
        this.pos = pos;
        App.getRealm().commitTransaction();
    }

    @Nullable
    public String getThirdDoc() {
        return thirdDoc;
    }

    public void setThirdDoc(String thirdDoc) {
        App.getRealm().beginTransaction();
        this.thirdDoc = thirdDoc;
        App.getRealm().commitTransaction();
    }

    @Nullable
    public Warehouse getWarehouse() {
        // Each call wraps the stored RealmWarehouse in a new Warehouse, so two calls return
        // distinct objects; null when no warehouse is linked.
        return mWarehouse != null ? new Warehouse(mWarehouse) : null;
    }

    public void setWarehouse(Warehouse warehouse) {
        App.getRealm().beginTransaction();
        // persist() runs inside the open transaction, and its result must be a RealmWarehouse or
        // the cast fails.
        mWarehouse = (RealmWarehouse) warehouse.persist();
        App.getRealm().commitTransaction();
    }

    @Nullable
    public Warehouse getSecondWarehouse() {
        return mSecondWarehouse != null ? new Warehouse(mSecondWarehouse) : null;
    }

    public void setSecondWarehouse(Warehouse destinationWarehouse) {
        App.getRealm().beginTransaction();
        mSecondWarehouse = (RealmWarehouse) destinationWarehouse.persist();
        App.getRealm().commitTransaction();
    }

    @Nullable
    public ThirdParty getThird() {
        // Supplier wins when both references are set; a customer is returned only when no supplier
        // is linked.
        if (mSupplier != null) {
            return new Supplier(mSupplier);
        } else {
            return mCustomer != null ? new Customer(mCustomer) : null;
        }
    }

    public void setThird(ThirdParty third) {
        // Unlike setWarehouse, persist() runs here before the transaction opens. A ThirdParty that
        // is neither Supplier nor Customer assigns nothing, and the transaction commits unchanged.
        // Setting one kind leaves the other reference as it was, so storing a customer on a record
        // that has a supplier still leaves getThird returning the supplier.
        RealmObject thirdPartyRealm = third.persist();
        App.getRealm().beginTransaction();
        if (third instanceof Supplier) {
            mSupplier = (RealmSupplier) thirdPartyRealm;
        } else if (third instanceof Customer) {
            mCustomer = (RealmCustomer) thirdPartyRealm;
        }
        App.getRealm().commitTransaction();
    }

    public List<Integer> getUserCodes() {
        // Copies the values in stored order into a new list, so editing the returned list does not
        // change the record.
        List<Integer> result = new ArrayList<>();
        for (RealmInteger code : mUserCodes)
            result.add(code.getValue());
        return result;
    }


    public boolean isListView() {
        return listView;
    }

    public Integer getTerminal() {
        return mTerminal;
    }

    public String getPrinter() {
        return mPrinter;
    }

    public void setPrinter(String printer) {
        App.getRealm().beginTransaction();
        mPrinter = printer;
        App.getRealm().commitTransaction();
    }

    public LabelDesign getDesign() {
        return mDesign;
    }

    public void setDesign(LabelDesign design) {
        App.getRealm().beginTransaction();
        // copyToRealm stores a managed copy of the argument, and that copy is what getDesign
        // returns afterwards. setRate, setAdjustmentConcept and setTransferReason follow the same
        // pattern.
        mDesign = App.getRealm().copyToRealm(design);
        App.getRealm().commitTransaction();
    }

    public Rate getRate() {
        return mRate;
    }

    public void setRate(Rate rate) {
        App.getRealm().beginTransaction();
        mRate = App.getRealm().copyToRealm(rate);
        App.getRealm().commitTransaction();
    }

    public AdjustmentConcept getAdjustmentConcept() {
        return mAdjustmentConcept;
    }

    public void setAdjustmentConcept(AdjustmentConcept concept) {
        App.getRealm().beginTransaction();
        mAdjustmentConcept = App.getRealm().copyToRealm(concept);
        App.getRealm().commitTransaction();
    }

    public TransferReason getTransferReason() {
        return mTransferReason;
    }

    public void setTransferReason(TransferReason reason) {
        App.getRealm().beginTransaction();
        mTransferReason = App.getRealm().copyToRealm(reason);
        App.getRealm().commitTransaction();
    }

    public String getComment() {
        return mComment;
    }

    public void setComment(String comment) {
        App.getRealm().beginTransaction();
        mComment = comment;
        App.getRealm().commitTransaction();
    }

    public boolean isAskQuantity() {
        return askQuantity;
    }

    public void setAskQuantity(boolean askQuantity) {
        App.getRealm().beginTransaction();
        this.askQuantity = askQuantity;
        App.getRealm().commitTransaction();
    }

    public boolean isAllowDecimalQuantity() {
        return allowDecimalQuantity;
    }

    public boolean isAllowNegativeQuantity() {
        return allowNegativeQuantity;
    }

    public boolean isReadNegativeQuantity() {
        return readNegativeQuantity;
    }

    public void setReadNegativeQuantity(boolean readNegativeQuantity) {
        App.getRealm().beginTransaction();
        this.readNegativeQuantity = readNegativeQuantity;
        App.getRealm().commitTransaction();
    }

    public boolean isReadAllQuantity() {
        return readAllQuantity;
    }

    public boolean isAssignFirstDimension() {
        return assignFirstDimension;
    }

    public boolean isShowPendingScans() {
        return showPendingScans;
    }

    public void setShowPendingScans(boolean showPendingScans) {
        App.getRealm().beginTransaction();
        this.showPendingScans = showPendingScans;
        App.getRealm().commitTransaction();
    }

    public boolean isLinkSerialNumber() {
        return linkSerialNumber;
    }

    public void setLinkSerialNumber(boolean linkSerialNumber) {
        App.getRealm().beginTransaction();
        this.linkSerialNumber = linkSerialNumber;
        App.getRealm().commitTransaction();
    }

    public boolean isAllowSerialNumber() {
        return allowSerialNumber;
    }

    public boolean isLinkBarcode() {
        return linkBarcode;
    }

    public String getBarcodeFieldName() {
        return barcodeFieldName;
    }

    public boolean isBarcodeFieldName() {
        // True for any value other than "REFPROVEEDOR", null included: null gives true,
        // "REFPROVEEDOR" gives false. Calling equals on the constant keeps a null field from
        // throwing.
        return !"REFPROVEEDOR".equals(barcodeFieldName);
    }

    public boolean isChangeTotalQuantity() {
        return changeTotalQuantity;
    }

    public boolean isSelectSerialNumber() {
        return selectSerialNumber;
    }

    public boolean isAskComment() {
        return askComment;
    }

    public boolean isUseThirdOrder() {
        return useThirdOrder;
    }

    public Class<? extends Operation> getOperationClass() {
        // canSerialNumberLinked, isUsePurchaseQuantities and fullyDefined all classify through
        // this mapped class rather than the raw type.
        return getOperationType().getMappedClass();
    }

    // Deletes the linked supplier, or the customer only when no supplier is linked, then both
    // warehouses, and this record last, because its fields cannot be read once it is deleted. It
    // opens no transaction, so the caller must already be inside one for deleteFromRealm to
    // succeed.
    public void cascadeDelete() {
        if (mSupplier != null) {
            mSupplier.deleteFromRealm();
        } else if (mCustomer != null)
            mCustomer.deleteFromRealm();
        if (mWarehouse != null)
            mWarehouse.deleteFromRealm();
        if (mSecondWarehouse != null)
            mSecondWarehouse.deleteFromRealm();
        deleteFromRealm();
    }

    public static OperationConf findLast() {
        RealmQuery<OperationConf> query = App.getRealm().where(OperationConf.class);
        // Realm's max gives null on an empty table, so the method returns null there. Otherwise
        // the same query is narrowed to the highest id.
        Number max = query.max("id");
        if (max == null)
            return null;
        long maxId = max.longValue();
        return query.equalTo("id", maxId).findFirst();
    }

    public boolean fullyDefined() {
        // A Transfer with a source warehouse but no destination gives false. A label-printing
        // operation missing only its rate gives false. A class that matches none of the four
        // checks is always considered fully defined.
        Class<? extends Operation> clazz = getOperationClass();
        return !(
                (ThirdPartyOperation.isThirdPartyOperation(clazz)
                        && (getThird() == null || getWarehouse() == null))    // third party op requires third and warehouse
                        || (LocationOperation.isLocationOperation(clazz)
                        && !Transfer.class.equals(clazz)
                        && getWarehouse() == null)  // location op requires warehouse
                        || (Transfer.class.equals(clazz)
                        && (getWarehouse() == null || getSecondWarehouse() == null))  // transfer op requires both warehouses
                        || (LabelPrintingOperation.class.equals(clazz)
                        && (getWarehouse() == null || getPrinter() == null
                        || getDesign() == null || getRate() == null))  // labels op requires warehouse, printer, design and rate
        );

    }

    // Field accessors that Realm's bytecode transformer adds to a model class; app code calls them.
    public long realmGet$id() {
        return id;
    }

    public String realmGet$description() {
        return description;
    }

    public boolean realmGet$changeDate() {
        return changeDate;
    }
}
