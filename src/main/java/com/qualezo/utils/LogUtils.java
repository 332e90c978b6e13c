/*
 * Logs error messages under one tag; a null message logs as "null".
 */
package com.qualezo.utils;

import android.util.Log;

public class LogUtils {

	public static void e(String msg) {
		Log.e("qualezo", String.valueOf(msg));
	}
}
