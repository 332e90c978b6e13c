// Stand-in for the AMap GeocodeSearch (server, not rebuilt): geocode and regeocode hand on to android.location.Geocoder
package com.amap.api.services.geocoder;

import android.content.Context;
import android.location.Address;

import com.amap.api.services.core.AddressLookup;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

public class GeocodeSearch {
    private static final int SUCCESS = 1000, FAILED = 1800;

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private final Context context;
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationNameAsyn(GeocodeQuery query) {
        // This asks the platform geocoder for one match, so the list holds at most one point,
        // while AMap can return several. Any failure reports 1800 here rather than AMap's own
        // error code.
        AddressLookup.byName(context, query.locationName, found -> {
            List<GeocodeAddress> list = new ArrayList<>();
            if (found != null) {
                for (Address a : found) {
                    if (a.hasLatitude() && a.hasLongitude()) {
                        list.add(new GeocodeAddress(new LatLonPoint(a.getLatitude(), a.getLongitude())));
                    }
                }
            }
            if (listener != null) {
                listener.onGeocodeSearched(new GeocodeResult(list), found == null ? FAILED : SUCCESS);
            }
        });
    }

    public void getFromLocationAsyn(RegeocodeQuery query) {
        AddressLookup.byPoint(context, query.point.getLatitude(), query.point.getLongitude(), found -> {
            RegeocodeAddress address = found == null || found.isEmpty() ? null : new RegeocodeAddress(found.get(0));
            if (listener != null) {
                listener.onRegeocodeSearched(new RegeocodeResult(address), found == null ? FAILED : SUCCESS);
            }
        });
    }
}
