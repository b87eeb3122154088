/*
 * Parses a JSON response by flag: ListFlag copies only hasmore and datas into a new object, and
 * StringFlag returns datas as a string.
 */
package com.callano.gaoyipinapp.base.net;

import com.callano.gaoyipinapp.util.NormalUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonNetWorkUtil {
	public static final int ListFlag = 1000;
	public static final int StringFlag = 1001;

	public static Object getData(int flag, String result) {
		boolean empty = NormalUtil.isEmpty(result);
		try {
			if (!empty) {
				JSONObject jo = new JSONObject(result);
				switch (flag) {
				case ListFlag:
						JSONObject object = new JSONObject();
						object.put("hasmore",jo.optBoolean("hasmore"));
						object.put("datas", jo.optJSONObject("datas"));
						return object ;
				case StringFlag:
					 return jo.optString("datas");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Empty input, malformed JSON and any flag other than ListFlag or StringFlag all end here
		// and return null.
		return null;
	}
}
