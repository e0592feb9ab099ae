/*
 * Static helpers that turn numbers, flags, enums and lists to and from text, plus a divisibility
 * test and a text-escaping routine. The parsers never throw on bad text and fall back to 0 or a
 * given default. stringToStringListAddVaciasSeparadorXCaracteres splits on a multi-character
 * separator and keeps empty fields; TArticLin and TCliente pair it with stringListToString to read
 * and write their "$=|=$" records. Each pair of enum mappers uses the same codes in both
 * directions.
 */
package es.obvetor.stockmanager.util;

import es.obvetor.stockmanager.domain.enums.TModoFechaOferta;

import java.util.ArrayList;
import java.util.List;

public class TConvert {
    /**
     * Casting to int tests for a whole value: 4.0 gives "4" and 4.25 gives "4.25". A value outside
     * the int range saturates the cast, fails the equality and goes through Double.toString, e.g.
     * 1e10 gives "1.0E10".
     */
    public static String doubleToStr(double value) {
        String result;

        int parteEntera = (int)value;

        if (value == parteEntera)
            result = Integer.toString(parteEntera);
        else
            result = Double.toString(value);
        return result;
    }

    /**
     * Produces the same text as doubleToStr and is the form used for serialized fields, which
     * strToDouble reads back.
     */
    public static String doubleToStrDecimalSeparatorPunto(double value) {
        String result;

        int parteEntera = (int)value;

        if (value == parteEntera)
            result = Integer.toString(parteEntera);
        else
            result = Double.toString(value);
        result = result.replaceAll(",", ".");
        return result;
    }

    /**
     * Returns 0 for null, empty or unparsable text because every exception is swallowed, so a
     * stored 0 and a bad value look the same.
     */
    public static double strToDouble(String value) {
        double result = 0;
        try {
            result = Double.parseDouble(value);
        } catch (Exception e) {
        }

        return result;
    }

    public static String intToStr(int i) {
        return Integer.toString(i);
    }

    /**
     * Same fallback as strToDouble; "12.5" also gives 0 because parseInt accepts no decimal part.
     */
    public static int strToInt(String value) {
        int result = 0;

        try {
            result = Integer.parseInt(value);
        } catch (Exception e) {
        }

        return result;
    }

    /**
     * Returns defaultValue for "" without parsing and also when parsing fails, e.g. ("x", 5) gives
     * 5.
     */
    public static int strToIntDef(String value, int defaultValue) {
        int result = defaultValue;

        if (value.equals("") == false) {
            try {
                result = Integer.parseInt(value);
            } catch (Exception e) {
            }
        }

        return result;
    }

    public static String longToStr(long l) {
        return Long.toString(l);
    }

    /**
     * Returns 0 for text that is not a whole number in long range.
     */
    public static long strToLong(String value) {
        long result = 0;

        try {
            result = Long.parseLong(value);
        } catch (Exception e) {
        }

        return result;
    }

    /**
     * Puts separador only between elements, so [a, "", b] with ";" gives "a;;b" and an empty list
     * gives "". No element may be null, since toString is called on each one.
     */
    public static String stringListToString(List<String> lista, String separador) {
        String result = "";


        for (int i = 0; i < lista.size(); i++) {
            if (i != 0)
                result += separador;
            result += lista.get(i).toString();
        }
        return result;
    }


    /**
     * Compares one character at a time with separador, so it splits only on a one-character
     * separator. It drops empty fields: "a;;b;" gives [a, b].
     */
    public static List<String> stringToStringList(String s, String separador) {
        List<String> lista = new ArrayList<String>();

        String caracter = "";
        String tmp = "";

        for (int i = 0; i < s.length(); i++) {
            caracter = s.substring(i, i + 1);
            if (caracter.equals(separador)) {
                if (!tmp.equals("")) {
                    lista.add(tmp);
                    tmp = "";
                }
            }
            else {
                tmp += caracter;
            }
        }
        if (tmp.equals("") == false)
            lista.add(tmp);
        return lista;
    }

    /**
     * Codes 0 to 5 follow the declaration order of TEncontradoPor; any other code falls back to
     * ep_CodBarras.
     */
    public static TEncontradoPor intToTEncontradoPor(int i) {
        TEncontradoPor result = TEncontradoPor.ep_CodBarras;
        switch (i) {
            case 0:
                result = TEncontradoPor.ep_CodBarras;
                break;
            case 1:
                result = TEncontradoPor.ep_CodBarrasBalanza;
                break;
            case 2:
                result = TEncontradoPor.ep_EAN128;
                break;
            case 3:
                result = TEncontradoPor.ep_Referencia;
                break;
            case 4:
                result = TEncontradoPor.ep_Descripcion;
                break;
            case 5:
                result = TEncontradoPor.ep_CodBarrasFormato;
                break;
        }
        return result;
    }

    // devuelve los próximos N caracteres
    private static String getSiguientesNCaracteres(String texto, int i, int n) {
        String result = "";

        for (int j = 1; j <= n; j++) {
            try {
                // Past the end of texto the substring throws and that character is skipped, so
                // near the end the result is shorter than n and cannot equal the separator.
                result += texto.substring(i, i + 1);
            } catch (Exception e) {
                ;
            }
            i++;
        }
        return result;
    }


    // convierte una cadena en una lista de campos, incluidos los vacíos, con un separador de varios caracteres
    public static List<String> stringToStringListAddVaciasSeparadorXCaracteres(String s, String separador) {
        int i = 0;
        String caracter = "";
        List<String> lista = new ArrayList<String>();
        String tmp = "";

        // At each position this looks ahead separador.length() characters. On a match it closes
        // the current field, even an empty one, and jumps over the separator; otherwise it appends
        // one character. With "$=|=$", "a$=|=$$=|=$b" gives [a, "", b].
        while (i < s.length()) {
            caracter = s.substring(i, i + 1);
            if (     getSiguientesNCaracteres(s, i, separador.length()).equals(separador)) {
                lista.add(tmp);
                tmp = "";
                i = i + separador.length();
            }
            else {
                tmp += caracter;
                i++;
            }
        }
        // The last field is added whenever s is non-empty, so a trailing separator yields a final
        // empty field ("a$=|=$" gives [a, ""]), while "" gives an empty list.
        if (s.length() > 0)
            lista.add(tmp);
        return lista;
    }

    /**
     * The single-character version, which keeps empty fields: "a;;b" gives [a, "", b] and "" gives
     * [].
     */
    public static List<String> stringToStringListAddVacias(String s, String separador) {
        List<String> lista = new ArrayList<String>();
        int i = 0;
        String tmp = "";
        String caracter = "";

        while (i < s.length()) {
            caracter = s.substring(i, i + 1);
            if (caracter.equals(separador)) {
                lista.add(tmp);
                tmp = "";
            }
            else {
                tmp += caracter;
            }
            i++;
        }

        if (s.length() > 0)
            lista.add(tmp);
        return lista;
    }

    /**
     * True when the quotient equals its floor: 7.5 / 2.5 = 3.0 gives true and 7 / 2 = 3.5 gives
     * false. A zero divisor counts as divisible.
     */
    public static boolean esDivisible(double dividendo, double divisor) {
        boolean result = true;

        if (divisor == 0)
            return true;

        double cociente = dividendo/divisor;
        double cocienteEntero = Math.floor(cociente);

        if (cociente != cocienteEntero)
            result = false;

        return result;
    }

    public static String parsear(String strCadena) {
        String resultado = "";
        // Puts a backslash before each double quote (regex replacement text needs the doubled
        // escapes); SMParse then turns that quote into %22, so a"b ends as a\%22b.
        resultado = strCadena.replaceAll("\"", "\\\\\"");
        resultado = SMParse(resultado);
        return resultado;
    }


    public static String SMParse(String strCadena) {
        String Result = "";
        Result = strCadena;
        Result = Result.replaceAll("\"", "%22");
        // Only a pair of slashes is replaced: "a//b" becomes "a%2Fb", while a single "/" is left
        // unchanged.
        Result = Result.replaceAll("//", "%2F");
        // "&" must be replaced before "<", ">" and the numeric entities, so that the ampersands
        // those later replacements insert are not escaped again into forms like "&amp;lt;".
        Result = Result.replaceAll("&", "&amp;");
        Result = Result.replaceAll("<", "&lt;");
        Result = Result.replaceAll(">", "&gt;");

        Result = Result.replaceAll("\u00BD", "&#x00BD;");	// medio
        Result = Result.replaceAll("\u20ac", "&#8364;");	// €

        // Eñes
        Result = Result.replaceAll("\u00D1", "&#x00D1;");	// Ñ
        Result = Result.replaceAll("\u00F1", "&#x00F1;");	// ñ

        // Acentos
        Result = Result.replaceAll("\u00E1", "&#x00E1;");	// á
        Result = Result.replaceAll("\u00E9", "&#x00E9;");	// é
        Result = Result.replaceAll("\u00ED", "&#x00ED;");	// í
        Result = Result.replaceAll("\u00F3", "&#x00F3;");	// ó
        Result = Result.replaceAll("\u00FA", "&#x00FA;");	// ú
        Result = Result.replaceAll("\u00C1", "&#x00C1;");	// Á
        Result = Result.replaceAll("\u00C9", "&#x00C9;");	// É
        Result = Result.replaceAll("\u00CD", "&#x00CD;");	// Í
        Result = Result.replaceAll("\u00D3", "&#x00D3;");	// Ó
        Result = Result.replaceAll("\u00DA", "&#x00DA;");	// Ú

        // Ordinal
        Result = Result.replaceAll("\u00BA", "&#176;");		// º
        Result = Result.replaceAll("\u00AA", "&#170;");		// ª

        return Result;
    }

    /**
     * foFija gives 2, foActual gives 1 and anything else gives 0. intToTModoFechaOferta reads 0 as
     * foPreguntar, and any unknown code as foFija.
     */
    public static int TModoFechaOfertaToInt(TModoFechaOferta value) {
        int result = 0;
        switch (value) {
            case foFija: result = 2; break;
            case foActual: result = 1; break;
        }
        return result;
    }

    public static TModoFechaOferta intToTModoFechaOferta(int value) {
        TModoFechaOferta result = TModoFechaOferta.foFija;
        switch (value) {
            case 0: result = TModoFechaOferta.foPreguntar; break;
            case 1: result = TModoFechaOferta.foActual; break;
            case 2: result = TModoFechaOferta.foFija; break;
        }
        return result;
    }

    /**
     * The listed types get codes 1 to 7; any other value gives 0.
     */
    public static int TTipoSeleccionToInt(TTipoSeleccion tTipoSeleccion) {
        int result;

        switch (tTipoSeleccion) {
            case tsCLIENTE: result = 1; break;
            case tsPROVEEDOR: result = 2; break;
            case tsALMACEN: result = 3; break;
            case tsALMACEN2: result = 4; break;
            case tsIMPRESORA: result = 5; break;
            case tsDISENYO: result = 6; break;
            case tsTARIFA: result = 7; break;
            default: result = 0; break;
        }
        return result;
    }

    /**
     * Readers in this package test equals("1"), so only "1" is read back as true.
     */
    public static String boolToStr10(boolean value) {
        String result = "0";
        if (value)
            result = "1";
        return result;
    }
}
