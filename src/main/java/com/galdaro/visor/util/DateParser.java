package com.galdaro.visor.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public class DateParser {

    /**
     * Gets the date of in millis of an string representing a date with it's corresponding format and timeZone
     */
    public static long parseDateToMillis(String stringDate, String pattern, String timesZoneId,
                                         long defaultValue) {
        long date = defaultValue;

        // The format uses the device locale, so month and day names must match it.
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());

        try {
            // An unknown zone id maps to GMT rather than failing.
            sdf.setTimeZone(TimeZone.getTimeZone(timesZoneId));
            // Returns defaultValue on ParseException; a null string or pattern throws instead.
            date = sdf.parse(stringDate).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return date;
    }
}
