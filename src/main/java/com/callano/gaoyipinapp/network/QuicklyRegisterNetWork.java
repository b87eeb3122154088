/*
 * Wraps three phone-number endpoints: sending an SMS code, logging in with a mobile number and
 * code, and registering with a mobile number. Each one posts form pairs through the inherited
 * commonRequest and flattens the JSON reply into a ContentValues, copying the top-level code and
 * status and chosen fields of the nested datas object. A null result means the reply was empty,
 * while a partly filled one means parsing stopped early.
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
 * 快速注册
 * 
 * @Function: 闪电注册
 */
public class QuicklyRegisterNetWork extends BaseNetwork {
	/**
	 * 发送手机号
	 * 
	 * @param mobile
	 *            手机号
	 * @param type
	 *            短信模版类型
	 * @return
	 */
	public ContentValues sendPhoneNum(String mobile, String type) {
		String returnData = null;
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		paramList.add(new BasicNameValuePair("mobile", mobile));
		paramList.add(new BasicNameValuePair("type", type));
		returnData = commonRequest(UrlManager.sendPhoneNumUrl, paramList);
		ContentValues cv = null;
		// Only a non-empty reply gets a ContentValues; otherwise the caller receives null and must
		// check for it.
		if (!NormalUtil.isEmpty(returnData)) {
			cv = new ContentValues();
			JSONObject jo;
			try {
				jo = new JSONObject(returnData);
				try {
					// The null fallback stores a missing code as a null value under the code key,
					// not as an empty string as mobileLogin does with optString without a
					// fallback.
					String code = jo.optString("code", null);
					cv.put("code", code);
				} catch (Exception e) {
				}
				try {
					String status = jo.optString("status", null);
					cv.put("status", status);
				} catch (Exception e) {
				}
				// getJSONObject throws rather than returning null when datas is absent or not an
				// object, so in that case the outer catch leaves only code and status in cv.
				JSONObject datasJo = jo.getJSONObject("datas");
				if (datasJo != null) {
					try {
						String error = datasJo.optString("error", null);
						cv.put("error", error);
					} catch (Exception e) {
					}
					try {
						String success = datasJo.optString("success", null);
						cv.put("success", success);
					} catch (Exception e) {
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return cv;
	}

	/**
	 * 手机号登录
	 * 
	 * @param login_mobile
	 *            手机号
	 * @param captcha
	 *            验证码
	 * @return
	 */
	public ContentValues mobileLogin(String login_mobile, String captcha,
			Context context) {
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		paramList.add(new BasicNameValuePair("mobile", login_mobile));
		paramList.add(new BasicNameValuePair("code", captcha));
		// A fixed client tag plus two device identifiers that Util reads through the passed
		// Context.
		paramList.add(new BasicNameValuePair("client", "android"));
		paramList.add(new BasicNameValuePair("channelid", Util.getBaiduChannelId(context) ));
		paramList.add(new BasicNameValuePair("machine_code", Util.getBaiduUserId(context)));
		
		ContentValues cv = null;
		String returnData = commonRequest(UrlManager.mobieleLoginUrl,
				paramList);
		JSONObject jo;
		if (!NormalUtil.isEmpty(returnData)) {
			cv = new ContentValues();
			try {
				jo = new JSONObject(returnData);
				// Plain optString yields an empty string for a missing key, so code and status are
				// stored as "" rather than null.
				cv.put("code", jo.optString("code"));
				cv.put("status", jo.optString("status"));
				// Each datas field sits in its own try. Without datas, optJSONObject returns null
				// and the chained optString throws NullPointerException, which is swallowed so cv
				// still holds code and status.
				try {

					cv.put("error", jo.optJSONObject("datas").optString(
							"error"));
				} catch (Exception e) {
				}
				try {

					cv.put("key", jo.optJSONObject("datas").optString(
							"key"));
				} catch (Exception e) {
				}
				try {

					cv.put("username", jo.optJSONObject("datas")
							.optString("username"));
				} catch (Exception e) {
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return cv;
	}

	/**
	 * 手机注册
	 * 
	 * @param login_mobile
	 * @param captcha
	 * @return
	 */
	public ContentValues mobileRegister(String login_mobile, String captcha,
			Context context) {
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		paramList.add(new BasicNameValuePair("mobile", login_mobile));
		// The second argument is sent under the password field, not under code as in mobileLogin.
		paramList.add(new BasicNameValuePair("password", captcha));
		paramList.add(new BasicNameValuePair("client", "android"));
		paramList.add(new BasicNameValuePair("channelid", Util.getBaiduChannelId(context) ));
		paramList.add(new BasicNameValuePair("machine_code", Util.getBaiduUserId(context)));

		ContentValues cv = null;
		String returnData = commonRequest(UrlManager.mobieleRegisterUrl,
				paramList);
		JSONObject jo;
		if (!NormalUtil.isEmpty(returnData)) {
			cv = new ContentValues();
			try {
				jo = new JSONObject(returnData);
				cv.put("code", jo.optString("code"));
				cv.put("status", jo.optString("status"));
				// These two lines have their own try, since optJSONObject gives null without a
				// "datas" object and that exception is not a JSONException.
				try {
					cv.put("error", jo.optJSONObject("datas").optString(
							"error"));
					cv.put("key", jo.optJSONObject("datas").optString(
							"key"));
				} catch (Exception e) {
				}
				// Grouped in one try, so the first failure here, such as a missing datas, skips
				// username, head_img, member_truename, people_type and is_fx together.
				try {
					cv.put("username", jo.optJSONObject("datas")
							.optString("username"));

					cv.put("head_img", JSONObjectUtil.optString_JX(jo.optJSONObject("datas"), "head_img"));

					cv.put("member_truename", JSONObjectUtil.optString_JX(jo.optJSONObject("datas"), "member_truename"));

					cv.put("people_type", JSONObjectUtil.optString_JX(jo.optJSONObject("datas"), "people_type"));

					cv.put("is_fx", JSONObjectUtil.optString_JX(jo.optJSONObject("datas"), "is_fx"));

				} catch (Exception e) {
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return cv;
	}

}
