package com.callano.gaoyipinapp.network;

import android.content.ContentValues;

import com.callano.gaoyipinapp.base.net.VolleyBaseNetWork;
import com.callano.gaoyipinapp.util.NormalUtil;

import org.json.JSONObject;

/**
 * 在线支付数据解析
 * 
 */
public class O2OPayOnlineNetWork extends VolleyBaseNetWork {

	@SuppressWarnings("unchecked")
	@Override
	public Object paraseData(int flag, String resultString) {
		// Null for an empty response; if "datas" is missing, an empty ContentValues with no keys is
		// returned, and if "success" is missing, one with only "error".
		ContentValues cv = null;
		if (!NormalUtil.isEmpty(resultString)) { // 返回的值是不为空的
			cv = new ContentValues();
			try {
				cv = new ContentValues();
				JSONObject datasJSONObject = new JSONObject(resultString).getJSONObject("datas");
				// "error" is read from "datas", not from "success", and before it, as a refusal has
				// no "success".
				cv.put("error", datasJSONObject.optString("error"));
				JSONObject successJSONObject = datasJSONObject.getJSONObject("success");
				cv.put("order_id", successJSONObject.optString("order_id")); // 订单ID
				cv.put("price", successJSONObject.optString("price"));// 支付的价格
				cv.put("pay_sn", successJSONObject.optString("pay_sn"));// 支付流水
			} catch (Exception e) {
			}
		}
		return cv;
	}

}
