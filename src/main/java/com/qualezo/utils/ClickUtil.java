package com.qualezo.utils;

import android.os.SystemClock;

/**
 * Throttles clicks and responses with two separate time stamps.
 */
public class ClickUtil {
	/**
	 * Slot 0 is for clicks and slot 1 for responses; the -10000 start lets each first call pass.
	 */
	private static final long[] last = { -10000, -10000 };

	// true when a click comes within 1 s of the last one that went through
	public static boolean isFastClick() {
		return isFast(0, 1000);
	}

	// true when a response comes within 2 s of the last one that was shown
	public static boolean isFastService() {
		return isFast(1, 2000);
	}

	private static synchronized boolean isFast(int i, long window) {
		long now = SystemClock.elapsedRealtime();
		long diff = now - last[i];
		// A rejected call does not move the stamp: after a pass at 5000 ms, a call at 5600 is
		// fast, but a call at 6100 passes.
		if (diff >= 0 && diff < window) {
			return true;
		}
		last[i] = now;
		return false;
	}
}
