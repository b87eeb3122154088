/*
 * Client for three distribution endpoints: a paged recommend-record list, QR-code data and an SMS
 * send, each issuing its request through a newly made BaseNetwork. The list call parses each
 * result item into a RecommendRecordModel and publishes paging state in the static page_total and
 * hasmore fields, which all instances share and callers read after the call returns. The other two
 * calls return a ContentValues that is never null, though it may be empty when the reply is empty
 * or malformed.
 */
package com.callano.gaoyipinapp.network;

import android.content.ContentValues;

import com.callano.gaoyipinapp.base.net.BaseNetwork;
import com.callano.gaoyipinapp.model.RecommendRecordModel;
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
 * 推荐记录
 * 
 */
public class RecommendRecordNetwork {

	/**
	 * Static, so the last getRecommendRecord call from any instance overwrites them; they keep
	 * older values when a call fails before reaching them.
	 */
	public static String page_total;
	public static boolean hasmore;

	/**
	 * 推荐记录
	 * 
	 * @param key
	 *            登录令牌
	 * @param curpage
	 *            当前页码
	 * @return
	 */
	public Object getRecommendRecord(String key, String curpage) {

		String url = UrlManager.distributionRecommendRecordUrl;
		List<RecommendRecordModel> data = null;
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		paramList.add(new BasicNameValuePair("key", key));
		paramList.add(new BasicNameValuePair("curpage", curpage));
		String jsonData = new BaseNetwork().commonRequest(url, paramList);
		// Unlike the other methods this checks only for null, so an empty string reaches the
		// JSONObject constructor, throws, and the method returns the empty list created just
		// below.
		if (null != jsonData) {
			data = new ArrayList<RecommendRecordModel>();
			try {
				JSONObject jsonData1 = new JSONObject(jsonData)
						.getJSONObject("datas");
				// Paging flags are read from the top level of the reply, not from datas; if either
				// is missing the exception skips the loop and an empty list is returned.
				hasmore = new JSONObject(jsonData).getBoolean("hasmore");
				page_total = new JSONObject(jsonData).getString("page_total");
				JSONArray jsonArray = jsonData1.getJSONArray("result");
				for (int i = 0; i < jsonArray.length(); i++) {
					RecommendRecordModel recommendRecordModel = new RecommendRecordModel();
					recommendRecordModel.setId(jsonArray.getJSONObject(i)
							.optString("id"));
					recommendRecordModel.setMember_id(jsonArray.getJSONObject(i)
							.optString("member_id"));
					recommendRecordModel.setMember_name(jsonArray
							.getJSONObject(i).optString("member_name"));
					recommendRecordModel.setDistribute_level(jsonArray
							.getJSONObject(i).optString("distribute_level"));
					recommendRecordModel.setDistribute_addtime(jsonArray
							.getJSONObject(i).optString("distribute_addtime"));
					recommendRecordModel.setParent_member(jsonArray
							.getJSONObject(i).optString("parent_member"));
					recommendRecordModel.setGrandparent_member(jsonArray
							.getJSONObject(i).optString("grandparent_member"));
					recommendRecordModel.setIs_valid(jsonArray.getJSONObject(i)
							.optString("is_valid"));
					recommendRecordModel.setStore_name(jsonArray
							.getJSONObject(i).optString("store_name"));
					recommendRecordModel.setMemo(jsonArray.getJSONObject(i)
							.optString("memo"));
					recommendRecordModel.setMember_mobile(jsonArray
							.getJSONObject(i).optString("member_mobile"));
					data.add(recommendRecordModel);
				}
				return data;

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return data;
	}

	/**
	 * 获取二维码数据
	 * 
	 * @param paramList
	 * @return
	 */
	public ContentValues getErWeiMaData(List<NameValuePair> paramList) {
		String jsonData = new BaseNetwork().commonRequest(
				UrlManager.distributionErWeiMaUrl, paramList);
		ContentValues contentValues = new ContentValues();
		if (!NormalUtil.isEmpty(jsonData)) {
			try {
				// getString renders datas as text whether it is a string or an object, so datas is
				// stored even when the server returns a plain message.
				String data = new JSONObject(jsonData).getString("datas");
				contentValues.put("datas", data);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			try {
				// Succeeds only when datas is an object; for a string datas the JSONException is
				// caught and the ContentValues holds just the datas key.
				String error = new JSONObject(jsonData)
						.getJSONObject("datas").optString("error");
				contentValues.put("error", error);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return contentValues;
	}

	/**
	 * 发送短信接口数据
	 * 
	 * @param paramList
	 * @return
	 */
	public ContentValues sendMsgData(List<NameValuePair> paramList) {
		String jsonData = new BaseNetwork().commonRequest(
				UrlManager.sendMsgUrl, paramList);
		ContentValues contentValues = new ContentValues();
		if (!NormalUtil.isEmpty(jsonData)) {
			try {
				// When datas is not an object, both this block and the error block below fail,
				// leaving an empty ContentValues.
				JSONObject jo = new JSONObject(jsonData).getJSONObject("datas");
				String message = jo.optString("message");
				String flag = jo.optString("flag");
				contentValues.put("message", message);
				contentValues.put("flag", flag);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			try {
				String error = new JSONObject(jsonData)
						.getJSONObject("datas").optString("error");
				contentValues.put("error", error);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return contentValues;
	}
}
