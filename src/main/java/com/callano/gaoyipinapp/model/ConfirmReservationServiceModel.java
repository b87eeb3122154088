/*
 * Carries the data for confirming a reservation: an error text plus member, goods and store
 * details, all as strings. Setting error does not clear or block the other fields; each value is
 * simply stored.
 */
package com.callano.gaoyipinapp.model;

/**
 * 预约服务确认页的数据；error 非空表示服务端拒绝。
 */
public class ConfirmReservationServiceModel {

	/**
	 * Stays null unless setError is called, so a reader checks it for null or empty before
	 * treating the result as a refusal.
	 */
	private String error;
	private String member_name;
	private String member_address;
	private String member_mobile;
	private String goods_pic;
	private String goods_name;
	private String goods_price;
	private String store_name;
	private String store_address;
	private String store_telephone;
	/**
	 * The business hours start and end are separate strings with no format check. Nothing here
	 * makes sure start comes before end, so "22:00" and "08:00" are stored as given.
	 */
	private String business_hour_start;
	private String business_hour_end;
	private String store_logo;
	private String village_name;
	/**
	 * contact is separate from member_mobile, and the two can hold different values.
	 */
	private String contact;

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	public void setMember_name(String member_name) {
		this.member_name = member_name;
	}

	public String getMember_address() {
		return member_address;
	}

	public void setMember_address(String member_address) {
		this.member_address = member_address;
	}

	public String getMember_mobile() {
		return member_mobile;
	}

	public void setMember_mobile(String member_mobile) {
		this.member_mobile = member_mobile;
	}

	public String getGoods_pic() {
		return goods_pic;
	}

	public void setGoods_pic(String goods_pic) {
		this.goods_pic = goods_pic;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	public void setGoods_price(String goods_price) {
		this.goods_price = goods_price;
	}

	public String getStore_name() {
		return store_name;
	}

	public void setStore_name(String store_name) {
		this.store_name = store_name;
	}

	public String getStore_address() {
		return store_address;
	}

	public void setStore_address(String store_address) {
		this.store_address = store_address;
	}

	public String getStore_telephone() {
		return store_telephone;
	}

	public void setStore_telephone(String store_telephone) {
		this.store_telephone = store_telephone;
	}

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

	public void setStore_logo(String store_logo) {
		this.store_logo = store_logo;
	}

	public void setVillage_name(String village_name) {
		this.village_name = village_name;
	}

	public String getContact() {
		return contact;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

}
