/*
 * Base for response parsers: loadData runs the shared login-key check first and, when
 * NormalUtil.isLoginKeyException is set, closes the loading dialog and returns null; otherwise
 * subclasses parse by flag in paraseData.
 */
package com.callano.gaoyipinapp.base.net;

import com.callano.gaoyipinapp.util.NormalUtil;
import com.callano.gaoyipinapp.util.loadingActivity;

import org.json.JSONObject;

public abstract class VolleyBaseNetWork {
	public Object loadData(int flag,String result){
		NormalUtil.dealLoginExceptionForJSON(result);
		if(NormalUtil.isLoginKeyException){
			loadingActivity.cancelDialog();
			return null;
		}
		return paraseData(flag, result);
	}

	/**
	 * 按类型解析返回的字串
	 * @param op  解析类型
	 * @return
	 */
	public abstract Object paraseData(int op,String info);

	public static String optString(JSONObject jo, String str) {
		return optString(jo, str, "");
	}

	/**
	 * Treats a JSON null like a missing key, so {"a":null} gives the fallback instead of the text
	 * "null" that optString alone returns.
	 */
	public static String optString(JSONObject jo, String str, String str1) {
		return jo.isNull(str) ? str1 : jo.optString(str);
	}
}
