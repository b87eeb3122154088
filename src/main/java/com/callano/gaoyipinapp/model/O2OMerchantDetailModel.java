/*
 * Serializable holder for one merchant's detail page: text fields with plain accessors, plus two
 * lists that the object creates itself and exposes only through getters, so callers fill them by
 * adding to the returned lists. Reviews are O2OEvaluetionModel items. Buy options use the inner
 * O2OMerchantDetailBuyTypeModel, which needs a merchant instance before it can be created.
 */
package com.callano.gaoyipinapp.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * O2O 商家详情，含点评列表和购买方式列表。
 */
public class O2OMerchantDetailModel implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Opening hours are two separate strings; nothing here checks that the start comes before the
	 * end.
	 */
	private String business_hour_start;
	private String business_hour_end;
	private String logo;
	private String account;
	private String store_name;
	private String address;
	private String description;
	private String telephone;
	/**
	 * Set independently of o2oEvaluetionList, so it can differ from that list's size, for example
	 * "120" while ten reviews are loaded.
	 */
	private String comment_count;
	private String store_id;
	private String store_score;
	private String service;
	/**
	 * Coordinates stay text; a caller needing numbers must parse them, for example with
	 * Double.parseDouble, and handle null itself.
	 */
	private String longitude;
	private String latitude;
	/**
	 * Both lists start empty and have no setter, so nothing in this class makes them null. The
	 * getters hand out the live lists, so items added by one caller are seen by every other
	 * caller.
	 */
	private ArrayList<O2OMerchantDetailBuyTypeModel> o2oBuyTypeList = new ArrayList<O2OMerchantDetailBuyTypeModel>();
	private ArrayList<O2OEvaluetionModel> o2oEvaluetionList = new ArrayList<O2OEvaluetionModel>();

	public String getBusiness_hour_start() {
		return business_hour_start;
	}

	public void setBusiness_hour_start(String business_hour_start) {
		this.business_hour_start = business_hour_start;
	}

	public String getBusiness_hour_end() {
		return business_hour_end;
	}

	public void setBusiness_hour_end(String business_hour_end) {
		this.business_hour_end = business_hour_end;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getStore_name() {
		return store_name;
	}

	public void setStore_name(String store_name) {
		this.store_name = store_name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getComment_count() {
		return comment_count;
	}

	public void setComment_count(String comment_count) {
		this.comment_count = comment_count;
	}

	public void setStore_id(String store_id) {
		this.store_id = store_id;
	}

	public String getStore_score() {
		return store_score;
	}

	public void setStore_score(String store_score) {
		this.store_score = store_score;
	}

	public void setService(String service) {
		this.service = service;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public ArrayList<O2OMerchantDetailBuyTypeModel> getO2oBuyTypeList() {
		return o2oBuyTypeList;
	}

	public ArrayList<O2OEvaluetionModel> getO2oEvaluetionList() {
		return o2oEvaluetionList;
	}

	/** 一种购买方式：id 决定入口，name 为显示名；内部类，由所属的商家详情创建 */
	public class O2OMerchantDetailBuyTypeModel implements Serializable {
		/**
		 * This is not a static class, so each instance holds a hidden reference to its enclosing
		 * merchant detail. It is built as detail.new O2OMerchantDetailBuyTypeModel(), and
		 * serializing it also serializes that merchant detail.
		 */
		private static final long serialVersionUID = 1L;

		private String id;
		private String name;

		public String getId() {
			return id;
		}
		public void setId(String id) {
			this.id = id;
		}
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
	}
}
