/*
 * Keeps an ordered, in-memory list of TScan records and answers questions about them: it sums
 * quantities by article, size and colour, finds the first matching index (or -1) with linear
 * searches, and checks flags across the records. Each search loop stops on the first hit and
 * leaves i at that position, so list order decides which record wins. Indices from addScan,
 * insertScan and the searches are meant for getScan; insertScan, remove and clear shift or drop
 * them. recalcularMAINSCAN builds a summary record, while recibirAll, clearUdsRecibidas and
 * deleteFromBD pass the work on to every TScan.
 */
package es.obvetor.stockmanager.domain;

import es.obvetor.stockmanager.App;
import es.obvetor.stockmanager.R;
import es.obvetor.stockmanager.SQLLite.TBaseDatos;
import es.obvetor.stockmanager.util.TConvert;

import java.util.ArrayList;
import java.util.List;

public class TLScan {
    /**
     * Owned by this object and reached only through count() and getScan(); it keeps records in the
     * order they were inserted.
     */
    private List<TScan> lprivScan;

    public TLScan() { this.lprivScan = new ArrayList<>();}

    /**
     * Counts distinct CODFORMATO values above zero and skips codes of zero or below; codes are
     * compared by their string form. Example: codes 3, 3, 5, 0 give 2.
     */
    public int countDiferentesFormatos() {
        List<String> lFormatos = new ArrayList<>();
        for (int i = 0; i < count(); i++)
            if (this.getScan(i).CODFORMATO > 0) {
                if (lFormatos.indexOf(TConvert.intToStr(this.getScan(i).CODFORMATO)) == -1) {
                    lFormatos.add(TConvert.intToStr(this.getScan(i).CODFORMATO));
                }
            }
        return lFormatos.size();
    }

    /**
     * Gets the one format's description when there is exactly one distinct positive code, a
     * localized "several formats" message when there are more, and an empty string when there are
     * none. Each code's description comes from the first record that carries it.
     */
    public String getDescFormato() {
        List<String> lFormatos = new ArrayList<>();
        List<String> lDescFormatos = new ArrayList<>();
        for (int i = 0; i < count(); i++)
            if (this.getScan(i).CODFORMATO > 0) {
                if (lFormatos.indexOf(TConvert.intToStr(this.getScan(i).CODFORMATO)) == -1) {
                    lFormatos.add(TConvert.intToStr(this.getScan(i).CODFORMATO));
                    lDescFormatos.add(this.getScan(i).DESCFORMATO);
                }
            }
        String descFormato = "";
        if (lFormatos.size() == 1)
            descFormato = lDescFormatos.get(0).toString();
        else if (lFormatos.size() > 1)
            descFormato = App.getContext().getString(R.string.MsgVariosFormatos);
        return descFormato;
    }

    /**
     * Adds UDSPENDIENTES over every record whose article matches and whose size and colour are
     * equal strings. It returns 0.0 when nothing matches. equals is called on each record's TALLA
     * and COLOR, so those must not be null.
     */
    public double sumarUdsPendientes(int CODART, String TALLA, String COLOR) {
        double udsPendientes = 0.0D;
        for (int i = 0; i < count(); i++) {
            if (this.getScan(i).CODART == CODART && this.getScan(i).TALLA.equals(TALLA) && this.getScan(i).COLOR
                    .equals(COLOR))
                udsPendientes += this.getScan(i).UDSPENDIENTES;
        }
        return udsPendientes;
    }

    /**
     * Empties this list, then appends a fresh TScan for each source record and copies that record
     * into it with TScan.assign. Passing this list to itself leaves it empty, because clear() runs
     * first.
     */
    public void assign(TLScan aScan) {
        clear();
        for (int i = 0; i < aScan.count(); i++) {
            int nScan = addScan();
            this.getScan(nScan).assign(aScan.getScan(i));
        }
    }

    /**
     * Works the same way as sumarUdsPendientes but adds UDSRECIBIDAS.
     */
    public double sumarUdsRecibidas(int CODART, String TALLA, String COLOR) {
        double udsRecibidas = 0.0D;
        for (int i = 0; i < count(); i++) {
            if (this.getScan(i).CODART == CODART && this.getScan(i).TALLA.equals(TALLA) && this.getScan(i).COLOR
                    .equals(COLOR))
                udsRecibidas += this.getScan(i).UDSRECIBIDAS;
        }
        return udsRecibidas;
    }

    /**
     * Finds the first record whose pending units are strictly negative (es_negativo) or strictly
     * positive. A pending value of zero matches in neither case.
     */
    public int indexOfScanBySigno(boolean es_negativo) {
        boolean encontrado = false;
        int i = 0;
        while (!encontrado && i < count()) {
            encontrado = es_negativo ? (this.getScan(i).UDSPENDIENTES < 0.0D) : (this.getScan(i).UDSPENDIENTES > 0.0D);
            if (!encontrado)
                i++;
        }
        return encontrado ? i : -1;
    }

    /**
     * Because zero pending counts for neither sign, the counts for true and false can add up to
     * less than count().
     */
    public int countScansPorSigno(boolean es_negativo) {
        int cant = 0;
        for (int i = 0; i < count(); i++) {
            boolean encontrado = es_negativo ? (this.getScan(i).UDSPENDIENTES < 0.0D) : (this.getScan(i).UDSPENDIENTES > 0.0D);
            if (encontrado)
                cant++;
        }
        return cant;
    }

    /**
     * Finds the first record with the same OFFLINE flag and article whose pending sign fits:
     * positive when tBuscarRecibidas is set, negative otherwise. Size and colour are compared only
     * for records that don't use serial numbers. The scanned barcode is compared only when
     * searching offline records.
     */
    public int indexOfScanConUdsPendientes(boolean OFFLINE, boolean tBuscarRecibidas, int CODART, String TALLA, String COLOR, String CODBARRASESCANEADO) {
        boolean encontrado = false;
        int i = 0;
        while (!encontrado && i < count()) {
            encontrado = ((this.getScan(i).OFFLINE == OFFLINE && (tBuscarRecibidas ? (this.getScan(i).UDSPENDIENTES > 0.0D) : (this.getScan(i).UDSPENDIENTES < 0.0D)) && this.getScan(i).CODART == CODART));
            if (encontrado && !this.getScan(i).USARNUMSERIE)
                encontrado = (this.getScan(i).TALLA.equals(TALLA) && this.getScan(i).COLOR.equals(COLOR));
            if (encontrado && OFFLINE)
                encontrado = this.getScan(i).CODBARRASESCANEADO.equals(CODBARRASESCANEADO);
            if (!encontrado)
                i++;
        }
        return encontrado ? i : -1;
    }

    /**
     * Applies the same checks as indexOfScanConUdsPendientes and also matches dimensions within
     * 1e-6. If a record has received nothing, the check uses UDS2..UDS4; otherwise it uses
     * UDSREC2..UDSREC4. Example: UDS2 of 2.5 against 2.5000005 still matches.
     */
    public int indexOfScanConUdsPendientesUdsI(boolean OFFLINE, boolean tBuscarRecibidas, int CODART, String TALLA, String COLOR, double UDS2, double UDS3, double UDS4, String CODBARRASESCANEADO) {
        boolean encontrado = false;
        int i = 0;
        while (!encontrado && i < count()) {
            encontrado = ((this.getScan(i).OFFLINE == OFFLINE && (tBuscarRecibidas ? (this.getScan(i).UDSPENDIENTES > 0.0D) : (this.getScan(i).UDSPENDIENTES < 0.0D)) && this.getScan(i).CODART == CODART));
            if (encontrado && !this.getScan(i).USARNUMSERIE)
                encontrado = (this.getScan(i).TALLA.equals(TALLA) && this.getScan(i).COLOR.equals(COLOR));
            if (encontrado)
                encontrado = (this.getScan(i).UDSRECIBIDAS == 0.0D) ? ((Math.abs(this.getScan(i).UDS2 - UDS2) < 0.000001D && Math.abs(this.getScan(i).UDS3 - UDS3) < 0.000001D && Math.abs(this.getScan(i).UDS4 - UDS4) < 0.000001D)) : ((Math.abs(this.getScan(i).UDSREC2 - UDS2) < 0.000001D && Math.abs(this.getScan(i).UDSREC3 - UDS3) < 0.000001D && Math.abs(this.getScan(i).UDSREC4 - UDS4) < 0.000001D));
            if (encontrado && OFFLINE)
                encontrado = this.getScan(i).CODBARRASESCANEADO.equals(CODBARRASESCANEADO);
            if (!encontrado)
                i++;
        }
        return encontrado ? i : -1;
    }

    /**
     * Returns true only when every record's received units equal its initial pending units within
     * 1e-9. An empty list returns true.
     */
    public boolean todasUdsRecibidas() {
        boolean bAllUdsRecibidas = true;
        int i = 0;
        while (bAllUdsRecibidas && i < count()) {
            bAllUdsRecibidas = (Math.abs(this.getScan(i).UDSRECIBIDAS - (this.getScan(i)).UDSPENDIENTESINI) < 1.0E-9D);
            if (bAllUdsRecibidas)
                i++;
        }
        return bAllUdsRecibidas;
    }

    /**
     * Any received value that isn't zero counts, negative ones included.
     */
    public boolean hayUdsRecibidas() {
        boolean bHayUdsRecibidas = false;
        int i = 0;
        while (!bHayUdsRecibidas && i < count()) {
            bHayUdsRecibidas = (this.getScan(i).UDSRECIBIDAS != 0.0D);
            if (!bHayUdsRecibidas)
                i++;
        }
        return bHayUdsRecibidas;
    }

    public boolean contieneScansOffLine() {
        boolean bContieneOffline = false;
        int i = 0;
        while (!bContieneOffline && i < count()) {
            bContieneOffline = this.getScan(i).OFFLINE;
            if (!bContieneOffline)
                i++;
        }
        return bContieneOffline;
    }

    /**
     * Compares with equals on each record's SUPEDIDO, so that field must not be null.
     */
    public int indexOfSuPedido(String SUPEDIDO) {
        boolean encontrado = false;
        int i = 0;
        while (!encontrado && i < count()) {
            encontrado = this.getScan(i).SUPEDIDO.equals(SUPEDIDO);
            if (!encontrado)
                i++;
        }
        return encontrado ? i : -1;
    }

    /**
     * Returns true when any record uses serial numbers and has "." as both its size and its
     * colour; the loop stops at that record.
     */
    public boolean hayNumerosSerieNoEspecificados() {
        boolean bHayNOSerieNoEspecificados = false;
        for (int i = 0; i < count() && !bHayNOSerieNoEspecificados; i++)
            bHayNOSerieNoEspecificados = (this.getScan(i).USARNUMSERIE && this.getScan(i).TALLA.equals(".") && this.getScan(i).COLOR.equals("."));
        return bHayNOSerieNoEspecificados;
    }

    /**
     * Returns true only when no record has UDSTOTAL exactly 0.0. After the first zero, later
     * records are no longer checked. An empty list returns true.
     */
    public boolean todosScansConUnidades() {
        boolean result = true;
        for (int i = 0; i < count(); i++) {
            if (result)
                result = (this.getScan(i).UDSTOTAL != 0.0D);
        }
        return result;
    }

    /**
     * Collects the SUPEDIDO values that aren't empty, in list order and with duplicates kept.
     */
    public List<String> getLSuPedido() {
        List<String> LSUPEDIDO = new ArrayList<>();
        for (int i = 0; i < count(); i++) {
            if (!this.getScan(i).SUPEDIDO.equals(""))
                LSUPEDIDO.add(this.getScan(i).SUPEDIDO);
        }
        return LSUPEDIDO;
    }

    /**
     * Returns true when any record has UDS2, UDS3 or UDS4 above 1. A factor of exactly 1 does not
     * count. Example: UDS2=1, UDS3=1.5 gives true.
     */
    public boolean hayScansConDimensiones() {
        boolean hayDimensiones = false;
        int i = 0;
        while (!hayDimensiones && i < count()) {
            if (this.getScan(i).UDS2 > 1.0D || this.getScan(i).UDS3 > 1.0D || this.getScan(i).UDS4 > 1.0D) {
                hayDimensiones = true;
            } else {
                hayDimensiones = false;
            }
            if (!hayDimensiones)
                i++;
        }
        return hayDimensiones;
    }

    /**
     * Works like sumarUdsPendientes but adds UDSTOTAL; here equals is called on the TALLA and
     * COLOR arguments, so those must not be null.
     */
    public double sumarUds(int CODART, String TALLA, String COLOR) {
        double udsTotal = 0.0D;
        for (int i = 0; i < count(); i++) {
            if (CODART == this.getScan(i).CODART && TALLA.equals(this.getScan(i).TALLA) && COLOR.equals(this.getScan(i).COLOR))
                udsTotal += this.getScan(i).UDSTOTAL;
        }
        return udsTotal;
    }

    /**
     * Calls each record's clearUdsRecibidas in list order, passing the same database and warehouse
     * code.
     */
    public void clearUdsRecibidas(TBaseDatos BaseDatos, int CODALMACEN) {
        for (int i = 0; i < count(); i++)
            this.getScan(i).clearUdsRecibidas(BaseDatos, CODALMACEN);
    }

    /**
     * Returns 0 for an empty list or when every CODSCAN is zero or below.
     */
    public int getMaxCodScan() {
        int max = 0;
        for (int i = 0; i < count(); i++) {
            if (this.getScan(i).CODSCAN > max)
                max = this.getScan(i).CODSCAN;
        }
        return max;
    }

    /**
     * Appends an empty TScan and returns its index, which is always count()-1 after the add.
     */
    public int addScan() {
        this.lprivScan.add(new TScan());
        return this.lprivScan.size() - 1;
    }

    /**
     * Inserts before posicion and shifts later records up by one, so any index past posicion that
     * was taken earlier now points to a different record. A position at or beyond count() appends
     * instead. A negative position makes ArrayList throw.
     */
    public int insertScan(int posicion) {
        if (posicion >= count())
            return addScan();
        this.lprivScan.add(posicion, new TScan());
        return posicion;
    }

    public int count() {
        return this.lprivScan.size();
    }

    /**
     * An out-of-range index, including the -1 returned by the searches, makes ArrayList throw
     * IndexOutOfBoundsException, so callers must check search results first.
     */
    public TScan getScan(int i) {
        return this.lprivScan.get(i);
    }

    /**
     * Later records move down by one index.
     */
    public void remove(int index) {
        this.lprivScan.remove(index);
    }

    public void clear() {
        this.lprivScan.clear();
    }

    /**
     * Negative UDSTOTAL values lower the total.
     */
    public double getTotalUds() {
        double total = 0.0D;
        for (int i = 0; i < count(); i++)
            total += (this.getScan(i)).UDSTOTAL;
        return total;
    }

    public double getTotalUdsRecibidas() {
        double total = 0.0D;
        for (int i = 0; i < count(); i++)
            total += (this.getScan(i)).UDSRECIBIDAS;
        return total;
    }

    /**
     * Finds the first exact match on article, size and colour, with no checks on sign, offline
     * flag or dimensions.
     */
    public int indexOfArtic(int CODART, String TALLA, String COLOR) {
        boolean encontrado = false;
        int i = 0;
        while (!encontrado && i < count()) {
            encontrado = ((this.getScan(i).CODART == CODART && this.getScan(i).TALLA.equals(TALLA) && this.getScan(i).COLOR.equals(COLOR)));
            if (!encontrado)
                i++;
        }
        return encontrado ? i : -1;
    }

    public int indexOfCodArt(int CODART) {
        boolean encontrado = false;
        int i = 0;
        while (!encontrado && i < count()) {
            encontrado = (this.getScan(i).CODART == CODART);
            if (!encontrado)
                i++;
        }
        return encontrado ? i : -1;
    }

    public int indexOfScanByCodScan(int CODSCAN) {
        boolean encontrado = false;
        int i = 0;
        while (!encontrado && i < count()) {
            encontrado = (CODSCAN == this.getScan(i).CODSCAN);
            if (!encontrado)
                i++;
        }
        return encontrado ? i : -1;
    }

    /**
     * A record matches on OFFLINE flag, UDSTOTAL sign (zero or positive when tSumaUds, negative
     * otherwise), SUPEDIDO, article, size, colour and CODFORMATO. Dimensions must also match
     * within 1e-6 inclusive, unlike the strict < used by the pending-unit searches. The barcode is
     * compared only for offline searches.
     */
    public int indexOfScan(boolean OFFLINE, boolean tSumaUds, String SUPEDIDO, int CODART, String TALLA, String COLOR, int CODFORMATO, double UDS2, double UDS3, double UDS4
            , String CODBARRASESCANEADO) {
        boolean encontrado = false;
        int i = 0;
        while (!encontrado && i < count()) {
            encontrado = ((OFFLINE == this.getScan(i).OFFLINE && (tSumaUds ? (this.getScan(i).UDSTOTAL >= 0.0D) : (this.getScan(i).UDSTOTAL < 0.0D)) && SUPEDIDO
                    .equals(this.getScan(i).SUPEDIDO) && CODART == this.getScan(i).CODART && TALLA
                    .equals(this.getScan(i).TALLA) && COLOR
                    .equals(this.getScan(i).COLOR) && Math.abs(UDS2 - this.getScan(i).UDS2) <= 0.000001D && Math.abs(UDS3 - this.getScan(i).UDS3) <= 0.000001D && Math.abs(UDS4 - this.getScan(i).UDS4) <= 0.000001D && CODFORMATO == this.getScan(i).CODFORMATO));
            if (encontrado && OFFLINE)
                encontrado = this.getScan(i).CODBARRASESCANEADO.equals(CODBARRASESCANEADO);
            if (!encontrado)
                i++;
        }
        return encontrado ? i : -1;
    }

    /**
     * Matches article, size and colour first. It then compares dimensions against UDS2..UDS4 or
     * UDSREC2..UDSREC4, depending on whether anything has been received. Last, pending must be
     * positive when recibidasUdsPendientes is set and negative otherwise.
     */
    public int indexOfScanUdsPendientesUdsI(int CODART, String TALLA, String COLOR, boolean recibidasUdsPendientes, double UDS2, double UDS3, double UDS4) {
        boolean encontrado = false;
        int i = 0;
        while (!encontrado && i < count()) {
            encontrado = ((this.getScan(i).CODART == CODART && this.getScan(i).TALLA.equals(TALLA) && this.getScan(i).COLOR.equals(COLOR)));
            if (encontrado)
                encontrado = (this.getScan(i).UDSRECIBIDAS == 0.0D) ? ((Math.abs(this.getScan(i).UDS2 - UDS2) < 0.000001D && Math.abs(this.getScan(i).UDS3 - UDS3) < 0.000001D && Math.abs(this.getScan(i).UDS4 - UDS4) < 0.000001D)) : ((Math.abs(this.getScan(i).UDSREC2 - UDS2) < 0.000001D && Math.abs(this.getScan(i).UDSREC3 - UDS3) < 0.000001D && Math.abs(this.getScan(i).UDSREC4 - UDS4) < 0.000001D));
            if (encontrado)
                encontrado = recibidasUdsPendientes ? (this.getScan(i).UDSPENDIENTES > 0.0D) : (this.getScan(i).UDSPENDIENTES < 0.0D);
            if (!encontrado)
                i++;
        }
        return encontrado ? i : -1;
    }

    /**
     * Like indexOfScanUdsPendientesUdsI, but without comparing dimensions, and it accepts only
     * records whose UDSRECIBIDAS is exactly 0.0.
     */
    public int indexOfScanUdsPendientesSinUdsRecibidas(int CODART, String TALLA, String COLOR, boolean recibidasUdsPendientes) {
        boolean encontrado = false;
        int i = 0;
        while (!encontrado && i < count()) {
            encontrado = (this.getScan(i).CODART == CODART && this.getScan(i).TALLA.equals(TALLA) && this.getScan(i).COLOR.equals(COLOR));
            if (encontrado)
                encontrado = (this.getScan(i).UDSRECIBIDAS == 0.0D);
            if (encontrado)
                encontrado = recibidasUdsPendientes ? (this.getScan(i).UDSPENDIENTES > 0.0D) : (this.getScan(i).UDSPENDIENTES < 0.0D);
            if (!encontrado)
                i++;
        }
        return encontrado ? i : -1;
    }

    public boolean contieneNumerosSerie() {
        boolean bTieneNumerosSerie = false;
        int i = 0;
        while (!bTieneNumerosSerie && i < count()) {
            bTieneNumerosSerie = this.getScan(i).USARNUMSERIE;
            if (!bTieneNumerosSerie)
                i++;
        }
        return bTieneNumerosSerie;
    }

    /**
     * Always returns a new TScan. An empty list gives an unflagged blank record. One record gives
     * a copy of it flagged MODIFICADO and ISMAINSCAN. With more records, the copy of the first
     * gets summed quantities: UDSTOTAL 4 and 6 give UDSTOTAL and UDS1 of 10.
     */
    public TScan recalcularMAINSCAN() {
        int i = 0;
        TScan MAINSCAN = new TScan();
        if (count() > 0) {
            MAINSCAN.assign(this.getScan(0));
            MAINSCAN.MODIFICADO = true;
            MAINSCAN.ISMAINSCAN = true;
            if (count() > 1) {
                // The copy already holds the first record's quantities, and the loop below starts
                // at index 0 again, so these fields must be zeroed to avoid counting the first
                // record twice.
                MAINSCAN.UDSTOTAL = 0.0D;
                MAINSCAN.UDS1 = 0.0D;
                MAINSCAN.UDSPENDIENTES = 0.0D;
                MAINSCAN.UDSPENDIENTESINI = 0.0D;
                MAINSCAN.UDSRECIBIDAS = 0.0D;
                while (i < count()) {
                    MAINSCAN.UDSTOTAL += this.getScan(i).UDSTOTAL;
                    MAINSCAN.UDSRECIBIDAS += this.getScan(i).UDSRECIBIDAS;
                    MAINSCAN.UDSPENDIENTES += this.getScan(i).UDSPENDIENTES;
                    MAINSCAN.UDSPENDIENTESINI += this.getScan(i).UDSPENDIENTESINI;
                    i++;
                }
                // The sum is built from each record's UDSTOTAL, and UDS2..UDS4 are set to 1, so
                // the summary shows a plain total with no dimensions.
                MAINSCAN.UDS1 = MAINSCAN.UDSTOTAL;
                MAINSCAN.UDS2 = 1.0D;
                MAINSCAN.UDS3 = 1.0D;
                MAINSCAN.UDS4 = 1.0D;
            }
        }
        return MAINSCAN;
    }

    /**
     * For each record, sets received units to UDSPENDIENTESINI when recibidasUdsPendientes is set
     * and to 0 otherwise, passing tActualizarUdsRecibidas on to the setter. It then recomputes
     * pending as initial minus whatever UDSRECIBIDAS now holds. Example: initial 5 and received 5
     * give pending 0.
     */
    public void recibirAll(boolean recibidasUdsPendientes, boolean tActualizarUdsRecibidas) {
        for (int i = 0; i < count(); i++) {
            if (recibidasUdsPendientes) {
                this.getScan(i).setUDSRECIBIDAS(tActualizarUdsRecibidas, (this.getScan(i)).UDSPENDIENTESINI);
            } else {
                this.getScan(i).setUDSRECIBIDAS(tActualizarUdsRecibidas, 0.0D);
            }
            this.getScan(i).UDSPENDIENTES =
                    (this.getScan(i)).UDSPENDIENTESINI - (this.getScan(i)).UDSRECIBIDAS;
            // Flags each record as changed, even when its values stayed the same.
            this.getScan(i).MODIFICADO = true;
        }
    }

    /**
     * Calls each record's deleteFromBD with the document code and that record's own CODSCAN; the
     * in-memory list is not emptied.
     */
    public void deleteFromBD(TBaseDatos BaseDatos, int CODDOCUMENTO) {
        for (int i = 0; i < count(); i++)
            this.getScan(i).deleteFromBD(BaseDatos, CODDOCUMENTO, this.getScan(i).CODSCAN);
    }
}
