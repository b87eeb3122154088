/*
 * Requests the search ad settings and copies three name/value pairs from the first element of
 * "datas" into a ContentValues. It returns null when the response is empty, when "datas" is empty,
 * or when any expected key is missing.
 */
package com.callano.gaoyipinapp.network;

import android.content.ContentValues;

import com.callano.gaoyipinapp.base.net.ThreadBaseNetWork;
import com.callano.gaoyipinapp.util.NormalUtil;
import com.callano.gaoyipinapp.util.UrlManager;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchNetWork extends ThreadBaseNetWork {
	@Override
	public ContentValues commitData(List<NameValuePair> paramList) {
		// 发送请求并且接收返回数据
		String jsonStr = commonRequest(UrlManager.searchAdSet, paramList);
		ContentValues contentValues = null;

		if (!NormalUtil.isEmpty(jsonStr)) {
			contentValues = new ContentValues();
			// 解析参数
			try {
				JSONObject jo = new JSONObject(jsonStr);
				JSONArray datasJSONObject = jo.getJSONArray("datas");
				// Only the first element of "datas" is read. Any further elements are ignored.
				if(datasJSONObject.length() > 0){
					JSONObject aaJsonObject = datasJSONObject.getJSONObject(0);
					// getJSONObject throws if "ad", "trans_money_name" or "pay_money_name" is
					// absent. In that case nothing is returned from this block, and the method
					// falls through to the final null.
					JSONObject childAdJsonObject = aaJsonObject.getJSONObject("ad");
					JSONObject childAdJsonObject2 = aaJsonObject.getJSONObject("trans_money_name");
					JSONObject childAdJsonObject3 = aaJsonObject.getJSONObject("pay_money_name");
					// The keys map as follows: "ad" goes to value/name, "trans_money_name" to
					// valueJinbi/nameJinbi, and "pay_money_name" to valuePinbi/namePinbi.
					// optString with no default gives "" for a missing inner key.
					contentValues.put("value", childAdJsonObject.optString("value"));
					contentValues.put("name", childAdJsonObject.optString("name"));
					
					contentValues.put("valueJinbi", childAdJsonObject2.optString("value"));
					contentValues.put("nameJinbi", childAdJsonObject2.optString("name"));
					
					contentValues.put("valuePinbi", childAdJsonObject3.optString("value"));
					contentValues.put("namePinbi", childAdJsonObject3.optString("name"));
					return contentValues;
				}else{
					return null;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else {
			return null;
		}
		// Reached only after a JSONException has been caught.
		return null;
	}
	
}
