/*
 * Adds, subtracts and multiplies doubles or floats through BigDecimal, built from each value's
 * shortest decimal string. For example, 0.1 + 0.2 gives 0.3 rather than 0.30000000000000004. Each
 * result is converted back to double or float.
 */
package com.callano.gaoyipinapp.util;

import java.math.BigDecimal;

/**
 * 精确的加减乘运算（BigDecimal）。
 */
public class ArithUtil {

	public static double add(double v1, double v2) {
		// Double.toString gives the short decimal form, such as "0.1", instead of the long binary
		// expansion that new BigDecimal(double) would keep.
		return new BigDecimal(Double.toString(v1)).add(new BigDecimal(Double.toString(v2))).doubleValue();
	}

	public static double sub(double v1, double v2) {
		return new BigDecimal(Double.toString(v1)).subtract(new BigDecimal(Double.toString(v2))).doubleValue();
	}

	public static double mul(double v1, double v2) {
		return new BigDecimal(Double.toString(v1)).multiply(new BigDecimal(Double.toString(v2))).doubleValue();
	}

	public static float add(float v1, float v2) {
		// The float overloads use Float.toString for the same reason.
		return new BigDecimal(Float.toString(v1)).add(new BigDecimal(Float.toString(v2))).floatValue();
	}

	public static float mul(float v1, float v2) {
		return new BigDecimal(Float.toString(v1)).multiply(new BigDecimal(Float.toString(v2))).floatValue();
	}
}
