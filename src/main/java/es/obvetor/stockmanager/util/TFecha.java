/*
 * Holds a date as three integers (day, month 1 to 12, year) and converts it to and from several
 * text layouts and to java.util.Date. Each setter reads fixed character positions, checks only the
 * total length, and leaves the fields unchanged when the length is wrong; digits that fail to
 * parse become 0 through strToInt. The getters pad day and month to two digits and the year to
 * four, so the output of getAsString, getAsStringDMY and getAsStringSpanish is accepted by the
 * matching setter. A cleared date is all zeros.
 */
package es.obvetor.stockmanager.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TFecha {
    public int dia;
    public int mes;
    public int anyo;

    public TFecha() {
        clear();
    }

    public void clear() {
        dia = 0;
        mes = 0;
        anyo = 0;
    }

    public void setDate(java.util.Date date) {
        dia = DateUtil.getDay(date);
        mes = DateUtil.getMonth(date);
        anyo = DateUtil.getYear(date);
    }

    /**
     * Expects a 10-character text with the year first, such as "2024/03/07"; the separators at
     * positions 4 and 7 are not checked.
     */
    public void setAsString(String value) {
        if (value.length() == 10) {
            String sdia = value.substring(8, 10);
            String smes = value.substring(5, 7);
            String sanyo = value.substring(0, 4);

            dia = TConvert.strToInt(sdia);
            mes = TConvert.strToInt(smes);
            anyo = TConvert.strToInt(sanyo);
        }
    }

    public String getAsString() {
        String result;
        String sDia, sMes, sAnyo;

        sDia = TConvert.intToStr(dia);
        if (sDia.length() == 1)
            sDia = "0" + sDia;

        sMes = TConvert.intToStr(mes);
        if (sMes.length() == 1)
            sMes = "0" + sMes;

        sAnyo = TConvert.intToStr(anyo);
        // The year is padded to four digits, so 5 becomes "0005".
        while (sAnyo.length() < 4) {
            sAnyo = "0" + sAnyo;
        }

        result = sAnyo + "/" + sMes + "/" + sDia;
        return result;
    }

    public String getAsStringDMY() {
        String result;
        String sDia, sMes, sAnyo;

        sDia = TConvert.intToStr(dia);
        if (sDia.length() == 1)
            sDia = "0" + sDia;

        sMes = TConvert.intToStr(mes);
        if (sMes.length() == 1)
            sMes = "0" + sMes;

        sAnyo = TConvert.intToStr(anyo);
        while (sAnyo.length() < 4) {
            sAnyo = "0" + sAnyo;
        }

        result = sDia + "/" + sMes + "/" + sAnyo;
        return result;
    }

    public String getAsStringSpanish() {
        // Appends "*" to reach the 11 characters that setAsStringSpanish requires: 7/3/2024
        // becomes "07/03/2024*".
        return  getAsStringDMY() + "*";
    }

    public void setAsStringSpanish(String value) {
        // Reads dd/mm/yyyy from the first ten characters and ignores the eleventh.
        if (value.length() == 11) {
            String sDia = value.substring(0, 2);
            String sMes = value.substring(3, 5);
            String sAnyo = value.substring(6, 10);
            dia = TConvert.strToInt(sDia);
            mes = TConvert.strToInt(sMes);
            anyo = TConvert.strToInt(sAnyo);
        }
    }

    public void setAsStringDMY(String value) {
        if (value.length() == 10) {
            String sDia = value.substring(0, 2);
            String sMes = value.substring(3, 5);
            String sAnyo = value.substring(6, 10);
            dia = TConvert.strToInt(sDia);
            mes = TConvert.strToInt(sMes);
            anyo = TConvert.strToInt(sAnyo);
        }
    }

    public String getAsStringDMYY() {
        String result;
        String sDia, sMes, sAnyo;

        sDia = TConvert.intToStr(dia);
        if (sDia.length() == 1)
            sDia = "0" + sDia;

        sMes = TConvert.intToStr(mes);
        if (sMes.length() == 1)
            sMes = "0" + sMes;

        // Subtracting 2000 keeps two digits: 2024 gives "24", and 2005 gives "5", which is padded
        // to "05".
        sAnyo = TConvert.intToStr(anyo-2000);
        while (sAnyo.length() < 2) {
            sAnyo = "0" + sAnyo;
        }
        result = sDia + "/" + sMes + "/" + sAnyo;
        return result;
    }

    public boolean isEmpty() {
        // Only the day is checked, so any date whose day is 0 counts as empty.
        return (dia == 0);
    }

    public void getFechaActual() {
        Calendar cal = Calendar.getInstance();
        dia = cal.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH counts from 0, so adding 1 gives the 1 to 12 range the other methods use.
        mes = cal.get(Calendar.MONTH) + 1;
        anyo = cal.get(Calendar.YEAR);
    }

    public void assign(TFecha fecha) {
        dia = fecha.dia;
        mes = fecha.mes;
        anyo = fecha.anyo;
    }

    public Date getasDate() {
        THora hora = new THora();
        // The time part comes from a newly constructed THora.
        return getAsDateConHora(hora);
    }

    public Date getAsDateConHora(THora hora) {
        Date output = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Non-lenient parsing rejects out-of-range parts instead of rolling them over, so 31/02 or
        // a cleared 0/0/0 date fails.
        sdf.setLenient(false);
        String sDate;
        String sAnyo;
        String sMes;
        String sDia;

        sAnyo = TConvert.intToStr(anyo);
        while (sAnyo.length() < 4)
            sAnyo = "0" + sAnyo;

        sMes = TConvert.intToStr(mes);
        if (sMes.length() == 1)
            sMes = "0" + sMes;

        sDia = TConvert.intToStr(dia);
        if (sDia.length() == 1)
            sDia = "0" + sDia;

        sDate = sAnyo + "-" + sMes + "-" + sDia;
        sDate = sDate + " " + hora.getAsStringHHMMSS();
        try {
            output = sdf.parse(sDate);
        }
        catch (Exception e) {

        }
        // Null when the built text fails to parse.
        return output;
    }

}
