/*
 * Posts the given parameters to the distribute-space endpoint through the inherited commonRequest
 * and returns the reply's datas object. It returns null when the reply is empty, is not JSON, or
 * has no datas object.
 */
package com.callano.gaoyipinapp.network;

import com.callano.gaoyipinapp.base.net.BaseNetwork;
import com.callano.gaoyipinapp.util.NormalUtil;
import com.callano.gaoyipinapp.util.UrlManager;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class PurCheaseNetWork extends BaseNetwork {

	/**
	 * 获取采购所属分销商店铺
	 * 
	 * @param params
	 */
	public JSONObject getPurcheaseSpace(ArrayList<NameValuePair> params) {
		String strString = commonRequest(UrlManager.distributeSpaceUrl, params);
		if (!NormalUtil.isEmpty(strString)) {
			try {
				return new JSONObject(strString).getJSONObject("datas");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

}
