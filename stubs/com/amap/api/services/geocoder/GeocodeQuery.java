// Stand-in for the AMap GeocodeQuery (server, not rebuilt): the address to look up; the platform geocoder takes no city code
package com.amap.api.services.geocoder;

public class GeocodeQuery {
    final String locationName;

    public GeocodeQuery(String locationName, String city) {
        this.locationName = locationName;
    }
}
