/*
 * Parses text to numbers without throwing on bad format, logging the failure and substituting 0.
 */
package es.obvetor.stockmanager.util;

import java.util.ArrayList;
import java.util.List;

public class NumberUtil {

    /**
     * Unparsable input, including null, which parseInt rejects with NumberFormatException, yields
     * 0.
     */
    public static int toInteger(String s) {
        int value;
        try {
            value = Integer.parseInt(s);
        } catch (NumberFormatException e) {
            value = 0;
            SystemUtil.writeLogFile("NumberUtil.toInteger " + s, e);
        }

        return value;
    }

    public static double toDouble(String s) {
        double value;

        try {
            // Commas become points, so "3,5" parses as 3.5, while "1.234,5" turns into "1.234.5",
            // fails and yields 0.
            value = Double.parseDouble(s.replace(",", "."));
        } catch (NumberFormatException e) {
            value = 0;
            SystemUtil.writeLogFile("NumberUtil.toDouble " + s, e);
        }

        return value;
    }

    public static List<Double> toDouble(List<String> rawTokens) {
        List<Double> tokens = new ArrayList<Double>();

        for (String rawToken : rawTokens) {
            // Empty strings become null entries, keeping the output aligned by index with the
            // input.
            if ("".equals(rawToken)) {
                tokens.add(null);
            } else {
                tokens.add(NumberUtil.toDouble(rawToken));
            }
        }

        return tokens;
    }
}
