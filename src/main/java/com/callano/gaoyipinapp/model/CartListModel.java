/*
 * A serializable cart line that holds server fields as strings plus a client-side check flag for
 * selection. Quantity, price and stock stay as text, so any total or limit check has to parse them
 * outside this class.
 */
package com.callano.gaoyipinapp.model;

import java.io.Serializable;

/**
 * 购物车中的一件商品；check 为界面上的勾选状态。
 */
public class CartListModel implements Serializable {
	/**
	 * The fixed version id keeps serialized cart items readable after compatible changes to the
	 * fields.
	 */
	private static final long serialVersionUID = 1L;

	private String bl_id;
	private String buyer_id;
	private String cart_id;
	private String goods_id;
	private String goods_image;
	private String goods_image_url;
	private String goods_name;
	/**
	 * goods_num, goods_sum and goods_price are independent strings. Nothing here keeps the sum
	 * equal to number times price; for example, setting goods_num to "3" leaves goods_sum
	 * unchanged.
	 */
	private String goods_num;
	private String goods_sum;
	private String goods_price;
	private String store_id;
	private String store_name;
	/**
	 * Storage is text. Compare it with goods_num only after parsing both, because as strings "10"
	 * sorts before "9".
	 */
	private String goods_storage;
	private String goods_states;
	/**
	 * This defaults to false, so a newly built item starts unchecked until setCheck(true) is
	 * called. It is not transient, so it is serialized along with the other fields.
	 */
	private boolean isCheck;

	public void setBl_id(String bl_id) {
		this.bl_id = bl_id;
	}

	public void setBuyer_id(String buyer_id) {
		this.buyer_id = buyer_id;
	}

	public String getCart_id() {
		return cart_id;
	}

	public void setCart_id(String cart_id) {
		this.cart_id = cart_id;
	}

	public String getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	public void setGoods_image(String goods_image) {
		this.goods_image = goods_image;
	}

	public String getGoods_image_url() {
		return goods_image_url;
	}

	public void setGoods_image_url(String goods_image_url) {
		this.goods_image_url = goods_image_url;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	public String getGoods_num() {
		return goods_num;
	}

	public void setGoods_num(String goods_num) {
		this.goods_num = goods_num;
	}

	public void setGoods_sum(String goods_sum) {
		this.goods_sum = goods_sum;
	}

	public String getGoods_price() {
		return goods_price;
	}

	public void setGoods_price(String goods_price) {
		this.goods_price = goods_price;
	}

	public String getStore_id() {
		return store_id;
	}

	public void setStore_id(String store_id) {
		this.store_id = store_id;
	}

	public String getStore_name() {
		return store_name;
	}

	public void setStore_name(String store_name) {
		this.store_name = store_name;
	}

	public String getGoods_storage() {
		return goods_storage;
	}

	public void setGoods_storage(String goods_storage) {
		this.goods_storage = goods_storage;
	}

	public String getGoods_states() {
		return goods_states;
	}

	public void setGoods_states(String goods_states) {
		this.goods_states = goods_states;
	}

	public boolean isCheck() {
		return isCheck;
	}

	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}

}
