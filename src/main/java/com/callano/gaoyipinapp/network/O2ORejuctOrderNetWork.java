/*
 * Parses the JSON replies to order-rejection requests. paraseData routes flag 1000 to getReason,
 * which returns the list of reasons from datas.reason, and flag 1001 to sendReason, which returns
 * the flags and message from datas. Any other flag returns null. Both parsers return null for an
 * empty response, and missing keys read as empty strings through optString.
 */
package com.callano.gaoyipinapp.network;

import android.content.ContentValues;

import com.callano.gaoyipinapp.base.net.VolleyBaseNetWork;
import com.callano.gaoyipinapp.model.O2ORejuctOrderReasonModel;
import com.callano.gaoyipinapp.util.NormalUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class O2ORejuctOrderNetWork extends VolleyBaseNetWork {

	@Override
	public Object paraseData(int flag, String response) {
		Object obj = null;
		switch (flag) {
		case 1000:
			obj = getReason(response);
			break;
		case 1001:
			obj = sendReason(response);
			break;

		default:
			break;

		}
		return obj;

	}

	/**
	 * The list is created before parsing starts and exceptions are swallowed. A malformed
	 * response, or one with no datas or reason, gives an empty list, and a failure part-way
	 * through the array keeps the models added so far.
	 */
	public ArrayList<O2ORejuctOrderReasonModel> getReason(String response) {
		ArrayList<O2ORejuctOrderReasonModel> data = null;
		if (!NormalUtil.isEmpty(response)) {
			try {
				data = new ArrayList<O2ORejuctOrderReasonModel>();
				JSONObject jsonObject = new JSONObject(response)
						.getJSONObject("datas");
				JSONArray reasonArray = jsonObject.getJSONArray("reason");
				for (int i = 0; i < reasonArray.length(); i++) {
					O2ORejuctOrderReasonModel model = new O2ORejuctOrderReasonModel();
					model.setId(reasonArray.getJSONObject(i).optString("id"));
					model.setReason_content(reasonArray.getJSONObject(i)
							.optString("reason_content"));
					model.setReason_type(reasonArray.getJSONObject(i)
							.optString("reason_type"));
					data.add(model);
				}

			} catch (Exception e) {
			}
		}
		return data;
	}

	public ContentValues sendReason(String response) {
		ContentValues cv = null;
		if (!NormalUtil.isEmpty(response)) {
			try {
				// The ContentValues is created before parsing, so a response without datas gives
				// an empty set rather than null.
				cv = new ContentValues();

				JSONObject jsonObject = new JSONObject(response)
						.getJSONObject("datas");
				cv.put("flags",
						jsonObject.optString("flags"));
				cv.put("message",
						jsonObject.optString("message"));
			} catch (Exception e) {
			}
		}
		return cv;
	}

}
