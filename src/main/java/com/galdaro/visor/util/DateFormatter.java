package com.galdaro.visor.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes and reads dates in the format the database upgrade policy converts the DATE columns to.
 * A null date or string gives null; an unparseable string gives null.
 */
public class DateFormatter {

    private static final String FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";

    public static String formatDate(Date date) {
        return date != null ? new SimpleDateFormat(FORMAT, Locale.getDefault()).format(date) : null;
    }

    public static Date parseDate(String text) {
        if (text == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(FORMAT, Locale.getDefault()).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }
}
