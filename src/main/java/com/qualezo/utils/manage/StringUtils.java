/*
 * Text helpers for amounts and phone numbers. twoDecimals uses the US locale, so the decimal
 * separator is always a dot.
 */
package com.qualezo.utils.manage;

import java.util.Locale;

public class StringUtils {

    /**
     * The number with two decimals, e.g. 3.5 → "3.50".
     */
    public static String twoDecimals(double value) {
        return String.format(Locale.US, "%.2f", value);
    }

    /**
     * The text of a number field, or "0" while it holds no number yet (empty, or a lone ".").
     */
    public static String numberOrZero(String text) {
        // Expects non-null text. For example, "." gives "0", while "3." passes through unchanged.
        return text.isEmpty() || ".".equals(text) ? "0" : text;
    }

    /**
     * An 11-digit mainland mobile number starting 13–19.
     */
    public static boolean isCellphone(String phone) {
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }
}
