/*
 * Parses replies for flags 1000 and 2000 in the same way and returns their "datas" object.
 */
package com.callano.gaoyipinapp.network;

import com.callano.gaoyipinapp.base.net.VolleyBaseNetWork;

import org.json.JSONException;
import org.json.JSONObject;

public class O2OCommentNetwork extends VolleyBaseNetWork {

	/**
	 * Invalid JSON is logged and yields null, as do unknown flags. A missing "datas" key also
	 * gives null through optJSONObject.
	 */
	@Override
	public Object paraseData(int flag, String para) {
		switch (flag) {
		case 1000:
			JSONObject json = null;
			try {
				json = new JSONObject(para);
				if (json == null) {
					return json;
				} else {
					return json.optJSONObject("datas");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case 2000:
			try {
				JSONObject json2 = new JSONObject(para);
				if (json2 == null) {
					return json2;
				} else {
					return json2.optJSONObject("datas");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		}
		return null;
	}

}
