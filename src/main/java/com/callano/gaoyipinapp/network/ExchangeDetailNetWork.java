/*
 * Posts the given parameters to the exchange-detail endpoint and copies the response's datas
 * object into ContentValues. It returns null for an empty response and an empty ContentValues when
 * "datas" is missing. When the server reports an error, only an "error" entry is returned;
 * otherwise the result holds the goods and member point fields as strings.
 */
package com.callano.gaoyipinapp.network;

import android.content.ContentValues;

import com.callano.gaoyipinapp.base.net.ThreadBaseNetWork;
import com.callano.gaoyipinapp.util.JSONObjectUtil;
import com.callano.gaoyipinapp.util.NormalUtil;
import com.callano.gaoyipinapp.util.UrlManager;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ExchangeDetailNetWork extends ThreadBaseNetWork {

	/**
	 * Overrides the ThreadBaseNetWork hook; the parameter list is passed to the request unchanged.
	 */
	@Override
	public ContentValues commitData(List<NameValuePair> paramList) {
		String url = UrlManager.exchangeDetailUrl;
		String result = commonRequest(url, paramList);
		ContentValues contentValues = null;
		if (!NormalUtil.isEmpty(result)) {
			try {
				// Created before the "datas" lookup, so a response without it yields an empty
				// ContentValues rather than null.
				contentValues = new ContentValues();
				JSONObject jsonDataObject = new JSONObject(result)
						.getJSONObject("datas");
				String error = jsonDataObject.optString("error");
				// optString returns "" for a missing key, so only a non-empty error takes this
				// branch, and then no goods fields are added.
				if (error != null && error.length() > 0) {
					contentValues.put("error", error);
				} else {
					contentValues.put("goods_id",
							jsonDataObject.optString("goods_id"));
					contentValues.put("goods_name",
							jsonDataObject.optString("goods_name"));
					contentValues.put("goods_price",
							jsonDataObject.optString("goods_price"));
					contentValues.put("goods_img_url",
							jsonDataObject.optString("goods_img_url"));
					contentValues.put("goods_storage",
							jsonDataObject.optString("goods_storage"));
					contentValues.put("goods_serial",
							jsonDataObject.optString("goods_serial"));
					contentValues.put("goods_points",
							jsonDataObject.optString("goods_points"));
					contentValues.put("goods_url",
							jsonDataObject.optString("goods_url"));
					contentValues.put("member_points",
							jsonDataObject.optString("member_points"));
					// is_freight is the only field given a third argument, "1", to optString_JX.
					// The others use plain optString, which yields "" when a key is absent.
					contentValues.put(
							"is_freight",
							JSONObjectUtil.optString_JX(jsonDataObject,
									"is_freight", "1"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		return contentValues;
	}

}
