/*
 * Converts the server's seconds-based timestamps to and from text; formatting multiplies seconds
 * by 1000 for Date and prints the day in the default time zone.
 */
package com.qualezo.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

	// Unix time in seconds, as the server's timestamps are
	public static String getTimestamp() {
		return String.valueOf(System.currentTimeMillis() / 1000);
	}

	public static String getDateToStringYyyy_MM_dd(long seconds) {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(seconds * 1000));
	}
}
