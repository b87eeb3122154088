// Stand-in for the Baidu push service SDK (not served by any registry): startWork "binds" at once,
// with no push server: it sends the app's own receiver (FrontiaPushMessageReceiver.ACTION_BIND,
// limited to this package) error code 0 and ids made on this device, as a real bind would.
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;

import com.baidu.frontia.api.FrontiaPushMessageReceiver;

public class PushManager {

	/** loginType and apiKey are not checked; the ids are derived from the package name and stay the same. */
	public static void startWork(Context context, int loginType, String apiKey) {
		String pkg = context.getPackageName();
		String id = Long.toString(pkg.hashCode() & 0xffffffffL);
		Intent intent = new Intent(FrontiaPushMessageReceiver.ACTION_BIND);
		intent.setPackage(pkg);
		intent.putExtra(FrontiaPushMessageReceiver.EXTRA_ERROR_CODE, 0);
		intent.putExtra(FrontiaPushMessageReceiver.EXTRA_APPID, id);
		intent.putExtra(FrontiaPushMessageReceiver.EXTRA_USER_ID, "1" + id);
		intent.putExtra(FrontiaPushMessageReceiver.EXTRA_CHANNEL_ID, "2" + id);
		intent.putExtra(FrontiaPushMessageReceiver.EXTRA_REQUEST_ID, Long.toString(System.currentTimeMillis()));
		context.sendBroadcast(intent);
	}
}
