/*
 * Handles deleting a distributed goods item and switching it on or off sale, both by posting
 * caller-supplied parameters to their endpoints. Deletion returns the datas value as text; the
 * on/off call returns it in a ContentValues, together with an error message when datas is an
 * object.
 */
package com.callano.gaoyipinapp.network;

import android.content.ContentValues;

import com.callano.gaoyipinapp.base.net.BaseNetwork;
import com.callano.gaoyipinapp.util.NormalUtil;
import com.callano.gaoyipinapp.util.UrlManager;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @类描述：卖货,在售商品,下架商品->删除数据/上下架数据类
 * 
 */
public class SalesOrUndercarriageSetNetwork extends BaseNetwork {
	private String objectData;

	/**
	 * 删除商品信息数据
	 * 
	 * @param paramList
	 * @return
	 */
	public String getelete(List<NameValuePair> paramList) {
		String urlString = UrlManager.myDistributionGoodsDetailsDeleteUrl;
		String jsonData = new BaseNetwork().commonRequest(urlString, paramList);
		if (!NormalUtil.isEmpty(jsonData)) {
			try {
				JSONObject object = new JSONObject(jsonData);
				// optString gives datas as text, or an empty string when it is absent; on an empty
				// reply or a parse failure the objectData field is returned instead.
				return object.optString("datas");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return objectData;
	}

	/**
	 *  上下架
	 * @param paramList
	 * @return
	 */
	public ContentValues getOnOrOffLine(List<NameValuePair> paramList) {
		String urlString = UrlManager.myDistributionGoodsDetailsOnOrOffLineUrl;
		String jsonData = new BaseNetwork().commonRequest(urlString, paramList);
		ContentValues contentValues = null;
		if (!NormalUtil.isEmpty(jsonData)) {
			contentValues = new ContentValues();
			JSONObject jo;
			try {
				jo = new JSONObject(jsonData);
				try {
					String datas = jo.optString("datas");
					contentValues.put("datas", datas);
				} catch (Exception e) {
				}
				try {
					// Only an object datas has an error; otherwise getJSONObject throws and the
					// catch leaves just the datas key.
					String error = jo.getJSONObject("datas").optString("error");
					contentValues.put("error", error);
				} catch (Exception e) {
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		return contentValues;
	}
}
