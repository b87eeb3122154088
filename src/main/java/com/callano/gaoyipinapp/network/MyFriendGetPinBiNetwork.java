/*
 * Parses the response of a P-coin request. Both request codes are handled by the same parser,
 * which returns the datas error text and the datas value as strings.
 */
package com.callano.gaoyipinapp.network;

import android.content.ContentValues;

import com.callano.gaoyipinapp.base.net.VolleyBaseNetWork;
import com.callano.gaoyipinapp.util.JSONObjectUtil;
import com.callano.gaoyipinapp.util.NormalUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取P币的请求网络层
 */
public class MyFriendGetPinBiNetwork extends VolleyBaseNetWork {
	public static final int changeHomeCreatCode = 1000; // 首页
	public static final int changeMyFriendCreatCode = 1001; // 我的好友

	@Override
	public Object paraseData(int flag, String data) {
		ContentValues values = null;
		// Flags other than the two constants give null.
		switch (flag) {
		case changeHomeCreatCode:
			values = changeHomeCreatCode(data);
			break;
		case changeMyFriendCreatCode: 
			values = changeHomeCreatCode(data);
			break;
		}
		return values;
	}

	private ContentValues changeHomeCreatCode(String data) {
		ContentValues cv = null;
		if (!NormalUtil.isEmpty(data)) {
			cv = new ContentValues();
			try {
				JSONObject jo = new JSONObject(data);
				// Each read has its own try, so a datas that is not an object drops the error key
				// but datas is still stored.
				try {
					String error = jo.getJSONObject("datas").optString("error",
							"");
					cv.put("error", error);
				} catch (Exception e) {
				}
				try {
					String datas = JSONObjectUtil.optString_JX(jo, "datas");
					cv.put("datas", datas);
				} catch (Exception e) {
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Null for an empty response; an empty ContentValues when the text is not JSON.
		return cv;
	}
}
