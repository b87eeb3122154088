/*
 * Two requests share this class: getData posts the given parameters to the goods-selection URL and
 * turns goods_list into SelectGoodsModel objects, storing hasmore, page_total and myfx_num in
 * public fields along the way, while commitData sends parameters to the add-my-goods URL and
 * returns the reply's datas and error values as ContentValues. The public fields hold whatever the
 * latest getData call parsed.
 */
package com.callano.gaoyipinapp.network;

import android.content.ContentValues;

import com.callano.gaoyipinapp.base.net.BaseNetwork;
import com.callano.gaoyipinapp.model.SelectGoodsModel;
import com.callano.gaoyipinapp.util.NormalUtil;
import com.callano.gaoyipinapp.util.UrlManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 选货中心
 *
 */
public class DistributeSelectGoodsNetWork extends BaseNetwork {
	public Object getData(List<NameValuePair> params) {
		List<SelectGoodsModel> returnList = null;
		String result=commonRequest(UrlManager.distributeSelectGoods,params);
		if (!NormalUtil.isEmpty(result)) {
			returnList=new ArrayList<SelectGoodsModel>();
			try {
				JSONObject jsonObject=new JSONObject(result);
				// optBoolean and optInt fall back to false and 0 when a key is absent, so a
				// response without these keys resets the paging fields instead of keeping the old
				// values.
				hasmore=jsonObject.optBoolean("hasmore");
				page_total=jsonObject.optInt("page_total");
				// getJSONObject throws if datas is missing; the list was created beforehand, so
				// that case returns an empty list rather than null.
				JSONObject datas=jsonObject.getJSONObject("datas");
				myfx_num=datas.optInt("myfx_num");
				JSONArray goodListJSONArray=datas.getJSONArray("goods_list");
				for (int i = 0; i < goodListJSONArray.length(); i++) {
					SelectGoodsModel selectGoodsModel = new SelectGoodsModel();
					JSONObject JSONObjectItem=goodListJSONArray.getJSONObject(i);
					selectGoodsModel.setNc_distinct(JSONObjectItem.optString("nc_distinct"));
					selectGoodsModel.setGoods_id(JSONObjectItem.optString("goods_id"));
					selectGoodsModel.setGoods_commonid(JSONObjectItem.optString("goods_commonid"));
					selectGoodsModel.setGoods_name(JSONObjectItem.optString("goods_name"));
					selectGoodsModel.setGoods_marketprice(JSONObjectItem.optString("goods_marketprice"));
					selectGoodsModel.setDistribute_price(JSONObjectItem.optString("distribute_price"));
					selectGoodsModel.setGoods_image(JSONObjectItem.optString("goods_image"));
					selectGoodsModel.setGc_id(JSONObjectItem.optString("gc_id"));
					selectGoodsModel.setGoods_storage(JSONObjectItem.optString("goods_storage"));
					selectGoodsModel.setGoods_commend(JSONObjectItem.optString("goods_commend"));
					selectGoodsModel.setGoods_price(JSONObjectItem.optString("goods_price"));
					selectGoodsModel.setDistribute_level(JSONObjectItem.optString("distribute_level"));
					selectGoodsModel.setProfit(JSONObjectItem.optString("profit"));
					returnList.add(selectGoodsModel);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return returnList;

	}

	/**
	 * Returns null on an empty response. If datas is a plain value such as {"datas":"1"}, only
	 * datas="1" is stored, because getJSONObject throws and that exception is swallowed; if datas
	 * is an object such as {"datas":{"error":"x"}}, datas holds its JSON text and error holds "x".
	 */
	public ContentValues commitData(List<NameValuePair> params) {
		ContentValues contentValues =null;

		String result = commonRequest(UrlManager.addMyGoods, params);
		if (!NormalUtil.isEmpty(result)) {
			contentValues=new ContentValues();
			try {
				JSONObject jsonObject = new JSONObject(result);

				try {
					String datas = jsonObject.optString("datas");
					contentValues.put("datas",datas);
				} catch (Exception e) {
				}
				try {
					JSONObject datas = jsonObject.getJSONObject("datas");
					String error = datas.optString("error");
					contentValues.put("error",error);

				} catch (Exception e) {
				}

			} catch (JSONException e) {
				// Only malformed top-level JSON reaches this point, and the empty ContentValues is
				// still returned.
				e.printStackTrace();
			}
		}

		return contentValues;
	}

	/**
	 * These fields are set only by getData and read directly by callers; they start at 0, false
	 * and 0 before the first parse.
	 */
	public int myfx_num;
	public boolean hasmore=false;
	public int page_total=0;

}
