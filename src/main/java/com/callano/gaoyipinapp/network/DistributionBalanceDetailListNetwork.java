package com.callano.gaoyipinapp.network;

import com.callano.gaoyipinapp.base.net.BaseNetwork;
import com.callano.gaoyipinapp.util.NormalUtil;
import com.callano.gaoyipinapp.util.UrlManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * page_total and hasmore are static, so every instance shares the values left by the latest call.
 */
public class DistributionBalanceDetailListNetwork {
	
	public static int page_total = 0;
	public static boolean hasmore = false;
	
	/**
	 * 获取余额明细列表
	 */
	public Object getDistributionBalanceDetailList(String key,String curpage) {
		String url = UrlManager.getBalanceListUrl;
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("key", key));
		nameValuePairs.add(new BasicNameValuePair("curpage", curpage));
		BaseNetwork baseNetwork = new BaseNetwork();
		String jsonData = baseNetwork.commonRequest(url, nameValuePairs);
		// Null means no response or an unparsable one. A list, possibly empty, means a valid response was received.
		if (NormalUtil.isEmpty(jsonData)) {
			return null;
		}
		List<JSONObject> datas = new ArrayList<JSONObject>();
		try {
			// Any value other than "true" (case-insensitive) gives false.
			hasmore = Boolean.valueOf(new JSONObject(jsonData).getString("hasmore"));
			// A non-numeric value throws NumberFormatException, which this catch does not handle.
			page_total = Integer.valueOf(new JSONObject(jsonData).getString("page_total"));
			JSONArray arraydata = new JSONObject(jsonData).getJSONObject("datas").getJSONArray("data");
			for (int i = 0; i < arraydata.length(); i++) {
				JSONObject object = arraydata.getJSONObject(i);
				datas.add(object);
			}
			return datas;
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// After a JSON error, returns null. The static paging fields may
		// already have been updated.
		return null;
	}

}
