/*
 * Two static helpers: one reads a string meta-data value from the app's own manifest application
 * entry, and the other records in private preferences whether push binding has been done.
 */
package com.callano.gaoyipinapp.sdk.baidupush;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * 百度推送辅助方法。
 */
public class Utils {

	/**
	 * 读取 AndroidManifest.xml 中 application 下的 meta-data，没有时返回 null
	 */
	public static String getMetaValue(Context context, String metaKey) {
		// The result is null when the package lookup fails, when the application has no meta-data,
		// or when the key is absent or holds a non-string value, because Bundle.getString returns
		// null in that case.
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			if (ai.metaData != null) {
				return ai.metaData.getString(metaKey);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 记录是否已绑定推送
	 */
	public static void setBind(Context context, boolean flag) {
		// commit updates the stored flag before returning, so a read right after this call sees
		// the new value.
		context.getSharedPreferences("BaiduKey", Context.MODE_PRIVATE).edit()
				.putBoolean("bind_flag", flag).commit();
	}
}
