/*
 * Holds one store's detail as strings: identity and owner, company and address, contact numbers,
 * images, state and times, descriptive texts, domain and theme, three credit scores with an
 * average, a percent and a praise rate, service texts and counters. A load result is read by first
 * checking getError, and every other field stays null until its setter runs. Nothing here derives
 * one field from another, so each value is exactly what was last set. Serializable with a fixed
 * serialVersionUID.
 */
package com.callano.gaoyipinapp.model;

import java.io.Serializable;

/**
 * 店铺详情；error 非空表示请求失败。
 */
public class ShopDetailModel implements Serializable {
	/**
	 * Fixed at 1 so serialized instances still load after fields change; added fields come back
	 * null.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * An ordinary field; setting it does not clear the others, so an instance reused after a
	 * failed load can still hold values from an earlier one.
	 */
	private String error;
	private String store_id;
	private String store_name;
	private String store_auth;
	private String name_auth;
	private String grade_id;
	private String member_id;
	private String member_name;
	private String seller_name;
	private String store_owner_card;
	private String sc_id;
	private String store_company_name;
	private String area_id;
	private String area_info;
	private String store_address;
	private String store_zip;
	/**
	 * Returned unchanged by getStore_tel; empty text and null are separate cases a caller must
	 * both handle.
	 */
	private String store_tel;
	/**
	 * Set independently of store_image1; nothing here derives one image field from the other.
	 */
	private String store_image;
	private String store_image1;
	/**
	 * A string, so compare it with equals rather than ==.
	 */
	private String store_state;
	private String store_close_info;
	private String store_sort;
	/**
	 * Kept as text in whatever format it was set in, like store_end_time; comparing them as
	 * strings orders correctly only when both have the same width, since "999" sorts after "1000".
	 */
	private String store_time;
	private String store_end_time;
	private String store_label;
	private String store_banner;
	private String store_keywords;
	private String store_description;
	private String store_qq;
	private String store_ww;
	private String description;
	private String store_zy;
	private String store_domain;
	private String store_domain_times;
	private String store_recommend;
	private String store_theme;
	/**
	 * Each of the three credit fields is text such as "4.8"; parse before comparing, since as
	 * strings "10" sorts before "9".
	 */
	private String store_desccredit;
	private String store_servicecredit;
	private String store_deliverycredit;
	/**
	 * Stored as set; nothing here computes it from the credit fields or from store_credit_percent.
	 */
	private String praise_rate;
	private String store_collect;
	private String store_slide;
	private String store_slide_url;
	private String store_stamp;
	private String store_printdesc;
	private String store_sales;
	private String store_presales;
	private String store_aftersales;
	private String store_workingtime;
	/**
	 * Money held as text; parse with BigDecimal before comparing it with an order amount so cents
	 * are not rounded.
	 */
	private String store_free_price;
	private String store_storage_alarm;
	private String allow_licence;
	/**
	 * A count as text; Integer.parseInt on it throws NumberFormatException when it is null or not
	 * a whole number.
	 */
	private String goods_count;
	/**
	 * Independent of the three credit fields; no average is calculated here, so it holds whatever
	 * was set.
	 */
	private String store_credit_average;
	private String store_credit_percent;

	/**
	 * Returns the stored text unchanged; null means setError was never called.
	 */
	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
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

	public void setStore_auth(String store_auth) {
		this.store_auth = store_auth;
	}

	public void setName_auth(String name_auth) {
		this.name_auth = name_auth;
	}

	public void setGrade_id(String grade_id) {
		this.grade_id = grade_id;
	}

	public void setMember_id(String member_id) {
		this.member_id = member_id;
	}

	public void setMember_name(String member_name) {
		this.member_name = member_name;
	}

	public void setSeller_name(String seller_name) {
		this.seller_name = seller_name;
	}

	public void setStore_owner_card(String store_owner_card) {
		this.store_owner_card = store_owner_card;
	}

	public void setSc_id(String sc_id) {
		this.sc_id = sc_id;
	}

	public void setStore_company_name(String store_company_name) {
		this.store_company_name = store_company_name;
	}

	public void setArea_id(String area_id) {
		this.area_id = area_id;
	}

	public String getArea_info() {
		return area_info;
	}

	public void setArea_info(String area_info) {
		this.area_info = area_info;
	}

	public void setStore_address(String store_address) {
		this.store_address = store_address;
	}

	public void setStore_zip(String store_zip) {
		this.store_zip = store_zip;
	}

	public String getStore_tel() {
		return store_tel;
	}

	public void setStore_tel(String store_tel) {
		this.store_tel = store_tel;
	}

	public void setStore_image(String store_image) {
		this.store_image = store_image;
	}

	public void setStore_image1(String store_image1) {
		this.store_image1 = store_image1;
	}

	public void setStore_state(String store_state) {
		this.store_state = store_state;
	}

	public void setStore_close_info(String store_close_info) {
		this.store_close_info = store_close_info;
	}

	public void setStore_sort(String store_sort) {
		this.store_sort = store_sort;
	}

	public void setStore_time(String store_time) {
		this.store_time = store_time;
	}

	public void setStore_end_time(String store_end_time) {
		this.store_end_time = store_end_time;
	}

	public String getStore_label() {
		return store_label;
	}

	public void setStore_label(String store_label) {
		this.store_label = store_label;
	}

	public void setStore_banner(String store_banner) {
		this.store_banner = store_banner;
	}

	public void setStore_keywords(String store_keywords) {
		this.store_keywords = store_keywords;
	}

	public void setStore_description(String store_description) {
		this.store_description = store_description;
	}

	public void setStore_qq(String store_qq) {
		this.store_qq = store_qq;
	}

	public void setStore_ww(String store_ww) {
		this.store_ww = store_ww;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setStore_zy(String store_zy) {
		this.store_zy = store_zy;
	}

	public void setStore_domain(String store_domain) {
		this.store_domain = store_domain;
	}

	public void setStore_domain_times(String store_domain_times) {
		this.store_domain_times = store_domain_times;
	}

	public void setStore_recommend(String store_recommend) {
		this.store_recommend = store_recommend;
	}

	public void setStore_theme(String store_theme) {
		this.store_theme = store_theme;
	}

	/**
	 * Returns the raw text, or null if never set; the service and delivery getters below behave
	 * the same way.
	 */
	public String getStore_desccredit() {
		return store_desccredit;
	}

	public void setStore_desccredit(String store_desccredit) {
		this.store_desccredit = store_desccredit;
	}

	public String getStore_servicecredit() {
		return store_servicecredit;
	}

	public void setStore_servicecredit(String store_servicecredit) {
		this.store_servicecredit = store_servicecredit;
	}

	public String getStore_deliverycredit() {
		return store_deliverycredit;
	}

	public void setStore_deliverycredit(String store_deliverycredit) {
		this.store_deliverycredit = store_deliverycredit;
	}

	public void setPraise_rate(String praise_rate) {
		this.praise_rate = praise_rate;
	}

	public void setStore_collect(String store_collect) {
		this.store_collect = store_collect;
	}

	public void setStore_slide(String store_slide) {
		this.store_slide = store_slide;
	}

	public void setStore_slide_url(String store_slide_url) {
		this.store_slide_url = store_slide_url;
	}

	public void setStore_stamp(String store_stamp) {
		this.store_stamp = store_stamp;
	}

	public void setStore_printdesc(String store_printdesc) {
		this.store_printdesc = store_printdesc;
	}

	public void setStore_sales(String store_sales) {
		this.store_sales = store_sales;
	}

	public void setStore_presales(String store_presales) {
		this.store_presales = store_presales;
	}

	public void setStore_aftersales(String store_aftersales) {
		this.store_aftersales = store_aftersales;
	}

	public void setStore_workingtime(String store_workingtime) {
		this.store_workingtime = store_workingtime;
	}

	public void setStore_free_price(String store_free_price) {
		this.store_free_price = store_free_price;
	}

	public void setStore_storage_alarm(String store_storage_alarm) {
		this.store_storage_alarm = store_storage_alarm;
	}

	public void setAllow_licence(String allow_licence) {
		this.allow_licence = allow_licence;
	}

	public void setGoods_count(String goods_count) {
		this.goods_count = goods_count;
	}

	public void setStore_credit_average(String store_credit_average) {
		this.store_credit_average = store_credit_average;
	}

	public void setStore_credit_percent(String store_credit_percent) {
		this.store_credit_percent = store_credit_percent;
	}

}
