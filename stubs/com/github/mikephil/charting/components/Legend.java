// Stand-in for the MPAndroidChart Legend (renderer, not rebuilt): the plain chart does not draw it
package com.github.mikephil.charting.components;

public class Legend {
    public void setEnabled(boolean enabled) {
    }
}
