/*
 * Keeps one shared helper so that a new short toast first cancels the previous one instead of
 * queuing behind it.
 */
package com.callano.gaoyipinapp.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 同一时间只显示一个 Toast：新的提示会取消上一个。
 */
public class RemoveDupToastUtil {

	private static RemoveDupToastUtil instance;
	private Toast toast;

	public static synchronized RemoveDupToastUtil getInstance() {
		if (instance == null) {
			instance = new RemoveDupToastUtil();
		}
		return instance;
	}

	public void showToast(String msg, Context context) {
		if (toast != null) {
			toast.cancel();
		}
		// The toast is built on the application context, so the stored toast does not hold onto
		// the caller's context.
		toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
		toast.show();
	}
}
