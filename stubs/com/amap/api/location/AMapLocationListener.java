// Stand-in for the AMap location listener (device service, not rebuilt)
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
