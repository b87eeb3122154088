/*
 * Fetches the details of one shareable goods item by its common id and returns them as a
 * DistributionGoodsDetailsModel, or null when the response is empty or has no "datas" object.
 * Alongside the model, several display values from the same response are stored in public instance
 * fields. A caller must therefore read them from the same instance after the call. The goods_attr
 * object is parsed into a key-value map in its own try block. A malformed attribute section leaves
 * the map empty or partial, but the model is still returned.
 */
package com.callano.gaoyipinapp.network;

import android.util.Log;

import com.callano.gaoyipinapp.base.net.BaseNetwork;
import com.callano.gaoyipinapp.model.DistributionGoodsDetailsModel;
import com.callano.gaoyipinapp.util.JSONObjectUtil;
import com.callano.gaoyipinapp.util.NormalUtil;
import com.callano.gaoyipinapp.util.UrlManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分享赚 商品详情 网络连接
 * 
 */
public class DistributionGoodsDetailsNetwork extends BaseNetwork {

	/**
	 * Written on each call that gets a non-empty response. code is set before "datas" is read, so
	 * a response without "datas" updates code but leaves the other values from any earlier call on
	 * this instance.
	 */
	public String code,mansong_info,goods_image,store_label,store_desccredit,store_servicecredit,store_deliverycredit
	,company_address,share_address,pic_detail;
	public JSONObject spec_list_mobile;
	public JSONArray spec_image;
	
	/**
	 * The goods_id argument is sent to the server under the name goods_commonid.
	 */
	public Object getGoodsDetailsData(String key, String goods_id) {
		String url = UrlManager.myDistributionGoodsDetailsUrl;
		// Remains null unless the "datas" lookup succeeds, and that null is what the method
		// returns on an empty or broken response.
		DistributionGoodsDetailsModel distributionGoodsDetailsModel = null;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("key", key));
		params.add(new BasicNameValuePair("goods_commonid", goods_id));
		// The request goes through a fresh BaseNetwork rather than through this object's own
		// inherited methods.
		String jsonData = new BaseNetwork().commonRequest(url, params);
		if (!NormalUtil.isEmpty(jsonData)) {
			try {
				// optString gives "" for a missing code, so its absence does not stop parsing.
				code = new JSONObject(jsonData).optString("code");
				// Throws JSONException when "datas" is missing or not an object, which skips
				// everything below and returns null.
				JSONObject objectdata = new JSONObject(jsonData).getJSONObject("datas");
				mansong_info = objectdata.optString("mansong_info");
				goods_image = objectdata.optString("goods_image");
				store_label = objectdata.optString("store_label");
				store_desccredit = objectdata.optString("store_desccredit");
				store_servicecredit = objectdata.optString("store_servicecredit");
				store_deliverycredit = objectdata.optString("store_deliverycredit");
				company_address = objectdata.optString("company_address");
				share_address = objectdata.optString("share_address");
				pic_detail = objectdata.optString("pic_detail");
				// The model is created only after the side values above have been stored in the
				// fields.
				distributionGoodsDetailsModel = new DistributionGoodsDetailsModel();
				distributionGoodsDetailsModel.setGoods_id(JSONObjectUtil.optString_JX(objectdata, "goods_id"));
				distributionGoodsDetailsModel.setGoods_fromurl(JSONObjectUtil.optString_JX(objectdata, "goods_fromurl"));
				distributionGoodsDetailsModel.setGoods_name(JSONObjectUtil.optString_JX(objectdata, "goods_name"));
				distributionGoodsDetailsModel.setGoods_jingle(JSONObjectUtil.optString_JX(objectdata, "goods_jingle"));
				distributionGoodsDetailsModel.setStore_id(JSONObjectUtil.optString_JX(objectdata, "store_id"));
				distributionGoodsDetailsModel.setStore_name(JSONObjectUtil.optString_JX(objectdata, "store_name"));
				distributionGoodsDetailsModel.setGc_id_1(JSONObjectUtil.optString_JX(objectdata, "gc_id_1"));
				distributionGoodsDetailsModel.setGc_id_2(JSONObjectUtil.optString_JX(objectdata, "gc_id_2"));
				distributionGoodsDetailsModel.setGc_id_3(JSONObjectUtil.optString_JX(objectdata, "gc_id_3"));
				distributionGoodsDetailsModel.setGoods_price(JSONObjectUtil.optString_JX(objectdata, "goods_price"));
				distributionGoodsDetailsModel.setGoods_price_hsb(JSONObjectUtil.optString_JX(objectdata, "goods_price_hsb"));
				distributionGoodsDetailsModel.setShake_price(JSONObjectUtil.optString_JX(objectdata, "shake_price"));
				distributionGoodsDetailsModel.setGoods_marketprice(JSONObjectUtil.optString_JX(objectdata, "goods_marketprice"));
				distributionGoodsDetailsModel.setGoods_serial(JSONObjectUtil.optString_JX(objectdata, "goods_serial"));
				distributionGoodsDetailsModel.setGoods_storage_alarm(JSONObjectUtil.optString_JX(objectdata,
						"goods_storage_alarm"));
				distributionGoodsDetailsModel.setGoods_click(JSONObjectUtil.optString_JX(objectdata,
						"goods_click"));
				distributionGoodsDetailsModel.setGoods_salenum(JSONObjectUtil.optString_JX(objectdata, "goods_salenum"));
				distributionGoodsDetailsModel.setGoods_collect(JSONObjectUtil.optString_JX(objectdata, "goods_collect"));
				distributionGoodsDetailsModel.setGoods_spec(JSONObjectUtil.optString_JX(objectdata, "goods_spec"));
				distributionGoodsDetailsModel.setGoods_storage(JSONObjectUtil.optString_JX(objectdata, "goods_storage"));
				distributionGoodsDetailsModel.setAreaid_1(JSONObjectUtil.optString_JX(objectdata, "areaid_1"));
				distributionGoodsDetailsModel.setAreaid_2(JSONObjectUtil.optString_JX(objectdata, "areaid_2"));
				distributionGoodsDetailsModel.setColor_id(JSONObjectUtil.optString_JX(objectdata, "color_id"));
				distributionGoodsDetailsModel.setTransport_id(JSONObjectUtil.optString_JX(objectdata, "transport_id"));
				distributionGoodsDetailsModel.setGoods_freight(JSONObjectUtil.optString_JX(objectdata, "goods_freight"));
				distributionGoodsDetailsModel.setGoods_vat(JSONObjectUtil.optString_JX(objectdata, "goods_vat"));
				distributionGoodsDetailsModel.setGoods_stcids(JSONObjectUtil.optString_JX(objectdata, "goods_stcids"));
				distributionGoodsDetailsModel.setEvaluation_good_star(JSONObjectUtil.optString_JX(objectdata, "evaluation_good_star"));
				distributionGoodsDetailsModel.setEvaluation_count(JSONObjectUtil.optString_JX(objectdata, "evaluation_count"));
				distributionGoodsDetailsModel.setIs_gv(JSONObjectUtil.optString_JX(objectdata, "is_gv"));
				distributionGoodsDetailsModel.setIs_pb(JSONObjectUtil.optString_JX(objectdata, "is_pb"));
				distributionGoodsDetailsModel.setIs_shake(JSONObjectUtil.optString_JX(objectdata, "is_shake"));
				distributionGoodsDetailsModel.setG_vindate(JSONObjectUtil.optString_JX(objectdata, "g_vindate"));
				distributionGoodsDetailsModel.setG_vlimit(JSONObjectUtil.optString_JX(objectdata, "g_vlimit"));
				distributionGoodsDetailsModel.setG_vinvalidrefund(JSONObjectUtil.optString_JX(objectdata, "g_vinvalidrefund"));
				distributionGoodsDetailsModel.setIs_distribute(JSONObjectUtil.optString_JX(objectdata, "is_distribute"));
				distributionGoodsDetailsModel.setDistribute_price(JSONObjectUtil.optString_JX(objectdata, "distribute_price"));
				distributionGoodsDetailsModel.setDistribute_rate(JSONObjectUtil.optString_JX(objectdata, "distribute_rate"));
				distributionGoodsDetailsModel.setDistribute_desc(JSONObjectUtil.optString_JX(objectdata, "distribute_desc"));
				distributionGoodsDetailsModel.setProfit(JSONObjectUtil.optString_JX(objectdata, "profit"));
				distributionGoodsDetailsModel.setStore_tel(JSONObjectUtil.optString_JX(objectdata, "store_tel"));
				distributionGoodsDetailsModel.setCompany_address(JSONObjectUtil.optString_JX(objectdata, "company_address"));
				distributionGoodsDetailsModel.setGoods_commonid(JSONObjectUtil.optString_JX(objectdata, "goods_commonid"));
				try {
					// The empty map is installed before parsing, so any failure below leaves the
					// model holding the pairs added so far.
					distributionGoodsDetailsModel.setGoods_attr(new HashMap<String, String>());
					// Throws if goods_attr is absent or not an object; the catch of Exception
					// below turns that into an empty map.
					JSONObject joattr = objectdata.getJSONObject("goods_attr");
					// names() is null for an empty goods_attr, and the NullPointerException that
					// follows is also caught below.
					JSONArray joArrAttr = joattr.names();
					for (int i = 0; i < joArrAttr.length(); i++) {
						// Each value inside goods_attr must itself be an object. A non-object
						// value throws and ends the loop at that point.
						JSONObject jjv = joattr.getJSONObject(joArrAttr.optString(i));
						JSONArray jarrv = jjv.names();
						// Entries with fewer than two keys are skipped. For an entry
						// {"k0":"A","k1":"B"}, with names() listing k0 then k1, the map gets "B"
						// mapped to "A". The second key's value becomes the map key and the first
						// key's value becomes the map value. A repeated map key keeps the last
						// pair written.
						if(jarrv.length() > 1){
							distributionGoodsDetailsModel.getGoods_attr().put(jjv.optString(jarrv.optString(1)), jjv.optString(jarrv.optString(0)));
						}
					}
				} catch (Exception e) {
					// Attribute parse failures are only logged and do not discard the model.
					Log.e("Application", "解析goods_attr失败");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return distributionGoodsDetailsModel;
	}

}
