// Stand-in for the LogUtils library (not served): logs through android.util.Log.
package com.apkfuns.logutils;

import android.util.Log;

public class LogUtils {
    public static void i(String msg) {
        Log.i("LogUtils", msg);
    }
}
