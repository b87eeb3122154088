/*
 * Fetches the signed-in member's personal-area summary in one request and flattens it into a
 * ContentValues map of order counts per stage, profile fields, balances, the two currency labels
 * and several flag fields. The request carries the caller's key plus client and device
 * identifiers, and each field read supplies a fallback for when the server leaves it out.
 */
package com.callano.gaoyipinapp.network;

import android.content.ContentValues;
import android.content.Context;

import com.callano.gaoyipinapp.base.net.BaseNetwork;
import com.callano.gaoyipinapp.util.JSONObjectUtil;
import com.callano.gaoyipinapp.util.NormalUtil;
import com.callano.gaoyipinapp.util.UrlManager;
import com.callano.gaoyipinapp.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取待付款订单数量
 */
public class OrderNumNetWork extends BaseNetwork {

	/**
	 * Returns null when the response is empty; otherwise the map is non-null but stays empty if
	 * the body is not JSON or lacks a "datas" object, because it is created before parsing and the
	 * JSONException is only printed.
	 */
	public ContentValues getunPayNum(String key,Context context) {

		String url = UrlManager.newPersonalAreaUrl;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("key", key));
		params.add(new BasicNameValuePair("channelid",Util.getBaiduChannelId(context)));
	  	params.add(new BasicNameValuePair("client","android"));
		params.add(new BasicNameValuePair("machine_code",Util.getBaiduUserId(context)));
		BaseNetwork baseNetWork = new BaseNetwork();
		String jsonString = baseNetWork.commonRequest(url, params);
		ContentValues cv = null;
		if (!NormalUtil.isEmpty(jsonString)) {
			try {
				NormalUtil.dealLoginExceptionForJSON(jsonString);
				cv = new ContentValues();
				JSONObject jsonobject = new JSONObject(jsonString);
				JSONObject datasJO = jsonobject.getJSONObject("datas");
				// Server keys are renamed for callers: daifu becomes unpay_count, daifa pay_count,
				// daishou send_count, daipingjia complete_count and tuihuo refund_count, each with
				// "0" as its fallback.
				cv.put("unpay_count", JSONObjectUtil.optString_JX(datasJO,	"daifu", "0"));
				cv.put("pay_count", JSONObjectUtil.optString_JX(datasJO,"daifa", "0"));
				cv.put("send_count", JSONObjectUtil.optString_JX(datasJO, "daishou", "0"));
				cv.put("complete_count", JSONObjectUtil.optString_JX(datasJO,"daipingjia", "0"));
				cv.put("refund_count", JSONObjectUtil.optString_JX(datasJO,	"tuihuo", "0"));
				cv.put("all_order", JSONObjectUtil.optString_JX(datasJO,"all_order", "0"));
				cv.put("member_id", JSONObjectUtil.optString_JX(datasJO,"member_id", "0"));
				cv.put("member_name", JSONObjectUtil.optString_JX(datasJO,"member_name", "~yOur_NumbeR~"));
				cv.put("member_truename", JSONObjectUtil.optString_JX(datasJO,"member_truename", ""));
				cv.put("available_predeposit", JSONObjectUtil.optString_JX(datasJO, "available_predeposit", "0.0"));
				cv.put("member_avatar", JSONObjectUtil.optString_JX(datasJO,"member_avatar", "头像（无）"));
				cv.put("pb_amount", JSONObjectUtil.optString_JX(datasJO,"pb_amount", "0"));
				cv.put("member_mobile", JSONObjectUtil.optString_JX(datasJO, "member_mobile", "电话信息（无）"));
				// people_type is the only entry stored as an Integer rather than a String, with 0
				// when absent, so readers must fetch it with getAsInteger.
				cv.put("people_type", datasJO.optInt("people_type", 0));
				cv.put("is_fx",JSONObjectUtil.optString_JX(datasJO,"is_fx", "0"));
				// The currency labels come from pay_money_name and trans_money_name, falling back
				// to 品币 and 金币.
				cv.put("valuePinbi", JSONObjectUtil.optString_JX(datasJO,"pay_money_name", "品币"));
				cv.put("valueJinbi", JSONObjectUtil.optString_JX(datasJO,"trans_money_name", "金币"));
				cv.put("is_store", JSONObjectUtil.optString_JX(datasJO, "is_store", "0"));
				cv.put("is_dis_member", JSONObjectUtil.optString_JX(datasJO, "is_dis_member", "0"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return cv;
	}

}
