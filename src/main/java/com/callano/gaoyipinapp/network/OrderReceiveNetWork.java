/*
 * Submits an order-receipt confirmation and repackages the server's reply together with the order
 * id that was sent.
 */
package com.callano.gaoyipinapp.network;

import android.content.ContentValues;

import com.callano.gaoyipinapp.base.net.ThreadBaseNetWork;
import com.callano.gaoyipinapp.util.NormalUtil;
import com.callano.gaoyipinapp.util.UrlManager;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderReceiveNetWork extends ThreadBaseNetWork {

	/**
	 * Returns null on an empty reply. The order id is read from the second entry of paramList, so
	 * callers must place it at index 1, and a shorter list throws. The fixed flag 262 is stored
	 * alongside datas and code.
	 */
	@Override
	public ContentValues commitData(List<NameValuePair> paramList) {
		String jsonString = commonRequest(UrlManager.orderReceiveUrl, paramList);
		ContentValues valus = null;
		if (!NormalUtil.isEmpty(jsonString)) {
			try {
				valus=new ContentValues();
				JSONObject jsonobject = new JSONObject(jsonString);
				valus.put("datas",jsonobject.getString("datas"));
				valus.put("code",jsonobject.getString("code"));
				valus.put("flag",262);
				valus.put("orderid",paramList.get(1).getValue());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return valus;
	}

}
