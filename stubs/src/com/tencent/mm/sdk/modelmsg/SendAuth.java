// Stand-in for the old WeChat SDK (not served by any registry): the sign-in request and its answer
// (code is the authorization code, set only when the user agreed; this stand-in never sets it).
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class SendAuth {

	public static class Req extends BaseReq {
		public String scope;
		public String state;
	}

	public static class Resp extends BaseResp {
		public String code;
	}
}
