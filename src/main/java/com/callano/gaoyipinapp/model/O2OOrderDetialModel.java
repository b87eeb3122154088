/*
 * Holds one order's details as plain mutable properties, with a getter and setter for every field
 * and no logic between them. Every value except the goods list is a String, stored and returned
 * exactly as set, so prices, counts, times and state codes are never parsed, checked or normalised
 * here. Any numeric or date handling falls to the caller. Every field starts null and stays null
 * until its setter runs, so readers must expect null for anything not filled in. Setting one field
 * never updates another.
 */
package com.callano.gaoyipinapp.model;

import java.util.List;

/**
 * This class does not implement Serializable, unlike OrderDetailModel and
 * O2ORejuctOrderReasonModel, so writing an instance through ObjectOutputStream throws
 * NotSerializableException.
 */
public class O2OOrderDetialModel {
	
	private String remarks;
	
	private String create_order_time;

	private String arrival_time;

	private String distribution_type;

	/**
	 * state and order_state are two unrelated fields, and each setter touches only its own.
	 */
	private String state;

	/**
	 * order_sn here and order_no further down are separate fields with separate accessors. Nothing
	 * keeps them in step, so a caller that fills one and reads the other gets null.
	 */
	private String order_sn;

	private String is_payonline;

	private String order_id;

	private String store_telephone;

	private String reciver_address;

	private String reciver_name;

	private String reciver_mobile;

	private String reciver_info;

	/**
	 * goods_name, goods_price, goods_num and goods_pic sit beside arrayGoodsList and are not
	 * derived from it, so a model can carry both, either or neither.
	 */
	private String goods_name;

	/**
	 * Price and count stay as text, for example "12.50" and "3". Computing a line total means
	 * parsing both first, and a null or non-numeric value makes that parse throw.
	 */
	private String goods_price;

	private String goods_num;

	private String goods_pic;

	private String shipping_fee;

	/**
	 * order_price is not computed from goods_price, goods_num or shipping_fee; it holds whatever
	 * was set.
	 */
	private String order_price;

	private String order_no;

	private String order_state;

	private String payment_code;

	private String appointment_time;

	private String evaluation_state;

	/**
	 * Null until setArrayGoodsList runs, so iterating it without a null check can throw
	 * NullPointerException.
	 */
	private List<OrderGoodsModel> arrayGoodsList;

	private String store_name;

	private String store_address;

	private String village;
	
	private String flags;
	
	private String buy_remarks;
	
	/**
	 * The accessors carry the same spelling, getLogstic_mobile and setLogstic_mobile, so renaming
	 * the field and not them, or the reverse, breaks the match between property and field.
	 */
	private String logstic_mobile;
	

	private String store_remarks;

	private String consume_type;

	private String logistics_status;

	private String is_confirm;

	private String pay_sn;

	public String getPay_sn() {
		return pay_sn;
	}

	public void setPay_sn(String pay_sn) {
		this.pay_sn = pay_sn;
	}

	public String getConsume_type() {
		return consume_type;
	}

	public void setConsume_type(String consume_type) {
		this.consume_type = consume_type;
	}

	

	public String getLogstic_mobile() {
		return logstic_mobile;
	}

	public void setLogstic_mobile(String logstic_mobile) {
		this.logstic_mobile = logstic_mobile;
	}

	public String getBuy_remarks() {
		return buy_remarks;
	}

	public void setBuy_remarks(String buy_remarks) {
		this.buy_remarks = buy_remarks;
	}

	public String getEvaluation_state() {
		return evaluation_state;
	}

	public void setEvaluation_state(String evaluation_state) {
		this.evaluation_state = evaluation_state;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getOrder_sn() {
		return order_sn;
	}

	public void setOrder_sn(String order_sn) {
		this.order_sn = order_sn;
	}

	public String getIs_payonline() {
		return is_payonline;
	}

	public void setIs_payonline(String is_payonline) {
		this.is_payonline = is_payonline;
	}

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public String getStore_telephone() {
		return store_telephone;
	}

	public void setStore_telephone(String store_telephone) {
		this.store_telephone = store_telephone;
	}

	public String getReciver_address() {
		return reciver_address;
	}

	public void setReciver_address(String reciver_address) {
		this.reciver_address = reciver_address;
	}

	public String getReciver_name() {
		return reciver_name;
	}

	public void setReciver_name(String reciver_name) {
		this.reciver_name = reciver_name;
	}

	public String getReciver_mobile() {
		return reciver_mobile;
	}

	public void setReciver_mobile(String reciver_mobile) {
		this.reciver_mobile = reciver_mobile;
	}

	public String getReciver_info() {
		return reciver_info;
	}

	public void setReciver_info(String reciver_info) {
		this.reciver_info = reciver_info;
	}

	/**
	 * Returns the stored list itself, not a copy, so adding or removing items through the result
	 * changes this model.
	 */
	public List<OrderGoodsModel> getArrayGoodsList() {
		return arrayGoodsList;
	}

	/**
	 * Keeps the caller's list reference as is, so later changes the caller makes to that list show
	 * up here. Passing null returns the field to its unset state.
	 */
	public void setArrayGoodsList(List<OrderGoodsModel> arrayGoodsList) {
		this.arrayGoodsList = arrayGoodsList;
	}

	public String getFlags() {
		return flags;
	}

	public void setFlags(String flags) {
		this.flags = flags;
	}

	public String getStore_name() {
		return store_name;
	}

	public void setStore_name(String store_name) {
		this.store_name = store_name;
	}

	public String getStore_address() {
		return store_address;
	}

	public void setStore_address(String store_address) {
		this.store_address = store_address;
	}

	public String getVillage() {
		return village;
	}

	public void setVillage(String village) {
		this.village = village;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	public String getGoods_price() {
		return goods_price;
	}

	public void setGoods_price(String goods_price) {
		this.goods_price = goods_price;
	}

	public String getGoods_num() {
		return goods_num;
	}

	public void setGoods_num(String goods_num) {
		this.goods_num = goods_num;
	}

	public String getGoods_pic() {
		return goods_pic;
	}

	public void setGoods_pic(String goods_pic) {
		this.goods_pic = goods_pic;
	}

	public String getShipping_fee() {
		return shipping_fee;
	}

	public void setShipping_fee(String shipping_fee) {
		this.shipping_fee = shipping_fee;
	}

	public String getOrder_price() {
		return order_price;
	}

	public void setOrder_price(String order_price) {
		this.order_price = order_price;
	}

	public String getPayment_code() {
		return payment_code;
	}

	public void setPayment_code(String payment_code) {
		this.payment_code = payment_code;
	}

	public String getAppointment_time() {
		return appointment_time;
	}

	public void setAppointment_time(String appointment_time) {
		this.appointment_time = appointment_time;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public String getCreate_order_time() {
		return create_order_time;
	}

	public void setCreate_order_time(String create_order_time) {
		this.create_order_time = create_order_time;
	}

	public String getArrival_time() {
		return arrival_time;
	}

	public void setArrival_time(String arrival_time) {
		this.arrival_time = arrival_time;
	}

	public String getOrder_no() {
		return order_no;
	}

	public void setOrder_no(String order_no) {
		this.order_no = order_no;
	}

	public String getOrder_state() {
		return order_state;
	}

	public void setOrder_state(String order_state) {
		this.order_state = order_state;
	}

	public String getIs_confirm() {
		return is_confirm;
	}

	public void setIs_confirm(String is_confirm) {
		this.is_confirm = is_confirm;
	}

	public String getDistribution_type() {
		return distribution_type;
	}

	public void setDistribution_type(String distribution_type) {
		this.distribution_type = distribution_type;
	}

	public String getLogistics_status() {
		return logistics_status;
	}

	public void setLogistics_status(String logistics_status) {
		this.logistics_status = logistics_status;
	}

	public String getStore_remarks() {
		return store_remarks;
	}

	public void setStore_remarks(String store_remarks) {
		this.store_remarks = store_remarks;
	}

	
	
	

	
	
	
}
