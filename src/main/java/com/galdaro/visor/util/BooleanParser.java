/*
 * Converts optional flag text to a Boolean. Null and "0" give false and "1" gives true; any other
 * text goes to Boolean.valueOf, so only a case-insensitive "true" yields true.
 */
package com.galdaro.visor.util;

public class BooleanParser {

    public static Boolean parseBoolean(String boolString) {
        Boolean result = false;

        if (boolString == null || boolString.compareTo("0") == 0) {
            result = false;
        } else if (boolString.compareTo("1") == 0) {
            result = true;
        } else {
            result = Boolean.valueOf(boolString);
        }

        return result;
    }

    /**
     * Returns null only when nullIfNotSet is set and the input is null; an empty string still
     * gives false.
     */
    public static Boolean parseBooleanOrNull(
            String boolString,
            boolean nullIfNotSet) {
        Boolean result;

        if (nullIfNotSet && boolString == null) {
            result = null;
        } else {
            result = parseBoolean(boolString);
        }

        return result;
    }

}
