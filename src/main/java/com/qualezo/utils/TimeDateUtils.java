/*
 * Formats the current time in the shapes the screens use and compares two date or date-time
 * strings. Each call builds a new SimpleDateFormat in the default locale and time zone.
 */
package com.qualezo.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeDateUtils {

    private static String now(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    /**
     * Now as "yyyy/MM/dd HH:mm", the shape the time pickers write.
     */
    public static String getDateTimeMinutes() {
        return now("yyyy/MM/dd HH:mm");
    }

    public static String getDateTimeSF() {
        return now("yyyy-MM-dd HH:mm");
    }

    public static String getDateTwo() {
        return now("yyyy-MM-dd");
    }

    /**
     * True when date one ("yyyy-M-d") is later than date two.
     */
    public static boolean isDateOneBigger(String one, String two) {
        return isBigger("yyyy-MM-dd", one, two);
    }

    /**
     * True when time one ("yyyy-M-d H:m") is later than time two.
     */
    public static boolean isDateTwoBigger(String one, String two) {
        return isBigger("yyyy-MM-dd HH:mm", one, two);
    }

    /**
     * Both strings are parsed with one pattern and compared as epoch milliseconds. Equal times
     * give false, and a string that fails to parse makes the result false. For example,
     * isDateOneBigger("2020-3-5", "2020-03-04") is true.
     */
    private static boolean isBigger(String pattern, String one, String two) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        try {
            return format.parse(one).getTime() > format.parse(two).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
    }
}
