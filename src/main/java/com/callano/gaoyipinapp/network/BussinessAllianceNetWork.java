/*
 * Static helpers for the business alliance feature: friend lists, trade records, paying a friend
 * or store, payment logs, a URL lookup, message flags, friend payments and pay-password settings.
 * Each builds a BaseNetwork, posts given or assembled parameters to a UrlManager endpoint, and
 * turns the JSON reply into models, ContentValues or a string. Several calls also write shared
 * static state: the two list calls set UrlManager.hasMore, and getPaySuccessData sets two static
 * fields on PinBiPaySuccessActivity. Callers read those values after the call returns.
 */
package com.callano.gaoyipinapp.network;

import android.content.ContentValues;

import com.callano.gaoyipin.ui.storesystem.PinBiPaySuccessActivity;
import com.callano.gaoyipinapp.base.net.BaseNetwork;
import com.callano.gaoyipinapp.model.BussinessAllienceFriendsModel;
import com.callano.gaoyipinapp.model.PinBiPaySuccessModel;
import com.callano.gaoyipinapp.util.JSONObjectUtil;
import com.callano.gaoyipinapp.util.NormalUtil;
import com.callano.gaoyipinapp.util.UrlManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述：   经营联盟网络获取
 */
@SuppressWarnings("unchecked")
public class BussinessAllianceNetWork extends BaseNetwork {

	// 获取好友列表
	public static List<BussinessAllienceFriendsModel> getMyFriends (String key, int curpage, String kw) {
		// Stays null when the reply is empty, so callers must tell null (no reply) from an empty
		// list (reply without datas.partner_list).
		List<BussinessAllienceFriendsModel> datalist = null;
		String url = UrlManager.pbFriendsList;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("key", key));
		params.add(new BasicNameValuePair("curpage", String.valueOf(curpage)));
		params.add(new BasicNameValuePair("kw", kw));
		BaseNetwork net = new BaseNetwork();
		String str = net.commonRequest(url, params);
		if (!NormalUtil.isEmpty(str)) {
			datalist = new ArrayList<BussinessAllienceFriendsModel>();
			try {
				JSONObject obj0 = new JSONObject(str);
				// Shared static paging flag, overwritten on every call, and false when hasmore is
				// absent. getMyPinBiBussinessRecord writes the same field, so whichever list call
				// ran last decides its value.
				UrlManager.hasMore = obj0.optBoolean("hasmore");
				JSONObject obj1 = obj0.getJSONObject("datas");
				JSONArray array = obj1.getJSONArray("partner_list");
				for (int i = 0; i < array.length(); i++) {
					BussinessAllienceFriendsModel model = new BussinessAllienceFriendsModel();
					JSONObject obj = array.getJSONObject(i);
					model.setFriendsLogo(JSONObjectUtil.optString_JX(obj, "member_avatar"));
					model.setFriendsName(JSONObjectUtil.optString_JX(obj, "member_truename"));
					model.setFriendsTel(JSONObjectUtil.optString_JX(obj, "member_mobile", "~木有联系方式~"));
					model.setAccept_member_id(JSONObjectUtil.optString_JX(obj, "accept_member_id"));
					model.setSend_member_id(JSONObjectUtil.optString_JX(obj, "send_member_id"));
					model.setMember_id(JSONObjectUtil.optString_JX(obj, "member_id"));
					model.setMember_name(JSONObjectUtil.optString_JX(obj, "member_name", "小伙伴"));
					datalist.add(model);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return (List<BussinessAllienceFriendsModel>) datalist;
	}
	// 经营联盟交易明细
	public static List<BussinessAllienceFriendsModel> getMyPinBiBussinessRecord(String key, int curpage, String type) {
		// Same contract as getMyFriends: null on an empty reply, the hasMore side effect, and
		// partial or empty lists on parse errors. This call reads pbtrade_list.
		List<BussinessAllienceFriendsModel> datalist = null;
		String url = UrlManager.pbTradeRecordUrl;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("key", key));
		params.add(new BasicNameValuePair("curpage", String.valueOf(curpage)));
		params.add(new BasicNameValuePair("type", type));
		BaseNetwork net = new BaseNetwork();
		String str = net.commonRequest(url, params);
		if (!NormalUtil.isEmpty(str)) {
			datalist = new ArrayList<BussinessAllienceFriendsModel>();
			try {
				JSONObject obj0 = new JSONObject(str);
				UrlManager.hasMore = obj0.optBoolean("hasmore");
				JSONObject obj1 = obj0.getJSONObject("datas");
				JSONArray array = obj1.getJSONArray("pbtrade_list");
				for (int i = 0; i < array.length(); i++) {
					BussinessAllienceFriendsModel model = new BussinessAllienceFriendsModel();
					JSONObject obj = array.getJSONObject(i);
					model.setFriendsLogo(JSONObjectUtil.optString_JX(obj, "member_avatar"));
					model.setFriendsName(JSONObjectUtil.optString_JX(obj, "member_truename"));
					model.setFriendsAccount(JSONObjectUtil.optString_JX(obj, "accept_member_name"));
					model.setSendFriendsAccout(JSONObjectUtil.optString_JX(obj, "send_member_name"));
					model.setSendMoenyCount(JSONObjectUtil.optString_JX(obj, "amount"));
					model.setSendSuccessStatus(JSONObjectUtil.optString_JX(obj, "status"));
					model.setSendMoenyTime(JSONObjectUtil.optString_JX(obj, "accept_time"));
					datalist.add(model);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return (List<BussinessAllienceFriendsModel>) datalist;
	}
	
	public static String payPiBiApply(int tag, ArrayList<NameValuePair> params){
		String url = null;
		// tag 1 targets payToFriend and tag 2 payToStore; params must already hold everything
		// those endpoints expect.
		switch (tag) {
		case 1:
			url = UrlManager.payToFriend;
			break;
		case 2:
			url = UrlManager.payToStore;
			break;
		default:
			break;
		}
		BaseNetwork net= new BaseNetwork();
		String str = net.commonRequest(url, params);
		String result = null;
		if (!NormalUtil.isEmpty(str)) {
			try {
				JSONObject obj = new JSONObject(str);
				// result first takes datas as text. If datas is an object with a non-empty error,
				// that error replaces it. If datas is a plain value, e.g. "1", getJSONObject
				// throws and result stays "1".
				result = JSONObjectUtil.optString_JX(obj, "datas");
				String error = JSONObjectUtil.optString_JX(obj.getJSONObject("datas"), "error");
				if (!NormalUtil.isEmpty(error)) {
					result = error;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	
	public static List<PinBiPaySuccessModel> getPaySuccessData(String key, String acceptMemID, String curpage){
		List<PinBiPaySuccessModel> datalist = null;
		String url = UrlManager.paySuccessUrl;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("key", key));
		params.add(new BasicNameValuePair("member_id", acceptMemID));
		params.add(new BasicNameValuePair("curpage", curpage));
		// Page size is fixed at 10; curpage is passed through as the caller's string.
		params.add(new BasicNameValuePair("pagesize", "10"));
		BaseNetwork net = new BaseNetwork();
		String str = net.commonRequest(url, params);
		if (!NormalUtil.isEmpty(str)) {
			try {
				JSONObject obj0 = new JSONObject(str);
				JSONObject obj = obj0.getJSONObject("datas");
				// Any failure here, such as an empty or non-numeric ideal_nopass_setting, sets the
				// static to 0 instead of keeping its earlier value.
				try {
					PinBiPaySuccessActivity.ideal_nopass_setting = Integer.valueOf(JSONObjectUtil.optString_JX(obj, "ideal_nopass_setting"));
				} catch (Exception e) {
					PinBiPaySuccessActivity.ideal_nopass_setting = 0;
				}
				// optInt gives 0 when is_paypwd is missing.
				PinBiPaySuccessActivity.is_paypwd = obj.optInt("is_paypwd");
				JSONArray array = obj.optJSONArray("pblog_list");
				datalist = new ArrayList<PinBiPaySuccessModel>();
				// pblog_list is optional: when absent the loop is skipped and an empty list
				// returns, whereas an empty reply returns null.
				for (int i = 0; array != null && i < array.length(); i++) {
					JSONObject item = array.getJSONObject(i);
					PinBiPaySuccessModel model = new PinBiPaySuccessModel();
					model.setAccept_member_id(JSONObjectUtil.optString_JX(item, "accept_member_id"));
					model.setAmount(JSONObjectUtil.optString_JX(item, "amount"));
					model.setMember_avatar(JSONObjectUtil.optString_JX(item, "member_avatar"));
					model.setSend_member_id(JSONObjectUtil.optString_JX(item, "send_member_id"));
					model.setStatus(JSONObjectUtil.optString_JX(item, "status"));
					// arrow is 0 when status is "accept", which is also the value used if status
					// is missing, and 1 for any other status.
					model.setArrow(JSONObjectUtil.optString_JX(item, "status", "accept").equals("accept") ? 0 : 1);
					datalist.add(model);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return datalist;
	}
	
	public static ContentValues getUrl(ArrayList<NameValuePair> params){
		BaseNetwork net = new BaseNetwork();
		// Null on an empty reply. Unparsable JSON leaves an empty ContentValues; otherwise status,
		// err_msg and longurl are all present, as "" when absent.
		String str = net.commonRequest(UrlManager.getErWeiMaUrl, params);
		ContentValues cv = null;
		if (!NormalUtil.isEmpty(str)) {
			cv = new ContentValues();
			try {
				JSONObject obj = new JSONObject(str);
				cv.put("status", obj.optString("status"));
				cv.put("err_msg", obj.optString("err_msg"));
				cv.put("longurl", obj.optString("longurl"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return cv;
	}
	
	/**
	 * Returns the raw reply text without parsing; the caller supplies the full URL.
	 */
	public static Object getDistributorUrl(String url, ArrayList<NameValuePair> params){
		BaseNetwork net = new BaseNetwork();
		String s = net.commonRequest(url, params);
		return s;
	}
	
	/**
	 * Returns datas as text, or "" when the reply is empty or not valid JSON.
	 */
	public static String getNewMsgFlag(ArrayList<NameValuePair> params) {
		BaseNetwork net = new BaseNetwork();
		String s = net.commonRequest(UrlManager.changeMsgStateUrl, params);
		if (!NormalUtil.isEmpty(s)) {
			try {
				JSONObject obj = new JSONObject(s);
				String st = JSONObjectUtil.optString_JX(obj, "datas");
				return st;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return "";
	}
	
	public static ContentValues commitData(ArrayList<NameValuePair> parms) {
		BaseNetwork net = new BaseNetwork();
		String s = net.commonRequest(UrlManager.friendPayUrl, parms);
		if (!NormalUtil.isEmpty(s)) {
			ContentValues cv = new ContentValues();
			try {
				JSONObject obj = new JSONObject(s);
				// Separate try blocks keep one failure from dropping the other key. If datas is
				// not an object, optJSONObject returns null, the call on it throws, and the result
				// holds only datas.
				try {
					String datas = obj.optString("datas");
					cv.put("datas", datas);
				} catch (Exception e) {}
				try {
					String error = obj.optJSONObject("datas").optString("error");
					cv.put("error", error);
				} catch (Exception e) {}
				return cv;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// null covers both an empty reply and one that is not valid JSON.
		return null;
	}
	
	public static ContentValues getMemeInfo(ArrayList<NameValuePair> params) {
		BaseNetwork net = new BaseNetwork();
		String s = net.commonRequest(UrlManager.getPinBiPayPasswordInfoUrl, params);
		ContentValues cv = null;
		if (!NormalUtil.isEmpty(s)) {
			cv = new ContentValues();
			try {
				JSONObject obj = new JSONObject(s);
				// A reply with no datas object throws here, leaving the ContentValues empty but
				// non-null.
				obj = obj.getJSONObject("datas");
				cv.put("member_paypwd", obj.optString("member_paypwd"));
				cv.put("ideal_nopass_setting", obj.optString("ideal_nopass_setting"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return cv;
	}
}
