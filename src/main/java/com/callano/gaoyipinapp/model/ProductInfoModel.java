/*
 * Holds the parsed detail of one product: scalar values as strings, plus maps and arrays for
 * specs, attributes and store credit. The map and array fields each have a getter and a setter,
 * and every getter returns the stored object itself, so a caller that changes a returned map or
 * array changes the model. The list of goods_commend entries is created empty and has no setter,
 * so entries get in only by adding to the list that getList returns. Unlike most models beside it,
 * this class does not implement Serializable.
 */
package com.callano.gaoyipinapp.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 旧版商品详情解析结果（规格、参数、店铺评分等）；list 为同款规格商品。
 */
public class ProductInfoModel {

	private String goods_name;
	private String goods_fromurl;
	private String goods_jingle;
	private String gc_id_1;
	private String gc_id_2;
	private String gc_id_3;
	private String store_id;
	private String store_name;
	private String goods_price;
	private String goods_marketprice;
	private String goods_costprice;
	private String goods_discount;
	private String goods_serial;
	private String goods_storage_alarm;
	private String transport_id;
	private String transport_title;
	private String goods_freight;
	private String goods_vat;
	private String areaid_1;
	private String areaid_2;
	private String goods_stcids;
	private String plateid_top;
	private String plateid_bottom;
	private String is_gv;
	private String g_vindate;
	private String g_vlimit;
	private String g_vinvalidrefund;
	private String goods_id;
	private String goods_click;
	private String goods_salenum;
	private String goods_collect;
	private String goods_storage;
	private String color_id;
	private String evaluation_good_star;
	private String evaluation_count;
	private String store_label;
	private String company_address;
	private String goods_evaluate_info;
	/**
	 * Declared as HashMap rather than Map, so setGoods_spec only accepts a HashMap instance; null
	 * until set.
	 */
	private HashMap<String, String> goods_spec;
	/**
	 * The array length is whatever the caller set; getStore_credit does no bounds checks, so
	 * readers must test length before indexing.
	 */
	private String[] store_credit;
	private String[] spec_name;
	/**
	 * A separate map from the spec_name array; nothing here keeps the two consistent, so each must
	 * be filled on its own.
	 */
	private HashMap<String, String> spec_nameMap;
	/**
	 * Java cannot create a generic array directly, so new ArrayList<String>[n] does not compile; a
	 * caller builds it as new ArrayList[n] with an unchecked conversion, and each slot stays null
	 * until a list is put in it.
	 */
	private ArrayList<String>[] spec_valueNameList;
	/**
	 * A two-level map from a String key to an inner String-to-String map; an outer lookup that
	 * misses returns null, so callers check it before reading the inner map.
	 */
	private HashMap<String, HashMap<String, String>> spec_value;
	/**
	 * Like the other maps here, returned by reference from getGoods_attr; null until setGoods_attr
	 * is called.
	 */
	private HashMap<String, String> goods_attr;
	private String goods_image;
	/**
	 * Also a HashMap-typed field with no link to goods_spec or spec_value; each is set
	 * independently.
	 */
	private HashMap<String, String> spec_list;
	private String spec_image;
	/**
	 * Created with the instance, so getList never returns null and an empty list means no entries
	 * were added.
	 */
	private List<goods_commend> list = new ArrayList<goods_commend>();

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	public void setGoods_fromurl(String goods_fromurl) {
		this.goods_fromurl = goods_fromurl;
	}

	public void setGoods_jingle(String goods_jingle) {
		this.goods_jingle = goods_jingle;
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

	public void setStore_id(String store_id) {
		this.store_id = store_id;
	}

	public void setStore_name(String store_name) {
		this.store_name = store_name;
	}

	public void setGoods_price(String goods_price) {
		this.goods_price = goods_price;
	}

	public void setGoods_marketprice(String goods_marketprice) {
		this.goods_marketprice = goods_marketprice;
	}

	public void setGoods_costprice(String goods_costprice) {
		this.goods_costprice = goods_costprice;
	}

	public void setGoods_discount(String goods_discount) {
		this.goods_discount = goods_discount;
	}

	public void setGoods_serial(String goods_serial) {
		this.goods_serial = goods_serial;
	}

	public void setGoods_storage_alarm(String goods_storage_alarm) {
		this.goods_storage_alarm = goods_storage_alarm;
	}

	public void setTransport_id(String transport_id) {
		this.transport_id = transport_id;
	}

	public void setTransport_title(String transport_title) {
		this.transport_title = transport_title;
	}

	public void setGoods_freight(String goods_freight) {
		this.goods_freight = goods_freight;
	}

	public void setGoods_vat(String goods_vat) {
		this.goods_vat = goods_vat;
	}

	public void setAreaid_1(String areaid_1) {
		this.areaid_1 = areaid_1;
	}

	public void setAreaid_2(String areaid_2) {
		this.areaid_2 = areaid_2;
	}

	public void setGoods_stcids(String goods_stcids) {
		this.goods_stcids = goods_stcids;
	}

	public void setPlateid_top(String plateid_top) {
		this.plateid_top = plateid_top;
	}

	public void setPlateid_bottom(String plateid_bottom) {
		this.plateid_bottom = plateid_bottom;
	}

	public void setIs_gv(String is_gv) {
		this.is_gv = is_gv;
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

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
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

	public void setGoods_storage(String goods_storage) {
		this.goods_storage = goods_storage;
	}

	public void setColor_id(String color_id) {
		this.color_id = color_id;
	}

	public void setEvaluation_good_star(String evaluation_good_star) {
		this.evaluation_good_star = evaluation_good_star;
	}

	public void setEvaluation_count(String evaluation_count) {
		this.evaluation_count = evaluation_count;
	}

	public void setStore_label(String store_label) {
		this.store_label = store_label;
	}

	public void setCompany_address(String company_address) {
		this.company_address = company_address;
	}

	public void setGoods_evaluate_info(String goods_evaluate_info) {
		this.goods_evaluate_info = goods_evaluate_info;
	}

	public HashMap<String, String> getGoods_spec() {
		return goods_spec;
	}

	public void setGoods_spec(HashMap<String, String> goods_spec) {
		this.goods_spec = goods_spec;
	}

	public String[] getStore_credit() {
		return store_credit;
	}

	public void setStore_credit(String[] store_credit) {
		this.store_credit = store_credit;
	}

	public String[] getSpec_name() {
		return spec_name;
	}

	public void setSpec_name(String[] spec_name) {
		this.spec_name = spec_name;
	}

	public HashMap<String, String> getSpec_nameMap() {
		return spec_nameMap;
	}

	public void setSpec_nameMap(HashMap<String, String> spec_nameMap) {
		this.spec_nameMap = spec_nameMap;
	}

	public ArrayList<String>[] getSpec_valueNameList() {
		return spec_valueNameList;
	}

	public void setSpec_valueNameList(ArrayList<String>[] spec_valueNameList) {
		this.spec_valueNameList = spec_valueNameList;
	}

	public HashMap<String, HashMap<String, String>> getSpec_value() {
		return spec_value;
	}

	public void setSpec_value(HashMap<String, HashMap<String, String>> spec_value) {
		this.spec_value = spec_value;
	}

	public HashMap<String, String> getGoods_attr() {
		return goods_attr;
	}

	public void setGoods_attr(HashMap<String, String> goods_attr) {
		this.goods_attr = goods_attr;
	}

	public void setGoods_image(String goods_image) {
		this.goods_image = goods_image;
	}

	public HashMap<String, String> getSpec_list() {
		return spec_list;
	}

	public void setSpec_list(HashMap<String, String> spec_list) {
		this.spec_list = spec_list;
	}

	public void setSpec_image(String spec_image) {
		this.spec_image = spec_image;
	}

	/**
	 * Returns the live list, not a copy; clearing or adding through it changes this model
	 * directly.
	 */
	public List<goods_commend> getList() {
		return list;
	}

}
