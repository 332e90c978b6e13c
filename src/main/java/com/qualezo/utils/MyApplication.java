/*
 * Sets up the app-wide image loader and toast helper at start and tracks the device location,
 * keeping the last longitude and latitude as strings. onCreate stores the singleton and registers
 * with whichever of the network and GPS providers exist. Each fix passes through
 * onLocationChanged, which overwrites the coordinates and the result. getResult retries
 * registration while nothing is listening, so a location permission granted later takes effect on
 * the next call. Stop ends the updates.
 */
package com.qualezo.utils;

import android.app.Application;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.hjq.toast.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class MyApplication extends Application implements LocationListener {
	private static MyApplication instance;
	private LocationManager locationManager;
	/**
	 * True while this object is registered for updates. It keeps startLocation from registering
	 * twice and Stop from removing a listener that was never added.
	 */
	private boolean locating;
	// "1001" once a location is known, else the reason shown to the user
	private String result = "正在定位...";
	private String x = "";// 经度
	private String y = "";// 纬度

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		ToastUtils.init(this);
		locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
		startLocation();
	}

	public static MyApplication getInstance() {
		return instance;
	}

	private void startLocation() {
		if (locating) {
			return;
		}
		try {
			for (String provider : new String[] { LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER }) {
				if (locationManager.getAllProviders().contains(provider)) {
					Location last = locationManager.getLastKnownLocation(provider);
					if (last != null) {
						// Seeds the coordinates from a cached fix so a reading exists before the
						// first update arrives.
						onLocationChanged(last);
					}
					locationManager.requestLocationUpdates(provider, 60000, 10, this);
					locating = true;
				}
			}
			if (!locating) {
				result = "定位失败，设备不支持定位";
			}
		} catch (SecurityException e) {
			result = "定位失败，请允许应用获取位置信息";
		}
	}

	// 停止定位
	public static void Stop() {
		if (instance != null && instance.locating) {
			instance.locationManager.removeUpdates(instance);
			instance.locating = false;
		}
	}

	public String getResult() {
		startLocation();
		return result;
	}

	public String getX() {
		return x;
	}

	public String getY() {
		return y;
	}

	@Override
	public void onLocationChanged(Location location) {
		x = String.valueOf(location.getLongitude());
		y = String.valueOf(location.getLatitude());
		result = "1001";
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
