/*
 * Holds one favourited product's fields as strings, set and returned unchanged. There are two
 * image fields side by side, and the flag fields are text rather than booleans, so callers compare
 * their string values.
 */
package com.callano.gaoyipinapp.model;

/**
 * 收藏的商品。
 */
public class CollectProductsModel {

	private String goods_id;
	private String goods_name;
	/**
	 * The price is text. Arithmetic needs parsing by the caller, who also has to handle null
	 * before the price has been set.
	 */
	private String goods_price;
	/**
	 * goods_image and goods_image_url are independent, and setting one leaves the other as it was.
	 */
	private String goods_image;
	private String store_id;
	/**
	 * The evaluation count is text, so ordering by it as a string puts "10" before "9"; parse it
	 * before sorting.
	 */
	private String evaluation_count;
	private String goods_salenum;
	private String fav_id;
	private String goods_image_url;
	/**
	 * is_integrate_goods and is_distribute are strings, not booleans. No true or false convention
	 * is defined here, so a check must compare text.
	 */
	private String is_integrate_goods;
	private String is_distribute;
	/**
	 * The price range is one string, and this class does not split it into bounds.
	 */
	private String distribute_price_range;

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

	public String getGoods_price() {
		return goods_price;
	}

	public void setGoods_price(String goods_price) {
		this.goods_price = goods_price;
	}

	public String getGoods_image() {
		return goods_image;
	}

	public void setGoods_image(String goods_image) {
		this.goods_image = goods_image;
	}

	public String getStore_id() {
		return store_id;
	}

	public void setStore_id(String store_id) {
		this.store_id = store_id;
	}

	public String getEvaluation_count() {
		return evaluation_count;
	}

	public void setEvaluation_count(String evaluation_count) {
		this.evaluation_count = evaluation_count;
	}

	public void setGoods_salenum(String goods_salenum) {
		this.goods_salenum = goods_salenum;
	}

	public void setFav_id(String fav_id) {
		this.fav_id = fav_id;
	}

	public String getGoods_image_url() {
		return goods_image_url;
	}

	public void setGoods_image_url(String goods_image_url) {
		this.goods_image_url = goods_image_url;
	}

	public String getIs_integrate_goods() {
		return is_integrate_goods;
	}

	public void setIs_integrate_goods(String is_integrate_goods) {
		this.is_integrate_goods = is_integrate_goods;
	}

	public String getIs_distribute() {
		return is_distribute;
	}

	public void setIs_distribute(String is_distribute) {
		this.is_distribute = is_distribute;
	}

	public void setDistribute_price_range(String distribute_price_range) {
		this.distribute_price_range = distribute_price_range;
	}

}
