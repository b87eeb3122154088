/*
 * Holds one order as seen by a courier: order and store ids, store name and logo, shipping fee,
 * customer name, mobile and area text, appointed time, goods_num, and a goodsList of
 * MerchantCateItemListModel entries. goodsList is created with the object and has a getter but no
 * setter, so the list is filled in place. Every other field is text and stays null until set.
 */
package com.callano.gaoyipinapp.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 配送员待查看的一张 O2O 订单，goodsList 为其中的商品。
 */
public class LogistCheckModel {

	private String order_id;
	private String store_id;
	private String store_name;
	private String shipping_fee;
	private String member_id;
	private String member_name;
	private String appoint_time;
	private String member_mobile;
	private String member_areainfo;
	private String logo;
	private String goods_num;
	/**
	 * The list is never null after construction. getGoodsList returns this same list, so adding to
	 * the result changes this order, and goods_num is not recomputed from the list's size.
	 */
	private List<MerchantCateItemListModel> goodsList = new ArrayList<MerchantCateItemListModel>();

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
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

	/**
	 * shipping_fee is text; a value such as "5.00" must be parsed before it is added to any goods
	 * price.
	 */
	public String getShipping_fee() {
		return shipping_fee;
	}

	public void setShipping_fee(String shipping_fee) {
		this.shipping_fee = shipping_fee;
	}

	public void setMember_id(String member_id) {
		this.member_id = member_id;
	}

	public void setMember_name(String member_name) {
		this.member_name = member_name;
	}

	public String getAppoint_time() {
		return appoint_time;
	}

	public void setAppoint_time(String appoint_time) {
		this.appoint_time = appoint_time;
	}

	public void setMember_mobile(String member_mobile) {
		this.member_mobile = member_mobile;
	}

	public String getMember_areainfo() {
		return member_areainfo;
	}

	public void setMember_areainfo(String member_areainfo) {
		this.member_areainfo = member_areainfo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getGoods_num() {
		return goods_num;
	}

	public void setGoods_num(String goods_num) {
		this.goods_num = goods_num;
	}

	public List<MerchantCateItemListModel> getGoodsList() {
		return goodsList;
	}

}
