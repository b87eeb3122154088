// Stand-in for the old WeChat SDK's pay request (not served by any registry). It never pays: it only
// carries the order fields to IWXAPI.sendReq, and the WeChat stand-in answers it unpaid (user cancelled)
// through the app's wxapi.WXPayEntryActivity.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {
	public String appId;
	public String partnerId;
	public String prepayId;
	public String packageValue;
	public String nonceStr;
	public String timeStamp;
	public String sign;
	public String extData;
}
