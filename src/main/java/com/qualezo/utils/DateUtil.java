/*
 * Gives the current local time as text.
 */
package com.qualezo.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

    /**
     * Now as "yyyy/MM/dd HH:mm:ss".
     */
    public static String getDateTime() {
        // A new formatter is made on every call, because SimpleDateFormat is not thread-safe.
        return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date());
    }
}
