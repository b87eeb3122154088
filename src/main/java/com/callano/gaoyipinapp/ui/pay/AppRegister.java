/*
 * Broadcast receiver that, on any broadcast it receives, registers the app with the WeChat SDK
 * under a fixed app id.
 */
package com.callano.gaoyipinapp.ui.pay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		WXAPIFactory.createWXAPI(context, null).registerApp("YOUR_WECHAT_APP_ID");
	}


}
