/*
 * Holds a customer code and two names, which getAsString joins with "$=|=$" and loadFromString
 * reads back in the same order.
 */
package es.obvetor.stockmanager.util;

import java.util.ArrayList;
import java.util.List;

public class TCliente {
    public int codcliente;
    public String nombrecliente;
    public String nombrecomercial;

    public TCliente() {
        clear();
    }

    public String getAsString() {
        String s = "";
        List<String> campos = new ArrayList<String>();
        campos.add(TConvert.intToStr(codcliente));
        campos.add(nombrecliente);
        campos.add(nombrecomercial);
        s = TConvert.stringListToString(campos, "$=|=$");
        return s;
    }
    /**
     * With fewer than three fields the object stays cleared. A non-numeric code becomes 0, not the
     * cleared -1.
     */
    public void loadFromString(String cadena) {
        List<String> campos = TConvert.stringToStringListAddVaciasSeparadorXCaracteres(cadena, "$=|=$");
        clear();
        if (campos.toArray().length >= 3) {
            codcliente = TConvert.strToInt(campos.get(0));
            nombrecliente = campos.get(1);
            nombrecomercial = campos.get(2);
        }
    }
    public void clear() {
        // After clear the code is -1, which differs from the 0 that strToInt gives for bad text.
        codcliente = -1;
        nombrecliente = "";
        nombrecomercial = "";
    }
    public void assign(TCliente other) {
        codcliente = other.codcliente;
        nombrecliente = other.nombrecliente;
        nombrecomercial = other.nombrecomercial;
    }
}
