// Stand-in for the old WeChat SDK (not served by any registry). WeChat never signs in here: the user
// always "cancels". sendReq(SendAuth.Req) returns true and, as WeChat would, starts the app's
// <package>.wxapi.WXEntryActivity with an Intent carrying EXTRA_ERR_CODE = ERR_USER_CANCEL;
// handleIntent(intent, handler) turns such an Intent into handler.onResp(SendAuth.Resp with that
// errCode) and returns true (false for an Intent without the extra). A test can deliver the same
// answer itself: start WXEntryActivity with
//   new Intent(context, WXEntryActivity.class)
//       .putExtra(WXAPIFactory.EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_USER_CANCEL)
// registerApp answers true.
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

public class WXAPIFactory {
	public static final String EXTRA_ERR_CODE = "_wxapi_stub_err_code";

	public static IWXAPI createWXAPI(Context context, String appId) {
		return createWXAPI(context, appId, false);
	}

	public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				return true;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				if (req instanceof SendAuth.Req) {
					Intent intent = new Intent()
							.setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXEntryActivity")
							.putExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_USER_CANCEL);
					if (!(context instanceof Activity)) {
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					}
					context.startActivity(intent);
				}
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
					return false;
				}
				SendAuth.Resp resp = new SendAuth.Resp();
				resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_USER_CANCEL);
				handler.onResp(resp);
				return true;
			}
		};
	}
}
