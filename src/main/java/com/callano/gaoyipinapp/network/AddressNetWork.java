/*
 * Wraps the address endpoints: listing saved addresses, adding or editing one, deleting one,
 * marking one as default, and fetching area lists. getData serves the asynchronous base class and
 * parses the list into AddressModel objects. Each static helper builds its own BaseNetwork, posts
 * a name/value list carrying the login key, and reduces the JSON reply to a string, boolean or
 * list. Add and edit share address_ae and send the same fields; only edit adds address_id.
 */
package com.callano.gaoyipinapp.network;

import android.util.Log;

import com.alipay.mobilesecuritysdk.util.CommonUtils;
import com.callano.gaoyipinapp.base.net.AsyBaseNetWork;
import com.callano.gaoyipinapp.base.net.BaseNetwork;
import com.callano.gaoyipinapp.model.AddressModel;
import com.callano.gaoyipinapp.util.NormalUtil;
import com.callano.gaoyipinapp.util.UrlManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddressNetWork  extends AsyBaseNetWork {

	@Override
	public Object getData(List<NameValuePair> parms) {
		String json_str = commonRequest(UrlManager.addressList, parms);
		List<AddressModel> addressModels = null;
		// Returns null only for a null or empty reply; a reply lacking datas.address_list throws
		// inside the try and yields an empty list instead.
		if (json_str == null || json_str.length() == 0) return addressModels;
		
		try {
			addressModels = new ArrayList<AddressModel>();
			JSONObject jo = new JSONObject(json_str);
			JSONArray joarr = jo.getJSONObject("datas").getJSONArray("address_list");
			
			// A JSONException partway through stops the loop, so the caller gets the addresses
			// parsed before it rather than none.
			for (int i = 0; i < joarr.length(); i++) {
				JSONObject j = joarr.getJSONObject(i);
				AddressModel a = new AddressModel();
				a.setAddress(j.optString("address"));
				a.setAddressArea(j.optString("area_info"));
				a.setAddressId(j.optString("address_id"));
				a.setPostcode(j.optString("postal_code"));
				a.setConsignee(j.optString("true_name"));
				a.setConsigneePhone(j.optString("mob_phone"));
				a.setCid(j.optString("city_id"));
				a.setAid(j.optString("area_id"));
				// optString gives "" for a missing key, so only an explicit "1" marks the default;
				// "0" or an absent key both give false.
				a.setDefault(j.optString("is_default").equals("1") ? true : false);
				Log.i("default", j.optString("is_default").equals("1") +  "????");
				addressModels.add(a);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return addressModels;
	}

	/**
	 * ====================================================================
	 * 标题：add_address
	 * 描述：增加个人地址
	 * 输入参数：    key ：登录标记
	 *              a:
	 *               收件人、所在地、详细地址，具体邮编，电话
	 * 返回值：The result of string
	 * ====================================================================
	 */
	public static String add_address(AddressModel a, String key) {
		return address_ae(a, key, true);
	}
	
	public static String edit_address(AddressModel a, String key) {
		return address_ae(a, key, false);
	}
	
	/**
	 * flag true posts to address_add, false to address_edit. Both send the same nine fields, and
	 * only edit appends address_id, so the model must carry its id when editing. The reply text is
	 * returned unparsed.
	 */
	private static String address_ae(AddressModel a, String key, boolean flag) {
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("true_name", a.getConsignee()));
		list.add(new BasicNameValuePair("city_id", a.getCid()));
		list.add(new BasicNameValuePair("area_id", a.getAid()));
		list.add(new BasicNameValuePair("area_info", a.getAddressArea()));
		list.add(new BasicNameValuePair("address", a.getAddress()));
		list.add(new BasicNameValuePair("mob_phone", a.getConsigneePhone()));
		list.add(new BasicNameValuePair("postal_code", a.getPostcode()));
		// The boolean is sent as "1" or "0", the same form getData reads back from is_default.
		list.add(new BasicNameValuePair("is_default",a.isDefault()? "1" : "0"));
		list.add(new BasicNameValuePair("key", key));
		String result = null;
		BaseNetwork b = new BaseNetwork();
		if (flag) {
			result = b.commonRequest(UrlManager.address_add, list);	
		} else {
			list.add(new BasicNameValuePair("address_id", a.getAddressId()));
			result = b.commonRequest(UrlManager.address_edit, list);	
		}
		return result;
	}
	
	/**
	 * ====================================================================
	 * 标题：del_address
	 * 描述：删除收件地址
	 * 输入参数：    key:登录标志    	  id:地址ID
	 * 返回值：是否删除成功
	 * ====================================================================
	 */
	public static boolean del_address(String key, String id) {
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("key", key));
		list.add(new BasicNameValuePair("address_id", id));
		BaseNetwork b = new BaseNetwork();
		String result = b.commonRequest(UrlManager.address_del, list);	
		boolean flag = false;
		try {
			// Success only when datas is exactly "1". A null reply short-circuits to false, and
			// malformed JSON or a missing datas key reaches the catch, also false.
			flag = result != null && "1".equals(new JSONObject(result).getString("datas"));
		} catch (JSONException e) {
			e.printStackTrace();
			flag = false;
		}
		return flag;
	}

	/**
	 * ====================================================================
	 * 标题：set_default_address
	 * 描述：设置默认地址
	 * 输入参数：    key:登录
	 *               id:地址ID
	 * 返回值：是否设置成功
	 * ====================================================================
	 */
	public static boolean set_default_address(String key, String id) {
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("key", key));
		list.add(new BasicNameValuePair("address_id", id));
		BaseNetwork b = new BaseNetwork();
		String result = b.commonRequest(UrlManager.address_default, list);	
		Log.i("Application", "设置默认地址返回json：" + result);
		// An empty reply, a parse error or any datas other than "1" all fall through to false.
		if (!NormalUtil.isEmpty(result)) {
			try {
				return "1".equals(new JSONObject(result).getString("datas"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	/**
	 * ====================================================================
	 * 标题：get_area
	 * 描述：获得地址信息   levelkey大于0时按area_id获取下级地区，否则获取顶级地区
	 * 输入参数：    key:登录 标记
	 *               levelkey:地区ID
	 * 返回值：{area_id, area_name}列表
	 * ====================================================================
	 */
	public static List<String[]> get_area(String key, int levelkey) {
		List<String[]> list = new ArrayList<String[]>();
		List<NameValuePair> parms = new ArrayList<NameValuePair>();
		parms.add(new BasicNameValuePair("key", key));
		// Only positive ids are sent; 0 or a negative value omits area_id and asks for the
		// top-level areas.
		if (levelkey > 0) {
			parms.add(new BasicNameValuePair("area_id", levelkey + ""));
		}
		BaseNetwork b = new BaseNetwork();
		String result = b.commonRequest(UrlManager.address_area, parms);
		// This is a substring test on the raw text, not a key lookup; a reply without "datas"
		// anywhere returns the empty list unparsed.
		if (CommonUtils.IsEmpty(result) || result.indexOf("datas") == -1) {
			return list;
		}
		try {
			JSONObject jo = new JSONObject(result).getJSONObject("datas");
			JSONArray joarr = jo.getJSONArray("area_list");
			for (int i = 0; i < joarr.length(); i++) {
				JSONObject j = joarr.getJSONObject(i);
				// getString throws if either key is missing, which ends the loop with the entries
				// collected so far.
				String[] s = new String[]{j.getString("area_id"), j.getString("area_name")};
				list.add(s);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * Passes -1, which omits area_id.
	 */
	public static List<String[]> get_area(String key) {
		return get_area(key, -1);
	}
	
	
}
