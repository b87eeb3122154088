/*
 * Turns the server's JSON replies for the order-confirmation flow into model objects, choosing the
 * parser from the request flag passed to paraseData. Step-one info goes to getInfo, which builds
 * an OrderSubmitModel with the address, decrypted attach data, postage map and per-store goods
 * lists with summed freight. Area changes go to changeArea, and all five order-submit flags share
 * submitOrder, which returns ContentValues. Every parser reads the top-level "datas" object and
 * returns null for empty input.
 */
package com.callano.gaoyipinapp.network;

import android.content.ContentValues;
import android.util.Log;

import com.callano.gaoyipinapp.base.net.VolleyBaseNetWork;
import com.callano.gaoyipinapp.model.AddressModel;
import com.callano.gaoyipinapp.model.OrderSubmitGoodsModel;
import com.callano.gaoyipinapp.model.OrderSubmitModel;
import com.callano.gaoyipinapp.model.OrderSubmitShopModel;
import com.callano.gaoyipinapp.util.GYP_Encrypt;
import com.callano.gaoyipinapp.util.JSONObjectUtil;
import com.callano.gaoyipinapp.util.NormalUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewSubmitOrderNetWork extends VolleyBaseNetWork {
	/**
	 * 普通商品提交订单标志
	 * */
	public final static int NormalCommitOrderFlag = 1003;
	/**
	 * 摇一摇商品提交订单标志
	 * */
	public final static int ShakeCommitOrderFlag = 1004;
	/**
	 * 为他人购买商品提交订单标志
	 * */
	public final static int BuyToOtherCommitOrderFlag = 1005;
	/**
	 * 积分商品提交订单标志
	 * */
	public final static int IsintergralCommitOrderFlag = 1006;
	/**
	 * 分销商品提交订单标志
	 * */
	public final static int DistributeCommitOrderFlag = 1007;

	public final static int GetStep1InfoFlag = 1001;
	public final static int ChangeAreaFlag = 1002;

	@Override
	public Object paraseData(int flag, String para) {
		// Unknown flags fall through to the default and return this empty string, not null, so
		// callers must check the type.
		Object o = "";

		switch (flag) {

		case GetStep1InfoFlag:
			o = getInfo(para);
			break;

		case ChangeAreaFlag:
			o = changeArea(para);
			break;

		case NormalCommitOrderFlag:
		case ShakeCommitOrderFlag:
		case BuyToOtherCommitOrderFlag:
		case IsintergralCommitOrderFlag:
		case DistributeCommitOrderFlag:
			o = submitOrder(para);
			break;

		default:
			break;
		}

		return o;
	}

	public OrderSubmitModel getInfo(String info) {
		// The model is created before parsing, so malformed JSON or a missing "datas" is caught
		// below and returns an empty model, not null.
		OrderSubmitModel om = null;
		if (!NormalUtil.isEmpty(info)) {
			try {
				om = new OrderSubmitModel();
				JSONObject jodata = new JSONObject(info).getJSONObject("datas");
				String error = jodata.optString("error");
				// A non-empty server error short-circuits, so the returned model carries only the
				// error and none of the fields below.
				if (!NormalUtil.isEmpty(error)) {
					om.setError(error);
					return om;
				}
				om.setFreight_hash(jodata.optString("freight_hash"));
				om.setAvailable_predeposit(jodata.optString(
						"available_predeposit"));
				// Cash-on-delivery display is always forced off, whatever the response holds.
				om.setIfshow_offpay(false);
				om.setVat_hash(jodata.optString("vat_hash"));
				// 货到付款信息
				om.setOffpay_hash(jodata.optString("offpay_hash"));
				// 发票信息
				om.setInv_info(jodata.optString("inv_info"));
				om.setIs_share(jodata.optString("is_share", "0"));
				om.setCan_buy_goods(JSONObjectUtil.optString_JX(jodata,
						"can_buy_goods", "no"));
				om.setNormal_freight_hash(jodata
						.optString("normal_freight_hash"));
				om.setInt_freight_hash(jodata.optString("int_freight_hash"));
				om.setDis_freight_hash(jodata.optString("dis_freight_hash"));
				// 地址信息
				try {
					// The address is parsed in its own try, so a missing "address_info" only logs
					// and leaves the address unset while the rest is still parsed.
					JSONObject joaddress = jodata
							.getJSONObject("address_info");
					AddressModel am = new AddressModel();
					am.setAddress(joaddress.optString("address"));
					am.setAddressArea(joaddress.optString("area_info"));
					am.setPostcode(joaddress.optString("postal_code"));
					am.setConsignee(joaddress.optString("true_name"));
					am.setConsigneePhone(joaddress.optString("mob_phone"));
					am.setCid(joaddress.optString("city_id"));
					am.setAid(joaddress.optString("area_id"));
					// Only the exact string "1" marks the address as default; anything else,
					// including empty, gives false.
					am.setDefault(joaddress.optString("is_default")
							.equals("1") ? true : false);
					am.setAddressId(joaddress.optString("address_id"));
					om.setAddress_info(am);
				} catch (Exception e) {
					Log.e("Application",
							"地址解析错误：" + e.getMessage());
				}
				// When "attcah_postage_store" (key spelled as the server sends it) is absent,
				// optJSONObject gives null, the exception is swallowed and the postage map is
				// never set on the model.
				try {
					HashMap<String, JSONObject> attach_postage_infoHashMap = new HashMap<String, JSONObject>();
					JSONObject postage_infoJSONObject = jodata.optJSONObject("attcah_postage_store");
					JSONArray postage_infoJSONArray = postage_infoJSONObject.names();
					for(int k = 0; k< postage_infoJSONArray.length(); k++){
						String name = postage_infoJSONArray.getString(k);
						attach_postage_infoHashMap.put(name, postage_infoJSONObject.getJSONObject(name));
					}
					om.setAttach_postage_infoHashMap(attach_postage_infoHashMap);
				}catch (Exception e){

				}

				try {
					// The raw encrypted string is stored before decryption, so it survives even if
					// decryption or the inner parse fails.
					om.setAttach_info(jodata.optString("attach_info"));
					String jiami = GYP_Encrypt.decryptCode(
							jodata.optString("attach_info"), "YOUR_ATTACH_INFO_DECRYPT_KEY");
					// An empty decrypt result skips every attach field, leaving them unset rather
					// than at the defaults used below.
					if (!NormalUtil.isEmpty(jiami)) {
						JSONObject joattach = new JSONObject(jiami);
						// 支付密码
						om.setNo_pass_setting(JSONObjectUtil.optString_JX(joattach,
								"no_pass_setting"));
						om.setPb_nums(JSONObjectUtil.optString_JX(joattach,
								"pb_nums"));
						// 是否开启理想保
						om.setIs_open_idealpay(JSONObjectUtil.optString_JX(
								joattach, "is_open_idealpay"));
						// 是否设置支付密码
						om.setPaypass_issetting(JSONObjectUtil.optString_JX(
								joattach, "paypass_issetting"));
						// 会员积分信息
						om.setMember_points(JSONObjectUtil.optString_JX(joattach,
								"member_points", "0"));
						// 是否分销商
						om.setIs_distributer(JSONObjectUtil.optString_JX(
								joattach, "is_distributer", "-1"));
						om.setLevel_id(JSONObjectUtil.optString_JX(
								joattach, "level_id", "-1"));
					}
				} catch (Exception e) {
					Log.e("Application",
							"Attach_info解析失败：" + e.getMessage());
				}

				// 店铺组
				HashMap<String, OrderSubmitShopModel> storeMap = new HashMap<String, OrderSubmitShopModel>();
				// "store_cart_list" is required: if it is missing, getJSONObject throws to the
				// outer catch and the model is returned without a store list.
				JSONObject jo = jodata.getJSONObject("store_cart_list");
				// names() returns null for an object with no keys, so an empty array keeps the
				// loop from running.
				JSONArray joarr = jo.names() != null ? jo.names() : new JSONArray();
				for (int i = 0; i < joarr.length(); i++) {
					JSONObject jsm = jo.getJSONObject(joarr.getString(i));
					OrderSubmitShopModel o = new OrderSubmitShopModel();
					// 满省活动
					o.setStore_mansong_rule_list(jsm
							.optString("store_mansong_rule_list"));
					// 运费
					o.setFreight(jsm.optString("freight"));
					// 店铺名字
					o.setStore_name(jsm.optString("store_name"));
					// 价格
					o.setStore_goods_total(jsm.optString("store_goods_total"));
					// 店铺Id
					o.setStore_id(joarr.getString(i));
					// 购物车集合
					JSONArray jglArr = jsm.getJSONArray("goods_list");
					// 商品列表
					List<OrderSubmitGoodsModel> ogmList = new ArrayList<OrderSubmitGoodsModel>();

					// 一个商家多件商品只算一个运费
					int tempMoney = 0;
					// This sentinel means freight is added only when a goods entry's store id
					// differs from the previous entry's. With A, A, B at 5.00 each, only the first
					// A and B are counted, giving 10.00.
					String temp_store_id = "temp_store_id";

					// 数量
					int num = 0;
					// 商品组
					for (int j = 0; j < jglArr.length(); j++) {
						JSONObject jgl = jglArr.getJSONObject(j);
						OrderSubmitGoodsModel ogm = new OrderSubmitGoodsModel();
						// 库存
						ogm.setGoods_storage(jgl.optString("goods_storage"));
						// 购买数量
						ogm.setGoods_num(JSONObjectUtil.optString_JX(jgl, "goods_num",
								"0"));
						// 商品Id
						ogm.setGoods_id(jgl.optString("goods_id"));
						// 商品Id
						ogm.setGoods_commonid(jgl.optString("goods_commonid"));
						ogm.setGc_id(jgl.optString("gc_id"));
						// 店铺Id
						ogm.setStore_id(jgl.optString("store_id"));
						// 商品名字
						ogm.setGoods_name(jgl.optString("goods_name"));
						// 商品价格
						ogm.setGoods_price(jgl.optString("goods_price"));
						// 店铺名字
						ogm.setStore_name(jgl.optString("store_name"));
						ogm.setGoods_image(jgl.optString("goods_image"));
						ogm.setTransport_id(jgl.optString("transport_id"));
						// 运费
						ogm.setGoods_freight(JSONObjectUtil.optString_JX(jgl,
								"goods_freight", "0"));
						ogm.setGoods_vat(jgl.optString("goods_vat"));
						ogm.setGoods_storage(jgl.optString("goods_storage"));
						ogm.setIs_gv(jgl.optString("is_gv"));
						ogm.setG_vlimit(jgl.optString("g_vlimit"));
						ogm.setG_vindate(jgl.optString("g_vindate"));
						ogm.setGoods_spec(jgl.optString("goods_spec", ""));
						ogm.setG_vinvalidrefund(jgl
								.optString("g_vinvalidrefund"));
						// 判断商品是否下架
						ogm.setState(jgl.optString("state"));
						ogm.setStorage_state(jgl.optString("storage_state"));
						// 购物车Id
						ogm.setCart_id(jgl.optString("cart_id"));
						ogm.setBl_id(jgl.optString("bl_id"));
						ogm.setGoods_total(jgl.optString("goods_total"));
						ogm.setGoods_image_url(jgl
								.optString("goods_image_url"));
						// 摇一摇价钱
						ogm.setShake_price(jgl.optString("shake_price"));
						ogm.setIs_distribute(jgl.optString("is_distribute"));
						ogm.setGoods_integration_sum(JSONObjectUtil.optString_JX(
								jgl,"goods_integration_sum","1"));//定额积分
						ogm.setGoods_integration_total(JSONObjectUtil.optString_JX(
								jgl,"goods_integration_total","0"));//消耗积分
						ogmList.add(ogm);

						try{
							if(!ogm.getStore_id().equals(temp_store_id)){
								// Freight is summed in whole cents to avoid floating-point drift.
								// For example, "12.5" becomes 1250.
								int t = (int) Math.round(Double.parseDouble(ogm.getGoods_freight()) * 100);
								tempMoney = tempMoney + t;
								temp_store_id = ogm.getStore_id();
							}
							// This sits in the same try as the freight parse, so a bad freight
							// value also skips this entry's quantity and leaves temp_store_id
							// unchanged.
							num = num + Integer.parseInt(ogm.getGoods_num());
						}catch(Exception e){
							Log.e("Application", "获取价格失败" + e.getMessage());
						}
					}

					// The cents are converted back and formatted to two decimals, e.g. 1250
					// becomes "12.50".
					double tep = (double) tempMoney / 100.0;
					o.setFrMoney(String.format("%.2f", tep));
					o.setStore_goods_num(String.valueOf(num));
					o.setGoods_list(ogmList);
					// Stores are keyed by the same JSON key that was stored as their store id.
					storeMap.put(joarr.getString(i), o);
				}
				om.setStore_cart_list(storeMap);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		return om;
	}

	/**
	 * Returns null for empty input, ContentValues holding only "error" when the server reports
	 * one, and otherwise the payment fields. A JSONException partway keeps whatever keys were
	 * already put.
	 */
	public ContentValues submitOrder(String para) {
		ContentValues cv = null;
		if (!NormalUtil.isEmpty(para)) {

			cv = new ContentValues();
			JSONObject jo;
			try {
				jo = new JSONObject(para);
				JSONObject job = jo.getJSONObject("datas");
				try {
					String error = job.optString("error");
					if (!NormalUtil.isEmpty(error)) {
						cv.put("error", error);
						return cv;
					}
				} catch (Exception e) {
				}

				// "pay_sn" is read from a nested object of the same name, so a flat string there
				// throws and stops the remaining puts.
				cv.put("pay_sn",
						job.getJSONObject("pay_sn").optString("pay_sn"));
				// Only the first element of the "order_id" array is kept.
				cv.put("order_id",
						job.getJSONArray("order_id").getString(0));
				cv.put("total_money", job.optString("total_money"));
				cv.put("share_address", job.optString("share_address"));
				cv.put("attach_info", job.optString("attach_info"));
				cv.put("order_state",job.optString("order_state"));

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return cv;
	}

	/**
	 * Returns the "datas" object only when its "state" is exactly "success"; any other state, bad
	 * JSON or empty input gives null.
	 */
	public JSONObject changeArea(String para) {
		JSONObject joTrue = null;
		if (!NormalUtil.isEmpty(para)) {
			try {
				JSONObject jo = new JSONObject(para);
				JSONObject job = jo.getJSONObject("datas");
				String state = job.optString("state");

				if("success".equals(state)){
					joTrue = job;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return joTrue;
	}

}
