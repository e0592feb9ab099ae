/*
 * Holds one article record and converts it to and from a single string whose fields are joined by
 * "$=|=$". The constructor calls clear, so every string starts as "", every number as 0 and every
 * flag as false. loadFromString clears the record before parsing, so a failed parse leaves it
 * empty. getAsString writes the fields in the same order that loadFromString reads them, so its
 * output can be parsed back. Flags travel as "1"/"0", and numbers use TConvert's formatting.
 */
package es.obvetor.stockmanager.util;

import java.util.ArrayList;
import java.util.List;

public class TArticLin {
    public String referencia;
    public int codart;
    public String descripcion;
    public String talla;
    public String color;
    public String codbarras;
    public boolean usarnumserie;
    public boolean tienetc;
    /**
     * unid1c to unid4c and then unid1v to unid4v sit at string positions 8 to 15, in this order,
     * in both directions.
     */
    public double unid1c;
    public double unid2c;
    public double unid3c;
    public double unid4c;
    public double unid1v;
    public double unid2v;
    public double unid3v;
    public double unid4v;
    public double udstraspaso;
    public double udsdefecto;
    public String garantiacompra;
    public String garantiaventa;
    public String temporada;
    public String descdpto;
    public String descseccion;
    public String descfamilia;
    public String descsubfamilia;
    public String descmarca;
    public String desclinea;
    public boolean descatalogado;
    public boolean usastocks;
    public String foto;
    public double dosis1;
    public int codformato;
    public String descformato;
    public boolean porpeso;
    public double unidades;
    public String displaybarcode;
    public String ubicacion;

    public TArticLin () {
        clear();
    }

    /**
     * Strings get "" rather than null because getAsString passes every field to
     * stringListToString, which calls toString on each one.
     */
    public void clear() {
        referencia = "";
        codart = 0;
        descripcion = "";
        talla = "";
        color = "";
        codbarras = "";
        usarnumserie = false;
        tienetc = false;
        unid1c = 0;
        unid2c = 0;
        unid3c = 0;
        unid4c = 0;
        unid1v = 0;
        unid2v = 0;
        unid3v = 0;
        unid4v = 0;
        udstraspaso = 0;
        udsdefecto = 0;
        garantiacompra = "";
        garantiaventa = "";
        temporada = "";
        descdpto = "";
        descseccion = "";
        descfamilia = "";
        descsubfamilia = "";
        descmarca = "";
        desclinea = "";
        descatalogado = false;
        usastocks = false;
        foto = "";
        dosis1 = 0;
        codformato = 0;
        descformato = "";
        porpeso = false;
        unidades = 0;
        displaybarcode = "";
        ubicacion = "";
    }

    /**
     * Copies each field by plain assignment; other must not be null. A field added to the class
     * has to be added here and in clear, loadFromString and getAsString, in matching positions.
     */
    public void assign(TArticLin other) {
        referencia = other.referencia;
        codart = other.codart;
        descripcion = other.descripcion;
        talla = other.talla;
        color = other.color;
        codbarras = other.codbarras;
        usarnumserie = other.usarnumserie;
        tienetc = other.tienetc;
        unid1c = other.unid1c;
        unid2c = other.unid2c;
        unid3c = other.unid3c;
        unid4c = other.unid4c;
        unid1v = other.unid1v;
        unid2v = other.unid2v;
        unid3v = other.unid3v;
        unid4v = other.unid4v;
        udstraspaso = other.udstraspaso;
        udsdefecto = other.udsdefecto;
        garantiacompra = other.garantiacompra;
        garantiaventa = other.garantiaventa;
        temporada = other.temporada;
        descdpto = other.descdpto;
        descseccion = other.descseccion;
        descfamilia = other.descfamilia;
        descsubfamilia = other.descsubfamilia;
        descmarca = other.descmarca;
        desclinea = other.desclinea;
        descatalogado = other.descatalogado;
        usastocks = other.usastocks;
        foto = other.foto;
        dosis1 = other.dosis1;
        codformato = other.codformato;
        descformato = other.descformato;
        porpeso = other.porpeso;
        unidades = other.unidades;
        displaybarcode = other.displaybarcode;
        ubicacion = other.ubicacion;
    }

    public boolean loadFromString(String cadena) {
        // Empty fields are kept so that positions stay fixed, e.g. "R1$=|=$$=|=$X" gives ["R1",
        // "", "X"] and descripcion stays at index 2.
        List<String> aCampos = TConvert.stringToStringListAddVaciasSeparadorXCaracteres(cadena, "$=|=$");
        // Clearing after the split means that a record which fails the length check below comes
        // back fully reset rather than half filled.
        this.clear();
        boolean result = true;
        // Indices 0 to 35 are required and index 36 (ubicacion) is optional; with fewer than 36
        // fields the method returns false and the record stays cleared.
        if ((aCampos.toArray().length >= 36))
        {
            referencia = aCampos.get(0);
            // strToInt returns 0 for non-numeric text, so a bad code does not make the load fail.
            codart = TConvert.strToInt(aCampos.get(1));
            descripcion = aCampos.get(2);
            talla = aCampos.get(3);
            color = aCampos.get(4);
            codbarras = aCampos.get(5);
            // Only the exact text "1" sets a flag; "0", "", "true" or "S" all give false.
            usarnumserie = aCampos.get(6).equals("1");
            tienetc = aCampos.get(7).equals("1");
            // strToDouble relies on Double.parseDouble, which expects "." as the decimal mark, so
            // "2,5" loads as 0.
            unid1c = TConvert.strToDouble(aCampos.get(8));
            unid2c = TConvert.strToDouble(aCampos.get(9));
            unid3c = TConvert.strToDouble(aCampos.get(10));
            unid4c = TConvert.strToDouble(aCampos.get(11));
            unid1v = TConvert.strToDouble(aCampos.get(12));
            unid2v = TConvert.strToDouble(aCampos.get(13));
            unid3v = TConvert.strToDouble(aCampos.get(14));
            unid4v = TConvert.strToDouble(aCampos.get(15));
            udstraspaso = TConvert.strToDouble(aCampos.get(16));
            udsdefecto = TConvert.strToDouble(aCampos.get(17));
            garantiacompra = aCampos.get(18);
            garantiaventa = aCampos.get(19);
            temporada = aCampos.get(20);
            descdpto = aCampos.get(21);
            descseccion = aCampos.get(22);
            descfamilia = aCampos.get(23);
            descsubfamilia = aCampos.get(24);
            descmarca = aCampos.get(25);
            desclinea = aCampos.get(26);
            descatalogado = aCampos.get(27).equals("1");
            usastocks = aCampos.get(28).equals("1");
            foto = aCampos.get(29);
            dosis1 = TConvert.strToDouble(aCampos.get(30));
            codformato = TConvert.strToInt(aCampos.get(31));
            descformato = aCampos.get(32);
            porpeso = aCampos.get(33).equals("1");
            unidades = TConvert.strToDouble(aCampos.get(34));
            displaybarcode = aCampos.get(35);
            // la ubicación es opcional cuando sólo llegan 36 campos
            if (aCampos.size() > 36)
                ubicacion = aCampos.get(36);
        }
        else
            result = false;
        return result;
    }

    /**
     * Always writes 37 fields including ubicacion, so loadFromString takes its optional branch
     * when reading the result back.
     */
    public String getAsString() {
        List<String> aCamposArtic = new ArrayList<String>();
        aCamposArtic.add(referencia);
        aCamposArtic.add(TConvert.intToStr(codart));
        aCamposArtic.add(descripcion);
        aCamposArtic.add(talla);
        aCamposArtic.add(color);
        aCamposArtic.add(codbarras);
        aCamposArtic.add(TConvert.boolToStr10(usarnumserie));
        aCamposArtic.add(TConvert.boolToStr10(tienetc));
        // Whole values lose their decimals: 3.0 is written as "3" and 2.5 as "2.5".
        aCamposArtic.add(TConvert.doubleToStrDecimalSeparatorPunto(unid1c));
        aCamposArtic.add(TConvert.doubleToStrDecimalSeparatorPunto(unid2c));
        aCamposArtic.add(TConvert.doubleToStrDecimalSeparatorPunto(unid3c));
        aCamposArtic.add(TConvert.doubleToStrDecimalSeparatorPunto(unid4c));
        aCamposArtic.add(TConvert.doubleToStrDecimalSeparatorPunto(unid1v));
        aCamposArtic.add(TConvert.doubleToStrDecimalSeparatorPunto(unid2v));
        aCamposArtic.add(TConvert.doubleToStrDecimalSeparatorPunto(unid3v));
        aCamposArtic.add(TConvert.doubleToStrDecimalSeparatorPunto(unid4v));
        aCamposArtic.add(TConvert.doubleToStrDecimalSeparatorPunto(udstraspaso));
        aCamposArtic.add(TConvert.doubleToStrDecimalSeparatorPunto(udsdefecto));
        aCamposArtic.add(garantiacompra);
        aCamposArtic.add(garantiaventa);
        aCamposArtic.add(temporada);
        aCamposArtic.add(descdpto);
        aCamposArtic.add(descseccion);
        aCamposArtic.add(descfamilia);
        aCamposArtic.add(descsubfamilia);
        aCamposArtic.add(descmarca);
        aCamposArtic.add(desclinea);
        aCamposArtic.add(TConvert.boolToStr10(descatalogado));
        aCamposArtic.add(TConvert.boolToStr10(usastocks));
        aCamposArtic.add(foto);
        aCamposArtic.add(TConvert.doubleToStrDecimalSeparatorPunto(dosis1));
        aCamposArtic.add(TConvert.intToStr(codformato));
        aCamposArtic.add(descformato);
        aCamposArtic.add(TConvert.boolToStr10(porpeso));
        aCamposArtic.add(TConvert.doubleToStrDecimalSeparatorPunto(unidades));
        aCamposArtic.add(displaybarcode);
        aCamposArtic.add(ubicacion);
        // No field text may contain the separator, because on reading it would split into extra
        // fields and shift every later position.
        return TConvert.stringListToString(aCamposArtic, "$=|=$");
    }
}
