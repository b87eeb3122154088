/*
 * Parses numeric strings and turns any failure into 0.
 */
package com.callano.gaoyipinapp.util;

/**
 * 字符串转数字，无法转换时为 0。
 */
public class StrToMathUtil {

	public static double strToDouble(String str) {
		try {
			return Double.parseDouble(str.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	public static int strToInt(String str) {
		try {
			// Parses as a double and casts, which truncates toward zero: "3.9" gives 3 and "-2.5"
			// gives -2. Null, blank or non-numeric input falls to 0.
			return (int) Double.parseDouble(str.trim());
		} catch (Exception e) {
			return 0;
		}
	}
}
