/*
 * Represents one scanned line of a stock operation. It holds article data and quantities, each
 * quantity being four factors whose product is the total, plus the received and pending counts. A
 * scan is filled either from an article lookup through loadAL or from a stored OPERACIONESLIN row
 * through loadFromQuery. Callers then pick default factors with setUDSSegunTipoOperacion or change
 * totals with setUDSTOTAL and setUDSRECIBIDAS, and saveToBD writes the line back. MODIFICADO marks
 * unsaved changes: loadAL sets it, while saveToBD, loadFromQuery and clear reset it.
 */
package es.obvetor.stockmanager.domain;

import es.obvetor.stockmanager.App;
import es.obvetor.stockmanager.R;
import es.obvetor.stockmanager.SQLLite.TBaseDatos;
import es.obvetor.stockmanager.SQLLite.TQuery;
import es.obvetor.stockmanager.domain.operation.Operacion;
import es.obvetor.stockmanager.util.StringUtil;
import es.obvetor.stockmanager.util.TArticLin;
import es.obvetor.stockmanager.util.TConvert;

/**
 * All state is in public fields that callers read and write directly. Each method that changes a
 * factor recomputes the matching total, so factor and total stay in step only when callers go
 * through those methods.
 */
public class TScan {

    /**
     * Set true by loadAL and reset by saveToBD, loadFromQuery and clear; assign copies it from the
     * source scan.
     */
    public boolean MODIFICADO = false;
    /**
     * ISMAINSCAN becomes true only through loadAL or assign, and loadFromQuery forces it false, so
     * a scan read back from the database is never the main one; canSetUdsNegativas depends on it.
     */
    public boolean OFFLINE, OFFLINETOONLINE, ISMAINSCAN;
    /**
     * After clear this is -1, which canSetUdsNegativas reads as not yet saved. Together with the
     * operation code CODIGO it is the key every SQL statement here uses for the OPERACIONESLIN
     * row.
     */
    public int CODSCAN;
    public String REFERENCIA, CODBARRASESCANEADO;
    public int NUMLINEA, CODART;
    public String DESCRIPCION, TALLA, COLOR, CODBARRAS;
    public boolean USARNUMSERIE, TIENETC;
    /**
     * UDS1 to UDS4 are factors, and UDSTOTAL is kept as their product by calcularProductoUDSI,
     * setUDSTOTAL and setUDSSegunTipoOperacion. UDS1 is the only factor that carries a remainder
     * or a sign.
     */
    public double UDS1, UDS2, UDS3, UDS4, UDSTOTAL;
    /**
     * Received quantity in the same four-factor form, with UDSRECIBIDAS as the product, maintained
     * by setUDSRECIBIDAS.
     */
    public double UDSREC1, UDSREC2, UDSREC3, UDSREC4, UDSRECIBIDAS;
    /**
     * After setUDSRECIBIDAS, UDSPENDIENTES equals UDSPENDIENTESINI minus UDSRECIBIDAS;
     * clearUdsRecibidas puts it back to UDSPENDIENTESINI.
     */
    public double UDSDEFECTO, UDSTRASPASO, UDSPENDIENTESINI, UDSPENDIENTES;
    /**
     * The factor defaults copied from the article. setUDSSegunTipoOperacion uses this purchase set
     * (C) or the sale set (V) below, depending on the operation type.
     */
    public double UNID1C, UNID2C, UNID3C, UNID4C;
    public double UNID1V, UNID2V, UNID3V, UNID4V;
    public String GARANTIA, SUPEDIDO, TEMPORADA;
    public String DESCDPTO, DESCSECCION, DESCFAMILIA, DESCSUBFAMILIA, DESCMARCA, DESCLINEA;
    public boolean DESCATALOGADO, USASTOCKS;
    public String FOTO;
    /**
     * Copied by assign and reset by clear, but neither insertScan, updateScan nor loadFromQuery
     * touches it, so its value lives only in memory.
     */
    public double udsForzadas;
    public int CODVENDEDOR;
    public int CODFORMATO;
    public String DESCFORMATO;
    public String UBICACION;

    /**
     * Calling clear means string fields start as empty strings rather than null, and the codes
     * start at their -1 or 0 markers.
     */
    public TScan() {
        clear();
    }

    /**
     * Joins the article code, size and colour with underscores. Two scans of the same article in
     * the same size and colour therefore give the same string whatever their quantities.
     */
    public String asStr() {
        return TConvert.intToStr(CODART) + "_" + TALLA + "_" + COLOR;
    }

    /**
     * Copies every field, including MODIFICADO, ISMAINSCAN and udsForzadas; string fields end up
     * pointing at the same String objects. A field added to the class must also be added here, in
     * clear, in loadFromQuery and in both SQL methods.
     */
    public void assign(TScan obj) {
        this.OFFLINE = obj.OFFLINE;
        this.OFFLINETOONLINE = obj.OFFLINETOONLINE;
        this.ISMAINSCAN = obj.ISMAINSCAN;
        this.CODSCAN = obj.CODSCAN;
        this.REFERENCIA = obj.REFERENCIA;
        this.CODBARRASESCANEADO = obj.CODBARRASESCANEADO;
        this.NUMLINEA = obj.NUMLINEA;
        this.CODART = obj.CODART;
        this.DESCRIPCION = obj.DESCRIPCION;
        this.TALLA = obj.TALLA;
        this.COLOR = obj.COLOR;
        this.CODBARRAS = obj.CODBARRAS;
        this.USARNUMSERIE = obj.USARNUMSERIE;
        this.TIENETC = obj.TIENETC;
        this.UDS1 = obj.UDS1;
        this.UDS2 = obj.UDS2;
        this.UDS3 = obj.UDS3;
        this.UDS4 = obj.UDS4;
        this.UDSREC1 = obj.UDSREC1;
        this.UDSREC2 = obj.UDSREC2;
        this.UDSREC3 = obj.UDSREC3;
        this.UDSREC4 = obj.UDSREC4;
        this.UDSTOTAL = obj.UDSTOTAL;
        this.UNID1C = obj.UNID1C;
        this.UNID2C = obj.UNID2C;
        this.UNID3C = obj.UNID3C;
        this.UNID4C = obj.UNID4C;
        this.UNID1V = obj.UNID1V;
        this.UNID2V = obj.UNID2V;
        this.UNID3V = obj.UNID3V;
        this.UNID4V = obj.UNID4V;
        this.UDSTRASPASO = obj.UDSTRASPASO;
        this.UDSDEFECTO = obj.UDSDEFECTO;
        this.UDSPENDIENTESINI = obj.UDSPENDIENTESINI;
        this.UDSPENDIENTES = obj.UDSPENDIENTES;
        this.UDSRECIBIDAS = obj.UDSRECIBIDAS;
        this.GARANTIA = obj.GARANTIA;
        this.SUPEDIDO = obj.SUPEDIDO;
        this.TEMPORADA = obj.TEMPORADA;
        this.DESCDPTO = obj.DESCDPTO;
        this.DESCSECCION = obj.DESCSECCION;
        this.DESCFAMILIA = obj.DESCFAMILIA;
        this.DESCSUBFAMILIA = obj.DESCSUBFAMILIA;
        this.DESCMARCA = obj.DESCMARCA;
        this.DESCLINEA = obj.DESCLINEA;
        this.DESCATALOGADO = obj.DESCATALOGADO;
        this.USASTOCKS = obj.USASTOCKS;
        this.FOTO = obj.FOTO;
        this.MODIFICADO = obj.MODIFICADO;
        this.udsForzadas = obj.udsForzadas;
        this.CODVENDEDOR = obj.CODVENDEDOR;
        this.CODFORMATO = obj.CODFORMATO;
        this.DESCFORMATO = obj.DESCFORMATO;
        this.UBICACION = obj.UBICACION;
    }

    /**
     * CODSCAN, NUMLINEA and CODART reset to -1, but CODVENDEDOR and CODFORMATO reset to 0. All
     * quantities, including the factors UDS2 to UDS4, become 0, so a product-based division in
     * setUDSTOTAL needs the factors set first, for example by setUDSSegunTipoOperacion.
     */
    public void clear() {
        OFFLINE = false;
        OFFLINETOONLINE = false;
        ISMAINSCAN = false;
        CODSCAN = -1;
        REFERENCIA = "";
        CODBARRASESCANEADO = "";
        NUMLINEA = -1;
        CODART = -1;
        DESCRIPCION = "";
        TALLA = "";
        COLOR = "";
        CODBARRAS = "";
        USARNUMSERIE = false;
        TIENETC = false;
        UDS1 = 0;
        UDS2 = 0;
        UDS3 = 0;
        UDS4 = 0;
        UDSREC1 = 0;
        UDSREC2 = 0;
        UDSREC3 = 0;
        UDSREC4 = 0;
        UDSTOTAL = 0;

        UNID1C = 0;
        UNID2C = 0;
        UNID3C = 0;
        UNID4C = 0;
        UNID1V = 0;
        UNID2V = 0;
        UNID3V = 0;
        UNID4V = 0;
        UDSTRASPASO = 0;
        UDSDEFECTO = 0;
        UDSPENDIENTESINI = 0;
        UDSPENDIENTES = 0;
        UDSRECIBIDAS = 0;
        GARANTIA = "";
        SUPEDIDO = "";
        TEMPORADA = "";
        DESCDPTO = "";
        DESCSECCION = "";
        DESCFAMILIA = "";
        DESCSUBFAMILIA = "";
        DESCMARCA = "";
        DESCLINEA = "";
        DESCATALOGADO = false;
        USASTOCKS = false;
        FOTO = "";
        MODIFICADO = false;
        udsForzadas = 0;
        CODVENDEDOR = 0;
        CODFORMATO = 0;
        DESCFORMATO = "";
        UBICACION = "";
    }

    /**
     * Builds the dimension label plus the formatted UDSREC1 and UDSREC2 only when UDSREC2 is above
     * 1. For example, UDSREC1=3, UDSREC2=6 and UDSREC3=UDSREC4=1 give the label followed by the
     * formatted 3 and 6 joined by " x ". When every factor is 1 the result is the empty string.
     */
    public String getUdsRecIAsString() {
        String Result = "";
        if (UDSREC2 > 1) {
            Result = App.getContext().getResources().getString(R.string.dimension) + " " + StringUtil.quantityFormat(UDSREC1)
                    + " x " + StringUtil.quantityFormat(UDSREC2);
        }
        if (UDSREC3 > 1)
            Result += " x " + StringUtil.quantityFormat(UDSREC3);
        if (UDSREC4 > 1)
            Result += " x " + StringUtil.quantityFormat(UDSREC4);
        return Result;
    }

    /**
     * Same text as getUdsRecIAsString but built from the requested factors UDS1 to UDS4 instead of
     * the received ones.
     */
    public String getUdsIAsString() {
        String Result = "";
        if (UDS2 > 1) {
            Result = App.getContext().getResources().getString(R.string.dimension) + " " + StringUtil.quantityFormat(UDS1)
                    + " x " + StringUtil.quantityFormat(UDS2);
        }
        if (UDS3 > 1)
            Result += " x " + StringUtil.quantityFormat(UDS3);
        if (UDS4 > 1)
            Result += " x " + StringUtil.quantityFormat(UDS4);
        return Result;
    }

    /**
     * Copies article data from articLin, which must not be null, and marks the scan as main,
     * online and modified. esCompra picks the purchase warranty over the sale warranty. CODSCAN,
     * NUMLINEA, the UDS and UDSREC quantities, pending counts, SUPEDIDO and CODVENDEDOR are left
     * untouched, so they keep whatever the object held before unless clear was called first.
     */
    public void loadAL(boolean esCompra, String codBarrasEscaneado, TArticLin articLin) {
        this.OFFLINE = false;
        this.ISMAINSCAN = true;
        this.REFERENCIA = articLin.referencia;
        this.CODBARRASESCANEADO = codBarrasEscaneado;
        this.CODART = articLin.codart;
        this.DESCRIPCION = articLin.descripcion;
        this.TALLA = articLin.talla;
        this.COLOR = articLin.color;
        this.CODBARRAS = articLin.codbarras;
        this.USARNUMSERIE = articLin.usarnumserie;
        this.TIENETC = articLin.tienetc;
        this.UNID1C = articLin.unid1c;
        this.UNID2C = articLin.unid2c;
        this.UNID3C = articLin.unid3c;
        this.UNID4C = articLin.unid4c;
        this.UNID1V = articLin.unid1v;
        this.UNID2V = articLin.unid2v;
        this.UNID3V = articLin.unid3v;
        this.UNID4V = articLin.unid4v;
        this.UDSTRASPASO = articLin.udstraspaso;
        this.UDSDEFECTO = articLin.udsdefecto;
        if (esCompra) this.GARANTIA = articLin.garantiacompra;
        else this.GARANTIA = articLin.garantiaventa;
        this.TEMPORADA = articLin.temporada;
        this.DESCDPTO = articLin.descdpto;
        this.DESCSECCION = articLin.descseccion;
        this.DESCFAMILIA = articLin.descfamilia;
        this.DESCSUBFAMILIA = articLin.descsubfamilia;
        this.DESCMARCA = articLin.descmarca;
        this.DESCLINEA = articLin.desclinea;
        this.DESCATALOGADO = articLin.descatalogado;
        this.USASTOCKS = articLin.usastocks;
        this.FOTO = articLin.foto;
        this.CODFORMATO = articLin.codformato;
        this.DESCFORMATO = articLin.descformato;
        this.UBICACION = articLin.ubicacion;
        this.MODIFICADO = true;
    }

    /**
     * Sets received back to zero and pending back to the initial amount, then writes the row at
     * once through saveToBD. The UDSREC1 to UDSREC4 factors are not reset, so they no longer
     * multiply to UDSRECIBIDAS afterwards.
     */
    public void clearUdsRecibidas(TBaseDatos dataBase, int CODIGO) {
        this.UDSPENDIENTES = this.UDSPENDIENTESINI;
        this.UDSRECIBIDAS = 0;
        saveToBD(dataBase, CODIGO);
    }

    /**
     * Only UDS1 is negated along with the total, so the product of the factors still equals
     * UDSTOTAL. For example, 3 x 6 = 18 becomes -3 x 6 = -18.
     */
    public void cambiarSignoUDS() {
        UDSTOTAL = -UDSTOTAL;
        UDS1 = -UDS1;
    }

    /**
     * For example, UDS1=2, UDS2=6 and UDS3=UDS4=1 give UDSTOTAL 12. Any factor at 0 makes the
     * total 0.
     */
    public void calcularProductoUDSI() {
        //calcular total a partir de las dimensiones
        UDSTOTAL = UDS1 * UDS2 * UDS3 * UDS4;
    }

    /**
     * For a saved scan (CODSCAN not -1) that is not the main scan, the answer depends only on
     * UDSTOTAL being positive, and negUnidades is ignored. For example, CODSCAN 5, not main,
     * UDSTOTAL -3 gives false even when negUnidades is true. Every other scan simply returns
     * negUnidades.
     */
    public boolean canSetUdsNegativas(boolean negUnidades) {
        //un scan guardado que no es el principal solo admite negativos si su total es positivo
        if (this.CODSCAN != -1) {
            if (!this.ISMAINSCAN) {
                if (UDSTOTAL > 0)
                    return true;
                else return false;
            }
        }
        return negUnidades;
    }

    /**
     * Keeps UDS2 to UDS4 and derives UDS1 as the total divided by their product, either when
     * negatives are allowed or when TConvert.esDivisible accepts the total for that product. For
     * example, with UDS2=6 and esDivisible accepting 18, UDS1=3 and UDSTOTAL=18. A rejected total
     * such as 20 collapses the scan to UDS1=20 with the other factors at 1. With negUnidades true
     * no divisibility check is made, so UDS1 can become fractional, such as 20/6.
     */
    public void setUDSTOTAL(boolean negUnidades, double totalUDSDev) {
        if (negUnidades || TConvert.esDivisible(totalUDSDev, UDS2 * UDS3 * UDS4)) {
            UDS1 = totalUDSDev / (UDS2 * UDS3 * UDS4);
            //actualizar UDSTOTAL
            UDSTOTAL = UDS1 * UDS2 * UDS3 * UDS4;
        } else {
            UDS1 = totalUDSDev;
            UDS2 = 1;
            UDS3 = 1;
            UDS4 = 1;
            //actualizar UDSTOTAL
            UDSTOTAL = totalUDSDev;
        }
    }

    /**
     * Same split as setUDSTOTAL, applied to the received factors. The pending count is then
     * recomputed from the new received total. For example, UDSPENDIENTESINI 24 and 18 received
     * leave 6 pending, while receiving 30 leaves -6.
     */
    public void setUDSRECIBIDAS(boolean negUnidades, double totalUDSRec) {
        //actualizar UDSS recibidas
        if (negUnidades || TConvert.esDivisible(totalUDSRec, UDSREC2 * UDSREC3 * UDSREC4)) {
            UDSREC1 = totalUDSRec / (UDSREC2 * UDSREC3 * UDSREC4);
            //actualizar UDSRECIBIDAS
            UDSRECIBIDAS = UDSREC1 * UDSREC2 * UDSREC3 * UDSREC4;
        } else {
            UDSREC1 = totalUDSRec;
            UDSREC2 = 1;
            UDSREC3 = 1;
            UDSREC4 = 1;
            //actualizar UDSRECIBIDAS
            UDSRECIBIDAS = totalUDSRec;
        }
        //actualizar UDSPENDIENTES
        UDSPENDIENTES = UDSPENDIENTESINI - UDSRECIBIDAS;
    }

    /**
     * The factors are set to 1 before calling the setters because both setters divide by the
     * product of factors 2 to 4. With the factors at 1, each setter ends with total 1 and
     * UDSPENDIENTES becomes UDSPENDIENTESINI minus 1.
     */
    public void setUDS1234IgualA1() {
        UDS1 = 1;
        UDS2 = 1;
        UDS3 = 1;
        UDS4 = 1;
        setUDSTOTAL(true, 1);
        UDSREC1 = 1;
        UDSREC2 = 1;
        UDSREC3 = 1;
        UDSREC4 = 1;
        setUDSRECIBIDAS(true, 1);
    }


    /**
     * Purchase, label-printing and inventory operations take the purchase defaults, and sales take
     * the sale defaults. Transfers and count, adjustment or consumption operations take the
     * purchase defaults when the operation parameter asks for them, otherwise UDSTRASPASO as a
     * single factor. Any other type keeps the current UDS values. The branches are tested in this
     * order, so the first matching check wins.
     */
    public void setUDSSegunTipoOperacion(Operacion operacion) {
        if (operacion.TIPOOPERACION.getEsOperacionCompra() ||
                operacion.TIPOOPERACION.tipo == TTipoOperacion.TTipo.toIMPRIMIRETIQUETAS ||
                operacion.TIPOOPERACION.tipo == TTipoOperacion.TTipo.toINVENTARIO) {
            UDS1 = UNID1C;
            UDS2 = UNID2C;
            UDS3 = UNID3C;
            UDS4 = UNID4C;
        } else if (operacion.TIPOOPERACION.getEsOperacionVenta()) {
            UDS1 = UNID1V;
            UDS2 = UNID2V;
            UDS3 = UNID3V;
            UDS4 = UNID4V;
        } else if (operacion.TIPOOPERACION.getEsOperacionTraspaso()
                || operacion.TIPOOPERACION.getEsOperacionRecuentoAjusteConsumo()) {
            if (operacion.parametros.getUsarUdsCompraArticsTraspaso()) {
                UDS1 = UNID1C;
                UDS2 = UNID2C;
                UDS3 = UNID3C;
                UDS4 = UNID4C;
            } else {
                UDS1 = UDSTRASPASO;
                UDS2 = 1;
                UDS3 = 1;
                UDS4 = 1;
            }
        }
        // Zero factors become 1 so the divisor below, and the one later used by setUDSTOTAL, is
        // not zero. UDS1 is not adjusted, so a zero default leaves the total at 0.
        if (UDS2 == 0) UDS2 = 1;
        if (UDS3 == 0) UDS3 = 1;
        if (UDS4 == 0) UDS4 = 1;
        //calcular uds1 a partir de UDSDEFECTO
        if (UDSDEFECTO != 0) {
            if (TConvert.esDivisible(UDSDEFECTO, UDS2 * UDS3 * UDS4)) {
                UDS1 = UDSDEFECTO / (UDS2 * UDS3 * UDS4);
            } else {
                UDS1 = UDSDEFECTO;
                UDS2 = 1;
                UDS3 = 1;
                UDS4 = 1;
            }
        }
        //actualizar UDSTOTAL
        UDSTOTAL = UDS1 * UDS2 * UDS3 * UDS4;
        //actualizar UDSREC
        UDSREC1 = UDS1;
        UDSREC2 = UDS2;
        UDSREC3 = UDS3;
        UDSREC4 = UDS4;
        // Received quantities start out equal to the requested ones. UDSPENDIENTES is not
        // recomputed here, unlike in setUDSRECIBIDAS.
        UDSRECIBIDAS = UDSTOTAL;
    }


    /**
     * Reads the query's current row; the column names must match those written by insertScan.
     * clear runs first so udsForzadas, which has no column, goes back to 0. The scan is marked
     * non-main and unmodified because it now mirrors the stored row.
     */
    public void loadFromQuery(TQuery sourceQuery) {
        this.clear();
        this.OFFLINE = sourceQuery.fieldByName("OFFLINE").getAsBoolean();
        this.OFFLINETOONLINE = sourceQuery.fieldByName("OFFLINETOONLINE").getAsBoolean();
        this.ISMAINSCAN = false;
        this.CODSCAN = sourceQuery.fieldByName("CODSCAN").getAsInteger();
        this.REFERENCIA = sourceQuery.fieldByName("REFERENCIA").getAsString();
        this.CODBARRASESCANEADO = sourceQuery.fieldByName("CODBARRASESCANEADO").getAsString();
        this.NUMLINEA = sourceQuery.fieldByName("NUMLINEA").getAsInteger();
        this.CODART = sourceQuery.fieldByName("CODART").getAsInteger();
        this.DESCRIPCION = sourceQuery.fieldByName("DESCRIPCION").getAsString();
        this.TALLA = sourceQuery.fieldByName("TALLA").getAsString();
        this.COLOR = sourceQuery.fieldByName("COLOR").getAsString();
        this.CODBARRAS = sourceQuery.fieldByName("CODBARRAS").getAsString();
        this.USARNUMSERIE = sourceQuery.fieldByName("USARNUMSERIE").getAsBoolean();
        this.TIENETC = sourceQuery.fieldByName("TIENETC").getAsBoolean();
        this.UDS1 = sourceQuery.fieldByName("UDS1").getAsFloat();
        this.UDS2 = sourceQuery.fieldByName("UDS2").getAsFloat();
        this.UDS3 = sourceQuery.fieldByName("UDS3").getAsFloat();
        this.UDS4 = sourceQuery.fieldByName("UDS4").getAsFloat();
        this.UDSREC1 = sourceQuery.fieldByName("UDSREC1").getAsFloat();
        this.UDSREC2 = sourceQuery.fieldByName("UDSREC2").getAsFloat();
        this.UDSREC3 = sourceQuery.fieldByName("UDSREC3").getAsFloat();
        this.UDSREC4 = sourceQuery.fieldByName("UDSREC4").getAsFloat();
        this.UDSTOTAL = sourceQuery.fieldByName("UDSTOTAL").getAsFloat();
        this.UNID1C = sourceQuery.fieldByName("UNID1C").getAsFloat();
        this.UNID2C = sourceQuery.fieldByName("UNID2C").getAsFloat();
        this.UNID3C = sourceQuery.fieldByName("UNID3C").getAsFloat();
        this.UNID4C = sourceQuery.fieldByName("UNID4C").getAsFloat();
        this.UNID1V = sourceQuery.fieldByName("UNID1V").getAsFloat();
        this.UNID2V = sourceQuery.fieldByName("UNID2V").getAsFloat();
        this.UNID3V = sourceQuery.fieldByName("UNID3V").getAsFloat();
        this.UNID4V = sourceQuery.fieldByName("UNID4V").getAsFloat();
        this.UDSTRASPASO = sourceQuery.fieldByName("UDSTRASPASO").getAsFloat();
        this.UDSDEFECTO = sourceQuery.fieldByName("UDSDEFECTO").getAsFloat();
        this.UDSPENDIENTESINI = sourceQuery.fieldByName("UDSPENDIENTESINI").getAsFloat();
        this.UDSPENDIENTES = sourceQuery.fieldByName("UDSPENDIENTES").getAsFloat();
        this.UDSRECIBIDAS = sourceQuery.fieldByName("UDSRECIBIDAS").getAsFloat();
        this.GARANTIA = sourceQuery.fieldByName("GARANTIA").getAsString();
        this.SUPEDIDO = sourceQuery.fieldByName("SUPEDIDO").getAsString();
        this.TEMPORADA = sourceQuery.fieldByName("TEMPORADA").getAsString();
        this.DESCDPTO = sourceQuery.fieldByName("DESCDPTO").getAsString();
        this.DESCSECCION = sourceQuery.fieldByName("DESCSECCION").getAsString();
        this.DESCFAMILIA = sourceQuery.fieldByName("DESCFAMILIA").getAsString();
        this.DESCSUBFAMILIA = sourceQuery.fieldByName("DESCSUBFAMILIA").getAsString();
        this.DESCMARCA = sourceQuery.fieldByName("DESCMARCA").getAsString();
        this.DESCLINEA = sourceQuery.fieldByName("DESCLINEA").getAsString();
        this.DESCATALOGADO = sourceQuery.fieldByName("DESCATALOGADO").getAsBoolean();
        this.USASTOCKS = sourceQuery.fieldByName("USASTOCKS").getAsBoolean();
        this.FOTO = sourceQuery.fieldByName("FOTO").getAsString();
        this.CODVENDEDOR = sourceQuery.fieldByName("CODVENDEDOR").getAsInteger();
        this.CODFORMATO = sourceQuery.fieldByName("CODFORMATO").getAsInteger();
        this.DESCFORMATO = sourceQuery.fieldByName("DESCFORMATO").getAsString();
        this.UBICACION = sourceQuery.fieldByName("UBICACION").getAsString();
        this.MODIFICADO = false;
    }

    /**
     * Deletes by the CODIGO and CODSCAN arguments, not by this object's CODSCAN field. It leaves
     * the in-memory fields and MODIFICADO unchanged.
     */
    public void deleteFromBD(TBaseDatos dataBase, int CODIGO, int CODSCAN) {
        TQuery qryUpdateSCAN = new TQuery(dataBase);
        qryUpdateSCAN.SQL="DELETE FROM OPERACIONESLIN WHERE CODIGO =:CODIGO AND CODSCAN=:CODSCAN";
        qryUpdateSCAN.paramByName("CODIGO").setAsInteger(CODIGO);
        qryUpdateSCAN.paramByName("CODSCAN").setAsInteger(CODSCAN);
        qryUpdateSCAN.execSQL();
    }

    /**
     * Chooses update or insert by first checking whether a row with this CODIGO and the current
     * CODSCAN exists. CODSCAN is never assigned here, so it must already hold the intended line
     * key; a scan still at -1 is stored under -1.
     */
    public void saveToBD(TBaseDatos dataBase, int CODIGO) {
        if (existeScan(dataBase, CODIGO, CODSCAN))
            updateScan(dataBase, CODIGO);
        else
            insertScan(dataBase, CODIGO);
        MODIFICADO = false;
    }

    /**
     * Writes every persisted field as a new row. The column list, the VALUES list and the bindings
     * below must stay aligned with each other and with loadFromQuery. ISMAINSCAN, MODIFICADO and
     * udsForzadas have no column, so they are not saved.
     */
    private void insertScan(TBaseDatos dataBase, int CODIGO) {
        TQuery qryInsertScan = new TQuery(dataBase);
        qryInsertScan.SQL = "INSERT INTO OPERACIONESLIN" +
                " (CODIGO,CODSCAN,OFFLINE,OFFLINETOONLINE,REFERENCIA," +
                " CODBARRASESCANEADO,NUMLINEA, CODART, DESCRIPCION," +
                "TALLA, COLOR," +
                " CODBARRAS,USARNUMSERIE,TIENETC,UDS1,UDS2,UDS3,UDS4,UDSTOTAL," +
                " UDSREC1,UDSREC2,UDSREC3,UDSREC4," +
                " UNID1C,UNID2C,UNID3C,UNID4C,UNID1V,UNID2V,UNID3V,UNID4V," +
                " UDSTRASPASO,UDSDEFECTO,UDSPENDIENTESINI,UDSPENDIENTES,UDSRECIBIDAS," +
                " GARANTIA,SUPEDIDO,TEMPORADA,DESCDPTO,DESCSECCION,DESCFAMILIA," +
                " DESCSUBFAMILIA,DESCMARCA,DESCLINEA,DESCATALOGADO,USASTOCKS,FOTO," +
                " CODVENDEDOR,CODFORMATO,DESCFORMATO,UBICACION)" +
                " VALUES (:CODIGO,:CODSCAN,:OFFLINE,:OFFLINETOONLINE,:REFERENCIA,"+
                " :CODBARRASESCANEADO,:NUMLINEA, :CODART, :DESCRIPCION,:TALLA, :COLOR," +
                " :CODBARRAS,:USARNUMSERIE,:TIENETC,:UDS1,:UDS2,:UDS3,:UDS4,:UDSTOTAL," +
                " :UDSREC1,:UDSREC2,:UDSREC3,:UDSREC4,"+
                " :UNID1C,:UNID2C,:UNID3C,:UNID4C,:UNID1V,:UNID2V,:UNID3V,:UNID4V," +
                " :UDSTRASPASO,:UDSDEFECTO,:UDSPENDIENTESINI,:UDSPENDIENTES,:UDSRECIBIDAS," +
                " :GARANTIA,:SUPEDIDO,:TEMPORADA,:DESCDPTO,:DESCSECCION,:DESCFAMILIA," +
                " :DESCSUBFAMILIA,:DESCMARCA,:DESCLINEA,:DESCATALOGADO,:USASTOCKS,:FOTO," +
                " :CODVENDEDOR,:CODFORMATO,:DESCFORMATO,:UBICACION) ";
        // Parameters are bound by name, so the order of these calls does not have to match the
        // column order.
        qryInsertScan.paramByName("CODIGO").setAsInteger(CODIGO);
        qryInsertScan.paramByName("CODSCAN").setAsInteger(CODSCAN);
        qryInsertScan.paramByName("OFFLINE").setAsBoolean(OFFLINE);
        qryInsertScan.paramByName("OFFLINETOONLINE").setAsBoolean(OFFLINETOONLINE);
        qryInsertScan.paramByName("REFERENCIA").setAsString(REFERENCIA);
        qryInsertScan.paramByName("CODBARRASESCANEADO").setAsString(CODBARRASESCANEADO);
        qryInsertScan.paramByName("NUMLINEA").setAsInteger(NUMLINEA);
        qryInsertScan.paramByName("CODART").setAsInteger(CODART);
        qryInsertScan.paramByName("DESCRIPCION").setAsString(DESCRIPCION);
        qryInsertScan.paramByName("TALLA").setAsString(TALLA);
        qryInsertScan.paramByName("COLOR").setAsString(COLOR);
        qryInsertScan.paramByName("CODBARRAS").setAsString(CODBARRAS);
        qryInsertScan.paramByName("USARNUMSERIE").setAsBoolean(USARNUMSERIE);
        qryInsertScan.paramByName("TIENETC").setAsBoolean(TIENETC);
        qryInsertScan.paramByName("UDS1").setAsFloat(UDS1);
        qryInsertScan.paramByName("UDS2").setAsFloat(UDS2);
        qryInsertScan.paramByName("UDS3").setAsFloat(UDS3);
        qryInsertScan.paramByName("UDS4").setAsFloat(UDS4);
        qryInsertScan.paramByName("UDSREC1").setAsFloat(UDSREC1);
        qryInsertScan.paramByName("UDSREC2").setAsFloat(UDSREC2);
        qryInsertScan.paramByName("UDSREC3").setAsFloat(UDSREC3);
        qryInsertScan.paramByName("UDSREC4").setAsFloat(UDSREC4);
        qryInsertScan.paramByName("UDSTOTAL").setAsFloat(UDSTOTAL);
        qryInsertScan.paramByName("UNID1C").setAsFloat(UNID1C);
        qryInsertScan.paramByName("UNID2C").setAsFloat(UNID2C);
        qryInsertScan.paramByName("UNID3C").setAsFloat(UNID3C);
        qryInsertScan.paramByName("UNID4C").setAsFloat(UNID4C);
        qryInsertScan.paramByName("UNID1V").setAsFloat(UNID1V);
        qryInsertScan.paramByName("UNID2V").setAsFloat(UNID2V);
        qryInsertScan.paramByName("UNID3V").setAsFloat(UNID3V);
        qryInsertScan.paramByName("UNID4V").setAsFloat(UNID4V);
        qryInsertScan.paramByName("UDSTRASPASO").setAsFloat(UDSTRASPASO);
        qryInsertScan.paramByName("UDSDEFECTO").setAsFloat(UDSDEFECTO);
        qryInsertScan.paramByName("UDSPENDIENTESINI").setAsFloat(UDSPENDIENTESINI);
        qryInsertScan.paramByName("UDSPENDIENTES").setAsFloat(UDSPENDIENTES);
        qryInsertScan.paramByName("UDSRECIBIDAS").setAsFloat(UDSRECIBIDAS);
        qryInsertScan.paramByName("GARANTIA").setAsString(GARANTIA);
        qryInsertScan.paramByName("SUPEDIDO").setAsString(SUPEDIDO);
        qryInsertScan.paramByName("TEMPORADA").setAsString(TEMPORADA);
        qryInsertScan.paramByName("DESCDPTO").setAsString(DESCDPTO);
        qryInsertScan.paramByName("DESCSECCION").setAsString(DESCSECCION);
        qryInsertScan.paramByName("DESCFAMILIA").setAsString(DESCFAMILIA);
        qryInsertScan.paramByName("DESCSUBFAMILIA").setAsString(DESCSUBFAMILIA);
        qryInsertScan.paramByName("DESCMARCA").setAsString(DESCMARCA);
        qryInsertScan.paramByName("DESCLINEA").setAsString(DESCLINEA);
        qryInsertScan.paramByName("DESCATALOGADO").setAsBoolean(DESCATALOGADO);
        qryInsertScan.paramByName("USASTOCKS").setAsBoolean(USASTOCKS);
        qryInsertScan.paramByName("FOTO").setAsString(FOTO);
        qryInsertScan.paramByName("CODVENDEDOR").setAsInteger(CODVENDEDOR);
        qryInsertScan.paramByName("CODFORMATO").setAsInteger(CODFORMATO);
        qryInsertScan.paramByName("DESCFORMATO").setAsString(DESCFORMATO);
        qryInsertScan.paramByName("UBICACION").setAsString(UBICACION);
        qryInsertScan.execSQL();
    }

    /**
     * Overwrites every stored column of the row matched by CODIGO and CODSCAN. The key columns
     * themselves are not changed, so a scan cannot be moved to another key through this method.
     */
    private void updateScan(TBaseDatos dataBase, int CODIGO) {
        TQuery qryUpdateScan = new TQuery(dataBase);
        qryUpdateScan.SQL = "UPDATE OPERACIONESLIN SET " +
                " OFFLINE = :OFFLINE, OFFLINETOONLINE=:OFFLINETOONLINE, CODBARRASESCANEADO = :CODBARRASESCANEADO,REFERENCIA=:REFERENCIA," +
                " NUMLINEA = :NUMLINEA, CODART =:CODART, DESCRIPCION=:DESCRIPCION," +
                " TALLA=:TALLA, COLOR=:COLOR," +
                " CODBARRAS = :CODBARRAS,USARNUMSERIE=:USARNUMSERIE,TIENETC=:TIENETC," +
                " UDS1 = :UDS1,UDS2 = :UDS2,UDS3=:UDS3,UDS4=:UDS4,UDSTOTAL=:UDSTOTAL," +
                " UDSREC1 = :UDSREC1, UDSREC2 = :UDSREC2, UDSREC3 = :UDSREC3, UDSREC4 = :UDSREC4," +
                " UNID1C=:UNID1C,UNID2C=:UNID2C,UNID3C=:UNID3C,UNID4C=:UNID4C," +
                " UNID1V=:UNID1V,UNID2V=:UNID2V,UNID3V=:UNID3V,UNID4V=:UNID4V," +
                " UDSTRASPASO=:UDSTRASPASO,UDSDEFECTO=:UDSDEFECTO," +
                " UDSPENDIENTESINI=:UDSPENDIENTESINI,UDSPENDIENTES=:UDSPENDIENTES," +
                " UDSRECIBIDAS = :UDSRECIBIDAS," +
                " GARANTIA = :GARANTIA,SUPEDIDO = :SUPEDIDO,TEMPORADA= :TEMPORADA," +
                " DESCDPTO = :DESCDPTO,DESCSECCION = :DESCSECCION,DESCFAMILIA=:DESCFAMILIA," +
                " DESCSUBFAMILIA =:DESCSUBFAMILIA,DESCMARCA=:DESCMARCA,DESCLINEA=:DESCLINEA," +
                " DESCATALOGADO = :DESCATALOGADO,USASTOCKS=:USASTOCKS,FOTO=:FOTO," +
                " CODVENDEDOR =:CODVENDEDOR,CODFORMATO=:CODFORMATO,DESCFORMATO=:DESCFORMATO,UBICACION=:UBICACION " +
                " WHERE CODIGO =:CODIGO AND CODSCAN = :CODSCAN";
        qryUpdateScan.paramByName("CODIGO").setAsInteger(CODIGO);
        qryUpdateScan.paramByName("CODSCAN").setAsInteger(CODSCAN);
        qryUpdateScan.paramByName("OFFLINE").setAsBoolean(OFFLINE);
        qryUpdateScan.paramByName("OFFLINETOONLINE").setAsBoolean(OFFLINETOONLINE);
        qryUpdateScan.paramByName("REFERENCIA").setAsString(REFERENCIA);
        qryUpdateScan.paramByName("CODBARRASESCANEADO").setAsString(CODBARRASESCANEADO);
        qryUpdateScan.paramByName("NUMLINEA").setAsInteger(NUMLINEA);
        qryUpdateScan.paramByName("CODART").setAsInteger(CODART);
        qryUpdateScan.paramByName("DESCRIPCION").setAsString(DESCRIPCION);
        qryUpdateScan.paramByName("TALLA").setAsString(TALLA);
        qryUpdateScan.paramByName("COLOR").setAsString(COLOR);
        qryUpdateScan.paramByName("CODBARRAS").setAsString(CODBARRAS);
        qryUpdateScan.paramByName("USARNUMSERIE").setAsBoolean(USARNUMSERIE);
        qryUpdateScan.paramByName("TIENETC").setAsBoolean(TIENETC);
        qryUpdateScan.paramByName("UDS1").setAsFloat(UDS1);
        qryUpdateScan.paramByName("UDS2").setAsFloat(UDS2);
        qryUpdateScan.paramByName("UDS3").setAsFloat(UDS3);
        qryUpdateScan.paramByName("UDS4").setAsFloat(UDS4);
        qryUpdateScan.paramByName("UDSREC1").setAsFloat(UDSREC1);
        qryUpdateScan.paramByName("UDSREC2").setAsFloat(UDSREC2);
        qryUpdateScan.paramByName("UDSREC3").setAsFloat(UDSREC3);
        qryUpdateScan.paramByName("UDSREC4").setAsFloat(UDSREC4);
        qryUpdateScan.paramByName("UDSTOTAL").setAsFloat(UDSTOTAL);
        qryUpdateScan.paramByName("UNID1C").setAsFloat(UNID1C);
        qryUpdateScan.paramByName("UNID2C").setAsFloat(UNID2C);
        qryUpdateScan.paramByName("UNID3C").setAsFloat(UNID3C);
        qryUpdateScan.paramByName("UNID4C").setAsFloat(UNID4C);
        qryUpdateScan.paramByName("UNID1V").setAsFloat(UNID1V);
        qryUpdateScan.paramByName("UNID2V").setAsFloat(UNID2V);
        qryUpdateScan.paramByName("UNID3V").setAsFloat(UNID3V);
        qryUpdateScan.paramByName("UNID4V").setAsFloat(UNID4V);
        qryUpdateScan.paramByName("UDSTRASPASO").setAsFloat(UDSTRASPASO);
        qryUpdateScan.paramByName("UDSDEFECTO").setAsFloat(UDSDEFECTO);
        qryUpdateScan.paramByName("UDSPENDIENTESINI").setAsFloat(UDSPENDIENTESINI);
        qryUpdateScan.paramByName("UDSPENDIENTES").setAsFloat(UDSPENDIENTES);
        qryUpdateScan.paramByName("UDSRECIBIDAS").setAsFloat(UDSRECIBIDAS);
        qryUpdateScan.paramByName("GARANTIA").setAsString(GARANTIA);
        qryUpdateScan.paramByName("SUPEDIDO").setAsString(SUPEDIDO);
        qryUpdateScan.paramByName("TEMPORADA").setAsString(TEMPORADA);
        qryUpdateScan.paramByName("DESCDPTO").setAsString(DESCDPTO);
        qryUpdateScan.paramByName("DESCSECCION").setAsString(DESCSECCION);
        qryUpdateScan.paramByName("DESCFAMILIA").setAsString(DESCFAMILIA);
        qryUpdateScan.paramByName("DESCSUBFAMILIA").setAsString(DESCSUBFAMILIA);
        qryUpdateScan.paramByName("DESCMARCA").setAsString(DESCMARCA);
        qryUpdateScan.paramByName("DESCLINEA").setAsString(DESCLINEA);
        qryUpdateScan.paramByName("DESCATALOGADO").setAsBoolean(DESCATALOGADO);
        qryUpdateScan.paramByName("USASTOCKS").setAsBoolean(USASTOCKS);
        qryUpdateScan.paramByName("FOTO").setAsString(FOTO);
        qryUpdateScan.paramByName("CODVENDEDOR").setAsInteger(CODVENDEDOR);
        qryUpdateScan.paramByName("CODFORMATO").setAsInteger(CODFORMATO);
        qryUpdateScan.paramByName("DESCFORMATO").setAsString(DESCFORMATO);
        qryUpdateScan.paramByName("UBICACION").setAsString(UBICACION);
        qryUpdateScan.execSQL();
    }

    /**
     * The CODSCAN parameter hides the field of the same name; saveToBD passes the field in.
     */
    private boolean existeScan(TBaseDatos dataBase, int CODIGO, int CODSCAN) {
        TQuery qryScan = new TQuery(dataBase);
        qryScan.SQL = "SELECT CODIGO FROM OPERACIONESLIN WHERE CODIGO=:CODIGO AND CODSCAN =:CODSCAN";
        qryScan.paramByName("CODIGO").setAsInteger(CODIGO);
        qryScan.paramByName("CODSCAN").setAsInteger(CODSCAN);
        // Runs the SELECT. The scan counts as existing when at least one matching row comes back.
        qryScan.open();
        return !qryScan.isEmpty();
    }
}
