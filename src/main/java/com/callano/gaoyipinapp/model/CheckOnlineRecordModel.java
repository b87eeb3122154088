/*
 * Holds one record's order, payment and store contact details as plain strings. Setters store
 * values unchanged, and only some fields have getters.
 */
package com.callano.gaoyipinapp.model;

/**
 * O2O 在线买单记录。
 */
public class CheckOnlineRecordModel {

	private String order_id;
	private String order_sn;
	/**
	 * The amount and the shipping fee are separate text values; nothing here adds or combines
	 * them.
	 */
	private String order_amount;
	/**
	 * The payment time is kept in whatever text form it was set. No date parsing or formatting
	 * happens in this class.
	 */
	private String payment_time;
	private String shipping_fee;
	/**
	 * State is a string code, and no constants are defined here, so callers compare the raw text.
	 */
	private String state;
	private String store_name;
	private String store_id;
	private String telephone;
	private String address;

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

	public String getPayment_time() {
		return payment_time;
	}

	public void setPayment_time(String payment_time) {
		this.payment_time = payment_time;
	}

	public void setShipping_fee(String shipping_fee) {
		this.shipping_fee = shipping_fee;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getStore_name() {
		return store_name;
	}

	public void setStore_name(String store_name) {
		this.store_name = store_name;
	}

	public void setStore_id(String store_id) {
		this.store_id = store_id;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

}
