package es.obvetor.stockmanager.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Supplier record serialised as two fields joined by "$=|=$".
 */
public class TProveedor {
    public int codproveedor;
    public String nomproveedor;

    public TProveedor() {
        clear();
    }

    public String getAsString() {
        List<String> campos = new ArrayList<String>();
        // Code first, then name. loadFromString reads the fields in this order.
        campos.add(TConvert.intToStr(codproveedor));
        campos.add(nomproveedor);
        return TConvert.stringListToString(campos, "$=|=$");
    }

    /**
     * Fewer than two fields leaves the cleared state, with codproveedor -1.
     */
    public void loadFromString(String cadena) {
        List<String> campos = TConvert.stringToStringListAddVaciasSeparadorXCaracteres(cadena, "$=|=$");
        clear();
        // Fields after the second are ignored.
        if (campos.toArray().length >= 2) {
            codproveedor = TConvert.strToInt(campos.get(0));
            nomproveedor = campos.get(1);
        }
    }

    public void clear() {
        // -1 marks "no supplier", unlike 0, which a parsed empty or invalid code would give.
        codproveedor = -1;
        nomproveedor = "";
    }

    public void assign(TProveedor other) {
        // Shares the name String. Strings are immutable, so the two records stay independent.
        codproveedor = other.codproveedor;
        nomproveedor = other.nomproveedor;
    }
}
