// Stand-in for a helper of the Alipay mobile security SDK (not served by any registry): the app only
// uses its empty-string test.
package com.alipay.mobilesecuritysdk.util;

public class CommonUtils {
	/** True for null or "". */
	public static boolean IsEmpty(String s) {
		return s == null || s.length() == 0;
	}
}
