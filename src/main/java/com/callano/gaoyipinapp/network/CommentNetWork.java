/*
 * Posts a comment and packs the reply into ContentValues: datas as text, the error field when
 * datas is an object, the code, and a fixed flag of 258.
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

public class CommentNetWork extends ThreadBaseNetWork {
	// 评论
	@Override
	public ContentValues commitData(List<NameValuePair> paramList) {
		String url = UrlManager.commentUrl;
		String response = commonRequest(url, paramList);
		ContentValues params = null;
		if (!NormalUtil.isEmpty(response)) {
			try {
				params = new ContentValues();
				JSONObject json = new JSONObject(response);
				try{
					String data = json.optString("datas");
					params.put("datas", data);
				}catch (Exception e) {
				}
				// Each inner try lets a missing or non-object datas be skipped without losing code
				// and flag; only an unparsable reply leaves the ContentValues empty.
				try{
				JSONObject datas = json.getJSONObject("datas");
				String error = datas.optString("error");
				params.put("error", error);
				}catch (Exception e) {
				}
				String code =json.optString("code");
				params.put("code", code);
				params.put("flag", Integer.valueOf(258));

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return params;
	}
}
