/*
 * Reports whether external storage is mounted, by comparing the reported state with MEDIA_MOUNTED.
 */
package com.callano.gaoyipinapp.util;

import android.os.Environment;

public class Tools {
	/**
	 * 检查SDcard是否可用
	 */
	public static boolean hasSdcard() {
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}
}
