/*
 * Fetches one store's detail by appending a store_id query to the detail URL. It parses
 * datas.store_info, including the three nested credit scores, into a ShopDetailModel. Almost every
 * field is read with getString, so the first missing key aborts the rest of the parse. The model
 * is then returned with only the fields set before that key. The method returns null only when the
 * response body is empty.
 */
package com.callano.gaoyipinapp.network;

import com.callano.gaoyipinapp.base.net.BaseNetwork;
import com.callano.gaoyipinapp.model.ShopDetailModel;
import com.callano.gaoyipinapp.util.NormalUtil;
import com.callano.gaoyipinapp.util.UrlManager;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopDetailNetWork extends BaseNetwork {
	/**
	 * The first element of paramList must exist and must carry the store id. Its name is not
	 * checked, and any other elements are ignored. An empty list throws before the request is
	 * sent.
	 */
	public ShopDetailModel commitData(List<NameValuePair> paramList) {
		// 0、设置url
		String url = UrlManager.shopDetailInfo + "&store_id="+paramList.get(0).getValue();
		// 1、发送请求并且接收返回数据
		String jsonStr = commonRequest(url, null);
		ShopDetailModel shopDetailModel = null;
		if (!NormalUtil.isEmpty(jsonStr)) {
			// 解析参数
			try {
				// The model is created before parsing, so a failure anywhere below still returns a
				// non-null, partially filled model.
				shopDetailModel = new ShopDetailModel();
				JSONObject jsonobject = new JSONObject(jsonStr);
				JSONObject datasjsonObject = jsonobject
						.getJSONObject("datas");
				// The default of null makes a missing "error" key read as null rather than "". It
				// is read before store_info, so the error survives even when store_info is absent.
				shopDetailModel.setError(datasjsonObject.optString("error",
						null));
				JSONObject store_infojsonObject = datasjsonObject
						.getJSONObject("store_info");
				// getString throws JSONException when a key is missing. The properties below are
				// set in order and stop at the first missing key.
				shopDetailModel.setStore_id(store_infojsonObject
						.getString("store_id"));
				shopDetailModel.setStore_name(store_infojsonObject
						.getString("store_name"));
				shopDetailModel.setStore_auth(store_infojsonObject
						.getString("store_auth"));
				shopDetailModel.setName_auth(store_infojsonObject
						.getString("name_auth"));
				shopDetailModel.setGrade_id(store_infojsonObject
						.getString("grade_id"));
				shopDetailModel.setMember_id(store_infojsonObject.getString("member_id"));
				shopDetailModel.setMember_name(store_infojsonObject.getString("member_name"));
				shopDetailModel.setSeller_name(store_infojsonObject.getString("seller_name"));
				shopDetailModel.setStore_owner_card(store_infojsonObject.getString("store_owner_card"));
				shopDetailModel.setSc_id(store_infojsonObject.getString("sc_id"));
				shopDetailModel.setStore_company_name(store_infojsonObject.getString("store_company_name"));
				shopDetailModel.setArea_id(store_infojsonObject.getString("area_id"));
				shopDetailModel.setArea_info(store_infojsonObject.getString("area_info"));
				shopDetailModel.setStore_address(store_infojsonObject.getString("store_address"));
				shopDetailModel.setStore_zip(store_infojsonObject.getString("store_zip"));
				shopDetailModel.setStore_tel(store_infojsonObject.getString("store_tel"));
				shopDetailModel.setStore_image(store_infojsonObject.getString("store_image"));
				shopDetailModel.setStore_image1(store_infojsonObject.getString("store_image1"));
				shopDetailModel.setStore_state(store_infojsonObject.getString("store_state"));
				shopDetailModel.setStore_close_info(store_infojsonObject.getString("store_close_info"));
				
				shopDetailModel.setStore_sort(store_infojsonObject.getString("store_sort"));
				shopDetailModel.setStore_time(store_infojsonObject.getString("store_time"));
				shopDetailModel.setStore_end_time(store_infojsonObject.getString("store_end_time"));
				shopDetailModel.setStore_label(store_infojsonObject.getString("store_label"));
				shopDetailModel.setStore_banner(store_infojsonObject.getString("store_banner"));
				shopDetailModel.setStore_keywords(store_infojsonObject.getString("store_keywords"));
				shopDetailModel.setStore_description(store_infojsonObject.getString("store_description"));
				shopDetailModel.setStore_qq(store_infojsonObject.getString("store_qq"));
				
				shopDetailModel.setStore_ww(store_infojsonObject.getString("store_ww"));
				shopDetailModel.setDescription(store_infojsonObject.getString("description"));
				shopDetailModel.setStore_zy(store_infojsonObject.getString("store_zy"));
				shopDetailModel.setStore_domain(store_infojsonObject.getString("store_domain"));
				shopDetailModel.setStore_domain_times(store_infojsonObject.getString("store_domain_times"));
				shopDetailModel.setStore_recommend(store_infojsonObject.getString("store_recommend"));
				shopDetailModel.setStore_theme(store_infojsonObject.getString("store_theme"));
				
				// store_credit holds three objects, each with a "credit" key. For example,
				// {"store_desccredit":{"credit":"4.8"}} yields "4.8" for the description credit.
				JSONObject store_creditObject = store_infojsonObject.getJSONObject("store_credit");
				
				JSONObject store_desccreditObject = store_creditObject.getJSONObject("store_desccredit");
				JSONObject store_servicecreditObject = store_creditObject.getJSONObject("store_servicecredit");
				JSONObject store_deliverycreditObject = store_creditObject.getJSONObject("store_deliverycredit");
				
				String Store_desccredit = store_desccreditObject.getString("credit");
				// getString never returns null, so appending "" leaves the value unchanged.
				shopDetailModel.setStore_desccredit(Store_desccredit+"");
				String Store_servicecredit = store_servicecreditObject.getString("credit");
				shopDetailModel.setStore_servicecredit(Store_servicecredit+"");
				String Store_deliverycredit = store_deliverycreditObject.getString("credit");
				shopDetailModel.setStore_deliverycredit(Store_deliverycredit+"");
				
				// These fields are read from store_info again. They are set only if all three
				// credit objects parsed, because a failure above skips them.
				shopDetailModel.setPraise_rate(store_infojsonObject.getString("praise_rate"));
				shopDetailModel.setStore_collect(store_infojsonObject.getString("store_collect"));
				
				shopDetailModel.setStore_slide(store_infojsonObject.getString("store_slide"));
				shopDetailModel.setStore_slide_url(store_infojsonObject.getString("store_slide_url"));
				shopDetailModel.setStore_stamp(store_infojsonObject.getString("store_stamp"));
				shopDetailModel.setStore_printdesc(store_infojsonObject.getString("store_printdesc"));
				shopDetailModel.setStore_sales(store_infojsonObject.getString("store_sales"));
				shopDetailModel.setStore_presales(store_infojsonObject.getString("store_presales"));
				shopDetailModel.setStore_aftersales(store_infojsonObject.getString("store_aftersales"));
				shopDetailModel.setStore_workingtime(store_infojsonObject.getString("store_workingtime"));
				
				
				shopDetailModel.setStore_free_price(store_infojsonObject.getString("store_free_price"));
				shopDetailModel.setStore_storage_alarm(store_infojsonObject.getString("store_storage_alarm"));
				shopDetailModel.setAllow_licence(store_infojsonObject.getString("allow_licence"));
				shopDetailModel.setGoods_count(store_infojsonObject.getString("goods_count"));
				shopDetailModel.setStore_credit_average(store_infojsonObject.getString("store_credit_average"));
				shopDetailModel.setStore_credit_percent(store_infojsonObject.getString("store_credit_percent"));
				

			} catch (JSONException e) {
				// The exception is only printed, and the partially filled model is still returned
				// to the caller.
				e.printStackTrace();
			}
		}
		return shopDetailModel;
	}
}
