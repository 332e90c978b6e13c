// Stand-in for the Baidu Map OverlayOptions (map renderer, not rebuilt)
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
