/*
 * Parses integer text, with variants that map missing input to 0, null or a default, plus a
 * fixed-width binary formatter.
 */
package com.galdaro.visor.util;

import android.util.Log;

public class NumberParser {

    /**
     * Null or empty text gives 0. Other text goes to Integer.valueOf, which throws
     * NumberFormatException if the text is not an integer, such as "12a".
     */
    public static Integer parseInt(String intString) {
        Integer result = 0;

        if (intString != null && intString.length() > 0) {
            result = Integer.valueOf(intString);
        }

        return result;
    }

    /**
     * With mustBePresent true, missing text gives null instead of 0. mustBePresent itself is
     * unboxed, so it must not be null.
     */
    public static Integer parseIntOrNull(
            String intString,
            Boolean mustBePresent) {
        Integer result = parseInt(intString);

        if (mustBePresent) {
            if (intString == null || intString.length() == 0) {
                result = null;
            }
        }

        return result;
    }

    /**
     * def is returned only when parsing throws; null or empty text still gives 0 from parseInt.
     */
    public static Integer parseIntOrDefault(
            String str,
            Integer def) {
        Integer result = def;

        try {
            result = NumberParser.parseInt(str);
        } catch (NumberFormatException e) {
            Log.w("LangUtils", e.getMessage());
        }

        return result;
    }

    /**
     * The result is always 64 characters, most significant bit first. 5 gives 61 zeros followed by
     * "101", and -1 gives 64 ones because >> keeps the sign.
     */
    public static String toBinaryString(long num) {
        int len = 64;
        String binary = "";
        for (int i = 0; i < len; i++) {
            binary = (((num >> i & 1) == 1) ? "1" : "0") + binary;
        }
        return binary;
    }
}
