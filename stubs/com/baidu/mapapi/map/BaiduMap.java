// Stand-in for the Baidu Map BaiduMap (map renderer, not rebuilt): keeps markers and the map status for its view
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    private final MapView view;
    final List<Marker> markers = new ArrayList<>();
    MapStatusUpdate status;

    BaiduMap(MapView view) {
        this.view = view;
    }

    public Marker addOverlay(OverlayOptions options) {
        // Only MarkerOptions work here; Baidu also accepts other overlay kinds.
        Marker marker = new Marker((MarkerOptions) options);
        markers.add(marker);
        view.invalidate();
        return marker;
    }

    public void setMapStatus(MapStatusUpdate update) {
        status = update;
        view.invalidate();
    }
}
