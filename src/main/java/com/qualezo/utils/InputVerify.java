/*
 * Accepts exactly eleven digits: a 1, then a digit from 3 to 9, then nine more digits.
 */
package com.qualezo.utils;

public class InputVerify {

	public static boolean isMobileNO(String mobile) {
		return mobile != null && mobile.matches("1[3-9]\\d{9}");
	}
}
