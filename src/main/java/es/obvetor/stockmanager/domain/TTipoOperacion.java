/*
 * Wraps one operation type, held in the public tipo field, and answers rule questions about it
 * from that value: which family it belongs to (purchase, sale, location-based), whether it needs a
 * warehouse, a customer or supplier code, purchase units or dimensions, and how long its document
 * number may be. Each query reads tipo at call time, so changing tipo or calling assign switches
 * all the answers at once. The same value also selects a localized label and a colour from
 * App.getContext() resources. It converts to and from an int by enum ordinal and maps onto the
 * OperationType enum.
 */
package es.obvetor.stockmanager.domain;

import android.graphics.Color;

import es.obvetor.stockmanager.App;
import es.obvetor.stockmanager.R;
import es.obvetor.stockmanager.domain.operation.OperationType;

public class TTipoOperacion {
    /**
     * Constant order is the integer encoding: TTipoToInt and intToTTipo use ordinals, so toNone is
     * 0, toPEDIDOCOMPRA 1 and toSTOCKMOV 15. Inserting or reordering constants changes what any
     * stored integer decodes to.
     */
    public enum TTipo {
        /**
         * Has no case in getDescripcion, getColor or getOperationType, so it yields an empty
         * label, Color.CYAN and ITEM_INFO. It is still not the starting value of tipo.
         */
        toNone,
        toPEDIDOCOMPRA,     // operacion de pedido de compra
        toALBARANCOMPRA,    // operacion de albaran de compra
        toRECEPCIONCOMPRA,  // operacion de recepcion de pedido de compra
        toPEDIDOVENTA,      // operacion de pedido de venta
        toALBARANVENTA,     // operacion de albaran de venta
        toSERVIRVENTA,      // operacion de pedido de venta a servir
        toEXPEDIR,          // operacion de expedicion
        toINVENTARIO,       // operacion de inventario
        toTRASPASO,         // operacion de traspaso
        toCONSUMOINTERNO,   // operacion de consumo interno
        toRECUENTO,         // operacion de recuento
        toARTICINFO,        // operacion de informacion del articulo
        toIMPRIMIRETIQUETAS, //Operacion de impresion de etiquetas
        toAJUSTEINVENTARIO, // Operacion de ajuste de inventario
        toSTOCKMOV // Operacion de movimiento de stock

    }
    /**
     * Starts as a purchase order, not toNone, so a fresh instance already answers every query as a
     * purchase. The field is public and can be reassigned at any time.
     */
    public TTipo tipo = TTipo.toPEDIDOCOMPRA;

    public TTipoOperacion() {
    }

    public int TTipoToInt(TTipo x){
        // Uses the argument, not this instance's tipo. For example, toRECUENTO sits at index 11,
        // counting toNone as 0, so it returns 11. A null argument throws NullPointerException.
        return x.ordinal();
    }

    public boolean getEsOperacionARTICINFO() { return tipo == TTipo.toARTICINFO; }

    public boolean getEsOperacionRecepcion()
    {
        // Reception covers both receiving a purchase order and dispatching a sale order, so
        // SERVIRVENTA counts here even though it is a sale type.
        return tipo == TTipoOperacion.TTipo.toRECEPCIONCOMPRA || tipo == TTipoOperacion.TTipo.toSERVIRVENTA;
    }


    public int getLongitudMaximaSuDocumento()
    {
        // Purchase receptions and purchase notes allow 60 characters for their document. Every
        // other type, including the sales and toNone, allows 15.
        return tipo == TTipoOperacion.TTipo.toRECEPCIONCOMPRA ||
                tipo == TTipoOperacion.TTipo.toALBARANCOMPRA ? 60 : 15;
    }

    public boolean getEsOperacionPedido()
    {
        return tipo == TTipo.toPEDIDOCOMPRA || tipo == TTipo.toPEDIDOVENTA;
    }

    public boolean getEsOperacionCompra()
    {
        return tipo == TTipo.toPEDIDOCOMPRA || tipo == TTipo.toALBARANCOMPRA || tipo == TTipo.toRECEPCIONCOMPRA;
    }

    public boolean getOperacionUsaUdsCompra()
    {
        // True for purchases, transfer, inventory, count, adjustment, consumption and label
        // printing. Sales, item info, stock movement and toNone return false.
        return getEsOperacionCompra() || tipo == TTipo.toTRASPASO ||tipo==TTipo.toINVENTARIO|| getEsOperacionRecuentoAjusteConsumo() ||
                tipo == TTipo.toIMPRIMIRETIQUETAS;
    }

    public boolean getEsOperacionVenta()
    {
        // EXPEDIR is grouped with the sale types here, which also makes getOperacionControlaStock
        // true for it.
        return tipo ==TTipo.toPEDIDOVENTA ||tipo == TTipo.toALBARANVENTA || tipo == TTipo.toSERVIRVENTA ||
                tipo == TTipo.toEXPEDIR;
    }

    public boolean getEsOperacionRecuentoAjusteConsumo() {
        return tipo == TTipo.toRECUENTO || tipo == TTipo.toAJUSTEINVENTARIO || tipo == TTipo.toCONSUMOINTERNO;
    }

    public boolean getEsLocationOperation() {
        // These five types (inventory, transfer, count, adjustment, consumption) are exactly the
        // types other than toNone that getEsOperacionAdmiteArticulosSinUsarStock leaves out. The
        // two lists therefore split every type except toNone between them.
        return tipo == TTipo.toINVENTARIO || getEsOperacionTraspaso() || getEsOperacionRecuentoAjusteConsumo();
    }

    public boolean getAdmiteScansSinUnidades() {
        // Only inventory and count accept scans without units. Consumption and adjustment are
        // excluded here, although they are location operations.
        return tipo==TTipo.toINVENTARIO || tipo == TTipo.toRECUENTO;
    }

    public boolean getEsOperacionTraspaso() {  return tipo == TTipo.toTRASPASO;   }

    public boolean getOperacionControlaStock()
    {
        // Stock is controlled for the four sale types, transfer, adjustment and count. Inventory
        // and consumption are not included, although they are location operations.
        return getEsOperacionVenta() || getEsOperacionTraspaso() || tipo == TTipo.toAJUSTEINVENTARIO || tipo == TTipo.toRECUENTO;
    }

    public boolean getEsOperacionAdmiteArticulosSinUsarStock() {
        // Ten types return true here; toNone and the five location types return false.
        return tipo == TTipo.toPEDIDOCOMPRA ||
                tipo == TTipo.toALBARANCOMPRA ||
                tipo == TTipo.toRECEPCIONCOMPRA ||
                tipo == TTipo.toPEDIDOVENTA ||
                tipo == TTipo.toALBARANVENTA ||
                tipo == TTipo.toSERVIRVENTA ||
                tipo == TTipo.toEXPEDIR ||
                tipo == TTipo.toARTICINFO ||
                tipo==TTipo.toIMPRIMIRETIQUETAS ||
                tipo == TTipo.toSTOCKMOV;
    }

    /**
     * Because only stock movement is excluded, toNone also returns true.
     */
    public boolean operacionRequiereAlmacen() {

        //El mov. de stock no requiere almacen
        if(tipo == TTipo.toSTOCKMOV)
        {
            return false;
        }
        return true;
    }

    public boolean requiereCODCLIPROV()
    {
        // Purchase and sale documents need a customer or supplier code. EXPEDIR counts as a sale
        // for getEsOperacionVenta but is not listed here.
        return tipo == TTipo.toPEDIDOCOMPRA ||
                tipo == TTipo.toRECEPCIONCOMPRA ||
                tipo == TTipo.toALBARANCOMPRA ||
                tipo == TTipo.toPEDIDOVENTA ||
                tipo == TTipo.toSERVIRVENTA ||
                tipo == TTipo.toALBARANVENTA;
    }

    /**
     * Getter que nos dice si la operacion trabaja con Dimensiones
     */
    public boolean getoperacionTrabajaConDimensiones()
    {
        // Excludes EXPEDIR, consumption, count, item info, stock movement and toNone; every other
        // type returns true.
        return (tipo==TTipo.toTRASPASO || tipo==TTipo.toSERVIRVENTA || tipo==TTipo.toPEDIDOVENTA ||
                tipo==TTipo.toALBARANVENTA || tipo==TTipo.toPEDIDOCOMPRA ||tipo==TTipo.toALBARANCOMPRA ||
                tipo==TTipo.toRECEPCIONCOMPRA || tipo==TTipo.toINVENTARIO || tipo==TTipo.toAJUSTEINVENTARIO || tipo==TTipo.toIMPRIMIRETIQUETAS);

    }

    public TTipo intToTTipo(int value){
        // Any value with no matching ordinal, such as -1 or 16, falls back to toPEDIDOCOMPRA,
        // while 0 decodes to toNone. Ordinals are unique, so at most one constant matches even
        // though the loop does not stop early.
        TTipo result = TTipo.toPEDIDOCOMPRA;
        for (TTipo b : TTipo.values()) if (b.ordinal() == value) result = b;
        return result;
    }

    public void assign(TTipoOperacion tOperacion)
    {
        // Copies the type value, which is the object's only state. A null argument throws
        // NullPointerException.
        tipo = tOperacion.tipo;
    }

    public String getDescripcion(boolean abreviada) {
        // Types without a case, toNone and toEXPEDIR, keep this empty string. Both labels come
        // from string resources through App.getContext(). A true abreviada picks the lab_ short
        // form, for example lab_po instead of purchase_order for a purchase order.
        String retorno = "";
        switch (tipo) {
            case toPEDIDOCOMPRA:
                retorno = abreviada ? App.getContext().getString(R.string.lab_po) : App.getContext().getString(R.string.purchase_order);
                break;
            case toALBARANCOMPRA:
                retorno = abreviada ? App.getContext().getString(R.string.lab_pn) : App.getContext().getString(R.string.purchase_note);
                break;
            case toRECEPCIONCOMPRA:
                retorno = abreviada ? App.getContext().getString(R.string.lab_por) : App.getContext().getString(R.string.purchase_order_reception);
                break;
            case toPEDIDOVENTA:
                retorno = abreviada ? App.getContext().getString(R.string.lab_so) : App.getContext().getString(R.string.sale_order);
                break;
            case toALBARANVENTA:
                retorno = abreviada ? App.getContext().getString(R.string.lab_sn) : App.getContext().getString(R.string.sale_note);
                break;
            case toSERVIRVENTA:
                retorno = abreviada ? App.getContext().getString(R.string.lab_sod) : App.getContext().getString(R.string.sale_order_dispatching);
                break;
            case toINVENTARIO:
                retorno = abreviada ? App.getContext().getString(R.string.lab_inv) : App.getContext().getString(R.string.inventory);
                break;
            case toTRASPASO:
                retorno = abreviada ? App.getContext().getString(R.string.lab_transfer) : App.getContext().getString(R.string.transfer);
                break;
            case toCONSUMOINTERNO:
                retorno = abreviada ? App.getContext().getString(R.string.lab_consumption) : App.getContext().getString(R.string.consumption);
                break;
            case toRECUENTO:
                retorno = abreviada ? App.getContext().getString(R.string.lab_count) : App.getContext().getString(R.string.counting);
                break;
            case toARTICINFO:
                retorno = abreviada ? App.getContext().getString(R.string.lab_item_info) : App.getContext().getString(R.string.item_info);
                break;
            case toIMPRIMIRETIQUETAS:
                retorno = abreviada ? App.getContext().getString(R.string.lab_label_printing) : App.getContext().getString(R.string.label_printing);
                break;
            case toAJUSTEINVENTARIO:
                retorno = abreviada ? App.getContext().getString(R.string.lab_adjustment) : App.getContext().getString(R.string.adjustment);
                break;
            case toSTOCKMOV:
                retorno = abreviada ? App.getContext().getString(R.string.lab_StockMov) : App.getContext().getString(R.string.stockMov);
                break;
        }
        return retorno;
    }

    public int getColor() {
        int retorno;
        // Colours by family: purchases are orange, sale documents yellowgreen, location operations
        // and label printing lightblue, item info gold, and stock movement aquamarine.
        switch (tipo) {
            case toPEDIDOCOMPRA:
                retorno = App.getContext().getResources().getColor(R.color.orange);
                break;
            case toALBARANCOMPRA:
                retorno = App.getContext().getResources().getColor(R.color.orange);
                break;
            case toRECEPCIONCOMPRA:
                retorno = App.getContext().getResources().getColor(R.color.orange);
                break;
            case toPEDIDOVENTA:
                retorno = App.getContext().getResources().getColor(R.color.yellowgreen);
                break;
            case toALBARANVENTA:
                retorno = App.getContext().getResources().getColor(R.color.yellowgreen);
                break;
            case toSERVIRVENTA:
                retorno = App.getContext().getResources().getColor(R.color.yellowgreen);
                break;
            case toINVENTARIO:
                retorno = App.getContext().getResources().getColor(R.color.lightblue);
                break;
            case toTRASPASO:
                retorno = App.getContext().getResources().getColor(R.color.lightblue);
                break;
            case toCONSUMOINTERNO:
                retorno = App.getContext().getResources().getColor(R.color.lightblue);
                break;
            case toRECUENTO:
                retorno = App.getContext().getResources().getColor(R.color.lightblue);
                break;
            case toARTICINFO:
                retorno = App.getContext().getResources().getColor(R.color.gold);
                break;
            case toIMPRIMIRETIQUETAS:
                retorno = App.getContext().getResources().getColor(R.color.lightblue);
                break;
            case toAJUSTEINVENTARIO:
                retorno = App.getContext().getResources().getColor(R.color.lightblue);
                break;
            case toSTOCKMOV:
                retorno = App.getContext().getResources().getColor(R.color.aquamarine);
                break;
            // Reached by toNone and toEXPEDIR, which have no case above.
            default:
                retorno = Color.CYAN;
                break;
        }
        return retorno;
    }

    // Devuelve el OperationType equivalente; ITEM_INFO si no hay correspondencia
    public OperationType getOperationType() {

        // This starting value is kept for toNone, toEXPEDIR and toSTOCKMOV, which have no case
        // below, as well as for toARTICINFO.
        OperationType result = OperationType.ITEM_INFO;

        switch (tipo) {
            case toPEDIDOCOMPRA:
                result = OperationType.PURCHASE_ORDER;
                break;
            case toALBARANCOMPRA:
                result = OperationType.PURCHASE_NOTE;
                break;
            case toRECEPCIONCOMPRA:
                result = OperationType.PURCHASE_ORDER_RECEPTION;
                break;
            case toPEDIDOVENTA:
                result = OperationType.SALE_ORDER;
                break;
            case toALBARANVENTA:
                result = OperationType.SALE_NOTE;
                break;
            case toSERVIRVENTA:
                result = OperationType.SALE_ORDER_DISPATCHING;
                break;
            case toINVENTARIO:
                result = OperationType.INVENTORY;
                break;
            case toTRASPASO:
                result = OperationType.TRANSFER;
                break;
            case toCONSUMOINTERNO:
                result = OperationType.CONSUMPTION;
                break;
            case toRECUENTO:
                result = OperationType.COUNT;
                break;
            case toARTICINFO:
                result = OperationType.ITEM_INFO;
                break;
            case toIMPRIMIRETIQUETAS:
                result = OperationType.LABEL_PRINTING;
                break;
            case toAJUSTEINVENTARIO:
                result = OperationType.ADJUSTMENT;
                break;

        }
        return result;
    }
}
