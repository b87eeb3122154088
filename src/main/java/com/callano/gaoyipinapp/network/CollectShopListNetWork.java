/*
 * Fetches the collected-shops list and parses each favorites_list entry, with its nested store
 * object, into a CollectShopModel. Each model is posted to the current handler as soon as it is
 * parsed and is also gathered into the returned list. The reply's code is kept for getCode.
 * getInstance shares one instance across callers and repoints it at the latest handler.
 */
package com.callano.gaoyipinapp.network;

import android.os.Handler;
import android.os.Message;

import com.callano.gaoyipinapp.base.net.AsyBaseNetWork;
import com.callano.gaoyipinapp.model.CollectShopModel;
import com.callano.gaoyipinapp.util.NormalUtil;
import com.callano.gaoyipinapp.util.UrlManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class CollectShopListNetWork extends AsyBaseNetWork {
	private static CollectShopListNetWork collectProductsListNetWork;
	private Handler handler;
    /**
     * Holds the code of the last parsed reply; it stays unchanged when the response check rejects
     * a reply.
     */
    private String code;
	
	
	/**
	 * Lazily shared instance: later calls return the first one and switch it to the given
	 * handler.
	 */
	public static CollectShopListNetWork getInstance(Handler handler) {
		if (collectProductsListNetWork==null){
			collectProductsListNetWork = new CollectShopListNetWork(handler);
		}
		collectProductsListNetWork.handler = handler;
		
		return collectProductsListNetWork;
	}
	
	public CollectShopListNetWork(Handler handler) {
		this.handler = handler;
	}

	@Override
	public Object getData(List<NameValuePair> paramList) {
		String url = UrlManager.collectShopsUrl;
		String response = commonRequest(url, paramList);
		List<CollectShopModel> params = null;
		if (!NormalUtil.isEmpty(response)){
			try {
				params = new ArrayList<CollectShopModel>();
				JSONObject jObject = new JSONObject(response);
				code = jObject.optString("code");
				JSONObject dataJobject = jObject.getJSONObject("datas");
				JSONArray dataArr = dataJobject.getJSONArray("favorites_list");
				for (int i=0;i<dataArr.length();i++){
					JSONObject jo = (JSONObject) dataArr.get(i);
					CollectShopModel collectShopModel = new CollectShopModel();
					collectShopModel.setMember_id(jo.optString("member_id"));
					collectShopModel.setFav_id(jo.optString("fav_id"));
					collectShopModel.setFav_type(jo.optString("fav_type"));
					collectShopModel.setFav_time(jo.optString("fav_time"));
					JSONObject storeJo = (JSONObject) jo.get("store");
					collectShopModel.setStore_name(storeJo.optString("store_name"));
					collectShopModel.setStore_id(storeJo.optString("store_id"));
					collectShopModel.setStore_label(storeJo.optString("store_label"));
					collectShopModel.setArea_info(storeJo.optString("area_info"));
					collectShopModel.setStore_qq(storeJo.optString("store_qq"));
					collectShopModel.setStore_collect(storeJo.optString("store_collect"));
					// The handler receives each model before the list is returned, so a receiver
					// may see models from a reply whose parsing later fails.
					Message msg = new Message();
					msg.obj = collectShopModel;
					msg.what = -65535;
					handler.sendMessage(msg);
					
					params.add(collectShopModel);
				}
				
			} catch (Exception e) {
				// Any failure keeps the models added so far; a missing datas or favorites_list
				// gives an empty list, and only a rejected response returns null.
				e.printStackTrace();
			}
		}
		return params;
	}

	public String getCode() {
		return code;
	}

}
