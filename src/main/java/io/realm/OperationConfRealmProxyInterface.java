/*
 * Declares the accessor contract for an operation configuration record stored with Realm: each
 * persisted field gets a realmGet$ and realmSet$ method pair, so a class implementing this
 * interface reads and writes the stored values through these methods instead of plain fields. The
 * fields mix boolean flags, ints, strings, links to warehouse, supplier, customer, employee, rate
 * and other domain objects, and one list of RealmInteger values. Declaration order has no meaning,
 * and an implementing class must supply every method.
 */
package io.realm;

import es.obvetor.stockmanager.domain.LabelDesign;
import es.obvetor.stockmanager.persistence.RealmCustomer;
import es.obvetor.stockmanager.persistence.RealmSupplier;
import es.obvetor.stockmanager.persistence.RealmWarehouse;
import es.obvetor.stockmanager.persistence.primitives.RealmInteger;

public interface OperationConfRealmProxyInterface {
    /**
     * id is a long while serverId is a separate int, so they cover different ranges: a value such
     * as 3000000000 fits in id but would overflow serverId.
     */
    public long realmGet$id();
    public void realmSet$id(long value);
    public int realmGet$number();
    public void realmSet$number(int value);
    public String realmGet$series();
    public void realmSet$series(String value);
    public String realmGet$description();
    public void realmSet$description(String value);
    public boolean realmGet$allowSerialNumber();
    public void realmSet$allowSerialNumber(boolean value);
    public boolean realmGet$selectSerialNumber();
    public void realmSet$selectSerialNumber(boolean value);
    public boolean realmGet$linkSerialNumber();
    public void realmSet$linkSerialNumber(boolean value);
    public boolean realmGet$linkBarcode();
    public void realmSet$linkBarcode(boolean value);
    public String realmGet$barcodeFieldName();
    public void realmSet$barcodeFieldName(String value);
    public String realmGet$pos();
    public void realmSet$pos(String value);
    /**
     * The matching getter for mUserCodes is declared at the end of the interface, which Java
     * allows because member order inside an interface does not matter.
     */
    public void realmSet$mUserCodes(RealmList<es.obvetor.stockmanager.persistence.primitives.RealmInteger> value);
    public int realmGet$serverId();
    public void realmSet$serverId(int value);
    public String realmGet$thirdDoc();
    public void realmSet$thirdDoc(String value);
    public boolean realmGet$allowNegativeQuantity();
    public void realmSet$allowNegativeQuantity(boolean value);
    public int realmGet$operationType();
    public void realmSet$operationType(int value);
    /**
     * Linked records such as the two warehouses, supplier and customer are passed as whole objects
     * rather than ids; a null argument compiles, and what it does to the stored link is decided by
     * the implementing class.
     */
    public RealmWarehouse realmGet$mSecondWarehouse();
    public void realmSet$mSecondWarehouse(RealmWarehouse value);
    public RealmWarehouse realmGet$mWarehouse();
    public void realmSet$mWarehouse(RealmWarehouse value);
    public RealmSupplier realmGet$mSupplier();
    public void realmSet$mSupplier(RealmSupplier value);
    public RealmCustomer realmGet$mCustomer();
    public void realmSet$mCustomer(RealmCustomer value);
    public boolean realmGet$readAllQuantity();
    public void realmSet$readAllQuantity(boolean value);
    public boolean realmGet$allowDecimalQuantity();
    public void realmSet$allowDecimalQuantity(boolean value);
    public boolean realmGet$changeDate();
    public void realmSet$changeDate(boolean value);
    public String realmGet$mComment();
    public void realmSet$mComment(String value);
    public boolean realmGet$changeTotalQuantity();
    public void realmSet$changeTotalQuantity(boolean value);
    /**
     * mTerminal uses the boxed java.lang.Integer unlike the primitive int fields, so its getter
     * can return null, and unboxing that result into an int throws NullPointerException.
     */
    public java.lang.Integer realmGet$mTerminal();
    public void realmSet$mTerminal(java.lang.Integer value);
    public String realmGet$mPrinter();
    public void realmSet$mPrinter(String value);
    public LabelDesign realmGet$mDesign();
    public void realmSet$mDesign(LabelDesign value);
    public es.obvetor.stockmanager.domain.Employee realmGet$employee();
    public void realmSet$employee(es.obvetor.stockmanager.domain.Employee value);
    public boolean realmGet$pedirDimensiones1111();
    public void realmSet$pedirDimensiones1111(boolean value);
    public boolean realmGet$askQuantity();
    public void realmSet$askQuantity(boolean value);
    public boolean realmGet$useThirdOrder();
    public void realmSet$useThirdOrder(boolean value);
    /**
     * minDimension is a plain int with no range enforced by this contract, so any bounds,
     * including rejecting negatives, must be checked by callers or the implementation.
     */
    public int realmGet$minDimension();
    public void realmSet$minDimension(int value);
    public boolean realmGet$assignFirstDimension();
    public void realmSet$assignFirstDimension(boolean value);
    public boolean realmGet$listView();
    public void realmSet$listView(boolean value);
    public es.obvetor.stockmanager.domain.Rate realmGet$mRate();
    public void realmSet$mRate(es.obvetor.stockmanager.domain.Rate value);
    public boolean realmGet$servirMasUnidadesPedido();
    public void realmSet$servirMasUnidadesPedido(boolean value);
    public boolean realmGet$showPendingScans();
    public void realmSet$showPendingScans(boolean value);
    public boolean realmGet$verAlmacenesSinStock();
    public void realmSet$verAlmacenesSinStock(boolean value);
    public boolean realmGet$readNegativeQuantity();
    public void realmSet$readNegativeQuantity(boolean value);
    public es.obvetor.stockmanager.domain.TransferReason realmGet$mTransferReason();
    public void realmSet$mTransferReason(es.obvetor.stockmanager.domain.TransferReason value);
    public es.obvetor.stockmanager.domain.AdjustmentConcept realmGet$mAdjustmentConcept();
    public void realmSet$mAdjustmentConcept(es.obvetor.stockmanager.domain.AdjustmentConcept value);
    public boolean realmGet$askComment();
    public void realmSet$askComment(boolean value);
    /**
     * Returns a RealmList of RealmInteger objects rather than primitive ints, the same type the
     * mUserCodes setter accepts.
     */
    public RealmList<RealmInteger> realmGet$mUserCodes();
}
