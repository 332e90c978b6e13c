package com.qualezo.utils;

public class PriceRangeUtil {
	public static final String[] PLANETS = new String[100];

	static {
		for (int i = 0; i < PLANETS.length; i++) {
			PLANETS[i] = i * 10 + "-" + (i * 10 + 10) + "元";
		}
	}
}
