/*
 * Holds one store in a merchant list as text. store_id, logo, address, store_name, telephone,
 * class_name, store_score and store_recommend can be read back; account, the opening hours,
 * add_time, avatar and member_name can only be set. Nothing is validated or parsed, so each getter
 * returns exactly what was set, or null.
 */
package com.callano.gaoyipinapp.model;

/**
 * 社区商家列表中的一家商家。
 */
public class MerChantModel {

	private String store_id;
	private String account;
	private String logo;
	private String address;
	private String store_name;
	private String business_hour_start;
	private String business_hour_end;
	private String add_time;
	private String avatar;
	private String member_name;
	private String store_score;
	private String store_recommend;
	private String telephone;
	private String class_name;

	public String getStore_id() {
		return store_id;
	}

	public void setStore_id(String store_id) {
		this.store_id = store_id;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getStore_name() {
		return store_name;
	}

	public void setStore_name(String store_name) {
		this.store_name = store_name;
	}

	/**
	 * business_hour_start and business_hour_end are stored separately and are not checked against
	 * each other.
	 */
	public void setBusiness_hour_start(String business_hour_start) {
		this.business_hour_start = business_hour_start;
	}

	public void setBusiness_hour_end(String business_hour_end) {
		this.business_hour_end = business_hour_end;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setMember_name(String member_name) {
		this.member_name = member_name;
	}

	/**
	 * The score is text; "4.5" must go through Double.parseDouble before it can drive a star
	 * count, and a null value throws a NullPointerException there.
	 */
	public String getStore_score() {
		return store_score;
	}

	public void setStore_score(String store_score) {
		this.store_score = store_score;
	}

	/**
	 * store_recommend is a String, so any flag test on it is a string comparison rather than a
	 * boolean check.
	 */
	public String getStore_recommend() {
		return store_recommend;
	}

	public void setStore_recommend(String store_recommend) {
		this.store_recommend = store_recommend;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getClass_name() {
		return class_name;
	}

	public void setClass_name(String class_name) {
		this.class_name = class_name;
	}

}
