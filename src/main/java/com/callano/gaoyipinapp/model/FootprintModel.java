/*
 * Holds one browsing-history row as text fields: goods identity and name, price, image name and
 * image url, store, evaluation and sales counts, fav_id, relytime and several flags. Values are
 * kept exactly as set, with null for anything never set. Nothing converts the counts or the price
 * to numbers.
 */
package com.callano.gaoyipinapp.model;

/**
 * 浏览足迹（本地数据库中的一条商品记录）。
 */
public class FootprintModel {

	private String goods_id;
	private String goods_name;
	private String goods_price;
	private String goods_image;
	private String store_id;
	private String evaluation_count;
	private String goods_salenum;
	private String fav_id;
	private String goods_image_url;
	private String relytime;
	private String is_integrate_goods;
	private String is_distribute;
	private String evaluation_good_star;
	private String goods_marketprice;
	private String group_flag;
	private String store_name;
	private String xianshi_flag;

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

	/**
	 * goods_image and goods_image_url are independent fields; neither getter falls back to the
	 * other when its own value is null.
	 */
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

	/**
	 * goods_salenum and evaluation_count stay text; to sort by them they must be parsed, because
	 * as strings "12" sorts before "9".
	 */
	public String getGoods_salenum() {
		return goods_salenum;
	}

	public void setGoods_salenum(String goods_salenum) {
		this.goods_salenum = goods_salenum;
	}

	public String getFav_id() {
		return fav_id;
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

	/**
	 * relytime, evaluation_good_star, goods_marketprice, group_flag, store_name and xianshi_flag
	 * have setters but no getters, so they can be written but not read back from outside the
	 * class.
	 */
	public void setRelytime(String relytime) {
		this.relytime = relytime;
	}

	/**
	 * The flag is a String, so any check is a string comparison; calling equals on a null value
	 * throws, while a constant-first comparison returns false.
	 */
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

	public void setEvaluation_good_star(String evaluation_good_star) {
		this.evaluation_good_star = evaluation_good_star;
	}

	public void setGoods_marketprice(String goods_marketprice) {
		this.goods_marketprice = goods_marketprice;
	}

	public void setGroup_flag(String group_flag) {
		this.group_flag = group_flag;
	}

	public void setStore_name(String store_name) {
		this.store_name = store_name;
	}

	public void setXianshi_flag(String xianshi_flag) {
		this.xianshi_flag = xianshi_flag;
	}

}
