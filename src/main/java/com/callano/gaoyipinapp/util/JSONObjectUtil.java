package com.callano.gaoyipinapp.util;

import org.json.JSONObject;

/**
 * JSONObject工具类
 */
public class JSONObjectUtil {

  	/**
  	 * 同optString_JX,增加默认字符串参数。
  	 * @param obj
  	 * @param key
  	 * @param defStr
  	 * @return
  	 */
	public static String optString_JX(JSONObject obj, String key, String defStr) {
		String str = defStr;
		if (!obj.isNull(key)) {
			str = obj.optString(key);
		}
		return str;
	}
	
	/**
	 * 解析字段，字段为null时返回空字符串
	 * @param obj
	 * @param key
	 * @return
	 */
	public static String optString_JX(JSONObject obj, String key) {
		return optString_JX(obj, key, "");
	}
}
