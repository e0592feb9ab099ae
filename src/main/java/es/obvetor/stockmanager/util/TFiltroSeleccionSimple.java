/*
 * Stores a filter value as text. valor is null until a setter runs, and getAsInteger returns 0 for
 * null or non-numeric text.
 */
package es.obvetor.stockmanager.util;

public class TFiltroSeleccionSimple {
    public String campo;
    private String valor;

    public TFiltroSeleccionSimple() {
        super();
    }

    public String getAsString() {
        return valor;
    }

    public void setAsString(String value) {
        valor = value;
    }

    public int getAsInteger() {
        return TConvert.strToInt(valor);
    }

    public void setAsInteger(int value) {
        valor = TConvert.intToStr(value);
    }
}
