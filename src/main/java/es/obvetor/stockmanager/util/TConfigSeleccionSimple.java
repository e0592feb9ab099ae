/*
 * Holds a selection type, a filter and a page number, starting at tssDPTO and page 0. The type can
 * be read and written as an integer code.
 */
package es.obvetor.stockmanager.util;

public class TConfigSeleccionSimple {
    public TTipoSeleccionSimple tipoSeleccionSimple;

    public TLFiltroSeleccionSimple filtroSeleccionSimple;
    public int numPagina;

    public TConfigSeleccionSimple() {
        tipoSeleccionSimple = TTipoSeleccionSimple.tssDPTO;
        filtroSeleccionSimple = new TLFiltroSeleccionSimple();
        numPagina = 0;
    }

    /**
     * Maps tssDPTO, tssSECCION and tssMARCA to 0, 1 and 2, and any other value to -1;
     * setTipoAsInteger reads the same codes back.
     */
    public int getTipoAsInteger() {
        int result = -1;
        switch (tipoSeleccionSimple) {
            case tssDPTO: result = 0; break;
            case tssSECCION: result = 1; break;
            case tssMARCA: result = 2; break;
        }
        return result;
    }

    /**
     * Codes other than 0 to 2 are ignored and leave the current type unchanged.
     */
    public void setTipoAsInteger(int value) {
        switch (value) {
            case 0: tipoSeleccionSimple = TTipoSeleccionSimple.tssDPTO; break;
            case 1: tipoSeleccionSimple = TTipoSeleccionSimple.tssSECCION; break;
            case 2: tipoSeleccionSimple = TTipoSeleccionSimple.tssMARCA; break;
        }
    }
}
