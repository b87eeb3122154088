/*
 * Uploads a distributor's avatar image data together with a transfer key, a transfer time and the
 * user key. It returns the server's status, error text and stored image path as a
 * DistributorSetPersonalInfoModel, or null when the response is empty.
 */
package com.callano.gaoyipinapp.network;

import com.callano.gaoyipinapp.base.net.BaseNetwork;
import com.callano.gaoyipinapp.model.DistributorSetPersonalInfoModel;
import com.callano.gaoyipinapp.util.JSONObjectUtil;
import com.callano.gaoyipinapp.util.NormalUtil;
import com.callano.gaoyipinapp.util.UrlManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class DistributorSetPersonalInfoNetWork extends BaseNetwork {
	public static DistributorSetPersonalInfoModel uploadDistributorLogo(String format,String data_flow,String transkey,String transTime,String userkey){
		DistributorSetPersonalInfoModel feedBackMsg = null;
		String jsonData;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("format", format));
		params.add(new BasicNameValuePair("data_flow", data_flow));
		params.add(new BasicNameValuePair("transKey",transkey));
		params.add(new BasicNameValuePair("transTime",transTime));
		params.add(new BasicNameValuePair("key", userkey));
		jsonData = new BaseNetwork().commonRequest(UrlManager.distributorUploadImg, params);
		if (!NormalUtil.isEmpty(jsonData)) {
			// Created before parsing, so a response without "datas" still returns a model, with
			// none of the three setters called.
			feedBackMsg = new DistributorSetPersonalInfoModel();
			JSONObject object;
			try {
				object = new JSONObject(jsonData).getJSONObject("datas");

			// optInt gives 0 when status is absent or not numeric. The error and path lookups
			// receive a fixed failure message and an empty string as their third arguments.
			feedBackMsg.setStatus(object.optInt("status",0));
			feedBackMsg.setErrorMsg(JSONObjectUtil.optString_JX(object, "error", "哎呀，修改头像失败~"));
			feedBackMsg.setImgPath(JSONObjectUtil.optString_JX(object, "path", ""));

			} catch (JSONException e) {
				e
				.printStackTrace();
			}
		}
		return feedBackMsg;
	}
}
