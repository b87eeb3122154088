/*
 * Parses a page of merchants (store_list under datas) into MerChantModel objects and keeps code,
 * hasmore and page_total in private fields read through getters; the flag passed to paraseData is
 * not used.
 */
package com.callano.gaoyipinapp.network;

import com.callano.gaoyipinapp.base.net.VolleyBaseNetWork;
import com.callano.gaoyipinapp.model.MerChantModel;
import com.callano.gaoyipinapp.util.NormalUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/******************************** 商户列表网络层的访问 *****************************************/
public class MerchantListNetWork extends VolleyBaseNetWork {
	 
	/**
	 * Like hasmore and page_total, updated only when a non-empty response parses as JSON;
	 * otherwise it keeps the previous call's value.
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
	public Object paraseData(int flag, String date) {

		ArrayList<MerChantModel> list = null;

		if (!NormalUtil.isEmpty(date)) {
			
			try {
				
				// Created before parsing so that text which is not JSON returns an empty list, not
				// null.
				list = new ArrayList<MerChantModel>();
				
				JSONObject responseJSONObject = new JSONObject(date);
				
				this.code = responseJSONObject.optString("code");
				
				this.hasmore = responseJSONObject.optBoolean("hasmore", false);
				
				this.page_total = responseJSONObject.optInt("page_total");
				
				// The paging fields are stored before this line, so a missing datas or store_list
				// still updates them and returns an empty list.
				JSONArray store_listJSONArray = responseJSONObject.getJSONObject("datas").getJSONArray("store_list");
				
				for (int i = 0; i < store_listJSONArray.length(); i++) {
					
					MerChantModel merChantModel = new MerChantModel();
					
					// getJSONObject throws when an entry is not an object; the catch below then
					// stops the loop and the list holds only earlier stores.
					merChantModel.setStore_id(store_listJSONArray.getJSONObject(i).optString("store_id"));
					
					merChantModel.setAccount(store_listJSONArray.getJSONObject(i).optString("account"));
					
					merChantModel.setLogo(store_listJSONArray.getJSONObject(i).optString("logo"));
					
					merChantModel.setAddress(store_listJSONArray.getJSONObject(i).optString("address"));
					
					merChantModel.setStore_name(store_listJSONArray.getJSONObject(i).optString("store_name"));
					
					merChantModel.setBusiness_hour_start(store_listJSONArray.getJSONObject(i).optString("business_hour_start"));
					
					merChantModel.setBusiness_hour_end(store_listJSONArray.getJSONObject(i).optString("business_hour_end"));
					
					merChantModel.setAdd_time(store_listJSONArray.getJSONObject(i).optString("add_time"));
					
					merChantModel.setAvatar(store_listJSONArray.getJSONObject(i).optString("avatar"));
					
					merChantModel.setMember_name(store_listJSONArray.getJSONObject(i).optString("member_name"));
					
					merChantModel.setStore_score(store_listJSONArray.getJSONObject(i).optString("store_score"));
					
					merChantModel.setStore_recommend(store_listJSONArray.getJSONObject(i).optString("store_recommend"));
					
					merChantModel.setTelephone(store_listJSONArray.getJSONObject(i).optString("telephone"));
					
					merChantModel.setClass_name(store_listJSONArray.getJSONObject(i).optString("class_name"));

					list.add(merChantModel);
					
				}
				
				// Both returns hand back the same list object; the one below also covers the
				// empty-response case, where list is still null.
				return list;
				
			} catch (Exception e) {
			}
		}
		return list;
	}


}
