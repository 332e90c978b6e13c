// Stand-in for the Baidu Map BitmapDescriptor (map renderer, not rebuilt): names a drawable resource
package com.baidu.mapapi.map;

public class BitmapDescriptor {
    final int resId;

    BitmapDescriptor(int resId) {
        this.resId = resId;
    }
}
