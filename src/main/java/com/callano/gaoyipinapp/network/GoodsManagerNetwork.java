/*
 * Requests a page of distributable goods and turns each entry of datas.fxgoods_list into a
 * GoodsManagerModel. Paging details go into public fields that callers read after the call
 * returns.
 */
package com.callano.gaoyipinapp.network;

import com.callano.gaoyipinapp.base.net.BaseNetwork;
import com.callano.gaoyipinapp.model.GoodsManagerModel;
import com.callano.gaoyipinapp.util.JSONObjectUtil;
import com.callano.gaoyipinapp.util.NormalUtil;
import com.callano.gaoyipinapp.util.UrlManager;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodsManagerNetwork extends BaseNetwork{
	
	/**
	 * Set on each non-empty response; after an empty response it keeps the previous call's value.
	 */
	public boolean hasmore=false;
	
	public int page_total=0;
	
	public int datas=0;
	
	public Object  getGoodsManagerData(ArrayList<NameValuePair> list){
	
		String url =UrlManager.goodsManagerUrl;
		
		String str = new BaseNetwork().commonRequest(url, list);
		
		ArrayList<GoodsManagerModel> model = null;
		
		if(!NormalUtil.isEmpty(str)){
			model = new ArrayList<GoodsManagerModel>();
			try {
				
				JSONObject root = new JSONObject(str);
				
				root.optString("code");
				
				// Boolean.valueOf is true only for the text "true" in any case, so a JSON true or
				// "true" gives true, while a missing key (empty string) or "1" gives false.
				hasmore = Boolean.valueOf(new JSONObject(str).optString("hasmore"));
				
				// A missing or non-numeric page_total gives 0.
				this.page_total = new JSONObject(str).optInt("page_total");

				JSONObject obj = new JSONObject(str);
				
				// hasmore and page_total are already stored before this line, so they reflect the
				// response even when datas or fxgoods_list is missing and the exception ends
				// parsing.
				JSONArray arraydata = obj.getJSONObject("datas").getJSONArray("fxgoods_list");
				
				for(int i=0;i<arraydata.length();i++){
					
					JSONObject o = arraydata.getJSONObject(i);
					
					GoodsManagerModel goodsManagerModel = new GoodsManagerModel();
					goodsManagerModel.setGoods_id(o.optString("goods_id"));
					goodsManagerModel.setGoods_commonid(o.optString("goods_commonid"));
					goodsManagerModel.setGoods_name(o.optString("goods_name"));
					goodsManagerModel.setGoods_marketprice(o.optString("goods_marketprice"));
					goodsManagerModel.setDistribute_price(JSONObjectUtil.optString_JX(o, "distribute_price", "获取售价失败"));
					goodsManagerModel.setGoods_image(o.optString("goods_image"));
					goodsManagerModel.setGc_id(o.optString("gc_id"));
					goodsManagerModel.setGoods_storage(o.optString("goods_storage"));
					goodsManagerModel.setGoods_commend(o.optString("goods_commend"));
					goodsManagerModel.setProfit(JSONObjectUtil.optString_JX(o, "profit", "获取利润失败"));
					goodsManagerModel.setGoods_price(o.optString("goods_price"));
					goodsManagerModel.setGoods_click(o.optString("goods_click"));
					goodsManagerModel.setGoods_image_url(o.optString("goods_image_url"));
					goodsManagerModel.setDistribute_level(o.optString("distribute_level"));
					goodsManagerModel.setShare_address(o.optString("share_address"));
					model.add(goodsManagerModel);
					
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		
		}
		
		// Null when the response was empty; otherwise the list, which keeps whatever models were
		// added before any JSONException, possibly none.
		return model;
		
}

}
