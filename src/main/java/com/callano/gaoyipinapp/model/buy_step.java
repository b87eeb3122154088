/*
 * Holds the string values for one purchase request (cart, address, payment name, invoice, voucher,
 * pd_pay, password and attach_info fields) plus a map of messages keyed by store id. It is a plain
 * holder: each setter stores its argument and each getter returns it, with no defaults or checks,
 * so any field never set reads null.
 */
package com.callano.gaoyipinapp.model;

import java.util.HashMap;

public class buy_step {

	private String cart_id;
	private String address_id;
	private String vat_hash;
	private String offpay_hash;
	private String pay_name;
	private String invoice_id;
	private String voucher;
	private String pd_pay;
	private String password;
	public String getAttach_info() {
		return attach_info;
	}
	public void setAttach_info(String attach_info) {
		this.attach_info = attach_info;
	}
	/**
	 * Declared after its accessors, which Java allows; it behaves like every other field here.
	 */
	private String attach_info;
	
	public String getAddress_id() {
		return address_id;
	}
	public void setAddress_id(String address_id) {
		this.address_id = address_id;
	}
	public String getVat_hash() {
		return vat_hash;
	}
	public void setVat_hash(String vat_hash) {
		this.vat_hash = vat_hash;
	}
	public String getOffpay_hash() {
		return offpay_hash;
	}
	public void setOffpay_hash(String offpay_hash) {
		this.offpay_hash = offpay_hash;
	}
	public String getPay_name() {
		return pay_name;
	}
	public void setPay_name(String pay_name) {
		this.pay_name = pay_name;
	}
	public String getInvoice_id() {
		return invoice_id;
	}
	public void setInvoice_id(String invoice_id) {
		this.invoice_id = invoice_id;
	}
	public String getVoucher() {
		return voucher;
	}
	public void setVoucher(String voucher) {
		this.voucher = voucher;
	}
	public String getPd_pay() {
		return pd_pay;
	}
	public void setPd_pay(String pd_pay) {
		this.pd_pay = pd_pay;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	//<store_id,留言>
	private HashMap<String,String> pay_message;
	public HashMap<String, String> getPay_message() {
		return pay_message;
	}
	/**
	 * Stores the caller's map reference itself, so entries the caller adds or removes later are
	 * seen through getPay_message, and the getter hands back that same map.
	 */
	public void setPay_message(HashMap<String, String> pay_message) {
		this.pay_message = pay_message;
	}
	public String getCart_id() {
		return cart_id;
	}
	public void setCart_id(String cart_id) {
		this.cart_id = cart_id;
	}
	
}
