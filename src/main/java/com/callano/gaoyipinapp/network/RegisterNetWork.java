/*
 * Submits the caller's registration parameters to the register endpoint and copies the user fields
 * from the reply's datas object into a ContentValues. Fields such as head_img and is_store go
 * through JSONObjectUtil.optString_JX, while username, key and error use plain optString, which
 * gives an empty string when a key is absent.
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

/**
 * 注册
 * 
 */
public class RegisterNetWork extends ThreadBaseNetWork{
	

	@Override
	public ContentValues commitData(List<NameValuePair> paramList) {
		String jsonData = commonRequest(UrlManager.registerUrl, paramList);
		ContentValues contentValues = null;
		if(!NormalUtil.isEmpty(jsonData)){
			try {
				// Created before parsing, so a reply that is not JSON or has no datas object
				// returns an empty ContentValues; only an empty reply returns null.
				contentValues = new ContentValues();
				
				JSONObject jsonObject = new JSONObject(jsonData);

				JSONObject jsonDataObject = jsonObject.getJSONObject("datas");
				
				contentValues.put("username", jsonDataObject.optString("username"));
				
				contentValues.put("key", jsonDataObject.optString("key"));
				
				contentValues.put("error", jsonDataObject.optString("error"));
				
				contentValues.put("head_img", JSONObjectUtil.optString_JX(jsonDataObject, "head_img"));
				
				contentValues.put("member_truename", JSONObjectUtil.optString_JX(jsonDataObject, "member_truename"));
				
				contentValues.put("people_type", JSONObjectUtil.optString_JX(jsonDataObject, "people_type"));
				
				contentValues.put("is_fx", JSONObjectUtil.optString_JX(jsonDataObject, "is_fx"));
				
				contentValues.put("is_store", JSONObjectUtil.optString_JX(jsonDataObject, "is_store"));
				
				contentValues.put("is_dis_member", JSONObjectUtil.optString_JX(jsonDataObject, "is_dis_member"));
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return contentValues;
	}


}
