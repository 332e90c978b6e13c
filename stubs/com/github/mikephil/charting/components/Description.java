// Stand-in for the MPAndroidChart Description (renderer, not rebuilt): the plain chart does not draw it
package com.github.mikephil.charting.components;

public class Description {
    public void setEnabled(boolean enabled) {
    }
}
