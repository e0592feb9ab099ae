package es.obvetor.stockmanager.domain.operation;

import es.obvetor.stockmanager.App;
import es.obvetor.stockmanager.R;

/** Enumerators for the different operation types. */
public enum OperationType {

    /**
     * Declaration order fixes the ordinals used by fromOrdinal, which differ from the web service
     * codes: ADJUSTMENT (code 14) comes before ITEM_INFO (12), so reordering or inserting
     * constants shifts every ordinal.
     */
    PURCHASE_ORDER(PurchaseOrder.class, 1, R.string.lab_po, Group.PURCHASE, R.string
            .purchase_order),
    PURCHASE_NOTE(PurchaseNote.class, 2, R.string.lab_pn, Group.PURCHASE, R.string.purchase_note),
    PURCHASE_ORDER_RECEPTION(PurchaseOrderReception.class, 3, R.string.lab_por, Group.PURCHASE,
            R.string.purchase_order_reception),
    SALE_ORDER(SaleOrder.class, 4, R.string.lab_so, Group.SALE, R.string.sale_order),
    SALE_NOTE(SaleNote.class, 5, R.string.lab_sn, Group.SALE, R.string.sale_note),
    SALE_ORDER_DISPATCHING(SaleOrderDispatching.class, 6, R.string.lab_sod, Group.SALE, R.string
            .sale_order_dispatching),
    /**
     * No mapped class yet, so getMappedClass throws for this type.
     */
    SALE_ORDER_SHIPPING(null, 7, R.string.lab_sos, Group.SALE, R.string.sale_order_shipping),
    INVENTORY(Inventory.class, 8, R.string.lab_inv, Group.MANAGEMENT, R.string.inventory),
    TRANSFER(Transfer.class, 9, R.string.lab_transfer, Group.MANAGEMENT, R.string.transfer),
    CONSUMPTION(Consumption.class, 10, R.string.lab_consumption, Group.MANAGEMENT, R.string
            .consumption),
    COUNT(Count.class, 11, R.string.lab_count, Group.MANAGEMENT, R.string.counting),
    ADJUSTMENT(Adjustment.class, 14, R.string.lab_adjustment, Group.MANAGEMENT, R.string.adjustment),
    ITEM_INFO(ItemInfoOperation.class, 12, R.string.lab_item_info, Group.MISC, R.string.item_info),
    LABEL_PRINTING(LabelPrintingOperation.class, 13, R.string.lab_label_printing, Group.MISC, R
            .string.label_printing);

    /** Cached list of types, indexed by ordinal. */
    private static OperationType[] mValues = OperationType.values();

    /** Models class according to ws protocol (may be null). */
    private final Class mClass;
    /** Operation type code used in web service. */
    private final int mWsCode;
    /** Descriptive text of the operation type. */
    private final String mDescription;
    /** Text for labels. */
    private String mLabel;
    /** Group this type of operation belongs to (color cataloging). */
    private final Group mGroup;

    /**
     * @param mapClass (Optional) mapped models class.
     * @param wscode Operation type code used in web service.
     * @param group Group to be used to arrange types.
     */
    OperationType(Class<? extends Operation> mapClass, int wscode, int labelRes, Group group, int
            descriptionResource) {
        mClass = mapClass;
        mWsCode = wscode;
        // Strings are resolved once when the enum class loads, so App.getContext() must already be
        // available and later locale changes are not picked up.
        mDescription = App.getContext().getString(descriptionResource);
        mLabel = App.getContext().getResources().getString(labelRes);
        mGroup = group;
    }

    /**
     * Returns a type of operation by its ordinal.
     *
     * @param ordinal Ordinal of operation enum list.
     * @return Operation type.
     */
    @SuppressWarnings("unused")
    public static OperationType fromOrdinal(final int ordinal) {
        // Throws ArrayIndexOutOfBoundsException for an ordinal outside 0..14.
        return mValues[ordinal];
    }

    /**
     * Returns a type of operation by its wscode.
     *
     * @param wsCode Operation type code used in ws.
     * @return Operation type (null if not found).
     */
    @SuppressWarnings("unused")
    public static OperationType fromWebServiceCode(final int wsCode) {
        // Linear scan over fifteen constants; codes are unique, so the first match is the only
        // match.
        for (OperationType operationType : mValues)
            if (operationType.getWebServiceCode() == wsCode)
                return operationType;
        return null;
    }

    /**
     * Returns the mapped models class.
     *
     * @return Mapped models class.
     */
    @SuppressWarnings("unused")
    public <T extends Operation> Class<T> getMappedClass() {
        // Only SALE_ORDER_SHIPPING has a null class, so this throws only for it.
        if (mClass == null)
            throw new RuntimeException("Not implemented yet.");
        // Unchecked conversion: the caller's T is not verified against the stored class.
        return mClass;
    }

    /**
     * Returns the operation type code used in web service.
     *
     * @return Operation type code used in web service.
     */
    @SuppressWarnings("unused")
    public int getWebServiceCode() {
        return mWsCode;
    }

    /**
     * Returns the label of the operation.
     *
     * @return Label of the operation.
     */
    public String getLabel() {
        return mLabel;
    }

    @SuppressWarnings("unused")
    public Group getGroup() {
        return mGroup;
    }

    @Override
    public String toString() {
        return mDescription;
    }

    /** Groups for the types of operations for color mapping. */
    public enum Group {
        PURCHASE(R.color.orange),
        SALE(R.color.yellowgreen),
        MANAGEMENT(R.color.lightblue),
        MISC(R.color.gold);

        private final int mColor;

        Group(int colorRes) {
            // Resolved once at class load, like the labels, so theme or configuration changes are
            // not reflected.
            mColor = App.getContext().getResources().getColor(colorRes);
        }

        public int getColor() {
            return mColor;
        }
    }
}
