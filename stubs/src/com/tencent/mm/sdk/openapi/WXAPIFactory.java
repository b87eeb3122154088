// Stand-in for the old WeChat SDK (not served by any registry). WeChat never signs in or pays here: the
// user always "cancels". sendReq(SendAuth.Req) returns true and, as WeChat would, starts the app's
// <package>.wxapi.WXEntryActivity with an Intent carrying EXTRA_ERR_CODE = ERR_USER_CANCEL; sendReq(PayReq)
// likewise starts <package>.wxapi.WXPayEntryActivity, its Intent also marked EXTRA_PAY;
// handleIntent(intent, handler) turns such an Intent into handler.onResp(SendAuth.Resp, or PayResp when
// marked EXTRA_PAY, with that errCode) and returns true (false for an Intent without the extra). A test
// can deliver the same answer itself: start WXEntryActivity with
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
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {
	public static final String EXTRA_ERR_CODE = "_wxapi_stub_err_code";
	public static final String EXTRA_PAY = "_wxapi_stub_pay";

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
				if (req instanceof SendAuth.Req || req instanceof PayReq) {
					boolean pay = req instanceof PayReq;
					Intent intent = new Intent()
							.setClassName(context.getPackageName(), context.getPackageName() + (pay ? ".wxapi.WXPayEntryActivity" : ".wxapi.WXEntryActivity"))
							.putExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_USER_CANCEL).putExtra(EXTRA_PAY, pay);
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
				BaseResp resp = intent.getBooleanExtra(EXTRA_PAY, false) ? new PayResp() : new SendAuth.Resp();
				resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_USER_CANCEL);
				handler.onResp(resp);
				return true;
			}
		};
	}
}
