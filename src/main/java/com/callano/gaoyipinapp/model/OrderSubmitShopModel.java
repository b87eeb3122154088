/*
 * Groups one store's part of the order-confirmation data: its id and name, money values as strings
 * and a goods_list of OrderSubmitGoodsModel rows. Amounts stay the text they were set to, and
 * nothing here sums goods_list into store_goods_total, store_goods_num or price_all, so those hold
 * whatever was last set. Serializing an instance also serializes the list and every goods row in
 * it.
 */
package com.callano.gaoyipinapp.model;

import java.io.Serializable;
import java.util.List;

/**
 * 确认订单页中的一家店铺及其商品。
 */
public class OrderSubmitShopModel implements Serializable {
	private static final long serialVersionUID = 1L;

	private String store_mansong_rule_list;
	private String freight;
	private String store_name;
	private String store_goods_total;
	private String store_id;
	private String frMoney;
	private String postage;
	private String wapMoney;
	private String store_goods_num;
	/**
	 * Null until setGoods_list is called; the getter returns this same list object, so changes
	 * made through it show up in the model.
	 */
	private List<OrderSubmitGoodsModel> goods_list;
	/**
	 * Plain text like the other amounts here; parse it before comparing, since as strings "100"
	 * sorts before "99".
	 */
	private String price_all;
	private String store_voucher_list;

	public void setStore_mansong_rule_list(String store_mansong_rule_list) {
		this.store_mansong_rule_list = store_mansong_rule_list;
	}

	public String getFreight() {
		return freight;
	}

	public void setFreight(String freight) {
		this.freight = freight;
	}

	public String getStore_name() {
		return store_name;
	}

	public void setStore_name(String store_name) {
		this.store_name = store_name;
	}

	public String getStore_goods_total() {
		return store_goods_total;
	}

	public void setStore_goods_total(String store_goods_total) {
		this.store_goods_total = store_goods_total;
	}

	public String getStore_id() {
		return store_id;
	}

	public void setStore_id(String store_id) {
		this.store_id = store_id;
	}

	public String getFrMoney() {
		return frMoney;
	}

	public void setFrMoney(String frMoney) {
		this.frMoney = frMoney;
	}

	public String getPostage() {
		return postage;
	}

	public void setPostage(String postage) {
		this.postage = postage;
	}

	public String getWapMoney() {
		return wapMoney;
	}

	public void setWapMoney(String wapMoney) {
		this.wapMoney = wapMoney;
	}

	public String getStore_goods_num() {
		return store_goods_num;
	}

	public void setStore_goods_num(String store_goods_num) {
		this.store_goods_num = store_goods_num;
	}

	public List<OrderSubmitGoodsModel> getGoods_list() {
		return goods_list;
	}

	public void setGoods_list(List<OrderSubmitGoodsModel> goods_list) {
		this.goods_list = goods_list;
	}

	public String getPrice_all() {
		return price_all;
	}

	public void setPrice_all(String price_all) {
		this.price_all = price_all;
	}

	public void setStore_voucher_list(String store_voucher_list) {
		this.store_voucher_list = store_voucher_list;
	}

}
