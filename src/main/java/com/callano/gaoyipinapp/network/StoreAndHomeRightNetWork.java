/*
 * Parses a page of a shop's goods into a flat list of MerchantCateItemListModel. paraseData
 * ignores its flag. getRightGoods stores code, hasmore and page_total for the getters, then maps
 * each entry of datas.lists field by field onto a goods model. An empty reply gives null; a parse
 * error gives the goods built up to that point.
 */
package com.callano.gaoyipinapp.network;

import com.callano.gaoyipinapp.base.net.VolleyBaseNetWork;
import com.callano.gaoyipinapp.model.MerchantCateItemListModel;
import com.callano.gaoyipinapp.util.NormalUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class StoreAndHomeRightNetWork extends VolleyBaseNetWork{
	private String code;
	/**
	 * The initializer matters only before the first parse; each parse resets it from the reply, to
	 * false when "hasmore" is absent.
	 */
	private boolean hasmore=false;
	private int page_total;
	public String getCode() {
		return code;
	}
	public boolean getHasmore() {
		return hasmore;
	}
	public int getPage_total() {
		return page_total;
	}
	

	@Override
	public Object paraseData(int flag, String response) {
		return  getRightGoods(response);
	}
	private ArrayList<MerchantCateItemListModel>  getRightGoods(String response) 
	{
		ArrayList<MerchantCateItemListModel> goodsList = null;
		if (!NormalUtil.isEmpty(response)) {
			try{
				goodsList = new ArrayList<MerchantCateItemListModel>();
				JSONObject ResponseJSONObject = new JSONObject(response);
				this.code=ResponseJSONObject.optString("code");	
				this.hasmore=ResponseJSONObject.optBoolean("hasmore",false);
				this.page_total=ResponseJSONObject.optInt("page_total");	
				// Here "lists" is directly an array of goods, unlike the object with "class" and
				// "goods" arrays read by StoreAndHomeNetWork.
				JSONArray listsJSONArray = ResponseJSONObject.getJSONObject("datas").getJSONArray("lists");
				for (int i = 0; i < listsJSONArray.length(); i++) {
					MerchantCateItemListModel goods=new MerchantCateItemListModel();
					goods.setGoods_id(listsJSONArray.getJSONObject(i).optString("goods_id"));
					goods.setGoods_name(listsJSONArray.getJSONObject(i).optString("goods_name"));
					goods.setClass_id(listsJSONArray.getJSONObject(i).optString("class_id"));
					goods.setGoods_price(listsJSONArray.getJSONObject(i).optString("goods_price"));
					goods.setGoods_pic(listsJSONArray.getJSONObject(i).optString("goods_pic"));
					goods.setGoods_content(listsJSONArray.getJSONObject(i).optString("goods_content"));
					goods.setAdd_time(listsJSONArray.getJSONObject(i).optString("add_time"));
					goods.setStore_id(listsJSONArray.getJSONObject(i).optString("store_id"));
					goods.setStore_name(listsJSONArray.getJSONObject(i).optString("store_name"));
					goods.setGoods_storage(listsJSONArray.getJSONObject(i).optString("goods_storage"));
					goods.setGoods_state(listsJSONArray.getJSONObject(i).optString("goods_state"));
					goodsList.add(goods);
				}
				// If the third of five entries is not a JSON object, getJSONObject throws and the
				// catch returns the two goods already added.
				return goodsList;
			}catch(Exception e){
				return goodsList;
			}
		}
		return goodsList;
	}	
}
