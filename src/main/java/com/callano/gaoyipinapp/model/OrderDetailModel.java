/*
 * Holds one order's details, its shipping, payment and refund fields and its goods, as mutable
 * properties with plain getters and setters. The class is Serializable, so an instance can be
 * written whole through Java serialization provided each GoodsModel in goodsList is serializable
 * too. Every String field starts null; only goodsList starts with a value, an empty list. No
 * accessor validates, converts or derives anything, and no field is kept consistent with another.
 */
package com.callano.gaoyipinapp.model;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderDetailModel implements Serializable {
	/**
	 * addtime, shipping_time, finnshed_time and payment_time are held as text in whatever format
	 * they were set; nothing here parses or orders them.
	 */
	private String addtime;
	private String shipping_time;
	private String finnshed_time;
	private String order_sn;
	/**
	 * order_amount is stored as set, not summed from goods_amount, shipping_fee or the pay amounts
	 * below. For example, setting goods_amount to "100" and shipping_fee to "10" leaves
	 * order_amount null unless it is set as well.
	 */
	private String order_amount;
	private String order_state;
	private String is_all_status;
	private String process_status;
	private String refund_id;
	private String reciver_postal_code;
	private String order_id;
	private String store_name;
	/**
	 * stroe_label and strore_tel keep these spellings in their accessors, getStroe_label and
	 * getStrore_tel, so field and accessor names must be changed together.
	 */
	private String stroe_label;
	private String strore_tel;
	private String ifcart;
	private String share_address;

	private String reciver_address;
	private String reciver_phone;
	private String reciver_name;
	private String order_others;
	private String shipping_fee;
	/**
	 * pay_sn, like the other identifiers, is text, so leading zeros and long digit runs survive
	 * unchanged.
	 */
	private String pay_sn;
	private String payment_time;
	/**
	 * pb_pay_amount and act_pay_amount are independent strings. Comparing or summing them needs
	 * parsing first, and null or malformed text makes that parse throw.
	 */
	private String pb_pay_amount;
	private String act_pay_amount;
	private String lock_state;

	private String distribute_type;

	private String integrate_type;

	private String integrate_amount;

	private String goods_amount;

	private String evaluation_state;

	/**
	 * refund_state, refund_type, refund_id and process_status are separate fields, and setting one
	 * leaves the others as they were.
	 */
	private String refund_state;

	private String refund_type;

	/**
	 * Initialised to an empty list, so getGoodsList returns a non-null list unless
	 * setGoodsList(null) has been called.
	 */
	private ArrayList<GoodsModel> goodsList = new ArrayList<GoodsModel>();

	


	public String getDistribute_type() {
		return distribute_type;
	}

	public void setDistribute_type(String distribute_type) {
		this.distribute_type = distribute_type;
	}

	public String getIntegrate_type() {
		return integrate_type;
	}

	public void setIntegrate_type(String integrate_type) {
		this.integrate_type = integrate_type;
	}

	public String getIntegrate_amount() {
		return integrate_amount;
	}

	public void setIntegrate_amount(String integrate_amount) {
		this.integrate_amount = integrate_amount;
	}

	public String getGoods_amount() {
		return goods_amount;
	}

	public void setGoods_amount(String goods_amount) {
		this.goods_amount = goods_amount;
	}

	public String getIfcart() {
		return ifcart;
	}

	public void setIfcart(String ifcart) {
		this.ifcart = ifcart;
	}

	public String getShare_address() {
		return share_address;
	}

	public void setShare_address(String share_address) {
		this.share_address = share_address;
	}

	public String getOrder_others() {
		return order_others;
	}

	public void setOrder_others(String order_others) {
		this.order_others = order_others;
	}

	public String getShipping_fee() {
		return shipping_fee;
	}

	public void setShipping_fee(String shipping_fee) {
		this.shipping_fee = shipping_fee;
	}

	public String getPay_sn() {
		return pay_sn;
	}

	public void setPay_sn(String pay_sn) {
		this.pay_sn = pay_sn;
	}

	public String getRefund_state() {
		return refund_state;
	}

	public void setRefund_state(String refund_state) {
		this.refund_state = refund_state;
	}

	public String getRefund_type() {
		return refund_type;
	}

	public void setRefund_type(String refund_type) {
		this.refund_type = refund_type;
	}

	public String getIs_all_status() {
		return is_all_status;
	}

	public void setIs_all_status(String is_all_status) {
		this.is_all_status = is_all_status;
	}

	public String getProcess_status() {
		return process_status;
	}

	public void setProcess_status(String process_status) {
		this.process_status = process_status;
	}

	public String getRefund_id() {
		return refund_id;
	}

	public void setRefund_id(String refund_id) {
		this.refund_id = refund_id;
	}

	public String getLock_state() {
		return lock_state;
	}

	public void setLock_state(String lock_state) {
		this.lock_state = lock_state;
	}

	public String getEvaluation_state() {
		return evaluation_state;
	}

	public void setEvaluation_state(String evaluation_state) {
		this.evaluation_state = evaluation_state;
	}

	public String getReciver_postal_code() {
		return reciver_postal_code;
	}

	public void setReciver_postal_code(String reciver_postal_code) {
		this.reciver_postal_code = reciver_postal_code;
	}

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public String getStore_name() {
		return store_name;
	}

	public void setStore_name(String store_name) {
		this.store_name = store_name;
	}

	public String getStroe_label() {
		return stroe_label;
	}

	public void setStroe_label(String stroe_label) {
		this.stroe_label = stroe_label;
	}

	public String getStrore_tel() {
		return strore_tel;
	}

	public void setStrore_tel(String strore_tel) {
		this.strore_tel = strore_tel;
	}

	public String getReciver_address() {
		return reciver_address;
	}

	public void setReciver_address(String reciver_address) {
		this.reciver_address = reciver_address;
	}

	public String getReciver_phone() {
		return reciver_phone;
	}

	public void setReciver_phone(String reciver_phone) {
		this.reciver_phone = reciver_phone;
	}

	public String getReciver_name() {
		return reciver_name;
	}

	public void setReciver_name(String reciver_name) {
		this.reciver_name = reciver_name;
	}

	public String getAddtime() {
		return addtime;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public String getShipping_time() {
		return shipping_time;
	}

	public void setShipping_time(String shipping_time) {
		this.shipping_time = shipping_time;
	}

	public String getFinnshed_time() {
		return finnshed_time;
	}

	public void setFinnshed_time(String finnshed_time) {
		this.finnshed_time = finnshed_time;
	}

	public String getOrder_sn() {
		return order_sn;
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

	public String getOrder_state() {
		return order_state;
	}

	public void setOrder_state(String order_state) {
		this.order_state = order_state;
	}

	/**
	 * Returns the live list, not a copy, so adding goods through it changes this model directly.
	 */
	public ArrayList<GoodsModel> getGoodsList() {
		return goodsList;
	}

	/**
	 * Replaces the list reference outright, dropping the initial empty list. The model then shares
	 * the caller's list, so later changes on either side are seen by both.
	 */
	public void setGoodsList(ArrayList<GoodsModel> goodsList) {
		this.goodsList = goodsList;
	}

	public String getPayment_time() {
		return payment_time;
	}

	public void setPayment_time(String payment_time) {
		this.payment_time = payment_time;
	}

	public String getPb_pay_amount() {
		return pb_pay_amount;
	}

	public void setPb_pay_amount(String pb_pay_amount) {
		this.pb_pay_amount = pb_pay_amount;
	}

	public String getAct_pay_amount() {
		return act_pay_amount;
	}

	public void setAct_pay_amount(String act_pay_amount) {
		this.act_pay_amount = act_pay_amount;
	}

}
