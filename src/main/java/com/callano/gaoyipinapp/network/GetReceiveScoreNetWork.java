/*
 * Posts the given parameters to UrlManager.receiveGetCoreUrl and returns the integer register
 * value from the response's datas object under the key "register".
 */
package com.callano.gaoyipinapp.network;

import android.content.ContentValues;

import com.callano.gaoyipinapp.base.net.ThreadBaseNetWork;
import com.callano.gaoyipinapp.util.NormalUtil;
import com.callano.gaoyipinapp.util.UrlManager;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class GetReceiveScoreNetWork extends ThreadBaseNetWork {

	@Override
	public ContentValues commitData(List<NameValuePair> paramList) {
		String url = UrlManager.receiveGetCoreUrl;
		// Stays null for an empty response. Otherwise it is created before parsing, so a missing
		// "datas" returns an empty ContentValues.
		ContentValues cv = null;
		String result = commonRequest(url, paramList);
		if(!NormalUtil.isEmpty(result)){
			cv = new ContentValues();
			try {
				JSONObject jsonObject = new JSONObject(result).getJSONObject("datas");
				// optInt gives 0 when register is absent or not numeric, so a 0 here cannot be
				// told apart from a missing value.
				int isSuccess = jsonObject.optInt("register");
				cv.put("register", isSuccess);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return cv;
	}

}
