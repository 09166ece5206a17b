/*
 * Joins four strings with underscores and reads any of the four parts back by position.
 */
package com.galdaro.visor.util;

public class UnderscoreSplitter {

    private static String separator = "_";

    /**
     * StringBuilder writes a null argument as "null". A part that itself contains "_" shifts later
     * positions, so join("a_b","c","d","e") reads back with "b" as secondPart.
     */
    public static String join(
            String s1,
            String s2,
            String s3,
            String s4) {

        StringBuilder sb = new StringBuilder();
        sb.append(s1);
        sb.append(separator);
        sb.append(s2);
        sb.append(separator);
        sb.append(s3);
        sb.append(separator);
        sb.append(s4);

        return sb.toString();
    }

    public static String firstPart(String str) {
        return getPart(str, 0);
    }

    public static String secondPart(String str) {
        return getPart(str, 1);
    }

    public static String thirdPart(String str) {
        return getPart(str, 2);
    }

    public static String fourthPart(String str) {
        return getPart(str, 3);
    }

    /**
     * split drops trailing empty strings, so "a_b__" has two parts and thirdPart gives null, while
     * "a__c" gives "" for secondPart.
     */
    private static String getPart(
            String str,
            int idx) {
        String[] parts = str.split(separator);
        return idx < parts.length ? parts[idx] : null;
    }

}
