/*
 * Loads the user's favorite products as CollectProductsModel objects from datas.favorites_list.
 * The getData path runs on one shared instance from getInstance, which also keeps code, hasmore
 * and page_total as text. Those values are read through the getters after a call, and each
 * non-empty reply overwrites them.
 */
package com.callano.gaoyipinapp.network;

import android.os.Handler;

import com.callano.gaoyipinapp.base.net.AsyBaseNetWork;
import com.callano.gaoyipinapp.model.CollectProductsModel;
import com.callano.gaoyipinapp.util.JSONObjectUtil;
import com.callano.gaoyipinapp.util.NormalUtil;
import com.callano.gaoyipinapp.util.UrlManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class CollectProductsListNetWork extends AsyBaseNetWork {

	/**
	 * Created lazily by getInstance; only the handler passed on the first call is kept.
	 */
	private static CollectProductsListNetWork collectProductsListNetWork;
	private Handler handler;
	/**
	 * Stored as text from optString, so an absent key gives "" and a boolean hasmore arrives as
	 * "true" or "false".
	 */
	private String code;
	private String hasmore;
	private String page_total;

	public static CollectProductsListNetWork getInstance(Handler handler) {
		if (collectProductsListNetWork == null) {
			collectProductsListNetWork = new CollectProductsListNetWork(handler);
		}
		return collectProductsListNetWork;
	}

	public CollectProductsListNetWork(Handler handler) {
		this.handler = handler;
	}

	@Override
	public Object getData(List<NameValuePair> paramList) {
		List<CollectProductsModel> products_model = null;
		String url = UrlManager.collectProductsUrl;
		String strString = commonRequest(url, paramList);
		try {
			if (!NormalUtil.isEmpty(strString)) {
				products_model = new ArrayList<CollectProductsModel>();
				JSONObject jObject = new JSONObject(strString);
				code = jObject.optString("code");
				hasmore = jObject.optString("hasmore");
				page_total = jObject.optString("page_total");
				JSONArray favorites_listJSONArray = jObject.getJSONObject("datas").getJSONArray("favorites_list");
				for (int i = 0; i < favorites_listJSONArray.length(); i++) {
					JSONObject jo = favorites_listJSONArray.optJSONObject(i);
					if (jo != null) {
						CollectProductsModel collectProductsModel = new CollectProductsModel();
						collectProductsModel.setGoods_id(jo.optString("goods_id"));
						collectProductsModel.setGoods_name(jo.optString("goods_name"));
						collectProductsModel.setGoods_price(jo.optString("goods_price"));
						collectProductsModel.setGoods_image(jo.optString("goods_image"));
						collectProductsModel.setStore_id(jo.optString("store_id"));
						collectProductsModel.setEvaluation_count(jo.optString("evaluation_count"));
						collectProductsModel.setGoods_salenum(jo.optString("goods_salenum"));
						collectProductsModel.setFav_id(jo.optString("fav_id"));
						collectProductsModel.setGoods_image_url(jo.optString("goods_image_url"));
						collectProductsModel.setIs_integrate_goods(JSONObjectUtil.optString_JX(jo, "is_integrate_goods", "0"));
						collectProductsModel.setIs_distribute(JSONObjectUtil.optString_JX(jo, "is_distribute", "0"));
						collectProductsModel.setDistribute_price_range(JSONObjectUtil.optString_JX(jo, "distribute_price_range", ""));
						products_model.add(collectProductsModel);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return products_model;
	}

	public String getCode() {
		return code;
	}

	public String getHasmore() {
		return hasmore;
	}

	public String getPage_total() {
		return page_total;
	}

}
