/*
 * Parses strings into numbers and booleans leniently: null, empty or unparsable input gives 0 or
 * false instead of an exception, and parse errors are only printed.
 */
package com.milanor.launchpad.utils.conversions;

import android.text.TextUtils;

public class ConversionsUtils {

    public static final String TRUE_STRING_VALUE = "true";
    public static final String FALSE_STRINGVALUE = "false";

    /**
     * Integer.parseInt accepts no surrounding spaces and nothing beyond int range, so " 5" and
     * "3000000000" both return 0.
     */
    public static int toInt(String value) {
        int result = 0;
        if (!TextUtils.isEmpty(value)) {
            try {
                result = Integer.parseInt(value);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Float.parseFloat, unlike parseInt, skips leading and trailing whitespace, so " 1.5 " returns
     * 1.5.
     */
    public static float toFloat(String value) {
        float result = 0;
        if (!TextUtils.isEmpty(value)) {
            try {
                result = Float.parseFloat(value);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static double toDouble(String value) {
        double result = 0;
        if (!TextUtils.isEmpty(value)) {
            try {
                result = Double.parseDouble(value);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Matches true and false ignoring case; other text falls back to toInt and is true only when
     * positive, so "TRUE" and "2" give true while "0", "-1", "1.5" and "yes" give false.
     */
    public static boolean toBool(String value) {
        boolean result = false;
        if (!TextUtils.isEmpty(value)) {
            if (value.compareToIgnoreCase(FALSE_STRINGVALUE) == 0) {
                result = false;
            } else if (value.compareToIgnoreCase(TRUE_STRING_VALUE) == 0) {
                result = true;
            } else {
                int v = toInt(value);
                result = (v > 0);
            }
        }
        return result;
    }

    public static long toLong(String value) {
        long result = 0;
        if (!TextUtils.isEmpty(value)) {
            try {
                result = Long.parseLong(value);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
