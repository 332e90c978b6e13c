// Stand-in for the MPAndroidChart Easing (renderer, not rebuilt): names the easing; the stand-in does not animate
package com.github.mikephil.charting.animation;

public class Easing {
    public static final Easing EaseInOutQuad = new Easing();
}
