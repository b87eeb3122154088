/*
 * Holds a product within a merchant category: text fields for ids, name, price, picture and image,
 * content, time, store, stock, state and goods_num, plus the int itemNum. itemNum is the only
 * numeric field and the only one whose default is not null; it starts at 0.
 */
package com.callano.gaoyipinapp.model;

/**
 * 商家分类下的一件商品；itemNum 为界面上选中的数量。
 */
public class MerchantCateItemListModel {

	private String goods_id;
	private String goods_name;
	private String class_id;
	private String goods_price;
	private String goods_pic;
	private String goods_content;
	private String add_time;
	private String store_id;
	private String store_name;
	private String goods_storage;
	private String goods_state;
	private String goods_image;
	/**
	 * goods_num is a separate text field and is not linked to itemNum; changing one leaves the
	 * other as it was.
	 */
	private String goods_num;
	private int itemNum;

	public String getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	public String getClass_id() {
		return class_id;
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

	/**
	 * goods_pic has a getter while goods_image has only a setter; the two are independent, and
	 * neither fills the other.
	 */
	public String getGoods_pic() {
		return goods_pic;
	}

	public void setGoods_pic(String goods_pic) {
		this.goods_pic = goods_pic;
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

	public String getGoods_storage() {
		return goods_storage;
	}

	public void setGoods_storage(String goods_storage) {
		this.goods_storage = goods_storage;
	}

	public void setGoods_state(String goods_state) {
		this.goods_state = goods_state;
	}

	public void setGoods_image(String goods_image) {
		this.goods_image = goods_image;
	}

	public void setGoods_num(String goods_num) {
		this.goods_num = goods_num;
	}

	public int getItemNum() {
		return itemNum;
	}

	/**
	 * Stores the value as given, with no comparison against goods_storage, which is text and would
	 * need parsing before any such check.
	 */
	public void setItemNum(int itemNum) {
		this.itemNum = itemNum;
	}

}
