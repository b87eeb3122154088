/*
 * Carries one distributable product's details as text fields: identity, store, category ids
 * gc_id_1 to gc_id_3, several prices, stock and counters, evaluation data, distribution settings
 * and store contact. It also holds goods_attr, a map of string keys to string values. Fields start
 * null, and nothing here parses, validates or links them, so for example profit is kept as set
 * rather than computed from goods_price and distribute_price. The readable fields are goods_name,
 * store_id, store_name, goods_price, goods_storage, goods_freight, profit, goods_commonid and
 * goods_attr; the rest are reached only through their setters.
 */
package com.callano.gaoyipinapp.model;

import java.util.HashMap;

/**
 * 分销商品详情。
 */
public class DistributionGoodsDetailsModel {

	/**
	 * goods_id and goods_commonid are separate fields set independently, and nothing here keeps
	 * them consistent with each other.
	 */
	private String goods_id;
	private String goods_fromurl;
	private String goods_name;
	private String goods_jingle;
	private String store_id;
	private String store_name;
	private String gc_id_1;
	private String gc_id_2;
	private String gc_id_3;
	/**
	 * goods_price, goods_price_hsb, shake_price and goods_marketprice are four independent
	 * strings; none falls back to another when it is null.
	 */
	private String goods_price;
	private String goods_price_hsb;
	private String shake_price;
	private String goods_marketprice;
	private String goods_serial;
	private String goods_storage_alarm;
	private String goods_click;
	private String goods_salenum;
	private String goods_collect;
	private String goods_spec;
	/**
	 * goods_storage is text, so a stock check needs Integer.parseInt first: "0" parses to zero,
	 * while null or "" throws.
	 */
	private String goods_storage;
	private String areaid_1;
	private String areaid_2;
	private String color_id;
	private String transport_id;
	private String goods_freight;
	private String goods_vat;
	private String goods_stcids;
	private String evaluation_good_star;
	private String evaluation_count;
	private String is_gv;
	private String is_pb;
	private String is_shake;
	private String g_vindate;
	private String g_vlimit;
	private String g_vinvalidrefund;
	/**
	 * is_distribute, distribute_price, distribute_rate and distribute_desc are stored side by
	 * side; none is derived from or checked against the others.
	 */
	private String is_distribute;
	private String distribute_price;
	private String distribute_rate;
	private String distribute_desc;
	private String profit;
	private String store_tel;
	private String company_address;
	private String goods_commonid;
	/**
	 * goods_attr starts null and is only ever replaced whole through setGoods_attr, so code that
	 * iterates it must check for null first.
	 */
	private HashMap<String, String> goods_attr;

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	public void setGoods_fromurl(String goods_fromurl) {
		this.goods_fromurl = goods_fromurl;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	public void setGoods_jingle(String goods_jingle) {
		this.goods_jingle = goods_jingle;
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

	public void setGc_id_1(String gc_id_1) {
		this.gc_id_1 = gc_id_1;
	}

	public void setGc_id_2(String gc_id_2) {
		this.gc_id_2 = gc_id_2;
	}

	public void setGc_id_3(String gc_id_3) {
		this.gc_id_3 = gc_id_3;
	}

	/**
	 * The price comes back as text; new BigDecimal("99.00") keeps the two decimals, while
	 * Double.parseDouble("99.00") gives 99.0.
	 */
	public String getGoods_price() {
		return goods_price;
	}

	public void setGoods_price(String goods_price) {
		this.goods_price = goods_price;
	}

	public void setGoods_price_hsb(String goods_price_hsb) {
		this.goods_price_hsb = goods_price_hsb;
	}

	public void setShake_price(String shake_price) {
		this.shake_price = shake_price;
	}

	public void setGoods_marketprice(String goods_marketprice) {
		this.goods_marketprice = goods_marketprice;
	}

	public void setGoods_serial(String goods_serial) {
		this.goods_serial = goods_serial;
	}

	public void setGoods_storage_alarm(String goods_storage_alarm) {
		this.goods_storage_alarm = goods_storage_alarm;
	}

	public void setGoods_click(String goods_click) {
		this.goods_click = goods_click;
	}

	public void setGoods_salenum(String goods_salenum) {
		this.goods_salenum = goods_salenum;
	}

	public void setGoods_collect(String goods_collect) {
		this.goods_collect = goods_collect;
	}

	public void setGoods_spec(String goods_spec) {
		this.goods_spec = goods_spec;
	}

	public String getGoods_storage() {
		return goods_storage;
	}

	public void setGoods_storage(String goods_storage) {
		this.goods_storage = goods_storage;
	}

	public void setAreaid_1(String areaid_1) {
		this.areaid_1 = areaid_1;
	}

	public void setAreaid_2(String areaid_2) {
		this.areaid_2 = areaid_2;
	}

	public void setColor_id(String color_id) {
		this.color_id = color_id;
	}

	public void setTransport_id(String transport_id) {
		this.transport_id = transport_id;
	}

	public String getGoods_freight() {
		return goods_freight;
	}

	public void setGoods_freight(String goods_freight) {
		this.goods_freight = goods_freight;
	}

	public void setGoods_vat(String goods_vat) {
		this.goods_vat = goods_vat;
	}

	public void setGoods_stcids(String goods_stcids) {
		this.goods_stcids = goods_stcids;
	}

	public void setEvaluation_good_star(String evaluation_good_star) {
		this.evaluation_good_star = evaluation_good_star;
	}

	public void setEvaluation_count(String evaluation_count) {
		this.evaluation_count = evaluation_count;
	}

	public void setIs_gv(String is_gv) {
		this.is_gv = is_gv;
	}

	public void setIs_pb(String is_pb) {
		this.is_pb = is_pb;
	}

	public void setIs_shake(String is_shake) {
		this.is_shake = is_shake;
	}

	public void setG_vindate(String g_vindate) {
		this.g_vindate = g_vindate;
	}

	public void setG_vlimit(String g_vlimit) {
		this.g_vlimit = g_vlimit;
	}

	public void setG_vinvalidrefund(String g_vinvalidrefund) {
		this.g_vinvalidrefund = g_vinvalidrefund;
	}

	public void setIs_distribute(String is_distribute) {
		this.is_distribute = is_distribute;
	}

	public void setDistribute_price(String distribute_price) {
		this.distribute_price = distribute_price;
	}

	public void setDistribute_rate(String distribute_rate) {
		this.distribute_rate = distribute_rate;
	}

	public void setDistribute_desc(String distribute_desc) {
		this.distribute_desc = distribute_desc;
	}

	public String getProfit() {
		return profit;
	}

	public void setProfit(String profit) {
		this.profit = profit;
	}

	public void setStore_tel(String store_tel) {
		this.store_tel = store_tel;
	}

	public void setCompany_address(String company_address) {
		this.company_address = company_address;
	}

	public String getGoods_commonid() {
		return goods_commonid;
	}

	public void setGoods_commonid(String goods_commonid) {
		this.goods_commonid = goods_commonid;
	}

	/**
	 * Returns the stored map itself, not a copy, so a change made through the result is seen by
	 * every holder of this model.
	 */
	public HashMap<String, String> getGoods_attr() {
		return goods_attr;
	}

	/**
	 * Keeps the caller's map by reference; later changes the caller makes to that map show through
	 * getGoods_attr.
	 */
	public void setGoods_attr(HashMap<String, String> goods_attr) {
		this.goods_attr = goods_attr;
	}

}
