/*
 * Returns a device identifier by trying three sources in turn: the telephony device id, then
 * ANDROID_ID, then a random UUID kept in private preferences.
 */
package com.qualezo.utils;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.UUID;

public class GetIMEI {

	@SuppressWarnings("deprecation")
	public static String getIMEI(Context context) {
		String id = null;
		// Only system apps may read the device id from Android 10 on
		if (Build.VERSION.SDK_INT < 29 && context.checkCallingOrSelfPermission(
				Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
			id = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		}
		// An empty id counts as missing, like null.
		if (id == null || id.length() == 0) {
			id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		if (id == null || id.length() == 0) {
			SharedPreferences sp = context.getSharedPreferences("DEVICE", Context.MODE_PRIVATE);
			id = sp.getString("id", null);
			if (id == null) {
				// Generated once and stored under "id", so later calls return the same value until
				// the app's data is cleared; commit writes synchronously.
				id = UUID.randomUUID().toString();
				sp.edit().putString("id", id).commit();
			}
		}
		return id;
	}
}
