/*
 * Static helpers that convert between epoch-millisecond timestamps, Date objects and text, using
 * the default locale and the yyyy-MM-dd pattern unless a pattern is given. The timestamp overloads
 * funnel into formatDate(String, Date), and parseTimeMillis builds on parseDate.
 */
package com.eldatix.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    /**
     * One Date shared by every call; formatDate(long, String) overwrites its time before each use.
     */
    private static Date reusableDate = new Date();
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    private static SimpleDateFormat shortDateFormat = new SimpleDateFormat("MM-dd", Locale.getDefault());

    public static String formatDate(long timestamp) {
        return formatDate(timestamp, "yyyy-MM-dd");
    }

    public static String formatDate(long timestamp, String format) {
        reusableDate.setTime(timestamp);
        return formatDate(format, reusableDate);
    }

    public static String formatDate(String format, Date date) {
        // A new formatter is built on each call with the given pattern.
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
        return sdf.format(date);
    }

    public static Date parseDate(String date) {
        return parseDate("yyyy-MM-dd", date);
    }

    public static Date parseDate(String format, String dateString) {
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
        Date date = null;

        try {
            date = sdf.parse(dateString);
        } catch (ParseException ignored) {
            // Unparsable text gives null rather than an exception.
            date = null;
        }

        return date;
    }

    public static long parseTimeMillis(String dateString) {
        // An unparsable string makes parseDate return null, so this call then throws
        // NullPointerException.
        return parseDate(dateString).getTime();
    }
}
