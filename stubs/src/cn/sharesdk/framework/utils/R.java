// Stand-in for ShareSDK's framework utilities (not served by any registry): the folder where the app
// writes the image it shares. Gives the app's cache folder, ending in '/'; the second argument (a
// sub-folder; the callers pass null) is not used.
package cn.sharesdk.framework.utils;

import android.content.Context;

public class R {
	public static String getCachePath(Context context, String folder) {
		return context.getCacheDir().getAbsolutePath() + "/";
	}
}
