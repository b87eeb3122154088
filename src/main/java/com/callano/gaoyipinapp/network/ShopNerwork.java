/*
 * Sends shop-favourite requests through BaseNetwork.commonRequest and turns each reply into a
 * boolean: add, check and remove. Each method builds a form list with "key" and the shop id and
 * posts it to its own UrlManager address. It logs the raw reply, then reads "datas" as a string.
 * An empty reply, unparseable JSON or any other "datas" value gives false, so callers can't tell a
 * failure from a plain "no".
 */
package com.callano.gaoyipinapp.network;

import android.util.Log;

import com.callano.gaoyipinapp.base.net.BaseNetwork;
import com.callano.gaoyipinapp.util.NormalUtil;
import com.callano.gaoyipinapp.util.UrlManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopNerwork {

	/**
	 * 收藏店铺
	 */
	public static boolean collcetShop(String key,String storeid){
		// The parameters go to commonRequest as name/value pairs in this order: key, then
		// store_id.
		List<NameValuePair> collectedEntiyes = new ArrayList<NameValuePair>();
		collectedEntiyes.add(new BasicNameValuePair("key", key));
		collectedEntiyes.add(new BasicNameValuePair("store_id", storeid));
		BaseNetwork httpResponse = new BaseNetwork();
		String result = httpResponse.commonRequest(UrlManager.collect_shop, collectedEntiyes);
		Log.i("Application","收藏商铺结果：" + result);
		if (!NormalUtil.isEmpty(result)) {
			try {
				JSONObject jsonObject = new JSONObject(result);
				String code = jsonObject.optString("datas");
				// Only the exact string "1" counts as success; optString yields "" when "datas" is
				// absent, so such a reply returns false.
				if ("1".equals(code)) {
				
					return true;
				}
			} 
			catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return false;
	}
	/**
	 * 查看是否已经收藏
	 */
	public static boolean isCollectShop(String key,String storeid){
		List<NameValuePair> collectedEntiyes = new ArrayList<NameValuePair>();
		collectedEntiyes.add(new BasicNameValuePair("key", key));
		collectedEntiyes.add(new BasicNameValuePair("store_id", storeid));
		BaseNetwork httpResponse = new BaseNetwork();
		String result = httpResponse.commonRequest(UrlManager.iscollect_shop, collectedEntiyes);
		Log.i("Application","查看是否收藏店铺结果：" + result);
		if (!NormalUtil.isEmpty(result)) {
			try {
				JSONObject jsonObject = new JSONObject(result);
				String code = jsonObject.optString("datas");
				// Here the positive answer is "2", not "1" as in the other two calls; a reply of
				// "1" returns false.
				if ("2".equals(code)) {
					return true;
				} 
			} 
			catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return false;
	}
	/**
	 * 取消收藏店铺
	 */
	public static boolean delCollectShop(String key,String storeid){
		List<NameValuePair> collectedEntiyes = new ArrayList<NameValuePair>();
		collectedEntiyes.add(new BasicNameValuePair("key", key));
		// The id passed in as storeid goes out under the name "fav_id" rather than "store_id".
		collectedEntiyes.add(new BasicNameValuePair("fav_id", storeid));
		BaseNetwork httpResponse = new BaseNetwork();
		String result = httpResponse.commonRequest(UrlManager.delCollect_shop, collectedEntiyes);
		Log.i("Application","查看店铺取消收藏结果：" + result);
		if (!NormalUtil.isEmpty(result)) {
			try {
				JSONObject jsonObject = new JSONObject(result);
				String code = jsonObject.optString("datas");
				if ("1".equals(code)) {
					return true;
				} 
			} 
			catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return false;
		
	}
	
	
}
