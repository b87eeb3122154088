/*
 * Loads one page of the product list: builds the query from positional parameters, requests it
 * through the inherited commonRequest, and parses datas.goods_list into ProductsListModel objects.
 * The reply's code, hasmore and page_total are stored on the instance, so callers read them
 * through the getters after getData returns. getInstance hands out one shared instance that is
 * created on the first call.
 */
package com.callano.gaoyipinapp.network;

import android.os.Handler;

import com.callano.gaoyipinapp.base.net.AsyBaseNetWork;
import com.callano.gaoyipinapp.model.ProductsListModel;
import com.callano.gaoyipinapp.util.JSONObjectUtil;
import com.callano.gaoyipinapp.util.NormalUtil;
import com.callano.gaoyipinapp.util.UrlManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class ProductsListNetWork extends AsyBaseNetWork {
	/**
	 * Created on the first getInstance call; later calls return this same object, and the Handler
	 * they pass is ignored.
	 */
	private static ProductsListNetWork collectProductsListNetWork;
	private Handler handler;
	/**
	 * Overwritten on each reply that parses as JSON; an empty or unparsable reply leaves the
	 * previous values, and they are null before any reply.
	 */
	private String code;
	private String hasmore;
	private String page_total;

	public static ProductsListNetWork getInstance(Handler handler) {
		if (collectProductsListNetWork == null) {
			collectProductsListNetWork = new ProductsListNetWork(handler);
		}
		return collectProductsListNetWork;
	}

	public ProductsListNetWork(Handler handler) {
		this.handler = handler;
	}

	@Override
	public Object getData(List<NameValuePair> paramList) {

		List<ProductsListModel> list = null;
		String url = UrlManager.productsListUrl + "&page=10";
		if (paramList.size() > 0
				&& !NormalUtil.isEmpty(paramList.get(0).getValue()))
			url = url + "&key=" + paramList.get(0).getValue();
		if (paramList.size() > 1
				&& !NormalUtil.isEmpty(paramList.get(1).getValue()))
			url = url + "&order=" + paramList.get(1).getValue();
		if (paramList.size() > 2
				&& !NormalUtil.isEmpty(paramList.get(2).getValue()))
			url = url + "&curpage=" + paramList.get(2).getValue();
		if (paramList.size() > 3
				&& !NormalUtil.isEmpty(paramList.get(3).getValue()))
			url = url + "&gc_id=" + paramList.get(3).getValue();
		if (paramList.size() > 4
				&& !NormalUtil.isEmpty(paramList.get(4).getValue()))
			url = url + "&keyword=" + encodeParam(paramList.get(4).getValue());
		if (paramList.size() > 5
				&& !NormalUtil.isEmpty(paramList.get(5).getValue()))
			url = url + "&store_id=" + paramList.get(5).getValue();
		String strString = commonRequest(url, null);
		JSONArray goods_listJSONArray;

		// Returns null for an empty reply. Once parsing starts, the list already exists, so a
		// failure part way returns the items parsed so far, or an empty list.
		if (!NormalUtil.isEmpty(strString)) {
			try {
				list = new ArrayList<ProductsListModel>();
				JSONObject jObject = new JSONObject(strString);
				code = jObject.optString("code");
				hasmore = jObject.optString("hasmore");
				page_total = jObject.optString("page_total");

				goods_listJSONArray = jObject.getJSONObject("datas")
						.getJSONArray("goods_list");
				for (int i = 0; i < goods_listJSONArray.length(); i++) {
					JSONObject jo = (JSONObject) goods_listJSONArray.get(i);
					ProductsListModel productsListModel = new ProductsListModel();
					productsListModel.setGoods_id(jo.optString("goods_id"));
					productsListModel.setStore_id(jo.optString("store_id"));
					productsListModel.setGoods_name(JSONObjectUtil
							.optString_JX(jo, "goods_common_name"));
					productsListModel.setGoods_price(jo
							.optString("goods_price"));
					productsListModel.setGoods_marketprice(jo
							.optString("goods_marketprice"));
					productsListModel
							.setGoods_image(jo.optString("goods_image"));
					productsListModel.setGoods_salenum(jo
							.optString("goods_salenum"));
					productsListModel.setEvaluation_good_star(jo
							.optString("evaluation_good_star"));
					productsListModel.setEvaluation_count(jo
							.optString("evaluation_count"));
					productsListModel.setStore_name(jo.optString("store_name"));
					productsListModel.setGroup_flag(jo.optString("group_flag"));
					productsListModel.setXianshi_flag(jo
							.optString("xianshi_flag"));
					productsListModel.setGoods_image_url(jo
							.optString("goods_image_url"));
					productsListModel.setIs_integrate_goods(JSONObjectUtil
							.optString_JX(jo, "is_integrate_goods", "0"));
					productsListModel.setIs_distribute(JSONObjectUtil
							.optString_JX(jo, "is_distribute", "0"));
					productsListModel.setDistribute_price_range(JSONObjectUtil
							.optString_JX(jo, "distribute_price_range", ""));

					list.add(productsListModel);
				}
				return list;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return list;
	}

	/**
	 * UTF-8 is always supported by Java, so the catch returns the raw value only in theory.
	 * URLEncoder turns spaces into "+".
	 */
	private static String encodeParam(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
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
