/*
 * Holds one goods row of the order-confirmation data as plain strings, filled through setters and
 * read back through the getters the class declares. Every value stays the exact text it was given,
 * including prices, counts and ids, so a reader must parse numbers itself and expect null for any
 * field never set. The class is Serializable, which OrderSubmitShopModel depends on, because that
 * model's goods_list holds these rows and serializing a store serializes each of them.
 */
package com.callano.gaoyipinapp.model;

import java.io.Serializable;

/**
 * 确认订单页中的一件商品。
 */
public class OrderSubmitGoodsModel implements Serializable {
	/**
	 * Kept fixed at 1 so data serialized before a field was added or removed still loads; an added
	 * field then reads as null instead of failing with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	private String goods_storage;
	/**
	 * Kept as text; getGoods_num returns it unparsed, so a value like "2" must be converted before
	 * any arithmetic with goods_price.
	 */
	private String goods_num;
	private String goods_id;
	private String goods_commonid;
	private String gc_id;
	private String store_id;
	private String goods_name;
	/**
	 * Stored exactly as set, for example "12.50"; parsing into double can round, since 0.1 + 0.2
	 * gives 0.30000000000000004, so BigDecimal keeps sums of such prices exact.
	 */
	private String goods_price;
	private String store_name;
	private String goods_image;
	private String transport_id;
	private String goods_freight;
	private String goods_vat;
	/**
	 * A flag held as a string, so tests on it must use equals rather than ==, which compares
	 * object identity.
	 */
	private String is_gv;
	private String g_vlimit;
	private String g_vindate;
	private String goods_spec;
	private String g_vinvalidrefund;
	private String state;
	private String storage_state;
	private String cart_id;
	private String bl_id;
	/**
	 * An independent value; nothing here recomputes it from goods_price and goods_num, so it holds
	 * whatever was last set.
	 */
	private String goods_total;
	/**
	 * Set and read separately from goods_image; nothing here keeps the two in step.
	 */
	private String goods_image_url;
	private String shake_price;
	private String is_distribute;
	/**
	 * Like goods_integration_total below, this is plain text with no link to the other field;
	 * neither one is derived from the other here.
	 */
	private String goods_integration_sum;
	private String goods_integration_total;
	private String add_time;
	private String buyer_id;
	/**
	 * Read through getPostage and returned unparsed, so an empty string and null both need
	 * handling by the caller.
	 */
	private String postage;
	private String type;
	private String wrap;

	public void setGoods_storage(String goods_storage) {
		this.goods_storage = goods_storage;
	}

	public String getGoods_num() {
		return goods_num;
	}

	public void setGoods_num(String goods_num) {
		this.goods_num = goods_num;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	public void setGoods_commonid(String goods_commonid) {
		this.goods_commonid = goods_commonid;
	}

	public void setGc_id(String gc_id) {
		this.gc_id = gc_id;
	}

	public String getStore_id() {
		return store_id;
	}

	public void setStore_id(String store_id) {
		this.store_id = store_id;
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

	public void setStore_name(String store_name) {
		this.store_name = store_name;
	}

	public String getGoods_image() {
		return goods_image;
	}

	public void setGoods_image(String goods_image) {
		this.goods_image = goods_image;
	}

	public void setTransport_id(String transport_id) {
		this.transport_id = transport_id;
	}

	public String getGoods_freight() {
		return goods_freight;
	}

	public void setGoods_freight(String goods_freight) {
		this.goods_freight = goods_freight;
	}

	public void setGoods_vat(String goods_vat) {
		this.goods_vat = goods_vat;
	}

	public void setIs_gv(String is_gv) {
		this.is_gv = is_gv;
	}

	public void setG_vlimit(String g_vlimit) {
		this.g_vlimit = g_vlimit;
	}

	public void setG_vindate(String g_vindate) {
		this.g_vindate = g_vindate;
	}

	public String getGoods_spec() {
		return goods_spec;
	}

	public void setGoods_spec(String goods_spec) {
		this.goods_spec = goods_spec;
	}

	public void setG_vinvalidrefund(String g_vinvalidrefund) {
		this.g_vinvalidrefund = g_vinvalidrefund;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setStorage_state(String storage_state) {
		this.storage_state = storage_state;
	}

	public void setCart_id(String cart_id) {
		this.cart_id = cart_id;
	}

	public void setBl_id(String bl_id) {
		this.bl_id = bl_id;
	}

	public String getGoods_total() {
		return goods_total;
	}

	public void setGoods_total(String goods_total) {
		this.goods_total = goods_total;
	}

	public String getGoods_image_url() {
		return goods_image_url;
	}

	public void setGoods_image_url(String goods_image_url) {
		this.goods_image_url = goods_image_url;
	}

	public String getShake_price() {
		return shake_price;
	}

	public void setShake_price(String shake_price) {
		this.shake_price = shake_price;
	}

	public String getIs_distribute() {
		return is_distribute;
	}

	public void setIs_distribute(String is_distribute) {
		this.is_distribute = is_distribute;
	}

	public String getGoods_integration_sum() {
		return goods_integration_sum;
	}

	public void setGoods_integration_sum(String goods_integration_sum) {
		this.goods_integration_sum = goods_integration_sum;
	}

	public String getGoods_integration_total() {
		return goods_integration_total;
	}

	public void setGoods_integration_total(String goods_integration_total) {
		this.goods_integration_total = goods_integration_total;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public void setBuyer_id(String buyer_id) {
		this.buyer_id = buyer_id;
	}

	public String getPostage() {
		return postage;
	}

	public void setPostage(String postage) {
		this.postage = postage;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getWrap() {
		return wrap;
	}

	public void setWrap(String wrap) {
		this.wrap = wrap;
	}

}
