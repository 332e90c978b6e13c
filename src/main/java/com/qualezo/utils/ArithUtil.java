/*
 * Divides doubles through BigDecimal with half-up rounding.
 */
package com.qualezo.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class ArithUtil {

    /**
     * v1 / v2 rounded half up to scale decimals.
     */
    public static double div(double v1, double v2, int scale) throws IllegalAccessException {
        if (scale < 0) {
            throw new IllegalAccessException("精确度不能小于0");
        }
        // Double.toString keeps the short decimal text, so 0.1 is taken as exactly 0.1; for
        // example, div(2, 3, 2) gives 0.67. A zero divisor throws ArithmeticException.
        return new BigDecimal(Double.toString(v1)).divide(new BigDecimal(Double.toString(v2)), scale, RoundingMode.HALF_UP).doubleValue();
    }
}
