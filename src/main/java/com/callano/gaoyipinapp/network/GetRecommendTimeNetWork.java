/*
 * Posts the given parameters to the recommend-time URL and returns the time and score strings from
 * the response's datas object.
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

public class GetRecommendTimeNetWork extends ThreadBaseNetWork {

	@Override
	public ContentValues commitData(List<NameValuePair> paramList) {
		 String url = UrlManager.getRecommondTime;
		 String result = commonRequest(url, paramList);
		 // Created up front, so the method never returns null: an empty response or a missing
		 // "datas" both give an empty ContentValues.
		 ContentValues contentValues = new ContentValues();
		 if (!NormalUtil.isEmpty(result)) {
			try {
				JSONObject jsonObject = new JSONObject(result).getJSONObject("datas");
				 // Missing keys become "", so whenever datas is present, both entries are always
				 // put.
				 String time = jsonObject.optString("time");
				 String score = jsonObject.optString("score");
				 contentValues.put("time", time);
				 contentValues.put("score", score); 
			} catch (JSONException e) {
				e.printStackTrace();
				
			} 
		}
		return contentValues;
	}

}
