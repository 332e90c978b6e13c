// Stand-in for the Baidu Map GeoCoder (search service, not rebuilt): hands on to android.location.Geocoder
package com.baidu.mapapi.search.geocode;

import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;

import java.io.IOException;
import java.util.List;

public class GeoCoder {
    private final Handler main = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    /**
     * Resolves through android.location.Geocoder instead of the real service, querying city and
     * address joined into one string and keeping only the first match; any failure arrives as
     * RESULT_NOT_FOUND.
     */
    public void geocode(GeoCodeOption option) {
        final String name = option.city + option.address;
        final Geocoder geocoder = new Geocoder(SDKInitializer.getContext());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            geocoder.getFromLocationName(name, 1, new Geocoder.GeocodeListener() {
                @Override
                public void onGeocode(List<Address> found) {
                    answer(found);
                }

                @Override
                public void onError(String message) {
                    answer(null);
                }
            });
        } else {
            new Thread(() -> {
                List<Address> found = null;
                try {
                    found = geocoder.getFromLocationName(name, 1);
                } catch (IOException e) {
                    // answered as not found
                }
                answer(found);
            }).start();
        }
    }

    private void answer(List<Address> found) {
        final LatLng location = found == null || found.isEmpty() || !found.get(0).hasLatitude() ? null
                : new LatLng(found.get(0).getLatitude(), found.get(0).getLongitude());
        main.post(() -> {
            if (listener != null) {
                listener.onGetGeoCodeResult(new GeoCodeResult(location));
            }
        });
    }

    /**
     * Only drops the listener here, so answers still pending are discarded.
     */
    public void destroy() {
        listener = null;
    }
}
