/*
 * Holds one favourited store record's fields as strings. Setters store values unchanged, and only
 * the store name, id and label can be read back through getters here.
 */
package com.callano.gaoyipinapp.model;

/**
 * 收藏的店铺。
 */
public class CollectShopModel {

	private String member_id;
	private String fav_id;
	/**
	 * fav_type is text, and no type constants are defined in this class.
	 */
	private String fav_type;
	/**
	 * fav_time is kept as text; nothing here parses or formats it as a date.
	 */
	private String fav_time;
	private String store_name;
	private String store_id;
	private String store_label;
	private String area_info;
	private String store_qq;
	private String store_collect;

	public void setMember_id(String member_id) {
		this.member_id = member_id;
	}

	public void setFav_id(String fav_id) {
		this.fav_id = fav_id;
	}

	public void setFav_type(String fav_type) {
		this.fav_type = fav_type;
	}

	public void setFav_time(String fav_time) {
		this.fav_time = fav_time;
	}

	public String getStore_name() {
		return store_name;
	}

	public void setStore_name(String store_name) {
		this.store_name = store_name;
	}

	public String getStore_id() {
		return store_id;
	}

	public void setStore_id(String store_id) {
		this.store_id = store_id;
	}

	public String getStore_label() {
		return store_label;
	}

	public void setStore_label(String store_label) {
		this.store_label = store_label;
	}

	public void setArea_info(String area_info) {
		this.area_info = area_info;
	}

	public void setStore_qq(String store_qq) {
		this.store_qq = store_qq;
	}

	public void setStore_collect(String store_collect) {
		this.store_collect = store_collect;
	}

}
