/*
 * Parses one page of online payment records into CheckOnlineRecordModel objects for the
 * Volley-based base class. The paging values code, hasmore and page_total are stored in fields
 * during parsing. The getters therefore report the most recent successful parse and should be read
 * after paraseData has run.
 */
package com.callano.gaoyipinapp.network;

import com.callano.gaoyipinapp.base.net.VolleyBaseNetWork;
import com.callano.gaoyipinapp.model.CheckOnlineRecordModel;
import com.callano.gaoyipinapp.util.NormalUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CheckOnLineRecordNetWork extends VolleyBaseNetWork {

	/**
	 * Overwritten on each non-empty response. When the response is empty they keep the values from
	 * the previous parse.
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

	/**
	 * flag does not affect parsing. Returns null for an empty response. Every exception is
	 * swallowed: if datas.lists is missing, an empty list is returned even though the paging
	 * fields were already updated, and a failure on a later element returns the records parsed
	 * before it.
	 */
	@Override
	public Object paraseData(int flag, String response) {
		ArrayList<CheckOnlineRecordModel> list = null;
		if (!NormalUtil.isEmpty(response)) {
			try {
				list = new ArrayList<CheckOnlineRecordModel>();
				JSONObject responseJSONObject = new JSONObject(response);
				code = responseJSONObject.optString("code");
				// hasmore defaults to false and page_total to 0 when absent.
				hasmore = responseJSONObject.optBoolean("hasmore", false);
				page_total = responseJSONObject.optInt("page_total");
				JSONArray listsJSONArray = responseJSONObject
						.getJSONObject("datas").getJSONArray("lists");
				for (int i = 0; i < listsJSONArray.length(); i++) {
					JSONObject listsJSONObject = listsJSONArray
							.getJSONObject(i);

					CheckOnlineRecordModel checkOnlineRecordModel = new CheckOnlineRecordModel();
					checkOnlineRecordModel.setOrder_id(optString(
							listsJSONObject, "order_id"));
					checkOnlineRecordModel
							.setOrder_sn(optString(listsJSONObject, "order_sn"));
					checkOnlineRecordModel.setOrder_amount(optString(
							listsJSONObject, "order_amount"));
					checkOnlineRecordModel.setPayment_time(optString(
							listsJSONObject, "payment_time"));
					checkOnlineRecordModel.setShipping_fee(optString(
							listsJSONObject, "shipping_fee"));
					checkOnlineRecordModel.setState(optString(listsJSONObject,
							"state"));
					checkOnlineRecordModel.setStore_name(optString(
							listsJSONObject, "store_name"));
					checkOnlineRecordModel.setStore_id(optString(
							listsJSONObject, "store_id"));
					checkOnlineRecordModel.setTelephone(optString(
							listsJSONObject, "telephone"));
					checkOnlineRecordModel.setAddress(optString(
							listsJSONObject, "address"));
					list.add(checkOnlineRecordModel);

				}
			} catch (Exception e) {
			}
		}
		return list;

	}

}
