/*
 * Routes a reply to a parser chosen by the flag its request used. StoreGivePinBi and
 * CusstomerGetPinBi both go through StoreDealJsonUtil.getJsonResult and give ContentValues;
 * sendMessage gives the reply's "datas" object.
 */
package com.callano.gaoyipinapp.network;

import android.content.ContentValues;

import com.callano.gaoyipin.ui.storesystem.StoreDealJsonUtil;
import com.callano.gaoyipinapp.base.net.VolleyBaseNetWork;
import com.callano.gaoyipinapp.util.NormalUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class StorePinBiNetWork extends VolleyBaseNetWork{

	public final int StoreGivePinBi =1000;
	public final int CusstomerGetPinBi = 1001;
	public final int sendMessage=1111;
	
	
	@Override
	public Object paraseData(int flag,String response) {
		// A flag other than the three constants leaves this null, so the caller gets null.
		Object resultObject = null;
		switch (flag) {
		case StoreGivePinBi:
			resultObject = getPinBiErWeiMa(response);
			break;
		case CusstomerGetPinBi:
			resultObject = cusstomerGetPinBi(response);
			break;
		case sendMessage:
			resultObject = sendMessage(response);
			break;
		default:
			break;
		}
		return resultObject;
	}

	
	public ContentValues getPinBiErWeiMa(String code){
		ContentValues contentValues= StoreDealJsonUtil.getJsonResult(code);
		return contentValues;
	}
	public ContentValues cusstomerGetPinBi(String code){
		ContentValues contentValues= StoreDealJsonUtil.getJsonResult(code);
		return contentValues;
	}	
	public JSONObject sendMessage(String response){
		JSONObject jsonObject = null;
		if (!NormalUtil.isEmpty(response)) {
			try {
				JSONObject contentObject = new JSONObject(response);
				// optJSONObject gives null when "datas" is missing or not an object, the same
				// result as an empty or unparseable reply.
				jsonObject = contentObject.optJSONObject("datas");
				return jsonObject;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return jsonObject;
	}	
}
