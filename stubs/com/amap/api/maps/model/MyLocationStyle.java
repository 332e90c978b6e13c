// Stand-in for the AMap MyLocationStyle (map renderer, not rebuilt): no map shows the location, so the type is not kept
package com.amap.api.maps.model;

public class MyLocationStyle {
    public MyLocationStyle myLocationType(int type) {
        return this;
    }
}
