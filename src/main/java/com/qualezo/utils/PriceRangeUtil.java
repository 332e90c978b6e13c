/*
 * Builds 100 labels in ten-unit steps: index 0 is "0-10元" and index 99 is "990-1000元".
 */
package com.qualezo.utils;

public class PriceRangeUtil {
	public static final String[] PRICE_RANGES = new String[100];

	static {
		for (int i = 0; i < PRICE_RANGES.length; i++) {
			PRICE_RANGES[i] = i * 10 + "-" + (i * 10 + 10) + "元";
		}
	}
}
