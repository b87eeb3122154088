/*
 * Holds one same-style goods variant as String fields kept as received. Price, storage and
 * quantity are never parsed or checked here.
 */
package com.callano.gaoyipinapp.model;

/**
 * 商品详情中同款的一个规格商品（goods_spec_list 的一项）；quantity 供旧的加入购物车接口读取，没有设置者。
 */
public class goods_commend {

	private String goods_id;
	private String goods_image_url;
	private String goods_name;
	/**
	 * Price is text, so any currency or decimal handling belongs to the code that displays or
	 * sends it.
	 */
	private String goods_price;
	private String goods_storage;
	private String quantity;

	public String getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	public void setGoods_image_url(String goods_image_url) {
		this.goods_image_url = goods_image_url;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	public void setGoods_price(String goods_price) {
		this.goods_price = goods_price;
	}

	public void setGoods_storage(String goods_storage) {
		this.goods_storage = goods_storage;
	}

	public String getQuantity() {
		return quantity;
	}

}
