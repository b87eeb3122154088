/*
 * Requests one page of a sub-account's income detail records and turns the response's datas.fxInfo
 * array into a list of DistributionChildrenBalanceDetailListModel, one model per entry. Paging
 * flags from the same response go into the two static fields, which every instance and caller
 * shares, so a caller reads them right after this method returns. The result is null when the
 * response is empty or a JSON lookup fails; otherwise it is a list, which may be empty.
 */
package com.callano.gaoyipinapp.network;

import com.callano.gaoyipinapp.base.net.BaseNetwork;
import com.callano.gaoyipinapp.model.DistributionChildrenBalanceDetailListModel;
import com.callano.gaoyipinapp.util.JSONObjectUtil;
import com.callano.gaoyipinapp.util.NormalUtil;
import com.callano.gaoyipinapp.util.UrlManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分销的子账号收入明细 网络连接
 * 
 */
public class DistributionChildrenBalanceDetailListNetwork {

	/**
	 * Static, so shared by all instances. It is written before the list is parsed, so a call that
	 * fails afterwards still leaves the new value here.
	 */
	public static boolean hasmore = false;
	public static int page_total = 0;

	/**
	 * 请求网络获取子账号收入明细列表数据
	 * 
	 * @param key
	 *            memeberKey
	 * @param curpage
	 *            当前页 分页用
	 */
	public Object getDistributionChildrenBalanceDetailList(String key,
			String curpage , String type , String situation) {
		String url = UrlManager.getChildrenBalanceListUrl;
		// Stays null when the response is empty, so the final return gives null in that case
		// rather than an empty list.
		ArrayList<DistributionChildrenBalanceDetailListModel> data = null;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("key", key));
		params.add(new BasicNameValuePair("curpage", curpage));
		params.add(new BasicNameValuePair("type", type));
		params.add(new BasicNameValuePair("situation", situation));
		String jsonData = new BaseNetwork().commonRequest(url, params);
		if (!NormalUtil.isEmpty(jsonData)) {
			// Built before parsing, so a response whose fxInfo array has no entries returns an
			// empty list, not null.
			data = new ArrayList<DistributionChildrenBalanceDetailListModel>();
			try {
				// The value is not kept; getString throws if "code" is absent, which skips the
				// rest and returns null.
				new JSONObject(jsonData).getString("code");
				// Boolean.valueOf yields true only for the text "true" in any letter case. Values
				// such as "1" or "yes" give false.
				hasmore = Boolean.valueOf(new JSONObject(jsonData).getString("hasmore"));
				// Integer.valueOf throws NumberFormatException for non-numeric text such as "".
				// That exception is not a JSONException, so it leaves the method instead of
				// returning null.
				page_total = Integer.valueOf(new JSONObject(jsonData).getString("page_total"));
				// getJSONObject and getJSONArray throw JSONException when "datas" or its "fxInfo"
				// array is missing, which makes the method return null.
				JSONObject objectdata = new JSONObject(jsonData).getJSONObject("datas");
				JSONArray arraydata = objectdata.getJSONArray("fxInfo");
				for (int i = 0; i < arraydata.length(); i++) {
					JSONObject object = arraydata.getJSONObject(i);
					DistributionChildrenBalanceDetailListModel distributionChildrenBalanceDetailListModel = new DistributionChildrenBalanceDetailListModel();
					// Each entry is copied field by field as strings, amounts and times included.
					// No value is converted or checked here.
					distributionChildrenBalanceDetailListModel.setDetail_id(JSONObjectUtil.optString_JX(object, "detail_id"));
					distributionChildrenBalanceDetailListModel.setOrder_id(JSONObjectUtil.optString_JX(object, "order_id"));
					distributionChildrenBalanceDetailListModel.setPay_sn(JSONObjectUtil.optString_JX(object, "pay_sn"));
					distributionChildrenBalanceDetailListModel.setStore_id(JSONObjectUtil.optString_JX(object, "store_id"));
					distributionChildrenBalanceDetailListModel.setBuyer_id(JSONObjectUtil.optString_JX(object, "buyer_id"));
					distributionChildrenBalanceDetailListModel.setAdd_time(JSONObjectUtil.optString_JX(object, "add_time"));
					distributionChildrenBalanceDetailListModel.setPayment_time(JSONObjectUtil.optString_JX(object, "payment_time"));
					distributionChildrenBalanceDetailListModel.setOrder_amount(JSONObjectUtil.optString_JX(object, "order_amount"));
					distributionChildrenBalanceDetailListModel.setFirst_member_id(JSONObjectUtil.optString_JX(object,
							"first_member_id"));
					distributionChildrenBalanceDetailListModel.setSecond_member_id(JSONObjectUtil.optString_JX(object,
							"second_member_id"));
					distributionChildrenBalanceDetailListModel.setThird_member_id(JSONObjectUtil.optString_JX(object,
							"third_member_id"));
					distributionChildrenBalanceDetailListModel.setFirst_money(JSONObjectUtil.optString_JX(object,
							"first_money"));
					distributionChildrenBalanceDetailListModel.setSecond_money(JSONObjectUtil.optString_JX(object,
							"second_money"));
					distributionChildrenBalanceDetailListModel.setThird_money(JSONObjectUtil.optString_JX(object,
							"third_money"));
					distributionChildrenBalanceDetailListModel.setMtype(JSONObjectUtil.optString_JX(object,
							"mtype"));
					distributionChildrenBalanceDetailListModel.setIncome_type(JSONObjectUtil.optString_JX(object,
							"income_type"));
					distributionChildrenBalanceDetailListModel.setIncome_money(JSONObjectUtil.optString_JX(object,
							"income_money"));
					distributionChildrenBalanceDetailListModel.setGoods_name(JSONObjectUtil.optString_JX(object,
							"goods_name"));
					// Models are added in the order of the fxInfo array, so the list keeps the
					// server's ordering.
					data.add(distributionChildrenBalanceDetailListModel);
				}
				return data;
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
		}
		return data;
	}

}
