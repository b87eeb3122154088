// Stand-in for the Tencent QQ SDK (not served by any registry): the QQ profile request. No session is
// ever valid here, so the app never calls it; if called, it answers "cancelled".
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;

public class UserInfo {
	public UserInfo(Context context, QQToken token) {
	}

	public void getUserInfo(IUiListener listener) {
		listener.onCancel();
	}
}
