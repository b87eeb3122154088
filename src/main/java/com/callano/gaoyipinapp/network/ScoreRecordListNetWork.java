/*
 * Requests one page of score records and turns each element of the response's "datas" array into a
 * ScoreRecordModel. The same call also stores the response's code, hasmore and page_total on this
 * instance, so a caller can read the paging state after commitData returns. It returns null when
 * the response body is empty.
 */
package com.callano.gaoyipinapp.network;

import com.callano.gaoyipinapp.base.net.ThreadBaseListNetWork;
import com.callano.gaoyipinapp.model.ScoreRecordModel;
import com.callano.gaoyipinapp.util.NormalUtil;
import com.callano.gaoyipinapp.util.UrlManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScoreRecordListNetWork extends ThreadBaseListNetWork {
	/**
	 * These three fields are written by every commitData call that gets a non-empty response. They
	 * keep the values from the most recent parse, and page_total is 1 when the key is absent.
	 */
	public String code;
	public boolean hasmore;
	public int page_total;
	@Override
	public Object commitData(List<NameValuePair> paramList) {
		String jsonStr = commonRequest(UrlManager.getScoreRecordUrl, paramList);
		// Stays null only when the response is empty. Otherwise the method returns a list, which
		// may be empty.
		ArrayList<ScoreRecordModel> arrayList = null;
		if(!NormalUtil.isEmpty(jsonStr)){
			arrayList = new ArrayList<ScoreRecordModel>();
			try {
				JSONObject jo = new JSONObject(jsonStr);
				code = jo.optString("code", "");
				hasmore = jo.optBoolean("hasmore", false);
				 page_total = jo.optInt("page_total", 1);
				// getJSONArray throws if "datas" is missing or is not an array. The catch then
				// returns the empty list, with code, hasmore and page_total already updated. A
				// failure partway through the loop keeps the models that were added before it.
				JSONArray datasJSONObject = jo.getJSONArray("datas");
				for(int i=0;i<datasJSONObject.length();i++){
					JSONObject datasJo = datasJSONObject.getJSONObject(i);
					ScoreRecordModel scoreRecordModel = new ScoreRecordModel();
					// Every key is read with a default of "", so a missing field leaves that model
					// property empty and does not throw.
					scoreRecordModel.setPl_id(datasJo.optString("pl_id", ""));
					scoreRecordModel.setPl_memberid(datasJo.optString("pl_memberid", ""));
					scoreRecordModel.setPl_membername(datasJo.optString("pl_membername", ""));
					scoreRecordModel.setPl_points(datasJo.optString("pl_points", ""));
					scoreRecordModel.setPl_addtime(datasJo.optString("pl_addtime", ""));
					scoreRecordModel.setPl_desc(datasJo.optString("pl_desc", ""));
					scoreRecordModel.setPl_stage(datasJo.optString("pl_stage", ""));
					arrayList.add(scoreRecordModel);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return arrayList;
	}

}
