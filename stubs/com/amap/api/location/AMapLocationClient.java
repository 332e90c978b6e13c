// Stand-in for the AMap location client (device service, not rebuilt): hands on to android.location.LocationManager
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AddressLookup;

public class AMapLocationClient implements LocationListener {
    private static final String[] PROVIDERS = { LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER };
    private final Context context;
    private final LocationManager manager;
    private final Handler main = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private boolean started;

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
        manager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        if (started) {
            return;
        }
        Location last = null;
        try {
            for (String provider : PROVIDERS) {
                if (manager.getAllProviders().contains(provider)) {
                    manager.requestLocationUpdates(provider, option.interval, 0, this, Looper.getMainLooper());
                    started = true;
                    Location known = manager.getLastKnownLocation(provider);
                    if (known != null && (last == null || known.getTime() > last.getTime())) {
                        last = known;
                    }
                }
            }
        } catch (SecurityException e) {
            stopLocation();
            fail(12, "缺少定位权限");
            return;
        }
        if (!started) {
            fail(13, "定位失败，没有可用的定位方式");
        } else if (last != null) {
            onLocationChanged(last);
        }
    }

    public void stopLocation() {
        manager.removeUpdates(this);
        started = false;
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private void fail(int code, String info) {
        final AMapLocation error = new AMapLocation(new Location("lbs"), code, info);
        main.post(() -> {
            if (listener != null) {
                listener.onLocationChanged(error);
            }
        });
    }

    private void deliver(AMapLocation fix) {
        if (started && listener != null) {
            listener.onLocationChanged(fix);
            if (option.onceLocation) {
                stopLocation();
            }
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // Mock fixes are dropped silently here, while AMap reports them with error code 15.
        if (!option.mockEnable && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && location.isFromMockProvider()) {
            return;
        }
        final AMapLocation fix = new AMapLocation(location, 0, "success");
        if (option.needAddress) {
            AddressLookup.byPoint(context, location.getLatitude(), location.getLongitude(), found -> {
                if (found != null && !found.isEmpty()) {
                    fix.setAddress(found.get(0));
                }
                deliver(fix);
            });
        } else {
            main.post(() -> deliver(fix));
        }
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
