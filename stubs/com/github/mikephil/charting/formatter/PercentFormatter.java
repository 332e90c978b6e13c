// Stand-in for the MPAndroidChart PercentFormatter (renderer, not rebuilt): the plain chart draws no values
package com.github.mikephil.charting.formatter;

public class PercentFormatter {
}
