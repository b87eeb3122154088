/*
 * Fetches one page of the user's recommendation list, turning each lists entry into a
 * RecommendEntry. Besides the returned list, commitData leaves flag, hasmore, maxpages,
 * current_page and message in public fields for the caller to read afterwards.
 */
package com.callano.gaoyipinapp.network;

import com.callano.gaoyipinapp.base.net.ThreadBaseListNetWork;
import com.callano.gaoyipinapp.model.RecommendEntry;
import com.callano.gaoyipinapp.util.NormalUtil;
import com.callano.gaoyipinapp.util.UrlManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @类描述：获取我的推荐使用数据类
 * 
 */
public class RecommondListNetWork extends ThreadBaseListNetWork {
	/**
	 * Set only by commitData; they keep the previous page's values if the reply is empty or lacks
	 * datas.
	 */
	public int flag;
	public boolean hasmore;
	public int maxpages,current_page;
	public String message;

	@SuppressWarnings("unchecked")
	@Override
	public Object commitData(List<NameValuePair> paramList) {
		String jsonData = commonRequest(UrlManager.getRecommmendRecordUrl,
				paramList);
		List<RecommendEntry> data = null;
		if (!NormalUtil.isEmpty(jsonData)) {

			try {
				JSONObject jsonDataObject = new JSONObject(jsonData)
						.getJSONObject("datas");
				flag = jsonDataObject.optInt("flag");
				hasmore = jsonDataObject.optBoolean("hasmore");
				maxpages = jsonDataObject.optInt("maxpages");
				current_page = jsonDataObject.optInt("current_page");
				// getString throws when message is missing. By then the four fields above are
				// already updated, but the method returns null.
				message = jsonDataObject.getString("message");
				JSONArray datasJSONArray = jsonDataObject.getJSONArray("lists");
				// The list is made only after lists is found, so a missing lists array yields null
				// rather than an empty list; missing item keys become empty strings.
				data = new ArrayList<RecommendEntry>();
				for (int i = 0; i < datasJSONArray.length(); i++) {
					RecommendEntry recommendModel = new RecommendEntry();
					JSONObject jo = datasJSONArray.getJSONObject(i);
					recommendModel.setPhone_num(jo.optString("phone_num", ""));
					recommendModel.setTime(jo.optString("time", ""));
					recommendModel.setReg_status(jo.optString("reg_status", ""));
					recommendModel
							.setRemain_time(jo.optString("remain_time", ""));
					recommendModel
							.setValid_time(jo.optString("valid_time", ""));
					recommendModel.setScore(jo.optString("score", ""));
					recommendModel.setReg_operate_time(jo.optString(
							"reg_operate_time", ""));
					recommendModel.setShare_url(jo.optString("share_url", ""));

					data.add(recommendModel);
				}
				return data;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return data;
	}
}
