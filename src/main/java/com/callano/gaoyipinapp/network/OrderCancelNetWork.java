package com.callano.gaoyipinapp.network;

import android.content.ContentValues;

import com.callano.gaoyipinapp.base.net.ThreadBaseNetWork;
import com.callano.gaoyipinapp.util.NormalUtil;
import com.callano.gaoyipinapp.util.UrlManager;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 取消订单
 */
public class OrderCancelNetWork extends ThreadBaseNetWork {

	@Override
	public ContentValues commitData(List<NameValuePair> data) {
		String result = commonRequest(UrlManager.orderCancelUrl, data);
		ContentValues cv = null;
		if (!NormalUtil.isEmpty(result)) {
			try {
				cv = new ContentValues();
				JSONObject jo = new JSONObject(result);
				// getString throws if datas or code is absent. cv is then reset to null so the
				// caller sees the failure.
				cv.put("datas", jo.getString("datas"));
				cv.put("code", jo.getString("code"));
				// flag identifying an order-cancel result
				cv.put("flag", Integer.valueOf(260));
				// The order id must be the second pair in data. With fewer than two pairs, get(1)
				// throws IndexOutOfBoundsException, which is not caught here.
				cv.put("orderid", data.get(1).getValue());
			} catch (JSONException e) {
				e.printStackTrace();
				cv = null;
			}
		}
		return cv;
	}

}
