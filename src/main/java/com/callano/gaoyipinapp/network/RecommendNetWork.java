/*
 * Posts the user key and a phone number to the recommend endpoint and maps flag, message and
 * returl from the reply's datas object into a RecommendEntry. The static method builds its own
 * BaseNetwork for the request, so no instance is needed.
 */
package com.callano.gaoyipinapp.network;

import com.callano.gaoyipinapp.base.net.BaseNetwork;
import com.callano.gaoyipinapp.model.RecommendEntry;
import com.callano.gaoyipinapp.util.NormalUtil;
import com.callano.gaoyipinapp.util.UrlManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @类描述：推荐使用数据类
 * 
 */
public class RecommendNetWork extends BaseNetwork {

	/**
	 * @方法描述：获取数据
	 * @param key
	 *            用户key
	 * @param telNum
	 *            手机号码
	 * @return
	 */
	public static RecommendEntry sendRecommendMsg(String key, String telNum) {
		String urlString = UrlManager.recommendUrl;
		RecommendEntry model = null;
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		paramList.add(new BasicNameValuePair("key", key));
		paramList.add(new BasicNameValuePair("mobphone", telNum));
		String jsonData = new BaseNetwork().commonRequest(urlString, paramList);
		if (!NormalUtil.isEmpty(jsonData)) {
			// The entry is created before parsing, so a reply without a datas object still returns
			// a non-null RecommendEntry whose fields are left unset.
			model = new RecommendEntry();

			try {
				JSONObject object = new JSONObject(jsonData)
						.getJSONObject("datas");
				model.setFlag(object.optString("flag"));
				model.setMessage(object.optString("message"));
				model.setReturl(object.optString("returl"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return model;
	}
}
