// Stand-in for the Baidu Map BitmapDescriptorFactory (map renderer, not rebuilt)
package com.baidu.mapapi.map;

public class BitmapDescriptorFactory {
    public static BitmapDescriptor fromResource(int resId) {
        return new BitmapDescriptor(resId);
    }
}
