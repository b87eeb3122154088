/*
 * Holds one O2O product's details as text plus a picture-address array. Each accessor only reads
 * or writes its own field, and goods_id, class_id, add_time, goods_storage, goods_state and both
 * store fields are set-only.
 */
package com.callano.gaoyipinapp.model;

/**
 * O2O 商品详情；goods_pic 为图片地址数组。
 */
public class O2OShopProDetialModel {

	private String goods_id;
	private String goods_name;
	private String class_id;
	/**
	 * Kept as text with no parsing, so "12.50" comes back exactly as set and null stays null.
	 */
	private String goods_price;
	private String goods_content;
	private String add_time;
	private String store_id;
	private String store_name;
	private String goods_storage;
	private String goods_state;
	private String[] goods_pic;

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	public void setClass_id(String class_id) {
		this.class_id = class_id;
	}

	public String getGoods_price() {
		return goods_price;
	}

	public void setGoods_price(String goods_price) {
		this.goods_price = goods_price;
	}

	public String getGoods_content() {
		return goods_content;
	}

	public void setGoods_content(String goods_content) {
		this.goods_content = goods_content;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public void setStore_id(String store_id) {
		this.store_id = store_id;
	}

	public void setStore_name(String store_name) {
		this.store_name = store_name;
	}

	public void setGoods_storage(String goods_storage) {
		this.goods_storage = goods_storage;
	}

	public void setGoods_state(String goods_state) {
		this.goods_state = goods_state;
	}

	public String[] getGoods_pic() {
		return goods_pic;
	}

	/**
	 * Stores the caller's array itself, and getGoods_pic returns that same array, so element edits
	 * on either side reach this model; the field is null until set.
	 */
	public void setGoods_pic(String[] goods_pic) {
		this.goods_pic = goods_pic;
	}

}
