package es.obvetor.stockmanager.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.NumberFormat;

public class StringUtil {

    public static String trim(String value) {
        return value == null ? null : value.trim();
    }

    /**
     * Up to three digits after the decimal point, shown only if the fraction exists.
     */
    public static String quantityFormat(double d) {
        // Shows 2.5 as "2.5" and 2.0 as "2". The default HALF_EVEN rounding applies past three
        // decimals.
        DecimalFormat decimalFormat = new DecimalFormat("#####0.###");
        return decimalFormat.format(d);
    }

    /**
     * Exactly decimals after decimal point:
     * If is two decimals lets be 0.00.
     * @param number Number to format.
     * @param decimals Number of digits after the decimal point.
     * @return The formatted number.
     */
    public static String priceFormat(double number, int decimals) {
        DecimalFormat decimalFormat = new DecimalFormat(numberPattern(decimals));
        return decimalFormat.format(number);
    }

    /**
     * For example, decimals=2 gives "#####0.00", so 3 prints "3.00". A zero or negative value
     * gives a whole number.
     */
    private static String numberPattern(int decimals) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("#####0");

        if (decimals > 0) {
            stringBuilder.append(".");
            for (int i = 0; i < decimals; ++i) {
                stringBuilder.append("0");
            }
        }

        return stringBuilder.toString();
    }

    public static String percentFormat(double d) {
        NumberFormat format = NumberFormat.getPercentInstance();
        // The input is a number of percent, for example 15 prints as the locale's 15%.
        return format.format(d / 100);
    }

    public static String urlUtf8Encode(String s) {
        if (s != null) {
            try {
                // Spaces are swapped for a marker before encoding, so they never reach the result
                // as "+". The receiving end must turn the marker back into a space. A null input
                // is returned as null.
                return URLEncoder.encode(s.replace(" ", "@@space@@"), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                SystemUtil.writeLogFile("StringUtil.urlUtf8Encode " + s, e);
                e.printStackTrace();
            }
        }
        return s;
    }
}
