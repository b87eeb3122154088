/*
 * Parses a page of logistics income records from datas.lists into LogistIncomeRecordModel objects
 * and keeps code, hasmore and page_total in private fields read through getters. paraseData
 * ignores its flag, so every request through this class is parsed the same way.
 */
package com.callano.gaoyipinapp.network;

import com.callano.gaoyipinapp.base.net.VolleyBaseNetWork;
import com.callano.gaoyipinapp.model.LogistIncomeRecordModel;
import com.callano.gaoyipinapp.util.NormalUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/************************** 物流收益记录的网路获取 ************************************/
public class LogistIncomeRecordNetWork extends VolleyBaseNetWork{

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

		ArrayList<LogistIncomeRecordModel> list = null;

		if (!NormalUtil.isEmpty(date)) {

			try {

				// Created before parsing, so text that is not JSON returns an empty list rather
				// than null.
				list = new ArrayList<LogistIncomeRecordModel>();

				JSONObject responseJSONObject = new JSONObject(date);
				this.code = responseJSONObject.optString("code");
				// hasmore falls back to false when absent; page_total to 0.
				this.hasmore = responseJSONObject.optBoolean("hasmore", false);
				this.page_total = responseJSONObject.optInt("page_total");

				JSONArray listsJSONArray = responseJSONObject.getJSONObject("datas").getJSONArray("lists");

				for (int i = 0; i < listsJSONArray.length(); i++) {

					LogistIncomeRecordModel model = new LogistIncomeRecordModel();

					model.setMember_id(listsJSONArray.optJSONObject(i).optString("member_id"));
					model.setMember_name(listsJSONArray.optJSONObject(i).optString("member_name"));
					model.setMerchant_id(listsJSONArray.optJSONObject(i).optString("merchant_id"));
					model.setAppont_time(listsJSONArray.optJSONObject(i).optString("appont_time"));
					model.setOrder_id(listsJSONArray.optJSONObject(i).optString("order_id"));
					model.setMoney(listsJSONArray.optJSONObject(i).optString("money"));
					model.setAdd_time(listsJSONArray.optJSONObject(i).optString("add_time"));
					model.setLogo(listsJSONArray.optJSONObject(i).optString("logo"));
					model.setStore_name(listsJSONArray.optJSONObject(i).optString("store_name"));
					// goods_sum and reciver_address go through the optString helper inherited from
					// VolleyBaseNetWork instead of JSONObject.optString.
					model.setGoods_sum(optString(listsJSONArray.optJSONObject(i), "goods_sum"));
					model.setReciver_address(optString(listsJSONArray.optJSONObject(i), "reciver_address"));
					
					list.add(model);

				}
				return list;

			} catch (Exception e) {}
		}

		// Reached for an empty response, returning null, or after a swallowed exception, such as a
		// missing datas.lists or a non-object entry, returning the models parsed so far.
		return list;
	}
}
