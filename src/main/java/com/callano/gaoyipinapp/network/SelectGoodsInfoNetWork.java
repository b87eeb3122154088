/*
 * Holds two independent requests that share no state. getCommmitData fetches a distributable goods
 * detail and copies the fields of the "datas" object onto a DistributeGoodsInfoModel, including a
 * goods_attr map built from nested objects. addaddMydistributeGoods sends an add request and
 * returns the raw "datas" text, plus any "error" inside it, in a ContentValues. Each method
 * returns null only when the response body is empty.
 */
package com.callano.gaoyipinapp.network;

import android.content.ContentValues;
import android.util.Log;

import com.callano.gaoyipinapp.base.net.BaseNetwork;
import com.callano.gaoyipinapp.model.DistributeGoodsInfoModel;
import com.callano.gaoyipinapp.util.JSONObjectUtil;
import com.callano.gaoyipinapp.util.NormalUtil;
import com.callano.gaoyipinapp.util.UrlManager;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectGoodsInfoNetWork extends BaseNetwork{

	/**
	 * The model is created before any parsing. If the body is not valid JSON or has no "datas"
	 * object, a model with no fields set is returned instead of null. A later JSONException keeps
	 * the fields that were already assigned.
	 */
	public Object getCommmitData(ArrayList<NameValuePair> arrayList) {
		String jsonStr = commonRequest(UrlManager.distributeGoodsDetail,
				arrayList);
		DistributeGoodsInfoModel dgiModel = null;
		if (!NormalUtil.isEmpty(jsonStr)) {
			try {
				dgiModel = new DistributeGoodsInfoModel();
				
				JSONObject jsonObject = new JSONObject(jsonStr);
				JSONObject goods_infoJSONObject = jsonObject
						.getJSONObject("datas");

				// Every field from here down to store_tel goes through
				// JSONObjectUtil.optString_JX. The fields after that use plain optString, which
				// returns "" for a missing key.
				dgiModel.setGoods_commonid(JSONObjectUtil.optString_JX(
						goods_infoJSONObject, "goods_commonid"));
				dgiModel.setGoods_fromur(JSONObjectUtil.optString_JX(
						goods_infoJSONObject, "goods_fromur"));
				dgiModel.setGoods_name(JSONObjectUtil.optString_JX(
						goods_infoJSONObject, "goods_name"));
				dgiModel.setGoods_jingle(JSONObjectUtil.optString_JX(
						goods_infoJSONObject, "goods_jingle"));
				dgiModel.setStore_id(JSONObjectUtil.optString_JX(
						goods_infoJSONObject, "store_id"));
				dgiModel.setStore_name(JSONObjectUtil.optString_JX(
						goods_infoJSONObject, "store_name"));
				dgiModel.setGc_id(JSONObjectUtil.optString_JX(
						goods_infoJSONObject, "gc_id"));
				dgiModel.setGc_id_1(JSONObjectUtil.optString_JX(
						goods_infoJSONObject, "gc_id_1"));
				dgiModel.setGc_id_2(JSONObjectUtil.optString_JX(
						goods_infoJSONObject, "gc_id_2"));
				dgiModel.setGc_id_3(JSONObjectUtil.optString_JX(
						goods_infoJSONObject, "gc_id_3"));
				dgiModel.setBrand_id(JSONObjectUtil.optString_JX(
						goods_infoJSONObject, "brand_id"));
				dgiModel.setGoods_price(JSONObjectUtil.optString_JX(
						goods_infoJSONObject, "goods_price"));

				dgiModel.setGoods_price_hsb(JSONObjectUtil.optString_JX(
						goods_infoJSONObject, "goods_price_hsb"));

				dgiModel.setShake_price(JSONObjectUtil.optString_JX(
						goods_infoJSONObject, "shake_price"));

				dgiModel.setGoods_marketprice(JSONObjectUtil.optString_JX(
						goods_infoJSONObject, "goods_marketprice"));
				dgiModel.setGoods_serial(JSONObjectUtil.optString_JX(
						goods_infoJSONObject, "goods_serial"));
				dgiModel.setGoods_storage_alarm(JSONObjectUtil.optString_JX(
						goods_infoJSONObject, "goods_storage_alarm"));
				dgiModel.setGoods_click(JSONObjectUtil.optString_JX(
						goods_infoJSONObject, "goods_click"));
				dgiModel.setGoods_salenum(JSONObjectUtil.optString_JX(
						goods_infoJSONObject, "goods_salenum"));
				dgiModel.setGoods_collect(JSONObjectUtil.optString_JX(
						goods_infoJSONObject, "goods_collect"));
				dgiModel.setGoods_spec(JSONObjectUtil.optString_JX(
						goods_infoJSONObject, "goods_spec"));
				dgiModel.setGoods_storage(JSONObjectUtil.optString_JX(
						goods_infoJSONObject, "goods_storage"));
				dgiModel.setGoods_image(JSONObjectUtil.optString_JX(
						goods_infoJSONObject, "goods_image"));
				dgiModel.setGoods_state(JSONObjectUtil.optString_JX(
						goods_infoJSONObject, "goods_state"));
				dgiModel.setGoods_verify(JSONObjectUtil.optString_JX(
						goods_infoJSONObject, "goods_verify"));
				dgiModel.setGoods_addtime(JSONObjectUtil.optString_JX(
						goods_infoJSONObject, "goods_addtime"));
				dgiModel.setGoods_edittime(JSONObjectUtil.optString_JX(
						goods_infoJSONObject, "goods_edittime"));
				dgiModel.setAreaid_1(JSONObjectUtil.optString_JX(
						goods_infoJSONObject, "areaid_1"));
				dgiModel.setAreaid_2(JSONObjectUtil.optString_JX(
						goods_infoJSONObject, "areaid_2"));
				dgiModel.setColor_id(JSONObjectUtil.optString_JX(
						goods_infoJSONObject, "color_id"));
				dgiModel.setTransport_id(JSONObjectUtil.optString_JX(
						goods_infoJSONObject, "transport_id"));
				dgiModel.setGoods_freight(JSONObjectUtil.optString_JX(
						goods_infoJSONObject, "goods_freight"));
				dgiModel.setGoods_vat(JSONObjectUtil.optString_JX(
						goods_infoJSONObject, "goods_vat"));
				dgiModel.setGoods_commend(JSONObjectUtil.optString_JX(
						goods_infoJSONObject, "goods_commend"));
				dgiModel.setGoods_stcids(JSONObjectUtil.optString_JX(
						goods_infoJSONObject, "goods_stcids"));
				dgiModel.setEvaluation_good_star(JSONObjectUtil.optString_JX(
						goods_infoJSONObject, "evaluation_good_star"));
				dgiModel.setEvaluation_count(JSONObjectUtil.optString_JX(
						goods_infoJSONObject, "evaluation_count"));
				dgiModel.setIs_gv(JSONObjectUtil.optString_JX(
						goods_infoJSONObject, "is_gv"));
				dgiModel.setIs_pb(JSONObjectUtil.optString_JX(
						goods_infoJSONObject, "is_pb"));
				dgiModel.setIs_shake(JSONObjectUtil.optString_JX(
						goods_infoJSONObject, "is_shake"));
				dgiModel.setG_vindate(JSONObjectUtil.optString_JX(
						goods_infoJSONObject, "g_vindate"));
				dgiModel.setG_vlimit(JSONObjectUtil.optString_JX(
						goods_infoJSONObject, "g_vlimit"));
				dgiModel.setG_vinvalidrefund(JSONObjectUtil.optString_JX(
						goods_infoJSONObject, "g_vinvalidrefund"));

				dgiModel.setIs_distribute(JSONObjectUtil.optString_JX(
						goods_infoJSONObject, "is_distribute"));

				dgiModel.setDistribute_price(JSONObjectUtil.optString_JX(
						goods_infoJSONObject, "distribute_price"));
				dgiModel.setDistribute_rate(JSONObjectUtil.optString_JX(
						goods_infoJSONObject, "distribute_rate"));
				dgiModel.setDistribute_desc(JSONObjectUtil.optString_JX(
						goods_infoJSONObject, "distribute_desc"));
				dgiModel.setProfit(JSONObjectUtil.optString_JX(
						goods_infoJSONObject, "profit"));

				dgiModel.setStore_tel(JSONObjectUtil.optString_JX(
						goods_infoJSONObject, "store_tel"));

				// goods_image was already set through optString_JX above. Because this plain
				// optString call comes later, its value is the one the model keeps.
				dgiModel.setGoods_image(goods_infoJSONObject
						.optString("goods_image"));
				dgiModel.setStore_label(goods_infoJSONObject
						.optString("store_label"));
				dgiModel.setStore_desccredit(goods_infoJSONObject
						.optString("store_desccredit"));
				dgiModel.setStore_servicecredit(goods_infoJSONObject
						.optString("store_servicecredit"));
				dgiModel.setStore_deliverycredit(goods_infoJSONObject
						.optString("store_deliverycredit"));

				dgiModel.setCompany_address(goods_infoJSONObject
						.optString("company_address"));

				dgiModel.setShare_address(goods_infoJSONObject
						.optString("share_address"));
				
				dgiModel.setPic_detail(goods_infoJSONObject
						.optString("pic_detail"));
				// goods_attr is parsed inside its own try block. A malformed or missing attribute
				// block is then only logged, and the rest of the model is still returned.
				try {
					//商品goods_attr属性数组
					dgiModel.setGoods_attr(new HashMap<String, String>());
					
					// goods_attr must be an object whose values are objects. If it is missing,
					// getJSONObject throws. If it is an empty object, names() returns null and the
					// loop throws. Both cases reach the catch below.
					JSONObject joattr = goods_infoJSONObject.getJSONObject("goods_attr");
					JSONArray joArrAttr = joattr.names();
					
					for(int i=0;i<joArrAttr.length();i++){
						
						JSONObject jjv = joattr.getJSONObject(joArrAttr.optString(i));
						JSONArray jarrv = jjv.names();
						// Inner objects with fewer than two keys are skipped. Otherwise the value
						// under the second name becomes the map key and the value under the first
						// name becomes the map value. For example, if names() yields ["a","b"] for
						// {"a":"x","b":"y"}, the entry is y→x. Which name is first depends on the
						// order names() returns.
						if(jarrv.length()>1){
							dgiModel.getGoods_attr().put(jjv.optString(jarrv.optString(1)),jjv.optString(jarrv.optString(0)));
						}
					}
					
					
				} catch (Exception e) {
					// Failures here are logged under the "Application" tag instead of being
					// printed as a stack trace.
					Log.e("Application", "解析goods_attr失败");
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return dgiModel;

	}

	/**
	 * Returns null for an empty response. Otherwise it returns a ContentValues, which stays empty
	 * if the top-level JSON cannot be parsed.
	 */
	public ContentValues addaddMydistributeGoods(ArrayList<NameValuePair> arrayList) {
		String jsonStr = commonRequest(UrlManager.addMydistribute,	arrayList);
		ContentValues contentValues = null;
		
		if (!NormalUtil.isEmpty(jsonStr)) {
			contentValues = new ContentValues();
			try {
				JSONObject jo = new JSONObject(jsonStr);
				try {
					// optString stores the "datas" value as text. If it is an object, this is its
					// JSON string form.
					String datas = jo.optString("datas");
					contentValues.put("datas", datas);
				} catch (Exception e) {
				}
				try {
					// This succeeds only when "datas" is an object. If it is a string or missing,
					// getJSONObject throws, the exception is swallowed, and no "error" key is
					// added. If the object has no "error" key, "" is stored.
					String error = jo.getJSONObject("datas").optString("error");
					contentValues.put("error", error);
				} catch (Exception e) {
				}
				
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return contentValues;
	}

}
