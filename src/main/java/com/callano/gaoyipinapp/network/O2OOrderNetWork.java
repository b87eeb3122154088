/*
 * Turns JSON responses from the O2O order endpoints into model objects, with the caller choosing
 * the layout by passing one of five integer flags to paraseData. Three flags yield a list
 * (appointments through getShopperBookList, customer orders, express orders) and two yield a
 * single O2OOrderDetialModel. An unknown flag, or a JSON error in any branch, yields null. Paging
 * state is split: the two order-list branches write the static UrlManager.hasMore, while the
 * appointment branch stores hasmore and page_total on this instance, read back through isHasmore
 * and getPage_total after parsing.
 */
package com.callano.gaoyipinapp.network;

import com.callano.gaoyipinapp.base.net.VolleyBaseNetWork;
import com.callano.gaoyipinapp.model.O2OOrderDetialModel;
import com.callano.gaoyipinapp.model.O2OOrderListModel;
import com.callano.gaoyipinapp.model.O2OShopperBookModel;
import com.callano.gaoyipinapp.model.OrderGoodsModel;
import com.callano.gaoyipinapp.util.JSONObjectUtil;
import com.callano.gaoyipinapp.util.NormalUtil;
import com.callano.gaoyipinapp.util.UrlManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The instance fields are overwritten by each appointment parse, so isHasmore and getPage_total
 * reflect the most recent appointment response handled by this instance.
 */
public class O2OOrderNetWork extends VolleyBaseNetWork {
	/**
	 * Flags 100 to 104 pick the branch of paraseData; they must stay distinct because they are
	 * switch labels, and any other value falls to the default branch and returns null.
	 */
	public static final int FLAGO2OCUSTOMERORDER = 100;
	public static final int FLAGO2OCUSTOMERBOOKORDER = 101;
	public static final int FLAGO2OEXPRESSORDER = 102;
	public static final int FlAGO2OORDERDETIAL = 103;
	public static final int FlAGO2OOTHERORDERDETIAL = 104;
	/**
	 * 是否有下一页
	 */
	private boolean hasmore = false;
	/**
	 * 总页数
	 */
	private int page_total = 1;

	/**
	 * Returns a List of O2OOrderListModel, an ArrayList of O2OShopperBookModel or an
	 * O2OOrderDetialModel depending on flag, so callers must cast according to the flag they
	 * passed. A JSONException in an order branch is printed and leaves the result null, so the
	 * caller never gets a partial list.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Object paraseData(int flag, String response) {
		// Stays null unless a branch finishes without an exception; the default case leaves it
		// untouched.
		Object dealedData = null;

		switch (flag) {
			case FLAGO2OCUSTOMERBOOKORDER:
				dealedData = getShopperBookList(response);
				break;
			case FLAGO2OCUSTOMERORDER:
				List<O2OOrderListModel> shopCustomerOrder = new ArrayList<O2OOrderListModel>();
				try {
					// A missing "datas" or "lists" throws here, before hasMore is written, so
					// UrlManager.hasMore keeps the value from the previous response.
					JSONObject object = new JSONObject(response).getJSONObject("datas");
					// The top-level "hasmore" is read from a second parse of the same text;
					// optBoolean gives false when the key is absent, so a response without it
					// reports no further page.
					UrlManager.hasMore = new JSONObject(response).optBoolean("hasmore");
					JSONArray orderArray = object.getJSONArray("lists");
					for (int i = 0; i < orderArray.length(); i++) {
						O2OOrderListModel orderModel = new O2OOrderListModel();
						JSONObject orderObject = orderArray.getJSONObject(i);
						orderModel.setOrder_id(JSONObjectUtil.optString_JX(orderObject, "order_id"));
						orderModel.setOrder_sn(JSONObjectUtil.optString_JX(orderObject, "order_sn"));
						orderModel.setOrder_amount(JSONObjectUtil.optString_JX(orderObject, "order_amount"));
						orderModel.setMember_id(JSONObjectUtil.optString_JX(orderObject, "member_id"));
						orderModel.setMember_areainfo(JSONObjectUtil.optString_JX(orderObject, "member_areainfo"));
						orderModel.setMember_name(JSONObjectUtil.optString_JX(orderObject, "member_name"));
						orderModel.setMember_mobile(JSONObjectUtil.optString_JX(orderObject, "member_mobile"));
						orderModel.setStore_id(JSONObjectUtil.optString_JX(orderObject, "store_id"));
						orderModel.setStore_name(JSONObjectUtil.optString_JX(orderObject, "store_name"));
						orderModel.setStore_remarks(JSONObjectUtil.optString_JX(orderObject, "store_remarks"));
						orderModel.setState(JSONObjectUtil.optString_JX(orderObject, "state"));
						// Order state here comes from "order_status"; the express branch fills the
						// same setter from "logistics_status" instead.
						orderModel.setOrder_state(JSONObjectUtil.optString_JX(orderObject, "order_status"));
						orderModel.setShipping_fee(JSONObjectUtil.optString_JX(orderObject, "shipping_fee"));
						orderModel.setSeller_confirm(JSONObjectUtil.optString_JX(orderObject,"seller_confirm"));
						orderModel.setAppoint_time(JSONObjectUtil.optString_JX(orderObject,"appoint_time"));
						orderModel.setIs_payonline(JSONObjectUtil.optString_JX(orderObject,"is_payonline"));
						// These fields use the inherited optString rather than
						// JSONObjectUtil.optString_JX, so "order_status" lands in two model fields
						// through two different readers.
						orderModel.setOrder_status(optString(orderObject,"order_status"));
						orderModel.setUser_shipping(optString(orderObject,"user_shipping"));
						orderModel.setConsume_type(optString(orderObject,"consume_type"));
						// getJSONObject and getJSONArray throw when "order_common" or
						// "order_goods" is absent, so one order without them makes the whole list
						// null rather than skipping just that order.
						JSONObject buyerObject = orderObject.getJSONObject("order_common");
						orderModel.setReciver_address(JSONObjectUtil.optString_JX(buyerObject, "reciver_address"));
						orderModel.setReciver_mobile(JSONObjectUtil.optString_JX(buyerObject, "reciver_mobile"));
						orderModel.setReciver_name(JSONObjectUtil.optString_JX(buyerObject, "reciver_name"));
						orderModel.setReciver_info(JSONObjectUtil.optString_JX(buyerObject, "reciver_info"));
						List<OrderGoodsModel> arrayGoods = new ArrayList<OrderGoodsModel>();
						JSONArray goodsArray = orderObject.getJSONArray("order_goods");
						for (int j = 0; j < goodsArray.length(); j++) {
							OrderGoodsModel goodsModel = new OrderGoodsModel();
							JSONObject goodsObject = goodsArray.getJSONObject(j);
							goodsModel.setGoods_name(JSONObjectUtil.optString_JX(goodsObject, "goods_name"));
							goodsModel.setGoods_image(JSONObjectUtil.optString_JX(goodsObject, "goods_image"));
							goodsModel.setGoods_price(JSONObjectUtil.optString_JX(goodsObject, "goods_price"));
							goodsModel.setGoods_num(JSONObjectUtil.optString_JX(goodsObject, "goods_num"));
							// The "goods_sum" value feeds both goods_amount here and goods_sum
							// further down.
							goodsModel.setGoods_amount(JSONObjectUtil.optString_JX(goodsObject, "goods_sum"));
							goodsModel.setId(optString(goodsObject,"id"));
							goodsModel.setOrder_id(optString(goodsObject,"order_id"));
							goodsModel.setGoods_id(optString(goodsObject,"goods_id"));
							goodsModel.setGoods_image_url(optString(goodsObject,"goods_image_url"));
							goodsModel.setGoods_sum(optString(goodsObject,"goods_sum"));
							arrayGoods.add(goodsModel);
						}
						orderModel.setArrayGoodsList(arrayGoods);
						shopCustomerOrder.add(orderModel);
					}
					dealedData = shopCustomerOrder;
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case FLAGO2OEXPRESSORDER:
				List<O2OOrderListModel> expressCustomerOrder = new ArrayList<O2OOrderListModel>();
				try {
					JSONObject object = new JSONObject(response).getJSONObject("datas");
					// As in the customer-order branch, hasMore is updated only once "datas" has
					// been found.
					UrlManager.hasMore = new JSONObject(response).optBoolean("hasmore");
					JSONArray orderArray = object.getJSONArray("lists");
					for (int i = 0; i < orderArray.length(); i++) {
						O2OOrderListModel orderModel = new O2OOrderListModel();
						JSONObject orderObject = orderArray.getJSONObject(i);
						orderModel.setOrder_id(JSONObjectUtil.optString_JX(orderObject, "order_id"));
						orderModel.setOrder_sn(JSONObjectUtil.optString_JX(orderObject, "order_sn"));
						orderModel.setOrder_amount(JSONObjectUtil.optString_JX(orderObject, "order_amount"));
						orderModel.setMember_id(JSONObjectUtil.optString_JX(orderObject, "member_id"));
						orderModel.setMember_areainfo(JSONObjectUtil.optString_JX(orderObject, "member_areainfo"));
						orderModel.setMember_name(JSONObjectUtil.optString_JX(orderObject, "member_name"));
						orderModel.setMember_mobile(JSONObjectUtil.optString_JX(orderObject, "member_mobile"));
						orderModel.setStore_id(JSONObjectUtil.optString_JX(orderObject, "store_id"));
						orderModel.setStore_name(JSONObjectUtil.optString_JX(orderObject, "store_name"));
						orderModel.setStore_remarks(JSONObjectUtil.optString_JX(orderObject, "store_remarks"));
						orderModel.setState(JSONObjectUtil.optString_JX(orderObject, "state"));
						// Express orders report their state in "logistics_status", stored through
						// the same setter the customer branch uses for "order_status".
						orderModel.setOrder_state(JSONObjectUtil.optString_JX(orderObject, "logistics_status"));
						orderModel.setShipping_fee(JSONObjectUtil.optString_JX(orderObject, "shipping_fee"));
						orderModel.setSeller_confirm(JSONObjectUtil.optString_JX(orderObject,"seller_confirm"));
						orderModel.setAppoint_time(JSONObjectUtil.optString_JX(orderObject,"appoint_time"));
						orderModel.setIs_payonline(JSONObjectUtil.optString_JX(orderObject,"is_payonline"));
						// Express orders are not read through an "order_common" object; receiver
						// address, mobile and name are copied from the member fields of the order
						// itself, while reciver_info is still read from the order.
						orderModel.setReciver_address(JSONObjectUtil.optString_JX(orderObject, "member_areainfo"));
						orderModel.setReciver_mobile(JSONObjectUtil.optString_JX(orderObject, "member_mobile"));
						orderModel.setReciver_name(JSONObjectUtil.optString_JX(orderObject, "member_name"));

						orderModel.setReciver_info(JSONObjectUtil.optString_JX(orderObject, "reciver_info"));

						List<OrderGoodsModel> arrayGoods = new ArrayList<OrderGoodsModel>();
						// Goods sit under "goods" here rather than "order_goods", and only five
						// display fields are set; id, order_id, goods_id, goods_image_url and
						// goods_sum stay unset on these models.
						JSONArray goodsArray = orderObject.getJSONArray("goods");
						for (int j = 0; j < goodsArray.length(); j++) {
							OrderGoodsModel goodsModel = new OrderGoodsModel();
							JSONObject goodsObject = goodsArray.getJSONObject(j);
							goodsModel.setGoods_name(JSONObjectUtil.optString_JX(goodsObject, "goods_name"));
							goodsModel.setGoods_image(JSONObjectUtil.optString_JX(goodsObject, "goods_image"));
							goodsModel.setGoods_price(JSONObjectUtil.optString_JX(goodsObject, "goods_price"));
							goodsModel.setGoods_num(JSONObjectUtil.optString_JX(goodsObject, "goods_num"));
							goodsModel.setGoods_amount(JSONObjectUtil.optString_JX(goodsObject, "goods_sum"));
							arrayGoods.add(goodsModel);
						}
						orderModel.setArrayGoodsList(arrayGoods);
						expressCustomerOrder.add(orderModel);
					}
					dealedData = expressCustomerOrder;
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case FlAGO2OORDERDETIAL:
				O2OOrderDetialModel detialModel = new O2OOrderDetialModel();
				try {
					// The detail response holds one order directly in "datas", with no "lists"
					// wrapper and no paging flag, so UrlManager.hasMore is not touched.
					JSONObject detialObject = new JSONObject(response).getJSONObject("datas");
					detialModel.setOrder_id(JSONObjectUtil.optString_JX(detialObject, "order_id"));
					detialModel.setOrder_no(JSONObjectUtil.optString_JX(detialObject, "order_sn"));
					detialModel.setStore_name(JSONObjectUtil.optString_JX(detialObject, "store_name"));
					detialModel.setStore_address(JSONObjectUtil.optString_JX(detialObject, "store_address"));
					// The shipping fee is taken from "user_shipping", not "shipping_fee" as in the
					// list branches.
					detialModel.setShipping_fee(JSONObjectUtil.optString_JX(detialObject,"user_shipping"));
					detialModel.setStore_telephone(JSONObjectUtil.optString_JX(detialObject,"store_telephone"));

					detialModel.setOrder_price(JSONObjectUtil.optString_JX(detialObject, "order_amount"));
					detialModel.setOrder_state(JSONObjectUtil.optString_JX(detialObject, "order_status"));
					detialModel.setState(JSONObjectUtil.optString_JX(detialObject, "state"));
					detialModel.setIs_payonline(JSONObjectUtil.optString_JX(detialObject, "is_payonline"));
					detialModel.setPayment_code(JSONObjectUtil.optString_JX(detialObject, "payment_code"));

					detialModel.setAppointment_time(JSONObjectUtil.optString_JX(detialObject, "appoint_time"));
					detialModel.setRemarks(JSONObjectUtil.optString_JX(detialObject,"remarks"));
					detialModel.setCreate_order_time(JSONObjectUtil.optString_JX(detialObject, "add_time"));
					detialModel.setArrival_time(JSONObjectUtil.optString_JX(detialObject, "arrival_time"));
					detialModel.setStore_remarks(JSONObjectUtil.optString_JX(detialObject, "store_remarks"));
					detialModel.setBuy_remarks(JSONObjectUtil.optString_JX(detialObject, "buy_remarks"));
					detialModel.setLogistics_status(JSONObjectUtil.optString_JX(detialObject,"logistics_status"));
					detialModel.setConsume_type(JSONObjectUtil.optString_JX(detialObject,"consume_type"));

					// A missing "order_common" or "order_goods" throws and returns null for the
					// whole detail, discarding the fields already set above.
					JSONObject buyerObject = detialObject.getJSONObject("order_common");
					detialModel.setReciver_address(JSONObjectUtil.optString_JX(buyerObject, "reciver_address"));
					detialModel.setReciver_mobile(JSONObjectUtil.optString_JX(buyerObject, "reciver_mobile"));
					detialModel.setReciver_name(JSONObjectUtil.optString_JX(buyerObject, "reciver_name"));
					detialModel.setReciver_info(JSONObjectUtil.optString_JX(buyerObject, "reciver_info"));
					List<OrderGoodsModel> arrayGoods = new ArrayList<OrderGoodsModel>();
					JSONArray goodsArray = detialObject.getJSONArray("order_goods");
					for (int j = 0; j < goodsArray.length(); j++) {
						OrderGoodsModel goodsModel = new OrderGoodsModel();
						JSONObject goodsObject = goodsArray.getJSONObject(j);
						goodsModel.setGoods_name(JSONObjectUtil.optString_JX(goodsObject, "goods_name"));
						// Here the image comes from "goods_image_url", whereas the list branches
						// store "goods_image" in the same field.
						goodsModel.setGoods_image(JSONObjectUtil.optString_JX(goodsObject, "goods_image_url"));
						goodsModel.setGoods_price(JSONObjectUtil.optString_JX(goodsObject, "goods_price"));
						goodsModel.setGoods_num(JSONObjectUtil.optString_JX(goodsObject, "goods_num"));
						goodsModel.setGoods_amount(JSONObjectUtil.optString_JX(goodsObject, "goods_sum"));
						arrayGoods.add(goodsModel);
					}
					detialModel.setArrayGoodsList(arrayGoods);
					dealedData = detialModel;
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case FlAGO2OOTHERORDERDETIAL:
				O2OOrderDetialModel o2oOrderDetialModel = new O2OOrderDetialModel();
				try {
					// In this layout "datas.lists" is a single object, not an array; getJSONObject
					// throws if the server sends an array there, and the result is null.
					JSONObject detialObject = new JSONObject(response).getJSONObject("datas");
					JSONObject noOrderInfoObject = detialObject.getJSONObject("lists");

					o2oOrderDetialModel.setStore_name(JSONObjectUtil.optString_JX(noOrderInfoObject, "store_name"));
					o2oOrderDetialModel.setStore_telephone(JSONObjectUtil.optString_JX(noOrderInfoObject,"telephone"));
					o2oOrderDetialModel.setStore_address(JSONObjectUtil.optString_JX(noOrderInfoObject, "address"));
					o2oOrderDetialModel.setShipping_fee(JSONObjectUtil.optString_JX(noOrderInfoObject,"user_shipping"));
					o2oOrderDetialModel.setPayment_code(JSONObjectUtil.optString_JX(noOrderInfoObject, "payment_code"));
					o2oOrderDetialModel.setStore_remarks(JSONObjectUtil.optString_JX(noOrderInfoObject, "store_remarks"));
					o2oOrderDetialModel.setBuy_remarks(JSONObjectUtil.optString_JX(noOrderInfoObject, "buy_remarks"));
					o2oOrderDetialModel.setAppointment_time(JSONObjectUtil.optString_JX(noOrderInfoObject, "appoint_time"));
					o2oOrderDetialModel.setCreate_order_time(JSONObjectUtil.optString_JX(noOrderInfoObject, "add_time"));
					o2oOrderDetialModel.setArrival_time(JSONObjectUtil.optString_JX(noOrderInfoObject, "arrival_time"));
					o2oOrderDetialModel.setOrder_no(JSONObjectUtil.optString_JX(noOrderInfoObject, "order_sn"));
					o2oOrderDetialModel.setPay_sn(JSONObjectUtil.optString_JX(noOrderInfoObject, "pay_sn"));
					o2oOrderDetialModel.setOrder_state(JSONObjectUtil.optString_JX(noOrderInfoObject, "order_status"));
					o2oOrderDetialModel.setState(JSONObjectUtil.optString_JX(noOrderInfoObject, "state"));
					// Order price comes from "goods_total_fee" instead of "order_amount" as in the
					// other detail branch.
					o2oOrderDetialModel.setOrder_price(JSONObjectUtil.optString_JX(noOrderInfoObject, "goods_total_fee"));
					o2oOrderDetialModel.setEvaluation_state(JSONObjectUtil.optString_JX(noOrderInfoObject,"evaluation_state"));
					o2oOrderDetialModel.setLogistics_status(JSONObjectUtil.optString_JX(noOrderInfoObject,"logistics_status"));
					o2oOrderDetialModel.setLogstic_mobile(JSONObjectUtil.optString_JX(noOrderInfoObject,"logstic_mobile"));

					o2oOrderDetialModel.setConsume_type(JSONObjectUtil.optString_JX(noOrderInfoObject,"consume_type"));
					o2oOrderDetialModel.setDistribution_type(JSONObjectUtil.optString_JX(noOrderInfoObject,"distribution_type"));

					// Receiver data and the order id come from "consignee"; a missing "consignee"
					// or "goods_info" throws and the whole result is null.
					JSONObject buyerObject = noOrderInfoObject.getJSONObject("consignee");

					o2oOrderDetialModel.setOrder_id(JSONObjectUtil.optString_JX(buyerObject, "order_id"));
					o2oOrderDetialModel.setReciver_address(JSONObjectUtil.optString_JX(buyerObject, "reciver_address"));
					o2oOrderDetialModel.setReciver_mobile(JSONObjectUtil.optString_JX(buyerObject, "reciver_mobile"));

					String tempTrueName = JSONObjectUtil.optString_JX(
							buyerObject, "reciver_name");
					if(!NormalUtil.isEmpty(tempTrueName)){
						o2oOrderDetialModel.setReciver_name(tempTrueName);
					}else{
						o2oOrderDetialModel.setReciver_name(JSONObjectUtil.optString_JX(buyerObject, "reciver_name"));
					}

					o2oOrderDetialModel.setReciver_info(JSONObjectUtil.optString_JX(buyerObject, "reciver_info"));
					List<OrderGoodsModel> arrayGoods = new ArrayList<OrderGoodsModel>();
					JSONArray goodsArray = noOrderInfoObject.getJSONArray("goods_info");
					for (int j = 0; j < goodsArray.length(); j++) {
						OrderGoodsModel goodsModel = new OrderGoodsModel();
						JSONObject goodsObject = goodsArray.getJSONObject(j);
						// Goods in this layout carry their own order_id, which is copied onto each
						// goods model.
						goodsModel.setOrder_id(JSONObjectUtil.optString_JX(goodsObject, "order_id"));
						goodsModel.setGoods_name(JSONObjectUtil.optString_JX(goodsObject, "goods_name"));
						goodsModel.setGoods_image(JSONObjectUtil.optString_JX(goodsObject, "goods_image"));
						goodsModel.setGoods_price(JSONObjectUtil.optString_JX(goodsObject, "goods_price"));
						goodsModel.setGoods_num(JSONObjectUtil.optString_JX(goodsObject, "goods_num"));
						goodsModel.setGoods_amount(JSONObjectUtil.optString_JX(goodsObject, "goods_sum"));
						arrayGoods.add(goodsModel);
					}
					o2oOrderDetialModel.setArrayGoodsList(arrayGoods);
					dealedData = o2oOrderDetialModel;
				} catch (JSONException e) {
					e.printStackTrace();
					break;
				}
				break;
			default:
		}
		return dealedData;
	}

	/**
	 * 获取预约列表
	 */
	@SuppressWarnings("unchecked")
	private ArrayList<O2OShopperBookModel> getShopperBookList(String json) {
		// Null is returned both for empty input and for any parse failure, so callers cannot tell
		// the two apart; an empty "lists" array gives an empty, non-null list.
		ArrayList<O2OShopperBookModel> list = null;
		if (!NormalUtil.isEmpty(json)) {
			list = new ArrayList<O2OShopperBookModel>();
			try {
				JSONObject jo = new JSONObject(json);
				// Paging fields are written before "datas" is read, so they update even when the
				// list itself then fails and null is returned.
				this.hasmore = jo.optBoolean("hasmore");
				// optInt gives 0 when "page_total" is missing, replacing the initial 1; for
				// example, a response carrying only "datas" leaves page_total at 0 and hasmore
				// false.
				this.page_total = jo.optInt("page_total");
				JSONArray listsJSONArray = jo.getJSONObject("datas").getJSONArray("lists");
				for (int i = 0; i < listsJSONArray.length(); i++) {
					JSONObject itemJsonObject = listsJSONArray.getJSONObject(i);
					O2OShopperBookModel o2oShopperBookModel = new O2OShopperBookModel();
					o2oShopperBookModel.setAppoint_id(this.optString(itemJsonObject, "appoint_id"));
					o2oShopperBookModel.setAppointment_sn(this.optString(itemJsonObject, "appointment_sn"));
					o2oShopperBookModel.setStore_id(this.optString(itemJsonObject, "store_id"));
					o2oShopperBookModel.setStore_name(this.optString(itemJsonObject, "store_name"));
					o2oShopperBookModel.setGoods_id(this.optString(itemJsonObject, "goods_id"));
					o2oShopperBookModel.setGoods_num(this.optString(itemJsonObject, "goods_num"));
					o2oShopperBookModel.setGoods_price(this.optString(itemJsonObject, "goods_price"));
					o2oShopperBookModel.setGoods_name(this.optString(itemJsonObject, "goods_name"));
					o2oShopperBookModel.setAppoint_time(this.optString(itemJsonObject, "appoint_time"));
					o2oShopperBookModel.setMobile(this.optString(itemJsonObject, "mobile"));
					o2oShopperBookModel.setMember_id(this.optString(itemJsonObject, "member_id"));
					o2oShopperBookModel.setMember_name(this.optString(itemJsonObject, "member_name"));
					o2oShopperBookModel.setContact(this.optString(itemJsonObject, "contact"));
					o2oShopperBookModel.setCustomer_remarks(this.optString(itemJsonObject, "customer_remarks"));
					o2oShopperBookModel.setStore_remarks(this.optString(itemJsonObject, "store_remarks"));
					o2oShopperBookModel.setAdd_time(this.optString(itemJsonObject, "add_time"));
					o2oShopperBookModel.setAddress(this.optString(itemJsonObject, "address"));
					o2oShopperBookModel.setAppoint_status(this.optString(itemJsonObject, "appoint_status"));
					o2oShopperBookModel.setCancel_remarks(this.optString(itemJsonObject, "cancel_remarks"));
					o2oShopperBookModel.setGoods_pic(this.optString(itemJsonObject, "goods_pic"));
					o2oShopperBookModel.setIs_confirmed(this.optString(itemJsonObject, "is_confirmed"));
					o2oShopperBookModel.setAppoint_status_int(this.optString(itemJsonObject, "appoint_status_int"));
					list.add(o2oShopperBookModel);
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Items added before the failure are dropped; the caller sees null, not a partial
				// list.
				list = null;
			}
		}
		return list;
	}

	/**
	 * Only meaningful after an appointment parse; the order-list branches report paging through
	 * UrlManager.hasMore instead.
	 */
	public boolean isHasmore() {
		return hasmore;
	}

	/**
	 * Holds 1 before any appointment parse, then the last parsed "page_total", or 0 when that key
	 * was absent.
	 */
	public int getPage_total() {
		return page_total;
	}
}
