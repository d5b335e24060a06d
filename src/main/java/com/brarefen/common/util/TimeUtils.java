/*
 * Formats and compares times as strings in one 24-hour pattern, using the default locale; a new
 * SimpleDateFormat is made on each call.
 */
package com.brarefen.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Times as "yyyy-MM-dd HH:mm:ss" strings.
 */
public class TimeUtils {
    private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

    public static String getCurrentTime() {
        return getTime(0);
    }

    /** The time the given number of days from now. */
    public static String getTime(int days) {
        Calendar calendar = Calendar.getInstance();
        // Adding days rolls over months and years; for example, 1 day from January 31 gives
        // February 1 at the same clock time.
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat(PATTERN, Locale.getDefault()).format(calendar.getTime());
    }

    /** Below 0 when time1 is before time2, 0 when equal, above 0 when after. */
    public static int compareTime(String time1, String time2) {
        SimpleDateFormat format = new SimpleDateFormat(PATTERN, Locale.getDefault());
        try {
            return format.parse(time1).compareTo(format.parse(time2));
        } catch (ParseException e) {
            // Input that cannot be parsed falls back to plain string order.
            return time1.compareTo(time2);
        }
    }
}
