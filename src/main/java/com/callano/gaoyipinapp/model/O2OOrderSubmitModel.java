/*
 * Mutable holder for one O2O order confirmation: an error text, hash values, store contact and
 * hours, the delivery address and a per-store cart map. No field has an initializer, so references
 * start as null and ifshow_offpay starts as false until a setter runs. Each accessor reads or
 * writes only its own field.
 */
package com.callano.gaoyipinapp.model;

import java.util.HashMap;

/**
 * O2O 下单确认页的数据；store_cart_list 为店铺 id 到店铺商品的映射。
 */
public class O2OOrderSubmitModel {

	/**
	 * Set independently of the data fields; a non-null error does not clear them.
	 */
	private String error;
	/**
	 * This is a primitive, so it reads false before setIfshow_offpay runs and can never be null;
	 * it has no getter.
	 */
	private boolean ifshow_offpay;
	private String vat_hash;
	private String inv_info;
	private String available_predeposit;
	private String offpay_hash;
	private String cart_id;
	private String store_address;
	private String store_phone;
	/**
	 * Text set apart from store_cart_list, so it is not recounted when the map changes.
	 */
	private String all_goods_nums;
	private String business_time;
	private String is_share;
	private String consume_type;
	private AddressModel address_info;
	/**
	 * HashMap gives no iteration order, so walking its entries may list stores in any order. The
	 * setter keeps the caller's map itself.
	 */
	private HashMap<String, OrderSubmitShopModel> store_cart_list;

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	public void setIfshow_offpay(boolean ifshow_offpay) {
		this.ifshow_offpay = ifshow_offpay;
	}

	public void setVat_hash(String vat_hash) {
		this.vat_hash = vat_hash;
	}

	public void setInv_info(String inv_info) {
		this.inv_info = inv_info;
	}

	public void setAvailable_predeposit(String available_predeposit) {
		this.available_predeposit = available_predeposit;
	}

	public void setOffpay_hash(String offpay_hash) {
		this.offpay_hash = offpay_hash;
	}

	public String getCart_id() {
		return cart_id;
	}

	public void setCart_id(String cart_id) {
		this.cart_id = cart_id;
	}

	public String getStore_address() {
		return store_address;
	}

	public void setStore_address(String store_address) {
		this.store_address = store_address;
	}

	public String getStore_phone() {
		return store_phone;
	}

	public void setStore_phone(String store_phone) {
		this.store_phone = store_phone;
	}

	public String getAll_goods_nums() {
		return all_goods_nums;
	}

	public void setAll_goods_nums(String all_goods_nums) {
		this.all_goods_nums = all_goods_nums;
	}

	public String getBusiness_time() {
		return business_time;
	}

	public void setBusiness_time(String business_time) {
		this.business_time = business_time;
	}

	public void setIs_share(String is_share) {
		this.is_share = is_share;
	}

	public String getConsume_type() {
		return consume_type;
	}

	public void setConsume_type(String consume_type) {
		this.consume_type = consume_type;
	}

	public AddressModel getAddress_info() {
		return address_info;
	}

	public void setAddress_info(AddressModel address_info) {
		this.address_info = address_info;
	}

	public HashMap<String, OrderSubmitShopModel> getStore_cart_list() {
		return store_cart_list;
	}

	public void setStore_cart_list(HashMap<String, OrderSubmitShopModel> store_cart_list) {
		this.store_cart_list = store_cart_list;
	}

}
