/*
 * Fetches sign-in point data from the server: the current sign-in point status, a sign-in point
 * claim, banner ads, and a paged list of goods that can be redeemed with points. Each static
 * method builds form parameters, sends them through BaseNetwork.commonRequest to a UrlManager URL,
 * and maps the response's "datas" member onto model objects. Every method returns null when the
 * response is empty per NormalUtil.isEmpty, or when "datas" cannot be read as the expected type.
 * getChangeGoodsList also writes the shared static UrlManager.hasMore flag, so that flag reflects
 * a page only after the call returns.
 */
package com.callano.gaoyipinapp.network;

import com.callano.gaoyipinapp.base.net.BaseNetwork;
import com.callano.gaoyipinapp.model.BannerModel;
import com.callano.gaoyipinapp.model.IntergralChangeGoods;
import com.callano.gaoyipinapp.model.LoginGetIntergralModel;
import com.callano.gaoyipinapp.util.NormalUtil;
import com.callano.gaoyipinapp.util.UrlManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyLoginGetIntergralNetWork extends BaseNetwork {

	/**
	 * 初始化登陆界面的方法
	 */
	public static LoginGetIntergralModel initLoginView(String key) {
		// Stays null unless the response is non-empty and has a "datas" object; once that object
		// is read, every field gets set because optString never throws.
		LoginGetIntergralModel moLoginGetIntergralModel = null;
		String initUrl = UrlManager.loginGetIntergralUrl;
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("key", key));

		BaseNetwork baseNetwork = new BaseNetwork();

		String jsonData = baseNetwork.commonRequest(initUrl, param);
		if (!NormalUtil.isEmpty(jsonData)) {
			try {
				JSONObject jsonObject = new JSONObject(jsonData).getJSONObject("datas");
				moLoginGetIntergralModel = new LoginGetIntergralModel();
				// optString yields an empty string for a missing key, so absent fields become ""
				// rather than null.
				moLoginGetIntergralModel.setFlag(jsonObject.optString("flag"));
				moLoginGetIntergralModel.setIntegral(jsonObject.optString("integral"));
				moLoginGetIntergralModel.setTimes(jsonObject.optString("times"));
				moLoginGetIntergralModel.setContinuemaxday(jsonObject.optString("continuemaxday"));
				moLoginGetIntergralModel.setDaymaxrate(jsonObject.optString("daymaxrate"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return moLoginGetIntergralModel;
	}
	/**
	 * 登陆送积分--发送申请
	 */
	public static LoginGetIntergralModel sendLoginApply(String key, String days, String intergral) {
		// The response is parsed into the same five fields as in initLoginView.
		LoginGetIntergralModel moLoginGetIntergralModel = null;
		String initUrl = UrlManager.loginApplyUrl;
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("key", key));
		// days and intergral are sent under the parameter names numday and titalregister, so
		// renaming these keys changes what the server receives.
		param.add(new BasicNameValuePair("numday", days));
		param.add(new BasicNameValuePair("titalregister", intergral));

		BaseNetwork baseNetwork = new BaseNetwork();

		String jsonData = baseNetwork.commonRequest(initUrl, param);
		if (!NormalUtil.isEmpty(jsonData)) {
			try {
				JSONObject jsonObject = new JSONObject(jsonData).getJSONObject("datas");
				moLoginGetIntergralModel = new LoginGetIntergralModel();
				moLoginGetIntergralModel.setFlag(jsonObject.optString("flag"));
				moLoginGetIntergralModel.setIntegral(jsonObject.optString("integral"));
				moLoginGetIntergralModel.setTimes(jsonObject.optString("times"));
				moLoginGetIntergralModel.setContinuemaxday(jsonObject.optString("continuemaxday"));
				moLoginGetIntergralModel.setDaymaxrate(jsonObject.optString("daymaxrate"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return moLoginGetIntergralModel;
	}

	public static List<BannerModel> getBannerAD() {
		List<BannerModel> ADBannerModel = null;
		String strADUrl = UrlManager.loginADUrl;
		BaseNetwork loginGetIntergralNetWork = new BaseNetwork();
		// The banner request sends no parameters, so null is passed as the parameter list.
		String jsonData = loginGetIntergralNetWork.commonRequest(strADUrl, null);

		if (!NormalUtil.isEmpty(jsonData)) {
			try {
				JSONArray jSONArray = new JSONObject(jsonData).getJSONArray("datas");
				// The list is created before the loop, so an empty "datas" array yields an empty
				// list rather than null. If an element is not an object, getJSONObject throws and
				// the entries parsed so far are still returned.
				ADBannerModel = new ArrayList<BannerModel>();
				for (int i = 0; i < jSONArray.length(); i++) {
					BannerModel bean = new BannerModel();
					JSONObject obj = jSONArray.getJSONObject(i);
					bean.setPic_url(obj.optString("link_pic_url"));
					bean.setLink_url(obj.optString("link_access_content"));
					ADBannerModel.add(bean);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return ADBannerModel;
	}

	public static List<IntergralChangeGoods> getChangeGoodsList(int curpage) {
		List<IntergralChangeGoods> goodsArray = null;

		String changeGoodsUrl = UrlManager.loginChangeProUrl;
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		// curpage is sent as decimal text, for example 3 becomes "3"; its range is not checked
		// here.
		param.add(new BasicNameValuePair("curpage", String.valueOf(curpage)));

		BaseNetwork baseNetwork = new BaseNetwork();

		String jsonData = baseNetwork.commonRequest(changeGoodsUrl, param);
		if (!NormalUtil.isEmpty(jsonData)) {
			try {
				JSONArray jsonArray = new JSONObject(jsonData).getJSONArray("datas");
				goodsArray = new ArrayList<IntergralChangeGoods>();
				for (int i = 0; i < jsonArray.length(); i++) {
					IntergralChangeGoods model = new IntergralChangeGoods();
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					model.setGoodsId(jsonObject.optString("pgoods_id"));
					model.setGoodsImageUrl(jsonObject.optString("pgoods_image"));
					model.setGoodsName(jsonObject.optString("pgoods_name"));
					model.setIsStopChange(jsonObject.optString("pgoods_storage"));
					model.setNeedChangeIntergral(jsonObject.optString("pgoods_points"));
					model.setOrdinaryPrice(jsonObject.optString("pgoods_price"));
					goodsArray.add(model);
				}

				// hasmore is read from the top level of the response, not from "datas", and falls
				// back to "false" when missing. Boolean.parseBoolean accepts only "true" in any
				// letter case, so values such as "1" or "yes" give false.
				String pageObject = new JSONObject(jsonData).optString("hasmore", "false");
				// This is only reached after every item parses, so a failed or partly failed
				// request leaves the previous page's value in UrlManager.hasMore.
				UrlManager.hasMore = Boolean.parseBoolean(pageObject);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return goodsArray;
	}
}
