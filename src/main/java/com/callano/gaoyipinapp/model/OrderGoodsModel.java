/*
 * Holds one product line of an O2O order as text fields. Each accessor only reads or writes its
 * own field, and id, order_id, goods_id and goods_sum are set-only.
 */
package com.callano.gaoyipinapp.model;

/**
 * O2O 订单中的一件商品。
 */
public class OrderGoodsModel {

	private String goods_name;
	private String goods_image;
	private String goods_price;
	private String goods_num;
	/**
	 * goods_amount is set on its own and is not checked against goods_price times goods_num; for
	 * example, price "10.00", count "2" and amount "15.00" are all kept as given.
	 */
	private String goods_amount;
	private String id;
	private String order_id;
	private String goods_id;
	/**
	 * goods_image and goods_image_url are separate fields; setting one leaves the other null or
	 * unchanged.
	 */
	private String goods_image_url;
	private String goods_sum;

	public String getGoods_name() {
		return goods_name;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	public String getGoods_image() {
		return goods_image;
	}

	public void setGoods_image(String goods_image) {
		this.goods_image = goods_image;
	}

	public String getGoods_price() {
		return goods_price;
	}

	public void setGoods_price(String goods_price) {
		this.goods_price = goods_price;
	}

	public String getGoods_num() {
		return goods_num;
	}

	public void setGoods_num(String goods_num) {
		this.goods_num = goods_num;
	}

	public String getGoods_amount() {
		return goods_amount;
	}

	public void setGoods_amount(String goods_amount) {
		this.goods_amount = goods_amount;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	public String getGoods_image_url() {
		return goods_image_url;
	}

	public void setGoods_image_url(String goods_image_url) {
		this.goods_image_url = goods_image_url;
	}

	public void setGoods_sum(String goods_sum) {
		this.goods_sum = goods_sum;
	}

}
