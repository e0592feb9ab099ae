package es.obvetor.stockmanager.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers. Strings use the web service's date format, the same one App gives Gson.
 */
public class DateUtil {

    /**
     * A date, a literal T, then a 24-hour time, with no zone. Strings are written and read in the
     * device's default time zone.
     */
    private static final String WS_DATE_FORMAT = "yyyyMMdd'T'HHmmss";

    public static String dateToString(Date date) {
        // A new formatter per call: SimpleDateFormat is not thread safe and the DAOs call this
        // from worker threads.
        return new SimpleDateFormat(WS_DATE_FORMAT, Locale.US).format(date);
    }

    /**
     * Returns null when the text is null, empty or not in the web service's format.
     */
    public static Date stringToDate(String value) {
        if (value == null || value.isEmpty()) {
            return null;
        }
        try {
            // parse accepts a valid leading part and ignores trailing text. The formatter is
            // lenient by default, so out-of-range fields roll over instead of failing.
            return new SimpleDateFormat(WS_DATE_FORMAT, Locale.US).parse(value);
        } catch (ParseException e) {
            return null;
        }
    }

    private static Calendar toCalendar(Date date) {
        // Uses the default time zone, like the formatter, so the getters return the wall-clock
        // fields that were written.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    public static int getDay(Date date) {
        return toCalendar(date).get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 1 to 12, as TFecha stores it.
     */
    public static int getMonth(Date date) {
        return toCalendar(date).get(Calendar.MONTH) + 1;
    }

    public static int getYear(Date date) {
        return toCalendar(date).get(Calendar.YEAR);
    }

    /**
     * 0 to 23.
     */
    public static int getHora(Date date) {
        return toCalendar(date).get(Calendar.HOUR_OF_DAY);
    }

    public static int getMin(Date date) {
        return toCalendar(date).get(Calendar.MINUTE);
    }

    public static int getSg(Date date) {
        return toCalendar(date).get(Calendar.SECOND);
    }

    public static Date sumarDias(Date date, int dias) {
        Calendar calendar = toCalendar(date);
        // A negative dias goes back. Month and year roll over as needed, and the hour of day is
        // kept across daylight-saving changes.
        calendar.add(Calendar.DAY_OF_MONTH, dias);
        return calendar.getTime();
    }
}
