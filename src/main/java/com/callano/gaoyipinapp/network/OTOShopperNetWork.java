/*
 * Turns the JSON replies to shop-order and reservation requests into ContentValues, Bundle or
 * model objects. paraseData returns null for an empty response and otherwise chooses a parser by
 * request flag. Each parser reads the top-level datas object and copies named fields, mostly with
 * optString, which gives an empty string for an absent key. Flags 1000, 1001 and 1007 share one
 * flags/message parser. Flag 1002 builds an order-submit model with an address and a cart for each
 * store, 1003 gives payment fields, 1004 a reservation model, 1005 a success/error pair and 1006 a
 * flat Bundle of reservation details. Any other flag returns null.
 */
package com.callano.gaoyipinapp.network;

import android.content.ContentValues;
import android.os.Bundle;
import android.util.Log;

import com.callano.gaoyipinapp.base.net.VolleyBaseNetWork;
import com.callano.gaoyipinapp.model.AddressModel;
import com.callano.gaoyipinapp.model.ConfirmReservationServiceModel;
import com.callano.gaoyipinapp.model.O2OOrderSubmitModel;
import com.callano.gaoyipinapp.model.OrderSubmitGoodsModel;
import com.callano.gaoyipinapp.model.OrderSubmitShopModel;
import com.callano.gaoyipinapp.util.NormalUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OTOShopperNetWork extends VolleyBaseNetWork {

	/**
	 * The private flags can only be referenced by name inside this class. Callers can still pass
	 * their values 1000 to 1002 as plain ints.
	 */
	private final int OTOConfirmFlag = 1000;
	private final int OTOFinishFlag = 1001;
	public static final int OTOConfirmOrderStep2 = 1003;
	private final int OTOConfirmOrderStep1 = 1002;
	public static final int GetReservationServerFlag = 1004;
	public static final int SubmmitConfirmOrderFlag = 1005;//预约配送确认单-
    public static final int Store_bespeak_detailFlag = 1006;//预约配送详情-
    public static final int Store_ConfirmOrder_Flag = 1007;//预约配送确认单-确认
	public static final int Store_CancelOrder_Flag = 1008;//预约配送确认单-取消
	@Override
	public Object paraseData(int flag, String response) {
		// An empty response returns null before the flag is examined, so the caller gets the same
		// null as for an unmatched flag.
		if (!NormalUtil.isEmpty(response)) {
			switch (flag) {
			// Three flags share orderConfirm, so their results all have the same flags/message
			// shape.
			case OTOConfirmFlag:
				return orderConfirm(response);
			case OTOFinishFlag:
				return orderConfirm(response);
			case OTOConfirmOrderStep1:
				return getInfo(response);
			case OTOConfirmOrderStep2:
				return commitStep2(response);
			case GetReservationServerFlag:
				return getReservationServer(response);
			case SubmmitConfirmOrderFlag:
				return confirmOrder(response);
			case Store_bespeak_detailFlag:
				return store_bespeak_detail(response);
			case Store_ConfirmOrder_Flag:
				return orderConfirm(response);
			default:
				break;
			}
		}
		return null;
	}

	/**
	 * Never returns null. The ContentValues is made first and exceptions are swallowed, so a body
	 * without datas gives an empty set. paraseData has already rejected empty responses.
	 */
	private ContentValues orderConfirm(String response) {
		ContentValues cv = new ContentValues();
		try {
			JSONObject jsonObject = new JSONObject(response)
					.getJSONObject("datas");
			cv.put("flags",
					jsonObject.optString("flags"));
			cv.put("message",
					jsonObject.optString("message"));
		} catch (Exception e) {
		}
		return cv;
	}

	/**
	 * Returns null for empty input, or when the body is not JSON or has no datas, because the
	 * model is only created after datas is read. A non-empty datas.error returns a model that
	 * carries just the error. Otherwise the scalar fields are copied first, then the optional
	 * address, then the cart.
	 */
	public static O2OOrderSubmitModel getInfo(String result) {
		O2OOrderSubmitModel osm = null;
		if (!NormalUtil.isEmpty(result)) {
			try {
				JSONObject jodata = new JSONObject(result)
						.getJSONObject("datas");
				osm = new O2OOrderSubmitModel();
				String error = jodata.optString("error");
				if(!NormalUtil.isEmpty(error)) {
					osm.setError(error);
					return osm;
				}
				osm.setIfshow_offpay(jodata.optBoolean("ifshow_offpay"));
				osm.setVat_hash(jodata.optString("vat_hash"));
				osm.setInv_info(jodata.optString("inv_info"));
				osm.setAvailable_predeposit(jodata
						.optString("available_predeposit"));
				osm.setOffpay_hash(jodata.optString("offpay_hash"));
				osm.setCart_id(jodata.optString("cart_id"));
				osm.setStore_address(jodata
						.optString("store_address"));
				osm.setStore_phone(jodata
						.optString("store_phone"));
				osm.setAll_goods_nums(jodata.optString("all_goods_nums"));
				osm.setBusiness_time(jodata.optString("business_time"));
				// is_share falls back to "0" when absent instead of an empty string.
				osm.setIs_share(jodata.optString("is_share","0"));
				osm.setConsume_type(optString(jodata, "consume_type"));

				// The address has its own try, so a missing or malformed address_info is only
				// logged and leaves the address unset, while the cart is still parsed.
				try {
					JSONObject joaddress = jodata.getJSONObject("address_info");
					AddressModel a = new AddressModel();
					a.setAddress_id(joaddress.optString("address_id"));
					a.setMember_id(joaddress.optString("member_id"));
					a.setTrue_name(joaddress.optString("true_name"));
					a.setArea_id(joaddress.optString("area_id"));
					a.setCity_id(joaddress.optString("city_id"));
					a.setArea_info(joaddress.optString("area_info"));
					a.setAddress(joaddress.optString("address"));
					a.setTel_phone(joaddress.optString("tel_phone"));
					a.setMob_phone(joaddress.optString("mob_phone"));
					a.setIs_default(joaddress.optString("is_default"));
					a.setPostal_code(joaddress.optString("postal_code"));
					osm.setAddress_info(a);
				} catch (Exception e) {
					Log.e("Application", "地址解析错误：" + e.getMessage());
				}

				HashMap<String, OrderSubmitShopModel> map = new HashMap<String, OrderSubmitShopModel>();
				// store_cart_list is required. A JSONException here or inside the loops jumps to
				// the outer catch, which returns osm with its scalar fields set but no cart map,
				// because setStore_cart_list is only reached at the end.
				JSONObject jo = jodata.getJSONObject("store_cart_list");
				// store_cart_list is an object keyed by store id, not an array. names() returns
				// null for an empty object, and the loop condition checks for that. For example,
				// {"7":{...},"12":{...}} gives two shop models whose store ids and map keys are
				// "7" and "12".
				JSONArray joarr = jo.names();
				for (int i = 0; joarr != null && i < joarr.length(); i++) {
					JSONObject jsm = jo.getJSONObject(joarr.getString(i));
					OrderSubmitShopModel o = new OrderSubmitShopModel();
					o.setStore_mansong_rule_list(jsm
							.optString("store_mansong_rule_list"));
					o.setStore_voucher_list(jsm.optString("store_voucher_list"));
					o.setFreight(jsm.optString("freight"));
					o.setPrice_all(optString(jsm, "price_all"));
					o.setStore_name(jsm.optString("store_name"));
					o.setStore_goods_total(jsm.optString("store_goods_total"));
					// The store id comes from the object key, not from a field inside the store
					// object.
					o.setStore_id(joarr.getString(i));
					
					// Each store must have goods_list, because getJSONArray throws if it is
					// absent.
					JSONArray jglArr = jsm.getJSONArray("goods_list");
					List<OrderSubmitGoodsModel> ogmList = new ArrayList<OrderSubmitGoodsModel>();
					for (int j = 0; j < jglArr.length(); j++) {
						JSONObject jgl = jglArr.getJSONObject(j);
						OrderSubmitGoodsModel ogm = new OrderSubmitGoodsModel();
						ogm.setBuyer_id(jgl.optString("buyer_id"));
						ogm.setAdd_time(jgl.optString("add_time"));
						ogm.setGoods_storage(jgl.optString("goods_storage"));
						ogm.setGoods_num(jgl.optString("goods_num"));
						ogm.setGoods_id(jgl.optString("goods_id"));
						ogm.setGoods_commonid(jgl.optString("goods_commonid"));
						ogm.setGc_id(jgl.optString("gc_id"));
						ogm.setStore_id(jgl.optString("store_id"));
						ogm.setGoods_name(jgl.optString("goods_name"));
						ogm.setGoods_price(jgl.optString("goods_price"));
						ogm.setStore_name(jgl.optString("store_name"));
						ogm.setGoods_image(jgl.optString("goods_image"));
						ogm.setTransport_id(jgl.optString("transport_id"));
						ogm.setGoods_freight(jgl.optString("goods_freight"));
						ogm.setGoods_vat(jgl.optString("goods_vat"));
						ogm.setGoods_storage(jgl.optString("goods_storage"));
						ogm.setIs_gv(jgl.optString("is_gv"));
						ogm.setG_vlimit(jgl.optString("g_vlimit"));
						ogm.setG_vindate(jgl.optString("g_vindate"));
						// goods_spec falls back explicitly to an empty string.
						ogm.setGoods_spec(jgl.optString("goods_spec", ""));
						ogm.setG_vinvalidrefund(jgl
								.optString("g_vinvalidrefund"));
						ogm.setState(jgl.optString("state"));
						ogm.setStorage_state(jgl.optString("storage_state"));
						ogm.setCart_id(jgl.optString("cart_id"));
						ogm.setBl_id(jgl.optString("bl_id"));
						ogm.setGoods_total(jgl.optString("goods_total"));
						ogm.setGoods_image_url(jgl.optString("goods_image_url"));
						ogm.setShake_price(jgl.optString("shake_price"));
						ogmList.add(ogm);
					}

					o.setGoods_list(ogmList);
					// The HashMap keeps no order, so stores come back in any order, not in JSON
					// order.
					map.put(joarr.getString(i), o);
				}

				osm.setStore_cart_list(map);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return osm;
	}

	/**
	 * Returns null only for an empty response. Otherwise the ContentValues stays empty when datas
	 * cannot be read, and is partly filled if parsing stops part-way.
	 */
	public ContentValues commitStep2(String response) {
		ContentValues cv = null;
		if (!NormalUtil.isEmpty(response)) {
			try {
				cv = new ContentValues();
				JSONObject jsonObject = new JSONObject(response)
						.getJSONObject("datas");
				cv.put("pay_sn", jsonObject.optString("pay_sn"));
				cv.put("order_id", jsonObject.optString("order_id"));
				cv.put("goods_price", jsonObject.optString("goods_price"));
				cv.put("goods_name", jsonObject.optString("goods_name"));
				// error falls back to null instead of "", so a caller can test for its absence
				// with a null check.
				cv.put("error", jsonObject.optString("error", null));

			} catch (Exception e) {
			}
		}
		return cv;
	}




	/**
	 * The model is created before parsing, so only an empty response gives null. A non-empty
	 * datas.error returns a model that carries only the error, as in getInfo. Every other field
	 * comes from datas.lists, so a missing lists leaves the model with no fields set, and the
	 * exception is swallowed.
	 */
	public static ConfirmReservationServiceModel getReservationServer(String response)
	{
		ConfirmReservationServiceModel crsModel = null;
		if (!NormalUtil.isEmpty(response)) {
			crsModel = new ConfirmReservationServiceModel();
			try {
				JSONObject datas = new JSONObject(response).getJSONObject("datas");
				String error = datas.optString("error");
				if (!NormalUtil.isEmpty(error)) {
					crsModel.setError(error);
					return crsModel;
				}
				JSONObject lists = datas.getJSONObject("lists");

				crsModel.setMember_name(lists.optString("member_name"));
				crsModel.setMember_address(lists.optString("member_address"));
				crsModel.setMember_mobile(lists.optString("member_mobile"));
				crsModel.setGoods_pic(lists.optString("goods_pic"));
				crsModel.setGoods_name(lists.optString("goods_name"));
				crsModel.setGoods_price(lists.optString("goods_price"));
				crsModel.setStore_name(lists.optString("store_name"));
				crsModel.setStore_address(lists.optString("store_address"));
				crsModel.setStore_telephone(lists.optString("store_telephone"));
				crsModel.setBusiness_hour_start(lists.optString("business_hour_start"));
				crsModel.setBusiness_hour_end(lists.optString("business_hour_end"));
				crsModel.setStore_logo(lists.optString("store_logo"));
				crsModel.setVillage_name(lists.optString("village_name"));
				crsModel.setContact(optString(lists, "contact"));
			} catch (Exception e) {
			}
		}
		return crsModel;
	}

	/*
	 * 确认订单
	 */
	private ContentValues confirmOrder(String response) {
		// Returns null only for an empty response. A parse failure gives an empty ContentValues,
		// so callers see neither a success key nor an error key.
		ContentValues cv = null;
		if (!NormalUtil.isEmpty(response)) {
			cv = new ContentValues();
			try {
				JSONObject data = new JSONObject(response)
						.getJSONObject("datas");
				cv.put("success",
						data.optString("success"));
				cv.put("error",
						data.optString("error"));

			} catch (Exception e) {
			}
		}
		return cv;
	}
	/*
	 * 预约详情
	 */
	private Bundle store_bespeak_detail(String response) {
		// Entries are put in document order, and the catch stops at the first missing object. A
		// response without memo, for example, still carries the goods, store and member entries
		// already put. error is stored before lists is read, so an error-only reply gives a Bundle
		// holding just error.
		Bundle bundle = null;
		if (!NormalUtil.isEmpty(response))
		{
			bundle = new Bundle();
			try
			{
				JSONObject datas = new JSONObject(response).getJSONObject("datas");
				bundle.putString("error",datas.optString("error"));

				JSONObject lists = datas.getJSONObject("lists");

				// goods, member_info and memo are all required nested objects, and getJSONObject
				// throws if any of them is absent.
				JSONObject goods = lists.getJSONObject("goods");
				bundle.putString("goods_name",goods.optString("goods_name"));
				bundle.putString("goods_price",goods.optString("goods_price"));
				bundle.putString("goods_pic",goods.optString("goods_pic"));
				bundle.putString("total_fee",goods.optString("total_fee"));

				bundle.putString("store_name",lists.optString("store_name"));
				bundle.putString("address",lists.optString("address"));
				bundle.putString("mobile",lists.optString("mobile"));

				bundle.putString("contact",lists.optString("contact"));
				bundle.putString("address_appoint",lists.optString("address_appoint"));
				bundle.putString("buy_remarks",lists.optString("buy_remarks"));
				bundle.putString("store_remarks",lists.optString("store_remarks"));
				bundle.putString("address",lists.optString("address"));
				bundle.putString("village_name",lists.optString("village_name"));
				bundle.putString("telephone",lists.optString("telephone"));
				bundle.putString("appoint_status",lists.optString("appoint_status"));
				bundle.putString("appoint_status_int",lists.optString("appoint_status_int"));
				bundle.putString("appoint_time",lists.optString("appoint_time"));
				bundle.putString("appointment_sn",lists.optString("appointment_sn"));

				JSONObject member_info = lists.getJSONObject("member_info");
				bundle.putString("member_name",member_info.optString("member_name"));
				bundle.putString("member_areainfo",member_info.optString("member_areainfo"));
				bundle.putString("member_mobile",member_info.optString("member_mobile"));
				bundle.putString("member_avatar",member_info.optString("member_avatar"));

				JSONObject memo = lists.getJSONObject("memo");
				bundle.putString("customer_remarks",memo.optString("customer_remarks"));
				// A Bundle keeps one value per key, so this memo value replaces the store_remarks
				// put earlier from lists.
				bundle.putString("store_remarks",memo.optString("store_remarks"));


			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		return bundle;
	}
}
