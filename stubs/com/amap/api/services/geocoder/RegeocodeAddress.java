// Stand-in for the AMap RegeocodeAddress (server, not rebuilt): the platform address found for a point
package com.amap.api.services.geocoder;

import android.location.Address;

public class RegeocodeAddress {
    private final Address address;

    RegeocodeAddress(Address address) {
        this.address = address;
    }

    public String getFormatAddress() {
        return address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : "";
    }

    public String getTownship() {
        // Gives the street name; AMap gives the township.
        return address.getThoroughfare();
    }
}
