/*
 * Sends the uncollect request to the delete URL and turns the reply's datas object into
 * ContentValues holding its username and key strings.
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

public class CollectShopItemClickNetWork extends ThreadBaseNetWork{
//取消收藏
	@Override
	public ContentValues commitData(List<NameValuePair> paramList) {
		String url = UrlManager.collectDelUrl;
		String response = commonRequest(url, paramList);
		ContentValues params = null;
		if (!NormalUtil.isEmpty(response)){
			try {
				// The ContentValues exists before parsing, so a reply that fails to parse yields
				// an empty or partly filled result; null comes back only when NormalUtil.isEmpty
				// rejects the response.
				params = new ContentValues();
				JSONObject json = new JSONObject(response);
				JSONObject data = json.getJSONObject("datas");
				params.put("username", data.getString("username"));
				params.put("key", data.getString("key"));
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return params;
	}
}
