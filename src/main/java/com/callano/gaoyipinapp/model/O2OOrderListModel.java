/*
 * Mutable, non-Serializable holder for one O2O order as shown to a merchant or courier: text
 * fields stored as given, plus a goods list. Each accessor only reads or writes its own field, so
 * no total, state or receiver text is derived from other fields. Several fields, including
 * order_sn, the member fields, seller_confirm and is_payonline, have only setters.
 */
package com.callano.gaoyipinapp.model;

import java.util.List;

/**
 * 商家/配送员看到的一张 O2O 订单。
 */
public class O2OOrderListModel {

	private String order_id;
	private String order_sn;
	/**
	 * order_amount and shipping_fee are separate text values with no arithmetic here, so whether
	 * the amount includes the fee depends on what was set.
	 */
	private String order_amount;
	private String member_id;
	private String member_areainfo;
	private String member_name;
	private String member_mobile;
	private String store_id;
	private String store_name;
	private String store_remarks;
	/**
	 * state, order_state and order_status are unrelated fields: setting one never updates another,
	 * and order_status has no getter.
	 */
	private String state;
	private String order_state;
	private String shipping_fee;
	private String seller_confirm;
	private String appoint_time;
	private String is_payonline;
	private String order_status;
	private String user_shipping;
	private String consume_type;
	private String reciver_address;
	private String reciver_mobile;
	private String reciver_name;
	/**
	 * reciver_info is set-only and is not built from reciver_address, reciver_mobile and
	 * reciver_name, which each keep their own value.
	 */
	private String reciver_info;
	/**
	 * Has no initializer, so getArrayGoodsList returns null until setArrayGoodsList runs, unlike
	 * OrderModel's goodsList, which starts as an empty list; check for null before iterating.
	 */
	private List<OrderGoodsModel> arrayGoodsList;

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public void setOrder_sn(String order_sn) {
		this.order_sn = order_sn;
	}

	public String getOrder_amount() {
		return order_amount;
	}

	public void setOrder_amount(String order_amount) {
		this.order_amount = order_amount;
	}

	public void setMember_id(String member_id) {
		this.member_id = member_id;
	}

	public void setMember_areainfo(String member_areainfo) {
		this.member_areainfo = member_areainfo;
	}

	public void setMember_name(String member_name) {
		this.member_name = member_name;
	}

	public void setMember_mobile(String member_mobile) {
		this.member_mobile = member_mobile;
	}

	public void setStore_id(String store_id) {
		this.store_id = store_id;
	}

	public void setStore_name(String store_name) {
		this.store_name = store_name;
	}

	public void setStore_remarks(String store_remarks) {
		this.store_remarks = store_remarks;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getOrder_state() {
		return order_state;
	}

	public void setOrder_state(String order_state) {
		this.order_state = order_state;
	}

	public String getShipping_fee() {
		return shipping_fee;
	}

	public void setShipping_fee(String shipping_fee) {
		this.shipping_fee = shipping_fee;
	}

	public void setSeller_confirm(String seller_confirm) {
		this.seller_confirm = seller_confirm;
	}

	public String getAppoint_time() {
		return appoint_time;
	}

	public void setAppoint_time(String appoint_time) {
		this.appoint_time = appoint_time;
	}

	public void setIs_payonline(String is_payonline) {
		this.is_payonline = is_payonline;
	}

	public void setOrder_status(String order_status) {
		this.order_status = order_status;
	}

	public String getUser_shipping() {
		return user_shipping;
	}

	public void setUser_shipping(String user_shipping) {
		this.user_shipping = user_shipping;
	}

	public String getConsume_type() {
		return consume_type;
	}

	public void setConsume_type(String consume_type) {
		this.consume_type = consume_type;
	}

	public String getReciver_address() {
		return reciver_address;
	}

	public void setReciver_address(String reciver_address) {
		this.reciver_address = reciver_address;
	}

	public String getReciver_mobile() {
		return reciver_mobile;
	}

	public void setReciver_mobile(String reciver_mobile) {
		this.reciver_mobile = reciver_mobile;
	}

	public String getReciver_name() {
		return reciver_name;
	}

	public void setReciver_name(String reciver_name) {
		this.reciver_name = reciver_name;
	}

	public void setReciver_info(String reciver_info) {
		this.reciver_info = reciver_info;
	}

	public List<OrderGoodsModel> getArrayGoodsList() {
		return arrayGoodsList;
	}

	/**
	 * Keeps the caller's list object, so later changes to that list are seen through the getter;
	 * passing null puts the field back in its unset state.
	 */
	public void setArrayGoodsList(List<OrderGoodsModel> arrayGoodsList) {
		this.arrayGoodsList = arrayGoodsList;
	}

}
