/*
 * A serializable holder for one delivery address, with two parallel sets of fields: camel-case
 * ones and underscore ones. The two sets are not linked, so setting a value in one never updates
 * the other. A reader has to use the getters that match the source that filled the object.
 */
package com.callano.gaoyipinapp.model;

import java.io.Serializable;

/**
 * 收货地址。前半字段来自会员地址列表（AddressNetWork 等），address_id 等下划线字段来自 O2O 下单的 address_info。
 */
public class AddressModel implements Serializable {
	/**
	 * A fixed version id lets serialized instances stay readable after compatible changes such as
	 * added fields.
	 */
	private static final long serialVersionUID = 1L;

	private String address;
	private String addressArea;
	private String addressId;
	private String postcode;
	private String consignee;
	private String consigneePhone;
	private String cid;
	private String aid;
	/**
	 * This is a boolean, while is_default below is a String. The two are independent, and setting
	 * one leaves the other as it was.
	 */
	private boolean isDefault;
	/**
	 * Underscore fields from here on are stored as the strings they are given. Nothing converts
	 * between them and the camel-case fields, so addressId and address_id can hold different
	 * values.
	 */
	private String address_id;
	private String area_id;
	private String area_info;
	private String city_id;
	private String is_default;
	private String member_id;
	private String mob_phone;
	private String postal_code;
	private String tel_phone;
	private String true_name;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getAddressArea() {
		return addressArea;
	}

	public void setAddressArea(String addressArea) {
		this.addressArea = addressArea;
	}

	public String getAddressId() {
		return addressId;
	}

	public void setAddressId(String addressId) {
		this.addressId = addressId;
	}

	public String getPostcode() {
		return postcode;
	}

	public void setPostcode(String postcode) {
		this.postcode = postcode;
	}

	public String getConsignee() {
		return consignee;
	}

	public void setConsignee(String consignee) {
		this.consignee = consignee;
	}

	public String getConsigneePhone() {
		return consigneePhone;
	}

	public void setConsigneePhone(String consigneePhone) {
		this.consigneePhone = consigneePhone;
	}

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getAid() {
		return aid;
	}

	public void setAid(String aid) {
		this.aid = aid;
	}

	/**
	 * Under JavaBeans naming, this boolean accessor pair describes a property named default.
	 */
	public boolean isDefault() {
		return isDefault;
	}

	public void setDefault(boolean isDefault) {
		this.isDefault = isDefault;
	}

	public void setAddress_id(String address_id) {
		this.address_id = address_id;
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

	public void setCity_id(String city_id) {
		this.city_id = city_id;
	}

	public void setIs_default(String is_default) {
		this.is_default = is_default;
	}

	public void setMember_id(String member_id) {
		this.member_id = member_id;
	}

	/**
	 * This is the underscore-set phone. consigneePhone is a separate value and is not filled from
	 * it.
	 */
	public String getMob_phone() {
		return mob_phone;
	}

	public void setMob_phone(String mob_phone) {
		this.mob_phone = mob_phone;
	}

	public void setPostal_code(String postal_code) {
		this.postal_code = postal_code;
	}

	public void setTel_phone(String tel_phone) {
		this.tel_phone = tel_phone;
	}

	/**
	 * true_name and consignee are separate fields; reading one does not fall back to the other.
	 */
	public String getTrue_name() {
		return true_name;
	}

	public void setTrue_name(String true_name) {
		this.true_name = true_name;
	}

}
