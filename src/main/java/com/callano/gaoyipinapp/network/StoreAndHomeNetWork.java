/*
 * Parses a shop's category-and-goods reply into a list of categories, with every goods entry
 * attached to the first category. paraseData ignores its flag and hands the reply to getLeftCate.
 * That method stores code, hasmore and page_total before walking datas.lists.class and
 * datas.lists.goods. The getters reflect only the latest parse. A parse error stops the work and
 * returns whatever was built so far.
 */
package com.callano.gaoyipinapp.network;

import com.callano.gaoyipinapp.base.net.VolleyBaseNetWork;
import com.callano.gaoyipinapp.model.MerchantCateItemListModel;
import com.callano.gaoyipinapp.model.MerchantCateItemModel;
import com.callano.gaoyipinapp.util.NormalUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class StoreAndHomeNetWork extends VolleyBaseNetWork{
	/**
	 * Top-level reply fields, overwritten on each parse; optString, optBoolean and optInt give "",
	 * false and 0 when a key is missing.
	 */
	private String code;
	private boolean hasmore;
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
		return  getLeftCate(response);
	}
	private ArrayList<MerchantCateItemModel>  getLeftCate(String response) {
		// Stays null for an empty reply; otherwise the list exists before parsing starts, so a
		// failure returns a non-null, possibly partial list.
		ArrayList<MerchantCateItemModel> cateList = null;
		if (!NormalUtil.isEmpty(response)) {
			try{
				cateList = new ArrayList<MerchantCateItemModel>();
				JSONObject ResponseJSONObject = new JSONObject(response);
				this.code=ResponseJSONObject.optString("code");	
				this.hasmore=ResponseJSONObject.optBoolean("hasmore",false);
				this.page_total=ResponseJSONObject.optInt("page_total");	
				// The three fields are already set at this point, so they change even when "datas"
				// or "lists" is missing and getJSONObject throws.
				JSONObject listsJSONObject = ResponseJSONObject.getJSONObject("datas").getJSONObject("lists");
				JSONArray classifyJSONArray = listsJSONObject.getJSONArray("class");
				for (int i = 0; i < classifyJSONArray.length(); i++) {
					MerchantCateItemModel classify=new MerchantCateItemModel();
					classify.setClass_id(classifyJSONArray.getJSONObject(i).optString("class_id"));
					classify.setClass_name((classifyJSONArray.getJSONObject(i).optString("class_name")));
					cateList.add(classify);
				}
				JSONArray goodsJSONArray = listsJSONObject.getJSONArray("goods");
				
				for (int i = 0; i < goodsJSONArray.length(); i++) {
					MerchantCateItemListModel goods=new MerchantCateItemListModel();
					goods.setGoods_id(goodsJSONArray.getJSONObject(i).optString("goods_id"));
					goods.setGoods_name(goodsJSONArray.getJSONObject(i).optString("goods_name"));
					goods.setClass_id(goodsJSONArray.getJSONObject(i).optString("class_id"));
					goods.setGoods_price(goodsJSONArray.getJSONObject(i).optString("goods_price"));
					goods.setGoods_pic(goodsJSONArray.getJSONObject(i).optString("goods_pic"));
					goods.setGoods_content(goodsJSONArray.getJSONObject(i).optString("goods_content"));
					goods.setAdd_time(goodsJSONArray.getJSONObject(i).optString("add_time"));
					goods.setStore_id(goodsJSONArray.getJSONObject(i).optString("store_id"));
					goods.setStore_name(goodsJSONArray.getJSONObject(i).optString("store_name"));
					goods.setGoods_storage(goodsJSONArray.getJSONObject(i).optString("goods_storage"));
					goods.setGoods_state(goodsJSONArray.getJSONObject(i).optString("goods_state"));
					//默认的为第一个数
					cateList.get(0).getList().add(goods);
				}
			}catch(Exception e){
				return cateList;
			}
		}
		return cateList;
	}
	
	
	
	
	
	
	
	
	
}
