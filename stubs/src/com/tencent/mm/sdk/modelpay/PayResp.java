// Stand-in for the old WeChat SDK's pay answer (not served by any registry): what handleIntent hands to
// the app's wxapi.WXPayEntryActivity; this stand-in never pays, so errCode is ERR_USER_CANCEL.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class PayResp extends BaseResp {
}
